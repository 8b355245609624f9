/*
 * A FrameLayout that inflates a divider layout and sizes its inner line by SizeType. X_SMALL,
 * SMALL and BASE give a 1.dp line in the border_secondary colour, while LARGE and X_LARGE give an
 * 8.dp band in border_primary. The styled size attribute maps 0 (also the default) to SMALL and 1
 * to LARGE, and any other value leaves the height from the inflated layout. sizeType records the
 * last size that was requested.
 */
package ir.bridavex.standardcomponent.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.constants.SizeType
import ir.bridavex.standardcomponent.utils.dp

class DividerComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    var dividerView: View? = null
    /**
     * Starts as BASE, but setupView applies SMALL when the attribute is missing, so a plain
     * divider ends up with SMALL after construction.
     */
    var sizeType: SizeType = SizeType.BASE

    init {
        setupView(context, attrs)
    }

    /**
     * If dividerView was not found, only sizeType changes and nothing is resized or recoloured.
     */
    fun setupItemHeight(customSizeType: SizeType) {
        sizeType = customSizeType

        var customHeight = 0
        when (customSizeType) {
            SizeType.X_SMALL -> {
                customHeight = 1.dp
                dividerView?.apply {
                    layoutParams?.height = customHeight
                    // Assigning the changed params back is what triggers a new layout pass;
                    // editing the height alone would not remeasure the view.
                    layoutParams = layoutParams
                    setBackgroundColor(ContextCompat.getColor(context, R.color.border_secondary))
                }
            }

            SizeType.SMALL -> {
                customHeight = 1.dp
                dividerView?.apply {
                    layoutParams?.height = customHeight
                    layoutParams = layoutParams
                    setBackgroundColor(ContextCompat.getColor(context, R.color.border_secondary))
                }
            }

            SizeType.BASE -> {
                customHeight = 1.dp
                dividerView?.apply {
                    layoutParams?.height = customHeight
                    layoutParams = layoutParams
                    setBackgroundColor(ContextCompat.getColor(context, R.color.border_secondary))
                }
            }

            SizeType.LARGE -> {
                customHeight = 8.dp
                dividerView?.apply {
                    layoutParams?.height = customHeight
                    layoutParams = layoutParams
                    setBackgroundColor(ContextCompat.getColor(context, R.color.border_primary))
                }
            }

            SizeType.X_LARGE -> {
                customHeight = 8.dp
                dividerView?.apply {
                    layoutParams?.height = customHeight
                    layoutParams = layoutParams
                    setBackgroundColor(ContextCompat.getColor(context, R.color.border_primary))
                }
            }
        }
    }

    private fun setupView(context: Context, attrs: AttributeSet? = null) {
        val view = View.inflate(context, R.layout.component_divider, this)
        val obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.DividerComponent)

        // The divider must be looked up before setupItemHeight runs, or the sizing step is
        // skipped.
        dividerView = view.findViewById(R.id.DIC_dividerView)
        // Example: DIC_size = 1 gives LARGE, an 8.dp band; a value of 2 matches no branch, so the
        // height and colour come from the layout file.
        val itemSize = obtainStyledAttributes.getInt(R.styleable.DividerComponent_DIC_size, 0)
        when (itemSize) {
            0 -> setupItemHeight(customSizeType = SizeType.SMALL)
            1 -> setupItemHeight(customSizeType = SizeType.LARGE)
        }

        obtainStyledAttributes.recycle()
    }

}
