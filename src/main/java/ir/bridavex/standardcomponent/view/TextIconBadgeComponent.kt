/*
 * Builds a rounded, colored badge from an inflated layout holding a container, a title and a left
 * icon, and sets it up from XML attributes when constructed. The init block calls the two-argument
 * setupBackground, which inflates and binds the children, reads color type, height, title and
 * icon, then calls the no-argument setupBackground to paint the container and tint the text and
 * icon. The typed array is recycled only after all of this. The public setters later change only
 * the bound children's title, icon or height; none of them repaint the badge.
 */
package ir.bridavex.standardcomponent.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.constants.ColorType
import ir.bridavex.standardcomponent.utils.customDrawable
import ir.bridavex.standardcomponent.utils.dp
import ir.bridavex.standardcomponent.utils.orDefault

class TextIconBadgeComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) :
    FrameLayout(context, attrs) {
    /**
     * Container inflated from the layout; it receives the rounded background and the height, and
     * stays null until inflation in init.
     */
    var parent: LinearLayoutComponent? = null
    var titleText: TextView? = null
    var leftIcon: AppCompatImageView? = null
    /**
     * Read from the attributes as an enum ordinal during init; the styling method runs only from
     * init, so assigning this later does not change the colors.
     */
    var colorType = ColorType.PRIMARY
    /**
     * Last height handed to setupItemHeight, in pixels or the WRAP_CONTENT value.
     */
    var parentHeight = ViewGroup.LayoutParams.WRAP_CONTENT

    init {
        setupBackground(context, attrs)
    }

    /**
     * Does nothing if the title view was not found in the inflated layout.
     */
    fun setBadgeTitle(title: String) {
        titleText?.text = title
    }

    /**
     * Takes a drawable resource id and replaces any icon set from the attributes.
     */
    fun setBadgeIcon(icon: Int) {
        leftIcon?.setImageResource(icon)
    }

    /**
     * Configures the background, text color and icon tint based on the current color type.
     */
    private fun setupBackground() {
        // Every branch uses an 8dp radius on all four corners and the same ripple color; only the
        // fill color and the text and icon tint differ. WARNING and LIGHT tint black, GRAY uses
        // the text_primary and icon_primary colors, and all others tint white.
        when (colorType) {
            ColorType.PRIMARY -> {
                parent?.background = customDrawable(
                    bgColor = ContextCompat.getColor(context, R.color.bg_primary_primary),
                    topStart = 8f.dp(),
                    topEnd = 8f.dp(),
                    bottomStart = 8f.dp(),
                    bottomEnd = 8f.dp(),
                    rippleColor = ContextCompat.getColor(context, R.color.ripple_primary),
                )

                titleText?.setTextColor(ContextCompat.getColor(context, R.color.white))
                leftIcon?.setColorFilter(ContextCompat.getColor(context, R.color.white))
            }

            ColorType.SUCCESS -> {
                parent?.background = customDrawable(
                    bgColor = ContextCompat.getColor(context, R.color.bg_success_primary),
                    topStart = 8f.dp(),
                    topEnd = 8f.dp(),
                    bottomStart = 8f.dp(),
                    bottomEnd = 8f.dp(),
                    rippleColor = ContextCompat.getColor(context, R.color.ripple_primary),
                )

                titleText?.setTextColor(ContextCompat.getColor(context, R.color.white))
                leftIcon?.setColorFilter(ContextCompat.getColor(context, R.color.white))
            }

            ColorType.DANGER -> {
                parent?.background = customDrawable(
                    bgColor = ContextCompat.getColor(context, R.color.bg_danger_primary),
                    topStart = 8f.dp(),
                    topEnd = 8f.dp(),
                    bottomStart = 8f.dp(),
                    bottomEnd = 8f.dp(),
                    rippleColor = ContextCompat.getColor(context, R.color.ripple_primary),
                )
                titleText?.setTextColor(ContextCompat.getColor(context, R.color.white))
                leftIcon?.setColorFilter(ContextCompat.getColor(context, R.color.white))
            }

            ColorType.WARNING -> {
                parent?.background = customDrawable(
                    bgColor = ContextCompat.getColor(context, R.color.bg_warning_primary),
                    topStart = 8f.dp(),
                    topEnd = 8f.dp(),
                    bottomStart = 8f.dp(),
                    bottomEnd = 8f.dp(),
                    rippleColor = ContextCompat.getColor(context, R.color.ripple_primary),
                )
                titleText?.setTextColor(ContextCompat.getColor(context, R.color.black))
                leftIcon?.setColorFilter(ContextCompat.getColor(context, R.color.black))
            }

            ColorType.GRAY -> {
                parent?.background = customDrawable(
                    bgColor = ContextCompat.getColor(context, R.color.bg_gray_primary),
                    topStart = 8f.dp(),
                    topEnd = 8f.dp(),
                    bottomStart = 8f.dp(),
                    bottomEnd = 8f.dp(),
                    rippleColor = ContextCompat.getColor(context, R.color.ripple_primary),
                )
                titleText?.setTextColor(ContextCompat.getColor(context, R.color.text_primary))
                leftIcon?.setColorFilter(ContextCompat.getColor(context, R.color.icon_primary))
            }

            ColorType.DARK -> {
                parent?.background = customDrawable(
                    bgColor = ContextCompat.getColor(context, R.color.bg_dark_primary),
                    topStart = 8f.dp(),
                    topEnd = 8f.dp(),
                    bottomStart = 8f.dp(),
                    bottomEnd = 8f.dp(),
                    rippleColor = ContextCompat.getColor(context, R.color.ripple_primary),
                )
                titleText?.setTextColor(ContextCompat.getColor(context, R.color.white))
                leftIcon?.setColorFilter(ContextCompat.getColor(context, R.color.white))
            }

            ColorType.LIGHT -> {
                parent?.background = customDrawable(
                    bgColor = ContextCompat.getColor(context, R.color.bg_light_primary),
                    topStart = 8f.dp(),
                    topEnd = 8f.dp(),
                    bottomStart = 8f.dp(),
                    bottomEnd = 8f.dp(),
                    rippleColor = ContextCompat.getColor(context, R.color.ripple_primary),
                )

                titleText?.setTextColor(ContextCompat.getColor(context, R.color.black))
                leftIcon?.setColorFilter(ContextCompat.getColor(context, R.color.black))
            }

            ColorType.NEUTRAL -> {
                parent?.background = customDrawable(
                    bgColor = ContextCompat.getColor(context, R.color.bg_neutral_primary),
                    topStart = 8f.dp(),
                    topEnd = 8f.dp(),
                    bottomStart = 8f.dp(),
                    bottomEnd = 8f.dp(),
                    rippleColor = ContextCompat.getColor(context, R.color.ripple_primary),
                )
                titleText?.setTextColor(ContextCompat.getColor(context, R.color.white))
                leftIcon?.setColorFilter(ContextCompat.getColor(context, R.color.white))
            }
            else -> {}
        }
    }


    /**
     * Writes the height into the container's existing layout params; if the container or its
     * params are null, only parentHeight changes.
     */
    fun setupItemHeight(itemHeight: Int) {
        parentHeight = itemHeight

        val parent_lp = parent?.layoutParams

        parent_lp?.height = parentHeight
        // Setting the params back is what makes the view request a new layout; changing the height
        // field alone would not trigger one.
        parent?.layoutParams = parent_lp

    }


    /**
     * The order here matters: children must be bound before attributes are applied to them, and
     * styling must run after colorType is read.
     */
    private fun setupBackground(context: Context, attrs: AttributeSet? = null) {
        // With this view as root, the layout's children are attached inside this FrameLayout and
        // the returned view is this one, so the lookups below search it.
        val view = inflate(context, R.layout.component_text_icon_badge, this)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextIconBadgeComponent)

        parent = view.findViewById(R.id.TIB_parent)
        titleText = view.findViewById(R.id.TIB_titleText)
        leftIcon = view.findViewById(R.id.TIB_leftIcon)


        // The attribute's integer indexes ColorType.values(), so XML values must follow the enum's
        // declaration order; a missing attribute gives 0, the first constant, and an out-of-range
        // value throws.
        colorType =
            ColorType.values()[typedArray.getInt(R.styleable.TextIconBadgeComponent_TIB_colorType, 0)]


        // getDimension returns pixels and toInt truncates, so 20dp at density 1.5 gives 30; the
        // fallback is never reached because hasValue is checked first.
        if (typedArray.hasValue(R.styleable.TextIconBadgeComponent_TIB_height))
            setupItemHeight(
                typedArray.getDimension(
                    R.styleable.TextIconBadgeComponent_TIB_height,
                    ViewGroup.LayoutParams.WRAP_CONTENT.toFloat()
                ).toInt()
            )

        // The string can resolve to null, so orDefault is applied before it is assigned.
        if (typedArray.hasValue(R.styleable.TextIconBadgeComponent_TIB_titleText))
            titleText?.text =
                typedArray.getString(R.styleable.TextIconBadgeComponent_TIB_titleText).orDefault()

        if (typedArray.hasValue(R.styleable.TextIconBadgeComponent_TIB_icon))
            leftIcon?.setImageDrawable(
                typedArray.getDrawable(R.styleable.TextIconBadgeComponent_TIB_icon)
            )

        // Runs only now, once the children exist and colorType holds the attribute value.
        setupBackground()

        // Recycled only after the last read; the array must not be touched after this.
        typedArray.recycle()
    }


}
