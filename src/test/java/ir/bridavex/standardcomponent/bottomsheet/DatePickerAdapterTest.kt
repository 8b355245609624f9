/*
 * Checks that DatePickerAdapter picks its digit font by calendar type. firstRow builds a fresh
 * activity and list for the given type, submits a single row whose title is the year written in
 * Persian digits, and returns that row's title view. The test calls it once per type and compares
 * the two typefaces.
 */
package ir.bridavex.standardcomponent.bottomsheet

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.bottomsheet.datepicker.DatePickerAdapter
import ir.bridavex.standardcomponent.constants.CalendarType
import ir.bridavex.standardcomponent.model.DateTimePickerModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DatePickerAdapterTest {

    private fun firstRow(type: CalendarType): TextView {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        activity.setContentView(list)
        // Both adapters get the same text, so the calendar type is the only difference between the
        // two rows.
        list.adapter = DatePickerAdapter(type).apply { submitList(listOf(DateTimePickerModel("۱۴۰۳", 1403))) }
        idle(100)
        return list.row(0).findViewById(R.id.titleText)
    }

    @Test
    fun calendarTypePicksTheDigitFont() {
        val jalali = firstRow(CalendarType.JALALI)
        val georgian = firstRow(CalendarType.GEORGIAN)
        assertEquals("۱۴۰۳", jalali.text.toString())
        // Jalali rows expect the Persian-numeral face and Georgian rows the Latin-numeral face;
        // the final inequality keeps the test from passing if both resolved to the same typeface.
        val faDigits = ResourcesCompat.getFont(jalali.context, R.font.yekan_bakh_fa_num_semi_bold)
        val enDigits = ResourcesCompat.getFont(jalali.context, R.font.yekan_bakh_en_num_semi_bold)
        assertEquals(faDigits, jalali.typeface)
        assertEquals(enDigits, georgian.typeface)
        assertNotEquals(jalali.typeface, georgian.typeface)
    }
}
