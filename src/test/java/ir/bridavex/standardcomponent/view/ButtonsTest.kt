/*
 * Verifies ButtonComponent, IconOnlyButtonComponent and IconMenuComponent at xhdpi against
 * attribute input, setters, loading state and clicks. The palette test builds expected fill,
 * stroke and content colours from the private expected table for every ButtonType and ColorType
 * pair. It checks both button kinds in day and night resources, so the two components must paint
 * identically. The size test does the same for dimensions, indexing parallel arrays by SizeType
 * ordinal. The last test covers custom colours, including the fallback when none is given.
 */
package ir.bridavex.standardcomponent.view

import android.content.Context
import android.util.TypedValue
import android.view.View
import ir.bridavex.standardcomponent.ChipFixtures.activity
import ir.bridavex.standardcomponent.ChipFixtures.attrs
import ir.bridavex.standardcomponent.ChipFixtures.fill
import ir.bridavex.standardcomponent.ChipFixtures.nightActivity
import ir.bridavex.standardcomponent.ChipFixtures.px
import ir.bridavex.standardcomponent.ChipFixtures.res
import ir.bridavex.standardcomponent.ChipFixtures.stroke
import ir.bridavex.standardcomponent.ChipFixtures.tinted
import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.constants.ButtonType
import ir.bridavex.standardcomponent.constants.ColorSelectorColorType
import ir.bridavex.standardcomponent.constants.ColorType
import ir.bridavex.standardcomponent.constants.SizeType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "xhdpi")
class ButtonsTest {

    private val ctx = activity()

    @Test
    fun buttonFromXmlShowsItsPartsAndReportsClicks() {
        val button = ButtonComponent(ctx, attrs(
            R.attr.BU_type to "outlined", R.attr.BU_color to "danger", R.attr.BU_size to "large",
            R.attr.BU_leftIcon to "@drawable/check_16", R.attr.BU_titleText to "Save", R.attr.BU_enable to "false"))
        assertEquals("Save", button.titleText!!.text.toString())
        assertEquals(View.VISIBLE, button.leftIcon!!.visibility)
        assertNotNull(button.leftIcon!!.drawable)
        assertEquals(View.GONE, button.rightIcon!!.visibility)
        // The outlined type draws the danger colour as the stroke.
        assertEquals(ctx.res(R.color.bg_danger_primary), stroke(button.parent!!.background))
        // A disabled button is drawn at 0.35 alpha on its parent, and enabling it restores 1.
        assertEquals(0.35f, button.parent!!.alpha)
        button.setButtonEnable(true)
        assertEquals(1f, button.parent!!.alpha)
        // The right icon starts GONE when no right icon attribute is given, and appears once set.
        button.setRightIcon(R.drawable.close_16)
        assertEquals(View.VISIBLE, button.rightIcon!!.visibility)
        button.setButtonTitle("Saved")
        assertEquals("Saved", button.titleText!!.text.toString())

        button.showButtonLoading(true)
        // Loading hides the content with INVISIBLE, keeping the button's size, and shows the
        // progress bar. When loading is turned off, the bar goes back to INVISIBLE rather than
        // GONE.
        assertEquals(View.INVISIBLE, button.detailParent!!.visibility)
        assertEquals(View.VISIBLE, button.loadingProgressBar!!.visibility)
        button.showButtonLoading(false)
        assertEquals(View.VISIBLE, button.detailParent!!.visibility)
        assertEquals(View.INVISIBLE, button.loadingProgressBar!!.visibility)

        var clicks = 0
        button.setOnClickListener { clicks++ }
        // performClick returns true because a click listener is attached.
        assertTrue(button.performClick())
        assertEquals(1, clicks)
    }

    @Test
    fun iconOnlyButtonFromXmlShowsItsIconAndReportsClicks() {
        val button = IconOnlyButtonComponent(ctx, attrs(
            R.attr.IOBU_type to "contained", R.attr.IOBU_color to "success", R.attr.IOBU_size to "large",
            R.attr.IOBU_icon to "@drawable/check_16", R.attr.IOBU_enable to "false"))
        assertNotNull(button.iconOnlyIcon!!.drawable)
        // The large size gives a 48 box, the same as roundBoxes[3] in the size test.
        assertEquals(ctx.px(48), button.iconOnlyParent!!.layoutParams.width)
        assertEquals(ctx.res(R.color.bg_success_primary), fill(button.iconOnlyParent!!.background))
        // Contained success fills with the colour and tints the icon white.
        assertTrue(tinted(button.iconOnlyIcon!!, ctx.res(R.color.white)))
        assertEquals(false, button.isEnabled)
        assertEquals(0.35f, button.iconOnlyParent!!.alpha)

        // The button is enabled before clicking, and the alpha check that follows reflects the
        // enable.
        button.setButtonEnable(true)
        var clicks = 0
        button.setOnClickListener { clicks++ }
        button.performClick()
        assertEquals(1, clicks)
        assertEquals(1f, button.iconOnlyParent!!.alpha)
        button.setButtonColorType(ColorType.DANGER)
        assertEquals(ctx.res(R.color.bg_danger_primary), fill(button.iconOnlyParent!!.background))
    }

    @Test
    fun iconMenuFromXmlShowsIconBadgeAndLoading() {
        val menu = IconMenuComponent(ctx, attrs(
            R.attr.IM_showBadge to "true", R.attr.IM_icon to "@drawable/check_16",
            R.attr.IM_sizeType to "small", R.attr.IM_colorType to "danger"))
        assertEquals(View.VISIBLE, menu.badge!!.visibility)
        assertNotNull(menu.iconImage!!.drawable)
        assertEquals(ctx.px(40), menu.parent!!.layoutParams.width)
        assertEquals(ctx.px(16), menu.iconImage!!.layoutParams.width)
        // The small menu is 40 wide with a 16 icon, and the badge gets a negative top margin of
        // ctx.px(3).
        assertEquals(-ctx.px(3), (menu.badge!!.layoutParams as android.view.ViewGroup.MarginLayoutParams).topMargin)
        assertTrue(tinted(menu.iconImage!!, ctx.res(R.color.icon_danger)))
        // Passing false switches the tint from the XML danger colour to icon_primary.
        menu.setItemColorType(false)
        assertTrue(tinted(menu.iconImage!!, ctx.res(R.color.icon_primary)))

        menu.showItemLoading(true)
        assertEquals(View.INVISIBLE, menu.iconImage!!.visibility)
        assertEquals(View.VISIBLE, menu.loadingProgress!!.visibility)
        menu.showItemLoading(false)
        assertEquals(View.VISIBLE, menu.iconImage!!.visibility)
        assertEquals(View.INVISIBLE, menu.loadingProgress!!.visibility)

        var clicks = 0
        menu.setOnClickListener { clicks++ }
        menu.performClick()
        assertEquals(1, clicks)
        // Without attributes, the badge is GONE and the menu takes a width of 56.
        val plain = IconMenuComponent(ctx)
        assertEquals(View.GONE, plain.badge!!.visibility)
        assertEquals(ctx.px(56), plain.parent!!.layoutParams.width)
    }

    /**
     * Expected colours for one type and colour pair. A fill of 0 means no fill and a null stroke
     * means no stroke, matching what fill and stroke read back.
     */
    private class Look(val fill: Int, val stroke: Int?, val icon: Int, val title: Int)

    /** The palette both buttons share: fill, stroke and content colour for each type and colour. */
    private fun expected(c: Context, type: ButtonType, color: ColorType): Look {
        /**
         * main is the colour of the filled body or the outline. ALTERNATIVE is the only colour
         * whose value depends on type: card_secondary as a contained fill, border_secondary
         * otherwise.
         */
        val main = c.res(when (color) {
            ColorType.PRIMARY -> R.color.bg_primary_primary
            ColorType.SUCCESS -> R.color.bg_success_primary
            ColorType.DANGER -> R.color.bg_danger_primary
            ColorType.WARNING -> R.color.bg_warning_primary
            ColorType.DARK -> R.color.bg_dark_primary
            ColorType.LIGHT -> R.color.bg_light_primary
            ColorType.GRAY -> R.color.bg_gray_primary
            ColorType.NEUTRAL -> R.color.bg_neutral_primary
            ColorType.ALTERNATIVE -> if (type == ButtonType.CONTAINED) R.color.card_secondary else R.color.border_secondary
        })
        val primaryPair = c.res(R.color.icon_primary) to c.res(R.color.text_primary)
        return when (type) {
            // Contained buttons fill with main and draw no stroke. WARNING and LIGHT get black
            // content, GRAY and ALTERNATIVE get the primary icon and text colours, and every other
            // colour gets white.
            ButtonType.CONTAINED -> {
                val (icon, title) = when (color) {
                    ColorType.WARNING, ColorType.LIGHT -> c.res(R.color.black) to c.res(R.color.black)
                    ColorType.GRAY, ColorType.ALTERNATIVE -> primaryPair
                    else -> c.res(R.color.white) to c.res(R.color.white)
                }
                Look(main, null, icon, title)
            }
            // Outlined buttons are unfilled and stroked with main, and their content takes main
            // too, except WARNING, GRAY and ALTERNATIVE, which take the primary pair. For example,
            // OUTLINED DANGER gives Look(0, bg_danger_primary, bg_danger_primary,
            // bg_danger_primary), and the first test asserts that stroke.
            ButtonType.OUTLINED -> {
                val (icon, title) = when (color) {
                    ColorType.WARNING, ColorType.GRAY, ColorType.ALTERNATIVE -> primaryPair
                    else -> main to main
                }
                Look(0, main, icon, title)
            }
            else -> {
                // Every other type, such as text and link, has neither fill nor stroke and shows
                // the colour only through its content. WARNING uses bg_warning_tertiary, and GRAY
                // uses the secondary icon and text colours, which differ from each other.
                val (icon, title) = when (color) {
                    ColorType.WARNING -> c.res(R.color.bg_warning_tertiary) to c.res(R.color.bg_warning_tertiary)
                    ColorType.GRAY -> c.res(R.color.icon_secondary) to c.res(R.color.text_secondary)
                    ColorType.ALTERNATIVE -> primaryPair
                    else -> main to main
                }
                Look(0, null, icon, title)
            }
        }
    }

    @Test
    fun bothButtonsPaintEveryTypeAndColourFromTheSharedPalette() {
        // Runs once with the day activity and once with nightActivity(). Expected colours are
        // resolved from the same context, so each mode is checked against its own resources.
        checkPalette(ctx)
        checkPalette(nightActivity())
    }

    private fun checkPalette(ctx: Context) {
        for (type in ButtonType.entries) for (color in ColorType.entries) {
            val want = expected(ctx, type, color)
            // The label includes uiMode so a failure shows which mode it came from.
            val at = "$type $color ${ctx.resources.configuration.uiMode}"
            val button = ButtonComponent(ctx, attrs(R.attr.BU_type to type.name.lowercase(), R.attr.BU_color to color.name.lowercase()))
            val bg = button.parent!!.background
            assertEquals(at, want.fill, fill(bg))
            assertEquals(at, want.stroke, stroke(bg))
            // The left and right icons share one tint, the content colour; the title colour can
            // differ from it, as for GRAY.
            assertTrue(at, tinted(button.leftIcon!!, want.icon) && tinted(button.rightIcon!!, want.icon))
            assertEquals(at, want.title, button.titleText!!.currentTextColor)

            val iconOnly = IconOnlyButtonComponent(ctx, attrs(R.attr.IOBU_type to type.name.lowercase(), R.attr.IOBU_color to color.name.lowercase()))
            val round = iconOnly.iconOnlyParent!!.background
            assertEquals(at, want.fill, fill(round))
            assertEquals(at, want.stroke, stroke(round))
            assertTrue(at, tinted(iconOnly.iconOnlyIcon!!, want.icon))
        }
    }

    @Test
    fun bothButtonsSizeTheirPartsBySizeAndLinkType() {
        // Arrays are indexed by SizeType ordinal. Index 3 is large, matching the 48 box asserted
        // for a large icon-only button above.
        val icons = intArrayOf(16, 16, 16, 20, 20)
        val texts = floatArrayOf(12f, 12f, 14f, 14f, 14f)
        val spaces = intArrayOf(4, 8, 8, 8, 8)
        // Horizontal and vertical padding per size; for example, index 2 gives 18 and 9.
        val paddings = arrayOf(4 to 3, 8 to 7, 18 to 9, 20 to 13, 24 to 16)
        val roundBoxes = intArrayOf(24, 32, 40, 48, 56)
        val roundIcons = intArrayOf(16, 24, 24, 24, 24)
        for (size in SizeType.entries) for (link in listOf(false, true)) {
            val i = size.ordinal
            val at = "$size link=$link"
            // Only text and link are sized here. Link differs by having no padding, a 16 sp title
            // at X_LARGE, and an icon-only box that shrinks to the icon.
            val type = if (link) "link" else "text"
            val button = ButtonComponent(ctx, attrs(R.attr.BU_type to type, R.attr.BU_size to size.name.lowercase()))
            assertEquals(at, ctx.px(icons[i]), button.leftIcon!!.layoutParams.height)
            assertEquals(at, ctx.px(icons[i]), button.loadingProgressBar!!.layoutParams.width)
            assertEquals(at, ctx.px(spaces[i]), button.rightSpace!!.layoutParams.width)
            // Link at X_LARGE overrides the table value with 16 sp.
            val sp = if (link && size == SizeType.X_LARGE) 16f else texts[i]
            assertEquals(at, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, ctx.resources.displayMetrics),
                button.titleText!!.textSize, 0.01f)
            // A link button has zero padding on all sides. Others use the table; for example,
            // index 3 gives 20 left and right and 13 top and bottom.
            val (h, v) = if (link) 0 to 0 else ctx.px(paddings[i].first) to ctx.px(paddings[i].second)
            assertEquals(at, listOf(h, v, h, v), button.parent!!.run { listOf(paddingLeft, paddingTop, paddingRight, paddingBottom) })

            val iconOnly = IconOnlyButtonComponent(ctx, attrs(R.attr.IOBU_type to type, R.attr.IOBU_size to size.name.lowercase()))
            // A link icon-only button is just the icon, so its box equals roundIcons. Otherwise it
            // uses the round box; for example, index 0 gives 24 around a 16 icon.
            val box = if (link) roundIcons[i] else roundBoxes[i]
            assertEquals(at, ctx.px(box), iconOnly.iconOnlyParent!!.layoutParams.width)
            assertEquals(at, ctx.px(box), iconOnly.iconOnlyParent!!.layoutParams.height)
            assertEquals(at, ctx.px(roundIcons[i]), iconOnly.iconOnlyIcon!!.layoutParams.width)
        }
    }

    @Test
    fun customColourFillsOrOutlinesWithContrastingContentAndFallsBackToNeutral() {
        val button = ButtonComponent(ctx)
        val yellow = 0xFFFFEB3B.toInt()
        // A custom colour wins over the ColorType passed with it: the fill is yellow and the
        // content turns black.
        button.setButtonColorType(ColorSelectorColorType.CUSTOM_COLOR, yellow, ColorType.DANGER)
        assertEquals(yellow, fill(button.parent!!.background))
        assertEquals(ctx.res(R.color.black), button.titleText!!.currentTextColor)
        assertTrue(tinted(button.leftIcon!!, ctx.res(R.color.black)))
        // With no colour, the button falls back to bg_neutral_primary with white text, rather than
        // keeping yellow or the earlier DANGER.
        button.setButtonColorType(ColorSelectorColorType.CUSTOM_COLOR)
        assertEquals(ctx.res(R.color.bg_neutral_primary), fill(button.parent!!.background))
        assertEquals(ctx.res(R.color.white), button.titleText!!.currentTextColor)

        // An outlined custom button uses yellow as the stroke, has a fill of 0, and uses
        // text_primary for the title instead of the custom colour.
        button.setButtonButtonType(ButtonType.OUTLINED)
        button.setButtonColorType(ColorSelectorColorType.CUSTOM_COLOR, yellow)
        assertEquals(yellow, stroke(button.parent!!.background))
        assertEquals(0, fill(button.parent!!.background))
        assertEquals(ctx.res(R.color.text_primary), button.titleText!!.currentTextColor)
    }
}
