package ir.bridavex.standardcomponent.utils

import org.commonmark.parser.Parser
import org.commonmark.renderer.html.HtmlRenderer

/** Markdown text to an HTML fragment, through commonmark. */
object HtmlConverter {
    fun textToHtmlFragment(text: String): String =
        HtmlRenderer.builder().build().render(Parser.builder().build().parse(text))
}
