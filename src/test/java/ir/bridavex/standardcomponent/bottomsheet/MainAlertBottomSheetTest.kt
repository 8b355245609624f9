/*
 * Robolectric tests for MainAlertBottomSheet. Each test shows the sheet from a fresh activity with
 * the shared shown() helper. It then reads the sheet's view binding to check the texts, colours
 * and visibilities that the constructor arguments produce. Clicks go to the bound views, and the
 * callbacks record them into a list, so the list's order shows which callback each view fires. The
 * main looper is idled after the clicks so that posted work runs before isShowing is checked.
 */
package ir.bridavex.standardcomponent.bottomsheet

import android.view.Gravity
import android.view.View
import ir.bridavex.standardcomponent.bottomsheet.main.MainAlertBottomSheet
import ir.bridavex.standardcomponent.constants.ColorType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainAlertBottomSheetTest {

    @Test
    fun showsTheAlertAndReportsEachButton() {
        // Each callback appends a tag. The checkbox callback appends the checked state it
        // receives, so one list records both call order and value.
        val calls = mutableListOf<String>()
        // The danger flag drives the DANGER colour check below. showSelectorEditText and
        // showCheckbox turn on the two optional views that the later clicks depend on.
        val sheet = MainAlertBottomSheet(
            titleText = "Delete?", descText = "It cannot be undone", primaryButtonText = "Delete",
            cancelButtonText = "Keep", dangerModeForPrimaryButton = true,
            showSelectorEditText = true, selectorEditTextHint = "Reason", selectorEditTextValue = "Late",
            showCheckbox = true, checkBoxText = "Remember",
            selectorEditTextOnClickCallback = { calls += "selector" },
            cancelOnClickCallback = { calls += "cancel" },
            primaryOnClickCallback = { calls += "primary" },
            checkBoxOnClickCallback = { calls += "checked=$it" }
        ).shown()
        val b = sheet.binding!!
        assertEquals("Delete?", b.headerSectionParent.titleText!!.text.toString())
        assertEquals("It cannot be undone", b.headerSectionParent.descText!!.text.toString())
        // The primary button takes the DANGER colour type from the danger flag. The second test
        // shows PRIMARY when the flag is not set.
        assertEquals(ColorType.DANGER, b.footerButtonsParent.primaryButton!!.colorType)
        assertEquals("Delete", b.footerButtonsParent.primaryButton!!.titleText!!.text.toString())
        assertEquals("Keep", b.footerButtonsParent.cancelButton!!.titleText!!.text.toString())
        assertEquals(View.VISIBLE, b.selectorEditText.visibility)
        assertEquals("Reason", b.selectorEditText.editText!!.hint.toString())
        assertEquals("Late", b.selectorEditText.editText!!.text.toString())

        // The clicks happen in a fixed order, and the expected list below relies on each click
        // appending exactly one entry in that same order.
        b.selectorEditText.editText!!.performClick()
        // The checkbox starts unchecked, so this click flips it and its callback receives true.
        b.checkbox.performClick()
        b.footerButtonsParent.primaryButton!!.performClick()
        b.footerButtonsParent.cancelButton!!.performClick()
        // Lets any work the clicks posted to the main looper finish before the list and isShowing
        // are checked.
        idle()
        assertEquals(listOf("selector", "checked=true", "primary", "cancel"), calls)
        // With a cancel callback the sheet is left for the caller to close.
        assertTrue(sheet.isShowing)
    }

    @Test
    fun plainAlertCancelsItselfAndFollowsItsLayoutOptions() {
        // Only a title and a gravity are passed, so the rest keep their defaults: the selector and
        // checkbox are hidden, the colour is PRIMARY, and the cancel button is shown.
        val sheet = MainAlertBottomSheet(titleText = "Hi", headerSectionGravity = Gravity.CENTER).shown()
        val b = sheet.binding!!
        assertEquals(Gravity.CENTER, b.headerSectionParent.titleText!!.gravity)
        assertEquals(ColorType.PRIMARY, b.footerButtonsParent.primaryButton!!.colorType)
        assertEquals(View.GONE, b.selectorEditText.visibility)
        assertEquals(View.GONE, b.checkbox.visibility)
        // No cancel callback is given here, so the tap on cancel dismisses the sheet. idle() lets
        // the dismissal complete before isShowing is read.
        b.footerButtonsParent.cancelButton!!.performClick()
        idle()
        assertFalse(sheet.isShowing)

        // showCancelButton = false hides the cancel button with GONE, so it takes no room in the
        // footer.
        val noCancel = MainAlertBottomSheet(showCancelButton = false).shown()
        assertEquals(View.GONE, noCancel.binding!!.footerButtonsParent.cancelButton!!.visibility)
    }
}
