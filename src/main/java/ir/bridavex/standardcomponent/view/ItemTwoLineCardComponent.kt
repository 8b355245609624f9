/*
 * Builds a rounded card row with an avatar, a title and a description, configured once from XML
 * attributes in setupView and afterwards through the public setters. The init block inflates the
 * layout, stores the child views in nullable fields and then reads the styleable array. Every
 * setter and the attribute handling go through those fields, so they must be assigned before
 * anything else touches the views.
 */
package ir.bridavex.standardcomponent.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.utils.customDrawable
import ir.bridavex.standardcomponent.utils.dp
import ir.bridavex.standardcomponent.utils.gone
import ir.bridavex.standardcomponent.utils.orDefault
import ir.bridavex.standardcomponent.utils.visible

class ItemTwoLineCardComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    var parent: RelativeLayoutComponent? = null

    var avatar: AvatarComponent? = null

    var titleText: TextView? = null
    var descText: TextView? = null

    init {
        setupView(context, attrs)
    }

    /**
     * When show is true the title is made visible and a null titleStr is passed through orDefault
     * before being displayed; when false the view is only hidden and keeps whatever text it had.
     */
    fun setItemTitle(titleStr: String? = null, show: Boolean = true) {
        if (show) {
            titleText?.visible()
            titleText?.text = titleStr.orDefault()
        } else {
            titleText?.gone()
        }
    }

    fun setItemDesc(descStr: String? = null, show: Boolean = true) {
        if (show) {
            descText?.visible()
            descText?.text = descStr.orDefault()
        } else {
            descText?.gone()
        }
    }

    /**
     * The URL is handed straight to the avatar with no empty check, unlike the attribute path in
     * setupView.
     */
    fun setupItemAvatarImage(imageUrl: String) {
        avatar?.loadItemImage(imageUrl)
    }

    private fun setupView(
        context: Context,
        attrs: AttributeSet? = null
    ) {
        // Inflating with this as root attaches the layout to this frame, so the findViewById
        // lookups below only work after this call.
        val view = inflate(context, R.layout.component_item_two_line_card, this)

        val array = context.obtainStyledAttributes(
            attrs,
            R.styleable.ItemTwoLineCardComponent
        )

        parent = view.findViewById(R.id.ITLC_parent)

        avatar = view.findViewById(R.id.ITLC_avatar)

        titleText = view.findViewById(R.id.ITLC_titleText)
        descText = view.findViewById(R.id.ITLC_descText)

        // The same 12dp radius on all four corners gives a uniformly rounded card with a ripple
        // for touch feedback.
        parent?.background = customDrawable(
            bgColor = ContextCompat.getColor(context, R.color.surface_secondary),
            topStart = 12f.dp(),
            bottomStart = 12f.dp(),
            topEnd = 12f.dp(),
            bottomEnd = 12f.dp(),
            rippleColor = ContextCompat.getColor(context, R.color.ripple_primary),
        )

        // A missing title attribute hides the title instead of showing an empty line, and the
        // description below follows the same rule.
        if (array.hasValue(R.styleable.ItemTwoLineCardComponent_ITLC_title)) {
            setItemTitle(array.getString(R.styleable.ItemTwoLineCardComponent_ITLC_title))
        } else {
            setItemTitle(show = false)
        }

        if (array.hasValue(R.styleable.ItemTwoLineCardComponent_ITLC_desc)) {
            setItemDesc(array.getString(R.styleable.ItemTwoLineCardComponent_ITLC_desc))
        } else {
            setItemDesc(show = false)
        }

        // The image is loaded only when the attribute exists and is non-empty after orDefault;
        // otherwise the avatar keeps what the layout gives it.
        if (
            array.hasValue(R.styleable.ItemTwoLineCardComponent_ITLC_imageUrl) &&
            array.getString(R.styleable.ItemTwoLineCardComponent_ITLC_imageUrl).orDefault().isNotEmpty()
        ) {
            avatar?.loadItemImage(array.getString(R.styleable.ItemTwoLineCardComponent_ITLC_imageUrl).orDefault())
        }

        // The styled array is recycled only after its last read, because reading it after recycle
        // is not allowed.
        array.recycle()
    }
}
