/*
 * Provides a progress bar whose indeterminate drawable is tinted when it is built. The colour
 * comes from the PRB_color attribute, or from icon_tertiary when that attribute is absent.
 * setProgressBarColor can re-tint it later.
 */
package ir.bridavex.standardcomponent.view

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.widget.ProgressBar

import androidx.core.content.ContextCompat

import ir.bridavex.standardcomponent.R

class ProgressBarComponent : ProgressBar {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // The view has no parent during construction, so rootView is this bar itself. This must be
        // set before setupView, since setProgressBarColor reads the lateinit field.
        rootProgressBar = rootView as ProgressBar
        setupView(context, attrs)
    }

    lateinit var rootProgressBar: ProgressBar

    private fun setupView(context: Context, attrs: AttributeSet?) {
        val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.ProgressBarComponent)
        val color: Int = ContextCompat.getColor(context, R.color.icon_tertiary)
        setProgressBarColor(
            if (styledAttributes.hasValue(R.styleable.ProgressBarComponent_PRB_color))
                styledAttributes.getColor(R.styleable.ProgressBarComponent_PRB_color, color)
            else color
        )
        styledAttributes.recycle()
    }

    fun setProgressBarColor(color: Int){
        // SRC_IN keeps the drawable's shape and alpha but replaces its colour. Only the
        // indeterminate drawable is tinted.
        rootProgressBar.indeterminateDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
    }
}
