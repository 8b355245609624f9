/*
 * A bordered card with a titled header over a LinearLayoutComponent and an empty-state text, which
 * it shows one at a time. setupView runs once from init, inflates the layout, caches the child
 * views and applies the optional title attribute. Unlike the list-based container, it has no
 * loading state and keeps no record of the empty state.
 */
package ir.bridavex.standardcomponent.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.utils.customDrawable
import ir.bridavex.standardcomponent.utils.dp
import ir.bridavex.standardcomponent.utils.invisible
import ir.bridavex.standardcomponent.utils.orDefault
import ir.bridavex.standardcomponent.utils.visible

class ItemContainerWithLinearLayoutComponent@JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    var parent: ConstraintLayoutComponent? = null
    var topParent: ConstraintLayoutComponent? = null
    var topParentTitle: TextView? = null
    var topParentLeftIcon: AppCompatImageView? = null
    var linearLayout: LinearLayoutComponent? = null
    var emptyText: TextView? = null

    init {
        setupView(context, attrs)
    }

    fun setItemTitle(titleStr: String) {
        topParentTitle?.text = titleStr
    }

    /**
     * Visibility is toggled and nothing else; no flag is kept, so nothing can restore this state
     * later.
     */
    fun showEmptyState(show: Boolean) {
        if (show) {
            linearLayout?.invisible()
            emptyText?.visible()
        } else {
            linearLayout?.visible()
            emptyText?.invisible()
        }
    }

    private fun setupView(context: Context, attrs: AttributeSet? = null) {
        val rootView = inflate(context, R.layout.component_item_with_linear_layout_container, this)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ItemContainerWithLinearLayoutComponent)
        parent = rootView.findViewById(R.id.ICWLL_parent)
        topParent = rootView.findViewById(R.id.ICWLL_topParent)
        topParentTitle = rootView.findViewById(R.id.ICWLL_topParentTitle)
        topParentLeftIcon = rootView.findViewById(R.id.ICWLL_topParentLeftIcon)
        linearLayout = rootView.findViewById(R.id.ICWLL_linearLayout)
        emptyText = rootView.findViewById(R.id.ICWLL_emptyText)
        // Derive the list id from this view's id
        try {
            // The content id is offset by the host's id so that containers with different ids get
            // different child ids. On an exception the inflated id stays.
            linearLayout?.id = linearLayout?.id.orDefault() + this.id
        } catch (ignored: Exception) {}
        // Rounded 8dp corners on all four sides, a 1dp border_secondary stroke and a
        // ripple_primary ripple give the card its outlined, pressable look.
        parent?.background = customDrawable(
            0,
            rippleColor = ContextCompat.getColor(context, R.color.ripple_primary),
            topStart = 8f.dp(),
            topEnd = 8f.dp(),
            bottomStart = 8f.dp(),
            bottomEnd = 8f.dp(),
            strokeEnable = true,
            strokeColor = ContextCompat.getColor(context, R.color.border_secondary),
            strokeWidth = 1f.dp(),
        )
        // If the attribute is absent, the header keeps the title from the layout.
        if (typedArray.hasValue(R.styleable.ItemContainerWithLinearLayoutComponent_ICWLL_title)) {
            val titleStr = typedArray.getString(R.styleable.ItemContainerWithLinearLayoutComponent_ICWLL_title).orDefault()
            setItemTitle(titleStr)
        }
        // This recycles the typed array after all attributes have been read.
        typedArray.recycle()
    }
}
