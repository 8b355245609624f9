/*
 * Robolectric test for EditTextComponent, built from XML-style attributes through EditTextHost. It
 * checks three things: the hint doubles as a label that appears only while the field has text; the
 * description and its danger colour are set correctly; and one click listener fires from both the
 * detail area and the inner EditText. The looper is idled after each text change so the label
 * update has run before it is checked.
 */
package ir.bridavex.standardcomponent.edittext

import android.view.View
import android.widget.TextView
import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.constants.EditTextStateType
import ir.bridavex.standardcomponent.view.EditTextComponent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EditTextComponentTest {
    /**
     * JUnit 4 builds a fresh test instance for each test method, so this host is never shared
     * between tests.
     */
    private val host = EditTextHost()

    @Test
    fun fromXmlShowsHintAndDescriptionRaisesTheLabelAndFiresItsClickCallback() {
        val view = host.show(EditTextComponent(host.activity, host.attrs(
            R.attr.EDT_hintText to "Time card code", R.attr.EDT_descText to "Six digits", R.attr.EDT_inputType to "number"
        )))
        val label = view.findViewById<TextView>(R.id.EDT_hintText)
        val desc = view.findViewById<TextView>(R.id.EDT_descText)
        val edit = view.editText!!
        assertEquals("Time card code", edit.hint.toString())
        assertEquals("Time card code", label.text.toString())
        // The label starts INVISIBLE rather than GONE, so it keeps its height, and the layout
        // check below holds while it is hidden.
        assertEquals(View.INVISIBLE, label.visibility)
        assertEquals("Six digits", desc.text.toString())
        assertEquals(View.VISIBLE, desc.visibility)
        // a component without an id still lays its field out below the label
        assertTrue(label.height > 0 && edit.top >= label.bottom)

        // Typing text shows the label at full opacity; clearing the text hides it again.
        edit.setText("123456")
        host.idle()
        assertEquals(View.VISIBLE, label.visibility)
        assertEquals(1f, label.alpha)
        edit.setText("")
        host.idle()
        assertEquals(View.INVISIBLE, label.visibility)

        view.setEditTextHint("Password")
        // After this description and the DANGER state, the description is drawn in the text_danger
        // colour.
        view.setEditTextDesc("Wrong password", true)
        view.setEditTextState(EditTextStateType.DANGER)
        assertEquals("Password", edit.hint.toString())
        assertEquals("Wrong password", desc.text.toString())
        assertEquals(host.color(R.color.text_danger), desc.currentTextColor)
        // An empty description hides the description view with GONE.
        view.setEditTextDesc("", false)
        assertEquals(View.GONE, desc.visibility)

        var clicks = 0
        view.setEditTextOnClickListener { clicks++ }
        // The detail area and the inner EditText both reach the same listener, so the two clicks
        // count as 2.
        view.findViewById<View>(R.id.EDT_detailParent).performClick()
        edit.performClick()
        assertEquals(2, clicks)
        view.setEditTextState(EditTextStateType.DISABLE)
        assertFalse(edit.isEnabled)
    }
}
