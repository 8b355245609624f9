/*
 * Shows a section header whose title, description and left button each appear only when their XML
 * attribute is set, and are hidden otherwise. setupView runs once from init, fills the children
 * from the attribute array and then recycles it. After that, the setup methods and the callback
 * setter change the same children through the public fields.
 */
package ir.bridavex.standardcomponent.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.utils.gone
import ir.bridavex.standardcomponent.utils.orDefault
import ir.bridavex.standardcomponent.utils.visible
import ir.bridavex.standardcomponent.utils.visibleOrGone

class HeaderSectionComponent @JvmOverloads constructor(

    context: Context,
    attrs: AttributeSet? = null

) : FrameLayout(context, attrs) {

    var titleText: TextView? = null
    var descText: TextView? = null
    var leftButton: ButtonComponent? = null


    init {
        setupView(context, attrs)
    }

    private fun setupView(context: Context, attrs: AttributeSet? = null) {

        val view = inflate(context, R.layout.component_header_section, this)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.HeaderSectionComponent)

        titleText = view.findViewById(R.id.HES_titleText)
        descText = view.findViewById(R.id.HES_descText)
        leftButton = view.findViewById(R.id.HES_leftButton)

        if (typedArray.hasValue(R.styleable.HeaderSectionComponent_HES_title)) {
            titleText?.let {
                it.visible()
            }
            titleText?.let {
                it.text = typedArray.getString(R.styleable.HeaderSectionComponent_HES_title)
            }
        } else {
            titleText?.let {
                it.gone()
            }
        }

        if (typedArray.hasValue(R.styleable.HeaderSectionComponent_HES_desc)) {
            descText?.let {
                it.visible()
            }
            descText?.let {
                it.text = typedArray.getString(R.styleable.HeaderSectionComponent_HES_desc)
            }
        } else {
            descText?.let {
                it.gone()
            }
        }

        // The button is shown when either its text or its icon attribute is present. When only the
        // icon is given, the title is still set, from orDefault applied to a null string.
        if (typedArray.hasValue(R.styleable.HeaderSectionComponent_HES_leftButtonText)
            || typedArray.hasValue(R.styleable.HeaderSectionComponent_HES_leftButtonIcon)
        ) {
            leftButton?.let {
                it.visible()
            }
            val leftButtonText =
                typedArray.getString(R.styleable.HeaderSectionComponent_HES_leftButtonText)
            leftButton?.setButtonTitle(leftButtonText.orDefault())
            // The icon is applied only when the drawable resolves to non-null; otherwise the
            // button keeps whatever icon it already had.
            if (typedArray.hasValue(R.styleable.HeaderSectionComponent_HES_leftButtonIcon)) {
                typedArray.getDrawable(R.styleable.HeaderSectionComponent_HES_leftButtonIcon)
                    ?.let {
                        leftButton?.setLeftIcon(it)
                    }
            }
        } else {
            leftButton?.let {
                it.gone()
            }
        }

        // Recycling must come after every typedArray read above, including the drawable lookup.
        typedArray.recycle()

    }

    /**
     * The text is written even when show is false, so a later visibility change reveals it.
     * setupItemDesc behaves the same way.
     */
    fun setupItemTitle(titleStr: String, show: Boolean = true) {
        titleText?.visibleOrGone(show)
        titleText?.text = titleStr
    }

    fun setupItemDesc(descStr: String, show: Boolean = true) {
        descText?.visibleOrGone(show)
        descText?.text = descStr
    }

    /**
     * Each call replaces any earlier click listener on the button, and the callback runs on every
     * click.
     */
    fun setLeftButtonCallback(callback: () -> Unit) {
        leftButton?.setOnClickListener { callback() }
    }

}
