/*
 * Shows TagModel items in a RecyclerView as tag rows with both a left and a right icon.
 * ListAdapter compares each submitted list using DiffUtilCallback. onCreateViewHolder inflates a
 * row from ItemTagBinding, and onBindViewHolder hands the item at that position to
 * TagViewHolder.bind. bind copies the title, both icons with their show flags, the color and three
 * click callbacks onto the tag component, then flushes pending bindings.
 */
package ir.bridavex.standardcomponent.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.constants.ColorSelectorColorType
import ir.bridavex.standardcomponent.databinding.ItemTagBinding
import ir.bridavex.standardcomponent.model.TagModel
import ir.bridavex.standardcomponent.utils.orDefault

class TagAdapter() : ListAdapter<TagModel, TagAdapter.TagViewHolder>(DiffUtilCallback()) {

    inner class TagViewHolder(
        var binding: ItemTagBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: TagModel) {
            binding.tagComponent.setTagTitle(item.title.orDefault())
            binding.tagComponent.setTagLeftIcon(item.leftIcon.orDefault(), item.showLeftIcon)
            binding.tagComponent.setTagRightIcon(item.rightIcon.orDefault(), item.showRightIcon)
            // colorType wins over colorHex; for example, a tag that has colorType set and also a
            // colorHex string ignores the hex string.
            if (item.colorType != null) {
                binding.tagComponent.setupTagItemColor(
                    ColorSelectorColorType.COLOR_TYPE,
                    itemColorType = item.colorType
                )
            } else {
                // A null or empty colorHex uses the bg_neutral_primary color from resources; a
                // non-empty string is passed to Color.parseColor and throws if it cannot be
                // parsed.
                val customColor = if (item.colorHex.isNullOrEmpty()) {
                    ContextCompat.getColor(binding.parent.context, R.color.bg_neutral_primary)
                } else {
                    Color.parseColor(item.colorHex)
                }
                binding.tagComponent.setupTagItemColor(
                    ColorSelectorColorType.CUSTOM_COLOR,
                    itemCustomColor = customColor
                )
            }

            // Clicks on the whole tag, the left icon and the right icon each call their own
            // nullable callback, and each bind replaces the listeners left by the previously bound
            // item.
            binding.tagComponent.setOnClickListener {
                item.callback?.invoke()
            }
            binding.tagComponent.leftIcon?.setOnClickListener {
                item.leftIconCallback?.invoke()
            }
            // This step is skipped when the component exposes no rightIcon view.
            binding.tagComponent.rightIcon?.setOnClickListener {
                item.rightIconCallback?.invoke()
            }
            // Flushes data-binding changes at once, so the recycled row shows this item's values
            // before it is laid out.
            binding.executePendingBindings()
        }
    }

    class DiffUtilCallback : DiffUtil.ItemCallback<TagModel>() {
        override fun areItemsTheSame(oldItem: TagModel, newItem: TagModel): Boolean {
            // Identity rests on the id alone; areContentsTheSame then compares the whole TagModel
            // with equals to decide whether bind runs again.
            return newItem.id == oldItem.id
        }

        override fun areContentsTheSame(oldItem: TagModel, newItem: TagModel): Boolean {
            return newItem == oldItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        return TagViewHolder(
            ItemTagBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        holder.bind(getItem(position))
    }
}
