/*
 * Checks the markdown that `getMD` writes as styles are applied and removed on a
 * `MarkdownEditTextComponent`. Styles nest, close at line ends and cover a heading's whole line.
 * Removing styles from part of a styled run keeps the parts outside the selection, and spans
 * marked as composing are left alone. Every step works on the same field, so each assertion
 * depends on the styles left by the steps before it.
 */
package ir.bridavex.standardcomponent.edittext

import android.text.Spanned
import android.text.style.UnderlineSpan
import ir.bridavex.standardcomponent.view.MarkdownEditTextComponent
import ir.bridavex.standardcomponent.view.MarkdownEditTextComponent.TextStyle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MarkdownEditTextComponentTest {
    private val host = EditTextHost()

    /**
     * The field is built without attributes and filled through `setText`.
     */
    private fun field(text: String) = MarkdownEditTextComponent(host.activity).apply { setText(text) }

    @Test
    fun stylesNestCloseAtLineEndsAndRemovalKeepsTheirOutsideParts() {
        val edit = field("ab cd ef\ngh")
        // An inline style needs a selection; a heading takes the cursor's line.
        edit.setSelection(4)
        edit.triggerStyle(TextStyle.BOLD)
        // Bold with only a cursor changes nothing.
        assertEquals("ab cd ef\ngh", edit.getMD())
        edit.setSelection(0, 11)
        edit.triggerStyle(TextStyle.BOLD)
        edit.setSelection(3, 5)
        edit.triggerStyle(TextStyle.ITALIC)
        edit.setSelection(10)
        edit.triggerStyle(TextStyle.HEADING)
        // Bold over all 11 characters, italic over "cd" (3 to 5), and a heading from the cursor at
        // 10 on the second line. The bold closes at the line end and opens again inside the
        // heading.
        assertEquals("**ab *cd* ef**\n# **gh**", edit.getMD())

        // Spans the keyboard marks as composing are not formatting.
        edit.text!!.setSpan(UnderlineSpan(), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE or Spanned.SPAN_COMPOSING)
        edit.setSelection(2, 6)
        // Selection 2 to 6 covers " cd ", so the italic goes entirely and the bold splits around
        // it.
        edit.removeStyliseText()
        assertEquals("**ab** cd **ef**\n# **gh**", edit.getMD())
        // A selection inside the heading's line removes the whole heading.
        edit.setSelection(10, 11)
        edit.removeStyliseText()
        // Selecting "h" (10 to 11) on the heading line removes the heading and the bold on "h"
        // only.
        assertEquals("**ab** cd **ef**\n**g**h", edit.getMD())
        edit.setSelection(11)
        edit.removeStyliseText()
        // With just the cursor at the end, every style still left is removed.
        assertEquals("ab cd ef\ngh", edit.getMD())
        // The composing underline survives all removals.
        assertEquals(1, edit.text!!.getSpans(0, 11, UnderlineSpan::class.java).size)
    }
}
