/*
 * Builds a tag chip with an optional left icon, a title and an image loaded through an
 * AvatarComponent. It is configured from XML attributes at construction and later through three
 * setters. setupView runs from init: it inflates the layout, binds the children, gives the inner
 * parent a rounded background with ripple, shrinks the avatar's placeholder icon, and then applies
 * the attributes. Each setter changes only its own child view. Every child is reached through a
 * safe call, so a child missing from the layout is skipped.
 */
package ir.bridavex.standardcomponent.view

import android.annotation.SuppressLint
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

class TagWithImageComponent @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    var parent: LinearLayoutComponent? = null
    var leftIcon: AppCompatImageView? = null
    var titleText: TextView? = null
    var avatar: AvatarComponent? = null

    init {
        setupView(context, attrs)
    }

    /**
     * Visibility is applied before the image, so the resource is set even when the icon is hidden;
     * a false showIcon uses gone, which frees the icon's space.
     */
    fun setTagLeftIcon(icon: Int, showIcon: Boolean = true) {
        leftIcon?.visibleOrGone(showIcon)
        leftIcon?.setImageResource(icon)
    }

    fun setTagTitle(title: String) {
        titleText?.text = title
    }

    /**
     * Loading is left to AvatarComponent.loadItemImage; the URL is passed through unchanged.
     */
    fun setTagImage(imageUrl: String) {
        avatar?.loadItemImage(imageUrl)
    }

    @SuppressLint("WrongConstant")
    private fun setupView(
        context: Context,
        attrs: AttributeSet? = null
    ) {

        val component = inflate(context, R.layout.component_tag_with_image, this)
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.TagWithImageComponent)

        parent = component.findViewById(R.id.TAGWI_parent)
        leftIcon = component.findViewById(R.id.TAGWI_leftIcon)
        titleText = component.findViewById(R.id.TAGWI_titleText)
        avatar = component.findViewById(R.id.TAGWI_avatar)

        // The background, with the same dp(8f) on all four corners and a ripple color, goes on the
        // inner parent rather than on this FrameLayout.
        parent?.background = customDrawable(
            bgColor = ContextCompat.getColor(context, R.color.card_secondary),
            bottomEnd = dp(8f),
            bottomStart = dp(8f),
            topStart = dp(8f),
            topEnd = dp(8f),
            rippleColor = ContextCompat.getColor(context, R.color.ripple_primary)
        )

        // The placeholder's layout params are read, edited and assigned back, which is what makes
        // the view take the new 12dp width and height.
        val params = avatar?.placeholderIcon?.layoutParams
        params?.width = dp(12)
        params?.height = dp(12)
        avatar?.placeholderIcon?.layoutParams = params

        // The title is set only when the attribute is present; otherwise the text from the layout
        // stays.
        if (attributes.hasValue(R.styleable.TagWithImageComponent_TAGWI_titleText)) {
            titleText?.text = orDefault(attributes.getString(R.styleable.TagWithImageComponent_TAGWI_titleText))
        }

        if (attributes.hasValue(R.styleable.TagWithImageComponent_TAGWI_imageUrl)) {
            avatar?.loadItemImage(orDefault(attributes.getString(R.styleable.TagWithImageComponent_TAGWI_imageUrl)))
        }

        // Whether the attribute is present decides the icon: it shows with the given drawable, or
        // else it is gone. This differs from setTagLeftIcon, whose showIcon defaults to true.
        if (attributes.hasValue(R.styleable.TagWithImageComponent_TAGWI_leftIcon)) {
            leftIcon?.visible()
            leftIcon?.setImageDrawable(attributes.getDrawable(R.styleable.TagWithImageComponent_TAGWI_leftIcon))
        } else {
            leftIcon?.gone()
        }

        // Recycled only after the last attribute read above.
        attributes.recycle()

    }

}
