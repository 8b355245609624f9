/*
 * An item row with a colored, rounded view beside a title and a description text. setupView,
 * called once from init, inflates the layout, caches the three views, then applies the optional
 * color, title and description attributes. When the color attribute is missing or cannot be read,
 * bg_primary_primary is used. Callers can later change the texts with setupItemTitleAndDesc and
 * the color with setupItemRightViewColor.
 */
package ir.bridavex.standardcomponent.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.utils.customDrawable
import ir.bridavex.standardcomponent.utils.dp

class ItemHorizontal@JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    var rightView: View? = null
    var titleText: TextViewComponent? = null
    var descText: TextViewComponent? = null

    init {
        setupView(context, attrs)
    }

    /**
     * A null argument leaves that text as it is, so a caller can update only the title or only the
     * description.
     */
    fun setupItemTitleAndDesc(titleStr: String? = null,  descStr: String? = null) {
        titleStr?.let { this@ItemHorizontal.titleText?.text = it }
        descStr?.let { this@ItemHorizontal.descText?.text = it }
    }

    /**
     * Each call replaces the whole background with a new drawable: the given color with 16dp
     * corners on all four sides.
     */
    fun setupItemRightViewColor(@ColorInt backgroundColor: Int) {
        rightView?.background = customDrawable(
            backgroundColor,
            topStart = 16f.dp(),
            topEnd = 16f.dp(),
            bottomStart = 16f.dp(),
            bottomEnd = 16f.dp(),
        )
    }

    private fun setupView(context: Context, attrs: AttributeSet? = null) {
        val rootView = inflate(context, R.layout.component_item_horizontal, this)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ItemHorizontal)
        rightView = rootView.findViewById(R.id.ITH_rightView)
        titleText = rootView.findViewById(R.id.ITH_title)
        descText = rootView.findViewById(R.id.ITH_desc)
        // bg_primary_primary serves as the fallback in three cases: the getColor default, a
        // missing attribute and any exception while reading.
        val rightViewColor = try {
            if (typedArray.hasValue(R.styleable.ItemHorizontal_ITH_rightViewColor)) {
                typedArray.getColor(R.styleable.ItemHorizontal_ITH_rightViewColor, ContextCompat.getColor(context, R.color.bg_primary_primary))
            } else ContextCompat.getColor(context, R.color.bg_primary_primary)
        } catch (ignored: Exception) {
            ContextCompat.getColor(context, R.color.bg_primary_primary)
        }
        // The color goes through the public setter, so the view always gets its rounded
        // background, even with the fallback color.
        setupItemRightViewColor(rightViewColor)
        if (typedArray.hasValue(R.styleable.ItemHorizontal_ITH_title)) {
            // Only a title set in XML replaces the layout's text; without the attribute, the text
            // stays untouched.
            titleText?.setText(typedArray.getString(R.styleable.ItemHorizontal_ITH_title))
        }
        if(typedArray.hasValue(R.styleable.ItemHorizontal_ITH_desc)) {
            descText?.setText(typedArray.getString(R.styleable.ItemHorizontal_ITH_desc))
        }
        typedArray.recycle()
    }
}
