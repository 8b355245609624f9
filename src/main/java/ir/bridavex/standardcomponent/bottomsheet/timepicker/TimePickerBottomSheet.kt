/*
 * Shows a bottom sheet for picking a duration on two snapping vertical lists, one for hours 0 to
 * 200 and one for minutes 0 to 59. onViewCreated fills both lists, applies any header and button
 * texts, and wires the buttons. Each list setup posts a delayed scroll to the initial value and
 * expands the sheet. getTimeSelected reads the row each snap helper has centred and turns it into
 * total minutes, which the primary button passes to its callback. Scroll events from both lists go
 * to one shared listener, which onCancel detaches.
 */
package ir.bridavex.standardcomponent.bottomsheet.timepicker

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

import ir.bridavex.standardcomponent.base.BaseBottomSheet
import ir.bridavex.standardcomponent.databinding.BottomSheetTimePickerBinding
import ir.bridavex.standardcomponent.model.DateTimePickerModel
import ir.bridavex.standardcomponent.utils.gone
import ir.bridavex.standardcomponent.utils.isEmptyOrNull
import ir.bridavex.standardcomponent.utils.orDefault

import saman.zamani.persiandate.PersianDate

class TimePickerBottomSheet(
    var titleText: String? = null,
    var descText: String? = null,
    var initialTimeMinute: Int? = null,
    var primaryButtonText: String? = null,
    var cancelButtonText: String? = null,
    var timePickerScrollListener: (() -> Unit)? = null,
    var topButtonOnClickCallback: ((PersianDate) -> Unit)? = null,
    var cancelOnClickCallback: (() -> Unit)? = null,
    var primaryOnClickCallback: ((timeSelected: Int) -> Unit)? = null
) : BaseBottomSheet() {

    /**
     * Set in onCreateView, and every later view access goes through it with safe calls.
     */
    var binding: BottomSheetTimePickerBinding? = null
    /**
     * These are created in the setup methods and read back by getTimeSelected with the snap
     * helpers. They must be the managers attached to the lists, or the selected positions will not
     * match the visible rows.
     */
    var hourLinearLayout: RecyclerView.LayoutManager? = null
    var minuteLinearLayout: RecyclerView.LayoutManager? = null
    var minuteSnapHelper = LinearSnapHelper()
    var hourSnapHelper = LinearSnapHelper()

    /**
     * Each row's position equals its value, so an adapter position can index these lists directly.
     * Both lists are cleared before refilling, so recreating the view does not duplicate rows.
     */
    val minutesList = ArrayList<DateTimePickerModel>()
    val hoursList = ArrayList<DateTimePickerModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = BottomSheetTimePickerBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null initial time becomes 0, so both lists start at row 0.
        if (initialTimeMinute == null)
            initialTimeMinute = 0

        setupMinutesRV()
        setupHoursRV()

        if (titleText != null) {
            binding?.headerSectionParent?.setHeaderTitleText(titleText.orDefault())
        }

        if (descText != null) {
            binding?.headerSectionParent?.setHeaderDescText(descText.orDefault())

        }

        // Button titles are replaced only when a non-empty text is given; otherwise the layout's
        // own title stays.
        if (!primaryButtonText.isEmptyOrNull()) {
            binding?.footerButtonsParent?.primaryButton?.setButtonTitle(
                primaryButtonText.orDefault(),
            )
        }

        if (!cancelButtonText.isNullOrEmpty()) {
            binding?.footerButtonsParent?.cancelButton?.setButtonTitle(
                cancelButtonText.orDefault()
            )
        }

        binding?.topButton?.gone()

        binding?.footerButtonsParent?.primaryButton?.setOnClickListener {
            primaryOnClickCallback?.invoke(getTimeSelected())
        }
        binding?.footerButtonsParent?.cancelButton?.setOnClickListener {
            // If a cancel callback is given, closing the sheet is left to it; otherwise the sheet
            // dismisses itself.
            if (cancelOnClickCallback != null)
                cancelOnClickCallback?.invoke()
            else
                this.dismiss()
        }
    }

    // Returns the selected time as a total number of minutes
    fun getTimeSelected(): Int {
        // findSnapView returns the row the snap helper has centred, and its position is the
        // selected index. If there is no layout manager or no snapped view, orDefault supplies the
        // index.
        val hourSelectedIndex = hourSnapHelper.findSnapView(hourLinearLayout)?.let {
            hourLinearLayout?.getPosition(it)
        }.orDefault()

        val minuteSelectedIndex = minuteSnapHelper.findSnapView(minuteLinearLayout)?.let {
            minuteLinearLayout?.getPosition(it)
        }.orDefault()

        // For example, hour row 2 and minute row 15 give 2 * 60 + 15 = 135. If an index is out of
        // range, the exception is swallowed and that part adds nothing.
        var timeInMinute = 0
        try {
            timeInMinute = (hoursList[hourSelectedIndex].value).times(60)
        } catch (e: Exception) {

        }

        try {
            timeInMinute += minutesList[minuteSelectedIndex].value
        } catch (e: Exception) {
        }
        return timeInMinute
    }

    private fun setupMinutesRV() {
        minutesList.clear()
        minuteLinearLayout = LinearLayoutManager(context)

        val minutesAdapter = TimePickerAdapter()

        binding?.minuteRV?.apply {
            adapter = minutesAdapter
            layoutManager = minuteLinearLayout
        }

        minuteSnapHelper.attachToRecyclerView(binding?.minuteRV)

        for (i: Int in 0..59) {
            minutesList.add(
                DateTimePickerModel(
                    i.toString(),
                    i
                )
            )
        }

        minutesAdapter.submitList(minutesList)

        // The scroll is delayed 150 ms after the list is submitted. Both setup methods also call
        // expandBottomSheet inside this post. For example, an initial time of 135 gives 135 - (135
        // / 60) * 60 = 15, so the list scrolls to minute row 15.
        Handler(Looper.getMainLooper()).postDelayed(
            {
                try {
                    val minute = initialTimeMinute.orDefault()
                        .minus((initialTimeMinute.orDefault() / 60).times(60))
                    binding?.minuteRV?.scrollToPosition(minute)
                } catch (e: Exception) {
                }

                this.expandBottomSheet()

            },
            150
        )

        // Any scroll of the minute list, including the delayed initial scroll, triggers the shared
        // listener.
        binding?.minuteRV?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (timePickerScrollListener != null)
                    timePickerScrollListener?.invoke()

            }
        })
    }

    private fun setupHoursRV() {
        hoursList.clear()
        hourLinearLayout = LinearLayoutManager(context)

        val hoursAdapter = TimePickerAdapter()

        binding?.hourRV?.apply {
            adapter = hoursAdapter
            layoutManager = hourLinearLayout
        }

        hourSnapHelper.attachToRecyclerView(binding?.hourRV)

        // 201 hour rows allow durations up to 200 hours 59 minutes, which is 12059 minutes.
        for (i: Int in 0..200) {
            hoursList.add(
                DateTimePickerModel(
                    i.toString(),
                    i
                )
            )
        }

        hoursAdapter.submitList(hoursList)

        Handler(Looper.getMainLooper()).postDelayed(
            {
                try {
                    // Integer division keeps whole hours: 135 / 60 = 2, so the list scrolls to
                    // hour row 2.
                    binding?.hourRV?.scrollToPosition(initialTimeMinute.orDefault().div(60))
                } catch (e: Exception) {
                }

                this.expandBottomSheet()

            },
            150
        )

        binding?.hourRV?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (timePickerScrollListener != null)
                    timePickerScrollListener?.invoke()
            }
        })
    }

    /**
     * When the dialog is cancelled, both lists' scroll listeners are removed so the shared
     * listener stops firing, and then the cancel callback runs.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        binding?.minuteRV?.clearOnScrollListeners()
        binding?.hourRV?.clearOnScrollListeners()
        cancelOnClickCallback?.invoke()
    }
}
