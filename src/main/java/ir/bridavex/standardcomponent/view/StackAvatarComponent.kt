/*
 * A FrameLayout that shows a horizontal stack of up to four avatar images from a list of image
 * strings, plus a "+N" badge counting the entries that were not shown. Building the view inflates
 * component_stack_avatar, reads the background, size, shape and placeholder colour from XML
 * attributes, and pushes the colour, size and shape down to the four AvatarComponent children and
 * the badge. Callers then call loadData, which picks how many avatars to show, loads images into
 * them and sets or hides the badge. The size, shape and background fields are only applied by
 * setupSizeElements, which runs once from setupView, so assigning them later does not restyle the
 * children on its own.
 */
package ir.bridavex.standardcomponent.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.constants.AvatarSizeType
import ir.bridavex.standardcomponent.constants.AvatarType
import ir.bridavex.standardcomponent.constants.BackgroundType
import ir.bridavex.standardcomponent.utils.customDrawable
import ir.bridavex.standardcomponent.utils.dp
import ir.bridavex.standardcomponent.utils.gone
import ir.bridavex.standardcomponent.utils.isEmptyOrNull
import ir.bridavex.standardcomponent.utils.visible

class StackAvatarComponent @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * The child views are null until setupView looks them up in the inflated layout. Every later
     * use goes through ?., so an id that is not found just skips that step instead of throwing.
     */
    var firstAvatar: AvatarComponent? = null
    var secondAvatar: AvatarComponent? = null
    var thirdAvatar: AvatarComponent? = null
    var forthAvatar: AvatarComponent? = null
    /**
     * The badge is split into a parent, which is sized and given a background in setupSizeElements
     * and shown or hidden in loadData, and this text, which holds the "+N" string.
     */
    var extraNumberText: TextView? = null
    var extraNumberParent: RelativeLayoutComponent? = null

    /**
     * These defaults are replaced in setupView by the XML attributes. backgroundType only chooses
     * the badge's border colour in setupSizeElements.
     */
    var backgroundType: BackgroundType = BackgroundType.SURFACE
    var avatarSizeType: AvatarSizeType = AvatarSizeType.REGULAR
    var avatarType: AvatarType = AvatarType.ROUNDED
    /**
     * Resolved from the theme context during construction, then replaced in setupView by the
     * attribute value or the same colour.
     */
    var placeHolderBgColor: Int = ContextCompat.getColor(context, R.color.surface_primary)

    init {
        // The property initializers above run first because they are declared before this block,
        // so every field already has its default when setupView starts overwriting them.
        setupView(context, attrs)
    }

    /**
     * Stores the colour and applies it to all four avatars. The extra-number badge keeps its own
     * background, which is set in setupSizeElements.
     */
    fun setupBackgroundColor(bgColor: Int) {
        placeHolderBgColor = bgColor

        firstAvatar?.setPlaceHolderBackgroundColor(bgColor)
        secondAvatar?.setPlaceHolderBackgroundColor(placeHolderBgColor)
        thirdAvatar?.setPlaceHolderBackgroundColor(placeHolderBgColor)
        forthAvatar?.setPlaceHolderBackgroundColor(placeHolderBgColor)
    }

    /**
     * Gives every avatar the same size and shape, then sizes the badge to match the avatar size.
     * Side lengths are 24, 32, 40, 56, 80 and 144 dp from X_SMALL to X_LARGE, corner radii are 12
     * dp up to REGULAR and 16 dp from MEDIUM on, and text sizes are 12, 12, 12, 16, 20 and 30 sp.
     */
    private fun setupSizeElements() {
        firstAvatar?.setAvatarSize(avatarSizeType)
        firstAvatar?.setCustomAvatarType(avatarType)
        secondAvatar?.setAvatarSize(avatarSizeType)
        secondAvatar?.setCustomAvatarType(avatarType)
        thirdAvatar?.setAvatarSize(avatarSizeType)
        thirdAvatar?.setCustomAvatarType(avatarType)
        forthAvatar?.setAvatarSize(avatarSizeType)
        forthAvatar?.setCustomAvatarType(avatarType)
        when (avatarSizeType) {
            AvatarSizeType.X_SMALL -> {
                // The current params are edited in place and then assigned back, because assigning
                // layoutParams makes the view request a new layout. If the badge parent is
                // missing, params is null and nothing changes.
                val params: ViewGroup.LayoutParams? =
                    extraNumberParent?.layoutParams

                params?.width = 24.dp()
                params?.height = 24.dp()

                extraNumberParent?.layoutParams = params

                // The badge fill is bg_neutral_primary. The border colour passed here is
                // surface_primary when backgroundType is SURFACE and card_primary for any other
                // type, so the badge matches the surface it sits on.
                extraNumberParent?.background = customDrawable(
                    ContextCompat.getColor(context, R.color.bg_neutral_primary),
                    12.0f.dp(),
                    12.0f.dp(),
                    12.0f.dp(),
                    12.0f.dp(),
                    true,
                    if (backgroundType == BackgroundType.SURFACE)
                        ContextCompat.getColor(context, R.color.surface_primary)
                    else ContextCompat.getColor(context, R.color.card_primary),
                    1.0f.dp()
                )
                extraNumberText?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            }

            AvatarSizeType.SMALL -> {
                val params: ViewGroup.LayoutParams? =
                    extraNumberParent?.layoutParams

                params?.width = 32.dp()
                params?.height = 32.dp()

                extraNumberParent?.layoutParams = params

                extraNumberParent?.background = customDrawable(
                    ContextCompat.getColor(context, R.color.bg_neutral_primary),
                    12.0f.dp(),
                    12.0f.dp(),
                    12.0f.dp(),
                    12.0f.dp(),
                    true,
                    if (backgroundType == BackgroundType.SURFACE)
                        ContextCompat.getColor(context, R.color.surface_primary)
                    else ContextCompat.getColor(context, R.color.card_primary),
                    1.0f.dp()
                )
                extraNumberText?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            }

            AvatarSizeType.REGULAR -> {
                val params: ViewGroup.LayoutParams? =
                    extraNumberParent?.layoutParams

                params?.width = 40.dp()
                params?.height = 40.dp()

                extraNumberParent?.layoutParams = params


                extraNumberParent?.background = customDrawable(
                    ContextCompat.getColor(context, R.color.bg_neutral_primary),
                    12.0f.dp(),
                    12.0f.dp(),
                    12.0f.dp(),
                    12.0f.dp(),
                    true,
                    if (backgroundType == BackgroundType.SURFACE)
                        ContextCompat.getColor(context, R.color.surface_primary)
                    else ContextCompat.getColor(context, R.color.card_primary),
                    1.0f.dp()
                )
                extraNumberText?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            }

            AvatarSizeType.MEDIUM -> {
                val params: ViewGroup.LayoutParams? =
                    extraNumberParent?.layoutParams

                params?.width = 56.dp()
                params?.height = 56.dp()

                extraNumberParent?.layoutParams = params


                extraNumberParent?.background = customDrawable(
                    ContextCompat.getColor(context, R.color.bg_neutral_primary),
                    16.0f.dp(),
                    16.0f.dp(),
                    16.0f.dp(),
                    16.0f.dp(),
                    true,
                    if (backgroundType == BackgroundType.SURFACE)
                        ContextCompat.getColor(context, R.color.surface_primary)
                    else ContextCompat.getColor(context, R.color.card_primary),
                    1.0f.dp()
                )
                extraNumberText?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            }

            AvatarSizeType.LARGE -> {
                val params: ViewGroup.LayoutParams? =
                    extraNumberParent?.layoutParams

                params?.width = 80.dp()
                params?.height = 80.dp()

                extraNumberParent?.layoutParams = params


                extraNumberParent?.background = customDrawable(
                    ContextCompat.getColor(context, R.color.bg_neutral_primary),
                    16.0f.dp(),
                    16.0f.dp(),
                    16.0f.dp(),
                    16.0f.dp(),
                    true,
                    if (backgroundType == BackgroundType.SURFACE)
                        ContextCompat.getColor(context, R.color.surface_primary)
                    else ContextCompat.getColor(context, R.color.card_primary),
                    1.0f.dp()
                )
                extraNumberText?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            }

            AvatarSizeType.X_LARGE -> {
                val params: ViewGroup.LayoutParams? =
                    extraNumberParent?.layoutParams

                params?.width = 144.dp()
                params?.height = 144.dp()

                extraNumberParent?.layoutParams = params


                extraNumberParent?.background = customDrawable(
                    ContextCompat.getColor(context, R.color.bg_neutral_primary),
                    16.0f.dp(),
                    16.0f.dp(),
                    16.0f.dp(),
                    16.0f.dp(),
                    true,
                    if (backgroundType == BackgroundType.SURFACE)
                        ContextCompat.getColor(context, R.color.surface_primary)
                    else ContextCompat.getColor(context, R.color.card_primary),
                    1.0f.dp()
                )
                extraNumberText?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30f)
            }

            else -> {}
        }
    }

    /**
     * Branches are checked in order, and the first one where the list size or maxAvatarSize equals
     * 1 to 3 wins; otherwise four avatars show. For example, 2 entries with max 3 shows two
     * avatars, 5 entries with max 3 shows three plus "+2", and 6 entries with max 5 or 0 shows four
     * plus "+2".
     */
    fun loadData(
        avatarList: ArrayList<String>,
        showExtraUserNumber: Boolean = true,
        maxAvatarSize: Int = 4,
        extraUserNumber: Int = 0
    ) {
        // An empty list hides every avatar and the badge. Nothing is indexed, so the branches
        // below can assume at least one entry.
        if (avatarList.isEmpty()) {
            firstAvatar?.gone()
            secondAvatar?.gone()
            thirdAvatar?.gone()
            forthAvatar?.gone()

            extraNumberParent?.gone()
        } else if (avatarList.size == 1 || maxAvatarSize == 1) {
            // This branch is reached when the list has one entry or when maxAvatarSize is 1. In
            // both cases index 0 exists.
            firstAvatar?.visible()
            secondAvatar?.gone()
            thirdAvatar?.gone()
            forthAvatar?.gone()

            // Blank or null entries make no load call, so that slot is not reloaded by this call.
            if (!avatarList[0].isEmptyOrNull()) {
                firstAvatar?.loadItemImage(avatarList[0])
            }

            // For example, 15 entries with max 1 gives 14, which is capped at 9 and shown as "+9".
            // With showExtraUserNumber false, the badge is hidden whatever the count.
            if (maxAvatarSize == 1 && avatarList.size > 1 && showExtraUserNumber) {
                extraNumberParent?.visible()

                extraNumberText?.text = "+%s".replace(
                    "%s",
                    avatarList.size.minus(1).coerceAtMost(9).toString()
                )
            } else {
                extraNumberParent?.gone()
            }
        } else if (avatarList.size == 2 || maxAvatarSize == 2) {
            // This branch is only reached with at least two entries, because sizes 0 and 1 were
            // handled above, so indexes 0 and 1 are valid. A list of 2 with max 4 lands here and
            // shows no badge.
            firstAvatar?.visible()
            secondAvatar?.visible()
            thirdAvatar?.gone()
            forthAvatar?.gone()

            if (!avatarList[0].isEmptyOrNull()) {
                firstAvatar?.loadItemImage(avatarList[0])
            }
            if (!avatarList[1].isEmptyOrNull()) {
                secondAvatar?.loadItemImage(avatarList[1])
            }

            // The badge only appears when the cap itself is 2. For example, 4 entries with max 2
            // gives "+2".
            if (maxAvatarSize == 2 && avatarList.size > 2 && showExtraUserNumber) {
                extraNumberParent?.visible()

                extraNumberText?.text = "+%s".replace(
                    "%s",
                    avatarList.size.minus(2).coerceAtMost(9).toString()
                )
            } else {
                extraNumberParent?.gone()
            }
        } else if (avatarList.size == 3 || maxAvatarSize == 3) {
            // This branch needs at least three entries, because smaller lists were taken by the
            // branches above. A list of 3 with any max other than 1 or 2 shows three avatars and
            // no badge.
            firstAvatar?.visible()
            secondAvatar?.visible()
            thirdAvatar?.visible()
            forthAvatar?.gone()

            if (!avatarList[0].isEmptyOrNull()) {
                firstAvatar?.loadItemImage(avatarList[0])
            }
            if (!avatarList[1].isEmptyOrNull()) {
                secondAvatar?.loadItemImage(avatarList[1])
            }
            if (!avatarList[2].isEmptyOrNull()) {
                thirdAvatar?.loadItemImage(avatarList[2])
            }

            // For example, 20 entries with max 3 gives 17, which is capped at 9 and shown as "+9".
            if (maxAvatarSize == 3 && avatarList.size > 3 && showExtraUserNumber) {
                extraNumberParent?.visible()
                extraNumberText?.text = "+%s".replace(
                    "%s", avatarList.size.minus(3).coerceAtMost(9).toString()
                )
            } else {
                extraNumberParent?.gone()
            }
        } else {
            // This branch is reached only with four or more entries and a maxAvatarSize outside 1
            // to 3, such as 4, 0 or 10. It always shows four avatars, so indexes 0 to 3 are valid.
            firstAvatar?.visible()
            secondAvatar?.visible()
            thirdAvatar?.visible()
            forthAvatar?.visible()

            if (!avatarList[0].isEmptyOrNull()) {
                firstAvatar?.loadItemImage(avatarList[0])
            }
            if (!avatarList[1].isEmptyOrNull()) {
                secondAvatar?.loadItemImage(avatarList[1])
            }
            if (!avatarList[2].isEmptyOrNull()) {
                thirdAvatar?.loadItemImage(avatarList[2])
            }
            if (!avatarList[3].isEmptyOrNull()) {
                forthAvatar?.loadItemImage(avatarList[3])
            }

            // Here the badge depends only on the list size, not on maxAvatarSize. For example, 7
            // entries gives "+3", and 4 entries hides the badge.
            if (avatarList.size > 4 && showExtraUserNumber) {
                extraNumberParent?.visible()
                extraNumberText?.text = "+%s".replace(
                    "%s",
                    avatarList.size.minus(4).coerceAtMost(9).toString()
                )
            } else {
                extraNumberParent?.gone()
            }
        }
    }

    /**
     * The order matters. The children must be looked up before setupBackgroundColor and
     * setupSizeElements can reach them, and those two calls must come after the attribute reads,
     * because they use the fields those reads set.
     */
    private fun setupView(context: Context, attrs: AttributeSet?) {
        // Passing this as the root attaches the layout's views under this FrameLayout and returns
        // the root, so the findViewById calls below search this component's own children.
        val v: View = inflate(context, R.layout.component_stack_avatar, this)
        val array = context.obtainStyledAttributes(attrs, R.styleable.StackAvatarComponent)

        firstAvatar = v.findViewById(R.id.SAV_firstAvatar)
        secondAvatar = v.findViewById(R.id.SAV_secondAvatar)
        thirdAvatar = v.findViewById(R.id.SAV_thirdAvatar)
        forthAvatar = v.findViewById(R.id.SAV_forthAvatar)
        extraNumberParent = v.findViewById(R.id.SAV_extraNumberParent)
        extraNumberText = v.findViewById(R.id.SAV_extraNumberText)

        // The attribute's integer is used directly as an index into values(), so it must be a
        // valid ordinal of the enum. When the attribute is unset, 0 selects the first declared
        // constant.
        backgroundType = BackgroundType.values()[array.getInt(
            R.styleable.StackAvatarComponent_SAV_backgroundType,
            0
        )]

        avatarSizeType = AvatarSizeType.values()[array.getInt(
            R.styleable.StackAvatarComponent_SAV_size,
            0
        )]

        avatarType = AvatarType.values()[array.getInt(
            R.styleable.StackAvatarComponent_SAV_type,
            0
        )]

        // Both paths fall back to surface_primary. The hasValue check only decides whether the
        // attribute's colour is used.
        placeHolderBgColor = if (array.hasValue(R.styleable.StackAvatarComponent_SAV_placeholderBgColor)) {
            array.getColor(
                R.styleable.StackAvatarComponent_SAV_placeholderBgColor,
                ContextCompat.getColor(context, R.color.surface_primary)
            )
        } else {
            ContextCompat.getColor(context, R.color.surface_primary)
        }
        // Pushes the resolved colour to the avatars that were just looked up.
        setupBackgroundColor(placeHolderBgColor)

        setupSizeElements()

        // Recycled only after the last attribute read. Reading the array after this point is not
        // allowed.
        array.recycle()
    }
}
