/*
 * Shows one wheel column of the time pickers: one row per DateTimePickerModel, showing its title.
 * The rows reuse the date picker's wheel row (ItemDatePickerBinding). The sheets snap the column
 * with a LinearSnapHelper and read the value of the snapped row's position themselves, so the
 * adapter only draws.
 */
package ir.bridavex.standardcomponent.bottomsheet.timepicker

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ir.bridavex.standardcomponent.databinding.ItemDatePickerBinding
import ir.bridavex.standardcomponent.model.DateTimePickerModel

class TimePickerAdapter : ListAdapter<DateTimePickerModel, TimePickerAdapter.TimePickerViewHolder>(DiffUtilCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimePickerViewHolder {
        val binding = ItemDatePickerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TimePickerViewHolder(binding)
    }

    override fun onBindViewHolder(holder: TimePickerViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class TimePickerViewHolder(var binding: ItemDatePickerBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: DateTimePickerModel) {
            binding.titleText.text = item.title
            binding.executePendingBindings()
        }
    }

    private class DiffUtilCallback : DiffUtil.ItemCallback<DateTimePickerModel>() {
        // Entries with equal value are the same row; each column holds every value once.
        override fun areItemsTheSame(oldItem: DateTimePickerModel, newItem: DateTimePickerModel): Boolean {
            return oldItem.value == newItem.value
        }

        override fun areContentsTheSame(oldItem: DateTimePickerModel, newItem: DateTimePickerModel): Boolean {
            return oldItem == newItem
        }
    }
}
