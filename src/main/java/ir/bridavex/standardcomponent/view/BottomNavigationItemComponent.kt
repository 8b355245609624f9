/*
 * A bottom-navigation item view that inflates its own layout, looks up its child views once, and
 * then applies title, icon, badge and selection values from XML attributes or from the public
 * setters. Selection is shown only through colors: the icon's color filter and the title's text
 * color switch between the primary and tertiary color resources. Every setter goes through a
 * nullable child reference, so it quietly does nothing if the layout lacks that id.
 */
package ir.bridavex.standardcomponent.view

import android.content.Context
import android.graphics.drawable.Drawable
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

class BottomNavigationItemComponent:FrameLayout
{
    // The child-view references are null until setupView fills them from the inflated layout.
    var badgeView: BadgeComponent? = null

    var parent: RelativeLayoutComponent? = null

    var detailParent: RelativeLayoutComponent? = null

    var titleText: TextView? = null

    var mainIcon: AppCompatImageView? = null

    var mainIconParent: ConstraintLayoutComponent? = null

    // Holds the last value passed to setItemSelected, including the one applied from the
    // BNI_selected attribute during construction.
    var itemBnSelected: Boolean = false

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)
    {
        // Runs during construction, so XML attributes are applied before the view is attached.
        setupView(context, attrs)
    }

    fun showItemBadge(showBadge: Boolean)
    {
        if (showBadge) badgeView?.visible() else badgeView?.gone()
    }

    fun setItemSelected(isSelected: Boolean)
    {
        itemBnSelected = isSelected
        if (isSelected)
        {
            // The color filter tints the whole icon with one color, so multicolor drawables appear
            // as a single color in both states.
            mainIcon?.setColorFilter(ContextCompat.getColor(context,R.color.icon_primary))
            titleText?.setTextColor(ContextCompat.getColor(context,R.color.text_primary))
        }
        else
        {
            mainIcon?.setColorFilter(ContextCompat.getColor(context,R.color.icon_tertiary))
            titleText?.setTextColor(ContextCompat.getColor(context,R.color.text_tertiary))
        }
    }

    fun setItemTitle(titleStr: String)
    {
        titleText?.text = titleStr
    }

    // Takes a drawable resource id, while the overload below takes a ready Drawable.
    fun setItemIcon(icon: Int)
    {
        mainIcon?.setImageResource(icon)
    }

    fun setItemIcon(icon: Drawable)
    {
        mainIcon?.setImageDrawable(icon)
    }

    private fun setupView(context: Context, attrs: AttributeSet? = null)
    {
        val view = inflate(context, R.layout.component_bottom_navigation_item, this)
        // This typed array must be recycled when setup ends.
        val styleAttrs = context.obtainStyledAttributes(attrs, R.styleable.BottomNavigationItemComponent)

        parent = view.findViewById(R.id.BNI_parent)
        detailParent = view.findViewById(R.id.BNI_detailParent)
        mainIcon = view.findViewById(R.id.BNI_mainIcon)
        mainIconParent = view.findViewById(R.id.BNI_mainIconParent)
        titleText = view.findViewById(R.id.BNI_titleText)
        badgeView = view.findViewById(R.id.BNI_badgeView)

        // Gives the icon container a background from customDrawable with 12dp on each corner and
        // the ripple_primary color.
        mainIconParent?.background = customDrawable(0, topEnd = dp(12f),topStart = dp(12f),bottomEnd = dp(12f),bottomStart = dp(12f), rippleColor = ContextCompat.getColor(context, R.color.ripple_primary))

        // The title and icon change only when their attributes are present, so the layout's own
        // defaults stay otherwise.
        if (styleAttrs.hasValue(R.styleable.BottomNavigationItemComponent_BNI_titleText)) titleText?.text = styleAttrs.getString(R.styleable.BottomNavigationItemComponent_BNI_titleText).orDefault()
        if (styleAttrs.hasValue(R.styleable.BottomNavigationItemComponent_BNI_itemIcon)) mainIcon?.setImageDrawable(styleAttrs.getDrawable(R.styleable.BottomNavigationItemComponent_BNI_itemIcon))
        // Both default to false, so an item with no attributes starts with no badge and with the
        // tertiary colors.
        showItemBadge(styleAttrs.getBoolean(R.styleable.BottomNavigationItemComponent_BNI_showBadge, false))
        setItemSelected(styleAttrs.getBoolean(R.styleable.BottomNavigationItemComponent_BNI_selected, false))

        styleAttrs.recycle()
    }
}
