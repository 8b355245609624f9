/*
 * Builds a square avatar view from an inflated layout: a bordered parent box that holds a shaped
 * image, a placeholder icon and a separate stroke overlay. Construction inflates the layout, looks
 * up the child views, reads size, shape, placeholder colour, icon and image URL from XML
 * attributes, and then applies the geometry. The size and shape live in avatarSizeType and
 * avatarType, and setupBackground, showStrokeView and loadItemImage all read them. Each setter
 * re-runs setupBackground, but the stroke and the image are redone only when their own methods are
 * called again. Every size maps to a fixed box side, an icon side and a pair of corner radii.
 */
package ir.bridavex.standardcomponent.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.CornerFamily
import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.constants.AvatarSizeType
import ir.bridavex.standardcomponent.constants.AvatarType
import ir.bridavex.standardcomponent.constants.BackgroundType
import ir.bridavex.standardcomponent.utils.customDrawable
import ir.bridavex.standardcomponent.utils.dp
import ir.bridavex.standardcomponent.utils.gone
import ir.bridavex.standardcomponent.utils.loadImage
import ir.bridavex.standardcomponent.utils.orDefault
import ir.bridavex.standardcomponent.utils.visible

class AvatarComponent : FrameLayout {
    /**
     * Passes null attributes, so setupView uses each attribute's default: index 0 for size and
     * type, colour 0, and no icon or image.
     */
    constructor(context: Context) : this(context, null)

    /**
     * Kotlin runs the property initializers below after super and before this body. setupView's
     * assignments therefore stick, and the REGULAR and ROUNDED defaults are always replaced by the
     * values read from attributes.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupView(context, attrs)
    }

    /**
     * These child views are filled in by setupView. They are nullable because findViewById returns
     * null when an id is missing. Almost every use goes through ?., so a missing child is simply
     * skipped.
     */
    var avatarImageParent: RelativeLayoutComponent? = null
    var avatarImage: ShapeableImageView? = null
    var placeholderIcon: AppCompatImageView? = null
    var strokeView: View? = null
    var avatarSizeType: AvatarSizeType = AvatarSizeType.REGULAR
    var avatarType: AvatarType = AvatarType.ROUNDED
    /**
     * The fill colour for the parent box, which setupBackground passes to customDrawable. It stays
     * 0 unless the attribute or setPlaceHolderBackgroundColor sets it.
     */
    var placeHolderBgColor: Int = 0

    /**
     * Reapplies the box geometry and radii immediately. A visible stroke keeps its old radii until
     * showStrokeView is called again.
     */
    fun setCustomAvatarType(type: AvatarType) {
        avatarType = type
        setupBackground()
    }

    /**
     * Takes effect through setupBackground, which rebuilds the parent's background with this
     * colour and also reapplies the size and radii.
     */
    fun setPlaceHolderBackgroundColor(bgColor: Int) {
        placeHolderBgColor = bgColor
        setupBackground()
    }

    /**
     * Changes the box and icon size, but an image already loaded keeps the dimensions it was
     * requested at. Call loadItemImage afterwards to request the matching size.
     */
    fun setAvatarSize(type: AvatarSizeType) {
        avatarSizeType = type
        setupBackground()
    }

    /**
     * Applies the current size and type. It picks a corner radius, sizes the parent box and the
     * placeholder icon, shapes the image corners, and rebuilds the bordered parent background with
     * the same radius so the image and border line up. Non-ROUNDED radii are always half the box
     * side, which makes a circle; ROUNDED uses a fixed dp(12F) or dp(16F).
     */
    private fun setupBackground() {
        when (avatarSizeType) {
            AvatarSizeType.X_SMALL -> {
                // Both branches give dp(12F), which is half of the dp(24) box, so an X_SMALL
                // avatar is circular whatever avatarType is.
                val radius = when (avatarType) {
                    AvatarType.ROUNDED -> {
                        dp(12F)
                    }

                    else -> {
                        dp(12F)
                    }
                }
                // The params object is changed and then assigned back, because setting
                // layoutParams is what makes the view request a new layout. The ?. chain skips all
                // of this when the parent or its params are null.
                val layoutParamsParent = avatarImageParent?.layoutParams
                layoutParamsParent?.width = dp(24)
                layoutParamsParent?.height = dp(24)
                avatarImageParent?.layoutParams = layoutParamsParent
                val layoutParams = placeholderIcon?.layoutParams
                layoutParams?.width = dp(16)
                layoutParams?.height = dp(16)
                placeholderIcon?.layoutParams = layoutParams

                // All four corners get the same ROUNDED radius.
                avatarImage?.shapeAppearanceModel = avatarImage?.shapeAppearanceModel
                    ?.toBuilder()
                    ?.setTopLeftCorner(CornerFamily.ROUNDED, radius)
                    ?.setTopRightCorner(CornerFamily.ROUNDED, radius)
                    ?.setBottomLeftCorner(CornerFamily.ROUNDED, radius)
                    ?.setBottomRightCorner(CornerFamily.ROUNDED, radius)
                    ?.build()!!
                // The border uses border_secondary at dp(1F) and shares the image's radius, so the
                // outline follows the image corners.
                avatarImageParent?.background = customDrawable(
                    bgColor = placeHolderBgColor,
                    topStart = radius,
                    topEnd = radius,
                    bottomStart = radius,
                    bottomEnd = radius,
                    strokeEnable = true,
                    strokeColor = ContextCompat.getColor(context, R.color.border_secondary),
                    strokeWidth = dp(1F)
                )
            }

            AvatarSizeType.SMALL -> {
                // Worked example: SMALL with a non-ROUNDED type gives dp(16F), half of the dp(32)
                // box, which is a circle. ROUNDED keeps dp(12F) corners on the same box.
                val radius = when (avatarType) {
                    AvatarType.ROUNDED -> {
                        dp(12F)
                    }

                    else -> {
                        dp(16F)
                    }
                }
                val layoutParamsParent = avatarImageParent?.layoutParams
                layoutParamsParent?.width = dp(32)
                layoutParamsParent?.height = dp(32)
                avatarImageParent?.layoutParams = layoutParamsParent
                val layoutParams = placeholderIcon?.layoutParams
                layoutParams?.width = dp(16)
                layoutParams?.height = dp(16)
                placeholderIcon?.layoutParams = layoutParams

                avatarImage?.shapeAppearanceModel = avatarImage?.shapeAppearanceModel
                    ?.toBuilder()
                    ?.setTopLeftCorner(CornerFamily.ROUNDED, radius)
                    ?.setTopRightCorner(CornerFamily.ROUNDED, radius)
                    ?.setBottomLeftCorner(CornerFamily.ROUNDED, radius)
                    ?.setBottomRightCorner(CornerFamily.ROUNDED, radius)
                    ?.build()!!
                avatarImageParent?.background = customDrawable(
                    bgColor = placeHolderBgColor,
                    topStart = radius,
                    topEnd = radius,
                    bottomStart = radius,
                    bottomEnd = radius,
                    strokeEnable = true,
                    strokeColor = ContextCompat.getColor(context, R.color.border_secondary),
                    strokeWidth = dp(1F)
                )
            }

            AvatarSizeType.REGULAR -> {
                // REGULAR pairs a dp(40) box with a dp(16) icon, and its circle radius dp(20F) is
                // again half the side.
                val radius = when (avatarType) {
                    AvatarType.ROUNDED -> {
                        dp(12F)
                    }

                    else -> {
                        dp(20F)
                    }
                }
                val layoutParamsParent = avatarImageParent?.layoutParams
                layoutParamsParent?.width = dp(40)
                layoutParamsParent?.height = dp(40)
                avatarImageParent?.layoutParams = layoutParamsParent
                val layoutParams = placeholderIcon?.layoutParams
                layoutParams?.width = dp(16)
                layoutParams?.height = dp(16)
                placeholderIcon?.layoutParams = layoutParams

                avatarImage?.shapeAppearanceModel = avatarImage?.shapeAppearanceModel
                    ?.toBuilder()
                    ?.setTopLeftCorner(CornerFamily.ROUNDED, radius)
                    ?.setTopRightCorner(CornerFamily.ROUNDED, radius)
                    ?.setBottomLeftCorner(CornerFamily.ROUNDED, radius)
                    ?.setBottomRightCorner(CornerFamily.ROUNDED, radius)
                    ?.build()!!
                avatarImageParent?.background = customDrawable(
                    bgColor = placeHolderBgColor,
                    topStart = radius,
                    topEnd = radius,
                    bottomStart = radius,
                    bottomEnd = radius,
                    strokeEnable = true,
                    strokeColor = ContextCompat.getColor(context, R.color.border_secondary),
                    strokeWidth = dp(1F)
                )
            }

            // From MEDIUM upward, ROUNDED switches to dp(16F) corners and the icon grows with the
            // box: a dp(24) icon in a dp(56) box, with circle radius dp(28F).
            AvatarSizeType.MEDIUM -> {
                val radius = when (avatarType) {
                    AvatarType.ROUNDED -> {
                        dp(16F)
                    }

                    else -> {
                        dp(28F)
                    }
                }
                val layoutParamsParent = avatarImageParent?.layoutParams
                layoutParamsParent?.width = dp(56)
                layoutParamsParent?.height = dp(56)
                avatarImageParent?.layoutParams = layoutParamsParent
                val layoutParams = placeholderIcon?.layoutParams
                layoutParams?.width = dp(24)
                layoutParams?.height = dp(24)
                placeholderIcon?.layoutParams = layoutParams

                avatarImage?.shapeAppearanceModel = avatarImage?.shapeAppearanceModel
                    ?.toBuilder()
                    ?.setTopLeftCorner(CornerFamily.ROUNDED, radius)
                    ?.setTopRightCorner(CornerFamily.ROUNDED, radius)
                    ?.setBottomLeftCorner(CornerFamily.ROUNDED, radius)
                    ?.setBottomRightCorner(CornerFamily.ROUNDED, radius)
                    ?.build()!!
                avatarImageParent?.background = customDrawable(
                    bgColor = placeHolderBgColor,
                    topStart = radius,
                    topEnd = radius,
                    bottomStart = radius,
                    bottomEnd = radius,
                    strokeEnable = true,
                    strokeColor = ContextCompat.getColor(context, R.color.border_secondary),
                    strokeWidth = dp(1F)
                )
            }

            // LARGE uses a dp(80) box, a dp(40) icon and circle radius dp(40F).
            AvatarSizeType.LARGE -> {
                val radius = when (avatarType) {
                    AvatarType.ROUNDED -> {
                        dp(16F)
                    }

                    else -> {
                        dp(40F)
                    }
                }
                val layoutParamsParent = avatarImageParent?.layoutParams
                layoutParamsParent?.width = dp(80)
                layoutParamsParent?.height = dp(80)
                avatarImageParent?.layoutParams = layoutParamsParent
                val layoutParams = placeholderIcon?.layoutParams
                layoutParams?.width = dp(40)
                layoutParams?.height = dp(40)
                placeholderIcon?.layoutParams = layoutParams

                avatarImage?.shapeAppearanceModel = avatarImage?.shapeAppearanceModel
                    ?.toBuilder()
                    ?.setTopLeftCorner(CornerFamily.ROUNDED, radius)
                    ?.setTopRightCorner(CornerFamily.ROUNDED, radius)
                    ?.setBottomLeftCorner(CornerFamily.ROUNDED, radius)
                    ?.setBottomRightCorner(CornerFamily.ROUNDED, radius)
                    ?.build()!!
                avatarImageParent?.background = customDrawable(
                    bgColor = placeHolderBgColor,
                    topStart = radius,
                    topEnd = radius,
                    bottomStart = radius,
                    bottomEnd = radius,
                    strokeEnable = true,
                    strokeColor = ContextCompat.getColor(context, R.color.border_secondary),
                    strokeWidth = dp(1F)
                )
            }

            // X_LARGE uses a dp(144) box, a dp(56) icon and circle radius dp(72F). Any size not
            // matched above falls into the empty else and leaves the views unchanged.
            AvatarSizeType.X_LARGE -> {
                val radius = when (avatarType) {
                    AvatarType.ROUNDED -> {
                        dp(16F)
                    }

                    else -> {
                        dp(72F)
                    }
                }
                val layoutParamsParent = avatarImageParent?.layoutParams
                layoutParamsParent?.width = dp(144)
                layoutParamsParent?.height = dp(144)
                avatarImageParent?.layoutParams = layoutParamsParent
                val layoutParams = placeholderIcon?.layoutParams
                layoutParams?.width = dp(56)
                layoutParams?.height = dp(56)
                placeholderIcon?.layoutParams = layoutParams

                avatarImage?.shapeAppearanceModel = avatarImage?.shapeAppearanceModel
                    ?.toBuilder()
                    ?.setTopLeftCorner(CornerFamily.ROUNDED, radius)
                    ?.setTopRightCorner(CornerFamily.ROUNDED, radius)
                    ?.setBottomLeftCorner(CornerFamily.ROUNDED, radius)
                    ?.setBottomRightCorner(CornerFamily.ROUNDED, radius)
                    ?.build()!!
                avatarImageParent?.background = customDrawable(
                    bgColor = placeHolderBgColor,
                    topStart = radius,
                    topEnd = radius,
                    bottomStart = radius,
                    bottomEnd = radius,
                    strokeEnable = true,
                    strokeColor = ContextCompat.getColor(context, R.color.border_secondary),
                    strokeWidth = dp(1F)
                )
            }

            else -> {

            }
        }
    }

    /**
     * Shows or hides the stroke overlay. Its radii repeat the table in setupBackground, so the
     * ring matches the parent's corners. It reads size and type at call time, so it must be called
     * again after any setter to stay in step.
     */
    fun showStrokeView(showStroke: Boolean, backgroundType: BackgroundType) {
        if (showStroke) {
            strokeView?.visible()
            when (avatarSizeType) {
                AvatarSizeType.X_SMALL -> {
                    val radius = when (avatarType) {
                        AvatarType.ROUNDED -> {
                            dp(12F)
                        }

                        else -> {
                            dp(12F)
                        }
                    }
                    // Fill colour 0 is fully transparent, so only the dp(1F) border is drawn. The
                    // border is surface_primary for SURFACE and card_primary for every other
                    // BackgroundType.
                    strokeView?.background = customDrawable(
                        bgColor = 0,
                        topStart = radius,
                        topEnd = radius,
                        bottomStart = radius,
                        bottomEnd = radius,
                        strokeEnable = true,
                        strokeColor = if (backgroundType == BackgroundType.SURFACE) ContextCompat.getColor(
                            context,
                            R.color.surface_primary
                        ) else ContextCompat.getColor(context, R.color.card_primary),
                        strokeWidth = dp(1F)
                    )
                }

                AvatarSizeType.SMALL -> {
                    // Same radii as the SMALL case in setupBackground: dp(12F) for ROUNDED and
                    // dp(16F) for the circle.
                    val radius = when (avatarType) {
                        AvatarType.ROUNDED -> {
                            dp(12F)
                        }

                        else -> {
                            dp(16F)
                        }
                    }
                    strokeView?.background = customDrawable(
                        bgColor = 0,
                        topStart = radius,
                        topEnd = radius,
                        bottomStart = radius,
                        bottomEnd = radius,
                        strokeEnable = true,
                        strokeColor = if (backgroundType == BackgroundType.SURFACE) ContextCompat.getColor(
                            context,
                            R.color.surface_primary
                        ) else ContextCompat.getColor(context, R.color.card_primary),
                        strokeWidth = dp(1F)
                    )
                }

                AvatarSizeType.REGULAR -> {
                    val radius = when (avatarType) {
                        AvatarType.ROUNDED -> {
                            dp(12F)
                        }

                        else -> {
                            dp(20F)
                        }
                    }
                    strokeView?.background = customDrawable(
                        bgColor = 0,
                        topStart = radius,
                        topEnd = radius,
                        bottomStart = radius,
                        bottomEnd = radius,
                        strokeEnable = true,
                        strokeColor = if (backgroundType == BackgroundType.SURFACE) ContextCompat.getColor(
                            context,
                            R.color.surface_primary
                        ) else ContextCompat.getColor(context, R.color.card_primary),
                        strokeWidth = dp(1F)
                    )
                }

                AvatarSizeType.MEDIUM -> {
                    val radius = when (avatarType) {
                        AvatarType.ROUNDED -> {
                            dp(16F)
                        }

                        else -> {
                            dp(28F)
                        }
                    }
                    strokeView?.background = customDrawable(
                        bgColor = 0,
                        topStart = radius,
                        topEnd = radius,
                        bottomStart = radius,
                        bottomEnd = radius,
                        strokeEnable = true,
                        strokeColor = if (backgroundType == BackgroundType.SURFACE) ContextCompat.getColor(
                            context,
                            R.color.surface_primary
                        ) else ContextCompat.getColor(context, R.color.card_primary),
                        strokeWidth = dp(1F)
                    )
                }

                AvatarSizeType.LARGE -> {
                    // Same radii as the LARGE case in setupBackground: dp(16F) for ROUNDED and
                    // dp(40F) for the circle.
                    val radius = when (avatarType) {
                        AvatarType.ROUNDED -> {
                            dp(16F)
                        }

                        else -> {
                            dp(40F)
                        }
                    }
                    strokeView?.background = customDrawable(
                        bgColor = 0,
                        topStart = radius,
                        topEnd = radius,
                        bottomStart = radius,
                        bottomEnd = radius,
                        strokeEnable = true,
                        strokeColor = if (backgroundType == BackgroundType.SURFACE) ContextCompat.getColor(
                            context,
                            R.color.surface_primary
                        ) else ContextCompat.getColor(context, R.color.card_primary),
                        strokeWidth = dp(1F)
                    )
                }

                AvatarSizeType.X_LARGE -> {
                    val radius = when (avatarType) {
                        AvatarType.ROUNDED -> {
                            dp(16F)
                        }

                        else -> {
                            dp(72F)
                        }
                    }
                    strokeView?.background = customDrawable(
                        bgColor = 0,
                        topStart = radius,
                        topEnd = radius,
                        bottomStart = radius,
                        bottomEnd = radius,
                        strokeEnable = true,
                        strokeColor = if (backgroundType == BackgroundType.SURFACE) ContextCompat.getColor(
                            context,
                            R.color.surface_primary
                        ) else ContextCompat.getColor(context, R.color.card_primary),
                        strokeWidth = dp(1F)
                    )
                }

                else -> {

                }
            }
        } else {
            // Hiding leaves the stroke's last background in place. A later call with showStroke
            // true rebuilds it from the current size and type.
            strokeView?.gone()
        }
    }

    /**
     * Requests the image at the same side that setupBackground gives the parent box for the
     * current size, so it must run after setAvatarSize to match a new size. For example, MEDIUM
     * requests dp(56) by dp(56). A size with no branch loads nothing.
     */
    fun loadItemImage(imageUrl: String) {
        when (avatarSizeType) {
            AvatarSizeType.X_SMALL -> {
                avatarImage?.loadImage(imageUrl, width = dp(24), height = dp(24))
            }

            AvatarSizeType.SMALL -> {
                avatarImage?.loadImage(imageUrl, width = dp(32), height = dp(32))
            }

            AvatarSizeType.REGULAR -> {
                avatarImage?.loadImage(imageUrl, width = dp(40), height = dp(40))
            }

            AvatarSizeType.MEDIUM -> {
                avatarImage?.loadImage(imageUrl, width = dp(56), height = dp(56))
            }

            AvatarSizeType.LARGE -> {
                avatarImage?.loadImage(imageUrl, width = dp(80), height = dp(80))
            }

            AvatarSizeType.X_LARGE -> {
                avatarImage?.loadImage(imageUrl, width = dp(144), height = dp(144))
            }

            else -> {

            }
        }
    }

    /**
     * Runs once, from the two-argument constructor, and the order of steps matters. Child lookups
     * come first because loadItemImage and setupBackground use them. The size is read before the
     * image load so the image is requested at the right size. The colour is read before
     * setupBackground applies it.
     */
    @SuppressLint("CustomViewStyleable")
    private fun setupView(context: Context, attrs: AttributeSet?) {
        // Inflates with this view as the parent, so the returned view is this component and the
        // lookups below search its new children.
        val view = inflate(context, R.layout.component_avatar, this)
        // When an attribute has no value, the default given in each read below applies.
        val att = context.obtainStyledAttributes(attrs, R.styleable.AvatarComponent)
        avatarImageParent = view.findViewById(R.id.AV_avatarImageParent)
        avatarImage = view.findViewById(R.id.AV_avatarImage)
        placeholderIcon = view.findViewById(R.id.AV_placeholderIcon)
        strokeView = view.findViewById(R.id.AV_strokeView)
        // The stored integer is used directly as an index into values(), so the XML values must
        // follow the enum's declared order. The default 0 picks the first constant, and an integer
        // outside the range throws.
        avatarSizeType =
            AvatarSizeType.values()[att.getInt(R.styleable.AvatarComponent_AV_size, 0)]
        // Follows the same index rule as the size: the XML order must match AvatarType's declared
        // order.
        avatarType = AvatarType.values()[att.getInt(R.styleable.AvatarComponent_AV_type, 0)]

        // hasValue tells an absent colour from a given one; when the colour is absent,
        // placeHolderBgColor stays 0.
        placeHolderBgColor = if (att.hasValue(R.styleable.AvatarComponent_IV_placeholderBackgroundColor)) att.getColor(
            R.styleable.AvatarComponent_IV_placeholderBackgroundColor,
            0
        )
        else 0
        // Only a non-empty URL starts a load. The string is read twice, once for the check and
        // once for the call.
        if (att.hasValue(R.styleable.AvatarComponent_IV_imageUrl) && att.getString(R.styleable.AvatarComponent_IV_imageUrl).orDefault().isNotEmpty()) {
            loadItemImage(att.getString(R.styleable.AvatarComponent_IV_imageUrl).orDefault())
        }
        // Without this attribute, the icon keeps whatever drawable the inflated layout gave it.
        if (att.hasValue(R.styleable.AvatarComponent_IV_placeholderIcon)) {
            placeholderIcon?.setImageDrawable(att.getDrawable(R.styleable.AvatarComponent_IV_placeholderIcon))
        }
        // Runs after every attribute is read, so size, type and colour take effect together. The
        // stroke is not configured here and keeps the layout's own state until showStrokeView is
        // called.
        setupBackground()
        // Recycled last because every read above uses att; the array must not be touched after
        // this.
        att.recycle()
    }
}
