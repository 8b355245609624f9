/*
 * Shows a list of TagModel items in a RecyclerView as tag rows with a single left icon.
 * ListAdapter compares each submitted list through DiffUtilCallback to find which rows changed.
 * onCreateViewHolder inflates a row, and onBindViewHolder passes the item at that position to
 * TagViewHolder.bind. bind then pushes the title, left icon, color and click callbacks into the
 * tag component.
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
import ir.bridavex.standardcomponent.databinding.ItemSecondTagBinding
import ir.bridavex.standardcomponent.model.TagModel
import ir.bridavex.standardcomponent.utils.orDefault

class SecondTagAdapter() :
    ListAdapter<TagModel, SecondTagAdapter.TagViewHolder>(DiffUtilCallback()) {

    inner class TagViewHolder(
        var binding: ItemSecondTagBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: TagModel) {
            binding.tagComponent.setTagTitle(item.title.orDefault())
            binding.tagComponent.setItemLeftIcon(item.leftIcon.orDefault(), item.showLeftIcon)

            // A non-null colorType takes precedence, and colorHex is read only when colorType is
            // null.
            if (item.colorType != null) {
                binding.tagComponent.setupTagItemColor(
                    ColorSelectorColorType.COLOR_TYPE,
                    itemColorType = item.colorType
                )
            } else {
                // A null or empty colorHex falls back to the bg_neutral_primary resource; any
                // other value goes to Color.parseColor, which throws on text it cannot parse.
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

            // Listeners are set on every bind, so a recycled row never keeps the previous item's
            // callbacks; a null callback makes the click do nothing.
            binding.tagComponent.setOnClickListener {
                item.callback?.invoke()
            }
            // If the component exposes no leftIcon view, no icon listener is attached.
            binding.tagComponent.leftIcon?.setOnClickListener {
                item.leftIconCallback?.invoke()
            }

            // Applies pending data-binding changes now instead of on the next frame, so the row
            // shows this item before it is laid out.
            binding.executePendingBindings()
        }
    }

    class DiffUtilCallback : DiffUtil.ItemCallback<TagModel>() {
        override fun areItemsTheSame(oldItem: TagModel, newItem: TagModel): Boolean {
            // Rows with the same id count as the same tag, so DiffUtil updates or moves the row
            // instead of removing it and inserting a new one.
            return newItem.id == oldItem.id
        }

        override fun areContentsTheSame(oldItem: TagModel, newItem: TagModel): Boolean {
            // Compares the whole TagModel with equals; a difference makes the row bind again.
            return newItem == oldItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        return TagViewHolder(
            ItemSecondTagBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        holder.bind(getItem(position))
    }
}
