/*
 * Builds a footer from an inflated layout that holds a button, a divider and a guideline, and
 * configures it once from XML attributes during construction. The init block runs setupView, which
 * finds the children and sets the button title and divider visibility. It then positions the
 * guideline by the type attribute and recycles the attribute array. The public fields let callers
 * reach the children afterwards.
 */
package ir.bridavex.standardcomponent.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline

import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.utils.orDefault
import ir.bridavex.standardcomponent.utils.visibleOrGone

class FooterNavigatorComponent @JvmOverloads constructor(

    context: Context,
    attrs: AttributeSet? = null

) : FrameLayout(context, attrs) {

    var button: ButtonComponent? = null
    var divider: DividerComponent? = null
    var guideLine: Guideline? = null


    init {
        setupView(context, attrs)
    }

    private fun setupView(context: Context, attrs: AttributeSet? = null) {

        // View.inflate with this as root attaches the layout to this component and returns this,
        // so the lookups below search its own children.
        val view = inflate(context, R.layout.component_footer_navigator, this)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.FooterNavigatorComponent)

        divider = view.findViewById(R.id.FON_divider)
        button = view.findViewById(R.id.FON_button)
        guideLine = view.findViewById(R.id.FON_guide1)

        button?.setButtonTitle(
            typedArray.getString(R.styleable.FooterNavigatorComponent_FON_buttonTitle).orDefault()
        )

        divider?.visibleOrGone(
            typedArray.getBoolean(R.styleable.FooterNavigatorComponent_FON_showDivider, true)
        )

        // Type 0 places the guideline at 50% along its axis and type 1 at 100%. Any other value
        // leaves the position set in the layout. Assigning the params back is what makes the view
        // lay out again with the new percentage.
        when (typedArray.getInt(R.styleable.FooterNavigatorComponent_FON_type, 0)) {
            0 -> {
                val params = guideLine?.layoutParams as ConstraintLayout.LayoutParams
                params.guidePercent = 0.5f
                guideLine?.layoutParams = params
            }

            1 -> {
                val params = guideLine?.layoutParams as ConstraintLayout.LayoutParams
                params.guidePercent = 1f
                guideLine?.layoutParams = params
            }
        }

        // The array must not be read after recycle, so every attribute is read above this line.
        typedArray.recycle()

    }

}
