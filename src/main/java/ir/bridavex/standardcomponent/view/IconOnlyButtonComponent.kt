/*
 * Draws a round, icon-only button whose shape, colours and sizes come from three enum settings:
 * button type, colour type and size type. On construction, setupView inflates a fixed layout into
 * this FrameLayout and keeps references to three children: a RelativeLayoutComponent container, an
 * image view for the icon, and a ProgressBarComponent. It then reads the three enums and the
 * optional icon and enabled flag from XML attributes. setupBackground turns the current enum
 * values into layout sizes, a background drawable, an icon tint and a progress colour. The enum
 * fields are shared state, and they only take visible effect when setupBackground runs, which
 * happens at construction and in setButtonColorType.
 */
package ir.bridavex.standardcomponent.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.constants.ButtonType
import ir.bridavex.standardcomponent.constants.ColorType
import ir.bridavex.standardcomponent.constants.SizeType
import ir.bridavex.standardcomponent.utils.customDrawable
import ir.bridavex.standardcomponent.utils.dp

class IconOnlyButtonComponent @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    // parent
    var iconOnlyIcon         : AppCompatImageView?      = null
    /**
     * Container child that receives the width and height from the size table, the background
     * drawable and the disabled alpha. It is typed as RelativeLayoutComponent, so the view behind
     * the layout ID must be of that type or the findViewById assignment throws a
     * ClassCastException.
     */
    var iconOnlyParent       : RelativeLayoutComponent? = null
    /**
     * Progress child that is resized and recoloured alongside the icon in every branch of
     * setupBackground. Nothing in this class shows or hides it, so its visibility is decided by
     * the inflated layout or by callers.
     */
    var loadingProgressBar   : ProgressBarComponent?    = null

    // styleable
    var buttonType           : ButtonType              = ButtonType.CONTAINED
    /**
     * Chooses the fill, stroke and content colours inside whichever buttonType branch applies.
     * setButtonColorType is the only public method that changes it and also restyles the view.
     */
    var colorType            : ColorType               = ColorType.PRIMARY
    /**
     * Chooses the container and icon dimensions. When buttonType is LINK, a separate and smaller
     * size table is used, so the same sizeType gives different pixel sizes per type.
     */
    var sizeType             : SizeType                = SizeType.BASE

    /**
     * Placed after the property declarations on purpose: Kotlin runs initializers and init blocks
     * in source order, so the null and enum defaults above are set first and setupView then
     * overwrites them. If this block moved above the declarations, those initializers would run
     * afterwards and reset the children to null and the enums to their defaults.
     */
    init     { setupView(context, attrs) }
    // -------------------------------------------------------------------------------------------- init view
    private fun setupBackground() {

        // width & height
        if (buttonType == ButtonType.LINK) {
            // In the LINK table the container is exactly as large as the icon, so there is no
            // padding ring around it. X_SMALL uses 16 dp for all three views, and every other size
            // uses 24 dp.
            when (sizeType) {
                SizeType.X_SMALL -> {
                    // The layout params object is changed in place and then assigned back on
                    // purpose. Assigning layoutParams is what asks the view to lay out again,
                    // whereas changing width and height alone would not be picked up until some
                    // other layout pass.
                    iconOnlyParent?.layoutParams            = iconOnlyParent?.layoutParams?.apply            { width = 16.dp(); height = 16.dp() }
                    iconOnlyIcon?.layoutParams              = iconOnlyIcon?.layoutParams?.apply              { width = 16.dp(); height = 16.dp() }
                    loadingProgressBar?.layoutParams        = loadingProgressBar?.layoutParams?.apply        { width = 16.dp(); height = 16.dp() }
                }
                SizeType.SMALL -> {
                    iconOnlyParent?.layoutParams            = iconOnlyParent?.layoutParams?.apply            { width = 24.dp(); height = 24.dp() }
                    iconOnlyIcon?.layoutParams              = iconOnlyIcon?.layoutParams?.apply              { width = 24.dp(); height = 24.dp() }
                    loadingProgressBar?.layoutParams        = loadingProgressBar?.layoutParams?.apply        { width = 24.dp(); height = 24.dp() }
                }
                SizeType.BASE -> {
                    iconOnlyParent?.layoutParams            = iconOnlyParent?.layoutParams?.apply            { width = 24.dp(); height = 24.dp() }
                    iconOnlyIcon?.layoutParams              = iconOnlyIcon?.layoutParams?.apply              { width = 24.dp(); height = 24.dp() }
                    loadingProgressBar?.layoutParams        = loadingProgressBar?.layoutParams?.apply        { width = 24.dp(); height = 24.dp() }
                }
                SizeType.LARGE -> {
                    iconOnlyParent?.layoutParams            = iconOnlyParent?.layoutParams?.apply            { width = 24.dp(); height = 24.dp() }
                    iconOnlyIcon?.layoutParams              = iconOnlyIcon?.layoutParams?.apply              { width = 24.dp(); height = 24.dp() }
                    loadingProgressBar?.layoutParams        = loadingProgressBar?.layoutParams?.apply        { width = 24.dp(); height = 24.dp() }
                }
                SizeType.X_LARGE -> {
                    iconOnlyParent?.layoutParams            = iconOnlyParent?.layoutParams?.apply            { width = 24.dp(); height = 24.dp() }
                    iconOnlyIcon?.layoutParams              = iconOnlyIcon?.layoutParams?.apply              { width = 24.dp(); height = 24.dp() }
                    loadingProgressBar?.layoutParams        = loadingProgressBar?.layoutParams?.apply        { width = 24.dp(); height = 24.dp() }
                }
            }
        } else {
            // For every non-LINK type the container grows with the size while the icon and
            // progress bar stay at 24 dp, except at X_SMALL. For example, BASE gives a 40 dp
            // container around a 24 dp icon, leaving 16 dp of extra width and height, while
            // X_LARGE gives 56 dp around 24 dp.
            when (sizeType) {
                SizeType.X_SMALL -> {
                    // X_SMALL is the only non-LINK size where the icon shrinks as well: 16 dp
                    // inside a 24 dp container, so the gap is 8 dp instead of the 16 dp or more of
                    // the larger sizes.
                    iconOnlyParent?.layoutParams            = iconOnlyParent?.layoutParams?.apply            { width = 24.dp(); height = 24.dp() }
                    iconOnlyIcon?.layoutParams              = iconOnlyIcon?.layoutParams?.apply              { width = 16.dp(); height = 16.dp() }
                    loadingProgressBar?.layoutParams        = loadingProgressBar?.layoutParams?.apply        { width = 16.dp(); height = 16.dp() }
                }
                SizeType.SMALL -> {
                    iconOnlyParent?.layoutParams            = iconOnlyParent?.layoutParams?.apply            { width = 32.dp(); height = 32.dp() }
                    iconOnlyIcon?.layoutParams              = iconOnlyIcon?.layoutParams?.apply              { width = 24.dp(); height = 24.dp() }
                    loadingProgressBar?.layoutParams        = loadingProgressBar?.layoutParams?.apply        { width = 24.dp(); height = 24.dp() }
                }
                SizeType.BASE -> {
                    iconOnlyParent?.layoutParams            = iconOnlyParent?.layoutParams?.apply            { width = 40.dp(); height = 40.dp() }
                    iconOnlyIcon?.layoutParams              = iconOnlyIcon?.layoutParams?.apply              { width = 24.dp(); height = 24.dp() }
                    loadingProgressBar?.layoutParams        = loadingProgressBar?.layoutParams?.apply        { width = 24.dp(); height = 24.dp() }
                }
                SizeType.LARGE -> {
                    iconOnlyParent?.layoutParams            = iconOnlyParent?.layoutParams?.apply            { width = 48.dp(); height = 48.dp() }
                    iconOnlyIcon?.layoutParams              = iconOnlyIcon?.layoutParams?.apply              { width = 24.dp(); height = 24.dp() }
                    loadingProgressBar?.layoutParams        = loadingProgressBar?.layoutParams?.apply        { width = 24.dp(); height = 24.dp() }
                }
                SizeType.X_LARGE -> {
                    iconOnlyParent?.layoutParams            = iconOnlyParent?.layoutParams?.apply            { width = 56.dp(); height = 56.dp() }
                    iconOnlyIcon?.layoutParams              = iconOnlyIcon?.layoutParams?.apply              { width = 24.dp(); height = 24.dp() }
                    loadingProgressBar?.layoutParams        = loadingProgressBar?.layoutParams?.apply        { width = 24.dp(); height = 24.dp() }
                }
            }
        }

        // background
        when (buttonType) {
            // CONTAINED fills the container with the colour type's primary background colour and
            // tints the icon and progress bar with a contrasting content colour. The content
            // colour is white, black or icon_primary, depending on how light the fill is.
            ButtonType.CONTAINED -> {
                when(colorType) {
                    ColorType.PRIMARY -> {
                        // customDrawable receives the fill colour, four 1000 dp values and a
                        // ripple colour. The 1000 dp values are the same in every branch of this
                        // method and exceed every container side set above, whose largest is 56
                        // dp.
                        iconOnlyParent?.background = customDrawable(ContextCompat.getColor(context, R.color.bg_primary_primary), 1000f.dp(), 1000f.dp(), 1000f.dp(), 1000f.dp(), rippleColor = ContextCompat.getColor(context, R.color.ripple_primary))
                        loadingProgressBar?.setProgressBarColor(ContextCompat.getColor(context, R.color.white))
                        iconOnlyIcon?.setColorFilter(ContextCompat.getColor(context, R.color.white))
                    }

                    ColorType.SUCCESS -> {
                        iconOnlyParent?.background = customDrawable(ContextCompat.getColor(context, R.color.bg_success_primary), 1000f.dp(), 1000f.dp(), 1000f.dp(), 1000f.dp(), rippleColor = ContextCompat.getColor(context, R.color.ripple_primary))
                        loadingProgressBar?.setProgressBarColor(ContextCompat.getColor(context, R.color.white))
                        iconOnlyIcon?.setColorFilter(ContextCompat.getColor(context, R.color.white))
                    }

                    ColorType.DANGER -> {
                        iconOnlyParent?.background = customDrawable(ContextCompat.getColor(context, R.color.bg_danger_primary), 1000f.dp(), 1000f.dp(), 1000f.dp(), 1000f.dp(), rippleColor = ContextCompat.getColor(context, R.color.ripple_primary))
                        loadingProgressBar?.setProgressBarColor(ContextCompat.getColor(context, R.color.white))
                        iconOnlyIcon?.setColorFilter(ContextCompat.getColor(context, R.color.white))
                    }

                    ColorType.WARNING -> {
                        iconOnlyParent?.background = customDrawable(ContextCompat.getColor(context, R.color.bg_warning_primary), 1000f.dp(), 1000f.dp(), 1000f.dp(), 1000f.dp(), rippleColor = ContextCompat.getColor(context, R.color.ripple_primary))
                        // WARNING and LIGHT fills use black content, unlike the white used by
                        // PRIMARY, SUCCESS, DANGER, DARK and NEUTRAL. Both the progress bar and
                        // the icon are switched together, so they always match.
                        loadingProgressBar?.setProgressBarColor(ContextCompat.getColor(context, R.color.black))
                        iconOnlyIcon?.setColorFilter(ContextCompat.getColor(context, R.color.black))
                    }

                    ColorType.DARK -> {
                        iconOnlyParent?.background = customDrawable(ContextCompat.getColor(context, R.color.bg_dark_primary), 1000f.dp(), 1000f.dp(), 1000f.dp(), 1000f.dp(), rippleColor = ContextCompat.getColor(context, R.color.ripple_primary))
                        loadingProgressBar?.setProgressBarColor(ContextCompat.getColor(context, R.color.white))
                        iconOnlyIcon?.setColorFilter(ContextCompat.getColor(context, R.color.white))
                    }

                    ColorType.LIGHT -> {
                        iconOnlyParent?.background = customDrawable(ContextCompat.getColor(context, R.color.bg_light_primary), 1000f.dp(), 1000f.dp(), 1000f.dp(), 1000f.dp(), rippleColor = ContextCompat.getColor(context, R.color.ripple_primary))
                        loadingProgressBar?.setProgressBarColor(ContextCompat.getColor(context, R.color.black))
                        iconOnlyIcon?.setColorFilter(ContextCompat.getColor(context, R.color.black))
                    }

                    ColorType.GRAY -> {
                        iconOnlyParent?.background = customDrawable(ContextCompat.getColor(context, R.color.bg_gray_primary), 1000f.dp(), 1000f.dp(), 1000f.dp(), 1000f.dp(), rippleColor = ContextCompat.getColor(context, R.color.ripple_primary))
                        // GRAY and ALTERNATIVE use icon_primary rather than plain white or black
                        // for their content.
                        loadingProgressBar?.setProgressBarColor(ContextCompat.getColor(context, R.color.icon_primary))
                        iconOnlyIcon?.setColorFilter(ContextCompat.getColor(context, R.color.icon_primary))
                    }

                    ColorType.ALTERNATIVE -> {
                        // ALTERNATIVE takes its fill from card_secondary instead of a bg_*_primary
                        // colour, unlike every other colour type in this branch.
                        iconOnlyParent?.background = customDrawable(ContextCompat.getColor(context, R.color.card_secondary), 1000f.dp(), 1000f.dp(), 1000f.dp(), 1000f.dp(), rippleColor = ContextCompat.getColor(context, R.color.ripple_primary))
                        loadingProgressBar?.setProgressBarColor(ContextCompat.getColor(context, R.color.icon_primary))
                        iconOnlyIcon?.setColorFilter(ContextCompat.getColor(context, R.color.icon_primary))
                    }

                    ColorType.NEUTRAL -> {
                        iconOnlyParent?.background = customDrawable(ContextCompat.getColor(context, R.color.bg_neutral_primary), 1000f.dp(), 1000f.dp(), 1000f.dp(), 1000f.dp(), rippleColor = ContextCompat.getColor(context, R.color.ripple_primary))
                        loadingProgressBar?.setProgressBarColor(ContextCompat.getColor(context, R.color.white))
                        iconOnlyIcon?.setColorFilter(ContextCompat.getColor(context, R.color.white))
                    }
                    else -> {}
                }
            }

            // OUTLINED passes 0 as the fill colour and adds a stroke. In the usual case the
            // content colour matches the stroke colour; WARNING and ALTERNATIVE are the
            // exceptions.
            ButtonType.OUTLINED -> {
                when(colorType) {
                    ColorType.PRIMARY -> {
                        // Compared with the CONTAINED call, this one adds three positional
                        // arguments after the four 1000 dp values: true, the stroke colour and a
                        // width of 1 dp. These must stay in this order because customDrawable
                        // takes them by position here, and only ripple_primary is named.
                        iconOnlyParent?.background = customDrawable(0, 1000f.dp(), 1000f.dp(), 1000f.dp(), 1000f.dp(), true, ContextCompat.getColor(context, R.color.bg_primary_primary), 1f.dp(), rippleColor = ContextCompat.getColor(context, R.color.ripple_primary))
                        loadingProgressBar?.setProgressBarColor(ContextCompat.getColor(context, R.color.bg_primary_primary))
                        iconOnlyIcon?.setColorFilter(ContextCompat.getColor(context, R.color.bg_primary_primary))
                    }

                    ColorType.SUCCESS -> {
                        iconOnlyParent?.background = customDrawable(0, 1000f.dp(), 1000f.dp(), 1000f.dp(), 1000f.dp(), true, ContextCompat.getColor(context, R.color.bg_success_primary), 1f.dp(), rippleColor = ContextCompat.getColor(context, R.color.ripple_primary))
                        loadingProgressBar?.setProgressBarColor(ContextCompat.getColor(context, R.color.bg_success_primary))
                        iconOnlyIcon?.setColorFilter(ContextCompat.getColor(context, R.color.bg_success_primary))
                    }

                    ColorType.DANGER -> {
                        iconOnlyParent?.background = customDrawable(0, 1000f.dp(), 1000f.dp(), 1000f.dp(), 1000f.dp(), true, ContextCompat.getColor(context, R.color.bg_danger_primary), 1f.dp(), rippleColor = ContextCompat.getColor(context, R.color.ripple_primary))
                        loadingProgressBar?.setProgressBarColor(ContextCompat.getColor(context, R.color.bg_danger_primary))
                        iconOnlyIcon?.setColorFilter(ContextCompat.getColor(context, R.color.bg_danger_primary))
                    }

                    ColorType.WARNING -> {
                        iconOnlyParent?.background = customDrawable(0, 1000f.dp(), 1000f.dp(), 1000f.dp(), 1000f.dp(), true, ContextCompat.getColor(context, R.color.bg_warning_primary), 1f.dp(), rippleColor = ContextCompat.getColor(context, R.color.ripple_primary))
                        // WARNING draws its outline in bg_warning_primary but tints the icon and
                        // progress bar with icon_primary, so the content colour differs from the
                        // border colour.
                        loadingProgressBar?.setProgressBarColor(ContextCompat.getColor(context, R.color.icon_primary))
                        iconOnlyIcon?.setColorFilter(ContextCompat.getColor(context, R.color.icon_primary))
                    }

                    ColorType.DARK -> {
                        iconOnlyParent?.background = customDrawable(0, 1000f.dp(), 1000f.dp(), 1000f.dp(), 1000f.dp(), true, ContextCompat.getColor(context, R.color.bg_dark_primary), 1f.dp(), rippleColor = ContextCompat.getColor(context, R.color.ripple_primary))
                        loadingProgressBar?.setProgressBarColor(ContextCompat.getColor(context, R.color.bg_dark_primary))
                        iconOnlyIcon?.setColorFilter(ContextCompat.getColor(context, R.color.bg_dark_primary))
                    }

                    ColorType.LIGHT -> {
                        iconOnlyParent?.background = customDrawable(0, 1000f.dp(), 1000f.dp(), 1000f.dp(), 1000f.dp(), true, ContextCompat.getColor(context, R.color.bg_light_primary), 1f.dp(), rippleColor = ContextCompat.getColor(context, R.color.ripple_primary))
                        loadingProgressBar?.setProgressBarColor(ContextCompat.getColor(context, R.color.bg_light_primary))
                        iconOnlyIcon?.setColorFilter(ContextCompat.getColor(context, R.color.bg_light_primary))
                    }

                    ColorType.GRAY -> {
                        iconOnlyParent?.background = customDrawable(0, 1000f.dp(), 1000f.dp(), 1000f.dp(), 1000f.dp(), true, ContextCompat.getColor(context, R.color.bg_gray_primary), 1f.dp(), rippleColor = ContextCompat.getColor(context, R.color.ripple_primary))
                        loadingProgressBar?.setProgressBarColor(ContextCompat.getColor(context, R.color.icon_primary))
                        iconOnlyIcon?.setColorFilter(ContextCompat.getColor(context, R.color.icon_primary))
                    }

                    ColorType.ALTERNATIVE -> {
                        // ALTERNATIVE outlines with border_secondary and uses icon_primary
                        // content, so neither colour comes from a bg_*_primary entry.
                        iconOnlyParent?.background = customDrawable(0, 1000f.dp(), 1000f.dp(), 1000f.dp(), 1000f.dp(), true, ContextCompat.getColor(context, R.color.border_secondary), 1f.dp(), rippleColor = ContextCompat.getColor(context, R.color.ripple_primary))
                        loadingProgressBar?.setProgressBarColor(ContextCompat.getColor(context, R.color.icon_primary))
                        iconOnlyIcon?.setColorFilter(ContextCompat.getColor(context, R.color.icon_primary))
                    }

                    ColorType.NEUTRAL -> {
                        iconOnlyParent?.background = customDrawable(0, 1000f.dp(), 1000f.dp(), 1000f.dp(), 1000f.dp(), true, ContextCompat.getColor(context, R.color.bg_neutral_primary), 1f.dp(), rippleColor = ContextCompat.getColor(context, R.color.ripple_primary))
                        loadingProgressBar?.setProgressBarColor(ContextCompat.getColor(context, R.color.bg_neutral_primary))
                        iconOnlyIcon?.setColorFilter(ContextCompat.getColor(context, R.color.bg_neutral_primary))
                    }
                    else -> {}
                }
            }

            // TEXT keeps the same shape and ripple call as CONTAINED but with a fill of 0 and no
            // stroke, so only the icon and progress tint change with the colour type.
            ButtonType.TEXT -> {
                when(colorType) {
                    ColorType.PRIMARY -> {
                        iconOnlyParent?.background = customDrawable(0, 1000f.dp(), 1000f.dp(), 1000f.dp(), 1000f.dp(), rippleColor = ContextCompat.getColor(context, R.color.ripple_primary))
                        loadingProgressBar?.setProgressBarColor(ContextCompat.getColor(context, R.color.bg_primary_primary))
                        iconOnlyIcon?.setColorFilter(ContextCompat.getColor(context, R.color.bg_primary_primary))
                    }

                    ColorType.SUCCESS -> {
                        iconOnlyParent?.background = customDrawable(0, 1000f.dp(), 1000f.dp(), 1000f.dp(), 1000f.dp(), rippleColor = ContextCompat.getColor(context, R.color.ripple_primary))
                        loadingProgressBar?.setProgressBarColor(ContextCompat.getColor(context, R.color.bg_success_primary))
                        iconOnlyIcon?.setColorFilter(ContextCompat.getColor(context, R.color.bg_success_primary))
                    }

                    ColorType.DANGER -> {
                        iconOnlyParent?.background = customDrawable(0, 1000f.dp(), 1000f.dp(), 1000f.dp(), 1000f.dp(), rippleColor = ContextCompat.getColor(context, R.color.ripple_primary))
                        loadingProgressBar?.setProgressBarColor(ContextCompat.getColor(context, R.color.bg_danger_primary))
                        iconOnlyIcon?.setColorFilter(ContextCompat.getColor(context, R.color.bg_danger_primary))
                    }

                    ColorType.WARNING -> {
                        iconOnlyParent?.background = customDrawable(0, 1000f.dp(), 1000f.dp(), 1000f.dp(), 1000f.dp(), rippleColor = ContextCompat.getColor(context, R.color.ripple_primary))
                        // WARNING switches to bg_warning_tertiary here, whereas the OUTLINED
                        // branch uses icon_primary for its content colour.
                        loadingProgressBar?.setProgressBarColor(ContextCompat.getColor(context, R.color.bg_warning_tertiary))
                        iconOnlyIcon?.setColorFilter(ContextCompat.getColor(context, R.color.bg_warning_tertiary))
                    }

                    ColorType.DARK -> {
                        iconOnlyParent?.background = customDrawable(0, 1000f.dp(), 1000f.dp(), 1000f.dp(), 1000f.dp(), rippleColor = ContextCompat.getColor(context, R.color.ripple_primary))
                        loadingProgressBar?.setProgressBarColor(ContextCompat.getColor(context, R.color.bg_dark_primary))
                        iconOnlyIcon?.setColorFilter(ContextCompat.getColor(context, R.color.bg_dark_primary))
                    }

                    ColorType.LIGHT -> {
                        iconOnlyParent?.background = customDrawable(0, 1000f.dp(), 1000f.dp(), 1000f.dp(), 1000f.dp(), rippleColor = ContextCompat.getColor(context, R.color.ripple_primary))
                        loadingProgressBar?.setProgressBarColor(ContextCompat.getColor(context, R.color.bg_light_primary))
                        iconOnlyIcon?.setColorFilter(ContextCompat.getColor(context, R.color.bg_light_primary))
                    }

                    ColorType.GRAY -> {
                        iconOnlyParent?.background = customDrawable(0, 1000f.dp(), 1000f.dp(), 1000f.dp(), 1000f.dp(), rippleColor = ContextCompat.getColor(context, R.color.ripple_primary))
                        // GRAY uses icon_secondary in TEXT and LINK, while CONTAINED and OUTLINED
                        // use icon_primary for the same colour type.
                        loadingProgressBar?.setProgressBarColor(ContextCompat.getColor(context, R.color.icon_secondary))
                        iconOnlyIcon?.setColorFilter(ContextCompat.getColor(context, R.color.icon_secondary))
                    }

                    ColorType.ALTERNATIVE -> {
                        iconOnlyParent?.background = customDrawable(0, 1000f.dp(), 1000f.dp(), 1000f.dp(), 1000f.dp(), rippleColor = ContextCompat.getColor(context, R.color.ripple_primary))
                        loadingProgressBar?.setProgressBarColor(ContextCompat.getColor(context, R.color.icon_primary))
                        iconOnlyIcon?.setColorFilter(ContextCompat.getColor(context, R.color.icon_primary))
                    }

                    ColorType.NEUTRAL -> {
                        iconOnlyParent?.background = customDrawable(0, 1000f.dp(), 1000f.dp(), 1000f.dp(), 1000f.dp(), rippleColor = ContextCompat.getColor(context, R.color.ripple_primary))
                        loadingProgressBar?.setProgressBarColor(ContextCompat.getColor(context, R.color.bg_neutral_primary))
                        iconOnlyIcon?.setColorFilter(ContextCompat.getColor(context, R.color.bg_neutral_primary))
                    }
                    else -> {}
                }
            }

            // LINK applies exactly the same background, icon tint and progress tint as TEXT for
            // every colour type. The two types differ only in the size table chosen at the top of
            // this method.
            ButtonType.LINK -> {
                when(colorType) {
                    ColorType.PRIMARY -> {
                        iconOnlyParent?.background = customDrawable(0, 1000f.dp(), 1000f.dp(), 1000f.dp(), 1000f.dp(), rippleColor = ContextCompat.getColor(context, R.color.ripple_primary))
                        loadingProgressBar?.setProgressBarColor(ContextCompat.getColor(context, R.color.bg_primary_primary))
                        iconOnlyIcon?.setColorFilter(ContextCompat.getColor(context, R.color.bg_primary_primary))
                    }

                    ColorType.SUCCESS -> {
                        iconOnlyParent?.background = customDrawable(0, 1000f.dp(), 1000f.dp(), 1000f.dp(), 1000f.dp(), rippleColor = ContextCompat.getColor(context, R.color.ripple_primary))
                        loadingProgressBar?.setProgressBarColor(ContextCompat.getColor(context, R.color.bg_success_primary))
                        iconOnlyIcon?.setColorFilter(ContextCompat.getColor(context, R.color.bg_success_primary))
                    }

                    ColorType.DANGER -> {
                        iconOnlyParent?.background = customDrawable(0, 1000f.dp(), 1000f.dp(), 1000f.dp(), 1000f.dp(), rippleColor = ContextCompat.getColor(context, R.color.ripple_primary))
                        loadingProgressBar?.setProgressBarColor(ContextCompat.getColor(context, R.color.bg_danger_primary))
                        iconOnlyIcon?.setColorFilter(ContextCompat.getColor(context, R.color.bg_danger_primary))
                    }

                    ColorType.WARNING -> {
                        iconOnlyParent?.background = customDrawable(0, 1000f.dp(), 1000f.dp(), 1000f.dp(), 1000f.dp(), rippleColor = ContextCompat.getColor(context, R.color.ripple_primary))
                        loadingProgressBar?.setProgressBarColor(ContextCompat.getColor(context, R.color.bg_warning_tertiary))
                        iconOnlyIcon?.setColorFilter(ContextCompat.getColor(context, R.color.bg_warning_tertiary))
                    }

                    ColorType.DARK -> {
                        iconOnlyParent?.background = customDrawable(0, 1000f.dp(), 1000f.dp(), 1000f.dp(), 1000f.dp(), rippleColor = ContextCompat.getColor(context, R.color.ripple_primary))
                        loadingProgressBar?.setProgressBarColor(ContextCompat.getColor(context, R.color.bg_dark_primary))
                        iconOnlyIcon?.setColorFilter(ContextCompat.getColor(context, R.color.bg_dark_primary))
                    }

                    ColorType.LIGHT -> {
                        iconOnlyParent?.background = customDrawable(0, 1000f.dp(), 1000f.dp(), 1000f.dp(), 1000f.dp(), rippleColor = ContextCompat.getColor(context, R.color.ripple_primary))
                        loadingProgressBar?.setProgressBarColor(ContextCompat.getColor(context, R.color.bg_light_primary))
                        iconOnlyIcon?.setColorFilter(ContextCompat.getColor(context, R.color.bg_light_primary))
                    }

                    ColorType.GRAY -> {
                        iconOnlyParent?.background = customDrawable(0, 1000f.dp(), 1000f.dp(), 1000f.dp(), 1000f.dp(), rippleColor = ContextCompat.getColor(context, R.color.ripple_primary))
                        loadingProgressBar?.setProgressBarColor(ContextCompat.getColor(context, R.color.icon_secondary))
                        iconOnlyIcon?.setColorFilter(ContextCompat.getColor(context, R.color.icon_secondary))
                    }

                    ColorType.ALTERNATIVE -> {
                        iconOnlyParent?.background = customDrawable(0, 1000f.dp(), 1000f.dp(), 1000f.dp(), 1000f.dp(), rippleColor = ContextCompat.getColor(context, R.color.ripple_primary))
                        loadingProgressBar?.setProgressBarColor(ContextCompat.getColor(context, R.color.icon_primary))
                        iconOnlyIcon?.setColorFilter(ContextCompat.getColor(context, R.color.icon_primary))
                    }

                    ColorType.NEUTRAL -> {
                        iconOnlyParent?.background = customDrawable(0, 1000f.dp(), 1000f.dp(), 1000f.dp(), 1000f.dp(), rippleColor = ContextCompat.getColor(context, R.color.ripple_primary))
                        loadingProgressBar?.setProgressBarColor(ContextCompat.getColor(context, R.color.bg_neutral_primary))
                        iconOnlyIcon?.setColorFilter(ContextCompat.getColor(context, R.color.bg_neutral_primary))
                    }
                    else -> {}
                }
            }
        }
    }
    /**
     * Sets the enabled flag on this FrameLayout and reflects it only through the container's
     * alpha. Children keep their own enabled state, and nothing in setupBackground reads this
     * flag, so restyling later keeps whatever alpha was last set here.
     */
    fun setButtonEnable(enable: Boolean) {
        isEnabled = enable

        // The value just assigned is read back, so passing false gives 0.35 alpha and passing true
        // restores 1.
        if (isEnabled)
            iconOnlyParent?.alpha = 1f
        else
            iconOnlyParent?.alpha = 0.35f
    }
    /**
     * This is the only public route into setupBackground, so it restyles from all three current
     * enum values, not just colorType. Assigning buttonType or sizeType directly has no visible
     * effect until the next call here.
     */
    fun setButtonColorType(customColorType: ColorType) {
        colorType = customColorType
        setupBackground()
    }
    /**
     * Replaces the icon's drawable without reapplying the tint. The colour filter set in
     * setupBackground belongs to the image view, so it applies to the new drawable as well.
     */
    fun setButtonIcon(icon: Drawable) {
        iconOnlyIcon?.setImageDrawable(icon)
    }
    /**
     * Resource-ID overload of the same operation; the argument is passed straight to
     * setImageResource.
     */
    fun setButtonIcon(icon: Int) {
        iconOnlyIcon?.setImageResource(icon)
    }
    /**
     * Order matters here. The children must be looked up before setupBackground touches them, and
     * the three enums must be read before setupBackground picks branches from them. The enabled
     * state is applied last, after the background is in place.
     */
    private fun setupView(context: Context, attrs: AttributeSet? = null) {

        // Passing this as the root attaches the inflated layout as children of this FrameLayout,
        // and the returned view is that root. The findViewById calls below therefore search this
        // view's own children.
        val view  = inflate(context, R.layout.component_only_icon_button, this)
        // Reads the attributes declared for this component from the XML tag. The returned
        // TypedArray has to be released with recycle once all values have been read, which happens
        // at the end of this method.
        val array = context.obtainStyledAttributes(attrs, R.styleable.IconOnlyButtonComponent)

        // parent
        this.iconOnlyParent     = view.findViewById(R.id.IOBU_iconOnlyParent)
        // Both lookups depend on IDs in the inflated layout. If an ID is missing, the field is
        // left null and every ?. call on it in this class quietly does nothing.
        this.iconOnlyIcon       = view.findViewById(R.id.IOBU_iconOnlyIcon)
        this.loadingProgressBar = view.findViewById(R.id.IOBU_loadingProgressBar)

        // styleable
        this.buttonType         = ButtonType.values()[array.getInt(R.styleable.IconOnlyButtonComponent_IOBU_type, 0)]
        // Each enum is picked by ordinal: the attribute's integer indexes into values(). The XML
        // values must therefore follow the enum declaration order, and reordering the constants
        // changes what existing layouts show. An index at or past the array's size throws
        // ArrayIndexOutOfBoundsException. When the attribute is absent, index 0 is used, meaning
        // whichever constant is declared first, not necessarily the field's declared default.
        this.colorType          = ColorType.values()[array.getInt(R.styleable.IconOnlyButtonComponent_IOBU_color, 0)]
        // The same ordinal rule applies to sizeType. For example, an attribute value of 2 selects
        // the third SizeType constant in declaration order.
        this.sizeType           = SizeType.values()[array.getInt(R.styleable.IconOnlyButtonComponent_IOBU_size, 0)]


        // icon
        if (array.hasValue(R.styleable.IconOnlyButtonComponent_IOBU_icon)) {
            // The icon is set only when the attribute is present, so a button without it keeps
            // whatever drawable the inflated layout gives the image view. It is set before
            // setupBackground, and the tint applied there affects it either way.
            iconOnlyIcon?.setImageDrawable(array.getDrawable(R.styleable.IconOnlyButtonComponent_IOBU_icon))
        }

        // background style
        setupBackground()

        // enable
        setButtonEnable(array.getBoolean(R.styleable.IconOnlyButtonComponent_IOBU_enable, true))




        // Called once every attribute has been read, including the enabled flag just above.
        // Reading from the array after this point is not allowed, so any new attribute must be
        // read before this line.
        array.recycle()
    }
    // -------------------------------------------------------------------------------------------- end-init view
}
