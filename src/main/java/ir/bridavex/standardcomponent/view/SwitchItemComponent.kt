/*
 * A settings row that inflates a title and switch layout into itself, takes the checked state and
 * title from XML attributes, and flips the switch whenever the rounded container is tapped. Setup
 * runs once from the constructor, so the view fields are filled only after inflation.
 */
package ir.bridavex.standardcomponent.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.utils.customDrawable
import ir.bridavex.standardcomponent.utils.dp
import ir.bridavex.standardcomponent.utils.orDefault

class SwitchItemComponent : FrameLayout {

    var parent: RelativeLayoutComponent? = null
    var switchItem: SwitchComponent? = null
    var titleText: TextView? = null

    fun setItemTitle(titleStr: String) {
        titleText?.text = titleStr
    }

    @JvmOverloads
    constructor(context: Context, attr: AttributeSet? = null) : super(context, attr) {
        setupView(context, attr)
    }

    private fun setupView(context: Context, attr: AttributeSet? = null) {
        val rootView = View.inflate(
            context,
            R.layout.component_switch_item,
            this
        )
        val styled =
            context.obtainStyledAttributes(attr, R.styleable.SwitchItemComponent)

        parent = rootView.findViewById(R.id.SWIT_parent)
        switchItem = rootView.findViewById(R.id.SWIT_switchItem)
        titleText = rootView.findViewById(R.id.SWIT_titleText)
        // Offset the inner switch id by this view's id so each instance gets its own switch id
        try {
            // If this throws, the exception is ignored and the inflated id stays as it was.
            switchItem?.id = (switchItem?.id?.plus(id)).orDefault()
        } catch (e: Exception) {
        }
        // The same 16dp radius on all four corners gives an evenly rounded, stroked card.
        parent?.background = customDrawable(
            ContextCompat.getColor(context, R.color.surface_secondary),
            topStart = 16f.dp(),
            topEnd = 16f.dp(),
            bottomEnd = 16f.dp(),
            bottomStart = 16f.dp(),
            strokeColor = ContextCompat.getColor(context, R.color.ripple_primary)
        )
        // When the attribute is absent, the switch starts unchecked.
        switchItem?.setSwitchCheck(
            styled.getBoolean(
                R.styleable.SwitchItemComponent_SWIT_isChecked,
                false
            )
        )
        // Without the attribute, the layout's own title stays; setItemTitle can replace it later.
        if (styled.hasValue(R.styleable.SwitchItemComponent_SWIT_titleText)) {
            titleText?.text = styled.getString(R.styleable.SwitchItemComponent_SWIT_titleText)
        }
        parent?.setOnClickListener {
            // Each tap on an enabled switch inverts its current state, so repeated taps alternate
            // it.
            if (switchItem?.isEnable.orDefault()) switchItem?.setSwitchCheck(!switchItem?.isChecked.orDefault())
        }
        // Recycled only after every attribute read, since the TypedArray must not be used
        // afterwards.
        styled.recycle()
    }

}
