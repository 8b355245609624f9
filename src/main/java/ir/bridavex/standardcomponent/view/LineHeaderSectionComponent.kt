/*
 * Builds a header row by inflating a fixed layout into itself and then reading its XML attributes
 * to decide what appears. The title is shown only when a title attribute is present; otherwise it
 * is set to gone. The left button is shown only when its text attribute is present, and only then
 * is an icon attribute read.
 */
package ir.bridavex.standardcomponent.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.utils.gone
import ir.bridavex.standardcomponent.utils.visible

class LineHeaderSectionComponent : FrameLayout {

    /**
     * With null attributes no attribute has a value, so both the title and the left button end up
     * gone.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupView(context, attrs)
    }

    /**
     * These are assigned in setupView during construction and stay null only if the layout lacks
     * the matching ids.
     */
    var titleText: TextView? = null
    var leftButton: ButtonComponent? = null

    private fun setupView(context: Context, attrs: AttributeSet?) {
        val root = inflate(context, R.layout.component_line_header_section, this)
        val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.LineHeaderSectionComponent)
        titleText  = root.findViewById(R.id.LHES_titleText)
        leftButton = root.findViewById(R.id.LHES_leftButton)


        if (styledAttributes.hasValue(R.styleable.LineHeaderSectionComponent_LHES_title)) {
            titleText?.visible()
            titleText?.text = styledAttributes.getString(R.styleable.LineHeaderSectionComponent_LHES_title)
        } else
            titleText?.gone()

        // The button depends on its text attribute alone: an icon given without text is never
        // read, and the button stays gone.
        if (styledAttributes.hasValue(R.styleable.LineHeaderSectionComponent_LHES_leftButtonText)) {
            leftButton?.visible()
            styledAttributes.getString(R.styleable.LineHeaderSectionComponent_LHES_leftButtonText)?.let { leftButton?.setButtonTitle(it) }
            if (styledAttributes.hasValue(R.styleable.LineHeaderSectionComponent_LHES_leftButtonIcon)) {
                styledAttributes.getDrawable(R.styleable.LineHeaderSectionComponent_LHES_leftButtonIcon)
                    ?.let { leftButton?.setLeftIcon(it) }
            }
        } else
            leftButton?.gone()

        // Recycled only after every attribute has been read, because the TypedArray must not be
        // used after recycle.
        styledAttributes.recycle()
    }
 }
