/*
 * A card that shows a titled header above a RecyclerViewComponent list and swaps that list for an
 * empty-state text or a loading spinner. setupView runs once from init: it inflates the layout,
 * caches each child view in the public fields and applies the optional title attribute. isEmpty
 * keeps the last empty-state choice, so ending the loading state restores whichever view was
 * showing before. Once setItemOnClickListener has been called, a tap on the list is relayed to the
 * parent, so the whole card runs one callback.
 */
package ir.bridavex.standardcomponent.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.utils.customDrawable
import ir.bridavex.standardcomponent.utils.invisible
import ir.bridavex.standardcomponent.utils.orDefault
import ir.bridavex.standardcomponent.utils.visible

class ItemContainerWithItemComponent@JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    var parent: ConstraintLayoutComponent? = null
    var topParent: ConstraintLayoutComponent? = null
    var topParentTitle: TextView? = null
    var topParentLeftIcon: AppCompatImageView? = null
    var recyclerView: RecyclerViewComponent? = null
    var emptyText: TextView? = null
    var loadingProgressBar: ProgressBarComponent? = null
    var divider: DividerComponent? = null

    /**
     * Written only by showEmptyState and read by showItemLoading(false); it starts false, so the
     * list comes back if no empty state was ever set.
     */
    var isEmpty = false

    init {
        setupView(context, attrs)
    }

    fun setItemTitle(titleStr: String) {
        topParentTitle?.text = titleStr
    }

    /**
     * The choice is stored before the views are toggled so that a later loading cycle can put this
     * same state back.
     */
    fun showEmptyState(show: Boolean) {
        isEmpty = show
        if (show) {
            recyclerView?.invisible()
            emptyText?.visible()
        } else {
            recyclerView?.visible()
            emptyText?.invisible()
        }
    }

    /**
     * A null callback returns without touching listeners, so it does not remove ones set earlier.
     * The list's click listener relays to parent.performClick, which runs the same callback.
     */
    fun setItemOnClickListener(callback: (() -> Unit)? = null) {
        callback?.also { onClick ->
            parent?.setOnClickListener {
                onClick()
            }
            recyclerView?.setOnClickListener {
                parent?.performClick()
            }
        }
    }

    /**
     * Both content views are hidden while loading. Ending goes through showEmptyState(isEmpty):
     * for example, showEmptyState(true), then showItemLoading(true), then showItemLoading(false)
     * brings back the empty text, not the list.
     */
    fun showItemLoading(loading: Boolean) {
        if(loading) {
            recyclerView?.invisible()
            emptyText?.invisible()
            loadingProgressBar?.visible()
        } else {
            showEmptyState(isEmpty)
            loadingProgressBar?.invisible()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupView(context: Context, attrs: AttributeSet? = null) {
        // The layout is attached to this frame, so the lookups below find its children.
        val rootView = inflate(context, R.layout.component_item_with_item_container, this)
        // The typed array is read throughout this method and recycled at its end.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ItemContainerWithItemComponent)
        parent = rootView.findViewById(R.id.ICWI_parent)
        topParent = rootView.findViewById(R.id.ICWI_topParent)
        topParentTitle = rootView.findViewById(R.id.ICWI_topParentTitle)
        topParentLeftIcon = rootView.findViewById(R.id.ICWI_topParentLeftIcon)
        recyclerView = rootView.findViewById(R.id.ICWI_recyclerView)
        emptyText = rootView.findViewById(R.id.ICWI_emptyText)
        loadingProgressBar = rootView.findViewById(R.id.ICWI_loadingProgressBar)
        divider = rootView.findViewById(R.id.ICWI_divider)
        // Derive the list id from this view's id
        try {
            // The host's own id is added, so containers whose ids differ give their lists
            // different ids. Any exception leaves the inflated id unchanged.
            recyclerView?.id = recyclerView?.id.orDefault() + this.id
        } catch (ignored: Exception) {}
        // A touch-up on the list is forwarded as a click
        recyclerView?.setOnTouchListener { view, event ->
            // A lift that ends a drag or stops a fling is no tap.
            if(event.action == MotionEvent.ACTION_UP && recyclerView?.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                // This fires the list's click listener, which does something only after
                // setItemOnClickListener has installed the relay.
                view.performClick()
            }
            // Every action returns false, so the list still handles them, such as scrolling.
            false
        }
        // The parent gets a background with a ripple_primary ripple, so presses on the card show
        // feedback.
        parent?.background = customDrawable(0, 0f, 0f, 0f, 0f, rippleColor = ContextCompat.getColor(context, R.color.ripple_primary))
        // Without this attribute, the title keeps whatever text the layout gives it.
        if (typedArray.hasValue(R.styleable.ItemContainerWithItemComponent_ICWI_title)) {
            val titleStr = typedArray.getString(R.styleable.ItemContainerWithItemComponent_ICWI_title).orDefault()
            setItemTitle(titleStr)
        }
        // This has to come after the last attribute read.
        typedArray.recycle()
    }
}
