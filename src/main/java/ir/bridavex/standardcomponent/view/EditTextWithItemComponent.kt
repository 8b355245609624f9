/*
 * A FrameLayout that inflates a bordered box holding a floating hint, a centered main hint, a
 * description, two icons and a list, then styles them from XML attributes and setters. setupView
 * finds the child views, applies the background type, swaps hints by list size, applies the state,
 * and then sets the hint text, icons and description. setEditTextState and setEditTextEnable both
 * write the parent's alpha, so whichever runs last decides it. checkRecyclerViewItemCount has to
 * be called by the owner whenever the list's adapter or data changes, because nothing here listens
 * for those changes.
 */
package ir.bridavex.standardcomponent.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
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

class EditTextWithItemComponent : FrameLayout {
    var parent: RelativeLayoutComponent? = null
    var detailParent: RelativeLayoutComponent? = null
    var hintText: TextView? = null
    var mainHintText: TextView? = null
    var descText: TextView? = null
    var rightIcon: AppCompatImageView? = null
    var leftIcon: AppCompatImageView? = null
    var recyclerView: RecyclerViewComponent? = null
    /**
     * Holds the last value passed to setEditTextState, even one that matched no branch there.
     */
    var itemState = EditTextStateType.INITIAL
    var backgroundType = BackgroundType.SURFACE
    /**
     * Only stored by setEditTextEnable. Clicks and touches are not changed by it.
     */
    var editTextIsEnable = true


    constructor(context: Context) : super(context) { setupView(context, null) }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupView(context, attrs)
    }

    /**
     * Enabled gives alpha 1 and disabled gives 0.35. A later setEditTextState call replaces this
     * with 0.5 for DISABLE or 1 for the other states.
     */
    fun setEditTextEnable(enable: Boolean) {
        editTextIsEnable = enable
        if (enable) parent?.alpha = 1f
        else parent?.alpha = 0.35f
    }

    /**
     * Both hint views get the same text, so the right text shows whichever one
     * checkRecyclerViewItemCount makes visible.
     */
    fun setEditTextHint(hintStr: String) {
        hintText?.text = hintStr
        mainHintText?.text = hintStr
    }

    /**
     * The resource is only applied when the icon is shown. Hiding uses gone, so the icon takes no
     * space.
     */
    fun setEditTextRightIcon(icon: Int, showIcon: Boolean = true) {
        if (showIcon) {
            rightIcon?.visible()
            rightIcon?.setImageResource(icon)
        } else rightIcon?.gone()
    }

    fun setEditTextLeftIcon(icon: Int, showIcon: Boolean = true) {
        if (showIcon) {
            leftIcon?.visible()
            leftIcon?.setImageResource(icon)
        } else leftIcon?.gone()
    }

    /**
     * Each branch rebuilds the box border with no fill (color 0), 8dp corners on all four sides
     * and a 1.5dp stroke in the state's color. It also tints the hint, the description and the
     * right icon. The left icon is never tinted. Any other enum value updates itemState but leaves
     * the views as they are.
     */
    fun setEditTextState(state: EditTextStateType) {
        itemState = state
        when (state) {
            EditTextStateType.INITIAL -> {
                parent?.alpha = 1f
                detailParent?.background = customDrawable(
                    0,
                    8f.dp, 8f.dp, 8f.dp, 8f.dp,
                    true, ContextCompat.getColor(context, R.color.border_secondary), 1.5f.dp
                )
                hintText?.setTextColor(ContextCompat.getColor(context, R.color.text_secondary))
                descText?.setTextColor(ContextCompat.getColor(context, R.color.text_secondary))
                rightIcon?.setColorFilter(ContextCompat.getColor(context, R.color.icon_secondary))
            }

            EditTextStateType.DISABLE -> {
                parent?.alpha = 0.5f
                detailParent?.background = customDrawable(
                    0,
                    8f.dp, 8f.dp, 8f.dp, 8f.dp,
                    true, ContextCompat.getColor(context, R.color.border_secondary), 1.5f.dp
                )
                hintText?.setTextColor(ContextCompat.getColor(context, R.color.text_secondary))
                descText?.setTextColor(ContextCompat.getColor(context, R.color.text_secondary))
                rightIcon?.setColorFilter(ContextCompat.getColor(context, R.color.icon_secondary))
            }

            EditTextStateType.SUCCESS -> {
                parent?.alpha = 1f
                detailParent?.background = customDrawable(
                    0,
                    8f.dp, 8f.dp, 8f.dp, 8f.dp,
                    true, ContextCompat.getColor(context, R.color.border_success), 1.5f.dp
                )
                hintText?.setTextColor(ContextCompat.getColor(context, R.color.text_success))
                descText?.setTextColor(ContextCompat.getColor(context, R.color.text_success))
                rightIcon?.setColorFilter(ContextCompat.getColor(context, R.color.icon_success))
            }

            EditTextStateType.DANGER -> {
                parent?.alpha = 1f
                detailParent?.background = customDrawable(
                    0,
                    8f.dp, 8f.dp, 8f.dp, 8f.dp,
                    true, ContextCompat.getColor(context, R.color.border_danger), 1.5f.dp
                )
                hintText?.setTextColor(ContextCompat.getColor(context, R.color.text_danger))
                descText?.setTextColor(ContextCompat.getColor(context, R.color.text_danger))
                rightIcon?.setColorFilter(ContextCompat.getColor(context, R.color.icon_danger))
            }

            else -> {}
        }
    }

    /**
     * SURFACE fills the floating hint with surface_primary, and every other type uses
     * card_primary, both with square corners.
     */
    fun setEditTextHintBackgroundType(itemBackgroundType: BackgroundType) {
        backgroundType = itemBackgroundType
        if (itemBackgroundType == BackgroundType.SURFACE) {
            hintText?.background = customDrawable(
                ContextCompat.getColor(context, R.color.surface_primary), 0f, 0f, 0f, 0f
            )
        } else {
            hintText?.background = customDrawable(
                ContextCompat.getColor(context, R.color.card_primary), 0f, 0f, 0f, 0f
            )
        }
    }

    /**
     * A null callback keeps whatever listeners are already there. Taps on the list reach this
     * callback through the touch listener set in setupView, which turns an ACTION_UP that ends
     * no scroll into performClick.
     */
    fun setEditTextOnClickListener(callback: (() -> Unit)? = null) {
        if (callback != null) {
            detailParent?.setOnClickListener { callback() }
            recyclerView?.setOnClickListener { callback() }
        }
    }

    fun checkRecyclerViewItemCount() {
        try {
            // A count of 0 shows the centered main hint and hides the floating hint. Any other
            // count, such as 3, does the reverse. Each fade takes 150 ms.
            if (recyclerView?.adapter?.itemCount.orDefault() == 0) {
                hintText?.fadeOut(150L, View.INVISIBLE)
                mainHintText?.fadeIn(150L)
            } else {
                hintText?.fadeIn(150L)
                mainHintText?.fadeOut(150L, View.INVISIBLE)
            }
        } catch (e: Exception) {
            // If anything throws, the view falls back to the empty-list layout, with only the main
            // hint visible.
            hintText?.fadeOut(150L, View.INVISIBLE)
            mainHintText?.fadeIn(150L)
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    private fun setupView(context: Context, attrs: AttributeSet? = null) {
        // Inflating into this attaches the layout as this component's child, so findViewById
        // searches only this instance. With null attrs the array simply returns the defaults.
        View.inflate(context, R.layout.component_edit_text_with_item, this).apply {
            val array = context.obtainStyledAttributes(attrs, R.styleable.EditTextWithItemComponent)
            // Inside apply the receiver is the inflated View, so the qualifier makes sure the
            // class field is assigned and not the View's own parent.
            this@EditTextWithItemComponent.parent = findViewById(R.id.EDTWI_parent)
            detailParent = findViewById(R.id.EDTWI_detailParent)
            hintText = findViewById(R.id.EDTWI_hintText)
            mainHintText = findViewById(R.id.EDTWI_mainHintText)
            descText = findViewById(R.id.EDTWI_descText)
            rightIcon = findViewById(R.id.EDTWI_rightIcon)
            leftIcon = findViewById(R.id.EDTWI_leftIcon)
            recyclerView = findViewById(R.id.EDTWI_recyclerView)
            // Offset the list's id by this component's id so several instances keep distinct ids
            recyclerView?.apply {
                try {
                    // For example, list id 100 and component id 5 give 105. A component with no id
                    // (-1) gives 99.
                    this.id = this.id + this@EditTextWithItemComponent.id
                } catch (e: Exception) {
                }
            }

            // Forward a finished touch on the list as a click
            recyclerView?.setOnTouchListener { v, event ->
                // A lift that ends a drag or stops a fling is no tap. Every action returns false,
                // so the list still gets its normal touch handling.
                if (event.action == MotionEvent.ACTION_UP && recyclerView?.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    v.performClick()
                }
                false
            }


            // The attribute holds an enum ordinal, and 0 picks the first constant. The value must
            // be a valid index into values().
            setEditTextHintBackgroundType(BackgroundType.values()[array.getInt(R.styleable.EditTextWithItemComponent_EDTWI_backgroundType, 0)])
            // Runs during construction, before the owner can attach an adapter, so the owner must
            // call it again later.
            checkRecyclerViewItemCount()
            // Uses the same ordinal rule as the background type. Because this runs after the
            // background is set, the state's border and tints are in place when construction ends.
            setEditTextState(EditTextStateType.values()[array.getInt(R.styleable.EditTextWithItemComponent_EDTWI_state, 0)])
            // Without the attribute, the text from the inflated layout stays.
            if (array.hasValue(R.styleable.EditTextWithItemComponent_EDTWI_hintText)) {
                setEditTextHint(array.getString(R.styleable.EditTextWithItemComponent_EDTWI_hintText).orDefault())
            }
            // An icon set in XML comes in as a drawable, while the setters take a resource id. If
            // the attribute is missing, the icon is hidden.
            if (array.hasValue(R.styleable.EditTextWithItemComponent_EDTWI_rightIcon)) {
                rightIcon?.visible()
                rightIcon?.setImageDrawable(array.getDrawable(R.styleable.EditTextWithItemComponent_EDTWI_rightIcon))
            } else rightIcon?.gone()
            if (array.hasValue(R.styleable.EditTextWithItemComponent_EDTWI_leftIcon)) {
                leftIcon?.visible()
                leftIcon?.setImageDrawable(array.getDrawable(R.styleable.EditTextWithItemComponent_EDTWI_leftIcon))
            } else leftIcon?.gone()
            // The description is only shown when the attribute is present. No method here can show
            // it later.
            if (array.hasValue(R.styleable.EditTextWithItemComponent_EDTWI_descText)) {
                descText?.visible()
                descText?.text = array.getString(R.styleable.EditTextWithItemComponent_EDTWI_descText)
            } else descText?.gone()
            // Must come after the last read from the array, since a recycled array can't be used
            // again.
            array.recycle()
        }
    }
}
