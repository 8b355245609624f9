/*
 * Implements an on/off switch as two prebuilt halves in one layout, a checked part and an
 * unchecked part, with exactly one visible at a time. setupView binds the parts, gives them
 * rounded backgrounds, applies the XML checked and enabled values, and installs a click handler on
 * the root that flips the state while enabled. setSwitchCheck is the only place that swaps the
 * halves and updates isChecked, and it notifies the registered listener only when asked to.
 * setSwitchEnable changes the root's opacity and the isEnable flag that taps check.
 */
package ir.bridavex.standardcomponent.view

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.utils.customDrawable
import ir.bridavex.standardcomponent.utils.dp
import ir.bridavex.standardcomponent.utils.gone
import ir.bridavex.standardcomponent.utils.visible

class SwitchComponent (
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    var parent : RelativeLayoutComponent? = null
    var selectedParent : RelativeLayoutComponent? = null
    var unselectedParent : RelativeLayoutComponent? = null
    var selectedAnchorView : View? = null
    var unselectedAnchorView : View? = null
    /**
     * Holds at most one callback, which each setItemCheckChangeListener call replaces.
     */
    var checkChangeListener : ((isChecked:Boolean) ->Unit)? = null
    /**
     * Reflects which half is visible and is kept in step only through setSwitchCheck.
     */
    var isChecked : Boolean = false
    var isEnable : Boolean = true

    init {
        setupView(context,attrs)
    }

    fun setItemCheckChangeListener(callback:(isChecked: Boolean) ->Unit){
        checkChangeListener = callback
    }

    /**
     * Visibility is switched before isChecked and the callback, so a listener sees the new state
     * already on screen. The callback runs only when one is registered and affectOnCallback is
     * true. Setting the same value again still re-applies visibility and notifies.
     */
    fun setSwitchCheck(selected: Boolean, affectOnCallback: Boolean =true){
        if (selected) {
            selectedParent?.visible()
            unselectedParent?.gone()
        } else {
            selectedParent?.gone()
            unselectedParent?.visible()
        }

        isChecked = selected

        if (checkChangeListener!=null && affectOnCallback)
            checkChangeListener?.let { it(selected)}
    }

    /**
     * For example, false sets the root to 35% opacity and isEnable to false, so taps no longer
     * flip the switch, and true restores full opacity.
     */
    fun setSwitchEnable(enable:Boolean){
        if (enable){
            parent?.alpha = 1F
        }else{
            parent?.alpha =0.35F
        }
        isEnable = enable
    }

    private fun setupView(context: Context, attrs: AttributeSet?) {
        val view = View.inflate(context, R.layout.component_switch, this)
        val typedArray : TypedArray =  context.obtainStyledAttributes(attrs, R.styleable.SwitchComponent)

        parent = view.findViewById(R.id.SWI_parent)
        selectedParent = view.findViewById(R.id.SWI_selectedParent)
        unselectedParent = view.findViewById(R.id.SWI_unselectedParent)
        selectedAnchorView = view.findViewById(R.id.SWI_selectedAnchorView)
        unselectedAnchorView = view.findViewById(R.id.SWI_unselectedAnchorView)


        // Every corner of every part below uses the same large dp(1000F) radius to round it into a
        // pill.
        selectedParent?.background= customDrawable(
            bgColor = ContextCompat.getColor(context, R.color.bg_primary_primary),
            topStart = dp(1000F),
            topEnd = dp(1000F),
            bottomEnd = dp(1000F),
            bottomStart =  dp(1000F)
        )

        selectedAnchorView?.background= customDrawable(
            bgColor = ContextCompat.getColor(context, R.color.white),
            topStart = dp(1000F),
            topEnd = dp(1000F),
            bottomEnd = dp(1000F),
            bottomStart =  dp(1000F)
        )

        // Only the unchecked track has a 2dp border, drawn in the same tertiary border color that
        // fills its knob.
        unselectedParent?.background= customDrawable(
            bgColor = ContextCompat.getColor(context, R.color.surface_secondary),
            topStart = dp(1000F),
            topEnd = dp(1000F),
            bottomEnd = dp(1000F),
            bottomStart =  dp(1000F),
            strokeEnable = true,
            strokeColor =  ContextCompat.getColor(context, R.color.border_tertiary),
            strokeWidth = dp(2F)
        )

        unselectedAnchorView?.background= customDrawable(
            bgColor = ContextCompat.getColor(context, R.color.border_tertiary),
            topStart = dp(1000F),
            topEnd = dp(1000F),
            bottomEnd = dp(1000F),
            bottomStart =  dp(1000F)
        )

        // The initial state comes from XML with affectOnCallback false, and no listener can be
        // registered yet during init anyway.
        setSwitchCheck(typedArray.getBoolean(R.styleable.SwitchComponent_SWI_isChecked,false),false)
        setSwitchEnable(typedArray.getBoolean(R.styleable.SwitchComponent_SWI_enable,true))

        // A tap on the root of an enabled switch flips isChecked and the visible half through
        // setSwitchCheck, and notifies the registered listener.
        parent?.setOnClickListener {
            if (isEnable) setSwitchCheck(!isChecked, affectOnCallback = true)
        }

        typedArray.recycle()
    }

}
