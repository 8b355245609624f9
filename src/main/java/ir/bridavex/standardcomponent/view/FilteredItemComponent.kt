/*
 * Wraps an EditTextWithItemComponent and an IconOnlyButtonComponent found in an inflated layout,
 * and forwards hint text and hint background type to the inner field. setupView reads the FII_
 * attributes once at construction and then recycles them.
 */
package ir.bridavex.standardcomponent.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.constants.BackgroundType
import ir.bridavex.standardcomponent.utils.orDefault

class FilteredItemComponent @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    var itemEditText: EditTextWithItemComponent? = null
    var leftIcon: IconOnlyButtonComponent? = null
    var backgroundType: BackgroundType = BackgroundType.SURFACE

    init {
        setupView(context, attrs)
    }

    /**
     * Stores the type and forwards it to itemEditText. The stored value is kept even when
     * itemEditText is null.
     */
    fun setupItemHintBackground(customBackgroundType: BackgroundType) {
        backgroundType = customBackgroundType
        itemEditText?.setEditTextHintBackgroundType(customBackgroundType)
    }

    fun setItemHint(hintText: String) {
        itemEditText?.setEditTextHint(hintText)
    }

    private fun setupView(context: Context, attrs: AttributeSet? = null) {
        val view = View.inflate(context, R.layout.component_filtered_item, this)
        val ta = context.obtainStyledAttributes(attrs, R.styleable.FilteredItemComponent)

        itemEditText = view.findViewById(R.id.FII_itemEditText)
        leftIcon = view.findViewById(R.id.FII_leftIcon)

        if (ta.hasValue(R.styleable.FilteredItemComponent_FII_hintText)) {
            itemEditText?.setEditTextHint(ta.getString(R.styleable.FilteredItemComponent_FII_hintText).orDefault())
        }
        // Always applied: a missing attribute gives ordinal 0, the first BackgroundType constant,
        // and an out-of-range value throws.
        setupItemHintBackground(
            BackgroundType.values()[ta.getInt(
                R.styleable.FilteredItemComponent_FII_backgroundType,
                0
            )]
        )

        ta.recycle()
    }
}
