/*
 * Checks that an emoji tapped in the emoji picker sheet reaches the sheet's callback. The test
 * reaches the picker's cells only as plain View objects, so it walks the view tree for views whose
 * class is named EmojiView and reads each one's emoji through a reflective getEmoji call. Two
 * emoji are stored first as the picker's recent list, so that there are cells to tap.
 */
package ir.bridavex.standardcomponent.bottomsheet

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import ir.bridavex.standardcomponent.bottomsheet.emojipicker.EmojiPickerBottomSheet
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EmojiPickerBottomSheetTest {

    private fun View.emojiViews(): List<View> =
        if (javaClass.simpleName == "EmojiView") listOf(this)
        else (this as? ViewGroup)?.children?.flatMap { it.emojiViews() }?.toList().orEmpty()

    private val View.emoji get() = javaClass.getMethod("getEmoji").invoke(this).toString()

    @Test
    fun aPickedEmojiReachesTheCallback() {
        // Legacy graphics draw no glyphs, so the picker's own lists stay empty; the emoji a user
        // picked before (the picker's recent row) are listed without that check.
        RuntimeEnvironment.getApplication()
            .getSharedPreferences("androidx.emoji2.emojipicker.preferences", Context.MODE_PRIVATE)
            .edit().putString("pref_key_recent_emoji", "\uD83C\uDF89,\uD83D\uDC4D").commit()
        val picked = mutableListOf<String>()
        val sheet = EmojiPickerBottomSheet { picked += it }.shown()
        val picker = sheet.binding!!.emojiPickerView
        // The recent row can fill in after the sheet is shown; the wait ends once both stored
        // emoji have cells.
        waitUntil { picker.emojiViews().size == 2 }
        // Index 1 is the second emoji stored in the preference, so the cells keep the stored
        // order.
        val thumbsUp = picker.emojiViews()[1]
        assertEquals("\uD83D\uDC4D", thumbsUp.emoji)
        thumbsUp.performClick()
        idle()
        assertEquals(listOf("\uD83D\uDC4D"), picked)
    }
}
