/*
 * An edit text whose formatting lives in platform spans on its text and that can give that text
 * back as markdown. triggerStyle puts one style on the selection (a heading always takes the
 * whole lines the selection touches, since a markdown heading is a line), removeStyliseText takes
 * every style off the selection, or off the whole text when nothing is selected, and getMD writes
 * the text out line by line with the markers of the styles each run of characters carries.
 * Spans the keyboard marks as composing are not formatting and are never read or removed. No
 * library in use turns spans back into markdown (Markwon only renders markdown into spans), so
 * the conversion is done here.
 */
package ir.bridavex.standardcomponent.view

import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class MarkdownEditTextComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs) {

    enum class TextStyle {
        BOLD, ITALIC, HEADING, STRIKE, UNDERLINE, CODE
    }

    /**
     * Puts [style] on the selected text. With an empty selection only HEADING acts, on the
     * cursor's line; the inline styles need selected text.
     */
    fun triggerStyle(style: TextStyle) {
        val content = text ?: return
        var start = minOf(selectionStart, selectionEnd).coerceAtLeast(0)
        var end = maxOf(selectionStart, selectionEnd).coerceAtLeast(0)
        if (style == TextStyle.HEADING) {
            start = lineStart(content, start)
            end = lineEnd(content, maxOf(start, end - 1))
        }
        if (start >= end) return
        content.setSpan(newSpan(style), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * Removes every style from the selection, or from the whole text when nothing is selected.
     * A style that reaches past the range keeps its outside parts; a heading is removed from the
     * whole lines the range touches.
     */
    fun removeStyliseText() {
        val content = text ?: return
        var start = minOf(selectionStart, selectionEnd).coerceAtLeast(0)
        var end = maxOf(selectionStart, selectionEnd).coerceAtLeast(0)
        if (start == end) {
            start = 0
            end = content.length
        }
        for (span in content.getSpans(0, content.length, Any::class.java)) {
            val styles = stylesOf(content, span)
            if (styles.isEmpty()) continue
            val (from, to) = if (TextStyle.HEADING in styles)
                lineStart(content, start) to lineEnd(content, maxOf(start, end - 1))
            else start to end
            val spanStart = content.getSpanStart(span)
            val spanEnd = content.getSpanEnd(span)
            if (spanStart >= to || spanEnd <= from) continue
            val flags = content.getSpanFlags(span)
            content.removeSpan(span)
            if (spanStart < from) content.setSpan(copySpan(span), spanStart, from, flags)
            if (spanEnd > to) content.setSpan(copySpan(span), to, spanEnd, flags)
        }
    }

    /**
     * The text as markdown: **bold**, *italic*, ~~strike~~, <u>underline</u>, `code`, and "# "
     * before each line that carries a heading. Markers are closed at the end of every line and
     * opened again on the next, so no marker spans a line break. The typed characters themselves
     * are not escaped.
     */
    fun getMD(): String {
        val content = text ?: return ""
        val styled = content.getSpans(0, content.length, Any::class.java)
            .map { Triple(content.getSpanStart(it), content.getSpanEnd(it), stylesOf(content, it)) }
            .filter { it.third.isNotEmpty() }
        val md = StringBuilder()
        var lineStart = 0
        while (true) {
            val lineEnd = lineEnd(content, lineStart)
            if (lineEnd > lineStart &&
                styled.any { (s, e, styles) -> TextStyle.HEADING in styles && s < lineEnd && e > lineStart }
            ) md.append("# ")
            appendLine(md, content, lineStart, lineEnd, styled)
            if (lineEnd >= content.length) break
            md.append('\n')
            lineStart = lineEnd + 1
        }
        return md.toString()
    }

    /**
     * Writes content[start, end) with its inline markers. Open markers form a stack: when a style
     * stops, it and every marker opened after it are closed, and the styles still on are opened
     * again, so markers always nest.
     */
    private fun appendLine(
        md: StringBuilder,
        content: CharSequence,
        start: Int,
        end: Int,
        styled: List<Triple<Int, Int, Set<TextStyle>>>
    ) {
        fun inlineStylesAt(i: Int): Set<TextStyle> = styled
            .filter { (s, e, _) -> i in s until e }
            .flatMap { it.third }
            .filter { it != TextStyle.HEADING }
            .toSet()

        val open = ArrayList<TextStyle>()
        var i = start
        while (i < end) {
            val styles = inlineStylesAt(i)
            var j = i + 1
            while (j < end && inlineStylesAt(j) == styles) j++
            val keep = open.indexOfFirst { it !in styles }.let { if (it < 0) open.size else it }
            while (open.size > keep) md.append(closeMarker(open.removeAt(open.lastIndex)))
            for (style in INLINE_ORDER) {
                if (style in styles && style !in open) {
                    md.append(openMarker(style))
                    open.add(style)
                }
            }
            md.append(content, i, j)
            i = j
        }
        while (open.isNotEmpty()) md.append(closeMarker(open.removeAt(open.lastIndex)))
    }

    /**
     * The styles a span gives, empty for spans that are not formatting (composing spans, other
     * typefaces, other span types).
     */
    private fun stylesOf(content: Spanned, span: Any): Set<TextStyle> {
        if (content.getSpanFlags(span) and Spanned.SPAN_COMPOSING != 0) return emptySet()
        return when (span) {
            is StyleSpan -> buildSet {
                if (span.style and Typeface.BOLD != 0) add(TextStyle.BOLD)
                if (span.style and Typeface.ITALIC != 0) add(TextStyle.ITALIC)
            }
            is RelativeSizeSpan -> setOf(TextStyle.HEADING)
            is StrikethroughSpan -> setOf(TextStyle.STRIKE)
            is UnderlineSpan -> setOf(TextStyle.UNDERLINE)
            is TypefaceSpan -> if (span.family == MONOSPACE) setOf(TextStyle.CODE) else emptySet()
            else -> emptySet()
        }
    }

    private fun newSpan(style: TextStyle): Any = when (style) {
        TextStyle.BOLD -> StyleSpan(Typeface.BOLD)
        TextStyle.ITALIC -> StyleSpan(Typeface.ITALIC)
        TextStyle.HEADING -> RelativeSizeSpan(HEADING_SIZE)
        TextStyle.STRIKE -> StrikethroughSpan()
        TextStyle.UNDERLINE -> UnderlineSpan()
        TextStyle.CODE -> TypefaceSpan(MONOSPACE)
    }

    private fun copySpan(span: Any): Any = when (span) {
        is StyleSpan -> StyleSpan(span.style)
        is RelativeSizeSpan -> RelativeSizeSpan(span.sizeChange)
        is StrikethroughSpan -> StrikethroughSpan()
        is UnderlineSpan -> UnderlineSpan()
        is TypefaceSpan -> TypefaceSpan(span.family)
        else -> span
    }

    private fun openMarker(style: TextStyle): String = when (style) {
        TextStyle.BOLD -> "**"
        TextStyle.ITALIC -> "*"
        TextStyle.STRIKE -> "~~"
        TextStyle.UNDERLINE -> "<u>"
        TextStyle.CODE -> "`"
        TextStyle.HEADING -> ""
    }

    private fun closeMarker(style: TextStyle): String =
        if (style == TextStyle.UNDERLINE) "</u>" else openMarker(style)

    private fun lineStart(content: Editable, index: Int): Int =
        content.lastIndexOf('\n', index - 1) + 1

    private fun lineEnd(content: CharSequence, index: Int): Int =
        content.indexOf('\n', index).let { if (it < 0) content.length else it }

    companion object {
        private const val HEADING_SIZE = 1.5f
        private const val MONOSPACE = "monospace"

        /** Markers opened at the same place are written in this order; code is innermost. */
        private val INLINE_ORDER = listOf(
            TextStyle.BOLD, TextStyle.ITALIC, TextStyle.STRIKE, TextStyle.UNDERLINE, TextStyle.CODE
        )
    }
}
