/*
 * Builds a tag view from an inflated layout: a title, an optional left icon and a right view whose
 * background color comes either from a ColorType palette entry or from a raw custom color.
 * Construction inflates the layout, caches the child views, reads the XML attributes for the title
 * and icon, then paints the right view from the current color fields. Later, setupTagItemColor
 * replaces all three color fields together and repaints, while setTagTitle and setItemLeftIcon
 * change the text and icon directly. The child fields are assigned during init and every update
 * goes through safe calls.
 */
package ir.bridavex.standardcomponent.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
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

class SecondTagComponent @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    // components
    var parent: ConstraintLayoutComponent? = null
    var leftIcon: AppCompatImageView? = null
    var titleText: TextView? = null
    var rightView: View? = null

    // data
    var colorSelectorColorType = ColorSelectorColorType.COLOR_TYPE
    var customColor: Int? = null
    var colorType = ColorType.PRIMARY

    // actions
    fun setTagTitle(title: String) {
        titleText?.setText(title)
    }

    /**
     * All three fields are overwritten, so omitted arguments reset customColor to null and
     * colorType to PRIMARY rather than keeping the earlier values.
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
     * The resource is applied only when show is true; with show false the old image stays set but
     * the view is gone and takes no space.
     */
    fun setItemLeftIcon(icon: Int, show: Boolean) {
        if (show) {
            leftIcon?.visible()
            leftIcon?.setImageResource(icon)
        } else {
            leftIcon?.gone()
        }
    }

    /**
     * Sets only rightView's background, since parent's background is set once in setupView. Each
     * branch passes its color and four dp(20f) values to customDrawable.
     */
    private fun setupBackground() {
        when (colorSelectorColorType) {
            ColorSelectorColorType.COLOR_TYPE -> {
                // ColorType values with no branch here, such as GRAY and NEUTRAL, fall to the
                // empty else and leave the previous background in place.
                when (colorType) {
                    ColorType.PRIMARY -> {
                        rightView?.background = customDrawable(
                            ContextCompat.getColor(context, R.color.bg_primary_primary),
                            dp(20f), dp(20f), dp(20f), dp(20f)
                        )
                    }
                    ColorType.SUCCESS -> {
                        rightView?.background = customDrawable(
                            ContextCompat.getColor(context, R.color.bg_success_primary),
                            dp(20f), dp(20f), dp(20f), dp(20f)
                        )
                    }
                    ColorType.WARNING -> {
                        rightView?.background = customDrawable(
                            ContextCompat.getColor(context, R.color.bg_warning_primary),
                            dp(20f), dp(20f), dp(20f), dp(20f)
                        )
                    }
                    ColorType.DANGER -> {
                        rightView?.background = customDrawable(
                            ContextCompat.getColor(context, R.color.bg_danger_primary),
                            dp(20f), dp(20f), dp(20f), dp(20f)
                        )
                    }
                    ColorType.DARK -> {
                        rightView?.background = customDrawable(
                            ContextCompat.getColor(context, R.color.bg_dark_primary),
                            dp(20f), dp(20f), dp(20f), dp(20f)
                        )
                    }
                    ColorType.LIGHT -> {
                        rightView?.background = customDrawable(
                            ContextCompat.getColor(context, R.color.bg_light_primary),
                            dp(20f), dp(20f), dp(20f), dp(20f)
                        )
                    }

                    else -> {

                    }
                }
            }
            ColorSelectorColorType.CUSTOM_COLOR -> {
                // A null customColor leaves the current background unchanged, so choosing
                // CUSTOM_COLOR without a color keeps whatever was painted last.
                customColor?.let { color ->
                    rightView?.background = customDrawable(
                        color, dp(20f), dp(20f), dp(20f), dp(20f)
                    )
                }
            }
            else -> {

            }
        }
    }

    private fun setupView(context: Context, attrs: AttributeSet?) {
        // Passing this as the root attaches the inflated layout as this frame's child, so the ids
        // below are looked up inside it.
        val v = View.inflate(context, R.layout.component_second_tag, this)
        // Every attribute read must happen before ta.recycle at the end of this method.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.SecondTagComponent)

        parent = v.findViewById(R.id.SETAG_parent)
        leftIcon = v.findViewById(R.id.SETAG_leftIcon)
        titleText = v.findViewById(R.id.SETAG_titleText)
        rightView = v.findViewById(R.id.SETAG_rightView)

        parent?.background = customDrawable(
            ContextCompat.getColor(context, R.color.card_secondary),
            dp(8f), dp(8f), dp(8f), dp(8f),
            false, 0, 0f, 0f, 0f,
            ContextCompat.getColor(context, R.color.ripple_primary)
        )

        if (ta.hasValue(R.styleable.SecondTagComponent_SETAG_titleText)) {
            titleText?.text = ta.getString(R.styleable.SecondTagComponent_SETAG_titleText).orDefault()
        }

        // Without the attribute the icon is hidden, so a tag declared in XML shows an icon only
        // when one is given.
        if (ta.hasValue(R.styleable.SecondTagComponent_SETAG_leftIcon)) {
            leftIcon?.visible()
            leftIcon?.setImageDrawable(ta.getDrawable(R.styleable.SecondTagComponent_SETAG_leftIcon))
        } else {
            leftIcon?.gone()
        }

        // Runs with the field defaults COLOR_TYPE and PRIMARY, so a new tag's right view gets the
        // primary background before any call to setupTagItemColor.
        setupBackground()

        ta.recycle()
    }

    /**
     * Must stay after the field declarations: Kotlin runs property initializers and init blocks in
     * source order, so placed earlier, the null initializers would wipe the views found here and
     * setupBackground would read unset color fields.
     */
    init {
        setupView(context, attrs)
    }
}
