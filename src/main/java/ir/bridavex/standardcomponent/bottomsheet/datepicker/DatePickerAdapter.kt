/*
 * Shows the entries of a date picker column, each as a DateTimePickerModel's title, in a
 * RecyclerView. Lists are compared by DiffUtilCallback, where rows match by value and a matched
 * row is rebound only when the models differ. The calendarType sets the font of every title,
 * fa_num for JALALI and en_num for GEORGIAN.
 */
package ir.bridavex.standardcomponent.bottomsheet.datepicker

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.constants.CalendarType
import ir.bridavex.standardcomponent.databinding.ItemDatePickerBinding
import ir.bridavex.standardcomponent.model.DateTimePickerModel

/**
 * calendarType can be reassigned, but rows already on screen keep their font until they are bound
 * again.
 */
class DatePickerAdapter(var calendarType: CalendarType) : ListAdapter<DateTimePickerModel, DatePickerAdapter.DatePickerViewHolder>(DiffUtilCallback()) {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DatePickerViewHolder {
        val binding = ItemDatePickerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DatePickerViewHolder(binding)
    }

    override fun onBindViewHolder(holder: DatePickerViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class DatePickerViewHolder(var binding: ItemDatePickerBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: DateTimePickerModel) {
            // With any other calendar type the typeface is left alone, so a recycled row keeps the
            // font it last had.
            when (calendarType) {
                CalendarType.JALALI -> {
                    binding.titleText.typeface = ResourcesCompat.getFont(binding.parent.context, R.font.yekan_bakh_fa_num_semi_bold)
                }
                CalendarType.GEORGIAN -> {
                    binding.titleText.typeface = ResourcesCompat.getFont(binding.parent.context, R.font.yekan_bakh_en_num_semi_bold)
                }
                else -> {}
            }

            binding.titleText.text = item.title
            // Applies the new title at once, so a recycled row does not show its earlier entry for
            // a frame.
            binding.executePendingBindings()
        }
    }

    private class DiffUtilCallback : DiffUtil.ItemCallback<DateTimePickerModel>() {
        override fun areItemsTheSame(
            oldItem: DateTimePickerModel,
            newItem: DateTimePickerModel
        ): Boolean {
            // Entries with the same value count as one row even if their titles differ;
            // areContentsTheSame then decides whether it is rebound.
            return oldItem.value == newItem.value
        }

        override fun areContentsTheSame(
            oldItem: DateTimePickerModel,
            newItem: DateTimePickerModel
        ): Boolean {
            return oldItem == newItem
        }
    }

}
