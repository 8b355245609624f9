/*
 * Shows a list of TagModel items as tag components in a RecyclerView. Lists given to submitList
 * are compared by DiffUtilCallback, where rows match by id and a matched row is rebound only when
 * the old and new models are not equal. Each bind copies the title, image, left icon and
 * placeholder onto the view and replaces its click listeners, so a recycled view acts on its
 * current item.
 */
package ir.bridavex.standardcomponent.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.databinding.ItemTagWithImageBinding
import ir.bridavex.standardcomponent.model.TagModel
import ir.bridavex.standardcomponent.utils.orDefault

class TagWithImageAdapter : ListAdapter<TagModel, TagWithImageAdapter.TagWithImageViewHolder>(DiffUtilCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagWithImageViewHolder {
        val binding = ItemTagWithImageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TagWithImageViewHolder(binding)
    }

    override fun onBindViewHolder(holder: TagWithImageViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    inner class TagWithImageViewHolder(var binding: ItemTagWithImageBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: TagModel) {
            binding.tagComponent.setTagTitle(item.title.orDefault())
            binding.tagComponent.setTagImage(item.imageUrl.orDefault())
            binding.tagComponent.setTagLeftIcon(item.leftIcon.orDefault(), item.showLeftIcon)

            // With no placeholder, the avatar shows the layout's own user icon, also on a recycled
            // view whose earlier row had another one.
            binding.tagComponent.avatar?.placeholderIcon?.setImageResource(item.placeHolderIcon ?: R.drawable.user_16)

            // Set on every bind, which replaces the listener from the view's earlier row; a tap on
            // an item with no callback does nothing.
            binding.tagComponent.setOnClickListener {
                if (item.callback != null) item.callback?.invoke()
            }

            // Skipped when the component has no leftIcon view, so that row's earlier listener is
            // not replaced.
            binding.tagComponent.leftIcon?.setOnClickListener {
                if (item.leftIconCallback != null) item.leftIconCallback?.invoke()
            }

            // Applies the binding now rather than on the next frame, so a rebound row shows its
            // new values before it is drawn.
            binding.executePendingBindings()
        }
    }

    class DiffUtilCallback : DiffUtil.ItemCallback<TagModel>() {
        override fun areItemsTheSame(oldItem: TagModel, newItem: TagModel): Boolean {
            // Two tags with the same id count as one row, which is moved or updated in place
            // instead of being removed and inserted again.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: TagModel, newItem: TagModel): Boolean {
            return oldItem == newItem
        }
    }


}
