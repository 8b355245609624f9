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
import ir.bridavex.standardcomponent.utils.visible
import ir.bridavex.standardcomponent.utils.visibleOrGone

/**
 * Every attribute is applied in init, so a tag built from code has the same default look as one
 * inflated from XML.
 */
class ThirdTagComponent @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /**
     * Public and set in setupView. setupBackground paints this view and not the outer frame, so a
     * null here leaves the tag without its rounded background.
     */
    var parent: LinearLayoutComponent? = null
    private var leftIcon: AppCompatImageView? = null
    private var rightIcon: AppCompatImageView? = null
    private var titleText: TextView? = null
    private var colorSelectorColorType: ColorSelectorColorType = ColorSelectorColorType.COLOR_TYPE
    private var colorType: ColorType = ColorType.PRIMARY
    private var customColor: Int? = null

    //  Initialize view at any circumstances
    init {
        setupView(context, attrs)
    }

    //  Define and initialize all of theses variables if you want to call them out of this component
    fun getLeftIcon(): AppCompatImageView? {
        return leftIcon
    }

    /**
     * This only swaps the reference that later calls act on. The view already in the inflated
     * layout stays where it is.
     */
    fun setLeftIcon(leftIcon: AppCompatImageView?) {
        this.leftIcon = leftIcon
    }

    fun getRightIcon(): AppCompatImageView? {
        return rightIcon
    }

    fun setRightIcon(rightIcon: AppCompatImageView?) {
        this.rightIcon = rightIcon
    }

    fun getTitleText(): TextView? {
        return titleText
    }

    fun setTitleText(titleText: TextView?) {
        this.titleText = titleText
    }

    fun getColorSelectorColorType(): ColorSelectorColorType {
        return colorSelectorColorType
    }

    fun setColorSelectorColorType(colorSelectorColorType: ColorSelectorColorType) {
        this.colorSelectorColorType = colorSelectorColorType
    }

    fun getColorType(): ColorType {
        return colorType
    }

    fun setColorType(colorType: ColorType) {
        this.colorType = colorType
    }

    fun getCustomColor(): Int? {
        return customColor
    }

    fun setCustomColor(customColor: Int?) {
        this.customColor = customColor
    }

    //  Set tag title text from a string that can called out of this component
    fun setTagTitle(title: String){
        titleText?.text = title
    }

    //  Set tag right icon from a drawable that can called out of this component
    fun setTagRightIcon(icon: Int, showIcon: Boolean = true){
        // The image is set even when showIcon is false, so making the view visible later shows
        // this icon rather than an older one.
        rightIcon?.visibleOrGone(showIcon)
        rightIcon?.setImageResource(icon)
    }

    //  Set tag left icon from a drawable that can called out of this component
    fun setTagLeftIcon(icon: Int, showIcon: Boolean = true){
        leftIcon?.visibleOrGone(showIcon)
        leftIcon?.setImageResource(icon)
    }

    //  Set tag color type that can called out of this component
    fun setTagColorType(tagColorType: ColorType){
        colorType = tagColorType
        // The type is stored and the background repainted, so the change shows without a second
        // call.
        setupBackground()
    }

    //  Set up item background color from a color selector color type from enum class that can called out of this component
    fun setupTagItemColor(itemColorSelectorColorType: ColorSelectorColorType, itemCustomColor: Int? = null, itemColorType: ColorType = ColorType.PRIMARY){

        // All three fields are overwritten together, so leaving out itemCustomColor resets any
        // earlier custom color to null.
        colorSelectorColorType = itemColorSelectorColorType
        customColor = itemCustomColor
        colorType = itemColorType

        setupBackground()
    }

    //  Set up none state background that can be shared in any states
    private fun setupBackground(){

        // All four corners are 8dp with a 1dp stroke, and ripple is on so the tag reacts to touch.
        parent?.background = customDrawable(
            bgColor = ContextCompat.getColor(context, R.color.card_secondary),
            topStart = dp(8f),
            topEnd = dp(8f),
            bottomStart = dp(8f),
            bottomEnd = dp(8f),
            strokeEnable = true,
            strokeColor = ContextCompat.getColor(context, R.color.border_secondary),
            strokeWidth = dp(1f),
            rippleColor = ContextCompat.getColor(context, R.color.ripple_primary)
        )

        titleText?.setTextColor(ContextCompat.getColor(context, R.color.text_primary))

        leftIcon?.setColorFilter(ContextCompat.getColor(context, R.color.icon_primary))

        rightIcon?.setColorFilter(ContextCompat.getColor(context, R.color.icon_primary))
    }

    //  Inflate the layout and apply the xml attributes
    private fun setupView(context: Context, attrs: AttributeSet? = null) {

        val view = inflate(context, R.layout.component_third_tag, this)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ThirdTagComponent)

        // Views are looked up before any attribute is applied, because every later step goes
        // through these references and is skipped quietly when one is null.
        parent = view.findViewById(R.id.TAG_parent)
        leftIcon = view.findViewById(R.id.TAG_leftIcon)
        rightIcon = view.findViewById(R.id.TAG_rightIcon)
        titleText = view.findViewById(R.id.TAG_titleText)

        //  Set title text, falling back to a default value when it is missing
        titleText?.text = typedArray.getString(R.styleable.ThirdTagComponent_THTAG_titleText).orDefault()

        /*
            Show left icon with the given drawable if its value is set
            otherwise hide it
        */
        if(typedArray.hasValue(R.styleable.ThirdTagComponent_THTAG_leftIcon)) {
            // The check is on whether the attribute is present, so an icon declared in XML is
            // shown and a tag without one hides its slot.
            leftIcon?.visible()
            leftIcon?.setImageDrawable(typedArray.getDrawable(R.styleable.ThirdTagComponent_THTAG_leftIcon))
        } else{
            leftIcon?.gone()
        }

        /*
            Show right icon with the given drawable if its value is set
            otherwise hide it
        */
        if(typedArray.hasValue(R.styleable.ThirdTagComponent_THTAG_rightIcon)) {
            rightIcon?.visible()
            rightIcon?.setImageDrawable(typedArray.getDrawable(R.styleable.ThirdTagComponent_THTAG_rightIcon))
        } else{
            rightIcon?.gone()
        }

        //  Set tag color type from attrs.xml enum
        colorType = ColorType.values()[typedArray.getInt(R.styleable.ThirdTagComponent_THTAG_colorType, 0)]

        //  Set background of tag
        setupBackground()

        // This runs only after the last attribute read, since typedArray must not be read once
        // recycled.
        typedArray.recycle()
    }
}
