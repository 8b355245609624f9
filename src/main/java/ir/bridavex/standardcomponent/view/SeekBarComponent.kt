/*
 * Draws a progress bar whose filled part is a child view widened to the same fraction of the
 * parent's width as progress is of the maximum. The progress, maximum and color type live in
 * private fields, and changes go through setItemProgress, which recolors the fill and then resizes
 * it once the parent has been laid out. setItemColorType reuses the stored progress by calling
 * setItemProgress with its defaults. Construction reads the color type, maximum and progress from
 * XML attributes and applies them without animation.
 */
package ir.bridavex.standardcomponent.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.constants.ColorType
import ir.bridavex.standardcomponent.utils.customDrawable
import ir.bridavex.standardcomponent.utils.dp
import ir.bridavex.standardcomponent.utils.orDefault

class SeekBarComponent @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    // components
    var parent: ConstraintLayoutComponent? = null
    var progressView: View? = null

    // data
    private var progressValue = 0
    private var maxProgressValue = 100

    private var colorType = ColorType.PRIMARY

    // actions
    fun setItemColorType(customColorType: ColorType) {
        // Repaints and resizes using the stored progress and maximum, with no animation.
        colorType = customColorType

        setItemProgress()
    }

    /**
     * Each default reads the stored field, so callers can pass only the values they change and
     * keep the rest.
     */
    fun setItemProgress(
        itemProgressValue: Int = progressValue,
        itemMaxProgressValue: Int = maxProgressValue,
        showProgressWithAnim: Boolean = false,
        animationDuration: Long = 250
    ) {
        maxProgressValue = itemMaxProgressValue
        // Clamped only from above: 150 with a maximum of 100 stores 100, while negative values
        // pass through unchanged.
        progressValue = itemProgressValue.coerceAtMost(itemMaxProgressValue)

        val color = when (colorType) {
            ColorType.PRIMARY -> {
                ContextCompat.getColor(context, R.color.bg_primary_primary)
            }
            ColorType.SUCCESS -> {
                ContextCompat.getColor(context, R.color.bg_success_primary)
            }
            ColorType.DANGER -> {
                ContextCompat.getColor(context, R.color.bg_danger_primary)
            }
            ColorType.WARNING -> {
                ContextCompat.getColor(context, R.color.bg_warning_primary)
            }
            ColorType.GRAY -> {
                ContextCompat.getColor(context, R.color.bg_gray_primary)
            }
            ColorType.LIGHT -> {
                ContextCompat.getColor(context, R.color.bg_light_primary)
            }
            ColorType.DARK -> {
                ContextCompat.getColor(context, R.color.bg_dark_primary)
            }
            ColorType.NEUTRAL -> {
                ContextCompat.getColor(context, R.color.bg_neutral_primary)
            }
            else -> {
                ContextCompat.getColor(context, R.color.bg_primary_primary)
            }
        }

        // The fill drawable is rebuilt on every call, so a color change takes effect even when the
        // progress is the same.
        progressView?.background = customDrawable(color, dp(1000f), dp(1000f), dp(1000f), dp(1000f))

        // Posted so the width is read after the parent has been measured; before layout the
        // parent's width is 0, which would give a zero-width fill.
        parent?.post {
            // toFloat avoids integer division: with width 300, progress 40 and max 100 the fill is
            // 300 × 0.4 = 120 px, whereas 40 / 100 as Ints would give 0.
            val progressWidth = parent?.width?.times(progressValue / maxProgressValue.toFloat())

            if (showProgressWithAnim) {
                // Starts from the fill's current width, so consecutive calls continue from
                // wherever the previous one left the bar.
                val widthAnim = ValueAnimator.ofFloat(
                    progressView?.width.orDefault().toFloat(), progressWidth.orDefault()
                ).apply {
                    duration = animationDuration
                }

                widthAnim.addUpdateListener { valueAnimator ->
                    val animatedValue = valueAnimator.animatedValue as Float
                    val params = progressView?.layoutParams
                    params?.width = animatedValue.toInt()

                    // Reassigning layoutParams makes the view lay out again; changing the width
                    // field alone would not.
                    progressView?.layoutParams = params
                }

                widthAnim.start()
            } else {
                val layoutParams = progressView?.layoutParams
                layoutParams?.width = progressWidth?.toInt().orDefault()

                progressView?.layoutParams = layoutParams
            }
        }
    }

    private fun setupView(context: Context, attrs: AttributeSet?) {
        val v = View.inflate(context, R.layout.component_seek_bar, this)
        val ta = context.obtainStyledAttributes(attrs, R.styleable.SeekBarComponent)

        parent = v.findViewById(R.id.SEEK_parent)
        progressView = v.findViewById(R.id.SEEK_progressView)

        parent?.background = customDrawable(
            ContextCompat.getColor(context, R.color.border_secondary),
            dp(1000f), dp(1000f), dp(1000f), dp(1000f)
        )

        // The attribute is used as an index into ColorType.values(), so its integer values must
        // follow the enum's declaration order; when absent, index 0 is used.
        colorType = ColorType.values()[ta.getInt(R.styleable.SeekBarComponent_SEEK_colorType, 0)]
        if (ta.hasValue(R.styleable.SeekBarComponent_SEEK_maxProgress)) {
            maxProgressValue = ta.getInt(R.styleable.SeekBarComponent_SEEK_maxProgress, 100)
        }

        if (ta.hasValue(R.styleable.SeekBarComponent_SEEK_progress)) {
            // The fallback 100 is never used, since this line runs only when the attribute exists.
            progressValue = ta.getInt(R.styleable.SeekBarComponent_SEEK_progress, 100)
        }

        // Applies the XML values through the same path as runtime updates, after colorType has
        // been set so the fill gets that color.
        setItemProgress(progressValue, maxProgressValue)

        ta.recycle()
    }

    init {
        // Must stay after the field declarations, since property initializers run in source order
        // and would otherwise reset the views and progress values set here.
        setupView(context, attrs)
    }
}
