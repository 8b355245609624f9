package ir.bridavex.standardcomponent.utils

import org.commonmark.ext.gfm.strikethrough.StrikethroughExtension
import org.commonmark.parser.Parser
import org.commonmark.renderer.html.HtmlRenderer

/** Markdown text to an HTML fragment, through commonmark; ~~text~~ becomes <del>. */
object HtmlConverter {
    private val extensions = listOf(StrikethroughExtension.create())

    fun textToHtmlFragment(text: String): String =
        HtmlRenderer.builder().extensions(extensions).build().render(Parser.builder().extensions(extensions).build().parse(text))
}
