/*
 * Builds a selectable avatar tile. It inflates a layout holding a rounded image inside a bordered
 * container, reads the background type from XML attributes, and starts unselected. Callers toggle
 * selection with itemSelected, which swaps the container's border drawable. The unselected border
 * color depends on backgroundType, so that field must be set before the first itemSelected call.
 */
package ir.bridavex.standardcomponent.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.CornerFamily
import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.constants.BackgroundType
import ir.bridavex.standardcomponent.utils.customDrawable
import ir.bridavex.standardcomponent.utils.dp

class AvatarSelectorComponent @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    var avatarImage: ShapeableImageView? = null

    /** Layout that draws the selection border */
    var parent: RelativeLayoutComponent? = null
    var avatarSelected: Boolean = false
    var backgroundType: BackgroundType = BackgroundType.CARD

    private fun setupView(context: Context, attrs: AttributeSet?) {
        val view = inflate(context, R.layout.component_avatar_selector, this)
        context.obtainStyledAttributes(attrs, R.styleable.AvatarSelectorComponent).apply {
            this@AvatarSelectorComponent.parent = view.findViewById(R.id.AVS_parent)
            this@AvatarSelectorComponent.avatarImage = view.findViewById(R.id.AVS_avatarImage)

            // All four image corners are rounded by 12dp.
            this@AvatarSelectorComponent.avatarImage?.shapeAppearanceModel =
                this@AvatarSelectorComponent.avatarImage?.shapeAppearanceModel
                    ?.toBuilder()
                    ?.setTopLeftCorner(CornerFamily.ROUNDED, dp(12f))
                    ?.setTopRightCorner(CornerFamily.ROUNDED, dp(12f))
                    ?.setBottomLeftCorner(CornerFamily.ROUNDED, dp(12f))
                    ?.setBottomRightCorner(CornerFamily.ROUNDED, dp(12f))
                    ?.build()!!

            // The attribute's integer is used as an ordinal into entries. The default 0 maps to
            // the first declared entry, and a value past the last entry throws.
            backgroundType = BackgroundType.entries[getInt(
                R.styleable.AvatarSelectorComponent_AVS_backgroundType,
                0
            )]

            itemSelected(false)

            recycle()
        }
    }

    /**
     * Both states draw a transparent fill with a 2dp stroke and 15dp corners. Selected uses the
     * success border color; unselected uses the surface or card color picked from backgroundType.
     */
    fun itemSelected(selected: Boolean) {
        this.avatarSelected = selected
        if (selected) {
            this.parent?.background = customDrawable(
                bgColor = 0,
                strokeEnable = true,
                strokeColor = ContextCompat.getColor(context, R.color.border_success),
                strokeWidth = dp(2f),
                bottomStart = dp(15f),
                topStart = dp(15f),
                topEnd = dp(15f),
                bottomEnd = dp(15f),
            )
        } else {
            this.parent?.background = customDrawable(
                bgColor = 0,
                strokeEnable = true,
                strokeColor = when (backgroundType) {
                    BackgroundType.SURFACE -> ContextCompat.getColor(context, R.color.surface_primary)
                    BackgroundType.CARD -> ContextCompat.getColor(context, R.color.card_primary)
                },
                strokeWidth = dp(2f),
                bottomStart = dp(15f),
                topStart = dp(15f),
                topEnd = dp(15f),
                bottomEnd = dp(15f),
            )
        }
    }

    /**
     * Kotlin runs property initializers and init blocks in textual order, so this block runs after
     * the initializers above. If it were placed earlier, those initializers would overwrite values
     * that setupView assigns, such as backgroundType.
     */
    init {
        setupView(context, attrs)
    }
}
