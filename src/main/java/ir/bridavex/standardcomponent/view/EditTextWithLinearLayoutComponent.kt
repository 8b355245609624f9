/*
 * Builds a compound input field from an inflated layout. setupView finds the child views, then
 * applies the XML attributes for hint background, state, hint text, icons and description. The
 * setters restyle the shared child views in place, so each call overwrites what an earlier call
 * set. Both setEditTextEnable and setEditTextState write the alpha of parent, and the last call
 * wins. checkLinearLayoutChildrenSize swaps which of the two hint labels is visible based on
 * whether linearLayout has children. Nothing here calls it after setup, so callers that change
 * those children need to call it themselves.
 */
package ir.bridavex.standardcomponent.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.constants.BackgroundType
import ir.bridavex.standardcomponent.constants.EditTextStateType
import ir.bridavex.standardcomponent.utils.customDrawable
import ir.bridavex.standardcomponent.utils.dp
import ir.bridavex.standardcomponent.utils.fadeIn
import ir.bridavex.standardcomponent.utils.fadeOut
import ir.bridavex.standardcomponent.utils.gone
import ir.bridavex.standardcomponent.utils.orDefault
import ir.bridavex.standardcomponent.utils.visible

/**
 * Every child reference is nullable and each setter uses safe calls, so a view missing from the
 * inflated layout is skipped rather than causing a failure.
 */
class EditTextWithLinearLayoutComponent @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    var parent: RelativeLayoutComponent? = null
    var detailParent: RelativeLayoutComponent? = null
    var linearLayout: LinearLayoutComponent? = null
    var hintText: TextView? = null
    var mainHintText: TextView? = null
    var descText: TextView? = null
    var rightIcon: AppCompatImageView? = null
    var leftIcon: AppCompatImageView? = null
    /**
     * Records the last state passed to setEditTextState; at construction it comes from the
     * EDTWLL_state attribute.
     */
    var itemState: EditTextStateType = EditTextStateType.INITIAL
    var backgroundType: BackgroundType = BackgroundType.SURFACE
    var editTextIsEnable: Boolean = true

    init {
        setupView(context, attrs)
    }

    /**
     * Dims parent to 0.35 when disabled and restores it to 1 when enabled. It does not change
     * itemState, and a later setEditTextState call overwrites this alpha (DISABLE uses 0.5).
     */
    fun setEditTextEnable(enable: Boolean) {
        editTextIsEnable = enable
        if (enable) {
            parent?.alpha = 1F
        } else {
            parent?.alpha = 0.35F
        }
    }

    /**
     * Writes the same text to both hint labels, so whichever one checkLinearLayoutChildrenSize
     * leaves visible shows it.
     */
    fun setEditTextHint(hintStr: String) {
        hintText?.text = hintStr
        mainHintText?.text = hintStr
    }

    /**
     * With showIcon false the icon is only hidden and keeps its previous image. The icon argument
     * is a drawable resource id and is used only when the icon is shown.
     */
    fun setEditTextRightIcon(icon: Int, showIcon: Boolean = true) {
        if (showIcon) {
            rightIcon?.visible()
            rightIcon?.setImageResource(icon)
        } else {
            rightIcon?.gone()
        }
    }

    /**
     * Same pattern as the right icon, but setEditTextState tints only the right icon and never
     * this one.
     */
    fun setEditTextLeftIcon(icon: Int, showIcon: Boolean = true) {
        if (showIcon) {
            leftIcon?.visible()
            leftIcon?.setImageResource(icon)
        } else {
            leftIcon?.gone()
        }
    }

    /**
     * Each branch sets parent alpha, rebuilds the detailParent background with the state's border
     * color (the 8dp and 1.5dp arguments stay fixed), and recolors the hint, the description and
     * the right icon. For example, DANGER uses border_danger, text_danger and icon_danger. Any
     * other enum value only updates itemState.
     */
    fun setEditTextState(state: EditTextStateType) {
        itemState = state
        when (state) {
            EditTextStateType.INITIAL -> {
                parent?.alpha = 1F
                detailParent?.background =
                    customDrawable(
                        0,
                        8F.dp,
                        8F.dp,
                        8F.dp,
                        8F.dp,
                        true,
                        ContextCompat.getColor(context, R.color.border_secondary),
                        1.5F.dp
                    )
                hintText?.setTextColor(ContextCompat.getColor(context, R.color.text_secondary))
                descText?.setTextColor(ContextCompat.getColor(context, R.color.text_secondary))
                rightIcon?.setColorFilter(ContextCompat.getColor(context, R.color.icon_secondary))
            }

            // Uses the same colors as INITIAL and differs only in alpha, which is 0.5 instead of
            // 1.
            EditTextStateType.DISABLE -> {
                parent?.alpha = 0.5F
                detailParent?.background =
                    customDrawable(
                        0,
                        8F.dp,
                        8F.dp,
                        8F.dp,
                        8F.dp,
                        true,
                        ContextCompat.getColor(context, R.color.border_secondary),
                        1.5F.dp
                    )
                hintText?.setTextColor(ContextCompat.getColor(context, R.color.text_secondary))
                descText?.setTextColor(ContextCompat.getColor(context, R.color.text_secondary))
                rightIcon?.setColorFilter(ContextCompat.getColor(context, R.color.icon_secondary))
            }

            EditTextStateType.SUCCESS -> {
                parent?.alpha = 1F
                detailParent?.background =
                    customDrawable(
                        0,
                        8F.dp,
                        8F.dp,
                        8F.dp,
                        8F.dp,
                        true,
                        ContextCompat.getColor(context, R.color.border_success),
                        1.5F.dp
                    )
                hintText?.setTextColor(ContextCompat.getColor(context, R.color.text_success))
                descText?.setTextColor(ContextCompat.getColor(context, R.color.text_success))
                rightIcon?.setColorFilter(ContextCompat.getColor(context, R.color.icon_success))
            }

            EditTextStateType.DANGER -> {
                parent?.alpha = 1F
                detailParent?.background =
                    customDrawable(
                        0,
                        8F.dp,
                        8F.dp,
                        8F.dp,
                        8F.dp,
                        true,
                        ContextCompat.getColor(context, R.color.border_danger),
                        1.5F.dp
                    )
                hintText?.setTextColor(ContextCompat.getColor(context, R.color.text_danger))
                descText?.setTextColor(ContextCompat.getColor(context, R.color.text_danger))
                rightIcon?.setColorFilter(ContextCompat.getColor(context, R.color.icon_danger))
            }

            else -> {}
        }
    }

    /**
     * SURFACE picks surface_primary as the hint background color and every other type picks
     * card_primary. Only hintText is affected, not mainHintText.
     */
    fun setEditTextHintBackgroundType(itemBackgroundType: BackgroundType) {
        this.backgroundType = itemBackgroundType
        if (itemBackgroundType == BackgroundType.SURFACE) {
            hintText?.background =
                customDrawable(
                    ContextCompat.getColor(context, R.color.surface_primary),
                    0F,
                    0F,
                    0F,
                    0F
                )
        } else {
            hintText?.background =
                customDrawable(
                    ContextCompat.getColor(context, R.color.card_primary),
                    0F,
                    0F,
                    0F,
                    0F
                )
        }
    }

    /**
     * Attaches the callback to both detailParent and linearLayout so taps on either area reach it.
     * Passing null leaves any existing listeners in place.
     */
    fun setEditTextOnClickListener(callback: (() -> Unit)? = null) {
        callback?.let {
            detailParent?.setOnClickListener {
                callback()
            }
            linearLayout?.setOnClickListener {
                callback()
            }
        }
    }

    /**
     * With no children, hintText fades to INVISIBLE and mainHintText fades in over 150 ms; with
     * children, the reverse happens. If linearLayout is null, null == 0 is false, so the else
     * branch runs and hintText is shown.
     */
    fun checkLinearLayoutChildrenSize() {
        try {
            if (linearLayout?.childCount == 0) {
                hintText?.fadeOut(150L, View.INVISIBLE)
                mainHintText?.fadeIn(150L)
            } else {
                hintText?.fadeIn(150L)
                mainHintText?.fadeOut(150L, View.INVISIBLE)
            }
        } catch (e: Exception) {
            // Any exception falls back to the same look as an empty layout.
            hintText?.fadeOut(150L, View.INVISIBLE)
            mainHintText?.fadeIn(150L)
        }
    }

    /**
     * Child views must be found before any setter runs, because the setters skip null views. The
     * TypedArray stays open until the last attribute is read and is recycled at the end.
     */
    private fun setupView(context: Context, attrs: AttributeSet? = null) {
        val view = View.inflate(context, R.layout.component_edit_text_with_linear_layout, this)
        val ta =
            context.obtainStyledAttributes(attrs, R.styleable.EditTextWithLinearLayoutComponent)

        parent = view.findViewById(R.id.EDTWLL_parent)
        detailParent = view.findViewById(R.id.EDTWLL_detailParent)
        hintText = view.findViewById(R.id.EDTWLL_hintText)
        mainHintText = view.findViewById(R.id.EDTWLL_mainHintText)
        descText = view.findViewById(R.id.EDTWLL_descText)
        rightIcon = view.findViewById(R.id.EDTWLL_rightIcon)
        leftIcon = view.findViewById(R.id.EDTWLL_leftIcon)
        linearLayout = view.findViewById(R.id.EDTWLL_linearLayout)
        // Offset the inner layout's id by this view's id so that multiple instances keep distinct
        // ids; a view without an id (NO_ID, -1) keeps the inner id.
        linearLayout?.let {
            try {
                if (this.id != NO_ID) linearLayout?.id = (linearLayout?.id?.plus(this.id)).orDefault()
            } catch (_: Exception) {
            }
        }


        // The attribute is read as an ordinal into BackgroundType.values(). A missing attribute
        // gives 0, the first constant, and a value outside the enum's range throws.
        setEditTextHintBackgroundType(
            BackgroundType.values()[ta.getInt(
                R.styleable.EditTextWithLinearLayoutComponent_EDTWLL_backgroundType,
                0
            )]
        )
        // Picks the visible hint label from whatever children the inflated linearLayout holds at
        // this point.
        checkLinearLayoutChildrenSize()
        // Uses the same ordinal lookup for the state. The state sets text and icon colors and the
        // detailParent border, so it does not undo the hint background set just above.
        setEditTextState(
            EditTextStateType.values()[ta.getInt(
                R.styleable.EditTextWithLinearLayoutComponent_EDTWLL_state,
                0
            )]
        )
        // Hint text is set only when the attribute exists; otherwise both labels keep the text
        // from the layout.
        if (ta.hasValue(R.styleable.EditTextWithLinearLayoutComponent_EDTWLL_hintText)) {
            setEditTextHint(ta.getString(R.styleable.EditTextWithLinearLayoutComponent_EDTWLL_hintText).orDefault())
        }
        // Unlike setEditTextRightIcon, this takes the drawable straight from the attribute. A
        // missing attribute hides the icon.
        if (ta.hasValue(R.styleable.EditTextWithLinearLayoutComponent_EDTWLL_rightIcon)) {
            rightIcon?.visible()
            rightIcon?.setImageDrawable(ta.getDrawable(R.styleable.EditTextWithLinearLayoutComponent_EDTWLL_rightIcon))
        } else {
            rightIcon?.gone()
        }
        if (ta.hasValue(R.styleable.EditTextWithLinearLayoutComponent_EDTWLL_leftIcon)) {
            leftIcon?.visible()
            leftIcon?.setImageDrawable(ta.getDrawable(R.styleable.EditTextWithLinearLayoutComponent_EDTWLL_leftIcon))
        } else {
            leftIcon?.gone()
        }
        // The description is shown only when the attribute is set; otherwise it is hidden with
        // gone().
        if (ta.hasValue(R.styleable.EditTextWithLinearLayoutComponent_EDTWLL_descText)) {
            descText?.visible()
            descText?.text =
                ta.getString(R.styleable.EditTextWithLinearLayoutComponent_EDTWLL_descText)
        } else {
            descText?.gone()
        }

        ta.recycle()
    }
}
