/*
 * Checks that each XML `inputType` value gives the inner `EditText` of both text field components
 * the expected keyboard class and variation, password masking and single- or multi-line mode. It
 * also checks that the multiline actions field drops the enter action. A single map drives the
 * loop, and every value builds one field of each component, so adding a value needs only a new map
 * entry.
 */
package ir.bridavex.standardcomponent.edittext

import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.widget.EditText
import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.view.EditTextComponent
import ir.bridavex.standardcomponent.view.EditTextWithActionsComponent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EditTextInputTypesTest {
    private val host = EditTextHost()

    @Test
    fun eachInputTypeGivesItsKeyboardClassVariationMaskingAndLines() {
        // XML value to (class and variation, masked, multi-line)
        val expected = mapOf(
            "text" to Triple(InputType.TYPE_CLASS_TEXT, false, false),
            "number" to Triple(InputType.TYPE_CLASS_NUMBER, false, false),
            "decimal" to Triple(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL, false, false),
            "phone" to Triple(InputType.TYPE_CLASS_PHONE, false, false),
            "email" to Triple(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, false, false),
            "password" to Triple(InputType.TYPE_CLASS_TEXT, true, false),
            "multiline" to Triple(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE, false, true),
        )
        // Only the class bits and the three flags under test are compared, so other flags a
        // component may add do not fail the check. The password variation bit falls outside this
        // mask, which is why masking is checked through the transformation method instead. For
        // example, "email" must leave `TYPE_CLASS_TEXT` plus the email variation after masking.
        val keyMask = InputType.TYPE_MASK_CLASS or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS or
            InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        for ((value, want) in expected) {
            // Fresh components are built for every value, so nothing set by an earlier value
            // carries over.
            val fields: List<Pair<String, EditText>> = listOf(
                "EDTWA" to EditTextWithActionsComponent(host.activity, host.attrs(R.attr.EDTWA_inputType to value)).editText!!,
                "EDT" to EditTextComponent(host.activity, host.attrs(R.attr.EDT_inputType to value)).editText!!,
            )
            for ((component, edit) in fields) {
                val what = "$component $value"
                assertEquals(what, want.first, edit.inputType and keyMask)
                assertEquals(what, want.second, edit.transformationMethod is PasswordTransformationMethod)
                // Multi-line is read as the opposite of single-line. Only "multiline" expects
                // `true` here.
                assertEquals(what, want.third, !edit.isSingleLine)
            }
        }
        // This compares the whole `imeOptions` value, not a mask, so any other IME flag on the
        // multiline actions field fails it.
        assertEquals(
            android.view.inputmethod.EditorInfo.IME_FLAG_NO_ENTER_ACTION,
            EditTextWithActionsComponent(host.activity, host.attrs(R.attr.EDTWA_inputType to "multiline")).editText!!.imeOptions
        )
    }
}
