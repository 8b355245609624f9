/*
 * Builds a header row with an avatar, a title, a tag and a left icon, all inflated from one layout
 * and set up from XML attributes at construction. setupView binds the child views into nullable
 * fields, paints the root with a surface color and a ripple, and applies the XML defaults. The
 * public setup methods then change single parts at runtime. Each one leaves the content untouched
 * when given null and sets visibility separately through visibleOrGone.
 */
package ir.bridavex.standardcomponent.view

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.utils.customDrawable
import ir.bridavex.standardcomponent.utils.visibleOrGone

class StickyHeaderComponent  (
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    var parent: ConstraintLayoutComponent? = null
    var avatarComponent: AvatarComponent? = null
    var leftIcon: AppCompatImageView? = null
    var leftTag: TagComponent? = null
    var titleText: TextView? = null

    init {
        setupView(context,attrs)
    }

    /**
     * The placeholder is set before the URL is loaded, so it stays in place when no URL is passed.
     * Because show defaults to true, a call with no arguments only makes the avatar visible.
     */
    fun setupItemAvatar(imageUrl: String? = null, placeHolderIcon: Int? = null, show:Boolean = true ){
        placeHolderIcon?.let { avatarComponent?.placeholderIcon?.setImageResource(it) }
        imageUrl?.let { avatarComponent?.loadItemImage(it) }
        avatarComponent?.visibleOrGone(show)
    }

    fun setupItemTitle(titleStr: String){
        titleText?.text = titleStr
    }

    /**
     * A null title keeps the current text, and the tag's visibility is applied in every case.
     */
    fun setupItemTag(tagTitle: String? = null, show:Boolean = true){
        tagTitle?.let { leftTag?.setTagTitle(it) }
        leftTag?.visibleOrGone(show)
    }

    fun setupLeftIcon(icon: Int? = null, show:Boolean = true){
        icon?.let { leftIcon?.setImageResource(it) }
        leftIcon?.visibleOrGone(show)
    }

    private fun setupView(context: Context, attrs: AttributeSet?) {
        // The layout is inflated first because the findViewById calls below need its children.
        val view = View.inflate(context, R.layout.component_sticky_header, this)
        val typedArray : TypedArray =  context.obtainStyledAttributes(attrs, R.styleable.StickyHeaderComponent)

        parent = view.findViewById(R.id.STH_parent)
        avatarComponent = view.findViewById(R.id.STH_avatarComponent)
        leftIcon = view.findViewById(R.id.STH_leftIcon)
        leftTag = view.findViewById(R.id.STH_leftTag)
        titleText = view.findViewById(R.id.STH_titleText)

        // All four radii are zero, giving a square colored background with ripple feedback.
        parent?.background = customDrawable(
            bgColor = ContextCompat.getColor(context, R.color.surface_secondary),
            topStart = 0F,
            topEnd = 0F,
            bottomEnd = 0F,
            bottomStart =  0F,
            rippleColor = ContextCompat.getColor(context, R.color.ripple_primary)
        )

        // These hasValue checks keep the layout's own placeholder and title when an attribute is
        // missing.
        if (typedArray.hasValue(R.styleable.StickyHeaderComponent_STH_avatarPlaceHolderIcon))
            avatarComponent?.placeholderIcon?.setImageDrawable(typedArray.getDrawable(R.styleable.StickyHeaderComponent_STH_avatarPlaceHolderIcon))

        if (typedArray.hasValue(R.styleable.StickyHeaderComponent_STH_titleText))
            titleText?.text = typedArray.getString(R.styleable.StickyHeaderComponent_STH_titleText)



        // Defaults: the avatar and the tag are visible, and the left icon is hidden.
        avatarComponent?.visibleOrGone(typedArray.getBoolean(R.styleable.StickyHeaderComponent_STH_showAvatar ,true))
        setupItemTag(show = typedArray.getBoolean(R.styleable.StickyHeaderComponent_STH_showTag ,true))
        // The chevron drawable is always assigned here, so a later setupLeftIcon call with no icon
        // still shows the chevron.
        setupLeftIcon(icon = R.drawable.chevrondown_16,show =typedArray.getBoolean(R.styleable.StickyHeaderComponent_STH_showLeftIcon ,false))


        typedArray.recycle()
    }

}
