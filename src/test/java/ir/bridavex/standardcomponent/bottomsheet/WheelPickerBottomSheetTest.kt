/*
 * Robolectric tests for three wheel pickers: an hours-and-minutes duration picker, a time-of-day
 * clock picker, and a day, hour and minute picker. Each wheel is a RecyclerView, and its value is
 * read from the row whose centre lines up with the RecyclerView's centre. spin() drags a wheel by
 * a number of row heights and then idles long enough for it to snap. The primary button reports
 * the current wheel values, so the tests scroll first, click second, and compare the reported
 * minutes or PersianDate with values worked out by hand.
 */
package ir.bridavex.standardcomponent.bottomsheet

import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.bottomsheet.dayandtimepicker.DayAndTimePickerBottomSheet
import ir.bridavex.standardcomponent.bottomsheet.timepicker.TimeClockPickerBottomSheet
import ir.bridavex.standardcomponent.bottomsheet.timepicker.TimePickerBottomSheet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import saman.zamani.persiandate.PersianDate
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class WheelPickerBottomSheetTest {

    /** The text of the wheel row centred in the wheel's window, where the selection sits. */
    private fun RecyclerView.centred(): String {
        // single() fails unless exactly one child is centred, so this also checks that the wheel
        // came to rest on a row rather than between two. Both centres use integer division.
        val row = children.single { (it.top + it.bottom) / 2 == height / 2 }
        return row.findViewById<TextView>(R.id.titleText).text.toString()
    }

    /** Drags the wheel by [rows] row heights and lets it come to rest. */
    private fun RecyclerView.spin(rows: Double) {
        // Uses the first child's height as the height of every row. A positive count moves toward
        // larger values: 1.4 settles one row on, and -2.6 settles three rows back.
        smoothScrollBy(0, (getChildAt(0).height * rows).toInt())
        // 3000 ms of looper time covers both the smooth scroll and the snap that follows it.
        idle(3000)
    }

    @Test
    fun timePickerReturnsTheWheelsAsMinutesAndSnapsToARow() {
        var picked = -1
        var scrolls = 0
        // 150 minutes opens the wheels at 2 hours and 30 minutes, since 150 / 60 = 2 and 150 % 60
        // = 30.
        val sheet = TimePickerBottomSheet(
            titleText = "Duration", initialTimeMinute = 150,
            timePickerScrollListener = { scrolls++ }, primaryOnClickCallback = { picked = it }
        ).shown()
        val b = sheet.binding!!
        assertEquals("Duration", b.headerSectionParent.titleText!!.text.toString())
        assertEquals(View.GONE, b.topButton.visibility)
        // The hour wheel has 201 rows, 0 through 200, and the minute wheel has 60 rows, 0 through
        // 59.
        assertEquals(201, b.hourRV.adapter!!.itemCount)
        assertEquals(60, b.minuteRV.adapter!!.itemCount)
        assertEquals("2" to "30", b.hourRV.centred() to b.minuteRV.centred())
        b.footerButtonsParent.primaryButton!!.performClick()
        assertEquals(150, picked)

        // A drag that stops between rows settles on the nearest one.
        scrolls = 0
        // The hour wheel moves from 2 to 3 and the minute wheel from 30 to 27, so the picker
        // reports 3 * 60 + 27 = 207.
        b.hourRV.spin(1.4)
        b.minuteRV.spin(-2.6)
        assertEquals("3" to "27", b.hourRV.centred() to b.minuteRV.centred())
        // timePickerScrollListener fires while the wheels are moving.
        assertTrue(scrolls > 0)
        b.footerButtonsParent.primaryButton!!.performClick()
        assertEquals(3 * 60 + 27, picked)

        // The ends of both wheels: 200 hours 59 minutes, and zero.
        val longest = TimePickerBottomSheet(initialTimeMinute = 200 * 60 + 59, primaryOnClickCallback = { picked = it }).shown()
        assertEquals("200" to "59", longest.binding!!.hourRV.centred() to longest.binding!!.minuteRV.centred())
        longest.binding!!.footerButtonsParent.primaryButton!!.performClick()
        assertEquals(12059, picked)
        // With no initial value both wheels start at zero. There is no cancel callback, so cancel
        // dismisses the sheet.
        val zero = TimePickerBottomSheet(primaryOnClickCallback = { picked = it }).shown()
        zero.binding!!.footerButtonsParent.primaryButton!!.performClick()
        assertEquals(0, picked)
        zero.binding!!.footerButtonsParent.cancelButton!!.performClick()
        idle()
        assertFalse(zero.isShowing)
    }

    @Test
    fun clockPickerReturnsTheChosenTimeOfDay() {
        var picked: PersianDate? = null
        var fromTop: PersianDate? = null
        var cancelled = 0
        // A start on another day: 15 January 2024, 07:45.
        val start = PersianDate(Calendar.getInstance().apply { set(2024, 0, 15, 7, 45, 0); set(Calendar.MILLISECOND, 0) }.timeInMillis)
        val sheet = TimeClockPickerBottomSheet(
            showDatePersianDate = start,
            showTopButton = true, topButtonTitle = "Now", topButtonIcon = R.drawable.check_16,
            topButtonOnClickCallback = { fromTop = it }, cancelOnClickCallback = { cancelled++ },
            primaryOnClickCallback = { picked = it }
        ).shown()
        val b = sheet.binding!!
        // The clock's hour wheel has 24 rows, one for each hour of the day.
        assertEquals(24, b.hourRV.adapter!!.itemCount)
        assertEquals(View.VISIBLE, b.topButton.visibility)
        assertEquals("Now", b.topButton.titleText!!.text.toString())
        // Two rows on moves the hour from 7 to 9; the minutes stay at 45 and the seconds at 0.
        b.hourRV.spin(2.0)
        b.footerButtonsParent.primaryButton!!.performClick()
        assertEquals(listOf(9, 45, 0), listOf(picked!!.hour, picked!!.minute, picked!!.second))
        // The day is the start's, and the start itself is left as it was.
        assertEquals(start.time + 2 * 3_600_000, picked!!.time)
        assertEquals(7, start.hour)
        // The top button reports the same wheel time that the primary button does.
        b.topButton.performClick()
        assertEquals(listOf(9, 45), listOf(fromTop!!.hour, fromTop!!.minute))
        // Cancelling the dialog itself, rather than tapping the footer button, still reaches
        // cancelOnClickCallback, and only once.
        sheet.dialog!!.cancel()
        idle()
        assertEquals(1, cancelled)

        // Without a start time the wheels open at 20:30.
        val plain = TimeClockPickerBottomSheet(primaryOnClickCallback = { picked = it }).shown()
        assertEquals(View.GONE, plain.binding!!.topButton.visibility)
        plain.binding!!.footerButtonsParent.primaryButton!!.performClick()
        assertEquals(listOf(20, 30), listOf(picked!!.hour, picked!!.minute))
    }

    @Test
    fun dayAndTimePickerSplitsAndSumsDaysHoursAndMinutes() {
        var picked = -1
        var cancelled = 0
        // 2 * 1440 + 5 * 60 + 7 = 3187 minutes, which the picker splits into 2 days, 5 hours and 7
        // minutes.
        val start = 2 * 1440 + 5 * 60 + 7
        val sheet = DayAndTimePickerBottomSheet(
            titleText = "Remind", initialTimeMinute = start,
            cancelOnClickCallback = { cancelled++ }, primaryOnClickCallback = { picked = it }
        ).shown()
        val b = sheet.binding!!
        assertEquals(listOf("2", "5", "7"), listOf(b.dayRV, b.hourRV, b.minuteRV).map { it.centred() })
        b.footerButtonsParent.primaryButton!!.performClick()
        assertEquals(start, picked)

        // One row on the day wheel adds 1440 minutes. A 0.4-row drag on the minute wheel snaps
        // back, so the minutes stay at 7.
        b.dayRV.spin(1.0)
        b.minuteRV.spin(0.4)
        b.footerButtonsParent.primaryButton!!.performClick()
        assertEquals(3 * 1440 + 5 * 60 + 7, picked)
        // Because a cancel callback is given, the sheet stays open after cancel, just as in the
        // main alert test.
        b.footerButtonsParent.cancelButton!!.performClick()
        idle()
        assertEquals(1, cancelled)
        assertTrue(sheet.isShowing)
    }
}
