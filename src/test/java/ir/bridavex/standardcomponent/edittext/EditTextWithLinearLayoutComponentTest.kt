/*
 * Checks the linear-layout field built from XML. The floating hint shows while its layout has
 * child views, and the main hint shows once it has none, switching on each
 * `checkLinearLayoutChildrenSize` call. Its XML description and both icons appear as given, and
 * clicks on either the frame or the inner layout reach the one click listener.
 */
package ir.bridavex.standardcomponent.edittext

import android.view.View
import android.widget.TextView
import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.view.EditTextWithLinearLayoutComponent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EditTextWithLinearLayoutComponentTest {
    private val host = EditTextHost()

    @Test
    fun fromXmlShowsTheMainHintOnlyWhileItHasNoViewsAndFiresItsClickCallback() {
        val view = EditTextWithLinearLayoutComponent(host.activity, host.attrs(
            R.attr.EDTWLL_hintText to "Dates", R.attr.EDTWLL_descText to "From and to",
            R.attr.EDTWLL_leftIcon to "@drawable/check_16", R.attr.EDTWLL_rightIcon to "@drawable/chevrondown_16"
        ))
        // A screen adds its views and tells the component before its first frame.
        view.linearLayout!!.addView(TextView(host.activity).apply { text = "Mon" })
        // The child is added and the check is made before `show`, so the first frame already shows
        // the floating hint.
        view.checkLinearLayoutChildrenSize()
        host.show(view)
        assertEquals("Dates", view.hintText!!.text.toString())
        assertEquals(View.VISIBLE, view.hintText!!.visibility)
        assertEquals(1f, view.hintText!!.alpha)
        assertEquals(View.INVISIBLE, view.mainHintText!!.visibility)
        assertEquals("From and to", view.descText!!.text.toString())
        assertEquals(View.VISIBLE, view.descText!!.visibility)
        assertEquals(R.drawable.check_16, host.resId(view.leftIcon))
        assertEquals(R.drawable.chevrondown_16, host.resId(view.rightIcon))

        view.linearLayout!!.removeAllViews()
        // After all views are removed, the check must be made again to swap in the main hint. The
        // idle lets its fade reach full alpha.
        view.checkLinearLayoutChildrenSize()
        host.idle()
        assertEquals(View.INVISIBLE, view.hintText!!.visibility)
        assertEquals("Dates", view.mainHintText!!.text.toString())
        assertEquals(View.VISIBLE, view.mainHintText!!.visibility)
        assertEquals(1f, view.mainHintText!!.alpha)

        var clicks = 0
        view.setEditTextOnClickListener { clicks++ }
        view.detailParent!!.performClick()
        view.linearLayout!!.performClick()
        // The frame and the inner layout each count once, making 2.
        assertEquals(2, clicks)
    }
}
