/*
 * Builds the list container and the linear container from attribute sets and checks which of their
 * content, empty text and loading views are visible after each state call. The list container is
 * laid out with show before any taps, so it has a size. Those taps then show whether the item
 * click listener fires when the container or its list is tapped. A drag across the list is sent as
 * raw touch events to check that it scrolls without counting as a click.
 */
package ir.bridavex.standardcomponent.view

import android.os.SystemClock
import android.view.MotionEvent
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_MOVE
import android.view.MotionEvent.ACTION_UP
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.view.LayoutTestHost.attrs
import ir.bridavex.standardcomponent.view.LayoutTestHost.show
import ir.bridavex.standardcomponent.view.LayoutTestHost.tap
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContainersTest {
    /**
     * JUnit makes a new instance of the class for each test, so every test gets its own freshly
     * set-up activity.
     */
    private val activity = LayoutTestHost.activity()

    @Test
    fun itemContainerSwitchesListEmptyAndLoadingAndTakesTaps() {
        val container = ItemContainerWithItemComponent(activity, attrs(R.attr.ICWI_title to "Tasks"))
        show(activity, container)
        // The lambda reads the visibilities again on each call, always in the order list, empty
        // text, loading bar.
        val states = { listOf(container.recyclerView, container.emptyText, container.loadingProgressBar).map { it!!.visibility } }
        assertEquals("Tasks", container.topParentTitle!!.text.toString())
        assertEquals(listOf(VISIBLE, INVISIBLE, INVISIBLE), states())

        container.showEmptyState(true)
        assertEquals(listOf(INVISIBLE, VISIBLE, INVISIBLE), states())
        // Loading wins over the empty state that is still requested, so only the progress bar
        // shows.
        container.showItemLoading(true)
        assertEquals(listOf(INVISIBLE, INVISIBLE, VISIBLE), states())
        // ending the load brings back the last requested state
        container.showItemLoading(false)
        assertEquals(listOf(INVISIBLE, VISIBLE, INVISIBLE), states())

        var clicks = 0
        container.setItemOnClickListener { clicks++ }
        // This is the first click, a tap on the container itself. The list is tapped only after
        // the empty state is cleared and the list is visible again, which gives the second.
        tap(container)
        container.showEmptyState(false)
        tap(container.recyclerView!!)
        assertEquals(2, clicks)
        // a drag on the list scrolls it and is no tap
        val list = container.recyclerView!!.apply { layoutManager = LinearLayoutManager(activity) }
        val now = SystemClock.uptimeMillis()
        // The finger goes down at y 5 and moves to y 120, a 115 px vertical drag that must not
        // reach the click listener.
        for ((action, y) in listOf(ACTION_DOWN to 5f, ACTION_MOVE to 120f, ACTION_UP to 120f)) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5f, y, 0))
        }
        assertEquals(2, clicks)
        // After the up event the list is back at rest, so the next tap starts from an idle list.
        assertEquals(RecyclerView.SCROLL_STATE_IDLE, list.scrollState)
        tap(list)
        assertEquals(3, clicks)
    }

    @Test
    fun linearContainerShowsItsEmptyState() {
        // This container is never laid out, because visibility checks need no measured size.
        val container = ItemContainerWithLinearLayoutComponent(activity, attrs(R.attr.ICWLL_title to "Notes"))
        assertEquals("Notes", container.topParentTitle!!.text.toString())
        container.showEmptyState(true)
        assertEquals(listOf(INVISIBLE, VISIBLE), listOf(container.linearLayout, container.emptyText).map { it!!.visibility })
        container.showEmptyState(false)
        assertEquals(listOf(VISIBLE, INVISIBLE), listOf(container.linearLayout, container.emptyText).map { it!!.visibility })
    }
}
