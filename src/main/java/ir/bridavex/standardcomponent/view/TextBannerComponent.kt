/*
 * A banner that shows one line of text centred on a surface_primary panel, like AlertBannerComponent
 * without the illustration and the button. ConstraintLayoutComponent and RelativeLayoutComponent
 * build it in code as their text overlay and set its text with setupItemTitle.
 */
package ir.bridavex.standardcomponent.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

import ir.bridavex.standardcomponent.R

class TextBannerComponent @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var parent: LinearLayoutComponent? = null
    var titleText: TextView? = null

    init {
        setupView(context)
    }

    fun setupItemTitle(title: String) {
        titleText?.text = title
    }

    private fun setupView(context: Context) {
        val v = inflate(context, R.layout.component_text_banner, this)

        parent = v.findViewById(R.id.TXB_parent)
        titleText = v.findViewById(R.id.TXB_titleText)
    }
}
