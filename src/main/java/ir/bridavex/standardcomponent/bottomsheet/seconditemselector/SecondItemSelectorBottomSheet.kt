/*
 * Shows a bottom sheet that lets the user pick one or more ItemSelectorModel entries, either from
 * a plain in-memory list or from a paged list, with optional search, selected-item chips, an
 * add-item row and primary and cancel buttons. When the dialog is shown, onCreateDialog attaches
 * the footer to the dialog's container, and onViewCreated sets up the header, search and, in plain
 * mode, the list. In plain mode selection is kept in each item's selected flag inside itemList. In
 * paged mode the selected items are collected by id in pagingItemList, and the caller must supply
 * the data through setupPagingItemRV. After each selection change, setupSelectedItems redraws the
 * chips from whichever of these two lists is in use.
 */
package ir.bridavex.standardcomponent.bottomsheet.seconditemselector

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.bottomsheet.BottomSheetDialog

import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.adapters.LoadingPaginationAdapter
import ir.bridavex.standardcomponent.base.BaseBottomSheet
import ir.bridavex.standardcomponent.databinding.BottomSheetSecondItemSelectorBinding
import ir.bridavex.standardcomponent.databinding.BottomSheetSelectorFooterBinding
import ir.bridavex.standardcomponent.model.ItemSelectorModel
import ir.bridavex.standardcomponent.utils.convertPersianArabicDigitsToEnglishDigits
import ir.bridavex.standardcomponent.utils.customDrawable
import ir.bridavex.standardcomponent.utils.dp
import ir.bridavex.standardcomponent.utils.gone
import ir.bridavex.standardcomponent.utils.isEmptyOrNull
import ir.bridavex.standardcomponent.utils.orDefault
import ir.bridavex.standardcomponent.utils.orFalse
import ir.bridavex.standardcomponent.utils.orTrue
import ir.bridavex.standardcomponent.utils.visible
import ir.bridavex.standardcomponent.view.TagWithImageComponent

import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class SecondItemSelectorBottomSheet(
    var titleText: String? = null,
    var descText: String? = null,
    var showSearchBox: Boolean = false,
    var isMultiSelectMode: Boolean = false,
    var selectAllIfFirstItemSelected: Boolean = false,
    var itemList: ArrayList<ItemSelectorModel> = arrayListOf(),
    var pagingItemList: ArrayList<ItemSelectorModel> = arrayListOf(),
    var showAddItem: Boolean? = null,
    var addItemTitleText: String? = null,
    var addItemIcon: Int? = null,
    var showLoading: Boolean? = null,
    var showEmptyTextIfListIsEmpty: Boolean? = null,
    var emptyListDescText: String? = null,
    var hasPagingList: Boolean? = false,
    var showSelectedItems: Boolean? = false,
    var addItemOnClickCallback: (() -> Unit)? = null,
    var primaryButtonText: String? = null,
    var cancelButtonText: String? = null,
    var searchTextChangedCallback: ((String, ArrayList<ItemSelectorModel>) -> Unit)? = null,
    var cancelOnClickCallback: (() -> Unit)? = null,
    var primaryOnClickCallback: ((ArrayList<ItemSelectorModel>) -> Unit)? = null,
) : BaseBottomSheet() {

    /**
     * Stays null until onCreateView runs; every use goes through safe calls, so calls made before
     * the view exists do nothing.
     */
    var binding: BottomSheetSecondItemSelectorBinding? = null
    /**
     * Created only when the dialog is shown, so the footer reads the constructor values at that
     * moment, not at construction.
     */
    var footerBinding: BottomSheetSelectorFooterBinding? = null

    /**
     * Only one of the two adapters is set up, chosen by hasPagingList.
     */
    var itemAdapter: SecondItemSelectorAdapter? = null
    var itemWithPagingAdapter: SecondItemSelectorWithPaginationAdapter? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener { dialogInterface ->
            val bottomSheetDialog = dialogInterface as BottomSheetDialog
            // Kept on the base class; it is looked up from the dialog only after it is shown,
            // because the sheet's view does not exist before then.
            this.bottomSheet =
                bottomSheetDialog.findViewById<FrameLayout?>(com.google.android.material.R.id.design_bottom_sheet)

            val container =
                this.dialog?.findViewById<FrameLayout>(com.google.android.material.R.id.container)

            footerBinding = BottomSheetSelectorFooterBinding.inflate(
                LayoutInflater.from(requireActivity()),
            )

            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
            )

            // The footer goes into the dialog's container at the bottom, outside the sheet's
            // scrolling content.
            container?.addView(footerBinding?.root, params)
            setupFooterBindingViews()

            // Keeps the content clear of the footer once the footer has been measured
            footerBinding?.root?.viewTreeObserver
                ?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // The listener removes itself, so the padding is set once from the first
                        // measured height; later changes to the footer's height do not update it.
                        footerBinding?.root?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                        binding?.parent?.setPadding(0, 0, 0, footerBinding?.root?.height ?: 0)
                    }
                })
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = BottomSheetSecondItemSelectorBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //region Init
        binding?.headerSectionParent?.setHeaderTitleText(
            titleText.orDefault()
        )
        binding?.headerSectionParent?.setHeaderDescText(
            descText.orDefault()
        )

        if (showSearchBox) binding?.searchParent?.visible() else binding?.searchParent?.gone()

        if (showSelectedItems.orFalse()) binding?.selectedItemsParent?.visible() else binding?.selectedItemsParent?.gone()

        binding?.emptyListText?.text = emptyListDescText ?: getString(R.string.str_empty_list_desc)

        showLoadingParent(showLoading.orFalse())

        setListeners()

        // In paged mode the list stays empty until setupPagingItemRV is called.
        if (!hasPagingList.orFalse()) setupItemRV()
        //endregion
    }

    private fun setListeners() {
        binding?.searchEditText?.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Plain mode filters locally with the raw text, while the callback gets the text
                // with Persian and Arabic digits turned into English ones, plus the current paged
                // selection.
                if (!hasPagingList.orFalse()) searchItems(s.toString())

                searchTextChangedCallback?.let {
                    it(
                        s.toString().orDefault().convertPersianArabicDigitsToEnglishDigits(),
                        pagingItemList
                    )
                }
            }
        })
    }

    //region Footer
    private fun setupFooterBindingViews() {
        if (!primaryButtonText.isEmptyOrNull())
            footerBinding?.footerButtonsParent?.primaryButton
                ?.setButtonTitle(primaryButtonText.orDefault())

        if (!cancelButtonText.isNullOrEmpty())
            footerBinding?.footerButtonsParent?.cancelButton
                ?.setButtonTitle(cancelButtonText.orDefault())

        // Only multi-select shows the buttons, because single-select closes the sheet on its own
        // after a tap.
        if (isMultiSelectMode) footerBinding?.footerButtonsParent?.visible() else footerBinding?.footerButtonsParent?.gone()

        if (showAddItem.orFalse()) {
            footerBinding?.addItemComponent?.visible()
            footerBinding?.addItemComponent?.setItemTitle(addItemTitleText)
            footerBinding?.addItemComponent?.setItemIcon(addItemIcon, addItemIcon != null)
        } else footerBinding?.addItemComponent?.gone()

        // The click callback is attached even when the add-item row is hidden.
        footerBinding?.addItemComponent?.setOnClickCallback { addItemOnClickCallback?.invoke() }

        footerBinding?.footerButtonsParent?.primaryButton?.setOnClickListener {
            primaryOnClickCallback?.let {
                // Paged mode passes only the selected items, but plain mode passes the whole
                // itemList, so the receiver has to check each selected flag.
                if (hasPagingList.orFalse())
                    it(pagingItemList)
                else it(itemList)
            }
        }

        footerBinding?.footerButtonsParent?.cancelButton?.setOnClickListener {
            // When a cancel callback is set, invoke() returns Unit rather than null, so dismiss()
            // is skipped and the sheet stays open unless the callback closes it.
            cancelOnClickCallback?.invoke() ?: dismiss()
        }
    }
    //endregion

    //region ItemRV
    private fun setupItemRV() {
        // The chips are built before the adapter, using the selected flags already on itemList.
        setupSelectedItems()

        itemAdapter = SecondItemSelectorAdapter(
            isMultiSelectMode = isMultiSelectMode,
            selectAllIfFirstItemSelected = selectAllIfFirstItemSelected,
            parentOnClickCallback = { item ->
                if (!isMultiSelectMode) {
                    // Single-select only: the item's callback runs 150 ms later, then the sheet
                    // closes. In both modes the chips are redrawn from the new flags.
                    Handler(Looper.getMainLooper()).postDelayed(
                        {
                            item.callback?.invoke()
                            dismiss()
                        }, 150L
                    )
                }
                setupSelectedItems()
            }
        )

        binding?.itemRV?.apply {
            adapter = itemAdapter
            layoutManager = LinearLayoutManager(binding?.parent?.context)
        }

        itemAdapter?.submitList(itemList)

        // A null showEmptyTextIfListIsEmpty counts as true, so an empty list shows the empty text
        // unless this is set to false.
        if (itemList.isEmpty() && showEmptyTextIfListIsEmpty.orTrue()) {
            binding?.emptyListText?.visible()
            binding?.selectedItemsParent?.gone()
        } else {
            binding?.emptyListText?.gone()

            if (showSelectedItems.orFalse()) binding?.selectedItemsParent?.visible()
        }

        // Expansion is delayed by 150 ms, giving the list time to lay out first.
        Handler(Looper.getMainLooper()).postDelayed({ expandBottomSheet() }, 150L)
    }

    fun setupSelectedItems() {
        binding?.selectedItemsFlexBox?.removeAllViews()

        // pagingItemList already holds only selected items, while itemList must be filtered by its
        // flag.
        val list = if (hasPagingList.orFalse()) pagingItemList else itemList.filter { it.selected }

        if (list.isNotEmpty()) {
            binding?.selectedItemsFlexBox?.visible()
            binding?.emptySelectedListText?.gone()

            // Without a context, for example once the view is gone, no chips are added even though
            // the flexbox is shown.
            list.forEach { item ->
                binding?.parent?.context?.let { context ->
                    val tagComponent = TagWithImageComponent(context)
                    tagComponent.setTagTitle(item.title.orDefault())
                    tagComponent.setTagImage(item.imageUrl.orDefault())
                    tagComponent.setTagLeftIcon(R.drawable.close_16, true)
                    tagComponent.leftIcon?.setOnClickListener {
                        //paging
                        if (hasPagingList.orFalse()) {
                            pagingItemList.remove(item)

                            setupSelectedItems()

                            try {
                                // Only rows already loaded into the snapshot are cleared; if no
                                // loaded row matches the id, the list is left unchanged.
                                itemWithPagingAdapter?.snapshot()?.items?.forEachIndexed { index, pagingItem ->
                                    if (pagingItem.id == item.id) {
                                        pagingItem.selected = false
                                        // The Unit payload asks for a partial rebind of just the
                                        // selection state instead of a full redraw of the row.
                                        itemWithPagingAdapter?.notifyItemChanged(
                                            index,
                                            Unit
                                        ) //selection changer

                                        // This stops after the first row with a matching id.
                                        return@setOnClickListener
                                    }
                                }
                            } catch (_: Exception) {
                            }
                        }
                        //no paging
                        else {
                            // Only the first entry with this id is cleared.
                            itemList.find { normalItem -> normalItem.id == item.id }?.selected = false

                            // Rebuilds the adapter, which shows the full itemList, then filters it
                            // by the search text again.
                            setupItemRV()
                            // Without this step, removing a chip during a search would show the
                            // full list again.
                            searchItems(binding?.searchEditText?.editText?.text?.toString().orDefault())
                        }
                    }

                    binding?.selectedItemsFlexBox?.addView(tagComponent)
                }
            }
        }
        //no item
        else {
            binding?.selectedItemsFlexBox?.gone()
            binding?.emptySelectedListText?.visible()
        }
    }
    //endregion

    //region ItemWithPagingRV
    suspend fun setupPagingItemRV(
        pagingData: PagingData<ItemSelectorModel>?,
        manuallyCreatedList: Boolean = false
    ) {
        // The collector reads itemWithPagingAdapter only when the inner coroutine runs; if the
        // field is still null then, no load states are collected.
        lifecycleScope.launch {
            launch(Dispatchers.Main) {
                itemWithPagingAdapter?.loadStateFlow?.collectLatest { states -> collectLoadStates(states) }
            }
        }

        itemWithPagingAdapter =
            SecondItemSelectorWithPaginationAdapter(isMultiSelectMode = isMultiSelectMode) {
                if (!isMultiSelectMode) {
                    Handler(Looper.getMainLooper()).postDelayed(
                        {
                            it.callback?.invoke()
                            dismiss()
                        }, 150L
                    )
                } else {
                    // Selected items are added only if no entry has the same id. Deselected ones
                    // are removed by id too, since a reloaded row is a new object.
                    if (it.selected) {
                        //not exist in list
                        if (pagingItemList.find { item -> item.id == it.id } == null)
                            // Checking the id keeps a second copy out when the same row is
                            // selected again after a reload.
                            pagingItemList.add(it)
                    } else try {
                        pagingItemList.removeAll { item -> item.id == it.id }
                    } catch (_: Exception) {
                    }

                    setupSelectedItems()
                }
            }

        binding?.itemRV?.apply {
            // Loading rows are shown above and below the list while pages load in either
            // direction.
            adapter = itemWithPagingAdapter?.withLoadStateHeaderAndFooter(
                header = LoadingPaginationAdapter(),
                footer = LoadingPaginationAdapter()
            )

            binding?.parent?.context?.let {
                layoutManager = LinearLayoutManager(it)
            }
            isNestedScrollingEnabled = false
        }

        // A null pagingData leaves the adapter with no data.
        pagingData?.let { itemWithPagingAdapter?.submitData(it) }

        // A list built by hand gets no refresh load states to clear the loading overlay, so this
        // hides it and draws the chips directly.
        if (manuallyCreatedList) {
            showLoadingParent(false)
            setupSelectedItems()
        }
    }
    //endregion

    private fun searchItems(query: String) {
        //not an empty text
        if (query.trim() != "")
            // The match ignores case and looks in both title and desc, for example the query "ab"
            // matches the title "ABC". The query itself is not trimmed, so " ab" does not match
            // "abc", and a query of only spaces shows the full list.
            itemAdapter?.submitList(itemList.filter {
                it.title?.lowercase(Locale.getDefault()).orDefault().contains(query.lowercase(Locale.getDefault())) ||
                        it.desc?.lowercase(Locale.getDefault()).orDefault().contains(query.lowercase(Locale.getDefault()))
            })
        else itemAdapter?.submitList(itemList)
    }

    fun showLoadingParent(show: Boolean = true) {
        // The color falls back to 0 when there is no context.
        val color = binding?.parent?.context?.let {
            ContextCompat.getColor(
                it,
                ir.bridavex.standardcomponent.R.color.card_primary
            )
        } ?: 0

        // The overlay background uses card_primary and is built with two 16dp radius arguments and
        // two zero ones.
        binding?.parent?.showLoadingParent(
            show = show,
            customBackground = customDrawable(
                color,
                dp(16f),
                dp(16f),
                0f,
                0f
            )
        )
    }

    //region Manually set list
    fun setupItemList(itemList: ArrayList<ItemSelectorModel>, showLoading: Boolean = false) {
        // This replaces the list reference and rebuilds the adapter, the chips and the empty
        // state, but any search text is not applied again.
        this.itemList = itemList
        setupItemRV()
        showLoadingParent(showLoading)
    }
    //endregion

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Runs on back press or an outside tap, but not when dismiss() is called, so the
        // single-select auto-close does not trigger it.
        cancelOnClickCallback?.invoke()
    }
}
