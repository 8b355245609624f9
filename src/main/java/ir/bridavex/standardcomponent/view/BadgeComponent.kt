/*
 * Draws a notification badge in one of two forms: a dot, or a box showing a number with an
 * optional loading spinner in its place. setupView reads the type, stroke, color and background
 * attributes. setupBadgeBackground then shows the view for the chosen form and paints it, and
 * setupNumberTextColor colors the text and spinner. The public setters store their value and call
 * setupBadgeBackground again, so every change to type, color or stroke redraws from the current
 * fields. Fill color comes from colorType; stroke color comes from strokeColor or, when that is
 * null, from backgroundType.
 */
package ir.bridavex.standardcomponent.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.constants.BackgroundType
import ir.bridavex.standardcomponent.constants.BadgeType
import ir.bridavex.standardcomponent.constants.ColorType
import ir.bridavex.standardcomponent.utils.customDrawable
import ir.bridavex.standardcomponent.utils.dp
import ir.bridavex.standardcomponent.utils.gone
import ir.bridavex.standardcomponent.utils.invisible
import ir.bridavex.standardcomponent.utils.visible

class BadgeComponent @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    var badgeParent: View? = null
    var numberText: TextView? = null
    var badgeNumberParent: View? = null
    var loadingProgressBar: ProgressBarComponent? = null

    /** Is badge mod number or dot? */
    var badgeType: BadgeType = BadgeType.DOT
        set(value) {
            // Only stores the value. The shown views change only when setupBadgeBackground runs,
            // as it does from setItemBadgeType.
            field = value
        }

    /** This is only visible in Number mod */
    var numberBadge = 1
        set(value) {
            // Besides storing the value, the setter writes it into the number text view. It does
            // not change which badge form is shown.
            field = value
            numberText?.text = value.toString()
        }

    /** [Boolean] for showing component stroke [default=true] */
    var showStroke: Boolean = true

    /** [Int] for setting component stroke color; when null the color follows [backgroundType] */
    var strokeColor: Int? = null

    /**
     * [ColorType] for setting main component color without effecting text
     *
     * [default]=[ColorType.PRIMARY]
     */
    var colorType: ColorType = ColorType.PRIMARY

    /**
     * [BackgroundType] for determining if component is on [BackgroundType.SURFACE] or [BackgroundType.CARD]
     * for better and proper color choosing [default]=[BackgroundType.SURFACE]
     */
    var backgroundType: BackgroundType = BackgroundType.SURFACE

    /**
     * Set number badge using this function for more numbers
     * or just change [numberBadge] variable
     *
     * Note: incoming data for this function will only effect if [badgeType] == [BadgeType.NUMBER]
     */
    fun setBadgeNumber(number: Int) {
        // Writes only the text view, so numberBadge keeps its previous value. The text is set even
        // in dot mode, where its container is hidden.
        this.numberText?.text = number.toString()
    }

    /**
     * Set number badge using this function for more numbers
     * or just change [numberBadge] variable
     *
     * Note: incoming data for this function will only effect if [badgeType] == [BadgeType.NUMBER]
     */
    fun setBadgeNumber(number: String) {
        // Takes the text as given, without parsing it or updating numberBadge.
        this.numberText?.text = number
    }

    /** Call this for showing loading badge and hiding main badge */
    fun showItemLoading(showLoading: Boolean) {
        // The number is hidden with invisible while the spinner shows, and the spinner is hidden
        // with gone when loading ends. Only the spinner and number text change; the badge
        // background stays as it is.
        if (showLoading) {
            this.loadingProgressBar?.visible()
            this.numberText?.invisible()
        } else {
            this.loadingProgressBar?.gone()
            this.numberText?.visible()
        }
    }

    /** Call this function for setting item badge type */
    fun setItemBadgeType(itemBadgeType: BadgeType) {
        this.badgeType = itemBadgeType
        setupBadgeBackground()
    }

    /** Call this function for setting item color type */
    fun setItemBadgeColor(itemColorType: ColorType) {
        this.colorType = itemColorType
        setupBadgeBackground()
    }

    /** Call this function for setting item badge type and color type */
    fun setItemBadgeColorAndType(itemBadgeType: BadgeType, itemColorType: ColorType) {
        // Both fields are assigned before the single redraw, so this call never draws an
        // intermediate state.
        this@BadgeComponent.colorType = itemColorType
        this.badgeType = itemBadgeType
        setupBadgeBackground()
    }

    /**
     * Change stroke color dynamically
     *
     * This triggers [setupBadgeBackground] internally
     */
    fun setBadgeStrokeColor(strokeColor: Int?, showItemStroke: Boolean = true) {
        // Passing null makes the stroke follow backgroundType again. Because showItemStroke
        // defaults to true, a call with only a color also turns the stroke back on.
        this.strokeColor = strokeColor
        this.showStroke = showItemStroke
        setupBadgeBackground()
    }

    /** Shows the view for the current [badgeType] and draws its background from [colorType] */
    private fun setupBadgeBackground() {
        // Any type other than DOT takes the number branch. The dot uses 16dp corners and a 1.5dp
        // stroke; the number box uses 6dp corners and a 2dp stroke. Example: colorType SUCCESS,
        // strokeColor null and backgroundType CARD give an icon_success fill with a card_primary
        // stroke.
        if (badgeType == BadgeType.DOT) {
            this.badgeParent?.visible()
            this.badgeNumberParent?.gone()

            this.badgeParent?.background = customDrawable(
                bgColor = when (colorType) {
                    ColorType.PRIMARY -> ContextCompat.getColor(context, R.color.icon_blue)
                    ColorType.SUCCESS -> ContextCompat.getColor(context, R.color.icon_success)
                    ColorType.DANGER -> ContextCompat.getColor(context, R.color.icon_danger)
                    ColorType.WARNING -> ContextCompat.getColor(context, R.color.icon_warning)
                    ColorType.GRAY -> ContextCompat.getColor(context, R.color.icon_secondary)
                    else -> ContextCompat.getColor(context, R.color.icon_neutral)
                },
                strokeWidth = dp(1.5f),
                bottomStart = dp(16f),
                topStart = dp(16f),
                topEnd = dp(16f),
                bottomEnd = dp(16f),
                strokeEnable = showStroke,
                strokeColor = strokeColor ?: when (backgroundType) {
                    BackgroundType.SURFACE -> ContextCompat.getColor(
                        context,
                        R.color.surface_primary
                    )

                    BackgroundType.CARD -> ContextCompat.getColor(context, R.color.card_primary)
                }
            )
        } else {
            this.badgeParent?.gone()
            this.badgeNumberParent?.visible()

            this.badgeNumberParent?.background = customDrawable(
                bgColor = when (colorType) {
                    ColorType.PRIMARY -> ContextCompat.getColor(context, R.color.icon_blue)
                    ColorType.SUCCESS -> ContextCompat.getColor(context, R.color.icon_success)
                    ColorType.DANGER -> ContextCompat.getColor(context, R.color.icon_danger)
                    ColorType.WARNING -> ContextCompat.getColor(context, R.color.icon_warning)
                    ColorType.GRAY -> ContextCompat.getColor(context, R.color.icon_secondary)
                    else -> ContextCompat.getColor(context, R.color.icon_neutral)
                },
                strokeWidth = dp(2f),
                bottomStart = dp(6f),
                topStart = dp(6f),
                topEnd = dp(6f),
                bottomEnd = dp(6f),
                strokeEnable = showStroke,
                strokeColor = strokeColor ?: when (backgroundType) {
                    BackgroundType.SURFACE -> ContextCompat.getColor(
                        context,
                        R.color.surface_primary
                    )

                    BackgroundType.CARD -> ContextCompat.getColor(context, R.color.card_primary)
                }
            )

        }
        setupNumberTextColor()
    }

    /** Sets number text and loading colors for the current [colorType] */
    private fun setupNumberTextColor() {
        // Called from every redraw, after colorType is set. WARNING gets black text and spinner, and
        // every other type gets white. Does nothing when the layout has no number text view.
        if (numberText != null) {
            when (colorType) {
                ColorType.WARNING -> {
                    numberText?.setTextColor(ContextCompat.getColor(context, R.color.black))
                    loadingProgressBar?.setProgressBarColor(ContextCompat.getColor(context, R.color.black))
                }

                else -> {
                    numberText?.setTextColor(ContextCompat.getColor(context, R.color.white))
                    loadingProgressBar?.setProgressBarColor(ContextCompat.getColor(context, R.color.white))
                }
            }
        }
    }

    private fun setupView(context: Context, attrs: AttributeSet?) {
        // The typed array is obtained first and recycled only after the first draw. Every
        // attribute is read before setupBadgeBackground, so the first draw uses the XML values.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.BadgeComponent)

        val view = inflate(context, R.layout.component_badge_dot, this)
        badgeParent = view.findViewById(R.id.BA_BadgeParent)
        numberText = view.findViewById(R.id.BA_numberText)
        badgeNumberParent = view.findViewById(R.id.BA_BadgeNumberParent)
        loadingProgressBar = view.findViewById(R.id.BA_loadingProgressBar)

        // Each enum attribute is read as an ordinal into entries. The default 0 picks the first
        // declared entry, and a value past the last entry throws.
        badgeType = BadgeType.entries[typedArray.getInt(
            R.styleable.BadgeComponent_BA_type,
            0
        )]
        showStroke = typedArray.getBoolean(R.styleable.BadgeComponent_BA_showStroke, true)
        colorType = ColorType.entries[typedArray.getInt(
            R.styleable.BadgeComponent_BA_colorType,
            0
        )]
        backgroundType = BackgroundType.entries[typedArray.getInt(
            R.styleable.BadgeComponent_BA_backgroundType,
            0
        )]
        // strokeColor is assigned only when the attribute is present; otherwise it stays null so
        // the stroke follows backgroundType. The fallback color passed to getColor is therefore
        // never used.
        if (typedArray.hasValue(R.styleable.BadgeComponent_BA_strokeColor)) {
            strokeColor = typedArray.getColor(
                R.styleable.BadgeComponent_BA_strokeColor,
                ContextCompat.getColor(context, R.color.surface_primary)
            )
        }

        setupBadgeBackground()

        typedArray.recycle()
    }

    /**
     * Placed after all property initializers, which run in textual order, so the values that
     * setupView assigns are not overwritten by those initializers.
     */
    init {
        setupView(context, attrs)
    }
}
