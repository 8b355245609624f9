/*
 * A bottom-sheet footer that holds a primary button and a cancel button placed against a
 * ConstraintLayout guideline. The cancel button is shown from XML by default, but showCancelButton
 * can toggle it: it changes the cancel button's visibility, moves the guideline, and adjusts the
 * primary button's left margin. Button titles come from XML attributes, and the visibility toggle
 * runs once during setup.
 */
package ir.bridavex.standardcomponent.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline

import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.utils.dp
import ir.bridavex.standardcomponent.utils.gone
import ir.bridavex.standardcomponent.utils.orDefault
import ir.bridavex.standardcomponent.utils.visible

class BottomSheetFooterButtonsComponent: FrameLayout
{
    // showCancelButton moves this guideline between 0.333 and 0 of the parent's width.
    var guideLine1: Guideline? = null
    var primaryButton: ButtonComponent? = null
    var cancelButton: ButtonComponent? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)
    {
        setupView(context, attrs)
    }

    fun showCancelButton(show: Boolean)
    {
        if (show)
        {
            cancelButton?.visible()
            // Requires guideLine1 to exist with ConstraintLayout params; otherwise this cast
            // throws.
            val guideLineParams = guideLine1?.layoutParams as ConstraintLayout.LayoutParams
            // Places the guideline at one third of the width, so in a 300px-wide parent it sits at
            // about 100px.
            guideLineParams.guidePercent = .333f
            // Assigning the params back makes the layout pick up the new percent.
            guideLine1?.layoutParams = guideLineParams

            val primaryButtonParams = primaryButton?.layoutParams as ViewGroup.MarginLayoutParams
            // Leaves a 4dp gap beside the primary button while the cancel button is visible.
            primaryButtonParams.leftMargin = 4.dp()
            primaryButton?.layoutParams = primaryButtonParams
        }
        else
        {
            cancelButton?.gone()
            val guideLineParams = guideLine1?.layoutParams as ConstraintLayout.LayoutParams
            // Moving the guideline to 0 removes the space kept for the cancel button.
            guideLineParams.guidePercent = .0f
            guideLine1?.layoutParams = guideLineParams

            val primaryButtonParams = primaryButton?.layoutParams as ViewGroup.MarginLayoutParams
            // Clears the gap, so the primary button starts flush against the guideline.
            primaryButtonParams.leftMargin = 0
            primaryButton?.layoutParams = primaryButtonParams
        }
    }

    private fun setupView(context: Context, attrs: AttributeSet? = null)
    {
        val view = inflate(context, R.layout.component_bottom_sheet_footer_buttons, this)
        val styleAttrs = context.obtainStyledAttributes(attrs, R.styleable.BottomSheetFooterButtonsComponent)

        guideLine1 = view.findViewById(R.id.BSFB_guideLine1)
        primaryButton = view.findViewById(R.id.BSFB_primaryButton)
        cancelButton = view.findViewById(R.id.BSFB_cancelButton)

        if (styleAttrs.hasValue(R.styleable.BottomSheetFooterButtonsComponent_BSFB_primaryButtonText)) primaryButton?.setButtonTitle(styleAttrs.getString(R.styleable.BottomSheetFooterButtonsComponent_BSFB_primaryButtonText).orDefault())
        if (styleAttrs.hasValue(R.styleable.BottomSheetFooterButtonsComponent_BSFB_cancelButtonText)) cancelButton?.setButtonTitle(styleAttrs.getString(R.styleable.BottomSheetFooterButtonsComponent_BSFB_cancelButtonText).orDefault())
        // Defaults to true, so the cancel button shows unless XML sets the attribute to false, and
        // this call sets the guideline and margin at construction.
        showCancelButton(styleAttrs.getBoolean(R.styleable.BottomSheetFooterButtonsComponent_BSFB_showCancelButton, true))

        styleAttrs.recycle()
    }
}
