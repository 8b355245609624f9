/*
 * Builds a list item from the component_item_minimal_with_data layout: an icon with a rounded
 * background, a title and a data text line. During construction, setupView inflates the layout,
 * stores the child views in public fields, applies the title and icon attributes and calls
 * setupBackground. The data line is filled only through setItemDataText, and setupBackground can
 * be called again to switch styles.
 */
package ir.bridavex.standardcomponent.view

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.utils.customDrawable
import ir.bridavex.standardcomponent.utils.dp

class ItemMinimalWithDataComponent @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null
): FrameLayout(context, attributeSet) {

    /**
     * These fields are set during init from the inflated layout. Each stays null if its id is
     * missing, so callers must use safe calls.
     */
    var parent: RelativeLayoutComponent? = null
    var detailParent: RelativeLayoutComponent? = null
    var mainIcon: AppCompatImageView? = null
    var titleText: TextView? = null
    var dataText: TextView? = null

    init {
        setupView(context, attributeSet)
    }

    private fun setupView(context: Context, attributeSet: AttributeSet? = null) {
        // Inflating with this as the root attaches the layout's views to this FrameLayout, so the
        // lookups below search this component's own views.
        val view = inflate(context, R.layout.component_item_minimal_with_data, this)
        val ta: TypedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ItemMinimalWithDataComponent)


        parent = view.findViewById(R.id.ITMWD_parent)
        detailParent = view.findViewById(R.id.ITMWD_detailParent)
        mainIcon = view.findViewById(R.id.ITMWD_mainIcon)
        titleText = view.findViewById(R.id.ITMWD_titleText)
        dataText = view.findViewById(R.id.ITMWD_dataText)

        // Text and icon are replaced only when the attribute is present, so otherwise the layout's
        // own values stay.
        if (ta.hasValue(R.styleable.ItemMinimalWithDataComponent_ITMWD_titleText)) {
            titleText?.text = ta.getString(R.styleable.ItemMinimalWithDataComponent_ITMWD_titleText)
        }

        if (ta.hasValue(R.styleable.ItemMinimalWithDataComponent_ITMWD_icon)) {
            mainIcon?.setImageDrawable(ta.getDrawable(R.styleable.ItemMinimalWithDataComponent_ITMWD_icon))
        }

        // The background style must be applied before recycle, since it reads the neutralColor
        // attribute from ta.
        setupBackground(ta.getBoolean(R.styleable.ItemMinimalWithDataComponent_ITMWD_neutralColor, false))

        // After recycle, ta must not be read again.
        ta.recycle()
    }

    /**
     * setupView reads no XML attribute for the data line, so it shows the layout's text until this
     * is called.
     */
    fun setItemDataText(dataStr: String) {
        dataText?.text = dataStr
    }

    /**
     * @param isNeutralColor if(true) background will change to neutral-primary color and icon color will be white, if(false) background will change to on-header-primary color and icon color will be icon-primary
     */
    fun setupBackground(isNeutralColor: Boolean) {
        // Both styles round all four corners by 12dp, and only the non-neutral style adds a 1dp
        // border. The color filter tints the icon image itself.
        if (isNeutralColor) {
            mainIcon?.background = customDrawable(
                bgColor = ContextCompat.getColor(context, R.color.bg_neutral_primary),
                topStart = dp(12f),
                topEnd = dp(12f),
                bottomStart = dp(12f),
                bottomEnd = dp(12f)
            )
            mainIcon?.setColorFilter(ContextCompat.getColor(context, R.color.white))
        } else {
            mainIcon?.background = customDrawable(
                bgColor = ContextCompat.getColor(context, R.color.bg_on_header_primary),
                topStart = dp(12f),
                topEnd = dp(12f),
                bottomStart = dp(12f),
                bottomEnd = dp(12f),
                strokeEnable = true,
                strokeColor = ContextCompat.getColor(context, R.color.border_secondary),
                strokeWidth = dp(1f)
            )
            mainIcon?.setColorFilter(ContextCompat.getColor(context, R.color.icon_primary))
        }
    }

}
