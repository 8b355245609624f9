/*
 * Shows a list of selectable rows in a RecyclerView and keeps each row's selected flag in step
 * with taps. ListAdapter diffs submitted lists with ItemDiffUtil. onCreateViewHolder inflates a
 * data-bound row, and onBindViewHolder passes each item to bind, which fills the views and
 * installs a click listener. The listener changes the selected field of the item objects in the
 * current list directly, then redraws rows with notifyItemChanged, so the caller and the adapter
 * share those objects. The three constructor properties are read on every bind and click, so
 * changing them affects later binds and taps.
 */
package ir.bridavex.standardcomponent.bottomsheet.seconditemselector

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.databinding.ItemSecondItemSelectorBinding
import ir.bridavex.standardcomponent.model.ItemSelectorModel
import ir.bridavex.standardcomponent.utils.gone
import ir.bridavex.standardcomponent.utils.isEmptyOrNull
import ir.bridavex.standardcomponent.utils.orDefault
import ir.bridavex.standardcomponent.utils.orFalse
import ir.bridavex.standardcomponent.utils.orTrue
import ir.bridavex.standardcomponent.utils.showToast
import ir.bridavex.standardcomponent.utils.visible

/**
 * When isMultiSelectMode is true, rows show a filled or empty circle and taps toggle. When it is
 * false, rows show a chevron and a tap selects only that row. selectAllIfFirstItemSelected is
 * checked only in multi-select mode.
 */
class SecondItemSelectorAdapter constructor(
    var isMultiSelectMode : Boolean = true,
    var selectAllIfFirstItemSelected : Boolean = false,
    var parentOnClickCallback : ((ItemSelectorModel) -> Unit)? = null
) : ListAdapter<ItemSelectorModel, SecondItemSelectorAdapter.SecondItemSelectorViewHolder>(ItemDiffUtil()) {

    private class ItemDiffUtil() : DiffUtil.ItemCallback<ItemSelectorModel>() {

        /**
         * Rows are matched by title, so two items with the same title count as the same row when
         * diffing. Contents are compared with equals.
         */
        override fun areItemsTheSame(oldItem: ItemSelectorModel, newItem: ItemSelectorModel)
            = oldItem.title == newItem.title
        override fun areContentsTheSame(oldItem: ItemSelectorModel, newItem: ItemSelectorModel)
            = oldItem == newItem
    }

    inner class SecondItemSelectorViewHolder(var binding : ItemSecondItemSelectorBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item : ItemSelectorModel){
            if(!item.imageUrl.isEmptyOrNull()){
                binding.avatarComponent.loadItemImage(item.imageUrl.orDefault())
            }
            // The placeholder is set on every bind and falls back to user_16 when
            // avatarPlaceHolder is null.
            binding.avatarComponent.placeholderIcon?.setImageResource(item.avatarPlaceHolder ?: R.drawable.user_16)
            if(!item.title.isEmptyOrNull()){
                binding.titleText.visible()
                binding.titleText.text = item.title.orDefault()
            } else {
                binding.titleText.gone()
            }
            if(!item.desc.isEmptyOrNull()){
                binding.descText.visible()
                binding.descText.text = item.desc.orDefault()
            } else {
                binding.descText.gone()
            }
            if(isMultiSelectMode){
                if(item.selected){
                    binding.checkIconImage.setImageResource(R.drawable.circlecheckfilled_16)
                    binding.checkIconImage.setColorFilter(ContextCompat.getColor(binding.checkIconImage.context, R.color.icon_success))
                } else {
                    binding.checkIconImage.setImageResource(R.drawable.circle_16)
                    binding.checkIconImage.setColorFilter(ContextCompat.getColor(binding.checkIconImage.context, R.color.icon_tertiary))
                }
            } else {
                binding.checkIconImage.setImageResource(R.drawable.chevronleft_16)
                binding.checkIconImage.setColorFilter(ContextCompat.getColor(binding.checkIconImage.context, R.color.icon_tertiary))
            }
            // A null clickable counts as true. Rows that are not clickable hide the check icon
            // container and the tag spacer.
            if(item.clickable.orTrue()){
                binding.checkItemParent.visible()
                binding.tagSpace.visible()
            } else {
                binding.checkItemParent.gone()
                binding.tagSpace.gone()
            }
            if(item.showTag.orFalse()){
                binding.tagItem.visible()
                binding.tagItem.setTagTitle(item.tagTitle.orDefault())
            } else {
                binding.tagItem.gone()
            }
            binding.parent.setOnClickListener {
                if(item.clickable.orTrue()){
                    if(isMultiSelectMode){
                        if(selectAllIfFirstItemSelected){
                            // The first item toggles the selection of every item
                            if(bindingAdapterPosition == 0){
                                // Row 0 works as a select-all switch. With four rows and row 0
                                // selected, tapping row 0 clears all four rows. Tapping it again
                                // selects all four.
                                if(getItem(0).selected){
                                    repeat(itemCount){
                                        getItem(it).selected = false
                                        // The Unit payload still causes a full rebind, because
                                        // only the two-argument onBindViewHolder is overridden.
                                        notifyItemChanged(it, Unit)
                                    }
                                } else {
                                    repeat(itemCount){
                                        getItem(it).selected = true
                                        notifyItemChanged(it, Unit)
                                    }
                                }
                            } else {
                                // Tapping any other row first clears row 0 and then flips the
                                // tapped row. Row 0 stays cleared even if every other row ends up
                                // selected.
                                getItem(0).selected = false
                                notifyItemChanged(0, Unit)
                                item.selected = !item.selected
                                notifyItemChanged(bindingAdapterPosition, Unit)
                            }
                        } else {
                            item.selected = !item.selected
                            notifyItemChanged(bindingAdapterPosition, Unit)
                        }
                    } else {
                        // In single-select mode, every row is cleared and then only the tapped row
                        // is marked. Tapping a row that is already selected changes nothing, but
                        // the callback below still runs.
                        if(!getItem(bindingAdapterPosition).selected){
                            repeat(itemCount){
                                getItem(it).selected = false
                                notifyItemChanged(it, Unit)
                            }
                            getItem(bindingAdapterPosition).selected = true
                            notifyItemChanged(bindingAdapterPosition, Unit)
                        }
                    }
                    // The callback gets the item at the holder's current position, read after its
                    // selection has changed.
                    if(parentOnClickCallback != null){
                        parentOnClickCallback?.invoke(getItem(bindingAdapterPosition))
                    }
                } else {
                    // A row that is not clickable shows a toast only when it has a
                    // displayMessageWhenClicked message.
                    if(item.displayMessageWhenClicked != null){
                        binding.parent.context.showToast(item.displayMessageWhenClicked.orDefault())
                    }
                }
            }
            // Applies the pending binding changes right away, so the row is correct before it is
            // drawn.
            binding.executePendingBindings()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SecondItemSelectorViewHolder(
            ItemSecondItemSelectorBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(holder: SecondItemSelectorViewHolder, position: Int)
        = holder.bind(getItem(position))

}
