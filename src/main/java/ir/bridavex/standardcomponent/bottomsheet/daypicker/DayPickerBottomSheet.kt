/*
 * Presents a bottom sheet for picking days, with a seven-column grid of day items and an optional
 * separate last-day-of-month row. The header text, button titles and callbacks come in through the
 * constructor. The id "32" entry is kept out of the grid and tracked through hasLastDayOfMonth
 * instead; onViewCreated seeds that flag from the entry, and the separate row toggles it. Pressing
 * the primary button writes the flag back into that entry and hands the whole itemList to
 * primaryOnClickCallback. That list also carries the grid selections, because the adapter toggled
 * the same objects.
 */
package ir.bridavex.standardcomponent.bottomsheet.daypicker

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.base.BaseBottomSheet
import ir.bridavex.standardcomponent.databinding.BottomSheetDayPickerBinding
import ir.bridavex.standardcomponent.model.ItemSelectorModel
import ir.bridavex.standardcomponent.utils.*

class DayPickerBottomSheet(

    private var titleText: String? = null,
    private var descText: String? = null,
    private var itemList: ArrayList<ItemSelectorModel> = arrayListOf(),
    private var showLastDayOfMonthItem: Boolean = false,

    private var primaryButtonText: String? = null,
    private var cancelButtonText: String? = null,
    private var cancelOnClickCallback: (() -> Unit)? = null,
    private var primaryOnClickCallback: ((ArrayList<ItemSelectorModel>) -> Unit)? = null
) : BaseBottomSheet() {


    // Assigned in onCreateView, and every read goes through a null-safe call.
    var binding: BottomSheetDayPickerBinding? = null

    // Holds the last-day choice apart from itemList. It reaches the "32" entry only when the
    // primary button is pressed, so toggling the row and then cancelling leaves the entry's
    // selected flag as it was.
    var hasLastDayOfMonth: Boolean? = false


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = BottomSheetDayPickerBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            headerSectionParent?.setHeaderTitleText(orDefault(titleText))
            headerSectionParent?.setHeaderDescText(orDefault(descText))
        }

        // the item with id "32" stands for the last day of the month
        itemList.forEach {
            // This loop needs binding to set the icon, which is why it runs here, after inflation.
            if (it.id == "32" && it.selected) {
                hasLastDayOfMonth = true
                setupLastDayOfMonthItemView()
            }
        }

        if (showLastDayOfMonthItem) {
            binding?.lastDayOfMonthParent?.let { visible(it) }
        } else {
            binding?.lastDayOfMonthParent?.let { gone(it) }
        }
        // A title is replaced only when text was supplied, so null or empty text keeps the
        // button's existing title.
        if (!isEmptyOrNull(primaryButtonText))
            binding?.footerButtonsParent?.primaryButton?.setButtonTitle(orDefault(primaryButtonText))
        if (!cancelButtonText.isNullOrEmpty())
            binding?.footerButtonsParent?.cancelButton?.setButtonTitle(orDefault(cancelButtonText))
        binding?.apply {
            lastDayOfMonthItem?.setOnClickListener {
                // orFalse treats a null flag as false, so the first tap always turns it on.
                hasLastDayOfMonth = !orFalse(hasLastDayOfMonth)

                setupLastDayOfMonthItemView()

            }
            footerButtonsParent?.primaryButton?.setOnClickListener {
                primaryOnClickCallback?.let {
                    // Both branches set the "32" entry explicitly, so the flag overrides whatever
                    // selected value the entry arrived with.
                    if (orFalse(hasLastDayOfMonth)) {
                        itemList.forEach {
                            if (it.id == "32")
                                it.selected = true
                        }
                    } else {
                        itemList.forEach {
                            if (it.id == "32") {
                                it.selected = false
                            }
                        }
                    }
                    // The sheet is not dismissed here, and nothing is sent when
                    // primaryOnClickCallback is null.
                    primaryOnClickCallback?.invoke(itemList)
                }
            }
            footerButtonsParent?.cancelButton?.setOnClickListener {
                // When a cancel callback exists, only that callback runs and the sheet stays open.
                // With none, the elvis branch dismisses the sheet.
                cancelOnClickCallback?.let {
                    cancelOnClickCallback?.invoke()
                } ?: (run { dismiss() })
            }
        }
        setupDaysRV()
    }


    private fun setupDaysRV() {
        val adapter = DayPickerAdapter()

        binding?.itemRV?.let {
            it.adapter = adapter
            // Seven columns with a forced left-to-right direction keep the cells in list order
            // whatever the device's layout direction.
            it.layoutManager =
                GridLayoutManager(
                    binding?.parent?.context, 7, RecyclerView.VERTICAL, false
                )
            it.isNestedScrollingEnabled = false
            it.layoutDirection = View.LAYOUT_DIRECTION_LTR
        }
        // A fresh list is submitted without the "32" entry. It holds the same model objects,
        // though, so taps in the grid change itemList itself.
        val gridItems = arrayListOf<ItemSelectorModel>()
        itemList.forEach {
            if (it.id != "32")
                gridItems.add(it)
        }
        adapter.submitList(gridItems)
        // Expansion is posted to the main looper with a 150 ms delay, so it runs after this method
        // returns and after the list has been handed to the adapter.
        Handler(Looper.getMainLooper()).postDelayed({
            expandBottomSheet()
        }, 150)

    }

    // Shows a filled check icon in the success colour when the flag is on, and a plain circle in
    // the tertiary colour when it is off. requireActivity needs an attached fragment, and the only
    // callers are onViewCreated and the row's click listener.
    private fun setupLastDayOfMonthItemView() {
        if (orFalse(hasLastDayOfMonth)) {
            binding?.lastDayOfMonthItem?.setItemRightIcon(
                R.drawable.circlecheckfilled_16,
                ContextCompat.getColor(requireActivity(), R.color.icon_success)
            )
        } else {
            binding?.lastDayOfMonthItem?.setItemRightIcon(
                R.drawable.circle_16,
                ContextCompat.getColor(requireActivity(), R.color.icon_tertiary)
            )
        }
    }


}
