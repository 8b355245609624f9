/*
 * Shows a bottom sheet with two snapping vertical lists, hours 0 to 23 and minutes 0 to 59, and
 * hands the chosen time back as a PersianDate. onCreateView inflates the binding, and
 * onViewCreated fills in a default start date before building both lists, because each list's
 * first scroll reads that date. It then sets up the header and the buttons. selectedDate reads the
 * snapped child of each list through the same layout manager and snap helper that setup attached,
 * so it only gives real picks after onViewCreated has run. Any scroll of either list calls
 * timePickerScrollListener.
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
import ir.bridavex.standardcomponent.utils.isEmptyOrNull
import ir.bridavex.standardcomponent.utils.orDefault
import ir.bridavex.standardcomponent.utils.visibleOrGone
import saman.zamani.persiandate.PersianDate

class TimeClockPickerBottomSheet(
    var titleText: String? = null,
    var descText: String? = null,

    var showDatePersianDate: PersianDate? = null,

    //===== optional params ======
    var primaryButtonText: String? = null,
    var cancelButtonText: String? = null,

    var showTopButton: Boolean = false,
    var topButtonTitle: String? = null,
    var topButtonIcon: Int? = null,
    //===============================

    var timePickerScrollListener: (() -> Unit)? = null,
    var topButtonOnClickCallback: ((PersianDate) -> Unit)? = null,

    var cancelOnClickCallback: (() -> Unit)? = null,

    var primaryOnClickCallback: ((PersianDate) -> Unit)? = null
) : BaseBottomSheet() {

    /**
     * Null until onCreateView runs, and every access uses a safe call, so work done without a view
     * is silently skipped.
     */
    var binding: BottomSheetTimePickerBinding? = null

    /**
     * Stored so selectedDate can ask the managers that are attached to the lists to turn the
     * snapped child view into its adapter position.
     */
    var minuteLinearLayout: RecyclerView.LayoutManager? = null
    var hourLinearLayout: RecyclerView.LayoutManager? = null

    var minuteSnapHelper = LinearSnapHelper()
    var hourSnapHelper = LinearSnapHelper()

    /**
     * An adapter position is also an index into these lists, and entry i holds value i, so a
     * snapped position of 7 means hour or minute 7.
     */
    val minutesList = ArrayList<DateTimePickerModel>()
    val hoursList = ArrayList<DateTimePickerModel>()

    // region ======================================= Override Methods ===========================================================================

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = BottomSheetTimePickerBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // The default is the current date at 20:30, used only when the caller gave no date. It
        // must be set before the setup calls below, whose delayed scrolls read its hour and
        // minute.
        if (showDatePersianDate == null) {
            showDatePersianDate = PersianDate().apply {
                this.setHour(20)
                this.setMinute(30)
            }
        }

        //======================= initial views
        setupMinutesRV()
        // Both setups post a delayed scroll and each then calls expandBottomSheet, so it runs
        // twice.
        setupHoursRV()

        //======================= init title and descriptions
        binding?.headerSectionParent?.setHeaderTitleText(titleText.orDefault())
        binding?.headerSectionParent?.setHeaderDescText(descText.orDefault())


        //======================= set buttons data
        if (!isEmptyOrNull(primaryButtonText)) {
            binding?.footerButtonsParent?.primaryButton?.setButtonTitle(primaryButtonText.orDefault())
        }

        if (!cancelButtonText.isNullOrEmpty()) {
            binding?.footerButtonsParent?.cancelButton?.setButtonTitle(cancelButtonText.orDefault())
        }

        binding?.topButton?.visibleOrGone(showTopButton)
        if (!topButtonTitle.isNullOrEmpty()) {
            binding?.topButton?.setButtonTitle(topButtonTitle.orDefault())
        }
        topButtonIcon?.let {
            binding?.topButton?.setRightIcon(it)
        }

        binding?.topButton?.setOnClickListener {
            // return selected date
            topButtonOnClickCallback?.invoke(
                selectedDate()
            )
        }

        binding?.footerButtonsParent?.primaryButton?.setOnClickListener {
            primaryOnClickCallback?.invoke(selectedDate())
        }
        // When a cancel callback is set the sheet is not dismissed here, so the callback has to
        // close it if that is wanted.
        binding?.footerButtonsParent?.cancelButton?.setOnClickListener {
            if (cancelOnClickCallback != null)
                cancelOnClickCallback?.invoke()
            else
                this.dismiss()
        }
    }

    // endregion

    fun selectedDate(): PersianDate {
        // If no child is snapped, for example before layout, findSnapView yields null and the
        // position falls back to orDefault()'s value.
        val selectedHour = hourSnapHelper
            .findSnapView(hourLinearLayout)?.let {
                hourLinearLayout?.getPosition(it)
            }.orDefault()
        val selectedMinute =
            minuteSnapHelper
                .findSnapView(minuteLinearLayout)?.let {
                    minuteLinearLayout?.getPosition(it)
                }.orDefault()

        // Starts from a copy of showDatePersianDate (now, if there is none), so only the hour,
        // minute and second are replaced below. The year, month and day stay the start date's.
        val pDate = showDatePersianDate?.let { PersianDate(it.time) } ?: PersianDate()
        // Each field is set on its own, so if one setter or lookup throws, that field keeps its
        // start-date value and the others are still applied.
        try {
            // A position outside the list makes the lookup throw, which is swallowed so the hour
            // of the start date is kept.
            pDate.setHour(hoursList[selectedHour].value)
        }catch (ex:Exception){}
        try {
            pDate.setMinute(minutesList[selectedMinute].value)
        }catch (ex:Exception){}
        try {
            pDate.setSecond(0)
        }catch (ex:Exception){}

        return pDate
    }

    // region ============================================== Private Methods ================================================================

    private fun setupMinutesRV() {
        minutesList.clear()
        // A new manager replaces the stored one each time the view is built, keeping selectedDate
        // tied to the current list.
        minuteLinearLayout = LinearLayoutManager(context)

        val minutesAdapter = TimePickerAdapter()
        binding?.minuteRV?.let {
            it.adapter = minutesAdapter
            it.layoutManager = minuteLinearLayout
        }
        minuteSnapHelper.attachToRecyclerView(binding?.minuteRV)

        // Position i holds the label and value i, which selectedDate relies on.
        for (i in 0..59) {
            minutesList.add(
                DateTimePickerModel(
                    i.toString(),
                    i
                )
            )
        }
        minutesAdapter.submitList(minutesList)
        // The scroll runs 150 ms later on the main thread, after the list has been submitted. If
        // the binding is gone by then, the safe calls make it do nothing.
        Handler(Looper.getMainLooper()).postDelayed({
            try {
                binding?.minuteRV?.scrollToPosition(
                    showDatePersianDate?.getMinute().orDefault()
                )
            } catch (ex: Exception) {
            }
            expandBottomSheet()
        }, 150)


        // The callback fires on every scroll, including the programmatic initial one, and is not
        // given the offsets or the picked value.
        binding?.minuteRV?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(
                recyclerView: RecyclerView,
                dx: Int,
                dy: Int
            ) {
                super.onScrolled(recyclerView, dx, dy)
                timePickerScrollListener?.invoke()
            }
        })
    }

    /**
     * Builds the hours list in the same way as the minutes list, with 24 entries, and attaches
     * hourSnapHelper and hourLinearLayout for selectedDate.
     */
    private fun setupHoursRV() {
        hoursList.clear()
        hourLinearLayout = LinearLayoutManager(context)

        val hoursAdapter = TimePickerAdapter()
        binding?.hourRV?.let {
            it.adapter = hoursAdapter
            it.layoutManager = hourLinearLayout
        }
        hourSnapHelper.attachToRecyclerView(binding?.hourRV)


        // Position i holds hour i in 24-hour form, so a start time of 20:30 scrolls this list to
        // position 20.
        for (i in 0..23) {
            hoursList.add(
                DateTimePickerModel(
                    i.toString(),
                    i
                )
            )
        }
        hoursAdapter.submitList(hoursList)
        Handler(Looper.getMainLooper()).postDelayed({
            try {
                binding?.hourRV?.scrollToPosition(
                    showDatePersianDate?.getHour().orDefault()
                )
            } catch (ex: Exception) {
            }
            expandBottomSheet()
        }, 150)

        binding?.hourRV?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(
                recyclerView: RecyclerView,
                dx: Int,
                dy: Int
            ) {
                super.onScrolled(recyclerView, dx, dy)
                timePickerScrollListener?.invoke()
            }
        })
    }

    // endregion

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Removing the listeners first stops timePickerScrollListener from firing while the sheet
        // closes.
        binding?.minuteRV?.clearOnScrollListeners()
        binding?.hourRV?.clearOnScrollListeners()
        // A system cancel reaches the same callback as the cancel button.
        cancelOnClickCallback?.invoke()
    }
}
