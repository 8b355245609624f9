/*
 * Draws a list of rows whose bars share one scale. loadData copies the rows, finds the largest row
 * total, builds a VerticalLineChartAdapter from that maximum and this view's measured width, and
 * hands it the rows. setupView runs from init and must bind itemRV first; otherwise loadData
 * attaches nothing.
 */
package ir.bridavex.standardcomponent.view.verticallinechart

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.model.ChartDataModel
import ir.bridavex.standardcomponent.utils.orDefault
import ir.bridavex.standardcomponent.view.ConstraintLayoutComponent
import ir.bridavex.standardcomponent.view.RecyclerViewComponent
import ir.bridavex.standardcomponent.view.verticallinechart.adapters.VerticalLineChartAdapter

class VerticalLineChartComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    var parent: ConstraintLayoutComponent? = null
    var itemRV: RecyclerViewComponent? = null
    var itemList = arrayListOf<ChartDataModel>()

    init {
        setupView(context, attrs)
    }

    fun loadData(mItemList: ArrayList<ChartDataModel>) {
        // All work is posted to the view's queue, so measuredWidth is read after this call
        // returns. A new adapter replaces the old one on every call.
        this.post {
            itemList.clear()
            for (element in mItemList) {
                itemList.add(element)
            }

            // the largest row total sets the scale of all bars
            var max = 0.0
            // Example: rows summing to 30 and 50 give max 50. Null values fall back through
            // orDefault(). If every total is zero or below, max stays 0.0.
            itemList.forEach { item ->
                val rowTotal = item.items.sumOf { it.value.orDefault() }
                if (rowTotal > max) {
                    max = rowTotal
                }
            }

            val chartAdapter = VerticalLineChartAdapter(max, measuredWidth)
            itemRV?.apply {
                adapter = chartAdapter
                layoutManager = LinearLayoutManager(context)
                isNestedScrollingEnabled = false
            }

            chartAdapter.submitList(mItemList)
        }

    }

    fun setupView(context: Context, attrs: AttributeSet? = null) {
        // Inflating with this as root puts the layout inside the frame, so the lookups below
        // search that layout.
        val view = View.inflate(context, R.layout.component_vertical_line_chart, this)

        // find child views
        parent = view.findViewById(R.id.VLC_parent)
        itemRV = view.findViewById(R.id.VLC_itemRV)
    }

}
