/*
 * Draws the bars of one chart row. Each bind posts to the bar's parent view. The posted work
 * either shows the empty view at wrap-content width, or it sizes the bar as value divided by
 * maxValue times viewWidth, colors it, and prints its formatted value. Because sizing runs in a
 * post, it takes effect after bind returns and after executePendingBindings.
 */
package ir.bridavex.standardcomponent.view.verticallinechart.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.databinding.ItemVerticalLineChartItemBinding
import ir.bridavex.standardcomponent.model.ChartDataModel
import ir.bridavex.standardcomponent.utils.customDrawable
import ir.bridavex.standardcomponent.utils.dp
import ir.bridavex.standardcomponent.utils.gone
import ir.bridavex.standardcomponent.utils.orDefault
import ir.bridavex.standardcomponent.utils.orFalse
import ir.bridavex.standardcomponent.utils.orTrue
import ir.bridavex.standardcomponent.utils.textColorBasedOnBackgroundColor
import ir.bridavex.standardcomponent.utils.visible
import java.text.NumberFormat

class VerticalLineChartItemAdapter(
    val maxValue: Double,
    val viewWidth: Int
) :
    ListAdapter<ChartDataModel.ChartItemDataModel, VerticalLineChartItemAdapter.VerticalLineChartItemViewHolder>(
        DiffCallback()
    ) {

    /**
     * Bars match by id. Contents compare with ==, so a value or color change on the same id
     * rebinds that bar.
     */
    private class DiffCallback : DiffUtil.ItemCallback<ChartDataModel.ChartItemDataModel>() {
        override fun areItemsTheSame(
            oldItem: ChartDataModel.ChartItemDataModel,
            newItem: ChartDataModel.ChartItemDataModel
        ): Boolean {
            return newItem.id == oldItem.id
        }

        override fun areContentsTheSame(
            oldItem: ChartDataModel.ChartItemDataModel,
            newItem: ChartDataModel.ChartItemDataModel
        ): Boolean {
            return newItem == oldItem
        }
    }

    inner class VerticalLineChartItemViewHolder(
        var binding: ItemVerticalLineChartItemBinding
    ) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ChartDataModel.ChartItemDataModel) {

            // Both branches set the width and the visibility of both child groups. So a recycled
            // holder never keeps the previous bar's size or state.
            binding.parent.post {
                if (item.isEmpty.orFalse()) {
                    val layoutParams = binding.parent.layoutParams
                    // The empty placeholder drops any width left from an earlier bar and takes its
                    // own content size.
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    binding.parent.layoutParams = layoutParams
                    binding.detailParent.gone()
                    binding.emptyParent.visible()
                } else {
                    binding.detailParent.visible()
                    binding.emptyParent.gone()

                    // bar width is proportional to the value against the largest row total
                    val percent = item.value.orDefault() / maxValue
                    val width = (percent * viewWidth).toInt()
                    val layoutParams = binding.parent.layoutParams
                    layoutParams.width = width
                    binding.parent.layoutParams = layoutParams

                    // A null color falls back to the bg_primary_primary resource.
                    val itemColor = if (item.color != null) {
                        item.color
                    } else {
                        ContextCompat.getColor(
                            binding.detailParent.context,
                            R.color.bg_primary_primary
                        )
                    }

                    // Each corner is rounded by dp(4f). The same color is used below to pick a
                    // readable text color.
                    binding.detailParent.background = customDrawable(
                        itemColor,
                        topStart = dp(4f),
                        topEnd = dp(4f),
                        bottomEnd = dp(4f),
                        bottomStart = dp(4f)
                    )

                    if (item.showValue.orTrue()) {
                        // NumberFormat.getInstance() formats with the default locale, for example
                        // grouping thousands.
                        binding.titleText.text =
                            NumberFormat.getInstance().format(item.value.orDefault())

                        binding.titleText.setTextColor(
                            textColorBasedOnBackgroundColor(
                                itemColor,
                                binding.parent.context
                            )
                        )
                    } else {
                        // Text is cleared explicitly so a recycled holder does not show an earlier
                        // bar's value.
                        binding.titleText.text = ""
                    }
                }
            }
            binding.executePendingBindings()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VerticalLineChartItemViewHolder {
        val binding = ItemVerticalLineChartItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VerticalLineChartItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: VerticalLineChartItemViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }
}
