/*
 * Exercises the actions field built from XML: its hint and description, its icons, the max length,
 * the cleaner icon, the caller's four menus and the click callback. It then checks the markdown
 * each formatting button writes, and the tags added below the text. Fields are shown through
 * `host.show` so layout and the hint fades run before assertions. The tag test adds its tags
 * before showing, so its positions come from the first layout.
 */
package ir.bridavex.standardcomponent.edittext

import android.view.View
import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.constants.AddedViewToTextType
import ir.bridavex.standardcomponent.utils.HtmlConverter
import ir.bridavex.standardcomponent.view.EditTextWithActionsComponent
import ir.bridavex.standardcomponent.view.TagComponent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EditTextWithActionsComponentTest {
    private val host = EditTextHost()

    @Test
    fun fromXmlShowsHintDescriptionIconsAndFiresItsCallbacks() {
        val view = host.show(EditTextWithActionsComponent(host.activity, host.attrs(
            R.attr.EDTWA_hintText to "Note", R.attr.EDTWA_descText to "Markdown allowed",
            R.attr.EDTWA_rightIcon to "@drawable/user_16", R.attr.EDTWA_showLeftIconAsCleaner to "true",
            R.attr.EDTWA_maxLength to "8"
        )))
        val edit = view.editText!!
        // The hint text goes both to the `EditText` and to the floating label, and the label stays
        // invisible while the text is empty.
        assertEquals("Note", edit.hint.toString())
        assertEquals("Note", view.hintText!!.text.toString())
        assertEquals(View.INVISIBLE, view.hintText!!.visibility)
        assertEquals("Markdown allowed", view.descText!!.text.toString())
        assertEquals(View.VISIBLE, view.descText!!.visibility)
        assertEquals(R.drawable.user_16, host.resId(view.rightIcon))
        // With `showLeftIconAsCleaner` set, the left icon is the cleaner, and it stays gone while
        // there is nothing to clear.
        assertEquals(View.GONE, view.leftIcon!!.visibility)
        // Each built-in formatting button must carry a drawable, and its content description names
        // the button in a failure message.
        with(view) {
            listOf(removeStylesMenu, boldMenu, italicMenu, headingMenu, strikeThroughMenu, underlineMenu, codeMenu, directionMenu)
        }.forEach { assertNotNull(it!!.contentDescription.toString(), it.iconImage!!.drawable) }

        // Typing is cut at the max length, raises the floating hint and shows the cleaner.
        edit.setText("one two three")
        // The idle lets the floating hint's fade-in finish before its alpha is read.
        host.idle()
        // A max length of 8 cuts "one two three", 13 characters, to its first 8, "one two ".
        assertEquals("one two ", edit.text.toString())
        assertEquals(View.VISIBLE, view.hintText!!.visibility)
        assertEquals(1f, view.hintText!!.alpha)
        assertEquals(View.VISIBLE, view.leftIcon!!.visibility)

        // Clicking the cleaner empties the text and undoes what typing did: the hint goes
        // invisible and the cleaner goes gone.
        view.leftIcon!!.performClick()
        host.idle()
        assertEquals("", edit.text.toString())
        assertEquals(View.INVISIBLE, view.hintText!!.visibility)
        assertEquals(View.GONE, view.leftIcon!!.visibility)

        // The caller's four menus show its icons and hand themselves to its callbacks.
        val menus = with(view) { listOf(rightFirstMenu, rightSecondMenu, rightThirdMenu, rightFourthMenu) }
        val clicked = mutableListOf<View>()
        // Each setup call gets `visible = true`, the same icon, and a callback that records the
        // view it is given.
        with(view) { listOf(::setupRightFirstIcon, ::setupRightSecondIcon, ::setupRightThirdIcon, ::setupRightFourthIcon) }
            .forEach { setup -> setup(true, R.drawable.file_16) { clicked += it } }
        menus.forEach { it!!.performClick() }
        // Clicking the menus in order must record them in that order, which shows each callback
        // gets its own menu view.
        assertEquals(menus, clicked)
        assertEquals(List(4) { R.drawable.file_16 }, menus.map { host.resId(it!!.iconImage) })
        // `visible = false` hides the menu as `GONE`, so it takes no space.
        view.setupRightFourthIcon(visible = false)
        assertEquals(View.GONE, view.rightFourthMenu!!.visibility)
        var clicks = 0
        view.setEditTextOnClickListener { clicks++ }
        view.detailParent!!.performClick()
        edit.performClick()
        // One listener covers both the frame and the `EditText`, so the two clicks count 2.
        assertEquals(2, clicks)
    }

    @Test
    fun eachFormattingButtonStylesTheSelectionAsMarkdownAndRemoveStylesTakesItOff() {
        val view = host.show(EditTextWithActionsComponent(host.activity, host.attrs(R.attr.EDTWA_hintText to "Note")))
        val edit = view.editText!!
        // button to (markdown, its HTML fragment through commonmark with its strikethrough extension)
        val cases = with(view) { listOf(
            boldMenu to ("one **two** three" to "<p>one <strong>two</strong> three</p>\n"),
            italicMenu to ("one *two* three" to "<p>one <em>two</em> three</p>\n"),
            headingMenu to ("# one two three" to "<h1>one two three</h1>\n"),
            strikeThroughMenu to ("one ~~two~~ three" to "<p>one <del>two</del> three</p>\n"),
            underlineMenu to ("one <u>two</u> three" to "<p>one <u>two</u> three</p>\n"),
            codeMenu to ("one `two` three" to "<p>one <code>two</code> three</p>\n"),
        ) }
        for ((button, expected) in cases) {
            val what = button!!.contentDescription.toString()
            // The text is reset for every button, so every case starts unstyled and the cases stay
            // independent.
            edit.setText("one two three")
            // Selection 4 to 7 covers the word "two".
            edit.setSelection(4, 7)
            button.performClick()
            assertEquals(what, expected.first, edit.getMD())
            // The HTML check confirms the markdown is valid: each style must turn into its own
            // tag, with underline kept as raw `<u>`.
            assertEquals(what, expected.second, HtmlConverter.textToHtmlFragment(edit.getMD()))
            // The cursor is moved to the end (13, the text's length) with nothing selected. Remove
            // styles must still take the style off "two", leaving plain text.
            edit.setSelection(13)
            view.removeStylesMenu!!.performClick()
            assertEquals(what, "one two three", edit.getMD())
        }
    }

    @Test
    fun addedTagsCarryTheIconOfTheirTypeAndSitBelowTheText() {
        val view = EditTextWithActionsComponent(host.activity, host.attrs(
            android.R.attr.id to "@android:id/text1",
            R.attr.EDTWA_rightIcon to "@drawable/user_16", R.attr.EDTWA_inputType to "multiline"
        ))
        // Three lines make the field taller than one line, so the right-icon centring check below
        // means something.
        view.editText!!.setText("Meet\nat\nnoon")
        // Adds one tag per `AddedViewToTextType`, titled with the type's name.
        AddedViewToTextType.values().forEach { view.addViewToText(it.name, "@${it.name}", it) }
        host.show(view)

        val tags = (0 until view.addedViewsParent!!.childCount).map { view.addedViewsParent!!.getChildAt(it) as TagComponent }
        assertEquals(AddedViewToTextType.values().map { it.name }, tags.map { it.titleText!!.text.toString() })
        // Tags keep the enum's order, and each type brings its own icon in that order.
        assertEquals(
            listOf(R.drawable.user_16, R.drawable.progresscheck_16, R.drawable.subtask_16, R.drawable.file_16),
            tags.map { host.resId(it.rightIcon) }
        )
        val edit = view.editText!!
        // The tag list starts at or below the bottom of the text, not over it.
        assertTrue("tags at ${view.addedViewsParent!!.top}, text ends at ${edit.bottom}", view.addedViewsParent!!.top >= edit.bottom)
        // Each tag starts at or below the end of the one before, so the tags stack vertically
        // without overlap.
        tags.zipWithNext().forEach { (a, b) -> assertTrue("tag at ${b.top}, one before ends at ${a.bottom}", b.top >= a.bottom) }
        val icon = view.rightIcon!!
        // The icon's centre must sit within 1 px of the text's centre. For example, text from 0 to
        // 120 puts it at 60.
        assertEquals("right icon centred on the text", (edit.top + edit.bottom) / 2f, (icon.top + icon.bottom) / 2f, 1f)
    }
}
