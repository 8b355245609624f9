/*
 * Builds a rounded tag chip: it inflates its own layout, reads a title, optional left and right
 * icons and a color type from XML attributes, and paints a background with ripple onto the inner
 * parent container while tinting the title and icons to contrast with it. Color state lives in
 * three fields: colorSelectorColorType, customColor and colorType. Each color setter writes these
 * fields and then calls setupBackground, which reads them together. The child view fields stay
 * null until setupView runs from init, and every access to them uses a safe call, so a view id
 * missing from the layout makes that piece silently skipped.
 */
package ir.bridavex.standardcomponent.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.constants.ColorSelectorColorType
import ir.bridavex.standardcomponent.constants.ColorType
import ir.bridavex.standardcomponent.utils.customDrawable
import ir.bridavex.standardcomponent.utils.dp
import ir.bridavex.standardcomponent.utils.gone
import ir.bridavex.standardcomponent.utils.orDefault
import ir.bridavex.standardcomponent.utils.textColorBasedOnBackgroundColor
import ir.bridavex.standardcomponent.utils.visible
import ir.bridavex.standardcomponent.utils.visibleOrGone

class TagComponent @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /**
     * The inner container found in the layout, not this FrameLayout, is the view that receives the
     * background drawable.
     */
    var parent: LinearLayoutComponent? = null

    var leftIcon: AppCompatImageView? = null

    var titleText: TextView? = null
    var rightIcon: AppCompatImageView? = null

    /**
     * Chooses which field setupBackground reads: COLOR_TYPE uses colorType and ignores
     * customColor, while CUSTOM_COLOR uses customColor and ignores colorType.
     */
    var colorSelectorColorType: ColorSelectorColorType = ColorSelectorColorType.COLOR_TYPE
    /**
     * Under CUSTOM_COLOR a null value makes setupBackground change nothing, so whatever colors
     * were painted before stay in place.
     */
    var customColor: Int? = null
    var colorType : ColorType = ColorType.PRIMARY

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so the fields above
     * already hold their defaults when setupView assigns them; if this block sat above those
     * declarations, their null initializers would wipe the views found by setupView.
     */
    init {
        setupView(context, attrs)
    }

    /**
     * Only the text changes; background and tint stay as they were.
     */
    fun setTagTitle(title: String) {
        titleText?.text = title
    }

    /**
     * showIcon feeds visibleOrGone, and the image resource is set either way, so a hidden icon
     * keeps the new image for when it is shown later.
     */
    fun setTagRightIcon(icon: Int, showIcon: Boolean = true) {
        rightIcon?.visibleOrGone(showIcon)
        rightIcon?.setImageResource(icon)
    }


    /**
     * Same contract as setTagRightIcon, applied to the left icon.
     */
    fun setTagLeftIcon(icon: Int, showIcon: Boolean = true) {
        leftIcon?.visibleOrGone(showIcon)
        leftIcon?.setImageResource(icon)
    }

    /**
     * Only colorType changes; if colorSelectorColorType is CUSTOM_COLOR, the repaint still uses
     * customColor and the new type shows no effect until the mode returns to COLOR_TYPE.
     */
    fun setTagColorType(tagColorType: ColorType) {
        colorType = tagColorType
        setupBackground()
    }


    /**
     * Replaces all three color fields in one call, so the defaults take effect:
     * setupTagItemColor(COLOR_TYPE) clears customColor and gives a PRIMARY fill with white text
     * and icons.
     */
    fun setupTagItemColor(
        itemColorSelectorColorType: ColorSelectorColorType,
        itemCustomColor: Int? = null,
        itemColorType: ColorType = ColorType.PRIMARY
    ) {
        colorSelectorColorType = itemColorSelectorColorType
        customColor = itemCustomColor
        colorType = itemColorType
        setupBackground()
    }


    /**
     * Each branch builds a fresh drawable with the same 8dp radius on all four corners and the
     * same ripple_primary ripple; only the fill and the foreground tint differ. WARNING and LIGHT
     * use black foregrounds, GRAY uses text_primary for the title and icon_primary for the icons,
     * and every other type uses white.
     */
    private fun setupBackground() {
        when (colorSelectorColorType) {
            ColorSelectorColorType.COLOR_TYPE -> when (colorType) {
                ColorType.PRIMARY -> {
                    parent?.background= customDrawable(
                        bgColor = ContextCompat.getColor(context, R.color.bg_primary_primary),
                        topStart = dp(8f),
                        topEnd = dp(8f),
                        bottomStart = dp(8f),
                        bottomEnd = dp(8f),
                        rippleColor = ContextCompat.getColor(context, R.color.ripple_primary)
                    )
                    titleText?.setTextColor(ContextCompat.getColor(context, R.color.white))
                    leftIcon?.setColorFilter(ContextCompat.getColor(context, R.color.white))
                    rightIcon?.setColorFilter(ContextCompat.getColor(context, R.color.white))
                }


                ColorType.SUCCESS -> {
                    parent?.background= customDrawable(
                        bgColor = ContextCompat.getColor(context, R.color.bg_success_primary),
                        topStart = dp(8f),
                        topEnd = dp(8f),
                        bottomStart = dp(8f),
                        bottomEnd = dp(8f),
                        rippleColor = ContextCompat.getColor(context, R.color.ripple_primary)
                    )
                    titleText?.setTextColor(ContextCompat.getColor(context, R.color.white))
                    leftIcon?.setColorFilter(ContextCompat.getColor(context, R.color.white))
                    rightIcon?.setColorFilter(ContextCompat.getColor(context, R.color.white))
                }

                ColorType.DANGER -> {
                    parent?.background= customDrawable(
                        bgColor = ContextCompat.getColor(context, R.color.bg_danger_primary),
                        topStart = dp(8f),
                        topEnd = dp(8f),
                        bottomStart = dp(8f),
                        bottomEnd = dp(8f),
                        rippleColor = ContextCompat.getColor(context, R.color.ripple_primary)
                    )
                    titleText?.setTextColor(ContextCompat.getColor(context, R.color.white))
                    leftIcon?.setColorFilter(ContextCompat.getColor(context, R.color.white))
                    rightIcon?.setColorFilter(ContextCompat.getColor(context, R.color.white))
                }


                ColorType.WARNING -> {
                    parent?.background= customDrawable(
                        bgColor = ContextCompat.getColor(context, R.color.bg_warning_primary),
                        topStart = dp(8f),
                        topEnd = dp(8f),
                        bottomStart = dp(8f),
                        bottomEnd = dp(8f),
                        rippleColor = ContextCompat.getColor(context, R.color.ripple_primary)
                    )
                    titleText?.setTextColor(ContextCompat.getColor(context, R.color.black))
                    leftIcon?.setColorFilter(ContextCompat.getColor(context, R.color.black))
                    rightIcon?.setColorFilter(ContextCompat.getColor(context, R.color.black))
                }

                ColorType.NEUTRAL -> {
                    parent?.background= customDrawable(
                        bgColor = ContextCompat.getColor(context, R.color.bg_neutral_primary),
                        topStart = dp(8f),
                        topEnd = dp(8f),
                        bottomStart = dp(8f),
                        bottomEnd = dp(8f),
                        rippleColor = ContextCompat.getColor(context, R.color.ripple_primary)
                    )
                    titleText?.setTextColor(ContextCompat.getColor(context, R.color.white))
                    leftIcon?.setColorFilter(ContextCompat.getColor(context, R.color.white))
                    rightIcon?.setColorFilter(ContextCompat.getColor(context, R.color.white))
                }

                ColorType.GRAY -> {
                    parent?.background= customDrawable(
                        bgColor = ContextCompat.getColor(context, R.color.bg_gray_primary),
                        topStart = dp(8f),
                        topEnd = dp(8f),
                        bottomStart = dp(8f),
                        bottomEnd = dp(8f),
                        rippleColor = ContextCompat.getColor(context, R.color.ripple_primary)
                    )
                    titleText?.setTextColor(ContextCompat.getColor(context, R.color.text_primary))
                    leftIcon?.setColorFilter(ContextCompat.getColor(context, R.color.icon_primary))
                    rightIcon?.setColorFilter(ContextCompat.getColor(context, R.color.icon_primary))
                }

                ColorType.DARK -> {
                    parent?.background= customDrawable(
                        bgColor = ContextCompat.getColor(context, R.color.bg_dark_primary),
                        topStart = dp(8f),
                        topEnd = dp(8f),
                        bottomStart = dp(8f),
                        bottomEnd = dp(8f),
                        rippleColor = ContextCompat.getColor(context, R.color.ripple_primary)
                    )
                    titleText?.setTextColor(ContextCompat.getColor(context, R.color.white))
                    leftIcon?.setColorFilter(ContextCompat.getColor(context, R.color.white))
                    rightIcon?.setColorFilter(ContextCompat.getColor(context, R.color.white))
                }

                ColorType.LIGHT -> {
                    parent?.background= customDrawable(
                        bgColor = ContextCompat.getColor(context, R.color.bg_light_primary),
                        topStart = dp(8f),
                        topEnd = dp(8f),
                        bottomStart = dp(8f),
                        bottomEnd = dp(8f),
                        rippleColor = ContextCompat.getColor(context, R.color.ripple_primary)
                    )
                    titleText?.setTextColor(ContextCompat.getColor(context, R.color.black))
                    leftIcon?.setColorFilter(ContextCompat.getColor(context, R.color.black))
                    rightIcon?.setColorFilter(ContextCompat.getColor(context, R.color.black))
                }
                else -> {}
            }

            ColorSelectorColorType.CUSTOM_COLOR -> {
                // With no custom color set, the whole branch is skipped and no view is touched.
                customColor?.let { color ->
                    parent?.background= customDrawable(
                        bgColor = color,
                        topStart = dp(8f),
                        topEnd = dp(8f),
                        bottomStart = dp(8f),
                        bottomEnd = dp(8f),
                        rippleColor = ContextCompat.getColor(context, R.color.ripple_primary)
                    )
                    // customColor is non-null inside this let, and the contrasting foreground is
                    // derived from it by textColorBasedOnBackgroundColor; it is computed again for
                    // each of the three views.
                    titleText?.setTextColor(customColor.orDefault().textColorBasedOnBackgroundColor(context))
                    leftIcon?.setColorFilter(customColor.orDefault().textColorBasedOnBackgroundColor(context))
                    rightIcon?.setColorFilter(customColor.orDefault().textColorBasedOnBackgroundColor(context))
                }
            }
            else -> {}
        }
    }


    private fun setupView(context: Context, attrs: AttributeSet? = null) {
        // Passing this as the root attaches component_tag under this FrameLayout, so the lookups
        // below find children inside this component.
        val view = inflate(context, R.layout.component_tag, this)
        // The TypedArray has to stay unrecycled until the last attribute read below.
        val array = context.obtainStyledAttributes(attrs, R.styleable.TagComponent)
        parent = view.findViewById(R.id.TAG_parent)
        leftIcon = view.findViewById(R.id.TAG_leftIcon)
        rightIcon = view.findViewById(R.id.TAG_rightIcon)
        titleText = view.findViewById(R.id.TAG_titleText)

        // A missing TAG_titleText attribute yields null, which orDefault resolves before it is
        // assigned.
        titleText?.text = array.getString(R.styleable.TagComponent_TAG_titleText).orDefault()

        // Each icon shows only when its attribute is present; otherwise it is set to gone, so a
        // tag declared in XML without icons shows text alone.
        if (array.hasValue(R.styleable.TagComponent_TAG_leftIcon)) {
            leftIcon?.visible()
            leftIcon?.setImageDrawable(array.getDrawable(R.styleable.TagComponent_TAG_leftIcon))
        } else leftIcon?.gone()

        if (array.hasValue(R.styleable.TagComponent_TAG_rightIcon)) {
            rightIcon?.visible()
            rightIcon?.setImageDrawable(array.getDrawable(R.styleable.TagComponent_TAG_rightIcon))
        } else rightIcon?.gone()


        // The stored integer is used as an index into ColorType.values(), so the attribute's
        // values must follow the enum's declaration order; when the attribute is absent, 0 selects
        // the first constant.
        colorType = ColorType.values()[array.getInt(R.styleable.TagComponent_TAG_colorType, 0)]
        // colorSelectorColorType still holds its COLOR_TYPE default here, so a tag built from XML
        // always gets a preset color, and custom colors come only from setupTagItemColor.
        setupBackground()

        // Recycling returns the TypedArray for reuse, so no read from it may come after this line.
        array.recycle()
    }


}
