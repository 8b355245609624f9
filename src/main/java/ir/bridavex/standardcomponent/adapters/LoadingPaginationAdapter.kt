/*
 * The header and footer of the paging lists (PagingDataAdapter.withLoadStateHeaderAndFooter): one
 * row with a spinning ProgressBarComponent while a page is being prepended or appended, and no row
 * otherwise. A failed load shows no row either; the sheets show their empty text on errors.
 */
package ir.bridavex.standardcomponent.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView
import ir.bridavex.standardcomponent.databinding.ItemLoadingPaginationBinding
import ir.bridavex.standardcomponent.utils.visibleOrGone

class LoadingPaginationAdapter : LoadStateAdapter<LoadingPaginationAdapter.LoadingViewHolder>() {

    inner class LoadingViewHolder(var binding: ItemLoadingPaginationBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(loadState: LoadState) {
            binding.progressBar.visibleOrGone(loadState is LoadState.Loading)
        }
    }

    // Only Loading gets a row, so the list shows a spinner exactly while a page loads.
    override fun displayLoadStateAsItem(loadState: LoadState): Boolean = loadState is LoadState.Loading

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): LoadingViewHolder {
        val binding = ItemLoadingPaginationBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return LoadingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: LoadingViewHolder, loadState: LoadState) {
        holder.bind(loadState)
    }
}
