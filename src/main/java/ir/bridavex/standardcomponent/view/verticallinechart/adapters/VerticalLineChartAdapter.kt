/*
 * Renders one chart row per ChartDataModel: an optional avatar, title and description text, and a
 * nested horizontal list of bars. Each bind builds a fresh VerticalLineChartItemAdapter with the
 * same maxValue and viewWidth. So every row scales its bars against the one maximum the caller
 * computed. ListAdapter diffs submitted lists by item id and full equality.
 */
package ir.bridavex.standardcomponent.view.verticallinechart.adapters

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ir.bridavex.standardcomponent.databinding.ItemVerticalLineChartBinding
import ir.bridavex.standardcomponent.model.ChartDataModel
import ir.bridavex.standardcomponent.utils.gone
import ir.bridavex.standardcomponent.utils.orDefault
import ir.bridavex.standardcomponent.utils.orFalse
import ir.bridavex.standardcomponent.utils.visible

class VerticalLineChartAdapter(
    val maxValue: Double,
    val viewWidth: Int
) :
    ListAdapter<ChartDataModel, VerticalLineChartAdapter.VerticalLineChartViewHolder>(DiffCallback()) {

    /**
     * Rows match by id and count as unchanged only when == holds, so an edited row with the same
     * id is rebound in place.
     */
    private class DiffCallback : DiffUtil.ItemCallback<ChartDataModel>() {
        override fun areItemsTheSame(oldItem: ChartDataModel, newItem: ChartDataModel): Boolean {
            return newItem.id == oldItem.id
        }

        override fun areContentsTheSame(oldItem: ChartDataModel, newItem: ChartDataModel): Boolean {
            return newItem == oldItem
        }
    }

    inner class VerticalLineChartViewHolder(
        var binding: ItemVerticalLineChartBinding
    ) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ChartDataModel) {
            if (item.showAvatar.orFalse()) {
                binding.avatarComponent.visible()
                // Loading is skipped for a null or empty URL, which leaves the avatar visible with
                // no new image requested.
                if (!item.avatarUrl.isNullOrEmpty()) {
                    binding.avatarComponent.loadItemImage(item.avatarUrl)
                }
            } else {
                binding.avatarComponent.gone()
            }

            binding.titleText.setText(item.title)
            binding.valueText.setText(item.desc)
            Log.d("ViewWidth:::", viewWidth.toString())

            // A new adapter and layout manager on every bind means a recycled row never keeps the
            // previous row's bars.
            val adapter = VerticalLineChartItemAdapter(maxValue, viewWidth)
            binding.itemsRV.apply {
                this.adapter = adapter
                this.layoutManager = LinearLayoutManager(binding.parent.context, LinearLayoutManager.HORIZONTAL, false)
                // RTL direction lays the bars out starting from the right edge.
                this.layoutDirection = View.LAYOUT_DIRECTION_RTL
            }

            // Example: values 0 and 0 sum to 0, so the row gets the placeholder. Values 0 and 5
            // sum to 5, so the real items are shown.
            val sumItemValues = item.items.sumOf { it.value.orDefault() }

            // a row without any value shows a single empty placeholder bar
            if (sumItemValues > 0) {
                adapter.submitList(item.items)
            } else {
                // The placeholder has isEmpty = true, which the item adapter draws as its empty
                // view instead of a sized bar.
                adapter.submitList(arrayListOf(ChartDataModel.ChartItemDataModel("1", isEmpty = true)))
            }

            binding.executePendingBindings()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VerticalLineChartViewHolder {
        val binding = ItemVerticalLineChartBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VerticalLineChartViewHolder(binding)
    }

    override fun onBindViewHolder(holder: VerticalLineChartViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }
}
