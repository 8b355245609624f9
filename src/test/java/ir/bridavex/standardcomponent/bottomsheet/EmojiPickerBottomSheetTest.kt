package ir.bridavex.standardcomponent.bottomsheet

import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import ir.bridavex.standardcomponent.bottomsheet.emojipicker.EmojiPickerBottomSheet
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowPaint

/** The picker lists only emoji a font can draw; legacy graphics have no fonts, so every emoji counts as drawable. */
@Implements(Paint::class)
class EveryGlyphPaint : ShadowPaint() {
    @Implementation
    fun hasGlyph(@Suppress("UNUSED_PARAMETER") string: String?) = true
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [EveryGlyphPaint::class])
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
