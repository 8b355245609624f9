/*
 * A text movement method that makes ClickableSpans respond to touch and otherwise behaves like
 * ArrowKeyMovementMethod. A press selects the span under the finger, and a release runs its
 * onClick. Touches that land on no span are passed to the parent class, which keeps normal cursor
 * and scroll handling.
 */
package ir.bridavex.standardcomponent.utils

import android.text.Selection
import android.text.Spannable
import android.text.method.ArrowKeyMovementMethod
import android.text.method.MovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.widget.TextView

class EnhancedMovementMethod : ArrowKeyMovementMethod() {

    private var sInstance: EnhancedMovementMethod? = null
    /**
     * Creates an instance on the first call and returns that same object on later calls made on
     * this instance.
     */
    fun getsInstance(): MovementMethod {
        if (sInstance == null) sInstance = EnhancedMovementMethod()
        return sInstance as MovementMethod
    }

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        // Only down and up are handled here, so moves and cancels always go to the parent class.
        val action = event.action
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
            val x = event.x.toInt()
            val y = event.y.toInt()
            // Moves the touch point into layout coordinates by removing padding and adding scroll.
            // For example, x 120 with total left padding 16 and scrollX 0 gives 104.
            val contentX = x - widget.totalPaddingLeft
            val contentY = y - widget.totalPaddingTop
            val layoutX = contentX + widget.scrollX
            val layoutY = contentY + widget.scrollY
            val layout = widget.layout
            val line = layout.getLineForVertical(layoutY)
            val newX = layoutX.toFloat()
            val off = layout.getOffsetForHorizontal(line, newX)
            val links = buffer.getSpans(off, off, ClickableSpan::class.java)
            if (links.isNotEmpty()) {
                when (action) {
                    // The click fires only when the touch x lies within the touched line's own
                    // left and right, which a right-to-left line has at the right of the view.
                    MotionEvent.ACTION_UP -> if (newX >= layout.getLineLeft(line) && newX < layout.getLineRight(line))
                        links[0].onClick(widget)
                    MotionEvent.ACTION_DOWN -> Selection.setSelection(
                        buffer,
                        buffer.getSpanStart(links[0]),
                        buffer.getSpanEnd(links[0])
                    )
                }
                // Returning true consumes the event, so the parent class never changes the
                // selection for span touches.
                return true
            }
        }
        return super.onTouchEvent(widget, buffer, event)
    }
}
