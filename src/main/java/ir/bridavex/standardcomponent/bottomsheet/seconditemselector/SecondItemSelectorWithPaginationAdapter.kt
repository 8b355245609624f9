/*
 * Shows a paged list of selectable rows in a bottom sheet and turns taps into selection changes.
 * Selection state is stored on the ItemSelectorModel objects themselves: a click flips their
 * selected flag, then calls notifyItemChanged so that bind runs again and redraws the check icon
 * from the new state. In multi-select mode each row toggles on its own. In single-select mode,
 * tapping an unselected row clears every loaded row before selecting the tapped one, and each
 * accepted click is then reported through parentOnClickCallback.
 */
package ir.bridavex.standardcomponent.bottomsheet.seconditemselector

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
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
 * Both constructor properties are vars read at bind and click time, so changing them affects only
 * rows bound or clicked afterwards.
 */
class SecondItemSelectorWithPaginationAdapter(
    var isMultiSelectMode: Boolean = true,
    var parentOnClickCallback: ((selectedItem: ItemSelectorModel) -> Unit)? = null
) :
    PagingDataAdapter<ItemSelectorModel, SecondItemSelectorWithPaginationAdapter.SecondItemSelectorViewHolder>(
        ItemDiffUtil()
    ) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SecondItemSelectorViewHolder {
        val binding: ItemSecondItemSelectorBinding = ItemSecondItemSelectorBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return SecondItemSelectorViewHolder(binding)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: SecondItemSelectorViewHolder, position: Int) {
        // getItem returns null for placeholder positions, and then the holder is not rebound.
        getItem(position)?.let { item ->
            holder.bind(item)
        }
    }

    private class ItemDiffUtil : DiffUtil.ItemCallback<ItemSelectorModel>() {

        /**
         * Rows count as the same item when their titles are equal, so two items sharing a title,
         * or both having a null title, are matched as one row by the diff.
         */
        override fun areItemsTheSame(oldItem: ItemSelectorModel, newItem: ItemSelectorModel): Boolean {
            return oldItem.title == newItem.title
        }

        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: ItemSelectorModel, newItem: ItemSelectorModel): Boolean {
            // Contents are compared with the model's own equality, which decides whether a row is
            // redrawn after a new page of data arrives.
            return oldItem == newItem
        }
    }

    /**
     * Declared inner so that click handling can reach getItem, itemCount, notifyItemChanged and
     * isMultiSelectMode on the adapter.
     */
    inner class SecondItemSelectorViewHolder(var binding: ItemSecondItemSelectorBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ItemSelectorModel) {
            if (!item.imageUrl.isEmptyOrNull()) {
                // The remote image is requested only for a non-empty URL, but the placeholder icon
                // is always set, falling back to user_16 when the item gives none.
                binding.avatarComponent.loadItemImage(item.imageUrl.orDefault())
            }
            binding.avatarComponent.placeholderIcon?.setImageResource(item.avatarPlaceHolder ?: R.drawable.user_16)

            if (!item.title.isEmptyOrNull()) {
                binding.titleText.visible()
                binding.titleText.text = item.title.orDefault()
            } else {
                binding.titleText.gone()
            }

            if (!item.desc.isEmptyOrNull()) {
                binding.descText.visible()
                binding.descText.text = item.desc.orDefault()
            } else {
                binding.descText.gone()
            }
            // Sets the check icon from the selection state, but the mode branch below overwrites
            // it in both cases.
            if(item.selected){
                binding.checkIconImage.setImageResource(R.drawable.circlecheckfilled_16)
                binding.checkIconImage.setColorFilter(
                    ContextCompat.getColor(
                        binding.checkIconImage.context,
                        R.color.icon_success
                    )
                )
            }else{
                binding.checkIconImage.setImageResource(R.drawable.circle_16)
                binding.checkIconImage.setColorFilter(
                    ContextCompat.getColor(
                        binding.checkIconImage.context,
                        R.color.icon_tertiary
                    )
                )
            }

            if (isMultiSelectMode) {

                if (item.selected) {
                    binding.checkIconImage.setImageResource(R.drawable.circlecheckfilled_16)
                    binding.checkIconImage.setColorFilter(
                        ContextCompat.getColor(
                            binding.checkIconImage.context,
                            R.color.icon_success
                        )
                    )
                } else {
                    binding.checkIconImage.setImageResource(R.drawable.circle_16)
                    binding.checkIconImage.setColorFilter(
                        ContextCompat.getColor(
                            binding.checkIconImage.context,
                            R.color.icon_tertiary
                        )
                    )
                }
            } else {


                // In single-select mode the trailing icon never shows selection: it is the item's
                // leftIcon, or a chevron when that is null, always tinted tertiary.
                if (item.leftIcon != null) {
                    binding.checkIconImage.setImageResource(item.leftIcon.orDefault())
                    binding.checkIconImage.setColorFilter(
                        ContextCompat.getColor(
                            binding.checkIconImage.context,
                            R.color.icon_tertiary
                        )
                    )
                } else {
                    binding.checkIconImage.setImageResource(R.drawable.chevronleft_16)
                    binding.checkIconImage.setColorFilter(
                        ContextCompat.getColor(
                            binding.checkIconImage.context,
                            R.color.icon_tertiary
                        )
                    )
                }
            }

            // A null clickable counts as clickable, so only an explicit false hides the check area
            // and the tag spacing.
            if (item.clickable.orTrue()) {
                binding.checkItemParent.visible()
                binding.tagSpace.visible()
            } else {
                binding.checkItemParent.gone()
                binding.tagSpace.gone()
            }

            if (item.showTag.orFalse()) {
                binding.tagItem.visible()
                binding.tagItem.setTagTitle(item.tagTitle.orDefault())
            } else {
                binding.tagItem.gone()
            }

            // The listener captures the item from this bind, while the position-based lookups
            // below read the adapter's current data at click time.
            binding.parent.setOnClickListener {
                if (item.clickable.orTrue()) {
                    if (isMultiSelectMode) {
                        // The model is changed in place, and the Unit payload asks for a partial
                        // rebind that reads the new flag.
                        item.selected = !item.selected
                        notifyItemChanged(bindingAdapterPosition, Unit)
                    } else {
                        getItem(bindingAdapterPosition)?.let {
                            // Tapping a row that is already selected does nothing here, so
                            // single-select mode cannot clear its choice.
                            if (!it.selected.orFalse()) {

                                repeat(itemCount) { index ->
                                    getItem(index)?.let { item ->
                                        item.selected = false
                                        notifyItemChanged(index, Unit)
                                    }
                                }
                                getItem(bindingAdapterPosition)?.selected = true

                                notifyItemChanged(bindingAdapterPosition, Unit)
                            }
                        }
                    }
                    // Runs after the selection update, so the callback receives the item with its
                    // new selected value. In single-select mode it also fires when an already
                    // selected row is tapped again.
                    if (parentOnClickCallback != null) {
                        getItem(bindingAdapterPosition)?.let { parentOnClickCallback?.invoke(it) }
                    }
                } else {
                    // A non-clickable row reacts only with a toast, and only when it has a
                    // message.
                    if (item.displayMessageWhenClicked != null )
                        showToast(binding.parent.context, item.displayMessageWhenClicked.orDefault())
                }
            }
            // Applies the pending data-binding changes immediately rather than on the next frame.
            binding.executePendingBindings()
        }
    }
}
