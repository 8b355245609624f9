/*
 * Builds a composite button by inflating the component_button layout into itself, reading type,
 * color, size, icons, title and enabled state from XML attributes, and keeping the inflated child
 * views in public fields. All look and feel comes from setupBackground. It first sizes padding,
 * icons, spaces, progress bar and text from buttonType and sizeType. It then paints the parent's
 * background and tints the icons, title and progress bar from colorSelectorColorType, buttonType
 * and colorType, or from customColor. The color and type setters store their inputs in those
 * fields and rerun setupBackground, so the fields are the shared state, and setupBackground only
 * has effect after setupView has found the child views. Loading and enabled states are kept apart:
 * they change only visibility or alpha, which setupBackground never touches.
 */
package ir.bridavex.standardcomponent.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.Space
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.constants.ButtonType
import ir.bridavex.standardcomponent.constants.ColorSelectorColorType
import ir.bridavex.standardcomponent.constants.ColorType
import ir.bridavex.standardcomponent.constants.SizeType
import ir.bridavex.standardcomponent.utils.customDrawable
import ir.bridavex.standardcomponent.utils.dp
import ir.bridavex.standardcomponent.utils.gone
import ir.bridavex.standardcomponent.utils.invisible
import ir.bridavex.standardcomponent.utils.orDefault
import ir.bridavex.standardcomponent.utils.textColorBasedOnBackgroundColor
import ir.bridavex.standardcomponent.utils.visible

class ButtonComponent @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    /**
     * Chooses which coloring branch setupBackground runs. COLOR_TYPE uses the fixed resource
     * palette keyed by colorType, and CUSTOM_COLOR uses customColor. setupView never reads this
     * from attributes, so a button declared in XML always starts on COLOR_TYPE until
     * setButtonColorType changes it.
     */
    var colorSelectorColorType: ColorSelectorColorType = ColorSelectorColorType.COLOR_TYPE
    /**
     * A color int consulted only when colorSelectorColorType is CUSTOM_COLOR. When it is null,
     * setupBackground falls back to the bg_neutral_primary resource color. Under COLOR_TYPE the
     * value is ignored even if it is set, so it must be paired with CUSTOM_COLOR to have any
     * effect.
     */
    var customColor: Int? = null
    /**
     * The palette entry for the COLOR_TYPE branch. setupView always overwrites this initializer
     * during construction with the constant at the ordinal given by BU_color, or at ordinal 0 when
     * the attribute is absent.
     */
    var colorType: ColorType = ColorType.PRIMARY
    /**
     * Selects CONTAINED, OUTLINED, TEXT or LINK styling. LINK is also special in the sizing pass,
     * where it drops padding and uses a larger X_LARGE text size. setupView always replaces this
     * initializer with the BU_type ordinal, or with ordinal 0 when the attribute is absent.
     */
    var buttonType: ButtonType = ButtonType.CONTAINED
    /**
     * Drives padding, icon size, space width and text size in setupBackground. No setter exists
     * for it, so assigning it directly only takes effect on the next setupBackground run, which is
     * triggered by setButtonColorType or setButtonButtonType.
     */
    var sizeType: SizeType = SizeType.BASE
    /**
     * Holds the BU_parent view found in setupView. setupBackground writes its padding and
     * background, and setButtonEnable writes its alpha. Inside this class the name parent resolves
     * to this field, which is why it is used with null-safe calls and RelativeLayoutComponent
     * members.
     */
    var parent: RelativeLayoutComponent? = null
    /**
     * Holds the BU_detailParent view. showButtonLoading toggles it against loadingProgressBar so
     * that only one of them is visible at a time.
     */
    var detailParent: LinearLayoutComponent? = null
    /**
     * The start-side icon. setupView applies gone() to it when no BU_leftIcon attribute is given,
     * and setLeftIcon makes it visible again. setupBackground sizes and tints it on every run
     * whether or not it is shown.
     */
    var leftIcon: AppCompatImageView? = null
    /**
     * The Space beside the left icon. setupBackground sets its width to dp(4) for X_SMALL and
     * dp(8) for every other size, and setLeftSpace also sets it, so whichever of the two ran last
     * decides the final width.
     */
    var leftSpace: Space? = null
    /**
     * The end-side icon, handled like leftIcon: setupView applies gone() when BU_rightIcon is
     * absent, setRightIcon shows it, and setupBackground always sizes and tints it.
     */
    var rightIcon: AppCompatImageView? = null
    /**
     * The Space beside the right icon. Its width follows the same rule as leftSpace:
     * setupBackground and setRightSpace both write it, and the later call wins.
     */
    var rightSpace: Space? = null
    /**
     * The title view. setupView fills it from BU_titleText. setupBackground sets its text size in
     * sp and its text color, and setButtonTitle changes only its text.
     */
    var titleText: TextView? = null
    /**
     * The BU_loadingProgressBar view. setupBackground gives it the same square size as the icons
     * and the same color as the icons, and showButtonLoading makes it visible in place of
     * detailParent.
     */
    var loadingProgressBar: ProgressBarComponent? = null
    /**
     * Mirrors the last argument passed to setButtonEnable. Assigning it directly does not change
     * the alpha of parent, so callers should go through setButtonEnable to keep the flag and the
     * look in step.
     */
    var buttonIsEnable = true
    /**
     * Mirrors the last argument passed to showButtonLoading. Writing it directly does not swap the
     * visibility of detailParent and the progress bar.
     */
    var showLoading = false
    var iconOnly = false

    /**
     * Kotlin runs property initializers and init blocks in textual order. Every field above is
     * therefore assigned its default first, and setupView then overwrites the fields it reads from
     * attributes. A field declared below this block would have its initializer run after setupView
     * and would silently reset whatever setupView had stored in it.
     */
    init {
        setupView(context, attrs)
    }

    /**
     * Recomputes the whole appearance from the current field values in two independent passes. The
     * sizing pass sets padding, icon and progress size, space widths and text size from buttonType
     * and sizeType. The coloring pass sets the background and content tints from
     * colorSelectorColorType, buttonType and colorType. Each run overwrites space widths set
     * through setLeftSpace or setRightSpace and any padding applied from outside. Every view
     * access is null-safe, so a call made before setupView has found the views changes nothing.
     */
    private fun setupBackground() {
        /**
         * link size type
         */
        if (buttonType == ButtonType.LINK) {
            // LINK buttons get zero padding on all four sides, while the else branch sets padding
            // that depends on size. Because every run recomputes padding, switching from LINK back
            // to another type restores the sized padding.
            parent?.setPadding(
                0,
                0,
                0,
                0
            )
            // The sizing table for LINK is as follows. X_SMALL and SMALL use dp(16) icons and 12sp
            // text. BASE uses dp(16) icons and 14sp text. LARGE uses dp(20) icons and 14sp text.
            // X_LARGE uses dp(20) icons and 16sp text, the only 16sp case in the class. Any
            // SizeType constant not listed falls into else and leaves the sizes as they were.
            when (sizeType) {
                SizeType.X_SMALL -> {
                    // Each view's layoutParams are read, mutated and then assigned back. Assigning
                    // layoutParams makes the view request a new layout, which mutating the
                    // existing object alone would not do. The same read, mutate and write pattern
                    // repeats for every view in every branch.
                    val progressParams = loadingProgressBar?.layoutParams
                    // The progress bar gets the same square size as the icons in every branch, so
                    // the spinner that showButtonLoading reveals matches the icon size for that
                    // sizeType.
                    progressParams?.width = dp(16)
                    progressParams?.height = dp(16)
                    loadingProgressBar?.layoutParams = progressParams
                    val leftIconParams = leftIcon?.layoutParams
                    leftIconParams?.width = dp(16)
                    leftIconParams?.height = dp(16)
                    leftIcon?.layoutParams = leftIconParams
                    val rightIconParams = rightIcon?.layoutParams
                    rightIconParams?.width = dp(16)
                    rightIconParams?.height = dp(16)
                    rightIcon?.layoutParams = rightIconParams
                    // COMPLEX_UNIT_SP scales the size by the user's font-scale setting. At a font
                    // scale of 1.3, for example, this 12sp title renders as large as 15.6sp would
                    // at scale 1.0.
                    titleText?.setTextSize(
                        TypedValue.COMPLEX_UNIT_SP,
                        12F
                    )
                    // X_SMALL is the only size whose spaces use dp(4). Every other size uses dp(8)
                    // on both sides.
                    val leftSpaceParams = leftSpace?.layoutParams
                    leftSpaceParams?.width = dp(4)
                    leftSpace?.layoutParams = leftSpaceParams
                    val rightSpaceParams = rightSpace?.layoutParams
                    rightSpaceParams?.width = dp(4)
                    rightSpace?.layoutParams = rightSpaceParams
                }
                // SMALL matches X_SMALL in icon size and text size, and differs only in using
                // dp(8) spaces instead of dp(4).
                SizeType.SMALL -> {
                    val progressParams = loadingProgressBar?.layoutParams
                    progressParams?.width = dp(16)
                    progressParams?.height = dp(16)
                    loadingProgressBar?.layoutParams = progressParams
                    val leftIconParams = leftIcon?.layoutParams
                    leftIconParams?.width = dp(16)
                    leftIconParams?.height = dp(16)
                    leftIcon?.layoutParams = leftIconParams
                    val rightIconParams = rightIcon?.layoutParams
                    rightIconParams?.width = dp(16)
                    rightIconParams?.height = dp(16)
                    rightIcon?.layoutParams = rightIconParams
                    titleText?.setTextSize(
                        TypedValue.COMPLEX_UNIT_SP,
                        12F
                    )
                    val leftSpaceParams = leftSpace?.layoutParams
                    leftSpaceParams?.width = dp(8)
                    leftSpace?.layoutParams = leftSpaceParams
                    val rightSpaceParams = rightSpace?.layoutParams
                    rightSpaceParams?.width = dp(8)
                    rightSpace?.layoutParams = rightSpaceParams
                }
                // BASE differs from SMALL only in its 14sp title. Icons, progress bar and spaces
                // stay the same.
                SizeType.BASE -> {
                    val progressParams = loadingProgressBar?.layoutParams
                    progressParams?.width = dp(16)
                    progressParams?.height = dp(16)
                    loadingProgressBar?.layoutParams = progressParams
                    val leftIconParams = leftIcon?.layoutParams
                    leftIconParams?.width = dp(16)
                    leftIconParams?.height = dp(16)
                    leftIcon?.layoutParams = leftIconParams
                    val rightIconParams = rightIcon?.layoutParams
                    rightIconParams?.width = dp(16)
                    rightIconParams?.height = dp(16)
                    rightIcon?.layoutParams = rightIconParams
                    titleText?.setTextSize(
                        TypedValue.COMPLEX_UNIT_SP,
                        14F
                    )
                    val leftSpaceParams = leftSpace?.layoutParams
                    leftSpaceParams?.width = dp(8)
                    leftSpace?.layoutParams = leftSpaceParams
                    val rightSpaceParams = rightSpace?.layoutParams
                    rightSpaceParams?.width = dp(8)
                    rightSpace?.layoutParams = rightSpaceParams
                }
                // LARGE steps the icons and progress bar up to dp(20) and keeps the 14sp title
                // that BASE uses.
                SizeType.LARGE -> {
                    val progressParams = loadingProgressBar?.layoutParams
                    progressParams?.width = dp(20)
                    progressParams?.height = dp(20)
                    loadingProgressBar?.layoutParams = progressParams
                    val leftIconParams = leftIcon?.layoutParams
                    leftIconParams?.width = dp(20)
                    leftIconParams?.height = dp(20)
                    leftIcon?.layoutParams = leftIconParams
                    val rightIconParams = rightIcon?.layoutParams
                    rightIconParams?.width = dp(20)
                    rightIconParams?.height = dp(20)
                    rightIcon?.layoutParams = rightIconParams
                    titleText?.setTextSize(
                        TypedValue.COMPLEX_UNIT_SP,
                        14F
                    )
                    val leftSpaceParams = leftSpace?.layoutParams
                    leftSpaceParams?.width = dp(8)
                    leftSpace?.layoutParams = leftSpaceParams
                    val rightSpaceParams = rightSpace?.layoutParams
                    rightSpaceParams?.width = dp(8)
                    rightSpace?.layoutParams = rightSpaceParams
                }
                SizeType.X_LARGE -> {
                    val progressParams = loadingProgressBar?.layoutParams
                    progressParams?.width = dp(20)
                    progressParams?.height = dp(20)
                    loadingProgressBar?.layoutParams = progressParams
                    val leftIconParams = leftIcon?.layoutParams
                    leftIconParams?.width = dp(20)
                    leftIconParams?.height = dp(20)
                    leftIcon?.layoutParams = leftIconParams
                    val rightIconParams = rightIcon?.layoutParams
                    rightIconParams?.width = dp(20)
                    rightIconParams?.height = dp(20)
                    rightIcon?.layoutParams = rightIconParams
                    // An X_LARGE LINK gets a 16sp title, while the non-link X_LARGE branch below
                    // stays at 14sp. This is the only place where the two tables differ apart from
                    // padding.
                    titleText?.setTextSize(
                        TypedValue.COMPLEX_UNIT_SP,
                        16F
                    )
                    val leftSpaceParams = leftSpace?.layoutParams
                    leftSpaceParams?.width = dp(8)
                    leftSpace?.layoutParams = leftSpaceParams
                    val rightSpaceParams = rightSpace?.layoutParams
                    rightSpaceParams?.width = dp(8)
                    rightSpace?.layoutParams = rightSpaceParams
                }
                else -> {}
            }
        } else {
            // The sizing table for the other button types uses the same icon, progress and space
            // values as LINK and adds padding on parent. The horizontal and vertical padding pairs
            // are 4 and 3 for X_SMALL, 8 and 7 for SMALL, 18 and 9 for BASE, 20 and 13 for LARGE,
            // and 24 and 16 for X_LARGE.
            when (sizeType) {
                SizeType.X_SMALL -> {
                    // setPadding takes its arguments in left, top, right, bottom order, so the
                    // first and third values are horizontal and the second and fourth are
                    // vertical. Here the horizontal padding is dp(4) and the vertical padding is
                    // dp(3).
                    parent?.setPadding(
                        dp(4),
                        dp(3),
                        dp(4),
                        dp(3)
                    )
                    // This branch applies the same dp(16) progress and icon size as the LINK
                    // X_SMALL branch. Within each size, only the padding call above and the
                    // X_LARGE text size separate link styling from the other types.
                    val progressParams = loadingProgressBar?.layoutParams
                    progressParams?.width = dp(16)
                    progressParams?.height = dp(16)
                    loadingProgressBar?.layoutParams = progressParams
                    val leftIconParams = leftIcon?.layoutParams
                    leftIconParams?.width = dp(16)
                    leftIconParams?.height = dp(16)
                    leftIcon?.layoutParams = leftIconParams
                    val rightIconParams = rightIcon?.layoutParams
                    rightIconParams?.width = dp(16)
                    rightIconParams?.height = dp(16)
                    rightIcon?.layoutParams = rightIconParams
                    titleText?.setTextSize(
                        TypedValue.COMPLEX_UNIT_SP,
                        12F
                    )
                    val leftSpaceParams = leftSpace?.layoutParams
                    leftSpaceParams?.width = dp(4)
                    leftSpace?.layoutParams = leftSpaceParams
                    val rightSpaceParams = rightSpace?.layoutParams
                    rightSpaceParams?.width = dp(4)
                    rightSpace?.layoutParams = rightSpaceParams
                }
                SizeType.SMALL -> {
                    // SMALL adds dp(8) of horizontal and dp(7) of vertical padding around the
                    // content.
                    parent?.setPadding(
                        dp(8),
                        dp(7),
                        dp(8),
                        dp(7)
                    )
                    val progressParams = loadingProgressBar?.layoutParams
                    progressParams?.width = dp(16)
                    progressParams?.height = dp(16)
                    loadingProgressBar?.layoutParams = progressParams
                    val leftIconParams = leftIcon?.layoutParams
                    leftIconParams?.width = dp(16)
                    leftIconParams?.height = dp(16)
                    leftIcon?.layoutParams = leftIconParams
                    val rightIconParams = rightIcon?.layoutParams
                    rightIconParams?.width = dp(16)
                    rightIconParams?.height = dp(16)
                    rightIcon?.layoutParams = rightIconParams
                    titleText?.setTextSize(
                        TypedValue.COMPLEX_UNIT_SP,
                        12F
                    )
                    val leftSpaceParams = leftSpace?.layoutParams
                    leftSpaceParams?.width = dp(8)
                    leftSpace?.layoutParams = leftSpaceParams
                    val rightSpaceParams = rightSpace?.layoutParams
                    rightSpaceParams?.width = dp(8)
                    rightSpace?.layoutParams = rightSpaceParams
                }
                SizeType.BASE -> {
                    // BASE uses dp(18) of horizontal and dp(9) of vertical padding. BASE is the
                    // field initializer, but setupView replaces it with the attribute ordinal
                    // before this runs.
                    parent?.setPadding(
                        dp(18),
                        dp(9),
                        dp(18),
                        dp(9)
                    )
                    val progressParams = loadingProgressBar?.layoutParams
                    progressParams?.width = dp(16)
                    progressParams?.height = dp(16)
                    loadingProgressBar?.layoutParams = progressParams
                    val leftIconParams = leftIcon?.layoutParams
                    leftIconParams?.width = dp(16)
                    leftIconParams?.height = dp(16)
                    leftIcon?.layoutParams = leftIconParams
                    val rightIconParams = rightIcon?.layoutParams
                    rightIconParams?.width = dp(16)
                    rightIconParams?.height = dp(16)
                    rightIcon?.layoutParams = rightIconParams
                    titleText?.setTextSize(
                        TypedValue.COMPLEX_UNIT_SP,
                        14F
                    )
                    val leftSpaceParams = leftSpace?.layoutParams
                    leftSpaceParams?.width = dp(8)
                    leftSpace?.layoutParams = leftSpaceParams
                    val rightSpaceParams = rightSpace?.layoutParams
                    rightSpaceParams?.width = dp(8)
                    rightSpace?.layoutParams = rightSpaceParams
                }
                SizeType.LARGE -> {
                    // LARGE uses dp(20) of horizontal and dp(13) of vertical padding, with the
                    // dp(20) icon size set next.
                    parent?.setPadding(
                        dp(20),
                        dp(13),
                        dp(20),
                        dp(13)
                    )
                    val progressParams = loadingProgressBar?.layoutParams
                    progressParams?.width = dp(20)
                    progressParams?.height = dp(20)
                    loadingProgressBar?.layoutParams = progressParams
                    val leftIconParams = leftIcon?.layoutParams
                    leftIconParams?.width = dp(20)
                    leftIconParams?.height = dp(20)
                    leftIcon?.layoutParams = leftIconParams
                    val rightIconParams = rightIcon?.layoutParams
                    rightIconParams?.width = dp(20)
                    rightIconParams?.height = dp(20)
                    rightIcon?.layoutParams = rightIconParams
                    titleText?.setTextSize(
                        TypedValue.COMPLEX_UNIT_SP,
                        14F
                    )
                    val leftSpaceParams = leftSpace?.layoutParams
                    leftSpaceParams?.width = dp(8)
                    leftSpace?.layoutParams = leftSpaceParams
                    val rightSpaceParams = rightSpace?.layoutParams
                    rightSpaceParams?.width = dp(8)
                    rightSpace?.layoutParams = rightSpaceParams
                }
                SizeType.X_LARGE -> {
                    // X_LARGE has the widest padding, dp(24) horizontal and dp(16) vertical, and
                    // keeps the same dp(20) icons as LARGE.
                    parent?.setPadding(
                        dp(24),
                        dp(16),
                        dp(24),
                        dp(16)
                    )
                    val progressParams = loadingProgressBar?.layoutParams
                    progressParams?.width = dp(20)
                    progressParams?.height = dp(20)
                    loadingProgressBar?.layoutParams = progressParams
                    val leftIconParams = leftIcon?.layoutParams
                    leftIconParams?.width = dp(20)
                    leftIconParams?.height = dp(20)
                    leftIcon?.layoutParams = leftIconParams
                    val rightIconParams = rightIcon?.layoutParams
                    rightIconParams?.width = dp(20)
                    rightIconParams?.height = dp(20)
                    rightIcon?.layoutParams = rightIconParams
                    // Outside LINK, X_LARGE keeps the 14sp title, so LARGE and X_LARGE differ only
                    // in padding.
                    titleText?.setTextSize(
                        TypedValue.COMPLEX_UNIT_SP,
                        14F
                    )
                    val leftSpaceParams = leftSpace?.layoutParams
                    leftSpaceParams?.width = dp(8)
                    leftSpace?.layoutParams = leftSpaceParams
                    val rightSpaceParams = rightSpace?.layoutParams
                    rightSpaceParams?.width = dp(8)
                    rightSpace?.layoutParams = rightSpaceParams
                }
                else -> {}
            }
        }
        // The coloring pass does not depend on the sizing pass. Every leaf assigns a new drawable
        // from customDrawable to parent's background, with all four corners at dp(8f) and
        // ripple_primary as the ripple color. It then tints loadingProgressBar, both icons and the
        // title. Any selector, type or color constant not matched falls into an empty else and
        // keeps the previous background and tints.
        when (colorSelectorColorType) {
            ColorSelectorColorType.COLOR_TYPE -> {
                // COLOR_TYPE: the background and content colors come only from color resources
                // selected by buttonType and colorType. customColor is not read anywhere in this
                // branch.
                when (buttonType) {
                    /**
                     * contained button type
                     */
                    ButtonType.CONTAINED -> {
                        // CONTAINED fills the background with the colorType's bg_*_primary color,
                        // or with card_secondary for ALTERNATIVE. The content is white on PRIMARY,
                        // SUCCESS, DANGER, DARK and NEUTRAL, and black on WARNING and LIGHT. GRAY
                        // and ALTERNATIVE use icon_primary for the icons and spinner and
                        // text_primary for the title.
                        when (colorType) {
                            ColorType.PRIMARY -> {
                                // The corners are passed one by one to customDrawable. All four
                                // are dp(8f) in every branch, so changing the rounding means
                                // editing each call.
                                parent?.background = (customDrawable(
                                    bgColor = ContextCompat.getColor(context, R.color.bg_primary_primary),
                                    topStart = dp(8f),
                                    topEnd = dp(8f),
                                    bottomEnd = dp(8f),
                                    bottomStart = dp(8f),
                                    rippleColor = ContextCompat.getColor(context, R.color.ripple_primary)
                                ))
                                // In every contained branch the progress bar color equals the icon
                                // color, so the spinner shown during loading matches the content
                                // that showButtonLoading hides.
                                loadingProgressBar?.setProgressBarColor(
                                    ContextCompat.getColor(
                                        context, R.color.white
                                    )
                                )
                                // ImageView.setColorFilter with a plain color int uses SRC_ATOP
                                // mode, so the whole icon shape is recolored whatever colors its
                                // drawable had.
                                leftIcon?.setColorFilter(ContextCompat.getColor(context, R.color.white))
                                rightIcon?.setColorFilter(ContextCompat.getColor(context, R.color.white))
                                titleText?.setTextColor(ContextCompat.getColor(context, R.color.white))
                            }
                            ColorType.SUCCESS -> {
                                parent?.background = (customDrawable(
                                    bgColor = ContextCompat.getColor(context, R.color.bg_success_primary),
                                    topStart = dp(8f),
                                    topEnd = dp(8f),
                                    bottomEnd = dp(8f),
                                    bottomStart = dp(8f),
                                    rippleColor = ContextCompat.getColor(context, R.color.ripple_primary)
                                ))
                                loadingProgressBar?.setProgressBarColor(
                                    ContextCompat.getColor(
                                        context, R.color.white
                                    )
                                )
                                leftIcon?.setColorFilter(ContextCompat.getColor(context, R.color.white))
                                rightIcon?.setColorFilter(ContextCompat.getColor(context, R.color.white))
                                titleText?.setTextColor(ContextCompat.getColor(context, R.color.white))
                            }
                            ColorType.DANGER -> {
                                parent?.background = (customDrawable(
                                    bgColor = ContextCompat.getColor(context, R.color.bg_danger_primary),
                                    topStart = dp(8f),
                                    topEnd = dp(8f),
                                    bottomEnd = dp(8f),
                                    bottomStart = dp(8f),
                                    rippleColor = ContextCompat.getColor(context, R.color.ripple_primary)
                                ))
                                loadingProgressBar?.setProgressBarColor(
                                    ContextCompat.getColor(
                                        context, R.color.white
                                    )
                                )
                                leftIcon?.setColorFilter(ContextCompat.getColor(context, R.color.white))
                                rightIcon?.setColorFilter(ContextCompat.getColor(context, R.color.white))
                                titleText?.setTextColor(ContextCompat.getColor(context, R.color.white))
                            }
                            ColorType.WARNING -> {
                                parent?.background = (customDrawable(
                                    bgColor = ContextCompat.getColor(context, R.color.bg_warning_primary),
                                    topStart = dp(8f),
                                    topEnd = dp(8f),
                                    bottomEnd = dp(8f),
                                    bottomStart = dp(8f),
                                    rippleColor = ContextCompat.getColor(context, R.color.ripple_primary)
                                ))
                                // WARNING is the first contained case with black content instead
                                // of white. The spinner, both icons and the title all switch to
                                // R.color.black together.
                                loadingProgressBar?.setProgressBarColor(
                                    ContextCompat.getColor(
                                        context, R.color.black
                                    )
                                )
                                leftIcon?.setColorFilter(ContextCompat.getColor(context, R.color.black))
                                rightIcon?.setColorFilter(ContextCompat.getColor(context, R.color.black))
                                titleText?.setTextColor(ContextCompat.getColor(context, R.color.black))
                            }
                            ColorType.DARK -> {
                                parent?.background = (customDrawable(
                                    bgColor = ContextCompat.getColor(context, R.color.bg_dark_primary),
                                    topStart = dp(8f),
                                    topEnd = dp(8f),
                                    bottomEnd = dp(8f),
                                    bottomStart = dp(8f),
                                    rippleColor = ContextCompat.getColor(context, R.color.ripple_primary)
                                ))
                                loadingProgressBar?.setProgressBarColor(
                                    ContextCompat.getColor(
                                        context, R.color.white
                                    )
                                )
                                leftIcon?.setColorFilter(ContextCompat.getColor(context, R.color.white))
                                rightIcon?.setColorFilter(ContextCompat.getColor(context, R.color.white))
                                titleText?.setTextColor(ContextCompat.getColor(context, R.color.white))
                            }
                            // LIGHT also uses black content on its bg_light_primary fill, like
                            // WARNING.
                            ColorType.LIGHT -> {
                                parent?.background = (customDrawable(
                                    bgColor = ContextCompat.getColor(context, R.color.bg_light_primary),
                                    topStart = dp(8f),
                                    topEnd = dp(8f),
                                    bottomEnd = dp(8f),
                                    bottomStart = dp(8f),
                                    rippleColor = ContextCompat.getColor(context, R.color.ripple_primary)
                                ))
                                loadingProgressBar?.setProgressBarColor(
                                    ContextCompat.getColor(
                                        context, R.color.black
                                    )
                                )
                                leftIcon?.setColorFilter(ContextCompat.getColor(context, R.color.black))
                                rightIcon?.setColorFilter(ContextCompat.getColor(context, R.color.black))
                                titleText?.setTextColor(ContextCompat.getColor(context, R.color.black))
                            }
                            ColorType.GRAY -> {
                                parent?.background = (customDrawable(
                                    bgColor = ContextCompat.getColor(context, R.color.bg_gray_primary),
                                    topStart = dp(8f),
                                    topEnd = dp(8f),
                                    bottomEnd = dp(8f),
                                    bottomStart = dp(8f),
                                    rippleColor = ContextCompat.getColor(context, R.color.ripple_primary)
                                ))
                                // GRAY takes its icon and spinner color from icon_primary but its
                                // title color from text_primary, so icons and title may differ
                                // here. The white and black cases use a single color for all of
                                // them.
                                loadingProgressBar?.setProgressBarColor(
                                    ContextCompat.getColor(
                                        context, R.color.icon_primary
                                    )
                                )
                                leftIcon?.setColorFilter(ContextCompat.getColor(context, R.color.icon_primary))
                                rightIcon?.setColorFilter(ContextCompat.getColor(context, R.color.icon_primary))
                                titleText?.setTextColor(ContextCompat.getColor(context, R.color.text_primary))
                            }
                            ColorType.ALTERNATIVE -> {
                                // ALTERNATIVE is the one contained case whose fill does not come
                                // from a bg_* resource. It uses card_secondary, with the same
                                // icon_primary and text_primary content split as GRAY.
                                parent?.background = (customDrawable(
                                    bgColor = ContextCompat.getColor(context, R.color.card_secondary),
                                    topStart = dp(8f),
                                    topEnd = dp(8f),
                                    bottomEnd = dp(8f),
                                    bottomStart = dp(8f),
                                    rippleColor = ContextCompat.getColor(context, R.color.ripple_primary)
                                ))
                                loadingProgressBar?.setProgressBarColor(
                                    ContextCompat.getColor(
                                        context, R.color.icon_primary
                                    )
                                )
                                leftIcon?.setColorFilter(ContextCompat.getColor(context, R.color.icon_primary))
                                rightIcon?.setColorFilter(ContextCompat.getColor(context, R.color.icon_primary))
                                titleText?.setTextColor(ContextCompat.getColor(context, R.color.text_primary))
                            }
                            ColorType.NEUTRAL -> {
                                parent?.background = (customDrawable(
                                    bgColor = ContextCompat.getColor(context, R.color.bg_neutral_primary),
                                    topStart = dp(8f),
                                    topEnd = dp(8f),
                                    bottomEnd = dp(8f),
                                    bottomStart = dp(8f),
                                    rippleColor = ContextCompat.getColor(context, R.color.ripple_primary)
                                ))
                                loadingProgressBar?.setProgressBarColor(
                                    ContextCompat.getColor(
                                        context, R.color.white
                                    )
                                )
                                leftIcon?.setColorFilter(ContextCompat.getColor(context, R.color.white))
                                rightIcon?.setColorFilter(ContextCompat.getColor(context, R.color.white))
                                titleText?.setTextColor(ContextCompat.getColor(context, R.color.white))
                            }
                            else -> {}
                        }
                    }
                    /**
                     * outline button type
                     */
                    ButtonType.OUTLINED -> {
                        // OUTLINED passes bgColor 0 together with strokeEnable and a dp(1f)
                        // strokeWidth. The stroke color is the colorType's bg_*_primary, or
                        // border_secondary for ALTERNATIVE. The content matches the stroke color
                        // except for WARNING, GRAY and ALTERNATIVE, which use icon_primary and
                        // text_primary.
                        when (colorType) {
                            ColorType.PRIMARY -> {
                                // Unlike the contained branch, this call is not wrapped in
                                // parentheses. That changes nothing, since the same drawable type
                                // is assigned either way.
                                parent?.background = customDrawable(
                                    bgColor = 0,
                                    topStart = dp(8f),
                                    topEnd = dp(8f),
                                    bottomEnd = dp(8f),
                                    bottomStart = dp(8f),
                                    strokeEnable = true,
                                    strokeColor = ContextCompat.getColor(context, R.color.bg_primary_primary),
                                    strokeWidth = dp(1f),
                                    rippleColor = ContextCompat.getColor(context, R.color.ripple_primary)
                                )
                                loadingProgressBar?.setProgressBarColor(
                                    ContextCompat.getColor(
                                        context, R.color.bg_primary_primary
                                    )
                                )
                                leftIcon?.setColorFilter(ContextCompat.getColor(context, R.color.bg_primary_primary))
                                rightIcon?.setColorFilter(ContextCompat.getColor(context, R.color.bg_primary_primary))
                                titleText?.setTextColor(ContextCompat.getColor(context, R.color.bg_primary_primary))
                            }
                            ColorType.SUCCESS -> {
                                parent?.background = customDrawable(
                                    bgColor = 0,
                                    topStart = dp(8f),
                                    topEnd = dp(8f),
                                    bottomEnd = dp(8f),
                                    bottomStart = dp(8f),
                                    strokeEnable = true,
                                    strokeColor = ContextCompat.getColor(context, R.color.bg_success_primary),
                                    strokeWidth = dp(1f),
                                    rippleColor = ContextCompat.getColor(context, R.color.ripple_primary)
                                )
                                loadingProgressBar?.setProgressBarColor(
                                    ContextCompat.getColor(
                                        context, R.color.bg_success_primary
                                    )
                                )
                                leftIcon?.setColorFilter(ContextCompat.getColor(context, R.color.bg_success_primary))
                                rightIcon?.setColorFilter(ContextCompat.getColor(context, R.color.bg_success_primary))
                                titleText?.setTextColor(ContextCompat.getColor(context, R.color.bg_success_primary))
                            }
                            ColorType.DANGER -> {
                                parent?.background = customDrawable(
                                    bgColor = 0,
                                    topStart = dp(8f),
                                    topEnd = dp(8f),
                                    bottomEnd = dp(8f),
                                    bottomStart = dp(8f),
                                    strokeEnable = true,
                                    strokeColor = ContextCompat.getColor(context, R.color.bg_danger_primary),
                                    strokeWidth = dp(1f),
                                    rippleColor = ContextCompat.getColor(context, R.color.ripple_primary)
                                )
                                loadingProgressBar?.setProgressBarColor(
                                    ContextCompat.getColor(
                                        context, R.color.bg_danger_primary
                                    )
                                )
                                leftIcon?.setColorFilter(ContextCompat.getColor(context, R.color.bg_danger_primary))
                                rightIcon?.setColorFilter(ContextCompat.getColor(context, R.color.bg_danger_primary))
                                titleText?.setTextColor(ContextCompat.getColor(context, R.color.bg_danger_primary))
                            }
                            ColorType.WARNING -> {
                                parent?.background = customDrawable(
                                    bgColor = 0,
                                    topStart = dp(8f),
                                    topEnd = dp(8f),
                                    bottomEnd = dp(8f),
                                    bottomStart = dp(8f),
                                    strokeEnable = true,
                                    strokeColor = ContextCompat.getColor(context, R.color.bg_warning_primary),
                                    strokeWidth = dp(1f),
                                    rippleColor = ContextCompat.getColor(context, R.color.ripple_primary)
                                )
                                // An outlined WARNING keeps the warning color only on the stroke.
                                // The spinner and icons use icon_primary and the title uses
                                // text_primary rather than bg_warning_primary.
                                loadingProgressBar?.setProgressBarColor(
                                    ContextCompat.getColor(
                                        context, R.color.icon_primary
                                    )
                                )
                                leftIcon?.setColorFilter(ContextCompat.getColor(context, R.color.icon_primary))
                                rightIcon?.setColorFilter(ContextCompat.getColor(context, R.color.icon_primary))
                                titleText?.setTextColor(ContextCompat.getColor(context, R.color.text_primary))
                            }
                            ColorType.DARK -> {
                                parent?.background = customDrawable(
                                    bgColor = 0,
                                    topStart = dp(8f),
                                    topEnd = dp(8f),
                                    bottomEnd = dp(8f),
                                    bottomStart = dp(8f),
                                    strokeEnable = true,
                                    strokeColor = ContextCompat.getColor(context, R.color.bg_dark_primary),
                                    strokeWidth = dp(1f),
                                    rippleColor = ContextCompat.getColor(context, R.color.ripple_primary)
                                )
                                loadingProgressBar?.setProgressBarColor(
                                    ContextCompat.getColor(
                                        context, R.color.bg_dark_primary
                                    )
                                )
                                leftIcon?.setColorFilter(ContextCompat.getColor(context, R.color.bg_dark_primary))
                                rightIcon?.setColorFilter(ContextCompat.getColor(context, R.color.bg_dark_primary))
                                titleText?.setTextColor(ContextCompat.getColor(context, R.color.bg_dark_primary))
                            }
                            ColorType.LIGHT -> {
                                parent?.background = customDrawable(
                                    bgColor = 0,
                                    topStart = dp(8f),
                                    topEnd = dp(8f),
                                    bottomEnd = dp(8f),
                                    bottomStart = dp(8f),
                                    strokeEnable = true,
                                    strokeColor = ContextCompat.getColor(context, R.color.bg_light_primary),
                                    strokeWidth = dp(1f),
                                    rippleColor = ContextCompat.getColor(context, R.color.ripple_primary)
                                )
                                // An outlined LIGHT uses bg_light_primary for the stroke, the
                                // spinner, the icons and the title alike.
                                loadingProgressBar?.setProgressBarColor(
                                    ContextCompat.getColor(
                                        context, R.color.bg_light_primary
                                    )
                                )
                                leftIcon?.setColorFilter(ContextCompat.getColor(context, R.color.bg_light_primary))
                                rightIcon?.setColorFilter(ContextCompat.getColor(context, R.color.bg_light_primary))
                                titleText?.setTextColor(ContextCompat.getColor(context, R.color.bg_light_primary))
                            }
                            ColorType.GRAY -> {
                                parent?.background = customDrawable(
                                    bgColor = 0,
                                    topStart = dp(8f),
                                    topEnd = dp(8f),
                                    bottomEnd = dp(8f),
                                    bottomStart = dp(8f),
                                    strokeEnable = true,
                                    strokeColor = ContextCompat.getColor(context, R.color.bg_gray_primary),
                                    strokeWidth = dp(1f),
                                    rippleColor = ContextCompat.getColor(context, R.color.ripple_primary)
                                )
                                loadingProgressBar?.setProgressBarColor(
                                    ContextCompat.getColor(
                                        context, R.color.icon_primary
                                    )
                                )
                                leftIcon?.setColorFilter(ContextCompat.getColor(context, R.color.icon_primary))
                                rightIcon?.setColorFilter(ContextCompat.getColor(context, R.color.icon_primary))
                                titleText?.setTextColor(ContextCompat.getColor(context, R.color.text_primary))
                            }
                            ColorType.ALTERNATIVE -> {
                                // ALTERNATIVE outlines with border_secondary instead of a bg_*
                                // color. Its content uses the same icon_primary and text_primary
                                // pair as GRAY.
                                parent?.background = customDrawable(
                                    bgColor = 0,
                                    topStart = dp(8f),
                                    topEnd = dp(8f),
                                    bottomEnd = dp(8f),
                                    bottomStart = dp(8f),
                                    strokeEnable = true,
                                    strokeColor = ContextCompat.getColor(context, R.color.border_secondary),
                                    strokeWidth = dp(1f),
                                    rippleColor = ContextCompat.getColor(context, R.color.ripple_primary)
                                )
                                loadingProgressBar?.setProgressBarColor(
                                    ContextCompat.getColor(
                                        context, R.color.icon_primary
                                    )
                                )
                                leftIcon?.setColorFilter(ContextCompat.getColor(context, R.color.icon_primary))
                                rightIcon?.setColorFilter(ContextCompat.getColor(context, R.color.icon_primary))
                                titleText?.setTextColor(ContextCompat.getColor(context, R.color.text_primary))
                            }
                            ColorType.NEUTRAL -> {
                                parent?.background = customDrawable(
                                    bgColor = 0,
                                    topStart = dp(8f),
                                    topEnd = dp(8f),
                                    bottomEnd = dp(8f),
                                    bottomStart = dp(8f),
                                    strokeEnable = true,
                                    strokeColor = ContextCompat.getColor(context, R.color.bg_neutral_primary),
                                    strokeWidth = dp(1f),
                                    rippleColor = ContextCompat.getColor(context, R.color.ripple_primary)
                                )
                                loadingProgressBar?.setProgressBarColor(
                                    ContextCompat.getColor(
                                        context, R.color.bg_neutral_primary
                                    )
                                )
                                leftIcon?.setColorFilter(ContextCompat.getColor(context, R.color.bg_neutral_primary))
                                rightIcon?.setColorFilter(ContextCompat.getColor(context, R.color.bg_neutral_primary))
                                titleText?.setTextColor(ContextCompat.getColor(context, R.color.bg_neutral_primary))
                            }
                            else -> {}
                        }
                    }
                    /**
                     * text button type
                     */
                    ButtonType.TEXT -> {
                        // TEXT omits the stroke arguments, so the drawable carries only bgColor 0,
                        // the corner radii and the ripple. The content colors therefore carry the
                        // whole color identity of the button.
                        when (colorType) {
                            ColorType.PRIMARY -> {
                                // The assignment is split across two lines here, but the call is
                                // built the same way as the LINK branch's call.
                                parent?.background =
                                    customDrawable(
                                        bgColor = 0,
                                        topStart = dp(8f),
                                        topEnd = dp(8f),
                                        bottomEnd = dp(8f),
                                        bottomStart = dp(8f),
                                        rippleColor = ContextCompat.getColor(context, R.color.ripple_primary)
                                    )
                                loadingProgressBar?.setProgressBarColor(
                                    ContextCompat.getColor(
                                        context, R.color.bg_primary_primary
                                    )
                                )
                                leftIcon?.setColorFilter(ContextCompat.getColor(context, R.color.bg_primary_primary))
                                rightIcon?.setColorFilter(ContextCompat.getColor(context, R.color.bg_primary_primary))
                                titleText?.setTextColor(ContextCompat.getColor(context, R.color.bg_primary_primary))
                            }
                            ColorType.SUCCESS -> {
                                parent?.background =
                                    customDrawable(
                                        bgColor = 0,
                                        topStart = dp(8f),
                                        topEnd = dp(8f),
                                        bottomEnd = dp(8f),
                                        bottomStart = dp(8f),
                                        rippleColor = ContextCompat.getColor(context, R.color.ripple_primary)
                                    )
                                loadingProgressBar?.setProgressBarColor(
                                    ContextCompat.getColor(
                                        context, R.color.bg_success_primary
                                    )
                                )
                                leftIcon?.setColorFilter(ContextCompat.getColor(context, R.color.bg_success_primary))
                                rightIcon?.setColorFilter(ContextCompat.getColor(context, R.color.bg_success_primary))
                                titleText?.setTextColor(ContextCompat.getColor(context, R.color.bg_success_primary))
                            }
                            ColorType.DANGER -> {
                                parent?.background =
                                    customDrawable(
                                        bgColor = 0,
                                        topStart = dp(8f),
                                        topEnd = dp(8f),
                                        bottomEnd = dp(8f),
                                        bottomStart = dp(8f),
                                        rippleColor = ContextCompat.getColor(context, R.color.ripple_primary)
                                    )
                                loadingProgressBar?.setProgressBarColor(
                                    ContextCompat.getColor(
                                        context, R.color.bg_danger_primary
                                    )
                                )
                                leftIcon?.setColorFilter(ContextCompat.getColor(context, R.color.bg_danger_primary))
                                rightIcon?.setColorFilter(ContextCompat.getColor(context, R.color.bg_danger_primary))
                                titleText?.setTextColor(ContextCompat.getColor(context, R.color.bg_danger_primary))
                            }
                            ColorType.WARNING -> {
                                parent?.background =
                                    customDrawable(
                                        bgColor = 0,
                                        topStart = dp(8f),
                                        topEnd = dp(8f),
                                        bottomEnd = dp(8f),
                                        bottomStart = dp(8f),
                                        rippleColor = ContextCompat.getColor(context, R.color.ripple_primary)
                                    )
                                // TEXT WARNING uses bg_warning_tertiary for the spinner, the icons
                                // and the title. The outlined stroke uses bg_warning_primary, so
                                // the two types show different warning shades.
                                loadingProgressBar?.setProgressBarColor(
                                    ContextCompat.getColor(
                                        context, R.color.bg_warning_tertiary
                                    )
                                )
                                leftIcon?.setColorFilter(ContextCompat.getColor(context, R.color.bg_warning_tertiary))
                                rightIcon?.setColorFilter(ContextCompat.getColor(context, R.color.bg_warning_tertiary))
                                titleText?.setTextColor(ContextCompat.getColor(context, R.color.bg_warning_tertiary))
                            }
                            ColorType.DARK -> {
                                parent?.background =
                                    customDrawable(
                                        bgColor = 0,
                                        topStart = dp(8f),
                                        topEnd = dp(8f),
                                        bottomEnd = dp(8f),
                                        bottomStart = dp(8f),
                                        rippleColor = ContextCompat.getColor(context, R.color.ripple_primary)
                                    )
                                loadingProgressBar?.setProgressBarColor(
                                    ContextCompat.getColor(
                                        context, R.color.bg_dark_primary
                                    )
                                )
                                leftIcon?.setColorFilter(ContextCompat.getColor(context, R.color.bg_dark_primary))
                                rightIcon?.setColorFilter(ContextCompat.getColor(context, R.color.bg_dark_primary))
                                titleText?.setTextColor(ContextCompat.getColor(context, R.color.bg_dark_primary))
                            }
                            ColorType.LIGHT -> {
                                parent?.background =
                                    customDrawable(
                                        bgColor = 0,
                                        topStart = dp(8f),
                                        topEnd = dp(8f),
                                        bottomEnd = dp(8f),
                                        bottomStart = dp(8f),
                                        rippleColor = ContextCompat.getColor(context, R.color.ripple_primary)
                                    )
                                loadingProgressBar?.setProgressBarColor(
                                    ContextCompat.getColor(
                                        context, R.color.bg_light_primary
                                    )
                                )
                                leftIcon?.setColorFilter(ContextCompat.getColor(context, R.color.bg_light_primary))
                                rightIcon?.setColorFilter(ContextCompat.getColor(context, R.color.bg_light_primary))
                                titleText?.setTextColor(ContextCompat.getColor(context, R.color.bg_light_primary))
                            }
                            ColorType.GRAY -> {
                                parent?.background =
                                    customDrawable(
                                        bgColor = 0,
                                        topStart = dp(8f),
                                        topEnd = dp(8f),
                                        bottomEnd = dp(8f),
                                        bottomStart = dp(8f),
                                        rippleColor = ContextCompat.getColor(context, R.color.ripple_primary)
                                    )
                                // TEXT GRAY uses icon_secondary and text_secondary. Outlined and
                                // contained GRAY use the primary variants, so a text-style gray
                                // button is tinted with different resources.
                                loadingProgressBar?.setProgressBarColor(
                                    ContextCompat.getColor(
                                        context, R.color.icon_secondary
                                    )
                                )
                                leftIcon?.setColorFilter(ContextCompat.getColor(context, R.color.icon_secondary))
                                rightIcon?.setColorFilter(ContextCompat.getColor(context, R.color.icon_secondary))
                                titleText?.setTextColor(ContextCompat.getColor(context, R.color.text_secondary))
                            }
                            ColorType.ALTERNATIVE -> {
                                parent?.background =
                                    customDrawable(
                                        bgColor = 0,
                                        topStart = dp(8f),
                                        topEnd = dp(8f),
                                        bottomEnd = dp(8f),
                                        bottomStart = dp(8f),
                                        rippleColor = ContextCompat.getColor(context, R.color.ripple_primary)
                                    )
                                // TEXT ALTERNATIVE keeps the icon_primary and text_primary pair
                                // that the contained and outlined branches use for this color.
                                loadingProgressBar?.setProgressBarColor(
                                    ContextCompat.getColor(
                                        context, R.color.icon_primary
                                    )
                                )
                                leftIcon?.setColorFilter(ContextCompat.getColor(context, R.color.icon_primary))
                                rightIcon?.setColorFilter(ContextCompat.getColor(context, R.color.icon_primary))
                                titleText?.setTextColor(ContextCompat.getColor(context, R.color.text_primary))
                            }
                            ColorType.NEUTRAL -> {
                                parent?.background =
                                    customDrawable(
                                        bgColor = 0,
                                        topStart = dp(8f),
                                        topEnd = dp(8f),
                                        bottomEnd = dp(8f),
                                        bottomStart = dp(8f),
                                        rippleColor = ContextCompat.getColor(context, R.color.ripple_primary)
                                    )
                                loadingProgressBar?.setProgressBarColor(
                                    ContextCompat.getColor(
                                        context, R.color.bg_neutral_primary
                                    )
                                )
                                leftIcon?.setColorFilter(ContextCompat.getColor(context, R.color.bg_neutral_primary))
                                rightIcon?.setColorFilter(ContextCompat.getColor(context, R.color.bg_neutral_primary))
                                titleText?.setTextColor(ContextCompat.getColor(context, R.color.bg_neutral_primary))
                            }
                            else -> {}
                        }
                    }
                    /**
                     * link button type
                     */
                    ButtonType.LINK -> {
                        // LINK coloring is identical to TEXT for every colorType: the same
                        // drawable arguments and the same content resources. The two types differ
                        // only in the sizing pass, where LINK gets zero padding and 16sp X_LARGE
                        // text.
                        when (colorType) {
                            ColorType.PRIMARY -> {
                                parent?.background = (customDrawable(
                                    bgColor = 0,
                                    topStart = dp(8f),
                                    topEnd = dp(8f),
                                    bottomEnd = dp(8f),
                                    bottomStart = dp(8f),
                                    rippleColor = ContextCompat.getColor(context, R.color.ripple_primary)
                                ))
                                loadingProgressBar?.setProgressBarColor(
                                    ContextCompat.getColor(
                                        context, R.color.bg_primary_primary
                                    )
                                )
                                leftIcon?.setColorFilter(ContextCompat.getColor(context, R.color.bg_primary_primary))
                                rightIcon?.setColorFilter(ContextCompat.getColor(context, R.color.bg_primary_primary))
                                titleText?.setTextColor(ContextCompat.getColor(context, R.color.bg_primary_primary))
                            }
                            ColorType.SUCCESS -> {
                                parent?.background = (customDrawable(
                                    bgColor = 0,
                                    topStart = dp(8f),
                                    topEnd = dp(8f),
                                    bottomEnd = dp(8f),
                                    bottomStart = dp(8f),
                                    rippleColor = ContextCompat.getColor(context, R.color.ripple_primary)
                                ))
                                loadingProgressBar?.setProgressBarColor(
                                    ContextCompat.getColor(
                                        context, R.color.bg_success_primary
                                    )
                                )
                                leftIcon?.setColorFilter(ContextCompat.getColor(context, R.color.bg_success_primary))
                                rightIcon?.setColorFilter(ContextCompat.getColor(context, R.color.bg_success_primary))
                                titleText?.setTextColor(ContextCompat.getColor(context, R.color.bg_success_primary))
                            }
                            ColorType.DANGER -> {
                                parent?.background = (customDrawable(
                                    bgColor = 0,
                                    topStart = dp(8f),
                                    topEnd = dp(8f),
                                    bottomEnd = dp(8f),
                                    bottomStart = dp(8f),
                                    rippleColor = ContextCompat.getColor(context, R.color.ripple_primary)
                                ))
                                loadingProgressBar?.setProgressBarColor(
                                    ContextCompat.getColor(
                                        context, R.color.bg_danger_primary
                                    )
                                )
                                leftIcon?.setColorFilter(ContextCompat.getColor(context, R.color.bg_danger_primary))
                                rightIcon?.setColorFilter(ContextCompat.getColor(context, R.color.bg_danger_primary))
                                titleText?.setTextColor(ContextCompat.getColor(context, R.color.bg_danger_primary))
                            }
                            ColorType.WARNING -> {
                                parent?.background = (customDrawable(
                                    bgColor = 0,
                                    topStart = dp(8f),
                                    topEnd = dp(8f),
                                    bottomEnd = dp(8f),
                                    bottomStart = dp(8f),
                                    rippleColor = ContextCompat.getColor(context, R.color.ripple_primary)
                                ))
                                // As in TEXT, LINK WARNING uses bg_warning_tertiary rather than
                                // the primary warning color for all of its content.
                                loadingProgressBar?.setProgressBarColor(
                                    ContextCompat.getColor(
                                        context, R.color.bg_warning_tertiary
                                    )
                                )
                                leftIcon?.setColorFilter(ContextCompat.getColor(context, R.color.bg_warning_tertiary))
                                rightIcon?.setColorFilter(ContextCompat.getColor(context, R.color.bg_warning_tertiary))
                                titleText?.setTextColor(ContextCompat.getColor(context, R.color.bg_warning_tertiary))
                            }
                            ColorType.DARK -> {
                                parent?.background = (customDrawable(
                                    bgColor = 0,
                                    topStart = dp(8f),
                                    topEnd = dp(8f),
                                    bottomEnd = dp(8f),
                                    bottomStart = dp(8f),
                                    rippleColor = ContextCompat.getColor(context, R.color.ripple_primary)
                                ))
                                loadingProgressBar?.setProgressBarColor(
                                    ContextCompat.getColor(
                                        context, R.color.bg_dark_primary
                                    )
                                )
                                leftIcon?.setColorFilter(ContextCompat.getColor(context, R.color.bg_dark_primary))
                                rightIcon?.setColorFilter(ContextCompat.getColor(context, R.color.bg_dark_primary))
                                titleText?.setTextColor(ContextCompat.getColor(context, R.color.bg_dark_primary))
                            }
                            ColorType.LIGHT -> {
                                parent?.background = (customDrawable(
                                    bgColor = 0,
                                    topStart = dp(8f),
                                    topEnd = dp(8f),
                                    bottomEnd = dp(8f),
                                    bottomStart = dp(8f),
                                    rippleColor = ContextCompat.getColor(context, R.color.ripple_primary)
                                ))
                                loadingProgressBar?.setProgressBarColor(
                                    ContextCompat.getColor(
                                        context, R.color.bg_light_primary
                                    )
                                )
                                leftIcon?.setColorFilter(ContextCompat.getColor(context, R.color.bg_light_primary))
                                rightIcon?.setColorFilter(ContextCompat.getColor(context, R.color.bg_light_primary))
                                titleText?.setTextColor(ContextCompat.getColor(context, R.color.bg_light_primary))
                            }
                            ColorType.GRAY -> {
                                parent?.background = (customDrawable(
                                    bgColor = 0,
                                    topStart = dp(8f),
                                    topEnd = dp(8f),
                                    bottomEnd = dp(8f),
                                    bottomStart = dp(8f),
                                    rippleColor = ContextCompat.getColor(context, R.color.ripple_primary)
                                ))
                                // LINK GRAY also uses the secondary icon and text resources,
                                // matching TEXT GRAY.
                                loadingProgressBar?.setProgressBarColor(
                                    ContextCompat.getColor(
                                        context, R.color.icon_secondary
                                    )
                                )
                                leftIcon?.setColorFilter(ContextCompat.getColor(context, R.color.icon_secondary))
                                rightIcon?.setColorFilter(ContextCompat.getColor(context, R.color.icon_secondary))
                                titleText?.setTextColor(ContextCompat.getColor(context, R.color.text_secondary))
                            }
                            ColorType.ALTERNATIVE -> {
                                parent?.background = (customDrawable(
                                    bgColor = 0,
                                    topStart = dp(8f),
                                    topEnd = dp(8f),
                                    bottomEnd = dp(8f),
                                    bottomStart = dp(8f),
                                    rippleColor = ContextCompat.getColor(context, R.color.ripple_primary)
                                ))
                                loadingProgressBar?.setProgressBarColor(
                                    ContextCompat.getColor(
                                        context, R.color.icon_primary
                                    )
                                )
                                leftIcon?.setColorFilter(ContextCompat.getColor(context, R.color.icon_primary))
                                rightIcon?.setColorFilter(ContextCompat.getColor(context, R.color.icon_primary))
                                titleText?.setTextColor(ContextCompat.getColor(context, R.color.text_primary))
                            }
                            ColorType.NEUTRAL -> {
                                parent?.background = (customDrawable(
                                    bgColor = 0,
                                    topStart = dp(8f),
                                    topEnd = dp(8f),
                                    bottomEnd = dp(8f),
                                    bottomStart = dp(8f),
                                    rippleColor = ContextCompat.getColor(context, R.color.ripple_primary)
                                ))
                                loadingProgressBar?.setProgressBarColor(
                                    ContextCompat.getColor(
                                        context, R.color.bg_neutral_primary
                                    )
                                )
                                leftIcon?.setColorFilter(ContextCompat.getColor(context, R.color.bg_neutral_primary))
                                rightIcon?.setColorFilter(ContextCompat.getColor(context, R.color.bg_neutral_primary))
                                titleText?.setTextColor(ContextCompat.getColor(context, R.color.bg_neutral_primary))
                            }
                            else -> {}
                        }
                    }
                    else -> {}
                }
            }
            // CUSTOM_COLOR ignores colorType completely and uses customColor, or
            // bg_neutral_primary when it is null. Only CONTAINED and OUTLINED use the custom value
            // at all.
            ColorSelectorColorType.CUSTOM_COLOR -> {
                // The fallback color is resolved on every run, even when customColor is set,
                // because the elvis expressions below need a non-null Int.
                val defaultCustomColor: Int = ContextCompat.getColor(context, R.color.bg_neutral_primary)
                when (buttonType) {
                    /**
                     * contained button type
                     */
                    ButtonType.CONTAINED -> {
                        // A contained custom button is filled with the custom color, using the
                        // same dp(8f) corners and ripple_primary as the palette branches.
                        parent?.background = (customDrawable(
                            bgColor = customColor ?: defaultCustomColor,
                            topStart = dp(8f),
                            topEnd = dp(8f),
                            bottomEnd = dp(8f),
                            bottomStart = dp(8f),
                            rippleColor = ContextCompat.getColor(context, R.color.ripple_primary)
                        ))
                        // The spinner, both icons and the title all take the color that
                        // textColorBasedOnBackgroundColor returns for the fill color. The helper
                        // is called four times with the same argument and the same context, so
                        // each view receives the same result.
                        loadingProgressBar?.setProgressBarColor(
                            textColorBasedOnBackgroundColor(
                                customColor ?: defaultCustomColor, context
                            )
                        )
                        leftIcon?.setColorFilter(
                            textColorBasedOnBackgroundColor(
                                customColor ?: defaultCustomColor, context
                            )
                        )
                        rightIcon?.setColorFilter(
                            textColorBasedOnBackgroundColor(
                                customColor ?: defaultCustomColor, context
                            )
                        )
                        titleText?.setTextColor(
                            textColorBasedOnBackgroundColor(
                                customColor ?: defaultCustomColor, context
                            )
                        )
                    }
                    /**
                     * outline button type
                     */
                    ButtonType.OUTLINED -> {
                        // An outlined custom button uses the custom color only for the dp(1f)
                        // stroke. Its content is fixed to icon_primary and text_primary whatever
                        // customColor is.
                        parent?.background = customDrawable(
                            bgColor = 0,
                            topStart = dp(8f),
                            topEnd = dp(8f),
                            bottomEnd = dp(8f),
                            bottomStart = dp(8f),
                            strokeEnable = true,
                            strokeColor = customColor ?: defaultCustomColor,
                            strokeWidth = dp(1f),
                            rippleColor = ContextCompat.getColor(context, R.color.ripple_primary)
                        )
                        loadingProgressBar?.setProgressBarColor(
                            ContextCompat.getColor(context, R.color.icon_primary)
                        )
                        leftIcon?.setColorFilter(ContextCompat.getColor(context, R.color.icon_primary))
                        rightIcon?.setColorFilter(ContextCompat.getColor(context, R.color.icon_primary))
                        titleText?.setTextColor(ContextCompat.getColor(context, R.color.text_primary))
                    }
                    /**
                     * text button type
                     */
                    ButtonType.TEXT -> {
                        // TEXT under CUSTOM_COLOR never reads customColor, so every custom color
                        // gives the same result: a stroke-less drawable with icon_primary and
                        // text_primary content.
                        parent?.background =
                            customDrawable(
                                bgColor = 0,
                                topStart = dp(8f),
                                topEnd = dp(8f),
                                bottomEnd = dp(8f),
                                bottomStart = dp(8f),
                                rippleColor = ContextCompat.getColor(context, R.color.ripple_primary)
                            )
                        loadingProgressBar?.setProgressBarColor(
                            ContextCompat.getColor(context, R.color.icon_primary)
                        )
                        leftIcon?.setColorFilter(ContextCompat.getColor(context, R.color.icon_primary))
                        rightIcon?.setColorFilter(ContextCompat.getColor(context, R.color.icon_primary))
                        titleText?.setTextColor(ContextCompat.getColor(context, R.color.text_primary))
                    }
                    /**
                     * link button type
                     */
                    ButtonType.LINK -> {
                        // LINK under CUSTOM_COLOR is built the same way as TEXT and also ignores
                        // customColor. Padding differences come only from the sizing pass.
                        parent?.background = (customDrawable(
                            bgColor = 0,
                            topStart = dp(8f),
                            topEnd = dp(8f),
                            bottomEnd = dp(8f),
                            bottomStart = dp(8f),
                            rippleColor = ContextCompat.getColor(context, R.color.ripple_primary)
                        ))
                        loadingProgressBar?.setProgressBarColor(
                            ContextCompat.getColor(context, R.color.icon_primary)
                        )
                        leftIcon?.setColorFilter(ContextCompat.getColor(context, R.color.icon_primary))
                        rightIcon?.setColorFilter(ContextCompat.getColor(context, R.color.icon_primary))
                        titleText?.setTextColor(ContextCompat.getColor(context, R.color.text_primary))
                    }
                    else -> {}
                }
            }
            else -> {}
        }
    }


    /**
     * Swaps detailParent and loadingProgressBar. Passing true applies invisible() to the details
     * and visible() to the spinner, and passing false does the reverse. Both use invisible()
     * rather than gone(), the call setupView uses for absent icons. setupBackground never touches
     * visibility, so a color or type change during loading keeps the spinner shown.
     */
    fun showButtonLoading(show: Boolean) {
        showLoading = show
        if (show) {
            detailParent?.invisible()
            loadingProgressBar?.visible()
        } else {
            detailParent?.visible()
            loadingProgressBar?.invisible()
        }
    }

    /**
     * The enabled look is produced only by parent's alpha: 1 when enabled and 0.35 when disabled.
     * The argument is recorded in buttonIsEnable. setupBackground does not touch alpha, so the
     * enabled state survives repainting.
     */
    fun setButtonEnable(enable: Boolean) {
        buttonIsEnable = enable
        if (enable) {
            parent?.alpha = 1f
        } else {
            // At 0.35 alpha, a white title on a dark fill is drawn at 35 percent opacity over
            // whatever lies behind the button.
            parent?.alpha = .35f
        }
    }

    /**
     * All three parameters have defaults, and each omitted one resets its field.
     * setButtonColorType(itemColorType = ColorType.DANGER) also clears customColor and restores
     * COLOR_TYPE. To use a custom color, pass ColorSelectorColorType.CUSTOM_COLOR along with the
     * color, because with COLOR_TYPE the color is stored but never read.
     */
    fun setButtonColorType(
        itemColorSelectorColorType: ColorSelectorColorType = ColorSelectorColorType.COLOR_TYPE,
        itemCustomColor: Int? = null,
        itemColorType: ColorType = ColorType.PRIMARY
    ) {
        colorSelectorColorType = itemColorSelectorColorType
        customColor = itemCustomColor
        colorType = itemColorType
        // The rerun also reapplies sizing, which resets space widths set earlier through
        // setLeftSpace or setRightSpace.
        setupBackground()
    }

    /**
     * Switching to or from LINK changes padding and X_LARGE text size as well as the drawable,
     * because setupBackground recomputes both passes. colorType and customColor are kept as they
     * are.
     */
    fun setButtonButtonType(customButtonType: ButtonType) {
        buttonType = customButtonType
        setupBackground()
    }

    /**
     * Changes only the text. Text size and color stay on the TextView from the last
     * setupBackground run, so they persist across title changes.
     */
    fun setButtonTitle(title: String) {
        titleText?.text = title
    }

    /**
     * Setting a drawable also makes the icon visible, undoing the gone() that setupView applies
     * when no BU_leftIcon attribute is set. The color filter set by setupBackground stays on the
     * ImageView and applies to the new image.
     */
    fun setLeftIcon(icon: Drawable) {
        leftIcon?.setImageDrawable(icon)
        leftIcon?.visible()
    }

    /**
     * The same as the Drawable overload, but the argument is a drawable resource id loaded through
     * setImageResource.
     */
    fun setLeftIcon(icon: Int) {
        leftIcon?.setImageResource(icon)
        leftIcon?.visible()
    }

    /**
     * Sets the end-side icon and makes it visible, mirroring setLeftIcon. The existing tint is
     * kept on the ImageView.
     */
    fun setRightIcon(icon: Drawable) {
        rightIcon?.setImageDrawable(icon)
        rightIcon?.visible()
    }

    /**
     * A resource-id variant of setRightIcon that also calls visible() on the icon.
     */
    fun setRightIcon(icon: Int) {
        rightIcon?.setImageResource(icon)
        rightIcon?.visible()
    }

    /**
     * The argument goes through dp() in the same way as the sizing table, so passing 4 or 8
     * reproduces the widths setupBackground uses. The next setupBackground run overwrites this
     * value, so call it after any setButtonColorType or setButtonButtonType.
     */
    fun setLeftSpace(space: Int) {
        val leftSpaceParams = leftSpace?.layoutParams
        leftSpaceParams?.width = dp(space)
        leftSpace?.layoutParams = leftSpaceParams
    }

    /**
     * The end-side counterpart of setLeftSpace, with the same dp() conversion path and the same
     * rule that a later setupBackground run overwrites it.
     */
    fun setRightSpace(space: Int) {
        val rightSpaceParams = rightSpace?.layoutParams
        rightSpaceParams?.width = dp(space)
        rightSpace?.layoutParams = rightSpaceParams
    }

    /**
     * Runs once from init. It inflates the layout, reads type, color and size ordinals, finds the
     * child views, applies the icon and title attributes, runs setupBackground, and applies the
     * enabled attribute. setupBackground and setButtonEnable must come after the findViewById
     * calls, because before those calls every field is null and the null-safe calls would have no
     * effect.
     */
    private fun setupView(ctx: Context, attrs: AttributeSet? = null) {
        // View.inflate with this as the root attaches the layout's views to this FrameLayout and
        // returns the root, so view and this refer to the same view here.
        val view = View.inflate(ctx, R.layout.component_button, this)
        // The TypedArray is used inside also and recycled as its last step. Any attribute read
        // added later must go before recycle.
        ctx.obtainStyledAttributes(attrs, R.styleable.ButtonComponent).also {
            // The attribute's integer indexes values() by ordinal, and an absent attribute gives
            // index 0, the first constant. A value at or above the number of constants throws
            // ArrayIndexOutOfBoundsException. Reordering the enum constants changes which XML
            // value maps to which type.
            buttonType =
                ButtonType.values()[it.getInt(R.styleable.ButtonComponent_BU_type, 0)]
            // BU_color follows the same ordinal rule against ColorType, so ColorType's declaration
            // order must stay in step with the attribute's values.
            colorType =
                ColorType.values()[it.getInt(R.styleable.ButtonComponent_BU_color, 0)]
            // BU_size indexes SizeType by ordinal. An absent attribute gives ordinal 0, not the
            // BASE initializer, whenever BASE is not the first constant.
            sizeType =
                SizeType.values()[it.getInt(R.styleable.ButtonComponent_BU_size, 0)]
            // findViewById infers each result type from the field it is assigned to. A layout id
            // whose view has a different type would fail at this assignment rather than later.
            parent = view.findViewById(R.id.BU_parent)
            detailParent = view.findViewById(R.id.BU_detailParent)
            leftIcon = view.findViewById(R.id.BU_leftIcon)
            leftSpace = view.findViewById(R.id.BU_leftSpace)
            rightIcon = view.findViewById(R.id.BU_rightIcon)
            rightSpace = view.findViewById(R.id.BU_rightSpace)
            titleText = view.findViewById(R.id.BU_titleText)
            loadingProgressBar = view.findViewById(R.id.BU_loadingProgressBar)
            // hasValue separates an absent attribute from a present one. With no BU_leftIcon the
            // icon is set to gone(), so it takes up no room beside the title until setLeftIcon
            // shows it.
            if (it.hasValue(R.styleable.ButtonComponent_BU_leftIcon)) {
                leftIcon?.visible()
                leftIcon?.setImageDrawable(it.getDrawable(R.styleable.ButtonComponent_BU_leftIcon))
            } else {
                leftIcon?.gone()
            }
            // BU_rightIcon gets the same treatment: it is shown with its drawable when present,
            // and set to gone() otherwise.
            if (it.hasValue(R.styleable.ButtonComponent_BU_rightIcon)) {
                rightIcon?.visible()
                rightIcon?.setImageDrawable(it.getDrawable(R.styleable.ButtonComponent_BU_rightIcon))
            } else {
                rightIcon?.gone()
            }
            // getString returns null when BU_titleText is absent, and orDefault() is applied to
            // that nullable value before it is assigned.
            titleText?.text = it.getString(R.styleable.ButtonComponent_BU_titleText).orDefault()
            // The first styling run happens here, after the views and the type, color and size
            // fields are set. colorSelectorColorType is still COLOR_TYPE at this point, since no
            // attribute sets it.
            setupBackground()
            // BU_enable defaults to true, so a button without the attribute gets full alpha and
            // buttonIsEnable set to true.
            setButtonEnable(it.getBoolean(R.styleable.ButtonComponent_BU_enable, true))
            // Recycling returns the TypedArray to the system. Using it after this call is not
            // allowed, so this has to remain the final statement in the block.
            it.recycle()
        }
    }
}
