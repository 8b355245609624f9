/*
 * Shows a bottom sheet where the user picks one or more items, either from an in-memory itemList
 * that is searched locally or from paged data passed to setupPagingItemRV. When the dialog is
 * shown, a footer with an add-item row and confirm and cancel buttons is added at the bottom of
 * the sheet's container, and the sheet expands after the footer's first layout. In plain mode,
 * selection lives in the selected flags of the itemList models. In paging mode, pagingItemList
 * collects checked models by id, and setupSelectedItems redraws the chip row from whichever source
 * applies. hasPagingList must be set before the view is created because it decides which setup
 * runs.
 */
package ir.bridavex.standardcomponent.bottomsheet.itemselector

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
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
import ir.bridavex.standardcomponent.constants.ColorSelectorColorType
import ir.bridavex.standardcomponent.databinding.BottomSheetItemSelectorBinding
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
import ir.bridavex.standardcomponent.view.SecondTagComponent

import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Most constructor values are read when the view and footer are built. The nullable flags go
 * through orFalse, except showEmptyTextIfListIsEmpty, which goes through orTrue.
 */
class ItemSelectorBottomSheet(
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
     * This stays null until onCreateView runs, so every use goes through a safe call.
     */
    var binding: BottomSheetItemSelectorBinding? = null
    /**
     * This is created only in the show listener, so footer calls made before the dialog is shown
     * do nothing.
     */
    var footerBinding: BottomSheetSelectorFooterBinding? = null
    /**
     * Each setupItemRV call creates a new adapter and replaces this one.
     */
    var itemAdapter: ItemSelectorAdapter? = null
    /**
     * This is set in setupPagingItemRV, and the load-state collector reads it from there.
     */
    var itemWithPagingAdapter: ItemSelectorWithPaginationAdapter? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast expects BaseBottomSheet to return a BottomSheetDialog; any other dialog type
        // throws here.
        val fullScreenBottomSheet = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        fullScreenBottomSheet.apply {
            // The footer work waits until the dialog is shown, because the design_bottom_sheet and
            // container views are only found through the shown dialog.
            setOnShowListener {
                // پیدا کردن bottomSheet در Dialog
                bottomSheet =
                    (it as BottomSheetDialog).findViewById(com.google.android.material.R.id.design_bottom_sheet)

                // پیدا کردن container والد bottomSheet
                val parent =
                    dialog?.findViewById<View>(com.google.android.material.R.id.container) as? FrameLayout
                // اضافه کردن footerBinding به container
                footerBinding = BottomSheetSelectorFooterBinding.inflate(LayoutInflater.from(requireContext()))
                // In the container, BOTTOM gravity keeps the footer at the bottom edge, over the
                // sheet, instead of inside the scrolling content.
                val fragmentFooterButtonsParams =
                    FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM
                    )
                // If the container is not found, the footer is not attached, but its views are
                // still configured below.
                parent?.addView(footerBinding?.root, fragmentFooterButtonsParams)

                // This must follow the inflate above, since every call in it goes through
                // footerBinding.
                setupFooterBindingViews()


                // Expansion waits for the footer's first layout pass, which also gives the content
                // room under the list so the footer covers no row. The listener removes itself
                // so later relayouts do not expand the sheet again.
                footerBinding?.root?.viewTreeObserver?.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // این متد هر زمان که چیدمان (Layout) تغییر کند، فراخوانی می‌شود
                        binding?.parent?.setPadding(0, 0, 0, footerBinding?.root?.height ?: 0)
                        expandBottomSheet()

                        // حذف Listener برای جلوگیری از فراخوانی‌های مکرر
                        footerBinding?.root?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    }
                })
            }
        }

        return fullScreenBottomSheet
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment attaches the returned root itself.
        binding = BottomSheetItemSelectorBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.headerSectionParent?.setHeaderTitleText(titleText.orDefault())
        binding?.headerSectionParent?.setHeaderDescText(descText.orDefault())

        if (showSearchBox) {
            binding?.searchParent?.visible()
        } else {
            binding?.searchParent?.gone()
        }

        // setupItemRV and handleLoadStates can hide this row again when the list turns out empty.
        if (showSelectedItems.orFalse()) {
            binding?.selectedItemsParent?.visible()
        } else {
            binding?.selectedItemsParent?.gone()
        }

        // A custom empty-list text takes priority, and the string resource is the fallback.
        binding?.emptyListText?.apply {
            text = emptyListDescText
                ?: getString(R.string.str_empty_list_desc)
        }

        showLoadingParent(showLoading.orFalse())
        setListeners()
        // In paging mode nothing is bound here; the list stays empty until the owner calls
        // setupPagingItemRV.
        if (!hasPagingList.orFalse()) {
            setupItemRV()
        }
    }

    private fun setListeners() {
        binding?.searchEditText?.apply {
            editText?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

                // Plain mode filters locally with the raw text. The callback receives the text
                // with Persian and Arabic digits converted and the live pagingItemList, so the
                // owner can load new pages while keeping the current picks.
                override fun afterTextChanged(s: Editable?) {
                    if (!hasPagingList.orFalse()) {
                        searchItems(s.toString())
                    }

                    if (searchTextChangedCallback != null) {
                        searchTextChangedCallback?.invoke(
                            s.toString().orDefault().convertPersianArabicDigitsToEnglishDigits(),
                            pagingItemList
                        )
                    }
                }

            })
        }
    }

    private fun setupFooterBindingViews() {
        // Without a custom text, each button keeps the title from its layout.
        if (!primaryButtonText.isEmptyOrNull()) {
            footerBinding?.footerButtonsParent?.primaryButton?.setButtonTitle(primaryButtonText.orDefault())
        }

        if (!cancelButtonText.isNullOrEmpty()) {
            footerBinding?.footerButtonsParent?.cancelButton?.setButtonTitle(cancelButtonText.orDefault())
        }

        // The confirm and cancel buttons appear only in multi-select mode, because single-select
        // finishes when a row is tapped.
        if (isMultiSelectMode) {
            footerBinding?.footerButtonsParent?.visible()
        } else {
            footerBinding?.footerButtonsParent?.gone()
        }

        if (showAddItem.orFalse()) {
            footerBinding?.addItemComponent?.visible()
            footerBinding?.addItemComponent?.setItemTitle(addItemTitleText)
            // The icon is shown only when addItemIcon is non-null.
            footerBinding?.addItemComponent?.setItemIcon(addItemIcon, addItemIcon != null)
        } else {
            footerBinding?.addItemComponent?.gone()
        }

        footerBinding?.addItemComponent?.setOnClickCallback {
            if (addItemOnClickCallback != null) {
                addItemOnClickCallback?.invoke()
            }
        }

        // Plain mode passes the whole itemList, selected or not, and the caller reads the flags on
        // each model. Paging mode passes only the collected entries.
        footerBinding?.footerButtonsParent?.primaryButton?.setOnClickListener {
            if (primaryOnClickCallback != null) {
                if (hasPagingList.orFalse()) {
                    primaryOnClickCallback?.invoke(pagingItemList)
                } else {
                    primaryOnClickCallback?.invoke(itemList)
                }
            }
        }

        // When a cancel callback is set, it replaces the default dismiss, so closing the sheet is
        // then up to the callback.
        footerBinding?.footerButtonsParent?.cancelButton?.setOnClickListener {
            if (cancelOnClickCallback != null) {
                cancelOnClickCallback?.invoke()
            } else {
                dismiss()
            }
        }
    }

    /**
     * Rebuilds all chips on every call. The source is pagingItemList in paging mode, else a copy
     * of the selected entries of itemList.
     */
    internal fun setupSelectedItems() {
        // The old chips are cleared first so that repeated calls do not stack duplicates.
        binding?.selectedItemsFlexBox?.removeAllViews()
        val selectedItems: ArrayList<ItemSelectorModel> =
            if (hasPagingList.orFalse()) this.pagingItemList else ArrayList(itemList.filter { it.selected })
        if (selectedItems.isNotEmpty()) {
            binding?.selectedItemsFlexBox?.visible()
            binding?.emptySelectedListText?.gone()
            for (selectedItem in selectedItems) {
                // Without a context, no chips are added, even though the flexbox was made visible
                // above.
                binding?.parent?.context?.let { context ->
                    val secondTagComponent = SecondTagComponent(context)
                    secondTagComponent.setTagTitle(
                        selectedItem.title.orDefault()
                    )
                    // When a model has no leftIconColor, the chip falls back to the
                    // bg_primary_primary color.
                    secondTagComponent.setupTagItemColor(
                        ColorSelectorColorType.CUSTOM_COLOR,
                        selectedItem.leftIconColor
                            ?: ContextCompat.getColor(secondTagComponent.context, R.color.bg_primary_primary)
                    )
                    secondTagComponent.setItemLeftIcon(
                        R.drawable.close_16,
                        true
                    )
                    // Plain mode clears the first model with the same id, rebuilds list and chips
                    // and filters the list by the search text again. Paging mode drops the entry,
                    // redraws chips and unchecks the first loaded row with that id.
                    secondTagComponent.leftIcon?.setOnClickListener {
                        Log.d("LeftIconClicked", "LeftIconClicked1")
                        if (!hasPagingList.orFalse()) {
                            for (item in itemList) {
                                if (item.id == selectedItem.id) {
                                    item.selected = false
                                    break
                                }
                            }
                            // setupItemRV resubmits the full list and redraws the chips, and
                            // searchItems then applies the current query again so a filtered view
                            // stays filtered.
                            setupItemRV()
                            searchItems(binding?.searchEditText?.editText?.text?.toString().orDefault())
                        } else {
                            // remove matches by equals, while the row lookup below matches by id.
                            this.pagingItemList.remove(selectedItem)
                            setupSelectedItems()
                            try {
                                // Only rows already loaded into the snapshot are unchecked. The
                                // Unit payload asks for a partial rebind, and any failure during
                                // the lookup is ignored.
                                for (item in itemWithPagingAdapter?.snapshot()?.items.orEmpty()
                                    .withIndex()) {
                                    if (item.value.id == selectedItem.id) {
                                        item.value.selected = false
                                        itemWithPagingAdapter?.notifyItemChanged(item.index, Unit)
                                        break
                                    }
                                }
                            } catch (_: Exception) {
                            }

                        }
                    }

                    binding?.selectedItemsFlexBox?.addView(secondTagComponent)
                }
            }
        } else {
            // With no picks, the flexbox is hidden and the placeholder text is shown instead.
            binding?.selectedItemsFlexBox?.gone()
            binding?.emptySelectedListText?.visible()
        }
    }

    private fun setupItemRV() {
        setupSelectedItems()
        itemAdapter =
            ItemSelectorAdapter(isMultiSelectMode, selectAllIfFirstItemSelected) {
                if (!isMultiSelectMode) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        if (it.callback != null) {
                            it.callback?.invoke()
                        }
                        dismiss()
                    }, 150)
                }

                // The chips are redrawn after every tap in both modes, even when the sheet is
                // about to close.
                setupSelectedItems()
            }
        binding?.itemRV?.apply {
            adapter = itemAdapter
            layoutManager = LinearLayoutManager(binding?.parent?.context)
        }
        itemAdapter?.submitList(itemList)

        // A null showEmptyTextIfListIsEmpty counts as true, and an empty list also hides the chip
        // row.
        if (itemList.isEmpty() && showEmptyTextIfListIsEmpty.orTrue()) {
            binding?.emptyListText?.visible()
            binding?.selectedItemsParent?.gone()
        } else {
            binding?.emptyListText?.gone()
            if (showSelectedItems.orFalse()) {
                binding?.selectedItemsParent?.visible()
            }
        }

        // A second expand 150 ms later follows the height change caused by the new list content.
        Handler(Looper.getMainLooper()).postDelayed({
            expandBottomSheet()
        }, 150)
    }

    /**
     * submitData is a suspending call, so the manuallyCreatedList branch runs only after it
     * returns.
     */
    suspend fun setupPagingItemRV(
        pagingData: PagingData<ItemSelectorModel>?,
        manuallyCreatedList: Boolean = false
    ) {
        // The collector reads itemWithPagingAdapter when the launched coroutine starts and sends
        // every combined load state to handleLoadStates.
        lifecycleScope.launch {
            launch(Dispatchers.Main) {
                itemWithPagingAdapter?.loadStateFlow?.collectLatest { handleLoadStates(it) }
            }
        }
        // In single-select mode a tap closes the sheet after 150 ms, as in setupItemRV. In
        // multi-select mode it updates pagingItemList.
        val adapter = ItemSelectorWithPaginationAdapter(isMultiSelectMode) {
            if (!isMultiSelectMode) {
                Handler(Looper.getMainLooper()).postDelayed({
                    if (it.callback != null) {
                        it.callback?.invoke()
                    }
                    dismiss()
                }, 150)
            } else {
                // A checked item is stored only if no entry has the same id, so a row seen again
                // after reload is not added twice. Removal matches by id as well, since a reloaded
                // row is a new object.
                if (it.selected) {
                    var available = false
                    for (item in pagingItemList) {
                        if (it.id == item.id) available = true
                    }
                    if (!available) pagingItemList.add(it)
                } else {
                    try {
                        // Every entry with the tapped id is removed, and any failure is ignored.
                        pagingItemList.removeAll { item -> item.id == it.id }
                    } catch (_: Exception) {
                    }
                }
                setupSelectedItems()
            }
        }
        itemWithPagingAdapter = adapter
        // These adapters fill the header and footer slots for prepend and append load states
        // through withLoadStateHeaderAndFooter.
        val headerAdapter = LoadingPaginationAdapter()
        val footerAdapter = LoadingPaginationAdapter()
        binding?.itemRV?.apply {
            setAdapter(adapter.withLoadStateHeaderAndFooter(headerAdapter, footerAdapter))
            binding?.parent?.context?.let {
                layoutManager = LinearLayoutManager(binding?.parent?.context)
            }
            isNestedScrollingEnabled = false
        }
        if (pagingData != null) itemWithPagingAdapter?.submitData(pagingData)
        // For a list the caller built, the overlay is hidden and the chips are drawn here instead
        // of waiting for handleLoadStates.
        if (manuallyCreatedList) {
            showLoadingParent(false)
            setupSelectedItems()
        }
    }

    /**
     * Matching ignores case in the default locale and checks the title or desc. For example, "ap"
     * matches a title "Apple" or a desc "grape". Blank or whitespace-only text restores the full
     * list. The matches are the same model objects, so selection flags stay shared with itemList.
     */
    private fun searchItems(searchText: String) {
        if (searchText.trim() == "") {
            itemAdapter?.submitList(itemList)
        } else {
            val query = searchText.lowercase(Locale.getDefault())
            val list = ArrayList<ItemSelectorModel>()
            for (model in itemList) {
                val title = (model.title?.lowercase(Locale.getDefault())).orDefault()
                val desc = (model.desc?.lowercase(Locale.getDefault())).orDefault()
                if (title.contains(query) or desc.contains(query)) {
                    list.add(model)
                }
            }
            itemAdapter?.submitList(list)
        }
    }

    /**
     * If the binding has no context yet, the colour passed to the drawable is 0.
     */
    fun showLoadingParent(show: Boolean = true) {
        val drawable =
            customDrawable(
                binding?.parent?.context?.let { ContextCompat.getColor(it, R.color.card_primary) } ?: 0,
                dp(16f), dp(16f),
                0f, 0f
            )
        binding?.parent?.showLoadingParent(show, customBackground = drawable)
    }

    /**
     * This replaces the list and redraws the rows and chips, and the loading overlay is hidden
     * unless requested.
     */
    fun setupItemList(itemList: ArrayList<ItemSelectorModel>, showLoading: Boolean = false) {
        this.itemList = itemList
        setupItemRV()
        showLoadingParent(showLoading)
    }

    /**
     * This runs on back press or an outside tap and invokes the same callback as the cancel
     * button.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        if (cancelOnClickCallback != null) {
            cancelOnClickCallback?.invoke()
        }
    }
}
