/*
 * A compound "add new item" row, made of an inflated layout holding a clickable container, an
 * optional icon and a title. Construction reads the title and icon from XML attributes and gives
 * the container a styled background from customDrawable. The public setters later update the same
 * child views.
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
import ir.bridavex.standardcomponent.utils.gone
import ir.bridavex.standardcomponent.utils.orDefault
import ir.bridavex.standardcomponent.utils.visible
import ir.bridavex.standardcomponent.utils.visibleOrGone

class AddNewItemComponent @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /**
     * The view properties are declared before the init block, so their null initializers run first
     * and setupView can then assign them without being overwritten.
     */
    var parent: LinearLayoutComponent? = null
    var iconImage: AppCompatImageView? = null
    var titleText: TextView? = null

    fun setOnClickCallback(callback: () -> Unit) {
        // The listener goes on the inner container, so taps on this FrameLayout outside that
        // container do not trigger the callback.
        this.parent?.setOnClickListener { callback() }
    }

    fun setItemTitle(title: String?) {
        // A null title leaves the current text unchanged.
        if (title != null)
            titleText?.text = title
    }

    fun setItemIcon(icon: Int?, showIcon: Boolean) {
        // Visibility is applied even when icon is null, so the icon can be shown or hidden without
        // replacing its image.
        iconImage?.visibleOrGone(showIcon)
        if (icon != null)
            iconImage?.setImageResource(icon)
    }

    init {
        setupView(context, attrs)
    }

    private fun setupView(context: Context, attrs: AttributeSet? = null) {
        val v = inflate(context, R.layout.component_add_new_item, this)
        val attr = context.obtainStyledAttributes(attrs, R.styleable.AddNewItemComponent)

        // The inflated layout is attached to this view, so these lookups search this view's own
        // hierarchy.
        parent = v.findViewById(R.id.ANI_parent)
        iconImage = v.findViewById(R.id.ANI_iconImage)
        titleText = v.findViewById(R.id.ANI_titleText)

        // The background is built with customDrawable, using the border_secondary colour and the
        // ripple_primary colour.
        parent?.background = customDrawable(
            0,
            dp(8f),
            dp(8f),
            dp(8f),
            dp(8f),
            true,
            ContextCompat.getColor(context, R.color.border_secondary),
            dp(1f),
            dp(5f),
            dp(5f),
            ContextCompat.getColor(context, R.color.ripple_primary)
        )
        // Without the attribute, the title keeps whatever text the layout defines.
        if (attr.hasValue(R.styleable.AddNewItemComponent_ANI_titleText))
            titleText?.text = attr.getString(R.styleable.AddNewItemComponent_ANI_titleText).orDefault()

        // The icon is shown only when the XML supplies one; otherwise it is removed from layout.
        if (attr.hasValue(R.styleable.AddNewItemComponent_ANI_icon)) {
            iconImage?.visible()
            iconImage?.setImageDrawable(attr.getDrawable(R.styleable.AddNewItemComponent_ANI_icon))
        } else
            iconImage?.gone()

        // The TypedArray must be recycled after all reads, and no attribute is read after this
        // call.
        attr.recycle()
    }
}
