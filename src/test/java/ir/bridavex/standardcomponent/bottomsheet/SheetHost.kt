package ir.bridavex.standardcomponent.bottomsheet

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs the main looper, letting [ms] of posted delays pass. */
internal fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** Shows the sheet from a fresh activity, as a caller does, and lets its posted work run. */
internal fun <T : DialogFragment> T.shown(): T {
    val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    show(activity.supportFragmentManager, "sheet")
    idle(500)
    return this
}

internal val DialogFragment.isShowing get() = dialog?.isShowing == true

/** The row view at [position] of a laid-out list. */
internal fun RecyclerView.row(position: Int): View =
    findViewHolderForAdapterPosition(position)!!.itemView

internal fun RecyclerView.tap(position: Int) {
    row(position).performClick()
    idle(500)
}

/** Lets background work (list diffs, data loads) finish and its results reach the main thread. */
internal fun waitUntil(done: () -> Boolean) {
    val deadline = System.nanoTime() + 60_000_000_000
    while (!done() && System.nanoTime() < deadline) {
        Thread.sleep(5)
        idle(10)
    }
    check(done()) { "condition never met" }
}

/** The resource a drawable was loaded from. */
internal val android.widget.ImageView.iconRes get() = org.robolectric.Shadows.shadowOf(drawable).createdFromResId
