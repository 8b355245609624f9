/*
 * Shows ItemSelectorModel entries as day cells. Each cell shows a title, and its background and
 * text colour follow the item's selected flag. A tap flips selected on the model object in the
 * current list and then rebinds that position, so the selection lives in the shared model objects
 * and any holder of the same objects sees it. When a new list is submitted, DiffUtilCallback
 * matches rows by id and compares their contents with equals.
 */
package ir.bridavex.standardcomponent.bottomsheet.daypicker

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.databinding.ItemDayPickerBinding
import ir.bridavex.standardcomponent.model.ItemSelectorModel
import ir.bridavex.standardcomponent.utils.*

class DayPickerAdapter : ListAdapter<ItemSelectorModel, DayPickerAdapter.DayPickerViewHolder>(
    DiffUtilCallback()
) {

    inner class DayPickerViewHolder(var binding: ItemDayPickerBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Both branches set the background and the text colour, because view holders are reused
         * and a recycled cell would otherwise keep the look of the item it showed before.
         */
        fun bind(item: ItemSelectorModel) {

            binding.apply {
                titleText.text = item.title

                if (item.selected) {

                    // dp(8f) is passed for each of the four dimension arguments, and the ripple
                    // colour is the same in both branches, so only the fill and text colours mark
                    // selection.
                    parent.background = customDrawable(
                        ContextCompat.getColor(
                            parent.context, R.color.bg_neutral_primary
                        ), dp(8f), dp(8f), dp(8f), dp(8f),
                        rippleColor = ContextCompat.getColor(
                            parent.context, R.color.ripple_primary
                        )
                    )
                    titleText.setTextColor(ContextCompat.getColor(parent.context, R.color.white))


                } else {
                    parent.background = customDrawable(
                        Color.TRANSPARENT, dp(8f), dp(8f), dp(8f), dp(8f),
                        rippleColor = ContextCompat.getColor(
                            parent.context, R.color.ripple_primary
                        )

                    )
                    titleText.setTextColor(ContextCompat.getColor(parent.context, R.color.text_primary))

                }

                // The listener looks up the item through adapterPosition when the tap happens
                // rather than capturing item, so it toggles whichever item this holder shows at
                // that moment.
                parent.setOnClickListener {

                    getItem(adapterPosition).let {
                        it.selected = !it.selected
                    }
                    // The Unit payload marks a partial change, but this adapter has no payload
                    // overload of onBindViewHolder, so the row goes through bind again in full and
                    // is redrawn with the toggled colours.
                    notifyItemChanged(adapterPosition, Unit)
                }
            }.also { binding.executePendingBindings() }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayPickerViewHolder {
        val binding =
            ItemDayPickerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DayPickerViewHolder(binding)
    }

    override fun onBindViewHolder(holder: DayPickerViewHolder, position: Int) {
        holder.bind(getItem(position))
    }


    class DiffUtilCallback : DiffUtil.ItemCallback<ItemSelectorModel>() {
        override fun areItemsTheSame(
            oldItem: ItemSelectorModel,
            newItem: ItemSelectorModel
        ): Boolean {
            // Rows are the same entry when their ids match. For example, an id "5" item present in
            // both lists is handled as one row that may have changed, not as a removal plus an
            // insertion.
            return newItem.id == oldItem.id
        }

        override fun areContentsTheSame(
            oldItem: ItemSelectorModel,
            newItem: ItemSelectorModel
        ): Boolean {
            // ItemSelectorModel's equals decides whether a matched row needs to be rebound.
            return newItem == oldItem
        }
    }
}
