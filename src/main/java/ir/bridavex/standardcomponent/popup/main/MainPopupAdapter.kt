/*
 * Shows the MainPopupModel rows of PopupComponent's menu. Each row shows its title and, when the
 * model has one, its icon; tapping the row runs the model's callback.
 */
package ir.bridavex.standardcomponent.popup.main

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ir.bridavex.standardcomponent.databinding.ItemMainPopupBinding
import ir.bridavex.standardcomponent.model.MainPopupModel
import ir.bridavex.standardcomponent.utils.gone
import ir.bridavex.standardcomponent.utils.orDefault
import ir.bridavex.standardcomponent.utils.visible

class MainPopupAdapter : ListAdapter<MainPopupModel, MainPopupAdapter.MainPopupViewHolder>(DiffUtilCallback()) {

    inner class MainPopupViewHolder(
        var binding: ItemMainPopupBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: MainPopupModel) {
            binding.titleText.text = item.title.orDefault()

            // A recycled row may come from an item with an icon, so the icon is hidden explicitly.
            if (item.icon != null) {
                binding.iconImage.setImageResource(item.icon)
                binding.iconImage.visible()
            } else {
                binding.iconImage.gone()
            }

            // Set on every bind, so a recycled row runs the current item's callback.
            binding.parent.setOnClickListener {
                item.callback?.invoke()
            }
        }
    }

    class DiffUtilCallback : DiffUtil.ItemCallback<MainPopupModel>() {
        override fun areItemsTheSame(oldItem: MainPopupModel, newItem: MainPopupModel): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: MainPopupModel, newItem: MainPopupModel): Boolean {
            return oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainPopupViewHolder {
        return MainPopupViewHolder(
            ItemMainPopupBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun onBindViewHolder(holder: MainPopupViewHolder, position: Int) {
        holder.bind(getItem(position))
    }
}
