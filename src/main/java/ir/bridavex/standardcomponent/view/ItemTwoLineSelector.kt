/*
 * Builds a selectable list row inside this FrameLayout from component_item_two_line, with a title,
 * an optional description, an icon on each side, a left divider and a badge. The constructor runs
 * setupView, which finds the child views, paints the rounded backgrounds and applies the XML
 * attributes once. The public setters then change the same child references at runtime. Whether
 * the description is shown also sets the title size: 11sp with a description, 12sp without.
 */
package ir.bridavex.standardcomponent.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.constants.BackgroundType
import ir.bridavex.standardcomponent.utils.customDrawable
import ir.bridavex.standardcomponent.utils.dp
import ir.bridavex.standardcomponent.utils.gone
import ir.bridavex.standardcomponent.utils.orDefault
import ir.bridavex.standardcomponent.utils.visible

class ItemTwoLineSelector(context: Context, attrs: AttributeSet?): FrameLayout(context, attrs) {

    constructor(context: Context):this(context,null)

    /**
     * These fields sit above the init block on purpose. Kotlin runs property initializers and init
     * blocks in source order, so moving the fields below init would reset the references that
     * setupView just filled back to null. A field stays null only if the layout lacks the matching
     * id, and every setter uses safe calls for that case.
     */
    var parent: RelativeLayoutComponent? = null
    var leftIcon: AppCompatImageView? = null
    var rightIcon: AppCompatImageView? = null

    var leftDivider: View? = null

    var titleText: TextView? = null
    var descText: TextView? = null
    var badgeView: BadgeComponent? = null

    var backgroundType: BackgroundType = BackgroundType.SURFACE

    init {
        setupView(context, attrs)
    }

    fun setItemTitleText(titleStr: String){
        titleText?.text = titleStr
    }

    /**
     * Hiding the description with gone rather than invisible frees its space, so the title grows
     * back to 12sp. setupView applies the same 11/12sp rule, so change both places together.
     */
    fun setItemDescText(descStr: String, showDesc: Boolean = true){
        if (showDesc)
        {
            descText?.visible()
            descText?.text = descStr
            titleText?.setTextSize(TypedValue.COMPLEX_UNIT_SP,11F)
        }else{
            descText?.gone()
            titleText?.setTextSize(TypedValue.COMPLEX_UNIT_SP,12F)
        }
    }

    /**
     * icon is a drawable resource id. When showRightIcon is false the id is ignored and the hidden
     * view keeps its current image.
     */
    fun setItemRightIcon(icon: Int, showRightIcon: Boolean = true){
        if (showRightIcon)
        {
            rightIcon?.visible()
            rightIcon?.setImageResource(icon)
        }else
            rightIcon?.gone()
    }

    fun setItemLeftIcon(icon: Int, showLeftIcon: Boolean = true){
        if (showLeftIcon)
        {
            leftIcon?.visible()
            leftIcon?.setImageResource(icon)
        }else
            leftIcon?.gone()
    }

    fun showItemLeftDivider(showLeftDivider: Boolean){
        if (showLeftDivider)
            leftDivider?.visible()
        else
            leftDivider?.gone()
    }

    fun showBadgeView(showBadge: Boolean){
        if (showBadge)
            badgeView?.visible()
        else
            badgeView?.gone()
    }

    private fun setupView(context: Context, attrs: AttributeSet?){
        // The layout is attached to this view, so inflate returns this and the findViewById calls
        // below search the new children.
        val view = inflate(context, R.layout.component_item_two_line,this)
        val a = context.obtainStyledAttributes(attrs, R.styleable.ItemTwoLineSelector)

        parent = view.findViewById(R.id.ITLS_parent)

        leftIcon = view.findViewById(R.id.ITLS_leftIcon)
        rightIcon = view.findViewById(R.id.ITLS_rightIcon)

        leftDivider = view.findViewById(R.id.ITLS_leftDivider)

        titleText = view.findViewById(R.id.ITLS_titleText)
        descText = view.findViewById(R.id.ITLS_descText)

        badgeView = view.findViewById(R.id.ITLS_badgeView)

        // The attribute value is the enum ordinal
        backgroundType = BackgroundType.values()[a.getInt(R.styleable.ItemTwoLineSelector_ITLS_backgroundType,0)]

        // SURFACE and CARD differ only in fill color. Both use 8dp corners on every side and the
        // primary ripple. Any other type leaves parent with whatever background the layout gives
        // it.
        when(backgroundType) {
            BackgroundType.SURFACE -> {
                parent?.background = customDrawable(
                    bgColor = ContextCompat.getColor(context, R.color.surface_secondary),
                    topStart = dp(8F),
                    topEnd = dp(8F),
                    bottomStart = dp(8F),
                    bottomEnd = dp(8F),
                    rippleColor = ContextCompat.getColor(context, R.color.ripple_primary)
                )
            }

            BackgroundType.CARD -> {
                parent?.background = customDrawable(
                    bgColor = ContextCompat.getColor(context, R.color.card_secondary),
                    topStart = dp(8F),
                    topEnd = dp(8F),
                    bottomStart = dp(8F),
                    bottomEnd = dp(8F),
                    rippleColor = ContextCompat.getColor(context, R.color.ripple_primary)
                )
            }

            else -> {}
        }

        // The divider always gets a border-colored fill with 2dp corners, even when the flag below
        // hides it.
        leftDivider?.background = customDrawable(bgColor = ContextCompat.getColor(context, R.color.border_secondary),
            topStart = dp(2F),
            topEnd = dp(2F),
            bottomStart = dp(2F),
            bottomEnd = dp(2F)
        )

        // Without the attribute, the title keeps the text from the layout. With it, a null string
        // goes through orDefault before it is set.
        if (a.hasValue(R.styleable.ItemTwoLineSelector_ITLS_titleText))
            titleText?.text =
                a.getString(R.styleable.ItemTwoLineSelector_ITLS_titleText).orDefault()

        if (a.hasValue(R.styleable.ItemTwoLineSelector_ITLS_descText)) {
            descText?.visible()
            descText?.text =
                a.getString(R.styleable.ItemTwoLineSelector_ITLS_descText).orDefault()
            titleText?.setTextSize(TypedValue.COMPLEX_UNIT_SP,11F)
        }else {
            descText?.gone()
            titleText?.setTextSize(TypedValue.COMPLEX_UNIT_SP,12F)
        }

        // Icons default to visible, while the divider and badge default to gone. A shown icon with
        // no icon attribute keeps the layout's own drawable.
        if (a.getBoolean(R.styleable.ItemTwoLineSelector_ITLS_showRightIcon,true)) {
            rightIcon?.visible()

            if (a.hasValue(R.styleable.ItemTwoLineSelector_ITLS_rightIcon))
                rightIcon?.setImageDrawable(a.getDrawable(R.styleable.ItemTwoLineSelector_ITLS_rightIcon))
        } else
            rightIcon?.gone()

        if (a.getBoolean(R.styleable.ItemTwoLineSelector_ITLS_showLeftIcon,true)) {
            leftIcon?.visible()

            if (a.hasValue(R.styleable.ItemTwoLineSelector_ITLS_leftIcon))
                leftIcon?.setImageDrawable(a.getDrawable(R.styleable.ItemTwoLineSelector_ITLS_leftIcon))
        } else
            leftIcon?.gone()

        if (a.getBoolean(R.styleable.ItemTwoLineSelector_ITLS_showLeftDivider,false))
            leftDivider?.visible()
        else
            leftDivider?.gone()

        if (a.getBoolean(R.styleable.ItemTwoLineSelector_ITLS_showBadge,false))
            badgeView?.visible()
        else
            badgeView?.gone()

        // Recycling hands the TypedArray back, so it must come after the last attribute read.
        a.recycle()
    }
}
