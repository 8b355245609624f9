/*
 * Robolectric test for VerticalLineChartComponent, which shows one row per ChartDataModel, each
 * with an inner RecyclerView of horizontal bars. The chart is attached through LayoutTestHost so
 * it gets measured and laid out, and the looper is idled three times so both the outer rows and
 * the inner bars are bound. Bar widths are then compared with fractions of the chart's measured
 * width worked out from the data.
 */
package ir.bridavex.standardcomponent.chart

import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.core.content.ContextCompat
import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.model.ChartDataModel
import ir.bridavex.standardcomponent.model.ChartDataModel.ChartItemDataModel
import ir.bridavex.standardcomponent.view.LayoutTestHost
import ir.bridavex.standardcomponent.view.LayoutTestHost.fill
import ir.bridavex.standardcomponent.view.verticallinechart.VerticalLineChartComponent
import ir.bridavex.standardcomponent.view.verticallinechart.adapters.VerticalLineChartAdapter.VerticalLineChartViewHolder
import ir.bridavex.standardcomponent.view.verticallinechart.adapters.VerticalLineChartItemAdapter.VerticalLineChartItemViewHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VerticalLineChartTest {

    @Test
    fun barsScaleAgainstTheLargestRowTotal() {
        val activity = LayoutTestHost.activity()
        val chart = VerticalLineChartComponent(activity)
        LayoutTestHost.show(activity, chart)
        chart.loadData(arrayListOf(
            ChartDataModel("a", listOf(ChartItemDataModel("a1", 10.0, 0xff000000.toInt()), ChartItemDataModel("a2", 30.0)), title = "Ali", desc = "40 h"),
            ChartDataModel("b", listOf(ChartItemDataModel("b1", null), ChartItemDataModel("b2", 20.0)), title = "Sara"),
            ChartDataModel("c", title = "Reza"),
        ))
        // Three idle passes let the outer list bind its rows and each row's inner list bind its
        // bars before any view holders are looked up.
        repeat(3) { LayoutTestHost.idle() }

        val width = chart.measuredWidth
        // These casts fail if the holder is missing or of another type, so both helpers need the
        // rows already laid out.
        fun row(i: Int) = (chart.itemRV!!.findViewHolderForAdapterPosition(i) as VerticalLineChartViewHolder).binding
        fun bar(i: Int, j: Int) = (row(i).itemsRV.findViewHolderForAdapterPosition(j) as VerticalLineChartItemViewHolder).binding
        assertEquals(listOf("Ali", "40 h", "Sara", "Reza"), listOf(row(0).titleText, row(0).valueText, row(1).titleText, row(2).titleText).map { it.text.toString() })
        assertEquals(GONE, row(0).avatarComponent.visibility)

        // Each bar is scaled against the largest row total, 10 + 30 = 40. That gives 10/40 = .25,
        // 30/40 = .75, 0 for the null value, and 20/40 = .5. Each fraction times the width is
        // truncated to Int.
        assertEquals(listOf(.25, .75, 0.0, .5).map { (it * width).toInt() }, listOf(bar(0, 0), bar(0, 1), bar(1, 0), bar(1, 1)).map { it.parent.width })
        // A null value is shown as 0, and whole values are printed without a decimal part.
        assertEquals(listOf("10", "30", "0", "20"), listOf(bar(0, 0), bar(0, 1), bar(1, 0), bar(1, 1)).map { it.titleText.text.toString() })
        // right to left: the first bar starts at the right edge
        assertEquals(row(0).itemsRV.width, bar(0, 0).root.right)
        // A bar with its own colour is filled with that colour; a bar without one falls back to
        // bg_primary_primary.
        assertEquals(0xff000000.toInt(), fill(bar(0, 0).detailParent.background))
        assertEquals(ContextCompat.getColor(activity, R.color.bg_primary_primary), fill(bar(0, 1).detailParent.background))
        // a row without values shows one empty placeholder
        assertEquals(1, row(2).itemsRV.adapter!!.itemCount)
        // The placeholder bar hides its detail view and shows its empty view.
        assertEquals(listOf(GONE, VISIBLE), listOf(bar(2, 0).detailParent, bar(2, 0).emptyParent).map { it.visibility })
    }
}
