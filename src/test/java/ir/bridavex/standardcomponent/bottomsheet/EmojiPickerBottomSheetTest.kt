package ir.bridavex.standardcomponent.bottomsheet

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import ir.bridavex.standardcomponent.bottomsheet.emojipicker.EmojiPickerBottomSheet
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Native graphics: the picker lists only emoji that the fonts can draw. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EmojiPickerBottomSheetTest {

    private fun View.emojiViews(): List<View> =
        if (javaClass.simpleName == "EmojiView") listOf(this)
        else (this as? ViewGroup)?.children?.flatMap { it.emojiViews() }?.toList().orEmpty()

    @Test
    fun aPickedEmojiReachesTheCallback() {
        val picked = mutableListOf<String>()
        val sheet = EmojiPickerBottomSheet { picked += it }.shown()
        val picker = sheet.binding!!.emojiPickerView
        waitUntil { picker.emojiViews().size > 5 }
        val emoji = picker.emojiViews()[5]
        val shown = emoji.javaClass.getMethod("getEmoji").invoke(emoji).toString()
        emoji.performClick()
        idle()
        assertEquals(listOf(shown), picked)
    }
}
