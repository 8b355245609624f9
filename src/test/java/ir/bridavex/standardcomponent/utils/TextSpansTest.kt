/*
 * Tests two text spans. With `EnhancedMovementMethod`, a `ClickableSpan` fires only when the touch
 * falls within the text of the touched line, and this also holds on a right-to-left line.
 * `OrderedListItemSpan` draws its number right-aligned in the leading margin of its first line
 * only, and widens that margin when the number is wider than the theme's block margin. A canvas
 * subclass records each drawn string and its x instead of drawing.
 */
package ir.bridavex.standardcomponent.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.text.Selection
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import io.noties.markwon.core.MarkwonTheme
import ir.bridavex.standardcomponent.view.LayoutTestHost
import ir.bridavex.standardcomponent.view.LayoutTestHost.show
import ir.bridavex.standardcomponent.view.LayoutTestHost.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TextSpansTest {
    private val activity = LayoutTestHost.activity()

    @Test
    fun clickableSpanFiresOnlyWithinTheTouchedLine() {
        var clicks = 0
        // One span instance counts the clicks from both views.
        val link = object : ClickableSpan() { override fun onClick(widget: View) { clicks++ } }
        fun linked(text: String, start: Int, end: Int) = TextView(activity).apply {
            this.text = SpannableString(text).apply { setSpan(link, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
            movementMethod = EnhancedMovementMethod().getsInstance()
        }
        // The first line, "a much longer first line", has 24 characters, so after the newline the
        // link covers "see" at 25 to 28.
        val view = linked("a much longer first line\nsee", 25, 28)
        // a right-to-left (Persian) line, laid out at the right of the view
        val persian = linked("\u0633\u0644\u0627\u0645 \u062f\u0646\u06cc\u0627", 0, 9)
        show(activity, view, persian)
        val layout = view.layout
        // `y` is the middle of the second line in view coordinates, with the top padding added.
        val y = view.totalPaddingTop + (layout.getLineTop(1) + layout.getLineBottom(1)) / 2f
        val x = view.totalPaddingLeft.toFloat()
        // The middle of the second line's text lands on "see".
        val onLink = x + (layout.getLineLeft(1) + layout.getLineRight(1)) / 2

        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, onLink, y, 0))
        // A down alone only selects the link's range, 25 to 28, without clicking it.
        assertEquals(listOf(25, 28), listOf(Selection.getSelectionStart(view.text), Selection.getSelectionEnd(view.text)))
        tap(view, onLink, y)
        assertEquals(1, clicks)
        // past the end of the short second line, though within the first line's width
        val beyond = layout.getLineMax(1) + 10
        assertTrue(beyond < layout.getLineMax(0))
        tap(view, x + beyond, y)
        assertEquals(1, clicks)

        val rtl = persian.layout
        // A left edge beyond the line's width shows the text is laid out at the right.
        assertTrue(rtl.getLineLeft(0) > rtl.getLineMax(0))
        // A tap at the middle of the right-to-left text counts a second click.
        tap(persian, persian.totalPaddingLeft + (rtl.getLineLeft(0) + rtl.getLineRight(0)) / 2, persian.height / 2f)
        assertEquals(2, clicks)
    }

    @Test
    fun orderedListNumberIsDrawnInTheLeadingMarginOfItsFirstLine() {
        val theme = MarkwonTheme.create(activity)
        val drawn = mutableListOf<Pair<String, Float>>()
        // Overrides only the `String` form of `drawText`, recording what the span draws rather
        // than painting it.
        val canvas = object : Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)) {
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) { drawn += text to x }
        }
        fun render(number: String): Pair<TextView, OrderedListItemSpan> {
            val span = OrderedListItemSpan(theme, number)
            val text = SpannableString("first item\nsecond paragraph").apply { setSpan(span, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
            val view = TextView(activity)
            // `measure` runs before the text is set, so the first layout already has the right
            // margin.
            OrderedListItemSpan.measure(view, text)
            view.text = text
            show(activity, view)
            // Records made during `show` are cleared, so only this one draw is checked.
            drawn.clear()
            view.draw(canvas)
            return view to span
        }

        val (short, shortSpan) = render("1.")
        // The width is rounded half up; for example, 13.6 px becomes 14.
        val shortWidth = (short.paint.measureText("1.") + .5f).toInt()
        assertTrue(shortWidth < theme.blockMargin)
        // A number narrower than the block margin leaves the margin at the block margin.
        assertEquals(theme.blockMargin, shortSpan.getLeadingMargin(true))
        assertEquals(theme.blockMargin, short.layout.getParagraphLeft(0))
        // right-aligned against the text, and only once: not on the span's second paragraph
        assertEquals(listOf("1." to (theme.blockMargin - shortWidth).toFloat()), drawn)

        val wideNumber = "1234567890".repeat(5) + "."
        val (wide, wideSpan) = render(wideNumber)
        val wideWidth = (wide.paint.measureText(wideNumber) + .5f).toInt()
        assertTrue(wideWidth > theme.blockMargin)
        // measured before the first layout, so the text already makes room for the wide number
        assertEquals(wideWidth, wideSpan.getLeadingMargin(true))
        assertEquals(wideWidth, wide.layout.getParagraphLeft(0))
        // When the margin equals the number's width, the right-aligned number starts at x 0.
        assertEquals(listOf(wideNumber to 0f), drawn)

        // right to left: the number sits at the right edge x
        drawn.clear()
        // A direction of -1 draws right to left from x 300, so the number ends at 300.
        wideSpan.drawLeadingMargin(canvas, wide.paint, 300, -1, 0, 20, 30, wide.text, 0, 10, true, wide.layout)
        assertEquals(listOf(wideNumber to (300 - wideWidth).toFloat()), drawn)
    }
}
