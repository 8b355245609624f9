/*
 * Turns the paged adapter's refresh load state into the sheet's visible state. While loading it
 * shows the overlay. When loading finishes it switches between the empty text and the chips,
 * redraws the chips and expands the sheet. On an error it shows the empty text.
 */
package ir.bridavex.standardcomponent.bottomsheet.seconditemselector

import android.os.Handler
import android.os.Looper

import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState

import ir.bridavex.standardcomponent.utils.gone
import ir.bridavex.standardcomponent.utils.orFalse
import ir.bridavex.standardcomponent.utils.visible

internal fun SecondItemSelectorBottomSheet.collectLoadStates(states: CombinedLoadStates) {
    //refresh
    when (states.refresh) {
        is LoadState.Loading -> {
            showLoadingParent(true)
        }

        is LoadState.NotLoading -> {
            // Only a finished list with no items counts as empty; a count of zero before the last
            // page keeps the list shown.
            if (states.append.endOfPaginationReached && itemWithPagingAdapter?.itemCount == 0) {
                binding?.emptyListText?.visible()
                binding?.selectedItemsParent?.gone()
            } else {
                binding?.emptyListText?.gone()

                if (showSelectedItems.orFalse()) binding?.selectedItemsParent?.visible()
            }

            showLoadingParent(false)

            setupSelectedItems()

            Handler(Looper.getMainLooper()).postDelayed({ expandBottomSheet() }, 150L)
        }

        is LoadState.Error -> {
            binding?.emptyListText?.visible()
            binding?.selectedItemsParent?.gone()

            showLoadingParent(false)
        }
    }
}
