/*
 * Shows selectable rows in a two-line item component and keeps their selected flags consistent as
 * the user taps. In multi-select mode a tap toggles one row. With selectAllIfFirstItemSelected,
 * row 0 also acts as a master toggle kept in step with the rest. In single-select mode a tap
 * clears all rows and selects the tapped one. Selection lives in the ItemSelectorModel objects
 * themselves, and notifyItemChanged makes bind redraw them.
 */
package ir.bridavex.standardcomponent.bottomsheet.itemselector

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.databinding.ItemItemSelectorBinding
import ir.bridavex.standardcomponent.model.ItemSelectorModel
import ir.bridavex.standardcomponent.utils.isEmptyOrNull
import ir.bridavex.standardcomponent.utils.orDefault

/**
 * isMultiSelectMode chooses both the icon style and the tap behaviour. When it is false, rows show
 * their own right icon and act as single choices.
 */
class ItemSelectorAdapter(
    var isMultiSelectMode: Boolean = true,
    // if true, first item will be `صلخ تمام قسمت ها` or `select all` item
    var selectAllIfFirstItemSelected: Boolean = false,
    var parentOnClickCallback: ((selectedItem: ItemSelectorModel) -> Unit)? = null
) : ListAdapter<ItemSelectorModel, ItemSelectorAdapter.ItemSelectorViewHolder>(ItemDiffUtil()) {

    inner class ItemSelectorViewHolder(
        var binding: ItemItemSelectorBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Everything the row shows is read from item fields. The click listener installed here
         * changes those fields and then requests a rebind, so the view reflects the new flags.
         */
        fun bind(item: ItemSelectorModel) {

            // A title or description that is null or empty is hidden rather than shown blank.
            if(!item.title.isEmptyOrNull()) {
                binding.itemTwoLineComponent.setItemTitle(item.title.orDefault(), true)
            } else {
                binding.itemTwoLineComponent.setItemTitle("", false)
            }

            if(!item.desc.isEmptyOrNull()) {
                binding.itemTwoLineComponent.setItemDesc(item.desc.orDefault(), true)
            } else {
                binding.itemTwoLineComponent.setItemDesc(show = false)
            }

            binding.itemTwoLineComponent.showItemDivider(item.showDivider)

            binding.itemTwoLineComponent.selectItem(item.selected)

            // checkbox mode / single select mode
            if(isMultiSelectMode) {
                // In multi-select mode the right slot is a status circle: filled and
                // success-coloured when selected, an empty tertiary circle otherwise. Any
                // rightIcon set on the model is ignored.
                if(item.selected) {
                    Log.d("ThisSectionTrue", "ThisSectionTrue")
                    binding.itemTwoLineComponent.setItemRightIcon(
                        R.drawable.circlecheckfilled_16,
                        ContextCompat.getColor(binding.itemTwoLineComponent.context, R.color.icon_success),
                        true
                    )

                } else {
                    Log.d("ThisSectionTrue", "ThisSectionTrue2")
                    binding.itemTwoLineComponent.setItemRightIcon(
                        R.drawable.circle_16,
                        ContextCompat.getColor(binding.itemTwoLineComponent.context, R.color.icon_tertiary),
                        true
                    )
                }

            } else {
                // Single-select rows show the model's right icon in its own colour, or hide the
                // slot.
                if(item.rightIcon != null) {
                    binding.itemTwoLineComponent.setItemRightIcon(
                        item.rightIcon.orDefault(),
                        item.rightIconColor,
                        true
                    )
                } else {
                    binding.itemTwoLineComponent.setItemRightIcon(show = false)
                }
            }

            if(item.leftIcon != null) {
                binding.itemTwoLineComponent.setItemLeftIcon(
                    item.leftIcon.orDefault(),
                    item.leftIconColor,
                    true
                )
            } else {
                binding.itemTwoLineComponent.setItemLeftIcon(show = false)
            }

            // Danger mode runs after the normal icon setup and overrides it. The left icon, the
            // right icon in single-select mode only, and the title all take the danger colours. In
            // multi-select mode the status circle keeps its colours. A normal row sets the title
            // back to text_primary, since its view may have shown a danger row before.
            if(item.isDangerMode) {
                if(item.leftIcon != null) {
                    binding.itemTwoLineComponent.setItemLeftIcon(
                        item.leftIcon.orDefault(),
                        ContextCompat.getColor(binding.itemTwoLineComponent.context, R.color.icon_danger),
                        true
                    )
                } else {
                    binding.itemTwoLineComponent.setItemLeftIcon(show = false)
                }

                if(!isMultiSelectMode) {
                    if(item.rightIcon != null) {
                        binding.itemTwoLineComponent.setItemRightIcon(
                            item.rightIcon.orDefault(),
                            ContextCompat.getColor(binding.itemTwoLineComponent.context, R.color.icon_danger),
                            true
                        )
                    }
                }

                binding.itemTwoLineComponent.titleText?.let {
                    it.setTextColor(
                        ContextCompat.getColor(binding.itemTwoLineComponent.context, R.color.text_danger)
                    )
                }

            } else {
                binding.itemTwoLineComponent.titleText?.setTextColor(
                    ContextCompat.getColor(binding.itemTwoLineComponent.context, R.color.text_primary)
                )
            }

            binding.itemTwoLineComponent.setOnClickListener {
                if(isMultiSelectMode) {
                    if(selectAllIfFirstItemSelected) {
                        // A tap on any row after the first toggles that row, then recomputes row
                        // 0. Row 0 is true only if rows 1 to itemCount-1 are all selected. Example
                        // with four rows where rows 1 and 2 are selected: tapping row 3 selects
                        // it, the scan finds no unselected row, and row 0 becomes selected.
                        if(bindingAdapterPosition != 0) {
                            item.selected = !item.selected


                            var selectStatus = true

                            // The scan starts at 1 because row 0 is the select-all row, and it
                            // stops at the first unselected row.
                            for(i in 1 until itemCount) {
                                if(getItem(i).selected != true) {
                                    selectStatus = false
                                    break
                                }
                            }

                            getItem(0).selected = selectStatus
                            notifyItemChanged(0, Unit)
                            notifyItemChanged(bindingAdapterPosition, Unit)

                        } else {
                            // A tap on row 0 sets every row, row 0 included, to the opposite of
                            // row 0's current flag.
                            if (getItem(0).selected) {
                                for (i in 0 until itemCount) {
                                    getItem(i).selected = false
                                    notifyItemChanged(i, Unit)
                                }
                            } else {

                                for (i in 0 until itemCount) {
                                    getItem(i).selected = true
                                    notifyItemChanged(i, Unit)
                                }
                            }
                        }
                    } else {
                        item.selected = !item.selected

                        notifyItemChanged(bindingAdapterPosition, Unit)
                    }
                } else {
                    // A tap on the row that is already selected changes nothing. Otherwise all
                    // rows are cleared and only the tapped one is set.
                    if (!getItem(bindingAdapterPosition).selected) {
                        for(i in 0 until itemCount) {
                            getItem(i).selected = false
                            notifyItemChanged(i, Unit)
                        }

                        getItem(bindingAdapterPosition).selected = true
                        notifyItemChanged(bindingAdapterPosition, Unit)
                    }
                }

                // The callback runs after the flags are updated, so the item it receives already
                // carries its new selected value.
                if(parentOnClickCallback != null) {
                    parentOnClickCallback?.invoke(getItem(bindingAdapterPosition))
                }
            }

            binding.executePendingBindings()
        }
    }

    /**
     * Rows are matched by title, so two rows with the same title count as the same item. Their
     * contents are compared with ==.
     */
    private class ItemDiffUtil: DiffUtil.ItemCallback<ItemSelectorModel>() {
        override fun areItemsTheSame(oldItem: ItemSelectorModel, newItem: ItemSelectorModel): Boolean {
            return oldItem.title == newItem.title
        }

        override fun areContentsTheSame(
            oldItem: ItemSelectorModel,
            newItem: ItemSelectorModel
        ): Boolean {
            return oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemSelectorViewHolder {
        val binding = ItemItemSelectorBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return ItemSelectorViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ItemSelectorViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

}
