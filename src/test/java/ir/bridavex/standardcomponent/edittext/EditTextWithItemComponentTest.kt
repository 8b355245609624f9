/*
 * Checks the item field built from XML, which holds a `RecyclerView`. The floating hint shows
 * while the list has items, the main hint shows while it is empty, and the switch follows each
 * `checkRecyclerViewItemCount` call. Clicks on the frame and taps on the list both reach the
 * field's click listener, while a drag across the list does not and still ends the list's scroll.
 * `Names` is a minimal adapter that binds one string per row into a plain `TextView`.
 */
package ir.bridavex.standardcomponent.edittext

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.view.EditTextWithItemComponent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EditTextWithItemComponentTest {
    private val host = EditTextHost()

    /**
     * Uses a single view type; each row is a bare `TextView` whose text is set on bind.
     */
    private class Names(val names: List<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = names.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(TextView(parent.context)) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = names[position]
        }
    }

    @Test
    fun fromXmlShowsTheMainHintOnlyWhileTheListIsEmptyAndFiresItsClickCallback() {
        val view = EditTextWithItemComponent(host.activity, host.attrs(
            R.attr.EDTWI_hintText to "Members", R.attr.EDTWI_descText to "Who takes part",
            R.attr.EDTWI_leftIcon to "@drawable/user_16", R.attr.EDTWI_rightIcon to "@drawable/chevrondown_16"
        ))
        // A screen fills the list and tells the component before its first frame.
        view.recyclerView!!.adapter = Names(listOf("Ann", "Bob", "Cy"))
        // The hint switch is checked only after this call, so the test makes it after every
        // adapter change.
        view.checkRecyclerViewItemCount()
        host.show(view)
        // Three children means every row of the adapter was laid out.
        assertEquals(3, view.recyclerView!!.childCount)
        assertEquals("Members", view.hintText!!.text.toString())
        assertEquals(View.VISIBLE, view.hintText!!.visibility)
        assertEquals(1f, view.hintText!!.alpha)
        assertEquals(View.INVISIBLE, view.mainHintText!!.visibility)
        assertEquals("Who takes part", view.descText!!.text.toString())
        assertEquals(View.VISIBLE, view.descText!!.visibility)
        assertEquals(R.drawable.user_16, host.resId(view.leftIcon))
        assertEquals(R.drawable.chevrondown_16, host.resId(view.rightIcon))

        // Swapping in an empty adapter and calling the check again flips the hints: the floating
        // label hides and the main hint shows at full alpha.
        view.recyclerView!!.adapter = Names(emptyList())
        view.checkRecyclerViewItemCount()
        host.idle()
        assertEquals(View.INVISIBLE, view.hintText!!.visibility)
        assertEquals("Members", view.mainHintText!!.text.toString())
        assertEquals(View.VISIBLE, view.mainHintText!!.visibility)
        assertEquals(1f, view.mainHintText!!.alpha)

        var clicks = 0
        view.setEditTextOnClickListener { clicks++ }
        // The first counted click comes from the frame.
        view.detailParent!!.performClick()
        val now = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // A down and up at the same point and time make a tap on the list, which counts as a
            // second click on the field.
            view.recyclerView!!.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5f, 5f, 0))
        }
        assertEquals(2, clicks)
        // a drag along the list is no tap, and the list gets the lift that ends its scroll
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 5f, MotionEvent.ACTION_MOVE to 120f, MotionEvent.ACTION_UP to 120f)) {
            view.recyclerView!!.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 5f, 0))
        }
        assertEquals(2, clicks)
        // An idle scroll state shows the list got the final up as well.
        assertEquals(RecyclerView.SCROLL_STATE_IDLE, view.recyclerView!!.scrollState)
    }
}
