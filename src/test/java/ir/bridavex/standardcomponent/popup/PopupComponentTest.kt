/*
 * Shows a `PopupComponent` next to an anchor view and checks its item rows, the dim behind it, the
 * pick callback and dismissal. It then checks where the window lands for each anchor corner and
 * anchor position, including the cases where it is moved to stay on screen. `anchorAt` replaces
 * the activity's content with a frame holding the anchor at a given gravity, and `idle` runs
 * pending layout before each read.
 */
package ir.bridavex.standardcomponent.popup

import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ir.bridavex.standardcomponent.ChipFixtures.activity
import ir.bridavex.standardcomponent.ChipFixtures.idle
import ir.bridavex.standardcomponent.ChipFixtures.px
import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.constants.LocationType
import ir.bridavex.standardcomponent.model.MainPopupModel
import ir.bridavex.standardcomponent.view.PopupComponent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PopupComponentTest {

    /**
     * One activity serves every case; `anchorAt` swaps its content for each one.
     */
    private val ctx = activity()

    private fun anchorAt(gravity: Int): View {
        val anchor = View(ctx)
        ctx.setContentView(FrameLayout(ctx).apply { addView(anchor, FrameLayout.LayoutParams(ctx.px(60), ctx.px(40), gravity)) })
        idle()
        return anchor
    }

    @Test
    fun popupListsItsItemsDimsBehindAndReportsThePickedOne() {
        var picked: String? = null
        val items = arrayListOf(
            MainPopupModel("edit", "Edit", R.drawable.check_16) { picked = "edit" },
            MainPopupModel("delete", "Delete") { picked = "delete" })
        val popup = PopupComponent()
        // Asks for a dim amount of 0.5 behind the popup.
        popup.showPopup(anchorAt(Gravity.TOP or Gravity.LEFT), items, dimAmount = 0.5f)
        idle()
        val window = popup.menuPopupWindow!!
        assertTrue(window.isShowing)
        // The window's layout params are read from the root view of the popup content.
        val params = window.contentView.rootView.layoutParams as WindowManager.LayoutParams
        assertTrue(params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0)
        assertEquals(0.5f, params.dimAmount)

        val list = window.contentView.findViewById<RecyclerView>(R.id.itemRV)
        // Rows are taken by adapter position, so the list must already be laid out, which the
        // earlier `idle` ensures.
        val rows = (0..1).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
        assertEquals("Edit", rows[0].findViewById<TextView>(R.id.titleText).text.toString())
        assertEquals(View.VISIBLE, rows[0].findViewById<View>(R.id.iconImage).visibility)
        assertEquals("Delete", rows[1].findViewById<TextView>(R.id.titleText).text.toString())
        // The row built without an icon hides its icon view as `GONE`.
        assertEquals(View.GONE, rows[1].findViewById<View>(R.id.iconImage).visibility)
        // Clicking the second row runs that model's own lambda only.
        rows[1].performClick()
        assertEquals("delete", picked)

        popup.dismissPopup()
        assertFalse(window.isShowing)
    }

    @Test
    fun popupOpensFromItsCornerAndIsShiftedBackOnScreenNearAnEdge() {
        val w = ctx.resources.displayMetrics.widthPixels
        val h = ctx.resources.displayMetrics.heightPixels
        // `m` is `ctx.px(8)`, the gap expected between a shifted popup and the screen edge.
        val m = ctx.px(8)
        val items = arrayListOf(MainPopupModel("a", "A long enough entry"), MainPopupModel("b", "B"))
        // corner, where the anchor sits, then the expected popup left, top, right and bottom (null: free)
        val cases = listOf(
            Triple(LocationType.BOTTOM_LEFT, Gravity.TOP or Gravity.LEFT, listOf(0, ctx.px(40), null, null)),
            Triple(LocationType.BOTTOM_LEFT, Gravity.BOTTOM or Gravity.RIGHT, listOf(null, null, w - m, h - m)),
            Triple(LocationType.BOTTOM_RIGHT, Gravity.BOTTOM or Gravity.LEFT, listOf(m, null, null, h - m)),
            Triple(LocationType.TOP_LEFT, Gravity.TOP or Gravity.RIGHT, listOf(null, m, w - m, null)),
            Triple(LocationType.TOP_RIGHT, Gravity.TOP or Gravity.LEFT, listOf(m, m, null, null)),
            Triple(LocationType.TOP_RIGHT, Gravity.BOTTOM or Gravity.RIGHT, listOf(null, null, w, h - ctx.px(40))))
        for ((corner, gravity, want) in cases) {
            // A fresh popup is used for every case, so no position carries over.
            val popup = PopupComponent()
            popup.showPopup(anchorAt(gravity), items, anchorLocationType = corner)
            idle()
            val content = popup.menuPopupWindow!!.contentView
            val params = content.rootView.layoutParams as WindowManager.LayoutParams
            // Right and bottom are derived from the window's position plus the content's measured
            // size.
            val got = listOf(params.x, params.y, params.x + content.measuredWidth, params.y + content.measuredHeight)
            assertEquals("$corner anchored $gravity: $got",
                want, got.mapIndexed { i, v -> if (want[i] == null) null else v })
            popup.dismissPopup()
        }
    }
}
