/*
 * Provides a full-width list row with optional left and right icons, a title, a description and a
 * bottom divider. setupView inflates the layout, caches the children and applies XML attributes;
 * the public setters change the same views later. Selection and the divider share state:
 * showDivider remembers the divider state the caller asked for, selectItem(true) hides the divider
 * without touching that memory, and selectItem(false) restores it. For this reason setupView
 * stores the divider state before it applies the selected attribute.
 */
package ir.bridavex.standardcomponent.view

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.utils.customDrawable
import ir.bridavex.standardcomponent.utils.dp
import ir.bridavex.standardcomponent.utils.gone
import ir.bridavex.standardcomponent.utils.invisible
import ir.bridavex.standardcomponent.utils.visible
import ir.bridavex.standardcomponent.utils.visibleOrGone

class ItemTwoLineFullWidthComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    var parent: RelativeLayoutComponent? = null
    var detailParent: RelativeLayoutComponent? = null
    var rightIcon: AppCompatImageView? = null
    var leftIcon: AppCompatImageView? = null
    var titleText: TextView? = null
    var descText: TextView? = null
    var divider: DividerComponent? = null

    /**
     * Holds the last divider visibility requested with saveState true, which a deselect uses to
     * restore the divider.
     */
    var showDivider = false

    init {
        setupView(context, attrs)
    }

    /**
     * Example: with showDivider true, selectItem(true) fills the row with card_secondary and hides
     * the divider, and selectItem(false) clears the fill and shows the divider again.
     */
    fun selectItem(selected: Boolean) {
        if (selected) {
            detailParent?.background = customDrawable(
                bgColor = ContextCompat.getColor(context, R.color.card_secondary),
                topStart = 12f.dp(),
                bottomStart = 12f.dp(),
                topEnd = 12f.dp(),
                bottomEnd = 12f.dp(),
                rippleColor = ContextCompat.getColor(context, R.color.ripple_primary),
            )

            // Hide the divider without overwriting the remembered state
            showItemDivider(false, false)
        } else {
            // Same radii and ripple as the selected branch; only the fill color changes, so the
            // ripple stays on deselect.
            detailParent?.background = customDrawable(
                bgColor = 0,
                topStart = 12f.dp(),
                bottomStart = 12f.dp(),
                topEnd = 12f.dp(),
                bottomEnd = 12f.dp(),
                rippleColor = ContextCompat.getColor(context, R.color.ripple_primary),
            )

            showItemDivider(showDivider)
        }
    }

    /**
     * Visibility and text are set independently, so hiding the title still overwrites its text
     * with title.
     */
    fun setItemTitle(title: String = "", show: Boolean = true) {
        titleText?.visibleOrGone(show)
        titleText?.text = title
    }

    fun setItemDesc(desc: String = "", show: Boolean = true) {
        descText?.visibleOrGone(show)
        descText?.text = desc
    }

    /**
     * A null color always re-applies icon_tertiary, which replaces any danger tint set from XML.
     * An icon of 0 leaves the ImageView with no drawable.
     */
    fun setItemRightIcon(icon: Int = 0, color: Int? = null, show: Boolean = true) {
        rightIcon?.visibleOrGone(show)
        rightIcon?.setImageResource(icon)

        if (color == null) {
            rightIcon?.setColorFilter(ContextCompat.getColor(context, R.color.icon_tertiary))
        } else {
            rightIcon?.setColorFilter(color)
        }
    }

    fun setItemLeftIcon(icon: Int = 0, color: Int? = null, show: Boolean = true) {
        leftIcon?.visibleOrGone(show)
        leftIcon?.setImageResource(icon)

        if (color == null) {
            leftIcon?.setColorFilter(ContextCompat.getColor(context, R.color.icon_tertiary))
        } else {
            leftIcon?.setColorFilter(color)
        }
    }

    /**
     * selectItem passes saveState false so that it can hide the divider temporarily. Hiding uses
     * invisible rather than gone, which keeps the divider's space so the row height does not
     * change when it is selected.
     */
    fun showItemDivider(show: Boolean, saveState: Boolean = true) {
        if (saveState) {
            showDivider = show
        }

        if (show) {
            divider?.visible()
        } else {
            divider?.invisible()
        }
    }

    /**
     * Multi-line turns off single-line so the description can wrap; single-line mode sets the
     * plain text class back.
     */
    fun setupItemMultiLineText(isMultiLine: Boolean) {
        if (isMultiLine) {
            descText?.apply {
                inputType = InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE
                isSingleLine = false
            }
        } else {
            descText?.apply {
                inputType = InputType.TYPE_CLASS_TEXT
                isSingleLine = true
            }
        }
    }

    private fun setupView(
        context: Context,
        attrs: AttributeSet? = null
    ) {
        val view = inflate(context, R.layout.component_item_two_line_full_width, this)

        val array = context.obtainStyledAttributes(
            attrs,
            R.styleable.ItemTwoLineFullWidthComponent
        )

        parent = view.findViewById(R.id.ITLFW_parent)
        detailParent = view.findViewById(R.id.ITLFW_detailParent)

        rightIcon = view.findViewById(R.id.ITLFW_rightIcon)
        leftIcon = view.findViewById(R.id.ITLFW_leftIcon)

        titleText = view.findViewById(R.id.ITLFW_titleText)
        descText = view.findViewById(R.id.ITLFW_descText)

        divider = view.findViewById(R.id.ITLFW_divider)


        // The right icon is shown only when a drawable attribute is supplied, while the left icon
        // below is shown by default.
        if (array.hasValue(R.styleable.ItemTwoLineFullWidthComponent_ITLFW_rightIcon)) {
            rightIcon?.visible()
            rightIcon?.setImageDrawable(array.getDrawable(R.styleable.ItemTwoLineFullWidthComponent_ITLFW_rightIcon))
        } else {
            rightIcon?.gone()
        }

        if (array.getBoolean(R.styleable.ItemTwoLineFullWidthComponent_ITLFW_showLeftIcon, true)) {
            leftIcon?.visible()
        } else {
            leftIcon?.gone()
        }

        // Danger mode tints both icons and both texts with the danger colors. The default mode
        // uses text_primary for the title and text_secondary for the description.
        if (array.getBoolean(R.styleable.ItemTwoLineFullWidthComponent_ITLFW_isDangerMode, false)) {
            rightIcon?.setColorFilter(ContextCompat.getColor(context, R.color.icon_danger))
            leftIcon?.setColorFilter(ContextCompat.getColor(context, R.color.icon_danger))

            titleText?.setTextColor(ContextCompat.getColor(context, R.color.text_danger))
            descText?.setTextColor(ContextCompat.getColor(context, R.color.text_danger))
        } else {
            rightIcon?.setColorFilter(ContextCompat.getColor(context, R.color.icon_tertiary))
            leftIcon?.setColorFilter(ContextCompat.getColor(context, R.color.icon_tertiary))

            titleText?.setTextColor(ContextCompat.getColor(context, R.color.text_primary))
            descText?.setTextColor(ContextCompat.getColor(context, R.color.text_secondary))
        }

        setupItemMultiLineText(
            array.getBoolean(
                R.styleable.ItemTwoLineFullWidthComponent_ITLFW_multiLineDesc,
                false
            )
        )

        if (array.hasValue(R.styleable.ItemTwoLineFullWidthComponent_ITLFW_title)) {
            titleText?.visible()
            titleText?.text = array.getString(R.styleable.ItemTwoLineFullWidthComponent_ITLFW_title)
        } else {
            titleText?.gone()
        }

        if (array.hasValue(R.styleable.ItemTwoLineFullWidthComponent_ITLFW_desc)) {
            descText?.visible()
            descText?.text = array.getString(R.styleable.ItemTwoLineFullWidthComponent_ITLFW_desc)
        } else {
            descText?.gone()
        }

        // The divider defaults to shown, and this call also saves that value into showDivider.
        showItemDivider(
            show = array.getBoolean(R.styleable.ItemTwoLineFullWidthComponent_ITLFW_showDivider, true)
        )

        // This must come after the divider call. In the other order, a selected row would first
        // have its divider hidden and then shown again by showItemDivider.
        selectItem(
            selected = array.getBoolean(R.styleable.ItemTwoLineFullWidthComponent_ITLFW_selected, false)
        )

        // The styled array is recycled last, after all its reads are done.
        array.recycle()
    }
}
