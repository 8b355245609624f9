/*
 * Builds a compound list item from the component_item_minimal layout: an icon with a rounded
 * background, a title and an optional badge. During construction, setupView inflates the layout,
 * stores the child views in public fields and applies the XML attributes. It then calls
 * setupBackground and setupBadge, which callers can also call later to restyle the item. Both
 * setupBadge overloads show or hide the badge and pick its color, number and margin offset from
 * the badge type.
 */
package ir.bridavex.standardcomponent.view

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.constants.BadgeType
import ir.bridavex.standardcomponent.constants.ColorType
import ir.bridavex.standardcomponent.utils.customDrawable
import ir.bridavex.standardcomponent.utils.dp
import ir.bridavex.standardcomponent.utils.gone
import ir.bridavex.standardcomponent.utils.visible

class ItemMinimalComponent @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null
): FrameLayout(context, attributeSet) {

    /**
     * Each field is filled by setupView during init and stays null if the layout has no view with
     * that id, which is why every later use goes through a safe call.
     */
    var parent: RelativeLayoutComponent? = null
    var badgeView: BadgeComponent? = null
    var detailParent: RelativeLayoutComponent? = null
    var mainIcon: AppCompatImageView? = null
    var titleText: TextView? = null

    init {
        setupView(context, attributeSet)
    }

    private fun setupView(context: Context, attributeSet: AttributeSet? = null) {
        // Inflating with this as the root adds the layout's views as children of this FrameLayout
        // and returns this, so the findViewById calls below search only this component's own
        // views.
        val view = inflate(context, R.layout.component_item_minimal, this)
        // All attributes must be read before ta.recycle() at the end of this method, because a
        // recycled TypedArray can no longer be read.
        val ta: TypedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ItemMinimalComponent)


        parent = view.findViewById(R.id.ITMI_parent)
        badgeView = view.findViewById(R.id.ITMI_badgeView)
        detailParent = view.findViewById(R.id.ITMI_detailParent)
        mainIcon = view.findViewById(R.id.ITMI_mainIcon)
        titleText = view.findViewById(R.id.ITMI_titleText)

        // Title and icon are replaced only when the attribute is set, so otherwise the text or
        // drawable defined in the layout stays.
        if (ta.hasValue(R.styleable.ItemMinimalComponent_ITMI_titleText)) {
            titleText?.text = ta.getString(R.styleable.ItemMinimalComponent_ITMI_titleText)
        }

        if (ta.hasValue(R.styleable.ItemMinimalComponent_ITMI_icon)) {
            mainIcon?.setImageDrawable(ta.getDrawable(R.styleable.ItemMinimalComponent_ITMI_icon))
        }
        // showBadge defaults to false, so the badge is gone unless the XML asks for it.
        if (ta.getBoolean(R.styleable.ItemMinimalComponent_ITMI_showBadge, false)) {
            badgeView?.let { visible(it) }
        } else
            badgeView?.let { gone(it) }

        // Without the neutralColor attribute the item gets the bordered on-header style.
        setupBackground(ta.getBoolean(R.styleable.ItemMinimalComponent_ITMI_neutralColor, false))
        // The XML integer is used as an index into BadgeType.values(), so it must match an enum
        // ordinal, and a missing attribute picks the first constant. The literal "1" selects the
        // String overload below.
        setupBadge(
            BadgeType.values()[ta.getInt(R.styleable.ItemMinimalComponent_ITMI_badgeType, 0)],
            "1",
            ta.getBoolean(R.styleable.ItemMinimalComponent_ITMI_showBadge, false)
        )

        ta.recycle()
    }

    /**
     * @param isNeutralColor if(true) background will change to neutral-primary color and icon color will be white, if(false) background will change to on-header-primary color and icon color will be icon-primary
     */
    fun setupBackground(isNeutralColor: Boolean) {
        // Both styles round all four corners by 12dp, and only the non-neutral one adds a 1dp
        // border. The color filter tints the icon image, not the background drawable.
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

    /**
     * @param badgeNumber set value for NUMBER badge type
     * @param showBadge set visibility of badge
     * @param showBadgeLoading set visibility of loading in badge for NUMBER badge type
     * @param badgeType set DOT or NUMBER type for badge
     */
    fun setupBadge(
        badgeType: BadgeType = BadgeType.DOT,
        badgeNumber: Int = 1,
        showBadge: Boolean = true,
        showBadgeLoading: Boolean = false
    ) {
        // Hiding the badge changes only its visibility, so its type, color and margins remain as
        // last set.
        if (showBadge) {
            badgeView?.let { visible(it) }
            // A DOT badge gets the success color and a 2dp offset. Any other type gets the neutral
            // color, the loading state, the number and an 8dp offset.
            if (badgeType == BadgeType.DOT) {
                badgeView?.setItemBadgeColorAndType(itemBadgeType = badgeType, ColorType.SUCCESS)
                // The badge's layout params must be MarginLayoutParams for this cast. They are
                // changed in place and then assigned back so that the view is laid out again with
                // the new margins.
                val marginParams: ViewGroup.MarginLayoutParams =
                    badgeView?.layoutParams as ViewGroup.MarginLayoutParams
                // The negative right and top margins move the badge past the edges where it is
                // laid out, for example by 2dp for a dot.
                marginParams.rightMargin = dp(-2)
                marginParams.topMargin = dp(-2)
                badgeView?.layoutParams = marginParams
            } else {
                badgeView?.setItemBadgeColorAndType(itemBadgeType = badgeType, itemColorType = ColorType.NEUTRAL)
                // Loading state and number are set only for non-DOT badges. A DOT badge keeps
                // whatever values it had before.
                badgeView?.showItemLoading(showBadgeLoading)
                badgeView?.setBadgeNumber(badgeNumber)
                val marginParams: ViewGroup.MarginLayoutParams =
                    badgeView?.layoutParams as ViewGroup.MarginLayoutParams
                marginParams.rightMargin = dp(-8)
                marginParams.topMargin = dp(-8)
                badgeView?.layoutParams = marginParams
            }
        } else
            badgeView?.let { gone(it) }
    }

    /**
    * @param badgeNumber set value for NUMBER badge type
    * @param showBadge set visibility of badge
    * @param showBadgeLoading set visibility of loading in badge for NUMBER badge type
    * @param badgeType set DOT or NUMBER type for badge
    */
    fun setupBadge(
        badgeType: BadgeType = BadgeType.DOT,
        badgeNumber: String = "1",
        showBadge: Boolean = true,
        showBadgeLoading: Boolean = false
    ) {
        // This overload follows the same steps as the Int one. The only difference is that the
        // number is passed to setBadgeNumber as a String, which is how setupView calls it with
        // "1".
        if (showBadge) {
            badgeView?.let { visible(it) }
            if (badgeType == BadgeType.DOT) {
                badgeView?.setItemBadgeColorAndType(itemBadgeType = badgeType, ColorType.SUCCESS)
                val marginParams: ViewGroup.MarginLayoutParams =
                    badgeView?.layoutParams as ViewGroup.MarginLayoutParams
                marginParams.rightMargin = dp(-2)
                marginParams.topMargin = dp(-2)
                badgeView?.layoutParams = marginParams
            } else {
                badgeView?.setItemBadgeColorAndType(itemBadgeType = badgeType, itemColorType = ColorType.NEUTRAL)
                badgeView?.showItemLoading(showBadgeLoading)
                badgeView?.setBadgeNumber(badgeNumber)
                val marginParams: ViewGroup.MarginLayoutParams =
                    badgeView?.layoutParams as ViewGroup.MarginLayoutParams
                marginParams.rightMargin = dp(-8)
                marginParams.topMargin = dp(-8)
                badgeView?.layoutParams = marginParams
            }
        } else
            badgeView?.let { gone(it) }
    }

}
