/*
 * Extends a text view with two features: an optional extra line spacing read from XML when
 * constructed, and the insertion of a gray tag view that replaces a placeholder substring of the
 * text. The tag is a ThirdTagComponent carrying the given title and an icon chosen by the tag
 * kind. The shared addViewToText utility does the replacement.
 */
package ir.bridavex.standardcomponent.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.Log

import androidx.appcompat.widget.AppCompatTextView

import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.constants.AddedViewToTextType
import ir.bridavex.standardcomponent.constants.ColorSelectorColorType
import ir.bridavex.standardcomponent.constants.ColorType
import ir.bridavex.standardcomponent.utils.addViewToText
import ir.bridavex.standardcomponent.utils.dp

class TextViewComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    /**
     * Assigned in init; the view is not yet attached there, so rootView returns this view itself
     * and the cast holds.
     */
    var rootTextView: AppCompatTextView

    init {
        // Must be set before setupView, which applies spacing through this reference.
        rootTextView = rootView as AppCompatTextView
        setupView(context, attrs)
    }


    /**
     * Adds a tag view to the text, replacing the placeholder text.
     *
     * @param title The title text to be displayed on the tag.
     * @param replacementText The placeholder text to be replaced by the tag.
     * @param addedViewToTextType The type of tag to be added, which determines the icon.
     * @param callback Optional callback passed on when the tag is inserted into the text.
     */
    fun addViewToText(
        title: String,
        replacementText: String,
        addedViewToTextType: AddedViewToTextType,
        callback: (() -> Unit)? = null
    ) {
        Log.d("Tag", "AddViewToText::: $title")
        // Gets a fresh view id so each inserted tag is a distinct view.
        val thirdTagComponent = ThirdTagComponent(context).apply {
            id = generateViewId()
            setupTagItemColor(
                itemColorSelectorColorType = ColorSelectorColorType.COLOR_TYPE,
                itemColorType = ColorType.GRAY
            )
            setTagTitle(title)
            // Picks the icon by tag kind: member, task, sub-task or file.
            when (addedViewToTextType) {
                AddedViewToTextType.MEMBER -> {
                    setTagRightIcon(R.drawable.user_16)
                }
                AddedViewToTextType.TASK -> {
                    setTagRightIcon(R.drawable.progresscheck_16)
                }
                AddedViewToTextType.SUB_TASK -> {
                    setTagRightIcon(R.drawable.subtask_16)
                }
                AddedViewToTextType.FILE -> {
                    setTagRightIcon(R.drawable.file_16)
                }
            }
        }
        // With a View, a String and a callback, this call does not match this class's
        // four-parameter member function, so it resolves to the imported utility that swaps
        // replacementText for the tag.
        this.addViewToText(thirdTagComponent, replacementText, callback)

    }

    @SuppressLint("CustomViewStyleable")
    private fun setupView(context: Context, attrs: AttributeSet? = null) {
        // Reads only the TEVC_hasLineSpace flag; it defaults to false, so by default the line
        // spacing is left unchanged.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextViewComponent)

        val hasLineSpace =
            typedArray.getBoolean(R.styleable.TextViewComponent_TEVC_hasLineSpace, false)

        if (hasLineSpace) {
            // Adds 6dp of extra space per line and keeps the multiplier at 1; at density 3 that
            // adds 18 px.
            rootTextView.setLineSpacing(6f.dp(), 1f)
        }

        // Recycled once the single attribute has been read.
        typedArray.recycle()
    }
}
