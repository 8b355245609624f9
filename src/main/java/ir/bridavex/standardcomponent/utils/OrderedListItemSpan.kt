/*
 * A leading-margin span that draws a list item's number in the margin of the first line of its own
 * paragraph. The reserved width is the larger of the measured number width and the theme's block
 * margin. That width can be preset by measure() before layout, and it is updated in
 * drawLeadingMargin. A margin found during drawing only takes effect on the next layout pass.
 */
package ir.bridavex.standardcomponent.utils

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.Spanned
import android.text.style.LeadingMarginSpan
import android.widget.TextView

import io.noties.markwon.core.MarkwonTheme
import io.noties.markwon.utils.LeadingMarginUtils

class OrderedListItemSpan(
    private val theme: MarkwonTheme,
    val number: String
) : LeadingMarginSpan {
    /**
     * Measured number width in pixels, or 0 when the block margin is wide enough.
     */
    private var margin = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun getLeadingMargin(first: Boolean): Int =
        margin.coerceAtLeast(theme.blockMargin)

    override fun drawLeadingMargin(
        c: Canvas, p: Paint, x: Int, dir: Int, top: Int, baseline: Int,
        bottom: Int, text: CharSequence, start: Int, end: Int,
        first: Boolean, layout: Layout
    ) {
        // selfStart restricts drawing to the span's own first line, so nested or following lines
        // draw nothing.
        if (first && LeadingMarginUtils.selfStart(start, text, this)) {
            paint.set(p)
            theme.applyListItemStyle(paint)
            // Adding .5f and truncating rounds a positive width to the nearest pixel.
            val width: Int = (paint.measureText(number) + .5f).toInt()
            val minPadding: Int = theme.blockMargin
            val myMargin = when {
                width > minPadding -> {
                    margin = width
                    width
                }
                else -> {
                    // Resetting to 0 makes getLeadingMargin fall back to theme.blockMargin.
                    margin = 0
                    minPadding
                }
            }
            // This right-aligns the number against the text. For left-to-right text with x 0,
            // margin 24 and width 10, dx is 14. For right-to-left text with x 300, dx is 300 - 24
            // + 14 = 290.
            val dx = when {
                dir > 0 -> x + myMargin * dir - width
                else -> x + dir * myMargin + (myMargin - width)
            }
            c.drawText(number, dx.toFloat(), baseline.toFloat(), paint)
        }
    }

    companion object {
        /**
         * Presets every item's margin using the TextView's plain paint, so the first layout
         * already reserves room for wide numbers.
         */
        fun measure(textView: TextView, text: CharSequence) {
            if (text !is Spanned) return
            val spans = text.getSpans(0, text.length, OrderedListItemSpan::class.java)
            if (spans != null) {
                val paint = textView.paint
                for (span in spans) span.margin = (paint.measureText(span.number) + .5f).toInt()
            }
        }
    }
}
