/*
 * Draws one selectable color swatch: an inflated layout whose inner view is filled with a color
 * and whose outer view gets a ring and a check icon while the swatch is selected. The constructor
 * reads the XML attributes, finds the three child views and paints them once. After that,
 * setupItemColor and setupItemSelected change the stored color source or selection state and
 * repaint through setupBackground. Painting depends on the child view fields being set first,
 * because every assignment uses a safe call and does nothing while a view is null.
 */
package ir.bridavex.standardcomponent.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.constants.ColorSelectorColorType
import ir.bridavex.standardcomponent.constants.ColorType
import ir.bridavex.standardcomponent.utils.customDrawable
import ir.bridavex.standardcomponent.utils.customGradientDrawable
import ir.bridavex.standardcomponent.utils.dp
import ir.bridavex.standardcomponent.utils.orDefault

class ColorSelectorComponent @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Outer view of the inflated layout; it takes the 10dp-radius background that shows the
     * selection ring.
     */
    var parent: RelativeLayoutComponent? = null
    /**
     * Inner view that holds the actual swatch fill with 8dp radii.
     */
    var detailParent: RelativeLayoutComponent? = null
    /**
     * Shows the check icon while selected and is cleared with resource 0 otherwise.
     */
    var iconImage: AppCompatImageView? = null

    /**
     * Read only when colorSelectorColorType is COLOR_TYPE.
     */
    var colorType: ColorType = ColorType.PRIMARY
    /**
     * Read only once during setupView, where true switches colorSelectorColorType to MULTI_COLOR;
     * later calls never look at it.
     */
    var isMultiColor: Boolean = false
    /**
     * Used only by CUSTOM_COLOR. While it is null, that branch leaves all backgrounds and the icon
     * as they were.
     */
    var customColor: Int? = null
    var colorSelectorColorType: ColorSelectorColorType = ColorSelectorColorType.COLOR_TYPE

    init {
        setupView(context, attrs)
    }

    /**
     * Every call replaces all three fields. Omitted arguments reset customColor to null and
     * colorType to PRIMARY, so calling with only CUSTOM_COLOR paints nothing new because the
     * custom color is then null.
     */
    fun setupItemColor(itemColorSelectorColorType: ColorSelectorColorType, itemCustomColor: Int? = null, itemColorType: ColorType = ColorType.PRIMARY) {
        this.colorSelectorColorType = itemColorSelectorColorType
        this.customColor = itemCustomColor
        this.colorType = itemColorType

        setupBackground()
    }

    fun setupItemSelected(itemSelected: Boolean) {
        // Assigns View's selected state, which setupBackground then reads to choose between the
        // ringed and plain outer background.
        this.isSelected = itemSelected

        setupBackground()
    }

    /**
     * Picks the fill from the current color source. When the swatch is selected, it gives the
     * outer view a background with a 2dp argument and a ring color, and sets the check icon.
     * Otherwise it sets a plain outer background and clears the icon.
     */
    private fun setupBackground() {
        when (colorSelectorColorType) {
            ColorSelectorColorType.COLOR_TYPE -> {
                when (colorType) {
                    ColorType.PRIMARY -> {
                        // The inner radii of 8dp and the outer radii of 10dp keep the corner
                        // curves of the two layers close together around the swatch.
                        detailParent?.background = customDrawable(ContextCompat.getColor(context, R.color.blue_700), dp(8F), dp(8F), dp(8F), dp(8F))
                        if (isSelected) {
                            // The ring uses the same color as the fill, so, for example, a
                            // selected PRIMARY swatch shows blue_700 both inside and on its
                            // border.
                            parent?.background = customDrawable(0, dp(10F), dp(10F), dp(10F), dp(10F), true, ContextCompat.getColor(context, R.color.blue_700), dp(2F))
                            iconImage?.setImageResource(R.drawable.check_16)
                        } else {
                            parent?.background = customDrawable(0, dp(10F), dp(10F), dp(10F), dp(10F))
                            iconImage?.setImageResource(0)
                        }
                    }

                    ColorType.SUCCESS -> {
                        detailParent?.background = customDrawable(ContextCompat.getColor(context, R.color.green_700), dp(8F), dp(8F), dp(8F), dp(8F))
                        if (isSelected) {
                            parent?.background = customDrawable(0, dp(10F), dp(10F), dp(10F), dp(10F), true, ContextCompat.getColor(context, R.color.green_700), dp(2F))
                            iconImage?.setImageResource(R.drawable.check_16)
                        } else {
                            parent?.background = customDrawable(0, dp(10F), dp(10F), dp(10F), dp(10F))
                            iconImage?.setImageResource(0)
                        }
                    }

                    ColorType.DANGER -> {
                        detailParent?.background = customDrawable(ContextCompat.getColor(context, R.color.red_700), dp(8F), dp(8F), dp(8F), dp(8F))
                        if (isSelected) {
                            parent?.background = customDrawable(0, dp(10F), dp(10F), dp(10F), dp(10F), true, ContextCompat.getColor(context, R.color.red_700), dp(2F))
                            iconImage?.setImageResource(R.drawable.check_16)
                        } else {
                            parent?.background = customDrawable(0, dp(10F), dp(10F), dp(10F), dp(10F))
                            iconImage?.setImageResource(0)
                        }
                    }

                    ColorType.WARNING -> {
                        detailParent?.background = customDrawable(ContextCompat.getColor(context, R.color.yellow_300), dp(8F), dp(8F), dp(8F), dp(8F))
                        if (isSelected) {
                            parent?.background = customDrawable(0, dp(10F), dp(10F), dp(10F), dp(10F), true, ContextCompat.getColor(context, R.color.yellow_300), dp(2F))
                            iconImage?.setImageResource(R.drawable.check_16)
                        } else {
                            parent?.background = customDrawable(0, dp(10F), dp(10F), dp(10F), dp(10F))
                            iconImage?.setImageResource(0)
                        }
                    }

                    ColorType.GRAY -> {
                        detailParent?.background = customDrawable(ContextCompat.getColor(context, R.color.gray_100), dp(8F), dp(8F), dp(8F), dp(8F))
                        if (isSelected) {
                            parent?.background = customDrawable(0, dp(10F), dp(10F), dp(10F), dp(10F), true, ContextCompat.getColor(context, R.color.gray_100), dp(2F))
                            iconImage?.setImageResource(R.drawable.check_16)
                        } else {
                            parent?.background = customDrawable(0, dp(10F), dp(10F), dp(10F), dp(10F))
                            iconImage?.setImageResource(0)
                        }
                    }

                    else -> {}
                }
            }

            ColorSelectorColorType.MULTI_COLOR -> {
                // Paints a fixed three-stop gradient that runs from bottom-left to top-right with
                // the same 8dp corners as the solid fills.
                detailParent?.background = customGradientDrawable(
                    intArrayOf(
                        0xFFC81E1E.toInt(), 0xFF78279D.toInt(), 0xFF1A56DB.toInt()
                    ),
                    GradientDrawable.Orientation.BL_TR,
                    dp(8F), dp(8F), dp(8F), dp(8F)
                )
                if (isSelected) {
                    // Unlike the solid types, the ring here uses border_secondary, because no
                    // single fill color exists to match.
                    parent?.background = customDrawable(0, dp(10F), dp(10F), dp(10F), dp(10F), true, ContextCompat.getColor(context, R.color.border_secondary), dp(2F))
                    iconImage?.setImageResource(R.drawable.check_16)
                } else {
                    parent?.background = customDrawable(0, dp(10F), dp(10F), dp(10F), dp(10F))
                    iconImage?.setImageResource(0)
                }
            }

            ColorSelectorColorType.CUSTOM_COLOR -> {
                // it is the non-null custom color, so the orDefault fallback in this branch never
                // takes effect.
                customColor?.let {
                    detailParent?.background = customDrawable(it, dp(8F), dp(8F), dp(8F), dp(8F))
                    if (isSelected) {
                        parent?.background = customDrawable(0, dp(10F), dp(10F), dp(10F), dp(10F), true, customColor.orDefault(), dp(2F))
                        iconImage?.setImageResource(R.drawable.check_16)
                    } else {
                        parent?.background = customDrawable(0, dp(10F), dp(10F), dp(10F), dp(10F))
                        iconImage?.setImageResource(0)
                    }
                }
            }
        }

    }


    /**
     * set attributes and create and setup views
     */
    @SuppressLint("CustomViewStyleable")
    private fun setupView(context: Context, attrs: AttributeSet? = null) {
        // Inflating with this as the root attaches the layout to this FrameLayout, and the lookups
        // below search that attached tree.
        val view = View.inflate(context, R.layout.component_color_selector, this)
        val ta: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.ColorSelectorComponent)

        parent = view.findViewById(R.id.CSE_parent)
        detailParent = view.findViewById(R.id.CSE_detailParent)
        iconImage = view.findViewById(R.id.CSE_iconImage)

        // Maps the attribute to ColorType by ordinal, so the attribute's values must follow the
        // enum's declaration order. When the attribute is absent, index 0 gives the first entry.
        colorType = ColorType.values()[ta.getInt(R.styleable.ColorSelectorComponent_CSE_colorType, 0)]

        isMultiColor = ta.getBoolean(R.styleable.ColorSelectorComponent_CSE_multiColor, false)

        // Sets View's selected state directly, without going through setupItemSelected, so the
        // single setupBackground call below covers both color and selection.
        isSelected =
            ta.getBoolean(R.styleable.ColorSelectorComponent_CSE_selected, false)

        if (isMultiColor) {
            colorSelectorColorType = ColorSelectorColorType.MULTI_COLOR
        }

        // Runs only after the child views are found and every attribute is read. Called any
        // earlier, it would paint nothing or use default fields.
        setupBackground()

        // Releases the TypedArray once all attribute reads are done; nothing may read ta after
        // this line.
        ta.recycle()
    }

}
