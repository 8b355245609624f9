/*
 * Builds a compound text input from an inflated layout: a bordered frame holding a markdown edit
 * text, a floating label, a description line, left and right icons, and a horizontally scrolling
 * bar of custom action buttons and formatting buttons below it. Construction runs setupView, which
 * binds every child view, reads the XML attributes and then calls the public setters in a fixed
 * order; the same setters can be called later to restyle the component. itemState is shared state:
 * setEditTextState writes it and the focus listener reads it, so focus styling only applies in
 * INITIAL. showLeftIconAsCleaner links the text watcher, the left icon's visibility and its click
 * handler that clears the field. Formatting buttons pass a style to the edit text, and
 * addViewToText appends tag views to a separate container.
 */
package ir.bridavex.standardcomponent.view

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.RelativeLayout
import android.widget.Space
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.constants.AddedViewToTextType
import ir.bridavex.standardcomponent.constants.BackgroundType
import ir.bridavex.standardcomponent.constants.ColorSelectorColorType
import ir.bridavex.standardcomponent.constants.ColorType
import ir.bridavex.standardcomponent.constants.EditTextInputType
import ir.bridavex.standardcomponent.constants.EditTextStateType
import ir.bridavex.standardcomponent.utils.HtmlConverter
import ir.bridavex.standardcomponent.utils.customDrawable
import ir.bridavex.standardcomponent.utils.dp
import ir.bridavex.standardcomponent.utils.fadeIn
import ir.bridavex.standardcomponent.utils.fadeOut
import ir.bridavex.standardcomponent.utils.gone
import ir.bridavex.standardcomponent.utils.isEmptyOrNull
import ir.bridavex.standardcomponent.utils.openKeyboard
import ir.bridavex.standardcomponent.utils.orDefault
import ir.bridavex.standardcomponent.utils.visible
import ir.bridavex.standardcomponent.utils.visibleOrGone

/**
 * EditTextWithActionsComponent is a custom layout component that combines a markdown EditText with
 * a bottom bar of action icon buttons and text style menus. The component features a customizable appearance.
 *
 */
class EditTextWithActionsComponent(
    context: Context, attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    // region View
    var parent: RelativeLayoutComponent? = null
    /**
     * Bordered frame around the input. Its background stroke color shows the current state, and
     * focus changes restyle it only in INITIAL. A tap on it opens the keyboard unless
     * setEditTextOnClickListener has replaced that listener.
     */
    var detailParent: ConstraintLayoutComponent? = null
    /**
     * Label that repeats the hint text. The text watcher fades it in once the field has content
     * and fades it out when the field is empty.
     */
    var hintText: TextView? = null
    var descText: TextView? = null
    var rightIcon: AppCompatImageView? = null
    /**
     * Shows either a custom drawable from the attributes or, when showLeftIconAsCleaner is true, a
     * close icon that clears the field.
     */
    var leftIcon: AppCompatImageView? = null
    var editText: MarkdownEditTextComponent? = null
    /**
     * Spacer whose height setupView sets to the same 16 or 13 dp used as the frame's top padding.
     */
    var dataSpace: Space? = null
    /**
     * Action bar holding the four custom menus and the formatting menus. setupView rounds only its
     * bottom corners and scrolls it to its right end after layout.
     */
    var horizontalScrollView: HorizontalScrollView? = null
    var rightFirstMenu: IconMenuComponent? = null
    var rightSecondMenu: IconMenuComponent? = null
    var rightThirdMenu: IconMenuComponent? = null
    var rightFourthMenu: IconMenuComponent? = null
    var actionDivider: View? = null
    var removeStylesMenu: IconMenuComponent? = null
    var boldMenu: IconMenuComponent? = null
    var italicMenu: IconMenuComponent? = null
    var headingMenu: IconMenuComponent? = null
    var strikeThroughMenu: IconMenuComponent? = null
    var underlineMenu: IconMenuComponent? = null
    var codeMenu: IconMenuComponent? = null
    var directionMenu: IconMenuComponent? = null
    /**
     * Container that receives the tags created by addViewToText.
     */
    var addedViewsParent: RelativeLayoutComponent? = null
    // endregion

    var itemState: EditTextStateType = EditTextStateType.INITIAL
    /**
     * Last value passed to setEditTextHintBackgroundType; SURFACE selects the surface color for
     * the label and every other value selects the card color.
     */
    var backgroundType: BackgroundType = BackgroundType.SURFACE
    /**
     * setupView replaces the initial true with the showLeftIconAsCleaner attribute, whose default
     * there is false. The text watcher and the left icon click handler both read this value.
     */
    var showLeftIconAsCleaner: Boolean = true
    /**
     * Written by setEditTextEnable together with the alpha change.
     */
    var editTextIsEnable: Boolean = true


    // region Initialize Field
    constructor(context: Context) : this(context, null)

    /**
     * Property initializers declared above this block run before it, so values that setupView
     * writes (showLeftIconAsCleaner, itemState) are kept. Every view field is bound here, before
     * any setter can be called.
     */
    init {
        setupView(context, attrs)
    }
    // endregion

    // region Setter
    fun setEditTextEnable(enable: Boolean) {
        // Changes only this flag and the alpha of parent (0.35 when disabled, 1 otherwise).
        // setEditTextState also writes parent alpha, for example 0.5 for DISABLE, so the visible
        // opacity comes from whichever call ran last.
        editTextIsEnable = enable

        if (enable) {
            parent?.setAlpha(1f)
        } else {
            parent?.setAlpha(0.35f)
        }
    }

    /**
     * Gives the field's own hint and the floating label the same string, so the hint shows inside
     * the empty field and as the label once text exists.
     */
    fun setEditTextHint(hintStr: String) {
        editText?.setHint(hintStr)
        hintText?.setText(hintStr)
    }

    /**
     * With showIcon false the icon is hidden and the icon argument is ignored; the resource is
     * applied only when the icon is shown.
     */
    fun setEditTextRightIcon(
        icon: Int,
        showIcon: Boolean = true,
    ) {
        if (showIcon) {

            rightIcon?.visible()
            rightIcon?.setImageResource(icon)
        } else
            rightIcon?.gone()
    }

    /**
     * Visibility is applied first and the text is then set whatever show is. setupView calls this
     * with an empty string and false when no description attribute is given.
     */
    fun setEditTextDesc(desc: String, show: Boolean) {
        descText?.let { visibleOrGone(it, show) }
        descText?.text = desc
    }

    /**
     * Same contract as setEditTextRightIcon. In cleaner mode the text watcher later shows or hides
     * this icon on each edit, which overrides what this call set.
     */
    fun setEditTextLeftIcon(
        icon: Int,
        showIcon: Boolean = true,
    ) {
        if (showIcon) {
            leftIcon?.visible()
            leftIcon?.setImageResource(icon)
        } else
            leftIcon?.gone()
    }

    /**
     * Records the state, then restyles the frame stroke, label, description and right icon tint.
     * Every state uses the same 8 dp corners and 1.5 dp stroke; only the colors and parent alpha
     * differ. A state outside these branches still updates itemState but keeps the previous
     * styling.
     */
    fun setEditTextState(state: EditTextStateType) {
        itemState = state
        when (itemState) {
            EditTextStateType.DISABLE -> {
                // DISABLE dims through alpha and uses the same secondary colors as INITIAL; it
                // does not touch editTextIsEnable or the field's enabled flag.
                parent?.setAlpha(0.5f)
                detailParent?.setBackground(
                    customDrawable(
                        0, dp(8f), dp(8f), dp(8f), dp(8f), true,
                        strokeColor = ContextCompat.getColor(context, R.color.border_secondary),
                        strokeWidth = dp(1.5f)
                    )
                )
                hintText?.setTextColor(
                    ContextCompat.getColor(context, R.color.text_secondary)
                )
                descText?.setTextColor(
                    ContextCompat.getColor(context, R.color.text_secondary)
                )
                rightIcon?.setColorFilter(
                    ContextCompat.getColor(context, R.color.icon_secondary)
                )
            }

            // These colors match the unfocused branch of the focus listener, so switching back to
            // INITIAL gives the unfocused look even while the field has focus.
            EditTextStateType.INITIAL -> {
                parent?.setAlpha(1f)

                detailParent?.setBackground(
                    customDrawable(
                        0, dp(8f), dp(8f), dp(8f), dp(8f), true,
                        strokeColor = ContextCompat.getColor(context, R.color.border_secondary),
                        strokeWidth = dp(1.5f)
                    )
                )
                hintText?.setTextColor(
                    ContextCompat.getColor(context, R.color.text_secondary)
                )
                descText?.setTextColor(
                    ContextCompat.getColor(context, R.color.text_secondary)
                )
                rightIcon?.setColorFilter(
                    ContextCompat.getColor(context, R.color.icon_secondary)
                )
            }

            EditTextStateType.DANGER -> {
                parent?.setAlpha(1f)

                detailParent?.setBackground(
                    customDrawable(
                        0, dp(8f), dp(8f), dp(8f), dp(8f), true,
                        strokeColor = ContextCompat.getColor(context, R.color.border_danger),
                        strokeWidth = dp(1.5f)
                    )
                )
                hintText?.setTextColor(
                    ContextCompat.getColor(context, R.color.text_danger)
                )
                descText?.setTextColor(
                    ContextCompat.getColor(context, R.color.text_danger)
                )
                rightIcon?.setColorFilter(
                    ContextCompat.getColor(context, R.color.icon_danger)
                )
            }

            EditTextStateType.SUCCESS -> {
                parent?.setAlpha(1f)

                detailParent?.setBackground(
                    customDrawable(
                        0, dp(8f), dp(8f), dp(8f), dp(8f), true,
                        strokeColor = ContextCompat.getColor(context, R.color.border_success),
                        strokeWidth = dp(1.5f)
                    )
                )
                hintText?.setTextColor(
                    ContextCompat.getColor(context, R.color.text_success)
                )
                descText?.setTextColor(
                    ContextCompat.getColor(context, R.color.text_success)
                )
                rightIcon?.setColorFilter(
                    ContextCompat.getColor(context, R.color.icon_success)
                )
            }

            else -> {}
        }
    }

    /**
     * Maps each enum value to a platform InputType, and each call replaces the previous input
     * type. A branch sets only its own properties, so a transformation method or a single-line
     * setting from an earlier call stays in place.
     */
    fun setEditTextInputType(inputType: EditTextInputType) {
        when (inputType) {
            EditTextInputType.TEXT -> {
                editText?.setInputType(InputType.TYPE_CLASS_TEXT)
            }

            EditTextInputType.NUMBER -> {
                editText?.setInputType(InputType.TYPE_CLASS_NUMBER)
            }

            EditTextInputType.DECIMAL -> {
                // The bitwise or adds the decimal flag to the number class, so the keyboard offers
                // a decimal point.
                editText?.setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
            }

            EditTextInputType.PHONE -> {
                editText?.setInputType(InputType.TYPE_CLASS_PHONE)
            }

            EditTextInputType.EMAIL -> {
                editText?.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
            }

            EditTextInputType.PASSWORD -> {
                editText?.setInputType(InputType.TYPE_CLASS_TEXT)
                // Masking comes from the transformation method, not from an input type variation,
                // which is why the class set just above stays plain text.
                editText?.setTransformationMethod(PasswordTransformationMethod())
            }

            EditTextInputType.MULTILINE -> {
                editText?.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE)
                // Multi-line layout needs setSingleLine(false). IME_FLAG_NO_ENTER_ACTION makes the
                // Enter key insert a line break instead of running an editor action.
                editText?.setSingleLine(false)
                editText?.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION)
            }

            else -> {}
        }
    }

    fun setEditTextFocusable(isFocusable: Boolean) {
        editText?.setFocusable(isFocusable)
    }

    fun setEditTextSelectAllOnFocus(selectAll: Boolean) {
        editText?.setSelectAllOnFocus(selectAll)
    }

    fun setEditTextMinHeight(minHeight: Float) {
        // The float pixel value is truncated to Int; for example 47.9 becomes 47.
        editText?.setMinimumHeight(minHeight.toInt())
    }

    fun setEditTextHeight(height: Float) {
        // The field's layout params must be ConstraintLayout params for this cast to succeed.
        // Assigning them back makes the view request a new layout with the truncated height.
        val params = editText?.layoutParams as ConstraintLayout.LayoutParams
        params.height = height.toInt()
        editText?.layoutParams = params
    }

    fun setEditTextOnClickListener(callback: (() -> Unit)? = null) {
        // A null callback leaves both listeners as they are. A non-null one is set on both the
        // frame and the field, and it replaces the frame listener from setupView that opened the
        // keyboard.
        if (callback != null) {
            detailParent?.setOnClickListener {
                callback.invoke()
            }

            editText?.setOnClickListener {
                callback.invoke()
            }
        }
    }

    /**
     * Only the label's background changes, with square corners; the action bar's background is
     * chosen once in setupView from the attribute.
     */
    fun setEditTextHintBackgroundType(itemBackgroundType: BackgroundType) {
        backgroundType = itemBackgroundType

        if (backgroundType == BackgroundType.SURFACE)
            hintText?.setBackground(
                customDrawable(
                    bgColor = ContextCompat.getColor(context, R.color.surface_primary),
                    topStart = 0f,
                    topEnd = 0f,
                    bottomStart = 0f,
                    bottomEnd = 0f
                )
            )
        else
            hintText?.setBackground(
                customDrawable(
                    bgColor = ContextCompat.getColor(context, R.color.card_primary),
                    topStart = 0f,
                    topEnd = 0f,
                    bottomStart = 0f,
                    bottomEnd = 0f
                )
            )
    }

    fun setupEditTextMaxLength(length: Int) {
        // The one-element array replaces every filter already on the field. With length 10, input
        // beyond ten characters is cut off.
        val fArray = arrayOfNulls<InputFilter>(1)
        fArray[0] = InputFilter.LengthFilter(length)
        editText?.filters = fArray
    }

    /**
     * Each part is independent: visibility is always applied, a null icon keeps the current image,
     * and a null callback keeps the current click listener. The callback receives the menu view
     * itself, which is non-null in the listener because the listener can only be attached through
     * a non-null menu.
     */
    fun setupRightFirstIcon(
        visible: Boolean = true,
        @DrawableRes icon: Int? = null,
        callback: ((View) -> Unit)? = null,
    ) {
        if (visible)
            rightFirstMenu?.visible()
        else
            rightFirstMenu?.gone()

        if (icon != null)
            rightFirstMenu?.setIcon(icon)
        if (callback != null)
            rightFirstMenu?.setOnClickListener {
                callback.invoke(rightFirstMenu!!)
            }
    }

    /**
     * Same contract as setupRightFirstIcon, applied to the second menu.
     */
    fun setupRightSecondIcon(
        visible: Boolean = true,
        @DrawableRes icon: Int? = null,
        callback: ((View) -> Unit)? = null,
    ) {
        if (visible)
            rightSecondMenu?.visible()
        else
            rightSecondMenu?.gone()

        if (icon != null)
            rightSecondMenu?.setIcon(icon)
        if (callback != null)
            rightSecondMenu?.setOnClickListener {
                callback.invoke(rightSecondMenu!!)
            }
    }

    /**
     * Same contract as setupRightFirstIcon, applied to the third menu.
     */
    fun setupRightThirdIcon(
        visible: Boolean = true,
        @DrawableRes icon: Int? = null,
        callback: ((View) -> Unit)? = null,
    ) {
        if (visible)
            rightThirdMenu?.visible()
        else
            rightThirdMenu?.gone()

        if (icon != null)
            rightThirdMenu?.setIcon(icon)
        if (callback != null)
            rightThirdMenu?.setOnClickListener {
                callback.invoke(rightThirdMenu!!)
            }
    }

    /**
     * Same contract as setupRightFirstIcon, applied to the fourth menu.
     */
    fun setupRightFourthIcon(
        visible: Boolean = true,
        @DrawableRes icon: Int? = null,
        callback: ((View) -> Unit)? = null,
    ) {
        if (visible)
            rightFourthMenu?.visible()
        else
            rightFourthMenu?.gone()

        if (icon != null)
            rightFourthMenu?.setIcon(icon)
        if (callback != null)
            rightFourthMenu?.setOnClickListener {
                callback.invoke(rightFourthMenu!!)
            }
    }
    // endregion

    private fun setupEditTextListeners() {
        // Runs after every change to the text, including the setText("") from the clear button.
        editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (isEmptyOrNull(orDefault(s?.toString()))) {
                    // INVISIBLE rather than GONE keeps the label's layout space, so the field does
                    // not shift when the label fades back in.
                    hintText?.fadeOut(150L, View.INVISIBLE)

                    // Only in cleaner mode is the left icon tied to content: it hides when the
                    // text is empty and shows once there is something to clear.
                    if (showLeftIconAsCleaner)
                        leftIcon?.gone()
                } else {
                    hintText?.fadeIn(150L)
                    if (showLeftIconAsCleaner)
                        leftIcon?.visible()
                }
            }
        })

        // Reads itemState each time focus changes, so later setEditTextState calls change its
        // behavior without reattaching it. When focused it uses the tertiary border and primary
        // label and icon colors. When not focused it restores the secondary colors that
        // setEditTextState uses for INITIAL.
        editText?.setOnFocusChangeListener { view, hasFocus ->
            if (itemState == EditTextStateType.INITIAL) {
                if (hasFocus) {
                    detailParent?.setBackground(
                        customDrawable(
                            0, dp(8f), dp(8f), dp(8f), dp(8f), true,
                            strokeColor = ContextCompat.getColor(context, R.color.border_tertiary),
                            strokeWidth = dp(1.5f)
                        )
                    )
                    hintText?.setTextColor(
                        ContextCompat.getColor(context, R.color.text_primary)
                    )
                    descText?.setTextColor(
                        ContextCompat.getColor(context, R.color.text_secondary)
                    )
                    rightIcon?.setColorFilter(
                        ContextCompat.getColor(context, R.color.icon_primary)
                    )
                } else {
                    detailParent?.setBackground(
                        customDrawable(
                            0, dp(8f), dp(8f), dp(8f), dp(8f), true,
                            strokeColor = ContextCompat.getColor(context, R.color.border_secondary),
                            strokeWidth = dp(1.5f)
                        )
                    )
                    hintText?.setTextColor(
                        ContextCompat.getColor(context, R.color.text_secondary)
                    )
                    descText?.setTextColor(
                        ContextCompat.getColor(context, R.color.text_secondary)
                    )
                    rightIcon?.setColorFilter(
                        ContextCompat.getColor(context, R.color.icon_secondary)
                    )
                }
            }
        }
    }

    /**
     * Builds a neutral-colored TagComponent titled with title, picks its right icon from
     * addedViewToTextType (no icon for other types) and adds it to addedViewsParent.
     */
    fun addViewToText(
        title: String,
        replacementText: String,
        addedViewToTextType: AddedViewToTextType,
        callback: (() -> Unit)? = null,
    ) {

        Log.d("Tag",  "AddViewToText::: ${title}")

        val view = TagComponent(context)
        // generateViewId gives each tag its own id, so several tags in the same RelativeLayout can
        // be told apart.
        view.id = generateViewId()
        view.setupTagItemColor(ColorSelectorColorType.COLOR_TYPE, itemColorType = ColorType.NEUTRAL)
        view.setTagTitle(title)

        when (addedViewToTextType) {
            AddedViewToTextType.MEMBER -> {
                view.setTagRightIcon(R.drawable.user_16)
            }
            AddedViewToTextType.TASK -> {
                view.setTagRightIcon(R.drawable.progresscheck_16)
            }
            AddedViewToTextType.SUB_TASK -> {
                view.setTagRightIcon(R.drawable.subtask_16)
            }
            AddedViewToTextType.FILE -> {
                view.setTagRightIcon(R.drawable.file_16)
            }

            else -> {}
        }

        // Each tag goes below the one added before it, so the tags do not overlap.
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        addedViewsParent?.let { if (it.childCount > 0) params.addRule(RelativeLayout.BELOW, it.getChildAt(it.childCount - 1).id) }

        addedViewsParent?.addView(view, params)


    }


    // region Setup view
    private fun setupView(context: Context, attrs: AttributeSet? = null) {
        // Passing this as the root attaches the inflated layout to this FrameLayout, so the
        // lookups below search the component's own children.
        val view = inflate(context, R.layout.component_edit_text_with_actions, this)
        // The array is recycled at the end of this method, and every attribute read happens before
        // that.
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.EditTextWithActionsComponent
        )

        // Each EDTWA_ id must exist in the layout. A missing one leaves its field null, and the
        // null-safe calls below then skip that view.
        parent = view.findViewById(R.id.EDTWA_parent)
        detailParent = view.findViewById(R.id.EDTWA_detailParent)
        hintText = view.findViewById(R.id.EDTWA_hintText)
        descText = view.findViewById(R.id.EDTWA_descText)
        rightIcon = view.findViewById(R.id.EDTWA_rightIcon)
        leftIcon = view.findViewById(R.id.EDTWA_leftIcon)
        editText = view.findViewById(R.id.EDTWA_editText)
        dataSpace = view.findViewById(R.id.EDTWA_dataSpace)
        horizontalScrollView = view.findViewById(R.id.EDTWA_horizontalScrollView)
        rightFirstMenu = view.findViewById(R.id.EDTWA_rightFirstMenu)
        rightSecondMenu = view.findViewById(R.id.EDTWA_rightSecondMenu)
        rightThirdMenu = view.findViewById(R.id.EDTWA_rightThirdMenu)
        rightFourthMenu = view.findViewById(R.id.EDTWA_rightFourthMenu)
        actionDivider = view.findViewById(R.id.EDTWA_actionDivider)
        removeStylesMenu = view.findViewById(R.id.EDTWA_removeStylesMenu)
        boldMenu = view.findViewById(R.id.EDTWA_boldMenu)
        italicMenu = view.findViewById(R.id.EDTWA_italicMenu)
        headingMenu = view.findViewById(R.id.EDTWA_headingMenu)
        strikeThroughMenu = view.findViewById(R.id.EDTWA_strikeThroughMenu)
        underlineMenu = view.findViewById(R.id.EDTWA_underlineMenu)
        codeMenu = view.findViewById(R.id.EDTWA_codeMenu)
        directionMenu = view.findViewById(R.id.EDTWA_directionMenu)
        addedViewsParent = view.findViewById(R.id.EDTWA_addedViewsParent)

        // The divider gets a fill in the secondary border color with all corners rounded to 8 dp.
        actionDivider?.apply {
            background = customDrawable(
                bgColor = ContextCompat.getColor(context, R.color.border_secondary),
                topStart = dp(8f),
                topEnd = dp(8f),
                bottomStart = dp(8f),
                bottomEnd = dp(8f)
            )
        }

        // The attribute stores an enum ordinal: the default 0 picks the first BackgroundType
        // constant, and a value outside the enum's range throws. Only SURFACE and CARD set a
        // background on the action bar.
        when (BackgroundType.values()[typedArray.getInt(
            R.styleable.EditTextWithActionsComponent_EDTWA_backgroundType,
            0
        )]) {
            BackgroundType.SURFACE -> {
                horizontalScrollView?.setBackground(
                    customDrawable(
                        bgColor = ContextCompat.getColor(context, R.color.surface_secondary),
                        topStart = 0f,
                        topEnd = 0f,
                        bottomStart = dp(8f),
                        bottomEnd = dp(8f)
                    )
                )
            }

            BackgroundType.CARD -> {
                horizontalScrollView?.setBackground(
                    customDrawable(
                        bgColor = ContextCompat.getColor(context, R.color.card_secondary),
                        topStart = 0f,
                        topEnd = 0f,
                        bottomStart = dp(8f),
                        bottomEnd = dp(8f)
                    )
                )
            }

            else -> {}
        }

        // Every action and formatting icon, including directionMenu's, gets the same secondary
        // tint through the menu's iconImage.
        val iconColorFilter = ContextCompat.getColor(context, R.color.icon_secondary)

        rightFirstMenu?.iconImage?.setColorFilter(iconColorFilter)
        rightSecondMenu?.iconImage?.setColorFilter(iconColorFilter)
        rightThirdMenu?.iconImage?.setColorFilter(iconColorFilter)
        rightFourthMenu?.iconImage?.setColorFilter(iconColorFilter)

        removeStylesMenu?.iconImage?.setColorFilter(iconColorFilter)
        boldMenu?.iconImage?.setColorFilter(iconColorFilter)
        italicMenu?.iconImage?.setColorFilter(iconColorFilter)
        headingMenu?.iconImage?.setColorFilter(iconColorFilter)
        strikeThroughMenu?.iconImage?.setColorFilter(iconColorFilter)
        underlineMenu?.iconImage?.setColorFilter(iconColorFilter)
        codeMenu?.iconImage?.setColorFilter(iconColorFilter)

        directionMenu?.iconImage?.setColorFilter(iconColorFilter)




        // Offset the inner edit text id by this component's id so several instances keep distinct ids
        editText?.apply {
            try {
                // Example: an inner id of 100 and a component id of 5 give 105. A component
                // without an id (NO_ID, -1) keeps the inner id, since 99 may be a sibling's id.
                val innerId = id
                if (this@EditTextWithActionsComponent.id != NO_ID)
                    id = orDefault(editText?.id?.plus(this@EditTextWithActionsComponent.id))
                // The icons and the tag container, constrained to the field's inner id, follow it.
                for (sibling in listOf(leftIcon, rightIcon, addedViewsParent)) {
                    (sibling?.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                        if (topToTop == innerId) topToTop = editText!!.id
                        if (bottomToBottom == innerId) bottomToBottom = editText!!.id
                        if (topToBottom == innerId) topToBottom = editText!!.id
                    }
                }
            } catch (e: Exception) {
            }
        }
        // A tap anywhere in the bordered frame opens the keyboard for the field.
        detailParent?.setOnClickListener {
            editText?.openKeyboard()
        }

        // The backgroundType attribute is read a second time here to set the label's background as
        // well.
        setEditTextHintBackgroundType(
            BackgroundType.values()[typedArray.getInt(
                R.styleable.EditTextWithActionsComponent_EDTWA_backgroundType,
                0
            )]
        )
        // Uses the same ordinal lookup as the background type, with 0 selecting the first
        // EditTextInputType constant.
        setEditTextInputType(
            EditTextInputType.values()[typedArray.getInt(
                R.styleable.EditTextWithActionsComponent_EDTWA_inputType,
                0
            )]
        )
        setupEditTextListeners()

        // The state attribute is also an ordinal, and the default 0 selects the first
        // EditTextStateType constant.
        setEditTextState(
            EditTextStateType.values()[typedArray.getInt(
                R.styleable.EditTextWithActionsComponent_EDTWA_state,
                0
            )]
        )

        // Size 0, the default, gives 16 dp of top padding and spacer height; any other value gives
        // 13 dp.
        if (typedArray.getInt(
                R.styleable.EditTextWithActionsComponent_EDTWA_size,
                0
            ) == 0
        ) {

            detailParent?.setPadding(0, dp(16), 0, 0)

            dataSpace?.layoutParams?.height = dp(16)
            // Assigning the params back to the spacer makes it request a new layout with the
            // changed height.
            dataSpace?.layoutParams = dataSpace?.layoutParams
        } else {

            detailParent?.setPadding(0, dp(13), 0, 0)

            dataSpace?.layoutParams?.height = dp(13)
            dataSpace?.layoutParams = dataSpace?.layoutParams
        }

        // The hasValue checks make each setter run only when its attribute is present, so
        // otherwise the layout's own values are kept.
        if (typedArray.hasValue(R.styleable.EditTextWithActionsComponent_EDTWA_hintText)) {
            setEditTextHint(
                orDefault(
                    typedArray.getString(R.styleable.EditTextWithActionsComponent_EDTWA_hintText)
                )
            )
        }

        // The right icon comes straight from the attribute's drawable and is hidden when the
        // attribute is absent.
        if (typedArray.hasValue(R.styleable.EditTextWithActionsComponent_EDTWA_rightIcon)) {
            rightIcon?.visible()
            rightIcon?.setImageDrawable(typedArray.getDrawable(R.styleable.EditTextWithActionsComponent_EDTWA_rightIcon))
        } else {
            rightIcon?.gone()
        }

        showLeftIconAsCleaner = typedArray.getBoolean(
            R.styleable.EditTextWithActionsComponent_EDTWA_showLeftIconAsCleaner,
            false
        )
        // In cleaner mode the icon starts hidden with the close drawable, because the field starts
        // empty. The text watcher shows it once text is entered, and the click listener set
        // further down clears the field.
        if (showLeftIconAsCleaner) {
            leftIcon?.gone()
            leftIcon?.setImageResource(R.drawable.close_16)
        } else {
            if (typedArray.hasValue(R.styleable.EditTextWithActionsComponent_EDTWA_leftIcon)) {
                leftIcon?.visible()
                leftIcon?.setImageDrawable(typedArray.getDrawable(R.styleable.EditTextWithActionsComponent_EDTWA_leftIcon))
            } else {
                leftIcon?.gone()
            }
        }

        // Without the attribute the description is hidden and its text is empty.
        if (typedArray.hasValue(R.styleable.EditTextWithActionsComponent_EDTWA_descText))
            setEditTextDesc(
                orDefault(
                    typedArray.getString(
                        R.styleable.EditTextWithActionsComponent_EDTWA_descText
                    )
                ),
                true
            )
        else
            setEditTextDesc("", false)

        // Focusable defaults to true and select-all-on-focus defaults to false.
        setEditTextFocusable(
            typedArray.getBoolean(
                R.styleable.EditTextWithActionsComponent_EDTWA_isFocusable,
                true
            )
        )
        setEditTextSelectAllOnFocus(
            typedArray.getBoolean(
                R.styleable.EditTextWithActionsComponent_EDTWA_selectAllOnFocus,
                false
            )
        )
        // getDimension returns pixels already converted from the declared unit, and the setter
        // then truncates them to Int.
        if (typedArray.hasValue(R.styleable.EditTextWithActionsComponent_EDTWA_minHeight)) {
            setEditTextMinHeight(
                typedArray.getDimension(
                    R.styleable.EditTextWithActionsComponent_EDTWA_minHeight,
                    dp(0f)
                )
            )
        }
        if (typedArray.hasValue(R.styleable.EditTextWithActionsComponent_EDTWA_height)) {
            setEditTextHeight(
                typedArray.getDimension(
                    R.styleable.EditTextWithActionsComponent_EDTWA_height,
                    ViewGroup.LayoutParams.WRAP_CONTENT.toFloat()
                )
            )
        }
        // When present, the maxLength attribute becomes the single LengthFilter on the field.
        if (typedArray.hasValue(R.styleable.EditTextWithActionsComponent_EDTWA_maxLength)) {
            setupEditTextMaxLength(
                typedArray.getInt(R.styleable.EditTextWithActionsComponent_EDTWA_maxLength, 10)
            )
        }

        // Removes markdown styling from the field, then logs the markdown and an HTML conversion
        // of the plain text.
        removeStylesMenu?.setOnClickListener {
            editText?.removeStyliseText()

            Log.d("Tag", "RenderedText:: ${editText?.getMD()}")
            Log.d("Tag", "RenderedText::2 ${HtmlConverter.textToHtmlFragment(editText?.text.toString())}")
        }
        // Each formatting button passes one MarkdownEditTextComponent.TextStyle to triggerStyle;
        // how the text is changed is decided by the field. directionMenu gets no listener here.
        boldMenu?.setOnClickListener {
            editText?.triggerStyle(MarkdownEditTextComponent.TextStyle.BOLD)
        }
        italicMenu?.setOnClickListener {
            editText?.triggerStyle(MarkdownEditTextComponent.TextStyle.ITALIC)
        }
        headingMenu?.setOnClickListener {
            editText?.triggerStyle(MarkdownEditTextComponent.TextStyle.HEADING)
        }
        strikeThroughMenu?.setOnClickListener {
            editText?.triggerStyle(MarkdownEditTextComponent.TextStyle.STRIKE)
        }
        underlineMenu?.setOnClickListener {
            editText?.triggerStyle(MarkdownEditTextComponent.TextStyle.UNDERLINE)
        }
        codeMenu?.setOnClickListener {
            editText?.triggerStyle(MarkdownEditTextComponent.TextStyle.CODE)
        }

        // The clear click calls setText(""), which runs afterTextChanged with empty text; that
        // fades the label out and hides this icon again.
        if (showLeftIconAsCleaner) {
            leftIcon?.setOnClickListener {
                editText?.setText("")
            }
        }


        // post delays the scroll until the bar has been laid out and its content width is known.
        // FOCUS_RIGHT then brings the bar's right end into view.
        horizontalScrollView?.post {
            horizontalScrollView?.fullScroll(View.FOCUS_RIGHT)
        }


        // Releases the attribute array; no attribute may be read after this line.
        typedArray.recycle()
    }
    // endregion
}
