/*
 * Turns the paging adapter's combined load states into changes to the item selector's empty text,
 * chip row and loading overlay.
 */
package ir.bridavex.standardcomponent.bottomsheet.itemselector

import android.os.Handler
import android.os.Looper

import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState

import ir.bridavex.standardcomponent.utils.gone
import ir.bridavex.standardcomponent.utils.orFalse
import ir.bridavex.standardcomponent.utils.visible

internal fun ItemSelectorBottomSheet.handleLoadStates(states: CombinedLoadStates) {
    when (states.refresh) {
        is LoadState.NotLoading -> {
            // The empty text appears only when the refresh has finished, append has reached its
            // end and the adapter holds zero rows.
            if (states.append.endOfPaginationReached && itemWithPagingAdapter?.itemCount == 0) {
                (binding?.emptyListText)?.visible()
                binding?.selectedItemsParent?.gone()
            } else {
                (binding?.emptyListText)?.gone()
                if (showSelectedItems.orFalse()) {
                    binding?.selectedItemsParent?.visible()
                }
            }
            showLoadingParent(false)
            setupSelectedItems()
            // The sheet expands 150 ms later to fit the loaded rows.
            Handler(Looper.getMainLooper()).postDelayed({
                expandBottomSheet()
            }, 150)
        }

        is LoadState.Loading -> showLoadingParent()
        is LoadState.Error -> {
            (binding?.emptyListText)?.visible()
            binding?.selectedItemsParent?.gone()
            showLoadingParent(false)
        }
    }
}
