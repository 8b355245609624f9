/*
 * A banner view showing an illustration, a description and an optional button over a colour chosen
 * by BackgroundType. Construction inflates the layout and reads every setting from XML attributes,
 * including the background type. The background is then applied once. The setup functions let
 * callers change each part later. After changing backgroundType at runtime, setupBackgroundColor
 * must be called again for the colour to change.
 */
package ir.bridavex.standardcomponent.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.constants.BackgroundType
import ir.bridavex.standardcomponent.utils.gone
import ir.bridavex.standardcomponent.utils.orDefault
import ir.bridavex.standardcomponent.utils.visible
import ir.bridavex.standardcomponent.utils.visibleOrGone

class AlertBannerComponent @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var parent: LinearLayoutComponent? = null
    var illustrationImage: AppCompatImageView? = null
    var descText: TextView? = null
    var button: ButtonComponent? = null
    /**
     * The view properties are declared before the init block, so setupView's assignments are not
     * replaced by these defaults.
     */
    var backgroundType: BackgroundType = BackgroundType.SURFACE


    fun setupAlertIllustration(illustration: Int, showIllustration: Boolean = true) {
        illustrationImage?.visibleOrGone(showIllustration)
        // The image is set even when showIllustration is false, so showing the view later displays
        // it.
        illustrationImage?.setImageResource(illustration)
    }

    fun setupAlertDesc(descString: String, showDesc: Boolean = true) {
        descText?.visibleOrGone(showDesc)
        descText?.text = descString
    }

    fun setupAlertButton(
        buttonTitle: String,
        @DrawableRes leftIcon: Int? = null,
        @DrawableRes rightIcon: Int? = null,
        showButton: Boolean = true
    ) {
        button?.visibleOrGone(showButton)
        button?.setButtonTitle(buttonTitle)
        // A null icon leaves any icon already on the button unchanged.
        if(leftIcon != null)
            button?.setLeftIcon(leftIcon)
        if(rightIcon != null)
            button?.setRightIcon(rightIcon)
    }

    fun setupBackgroundColor() {
        // Only SURFACE and CARD set a colour; any other value keeps the background the layout
        // already has.
        when (backgroundType) {
            BackgroundType.SURFACE -> {
                parent?.setBackgroundColor(ContextCompat.getColor(context, R.color.surface_primary))
            }

            BackgroundType.CARD -> {
                parent?.setBackgroundColor(ContextCompat.getColor(context, R.color.card_primary))
            }

            else -> {

            }
        }
    }

    init {
        setupView(context, attrs)
    }


    private fun setupView(context: Context, attrs: AttributeSet? = null) {
        val v = inflate(context, R.layout.component_alert_banner, this)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.AlertBannerComponent)

        parent = v.findViewById(R.id.ALB_parent)
        illustrationImage = v.findViewById(R.id.ALB_illustrationImage)
        descText = v.findViewById(R.id.ALB_descText)
        button = v.findViewById(R.id.ALB_button)
        // The attribute's integer is used as an ordinal, so it must be a valid index into
        // BackgroundType.values(). When the attribute is absent, 0 selects the first constant.
        backgroundType = BackgroundType.values()[
                typedArray.getInt(R.styleable.AlertBannerComponent_ALB_backgroundType, 0)
        ]

        setupBackgroundColor()

        if(typedArray.hasValue(R.styleable.AlertBannerComponent_ALB_illustration))
            illustrationImage?.setImageDrawable(typedArray.getDrawable(R.styleable.AlertBannerComponent_ALB_illustration))

        if(typedArray.hasValue(R.styleable.AlertBannerComponent_ALB_descText))
            descText?.text = typedArray.getString(
                R.styleable.AlertBannerComponent_ALB_descText
            ).orDefault()

        // The button defaults to hidden, and its text and icons are read only when showButton is
        // true.
        if(typedArray.getBoolean(R.styleable.AlertBannerComponent_ALB_showButton, false)){
            button?.visible()

            if(typedArray.hasValue(R.styleable.AlertBannerComponent_ALB_buttonText))
                button?.setButtonTitle(
                    typedArray.getString(
                        R.styleable.AlertBannerComponent_ALB_buttonText
                    ).orDefault()
                )

            if(typedArray.hasValue(R.styleable.AlertBannerComponent_ALB_buttonLeftIcon))
                // getDrawable can return null, and in that case the icon is skipped.
                typedArray.getDrawable(
                    R.styleable.AlertBannerComponent_ALB_buttonLeftIcon
                )?.let { button?.setLeftIcon(it) }

            if(typedArray.hasValue(R.styleable.AlertBannerComponent_ALB_buttonRightIcon))
                typedArray.getDrawable(
                    R.styleable.AlertBannerComponent_ALB_buttonRightIcon
                )?.let { button?.setRightIcon(it) }
        } else
            button?.gone()

        // Recycling must come after every attribute read above.
        typedArray.recycle()
    }
}
