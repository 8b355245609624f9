/*
 * Tests the day-of-month picker sheet with a 32-entry list in which index 31, id "32", stands for
 * the last day of the month. The grid shows only the first 31 entries in seven columns, and the
 * 32nd is driven by a separate row whose circle icon marks it as chosen. Grid taps toggle
 * selection in the list at once, but the last-day choice is written into the list only when the
 * primary button confirms it, and a cancel leaves it as it was.
 */
package ir.bridavex.standardcomponent.bottomsheet

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.bottomsheet.daypicker.DayPickerBottomSheet
import ir.bridavex.standardcomponent.databinding.ItemDayPickerBinding
import ir.bridavex.standardcomponent.model.ItemSelectorModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DayPickerBottomSheetTest {

    /** Days 1 to 31 and the "32" entry that stands for the last day of the month. */
    private fun month() = ArrayList((1..32).map { ItemSelectorModel(id = "$it", title = "$it") })

    @Test
    fun picksDaysOfTheMonthAndTheLastDay() {
        // Day 5 (index 4) starts selected, so its cell should start with white text.
        val days = month()
        days[4].selected = true
        var result: ArrayList<ItemSelectorModel>? = null
        val sheet = DayPickerBottomSheet(
            titleText = "Pay days", itemList = days, showLastDayOfMonthItem = true,
            primaryOnClickCallback = { result = it }
        ).shown()
        val b = sheet.binding!!
        val rv = b.itemRV
        // 31 rather than 32: the last-day entry gets its own row and is not a grid cell.
        assertEquals(31, rv.adapter!!.itemCount)
        assertEquals(7, (rv.layoutManager as GridLayoutManager).spanCount)
        val white = ContextCompat.getColor(rv.context, R.color.white)
        val cell = { i: Int -> ItemDayPickerBinding.bind(rv.row(i)).titleText }
        assertEquals("5", cell(4).text.toString())
        // A selected cell shows white text and an unselected one text_primary.
        assertEquals(white, cell(4).currentTextColor)
        assertEquals(ContextCompat.getColor(rv.context, R.color.text_primary), cell(0).currentTextColor)

        // Each tap toggles its own cell: day 1 turns on, and the preselected day 5 turns off
        // again.
        rv.tap(0)
        rv.tap(4)
        assertEquals(white, cell(0).currentTextColor)
        assertEquals(listOf(true, false), listOf(days[0].selected, days[4].selected))

        // The last-day row shows an empty circle until it is chosen.
        val lastDay = b.lastDayOfMonthItem
        // Shown because showLastDayOfMonthItem is true; the sheet at the end of the next test
        // shows it hidden when the flag is left out.
        assertEquals(View.VISIBLE, b.lastDayOfMonthParent.visibility)
        assertEquals(View.VISIBLE, lastDay.rightIcon!!.visibility)
        assertEquals(R.drawable.circle_16, lastDay.rightIcon!!.iconRes)
        lastDay.performClick()
        assertEquals(R.drawable.circlecheckfilled_16, lastDay.rightIcon!!.iconRes)
        // The click changed only the icon; the entry stays unselected until the primary button
        // confirms.
        assertFalse(days[31].selected)
        b.footerButtonsParent.primaryButton!!.performClick()
        // The callback receives the very list passed in, not a copy, so the caller reads the
        // choice from its own models.
        assertSame(days, result)
        assertTrue(days[31].selected)
        // Among the 31 day entries only index 0 is still chosen after confirming.
        assertEquals(listOf(0), days.withIndex().filter { it.value.selected && it.index < 31 }.map { it.index })
    }

    @Test
    fun lastDayRowStartsFromTheEntryAndIsWrittenBackOnlyOnConfirm() {
        val days = month()
        // Preselecting the last-day entry makes its row start with the filled circle.
        days[31].selected = true
        val sheet = DayPickerBottomSheet(itemList = days, showLastDayOfMonthItem = true).shown()
        val lastDay = sheet.binding!!.lastDayOfMonthItem
        assertEquals(R.drawable.circlecheckfilled_16, lastDay.rightIcon!!.iconRes)
        lastDay.performClick()
        assertEquals(R.drawable.circle_16, lastDay.rightIcon!!.iconRes)
        // Unticking and then cancelling closes the sheet but leaves the entry selected, since only
        // confirming writes the row back.
        sheet.binding!!.footerButtonsParent.cancelButton!!.performClick()
        idle()
        assertFalse(sheet.isShowing)
        assertTrue(days[31].selected)

        val hidden = DayPickerBottomSheet(itemList = month()).shown()
        assertEquals(View.GONE, hidden.binding!!.lastDayOfMonthParent.visibility)
    }
}
