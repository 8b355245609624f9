/*
 * Shows a rounded row that inflates its layout into itself, then binds a title, a description, a
 * left icon and a right icon from that layout and fills them from XML attributes. The inner parent
 * view gets a ripple background, and the right icon is tinted by colorType, which can come from
 * XML or later from setupItemColor. The item setters write straight to the bound views and do
 * nothing when the matching view was not found.
 */
package ir.bridavex.standardcomponent.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.constants.ColorType
import ir.bridavex.standardcomponent.utils.customDrawable
import ir.bridavex.standardcomponent.utils.dp
import ir.bridavex.standardcomponent.utils.orDefault

class SecondItemTwoLineWithBgComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Bound in setupView to the SITL_parent view of the inflated layout, which carries the row's
     * background.
     */
    var parent: RelativeLayoutComponent? = null
    private var rightIcon: AppCompatImageView? = null
    private var titleText: TextViewComponent? = null
    private var descText: TextViewComponent? = null
    private var leftIcon: AppCompatImageView? = null
    /**
     * Read by setupRightIconTint; assigning it directly does not retint, so setupItemColor is the
     * way to apply a change.
     */
    var colorType: ColorType = ColorType.PRIMARY


    init {
        setupView(context, attrs)
    }

    fun getRightIcon(): AppCompatImageView? = rightIcon

    fun setRightIcon(rightIcon: AppCompatImageView?) {
        this.rightIcon = rightIcon
    }


    fun getTitleText(): TextViewComponent? = titleText

    fun setTitleText(titleText: TextViewComponent?) {
        this.titleText = titleText
    }


    fun getDescText(): TextViewComponent? = descText

    fun setDescText(descText: TextViewComponent?) {
        this.descText = descText
    }

    fun getLeftIcon(): AppCompatImageView? = leftIcon

    fun setLeftIcon(leftIcon: AppCompatImageView?) {
        // These setters only swap the stored reference; later item setters then act on the view
        // that was passed in.
        this.leftIcon = leftIcon
    }


    fun setItemTitleText(titleStr: String) {
        titleText?.setText(titleStr)
    }

    fun setItemDescText(descStr: String) {
        descText?.setText(descStr)
    }

    /**
     * Replaces only the drawable; the colour filter set on the ImageView by the tint step stays
     * applied.
     */
    fun setItemRightIcon(icon: Int) {
        rightIcon?.setImageResource(icon)
    }

    fun setupItemColor(colorType: ColorType) {
        this.colorType = colorType
        setupRightIconTint()
    }

    private fun setupRightIconTint() {
        when (colorType) {
            ColorType.PRIMARY -> rightIcon?.setColorFilter(ContextCompat.getColor(context, R.color.blue_400))

            ColorType.SUCCESS -> rightIcon?.setColorFilter(ContextCompat.getColor(context, R.color.green_400))

            ColorType.DANGER -> rightIcon?.setColorFilter(ContextCompat.getColor(context, R.color.red_400))

            ColorType.WARNING -> rightIcon?.setColorFilter(ContextCompat.getColor(context, R.color.yellow_300))

            ColorType.DARK -> rightIcon?.setColorFilter(ContextCompat.getColor(context, R.color.black))

            ColorType.GRAY -> rightIcon?.setColorFilter(ContextCompat.getColor(context, R.color.gray_400))

            // Constants not listed here fall to the else branch and get the same yellow tint as
            // WARNING.
            ColorType.LIGHT -> rightIcon?.setColorFilter(ContextCompat.getColor(context, R.color.white))

            else -> rightIcon?.setColorFilter(ContextCompat.getColor(context, R.color.yellow_300))
        }
    }

    private fun setupView(context: Context, attrs: AttributeSet? = null) {
        // Passing this as root attaches the inflated layout as a child of this FrameLayout, so the
        // lookups below search under it.
        val view = View.inflate(context, R.layout.component_second_item_two_line_with_bg, this)
        val ta = context.obtainStyledAttributes(attrs, R.styleable.SecondItemTwoLineWithBgComponent)

        parent = view.findViewById(R.id.SITL_parent)
        rightIcon = view.findViewById(R.id.SITL_rightIcon)
        titleText = view.findViewById(R.id.SITL_titleText)
        descText = view.findViewById(R.id.SITL_descText)
        leftIcon = view.findViewById(R.id.SITL_leftIcon)

        // The background goes on the inner parent view, not on this FrameLayout, built from the
        // neutral colour, the same 8dp value in all four positions and a ripple colour.
        parent?.background = customDrawable(
            ContextCompat.getColor(context, R.color.bg_neutral_primary),
            8f.dp(),
            8f.dp(),
            8f.dp(),
            8f.dp(),
            rippleColor = ContextCompat.getColor(context, R.color.ripple_primary)
        )

        if (ta.hasValue(R.styleable.SecondItemTwoLineWithBgComponent_SITL_titleText)) {
            // orDefault covers getString returning null even though hasValue reported the
            // attribute as present.
            titleText?.text = ta.getString(R.styleable.SecondItemTwoLineWithBgComponent_SITL_titleText).orDefault()
        }

        if (ta.hasValue(R.styleable.SecondItemTwoLineWithBgComponent_SITL_descText)) {
            descText?.text = ta.getString(R.styleable.SecondItemTwoLineWithBgComponent_SITL_descText).orDefault()
        }


        if (ta.hasValue(R.styleable.SecondItemTwoLineWithBgComponent_SITL_rightIcon)) {
            rightIcon?.setImageDrawable(ta.getDrawable(R.styleable.SecondItemTwoLineWithBgComponent_SITL_rightIcon))
        }


        // The attribute's integer is used as an index into the enum's declaration order, so 0, the
        // default, picks the first constant; the XML values must follow that order, and a value
        // past the last constant throws.
        colorType = ColorType.values()[ta.getInt(R.styleable.SecondItemTwoLineWithBgComponent_SITL_colorType, 0)]
        setupRightIconTint()

        // Recycled after the last attribute read; the typed array must not be used after this.
        ta.recycle()


    }

}
