/*
 * Builds each of the four field components from XML in every state and checks the border, label,
 * description and icon colours, and the alpha, that the state applies. A second test checks that
 * focus changes the look only in the initial state. The `look` helper gathers the restyled views
 * of whichever component it builds into one `Look`, so both tests assert against the same fields
 * whatever the layout. The plain component has no right icon, so its `icon` is null and its icon
 * checks are skipped.
 */
package ir.bridavex.standardcomponent.edittext

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.constants.EditTextStateType
import ir.bridavex.standardcomponent.view.EditTextComponent
import ir.bridavex.standardcomponent.view.EditTextWithActionsComponent
import ir.bridavex.standardcomponent.view.EditTextWithItemComponent
import ir.bridavex.standardcomponent.view.EditTextWithLinearLayoutComponent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EditTextStatesTest {
    private val host = EditTextHost()

    /** What a state shows: the views it restyles, as each component lays them out. */
    private class Look(val root: View, val frame: View?, val label: TextView?, val desc: TextView?, val icon: ImageView?, val alphaOf: View?)

    /**
     * `state` is the lowercase XML enum value, for example "danger" for `DANGER`. The three richer
     * components expose their views as properties and also get a right icon, so their icon tint is
     * checked.
     */
    private fun look(component: String, state: String): Look = when (component) {
        "EDTWA" -> EditTextWithActionsComponent(host.activity, host.attrs(
            R.attr.EDTWA_state to state, R.attr.EDTWA_rightIcon to "@drawable/user_16", R.attr.EDTWA_descText to "d"
        )).run { Look(this, detailParent, hintText, descText, rightIcon, parent) }
        "EDTWI" -> EditTextWithItemComponent(host.activity, host.attrs(
            R.attr.EDTWI_state to state, R.attr.EDTWI_rightIcon to "@drawable/user_16", R.attr.EDTWI_descText to "d"
        )).run { Look(this, detailParent, hintText, descText, rightIcon, parent) }
        "EDTWLL" -> EditTextWithLinearLayoutComponent(host.activity, host.attrs(
            R.attr.EDTWLL_state to state, R.attr.EDTWLL_rightIcon to "@drawable/user_16", R.attr.EDTWLL_descText to "d"
        )).run { Look(this, detailParent, hintText, descText, rightIcon, parent) }
        else -> EditTextComponent(host.activity, host.attrs(R.attr.EDT_state to state, R.attr.EDT_descText to "d")).run {
            // The plain component's views are found by id. It has no right icon, so null goes in
            // that slot.
            Look(this, findViewById(R.id.EDT_detailParent), findViewById(R.id.EDT_hintText), findViewById(R.id.EDT_descText), null, findViewById(R.id.EDT_parent))
        }
    }

    @Test
    fun eachStateRestylesBorderLabelDescriptionAndIconOfEveryField() {
        // state to (border, text, icon, alpha)
        val expected = mapOf(
            EditTextStateType.INITIAL to listOf(R.color.border_secondary, R.color.text_secondary, R.color.icon_secondary, 1f),
            EditTextStateType.DISABLE to listOf(R.color.border_secondary, R.color.text_secondary, R.color.icon_secondary, 0.5f),
            EditTextStateType.DANGER to listOf(R.color.border_danger, R.color.text_danger, R.color.icon_danger, 1f),
            EditTextStateType.SUCCESS to listOf(R.color.border_success, R.color.text_success, R.color.icon_success, 1f),
        )
        // Every component is rebuilt for every state rather than switched in place, so each check
        // sees only the look the XML state gives at construction.
        for (component in listOf("EDTWA", "EDTWI", "EDTWLL", "EDT")) {
            for ((state, colors) in expected) {
                val what = "$component $state"
                val look = look(component, state.name.lowercase())
                // `stroke` reads the stroke colour of the frame's `GradientDrawable` background. A
                // frame with any other background fails on the cast rather than on the assertion.
                assertEquals(what, host.color(colors[0] as Int), host.stroke(look.frame))
                assertEquals(what, host.color(colors[1] as Int), look.label!!.currentTextColor)
                // The label and the description share one text colour, `colors[1]`.
                assertEquals(what, host.color(colors[1] as Int), look.desc!!.currentTextColor)
                // The icon's filter is compared with an SRC_ATOP colour filter of the state's icon
                // colour.
                look.icon?.let { assertEquals(what, host.tint(colors[2] as Int), it.colorFilter) }
                // Only `DISABLE` expects the half alpha, and it is read from the component's
                // parent view, not from the field itself.
                assertEquals(what, colors[3] as Float, look.alphaOf!!.alpha)
            }
        }
    }

    @Test
    fun focusRestylesTheTextFieldsOnlyInTheInitialState() {
        // Only the actions and plain components are covered here, since the focus check needs a
        // real `EditText` to focus.
        for (component in listOf("EDTWA", "EDT")) {
            for (state in listOf(EditTextStateType.INITIAL, EditTextStateType.DANGER)) {
                val what = "$component $state"
                val look = look(component, state.name.lowercase())
                // The component is put on screen before `requestFocus`, so it can take focus and
                // its focus restyle runs.
                host.show(look.root)
                // The plain component is tried first. Anything else is taken to be the actions
                // component, and a wrong type fails with a cast exception.
                val edit = (look.root as? EditTextComponent)?.editText ?: (look.root as EditTextWithActionsComponent).editText!!
                edit.requestFocus()
                val initial = state == EditTextStateType.INITIAL
                // Focused and initial, the border turns tertiary and the label primary. Focused
                // and danger, both keep the danger colours.
                assertEquals(what, host.color(if (initial) R.color.border_tertiary else R.color.border_danger), host.stroke(look.frame))
                assertEquals(what, host.color(if (initial) R.color.text_primary else R.color.text_danger), look.label!!.currentTextColor)
                look.icon?.let { assertEquals(what, host.tint(if (initial) R.color.icon_primary else R.color.icon_danger), it.colorFilter) }
                edit.clearFocus()
                // Clearing focus brings the initial state back to its secondary border, while
                // danger stays danger.
                assertEquals(what, host.color(if (initial) R.color.border_secondary else R.color.border_danger), host.stroke(look.frame))
            }
        }
    }
}
