/*
 * A bottom sheet that lets the user pick a duration as days, hours and minutes on three vertical,
 * snapping lists and reports it as one total in minutes. onViewCreated fills each list, posts a
 * delayed scroll to the row taken from initialTimeMinute, applies the optional texts and wires
 * both buttons. getTimeSelected reads the snapped row of each list through the layout managers and
 * snap helpers the setup methods store, so it is meaningful only after onViewCreated has run.
 * Scrolling any list fires timePickerScrollListener, and cancelling the dialog clears those scroll
 * listeners and calls cancelOnClickCallback.
 */
package ir.bridavex.standardcomponent.bottomsheet.dayandtimepicker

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
import ir.bridavex.standardcomponent.bottomsheet.timepicker.TimePickerAdapter
import ir.bridavex.standardcomponent.databinding.BottomSheetDayAndTimePickerBinding
import ir.bridavex.standardcomponent.model.DateTimePickerModel
import ir.bridavex.standardcomponent.utils.isEmptyOrNull
import ir.bridavex.standardcomponent.utils.orDefault

/**
 * All configuration comes in through these mutable constructor properties and is read in
 * onViewCreated, so changes made after the view exists are not applied to texts already set.
 */
class DayAndTimePickerBottomSheet(

    var titleText: String? = null,
    var descText: String? = null,
    var initialTimeMinute: Int? = null,
    var primaryButtonText: String? = null,
    var cancelButtonText: String? = null,
    var timePickerScrollListener: (() -> Unit)? = null,
    var cancelOnClickCallback: (() -> Unit)? = null,
    var primaryOnClickCallback: ((timeSelected: Int) -> Unit)? = null,

    ) : BaseBottomSheet() {

    /**
     * Assigned in onCreateView; every access uses a safe call, so before inflation those calls
     * simply do nothing.
     */
    var binding: BottomSheetDayAndTimePickerBinding? = null
    /**
     * Filled by the setup methods and read by getTimeSelected to turn a snapped child view into
     * its adapter position.
     */
    var minuteLinearLayout: RecyclerView.LayoutManager? = null
    var hourLinearLayout: RecyclerView.LayoutManager? = null
    var dayLinearLayout: RecyclerView.LayoutManager? = null
    /**
     * Each snap helper is attached to its own list in the matching setup method and later asked
     * which child sits at the snap point.
     */
    var minuteSnapHelper = LinearSnapHelper()
    var hourSnapHelper = LinearSnapHelper()
    var daySnapHelper = LinearSnapHelper()
    /**
     * Each list holds rows whose value equals their index (minutes 0..59, hours and days 0..200),
     * so a snapped position maps straight to a value.
     */
    val minutesList = arrayListOf<DateTimePickerModel>()
    val hoursList = arrayListOf<DateTimePickerModel>()
    val daysList = arrayListOf<DateTimePickerModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = BottomSheetDayAndTimePickerBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Defaulting to 0 makes all three delayed scrolls target the first row.
        if (initialTimeMinute == null)
            this.initialTimeMinute = 0

        setupMinutesRV()
        setupHoursRV()
        setupDaysRV()

        if (titleText != null)
            binding?.headerSectionParent?.setHeaderTitleText(titleText.orDefault())

        if (descText != null)
            binding?.headerSectionParent?.setHeaderDescText(descText.orDefault())

        if (!primaryButtonText.isEmptyOrNull())
            binding?.footerButtonsParent?.primaryButton
                ?.setButtonTitle(primaryButtonText.orDefault())

        if (cancelButtonText.isNullOrEmpty().not())
            binding?.footerButtonsParent?.cancelButton
                ?.setButtonTitle(cancelButtonText.orDefault())

        binding?.footerButtonsParent
            ?.primaryButton
            ?.setOnClickListener { primaryOnClickCallback?.invoke(getTimeSelected()) }

        binding?.footerButtonsParent
            ?.cancelButton
            ?.setOnClickListener {

                // A supplied callback replaces the default dismissal, so closing the sheet is then
                // up to the callback.
                if (cancelOnClickCallback != null)
                    cancelOnClickCallback?.invoke()
                else
                    dismiss()
            }
    }

    /** Total selected time in minutes, combining the snapped day, hour and minute rows. */
    fun getTimeSelected(): Int {

        // findSnapView yields null when nothing is laid out, and the position then falls back
        // through orDefault.
        val dayPos = daySnapHelper.findSnapView(dayLinearLayout)?.let {
            dayLinearLayout?.getPosition(it)
        }.orDefault()

        val hourPos = hourSnapHelper.findSnapView(hourLinearLayout)?.let {
            hourLinearLayout?.getPosition(it)
        }.orDefault()

        val minutePos = minuteSnapHelper.findSnapView(minuteLinearLayout)?.let {
            minuteLinearLayout?.getPosition(it)
        }.orDefault()

        // Example: day row 1, hour row 2, minute row 30 give 1*24*60 + 2*60 + 30 = 1590 minutes.
        var totalTimeSelected = 0

        // Each part has its own try, so a position outside its list adds nothing instead of
        // discarding the other parts.
        try {
            val daySelectedValue = daysList[dayPos]
            val minuteForDaySelected = daySelectedValue.value * 24 * 60
            totalTimeSelected += minuteForDaySelected
        } catch (e: Exception) {
        }


        try {
            val hourSelectedValue = hoursList[hourPos]
            val minuteForHourSelected = hourSelectedValue.value * 60
            totalTimeSelected += minuteForHourSelected
        } catch (e: Exception) {
        }

        try {
            val minuteSelectedValue = minutesList[minutePos]
            totalTimeSelected += minuteSelectedValue.value
        } catch (e: Exception) {
        }

        return totalTimeSelected
    }

    private fun setupMinutesRV() {

        // Clearing first keeps the list from growing if the view is created again on the same
        // instance.
        minutesList.clear()

        minuteLinearLayout = LinearLayoutManager(context)
        val adapter = TimePickerAdapter()
        binding?.minuteRV?.apply {
            this.adapter = adapter
            this.layoutManager = minuteLinearLayout
        }
        minuteSnapHelper.attachToRecyclerView(binding?.minuteRV)

        for (item in 0..59)
            minutesList.add(DateTimePickerModel(item.toString(), item))

        adapter.submitList(minutesList)

        // Scroll to the initial value once the list has been laid out
        Handler(Looper.getMainLooper())
            .postDelayed({
                try {
                    // Takes the remainder below a full hour; for 1590 this is 1590 - 26*60 = 30,
                    // so row 30 is shown.
                    val minute = initialTimeMinute.orDefault()
                        .minus((initialTimeMinute.orDefault() / 60).times(60))
                    binding?.minuteRV?.scrollToPosition(minute)
                } catch (e: Exception) {
                }
                // Each of the three setup methods posts this call, so the sheet is asked to expand
                // three times after about 150 ms.
                expandBottomSheet()
            }, 150)

        // Fires on every scroll step, including the programmatic initial scroll, not only when the
        // user lets go.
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
        val adapter = TimePickerAdapter()
        binding?.hourRV?.apply {
            this.adapter = adapter
            this.layoutManager = hourLinearLayout
        }
        hourSnapHelper.attachToRecyclerView(binding?.hourRV)

        for (item in 0..200)
            hoursList.add(DateTimePickerModel(item.toString(), item))

        adapter.submitList(hoursList)

        Handler(Looper.getMainLooper())
            .postDelayed({
                try {
                    // Removes whole days; for 1590 this is 1590 - 1*1440 = 150, and 150 / 60 gives
                    // hour row 2, which is always below 24 here.
                    val minutesProgressRemovedDayHour =
                        initialTimeMinute.orDefault() - initialTimeMinute.orDefault().div(1440).times(1440)
                    val hour = minutesProgressRemovedDayHour / 60
                    binding?.hourRV?.scrollToPosition(hour)
                } catch (e: Exception) {
                }
                expandBottomSheet()
            }, 150)

        binding?.hourRV?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                if (timePickerScrollListener != null)
                    timePickerScrollListener?.invoke()

            }
        })
    }

    private fun setupDaysRV() {
        daysList.clear()

        dayLinearLayout = LinearLayoutManager(context)
        val adapter = TimePickerAdapter()
        binding?.dayRV?.apply {
            this.adapter = adapter
            this.layoutManager = dayLinearLayout
        }
        daySnapHelper.attachToRecyclerView(binding?.dayRV)

        for (item in 0..200)
            daysList.add(DateTimePickerModel(item.toString(), item))

        adapter.submitList(daysList)

        Handler(Looper.getMainLooper())
            .postDelayed({
                try {
                    // Whole days in the initial value; 1590 / 1440 gives day row 1.
                    val day = initialTimeMinute.orDefault() / 1440
                    binding?.dayRV?.scrollToPosition(day)
                } catch (e: Exception) {
                }
                expandBottomSheet()
            }, 150)

        binding?.dayRV?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                if (timePickerScrollListener != null)
                    timePickerScrollListener?.invoke()

            }
        })
    }

    /**
     * Cancelling through the dialog, not the cancel button, also reaches cancelOnClickCallback;
     * the scroll listeners are removed first so no more scroll events are reported.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        binding?.minuteRV?.clearOnScrollListeners()
        binding?.hourRV?.clearOnScrollListeners()
        binding?.dayRV?.clearOnScrollListeners()
        this.cancelOnClickCallback?.invoke()
    }
}
