/*
 * Robolectric test of TextViewComponent in which TEVC_hasLineSpace gives 6dp of extra line
 * spacing. It also checks that addViewToText swaps a placeholder for an image span that runs a
 * callback when tapped. The view is shown and idled before its layout is read.
 */
package ir.bridavex.standardcomponent.view

import android.graphics.drawable.BitmapDrawable
import android.text.Spanned
import android.text.style.ImageSpan
import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.constants.AddedViewToTextType
import ir.bridavex.standardcomponent.utils.dp
import ir.bridavex.standardcomponent.view.LayoutTestHost.attrs
import ir.bridavex.standardcomponent.view.LayoutTestHost.show
import ir.bridavex.standardcomponent.view.LayoutTestHost.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TextViewComponentTest {

    @Test
    fun textTakesLineSpacingAndATagInPlaceOfItsPlaceholder() {
        val activity = LayoutTestHost.activity()
        val spaced = TextViewComponent(activity, attrs(R.attr.TEVC_hasLineSpace to "true"))
        assertEquals(6f.dp, spaced.lineSpacingExtra)
        assertEquals(0f, TextViewComponent(activity).lineSpacingExtra)

        val text = TextViewComponent(activity).apply { text = "Ask @m about it" }
        // The view must be attached and laid out, or text.layout would be null and the tap could
        // not reach the span.
        show(activity, text)
        var opened = 0
        text.addViewToText("Ali", "@m", AddedViewToTextType.MEMBER) { opened++ }
        // Runs posted work so the span is in place before the text is read.
        LayoutTestHost.idle()
        val spanned = text.text as Spanned
        assertEquals("Ask @m about it", spanned.toString())
        val tag = spanned.getSpans(0, spanned.length, ImageSpan::class.java).single()
        // "Ask " is four characters, so the span covers indices 4 to 6, exactly "@m", while the
        // text itself is unchanged.
        assertEquals(listOf(4, 6), listOf(spanned.getSpanStart(tag), spanned.getSpanEnd(tag)))
        val bitmap = (tag.drawable as BitmapDrawable).bitmap
        assertTrue(bitmap.width > 16.dp && bitmap.height > 1)

        val layout = text.layout
        // The tap x is the left padding plus the x of index 4 plus half the bitmap width, the
        // middle of the image; y is the middle of the first line.
        tap(text, text.totalPaddingLeft + layout.getPrimaryHorizontal(4) + bitmap.width / 2f,
            text.totalPaddingTop + (layout.getLineTop(0) + layout.getLineBottom(0)) / 2f)
        assertEquals(1, opened)
        // without its placeholder the text stays as it was
        text.addViewToText("Sara", "@x", AddedViewToTextType.FILE)
        // "@x" does not occur in the text, so the count stays at one span.
        assertEquals(1, (text.text as Spanned).getSpans(0, text.text.length, ImageSpan::class.java).size)
    }
}
