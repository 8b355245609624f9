/*
 * Checks the filtered item built from XML. The hint and the "card" background reach its inner item
 * field, and the icon button beside it is visible with a drawable. Both views are laid out with a
 * width, and each fires only its own click listener.
 */
package ir.bridavex.standardcomponent.edittext

import android.view.View
import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.constants.BackgroundType
import ir.bridavex.standardcomponent.view.FilteredItemComponent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FilteredItemComponentTest {
    private val host = EditTextHost()

    @Test
    fun fromXmlShowsItsHintAndIconButtonAndFiresItsCallbacks() {
        val view = host.show(FilteredItemComponent(host.activity, host.attrs(
            R.attr.FII_hintText to "Filter by project", R.attr.FII_backgroundType to "card"
        )))
        val item = view.itemEditText!!
        assertEquals("Filter by project", item.mainHintText!!.text.toString())
        assertEquals(View.VISIBLE, item.mainHintText!!.visibility)
        // The XML value "card" turns into `BackgroundType.CARD` on the inner field.
        assertEquals(BackgroundType.CARD, item.backgroundType)
        val button = view.leftIcon!!
        assertNotNull(button.iconOnlyIcon!!.drawable)
        assertEquals(View.VISIBLE, button.visibility)
        // Both widths are above zero only after `show` has laid the view out, so neither the
        // button nor the field collapses.
        assertTrue("both laid out", button.width > 0 && item.width > 0)

        var itemClicks = 0
        var buttonClicks = 0
        item.setEditTextOnClickListener { itemClicks++ }
        button.setOnClickListener { buttonClicks++ }
        item.detailParent!!.performClick()
        button.performClick()
        assertEquals(1, itemClicks)
        // Each view's click counts once only in its own counter, so clicking one does not fire the
        // other.
        assertEquals(1, buttonClicks)
    }
}
