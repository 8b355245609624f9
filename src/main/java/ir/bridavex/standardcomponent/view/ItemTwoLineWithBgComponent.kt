/*
 * Builds a two-line row on a fixed rounded surface background, with an optional icon on each side,
 * inflated from component_item_two_line_with_bg. setupView reads the XML attributes once and
 * routes each one through the same public setters that callers use later, so the show/hide rules
 * live in one place. Every setter applies its visibility flag first and changes content only when
 * given a non-null value.
 */
package ir.bridavex.standardcomponent.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.utils.customDrawable
import ir.bridavex.standardcomponent.utils.dp
import ir.bridavex.standardcomponent.utils.visibleOrGone

class ItemTwoLineWithBgComponent(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * These fields are declared before init so their null initializers run before setupView fills
     * them. Placed below init, the initializers would wipe out the views already found.
     */
    var parent : ConstraintLayoutComponent? = null
    var rightIcon : AppCompatImageView? = null
    var leftIcon : AppCompatImageView? = null
    var titleText : TextViewComponent? = null
    var descText : TextViewComponent? = null

    constructor(context: Context) : this(context, null)

    init {
        setupView(context, attrs)
    }

    /**
     * There are two overloads, one taking a resource id and one a Drawable. Passing null with show
     * true reveals the view but keeps its current image.
     */
    fun setupItemRightIcon(icon: Int? = null, show: Boolean = true) {
        rightIcon?.visibleOrGone(show)

        icon?.let {
            rightIcon?.setImageResource(it)
        }
    }

    fun setupItemRightIcon(iconDrawable: Drawable? = null, show: Boolean = true) {
        rightIcon?.visibleOrGone(show)

        iconDrawable?.let {
            rightIcon?.setImageDrawable(it)
        }
    }

    fun setupItemLeftIcon(icon: Int? = null, show: Boolean = true){
        leftIcon?.visibleOrGone(show)

        icon?.let {
            leftIcon?.setImageResource(it)
        }
    }

    fun setupItemLeftIcon(iconDrawable: Drawable? = null, show: Boolean = true) {
        leftIcon?.visibleOrGone(show)

        iconDrawable?.let {
            leftIcon?.setImageDrawable(it)
        }
    }

    /**
     * A null title still applies show, so setupView can reveal the title while keeping the
     * layout's text when getString returns null.
     */
    fun setItemTitleText(title: String? = null, show: Boolean = true) {
        titleText?.visibleOrGone(show)
        title?.let {
            titleText?.text = it
        }
    }

    fun setItemDescText(desc: String? = null, show: Boolean = true) {
        descText?.visibleOrGone(show)
        desc?.let {
            descText?.text = it
        }
    }

    private fun setupView(context: Context, attrs: AttributeSet?) {
        val view: View = inflate(context, R.layout.component_item_two_line_with_bg, this)
        val a: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.ItemTwoLineWithBgComponent)

        parent = view.findViewById(R.id.ITLWB_parent)
        rightIcon = view.findViewById(R.id.ITLWB_rightIcon)
        leftIcon = view.findViewById(R.id.ITLWB_leftIcon)
        titleText = view.findViewById(R.id.ITLWB_titleText)
        descText = view.findViewById(R.id.ITLWB_descText)

        // There is no background-type attribute here. The surface color, 8dp corners and primary
        // ripple are always used.
        parent?.background = customDrawable(
            bgColor = ContextCompat.getColor(context, R.color.surface_secondary),
            topStart = dp(8F),
            topEnd = dp(8F),
            bottomStart = dp(8F),
            bottomEnd = dp(8F),
            rippleColor = ContextCompat.getColor(context, R.color.ripple_primary)
        )

        // A present attribute reaches the Drawable overload, with show defaulting to true. An
        // absent one hides the icon. The null as Int? cast in that branch picks the Int overload,
        // because a bare null would match both overloads.
        if (a.hasValue(R.styleable.ItemTwoLineWithBgComponent_ITLWB_rightIcon))
            setupItemRightIcon(
                a.getDrawable(R.styleable.ItemTwoLineWithBgComponent_ITLWB_rightIcon)
            )
        else
            setupItemRightIcon(null as Int?, false)

        if (a.hasValue(R.styleable.ItemTwoLineWithBgComponent_ITLWB_leftIcon))
            setupItemLeftIcon(
                a.getDrawable(R.styleable.ItemTwoLineWithBgComponent_ITLWB_leftIcon)
            )
        else
            setupItemLeftIcon(null as Int?, false)

        // A missing title attribute hides the title instead of keeping the layout's text, unlike
        // ItemTwoLineSelector, where the title stays visible.
        if (a.hasValue(R.styleable.ItemTwoLineWithBgComponent_ITLWB_titleText))
            setItemTitleText(
                a.getString(R.styleable.ItemTwoLineWithBgComponent_ITLWB_titleText))
        else
            setItemTitleText(show = false)

        if (a.hasValue(R.styleable.ItemTwoLineWithBgComponent_ITLWB_descText))
            setItemDescText(
                a.getString(R.styleable.ItemTwoLineWithBgComponent_ITLWB_descText))
        else
            setItemDescText(show = false)

        // The TypedArray is recycled only after the last read above it.
        a.recycle()
    }
}
