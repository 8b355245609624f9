/*
 * Displays a single tintable icon inside a square container, with an optional badge and a loading
 * indicator that can stand in for the icon. setupView reads the attribute array before inflating,
 * then sizes the container, icon, loader and badge by the size type and tints the icon by the
 * color type. After construction, setIcon, setItemColorType and showItemLoading act on the same
 * child fields, and showLoading records the last loading state requested.
 */
package ir.bridavex.standardcomponent.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.utils.dp
import ir.bridavex.standardcomponent.utils.invisible
import ir.bridavex.standardcomponent.utils.visible
import ir.bridavex.standardcomponent.utils.visibleOrGone

class IconMenuComponent @JvmOverloads constructor(

    context: Context,
    attrs: AttributeSet? = null

) : FrameLayout(context, attrs) {

    var parent: RelativeLayoutComponent? = null
    var iconImage: AppCompatImageView? = null
    var badge: BadgeComponent? = null
    var loadingProgress: ProgressBarComponent? = null


    /**
     * Only showItemLoading writes this value, so it mirrors the last value passed there and starts
     * false.
     */
    var showLoading = false

    init {
        setupView(context, attrs)
    }

    private fun setupView(context: Context, attrs: AttributeSet? = null) {

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.IconMenuComponent)

        val view = inflate(context, R.layout.component_icon_menu, this)

        parent = view.findViewById(R.id.IM_Parent)
        iconImage = view.findViewById(R.id.IM_iconImg)
        badge = view.findViewById(R.id.IM_badgeComponent)
        loadingProgress = view.findViewById(R.id.IM_loadingProgress)

        badge?.visibleOrGone(
            typedArray.getBoolean(R.styleable.IconMenuComponent_IM_showBadge, false)
        )

        if (typedArray.hasValue(R.styleable.IconMenuComponent_IM_icon)) {
            iconImage?.setImageDrawable(typedArray.getDrawable(R.styleable.IconMenuComponent_IM_icon))
        }

        // Size type 0 gives a 56 by 56 container with a 24 by 24 icon and loader, so the icon
        // spans 24/56 of the side. Type 1 gives a 40 by 40 container with 16 by 16 ones. Any other
        // value keeps the sizes from the layout. Each params object is assigned back so the view
        // lays out again at the new size.
        when (typedArray.getInt(R.styleable.IconMenuComponent_IM_sizeType, 0)) {
            0 -> {
                val parentParams = parent?.layoutParams
                parentParams?.width = 56.dp()
                parentParams?.height = 56.dp()
                parent?.layoutParams = parentParams
                val iconParams = iconImage?.layoutParams
                iconParams?.width = 24.dp()
                iconParams?.height = 24.dp()
                iconImage?.layoutParams = iconParams
                val loadingParams = loadingProgress?.layoutParams
                loadingParams?.width = 24.dp()
                loadingParams?.height = 24.dp()
                loadingProgress?.layoutParams = loadingParams
                // Negative top and right margins pull the badge past the container's corner, by 2
                // here and by 3 in the smaller size.
                val badgeParams = badge?.layoutParams as ViewGroup.MarginLayoutParams
                badgeParams.topMargin = (-2).dp()
                badgeParams.rightMargin = (-2).dp()
                badge?.layoutParams = badgeParams
            }

            1 -> {
                val parentParams = parent?.layoutParams
                parentParams?.width = 40.dp()
                parentParams?.height = 40.dp()
                parent?.layoutParams = parentParams
                val iconParams = iconImage?.layoutParams
                iconParams?.width = 16.dp()
                iconParams?.height = 16.dp()
                iconImage?.layoutParams = iconParams
                val loadingParams = loadingProgress?.layoutParams
                loadingParams?.width = 16.dp()
                loadingParams?.height = 16.dp()
                loadingProgress?.layoutParams = loadingParams
                val badgeParams = badge?.layoutParams as ViewGroup.MarginLayoutParams
                badgeParams.topMargin = (-3).dp()
                badgeParams.rightMargin = (-3).dp()
                badge?.layoutParams = badgeParams
            }
        }

        // Only the values 0 and 1 apply a tint; any other value leaves the icon untinted.
        when (typedArray.getInt(R.styleable.IconMenuComponent_IM_colorType, 0)) {
            0 -> {
                setItemColorType(false)
            }

            1 -> {
                setItemColorType(true)
            }
        }

        typedArray.recycle()

    }

    fun setIcon(icon: Int) {
        iconImage?.setImageResource(icon)
    }

    fun setIcon(icon: Drawable) {
        iconImage?.setImageDrawable(icon)
    }

    /**
     * ImageView.setColorFilter with a plain color tints in SRC_ATOP mode on the view itself, so
     * the tint stays when setIcon later swaps the drawable.
     */
    fun setItemColorType(dangerMode: Boolean = false) {
        if (dangerMode) {
            iconImage?.setColorFilter(ContextCompat.getColor(context, R.color.icon_danger))
        } else {
            iconImage?.setColorFilter(ContextCompat.getColor(context, R.color.icon_primary))
        }
    }

    /**
     * The icon and the loader swap visibility, and the hidden one is made invisible rather than
     * gone.
     */
    fun showItemLoading(show: Boolean) {
        showLoading = show
        if (show) {
            iconImage?.invisible()
            loadingProgress?.visible()
        } else {
            iconImage?.visible()
            loadingProgress?.invisible()
        }
    }

}
