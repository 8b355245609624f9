/*
 * Shows paged ItemSelectorModel entries as rows of a two-line item component, drawing selection
 * state, optional icons and danger styling, and handling taps. PagingDataAdapter gets its diffing
 * from ItemDiffUtil, and each bind reads the item's fields together with the adapter-wide
 * isMultiSelectMode. A tap changes the item's selected flag in place, asks for rebinds with
 * notifyItemChanged, then passes the item to parentOnClickCallback. Changing isMultiSelectMode
 * only affects rows as they are bound again.
 */
package ir.bridavex.standardcomponent.bottomsheet.itemselector

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.databinding.ItemItemSelectorBinding
import ir.bridavex.standardcomponent.model.ItemSelectorModel
import ir.bridavex.standardcomponent.utils.isEmptyOrNull
import ir.bridavex.standardcomponent.utils.orDefault

class ItemSelectorWithPaginationAdapter(
    var isMultiSelectMode:Boolean=true,
    var parentOnClickCallback: ((ItemSelectorModel) -> Unit)? =null
) : PagingDataAdapter<ItemSelectorModel, ItemSelectorWithPaginationAdapter.ItemSelectorViewHolder>(
    ItemDiffUtil()
) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemSelectorViewHolder {
        return ItemSelectorViewHolder(ItemItemSelectorBinding.inflate(LayoutInflater.from(parent.context),parent,false))
    }

    override fun onBindViewHolder(holder: ItemSelectorViewHolder, position: Int) {
        // getItem returns null for placeholders that are not loaded yet, and such rows are not
        // bound at all, so a recycled view keeps its old content.
        if (getItem(position) !=null){
            val item = getItem(position)
            holder.bind(item!!)
        }
    }
    private class ItemDiffUtil : DiffUtil.ItemCallback<ItemSelectorModel>(){
        override fun areItemsTheSame(oldItem: ItemSelectorModel, newItem: ItemSelectorModel): Boolean {
            // Rows are matched by title alone, so two items with the same title count as the same
            // row, and a changed title is treated as a removal plus an insertion.
            return oldItem.title==newItem.title
        }

        override fun areContentsTheSame(oldItem: ItemSelectorModel, newItem: ItemSelectorModel): Boolean {
            return oldItem == newItem
        }
    }

    inner class ItemSelectorViewHolder(var binding: ItemItemSelectorBinding): RecyclerView.ViewHolder(binding.root){
        fun bind(item:ItemSelectorModel){
            // An empty or null title hides the title view instead of showing blank text.
            if (!item.title.isEmptyOrNull()){
                binding.itemTwoLineComponent.setItemTitle(item.title.orDefault(), true)
            }else{
                binding.itemTwoLineComponent.setItemTitle("", false)
            }
            if (!item.desc.isEmptyOrNull()){
                binding.itemTwoLineComponent.setItemDesc(item.desc.orDefault(), true)
            }else{
                binding.itemTwoLineComponent.setItemDesc(show = false)
            }
            binding.itemTwoLineComponent.showItemDivider(item.showDivider)
            binding.itemTwoLineComponent.selectItem(item.selected)

            // In multi-select mode the model's rightIcon is ignored and the check circle is drawn
            // instead: filled with the success colour when selected, hollow with the tertiary
            // colour otherwise.
            if (isMultiSelectMode) {
                if (item.selected) {
                    binding.itemTwoLineComponent.setItemRightIcon(
                        R.drawable.circlecheckfilled_16, ContextCompat.getColor(
                            binding.itemTwoLineComponent.context, R.color.icon_success
                        ), true
                    )
                } else {
                    binding.itemTwoLineComponent.setItemRightIcon(
                        R.drawable.circle_16, ContextCompat.getColor(
                            binding.itemTwoLineComponent.context, R.color.icon_tertiary
                        ), true
                    )
                }
            }else{
                // Outside multi-select mode the right icon appears only when the model supplies
                // one, tinted with rightIconColor.
                if (item.rightIcon!=null){
                    binding.itemTwoLineComponent.setItemRightIcon(item.rightIcon.orDefault(),item.rightIconColor,true)
                }else{
                    binding.itemTwoLineComponent.setItemRightIcon(show = false)
                }
            }
            if (item.leftIcon!=null){
                binding.itemTwoLineComponent.setItemLeftIcon(item.leftIcon.orDefault(),item.leftIconColor,true)
            }else{
                binding.itemTwoLineComponent.setItemLeftIcon(show = false)
            }
            // This must run after the icon setup above, because it replaces the icon colours; in
            // multi-select mode the check circle keeps its own. It also shows the icons even when
            // they are null, falling back to orDefault.
            if (item.isDangerMode){
                binding.itemTwoLineComponent.setItemLeftIcon(item.leftIcon.orDefault(), ContextCompat.getColor(binding.itemTwoLineComponent.context, R.color.icon_danger), true)
                if (!isMultiSelectMode) binding.itemTwoLineComponent.setItemRightIcon(item.rightIcon.orDefault(), ContextCompat.getColor(binding.itemTwoLineComponent.context, R.color.icon_danger), true)
                binding.itemTwoLineComponent.titleText?.setTextColor(ContextCompat.getColor(binding.itemTwoLineComponent.context, R.color.text_danger))
            }else{
                // The title colour is reset on every bind so that a recycled view does not keep
                // the danger colour from another item.
                binding.itemTwoLineComponent.titleText?.setTextColor(ContextCompat.getColor(binding.itemTwoLineComponent.context, R.color.text_primary))
            }


            // The listener is set again on every bind, so it captures the item instance bound most
            // recently.
            binding.itemTwoLineComponent.setOnClickListener {
                if (isMultiSelectMode) {
                    item.selected = !item.selected
                    // No payload-aware onBindViewHolder is overridden, so this runs the full bind
                    // again and redraws the check icon.
                    notifyItemChanged(bindingAdapterPosition, Unit)
                } else {
                    // single-select: clear every other selection before selecting this item
                    if (!item.selected) {
                        // Every loaded item is cleared and every position is notified, including
                        // placeholders. With 40 rows that makes 40 notifications plus one more for
                        // the tapped row.
                        for (i in 0 until itemCount) {
                            getItem(i)?.selected = false
                            notifyItemChanged(i, Unit)
                        }
                        item.selected = true
                        notifyItemChanged(bindingAdapterPosition, Unit)
                    }
                }
                if (parentOnClickCallback!=null){
                    // The callback receives whatever item sits at the holder's current position,
                    // read again here rather than taken from the captured item.
                    if (getItem(bindingAdapterPosition)!=null){
                        parentOnClickCallback?.invoke(getItem(bindingAdapterPosition)!!)
                    }
                }
            }
            // Applies the binding's pending changes at once rather than on the next frame.
            binding.executePendingBindings()
        }
    }
}
