/*
 * A FrameLayout that wraps a CircularProgressBar used as a download indicator. setItemProgress
 * animates the fill over 250 ms on a 0–100 scale, and changeItemState spins the whole bar with an
 * endless ValueAnimator. The bar colour and stroke width come from styled attributes, with white
 * as the default colour.
 */
package ir.bridavex.standardcomponent.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.mikhaellopez.circularprogressbar.CircularProgressBar

import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.utils.dp
import ir.bridavex.standardcomponent.utils.orDefault

import kotlin.ranges.coerceAtLeast

class DownloaderProgressBarComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    var progressBar: CircularProgressBar? = null
    /**
     * Holds the current spin animator; cancelling keeps the object but leaves it not started.
     */
    var valueAnimator: ValueAnimator? = null

    init {
        setupView(context, attrs)
    }

    fun changeItemState(startAnimator: Boolean) {
        if (startAnimator) {
            // Repeated start calls while spinning do nothing; after a cancel isStarted is false,
            // so a new animator is built and the spin restarts from 0 degrees.
            if (valueAnimator == null || !valueAnimator?.isStarted.orDefault()) {
                // 360 degrees every 3000 ms with a linear interpolator is 120 degrees per second,
                // e.g. the bar is at 180 degrees after 1.5 s.
                valueAnimator = ValueAnimator.ofInt(0, 360).apply {
                    duration = 3000
                    repeatCount = ValueAnimator.INFINITE
                    interpolator = LinearInterpolator()
                    addUpdateListener { animation ->
                        val value = animation.animatedValue as Int
                        progressBar?.rotation = value.toFloat()
                    }
                }
                valueAnimator?.start()
            }
        } else {
            if (valueAnimator != null)
                valueAnimator?.cancel()
        }
    }

    // A spin stops holding frame callbacks and this view while it is off screen, and goes on where
    // it was when the view is attached again. Both calls do nothing without a started spin.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        valueAnimator?.resume()
    }

    override fun onDetachedFromWindow() {
        valueAnimator?.pause()
        super.onDetachedFromWindow()
    }

    fun setItemProgress(progress: Int) {
        // Values below 5 are raised to 5 so a short arc always shows, e.g. 0 is drawn as 5 while
        // 42 stays 42; values above 100 are passed through unchanged.
        progressBar?.setProgressWithAnimation(progress.coerceAtLeast(5).toFloat(), 250L)
    }

    private fun setupView(context: Context, attributeSet: AttributeSet?) {
        val view: View = inflate(context, R.layout.component_downloader_progress_bar, this)
        val obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.DownloaderProgressBarComponent)

        progressBar = view.findViewById(R.id.progressBar)
        progressBar?.progressMax = 100f
        // Starts at the same floor of 5 that setItemProgress enforces.
        progressBar?.progress = 5f
        val defaultColor = ContextCompat.getColor(context, R.color.white)

        var pbColor = defaultColor
        // The colour is read only when the attribute is set; otherwise white is used.
        if (obtainStyledAttributes.hasValue(R.styleable.DownloaderProgressBarComponent_DPB_color))
            pbColor = obtainStyledAttributes.getColor(R.styleable.DownloaderProgressBarComponent_DPB_color, defaultColor)
        if (obtainStyledAttributes.hasValue(R.styleable.DownloaderProgressBarComponent_DPB_progress_width))
            // Stroke width changes only when the attribute is present; otherwise the bar keeps its
            // own width.
            progressBar?.progressBarWidth = obtainStyledAttributes.getFloat(R.styleable.DownloaderProgressBarComponent_DPB_progress_width, 2f.dp)
        progressBar?.progressBarColor = pbColor

        obtainStyledAttributes.recycle()
    }

}
