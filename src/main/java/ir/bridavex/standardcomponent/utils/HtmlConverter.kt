/*
 * Parses Markdown with commonmark and renders it as HTML; one parser and one renderer, built once
 * when the object is first used, serve every call.
 */
package ir.bridavex.standardcomponent.utils

import org.commonmark.ext.gfm.strikethrough.StrikethroughExtension
import org.commonmark.parser.Parser
import org.commonmark.renderer.html.HtmlRenderer

/** Markdown text to an HTML fragment, through commonmark; ~~text~~ becomes <del>. */
object HtmlConverter {
    /**
     * Both the parser and the renderer get this list, so strikethrough is both recognised and
     * written out.
     */
    private val extensions = listOf(StrikethroughExtension.create())
    private val parser = Parser.builder().extensions(extensions).build()
    private val renderer = HtmlRenderer.builder().extensions(extensions).build()

    fun textToHtmlFragment(text: String): String = renderer.render(parser.parse(text))
}
