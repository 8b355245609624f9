/*
 * Builds a plain text input from an inflated layout: a bordered frame holding a floating hint
 * label above the edit text, and a description line under the frame. setupView binds the child
 * views, reads the EDT_ attributes and then calls the setters; the same setters restyle the field
 * later. itemState is shared state: setEditTextState writes it and the focus listener reads it, so
 * focus styling only applies in INITIAL. The label fades in once the field has text and out when
 * it is empty again, while the field's own hint shows the same string inside the empty field.
 */
package ir.bridavex.standardcomponent.view

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.constants.EditTextInputType
import ir.bridavex.standardcomponent.constants.EditTextStateType
import ir.bridavex.standardcomponent.utils.customDrawable
import ir.bridavex.standardcomponent.utils.dp
import ir.bridavex.standardcomponent.utils.fadeIn
import ir.bridavex.standardcomponent.utils.fadeOut
import ir.bridavex.standardcomponent.utils.openKeyboard
import ir.bridavex.standardcomponent.utils.orDefault
import ir.bridavex.standardcomponent.utils.visibleOrGone

/**
 * Every child reference is nullable and each setter uses safe calls, so a view missing from the
 * inflated layout is skipped rather than causing a failure.
 */
class EditTextComponent @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private var parentLayout: RelativeLayoutComponent? = null
    private var detailParent: RelativeLayoutComponent? = null
    private var hintText: TextView? = null
    private var descText: TextView? = null
    var editText: AppCompatEditText? = null
    private var itemState: EditTextStateType = EditTextStateType.INITIAL

    init {
        setupView(context, attrs)
    }

    /**
     * Gives the field's own hint and the floating label the same string.
     */
    fun setEditTextHint(hintStr: String) {
        editText?.hint = hintStr
        hintText?.text = hintStr
    }

    fun setEditTextDesc(desc: String, show: Boolean) {
        descText?.visibleOrGone(show)
        descText?.text = desc
    }

    /**
     * Records the state, then restyles the frame stroke, label and description. Every state uses
     * 8 dp corners and a 1.5 dp stroke; DISABLE also dims the field to 0.5 and turns its input
     * off, the other states turn it back on.
     */
    fun setEditTextState(state: EditTextStateType) {
        itemState = state
        parentLayout?.alpha = if (state == EditTextStateType.DISABLE) 0.5f else 1f
        editText?.isEnabled = state != EditTextStateType.DISABLE
        when (state) {
            EditTextStateType.INITIAL, EditTextStateType.DISABLE ->
                applyColors(R.color.border_secondary, R.color.text_secondary)

            EditTextStateType.DANGER -> applyColors(R.color.border_danger, R.color.text_danger)

            EditTextStateType.SUCCESS -> applyColors(R.color.border_success, R.color.text_success)
        }
    }

    /**
     * A null callback leaves the listeners as they are. A non-null one is set on both the frame
     * and the field, and replaces the frame listener from setupView that opened the keyboard.
     */
    fun setEditTextOnClickListener(callback: (() -> Unit)? = null) {
        if (callback != null) {
            detailParent?.setOnClickListener { callback.invoke() }
            editText?.setOnClickListener { callback.invoke() }
        }
    }

    private fun applyColors(borderColor: Int, textColor: Int, hintColor: Int = textColor) {
        detailParent?.background = customDrawable(
            0, dp(8f), dp(8f), dp(8f), dp(8f), true,
            strokeColor = ContextCompat.getColor(context, borderColor),
            strokeWidth = dp(1.5f)
        )
        hintText?.setTextColor(ContextCompat.getColor(context, hintColor))
        descText?.setTextColor(ContextCompat.getColor(context, textColor))
    }

    /**
     * Each call replaces the previous input type. A type without the multi-line flag also makes
     * the field single-line; PASSWORD masks the text through the password variation.
     */
    private fun setEditTextInputType(inputType: EditTextInputType) {
        editText?.inputType = when (inputType) {
            EditTextInputType.TEXT -> InputType.TYPE_CLASS_TEXT
            EditTextInputType.NUMBER -> InputType.TYPE_CLASS_NUMBER
            EditTextInputType.DECIMAL -> InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            EditTextInputType.PHONE -> InputType.TYPE_CLASS_PHONE
            EditTextInputType.EMAIL -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            EditTextInputType.PASSWORD -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            EditTextInputType.MULTILINE -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        }
    }

    private fun setupEditTextListeners() {
        // INVISIBLE rather than GONE keeps the label's space, so the text does not shift when the
        // label fades back in.
        editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrEmpty()) hintText?.fadeOut(150L, View.INVISIBLE)
                else hintText?.fadeIn(150L)
            }
        })

        // Focus gives the tertiary border and the primary label color, and losing it restores
        // the INITIAL colors; other states keep their own colors whatever the focus.
        editText?.setOnFocusChangeListener { _, hasFocus ->
            if (itemState == EditTextStateType.INITIAL) {
                if (hasFocus) applyColors(R.color.border_tertiary, R.color.text_secondary, R.color.text_primary)
                else applyColors(R.color.border_secondary, R.color.text_secondary)
            }
        }
    }

    private fun setupView(context: Context, attrs: AttributeSet? = null) {
        val view = View.inflate(context, R.layout.component_edit_text, this)
        val ta = context.obtainStyledAttributes(attrs, R.styleable.EditTextComponent)

        parentLayout = view.findViewById(R.id.EDT_parent)
        detailParent = view.findViewById(R.id.EDT_detailParent)
        hintText = view.findViewById(R.id.EDT_hintText)
        descText = view.findViewById(R.id.EDT_descText)
        editText = view.findViewById(R.id.EDT_editText)

        // Offset the inner edit text id by this component's id so several instances in one
        // screen keep distinct ids, and with them their own saved text. Without an id (NO_ID, -1)
        // the offset would give the field the label's id, which its layout rule points at.
        editText?.let { if (id != View.NO_ID) it.id += id }
        // A tap anywhere in the bordered frame opens the keyboard for the field.
        detailParent?.setOnClickListener {
            editText?.openKeyboard()
        }

        // The enum attributes hold ordinals; a missing one gives 0, TEXT and INITIAL.
        setEditTextInputType(EditTextInputType.values()[ta.getInt(R.styleable.EditTextComponent_EDT_inputType, 0)])
        setupEditTextListeners()
        setEditTextState(EditTextStateType.values()[ta.getInt(R.styleable.EditTextComponent_EDT_state, 0)])

        setEditTextHint(ta.getString(R.styleable.EditTextComponent_EDT_hintText).orDefault())
        if (ta.hasValue(R.styleable.EditTextComponent_EDT_descText))
            setEditTextDesc(ta.getString(R.styleable.EditTextComponent_EDT_descText).orDefault(), true)
        else
            setEditTextDesc("", false)

        ta.recycle()
    }
}
