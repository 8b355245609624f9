/*
 * Covers BadgeComponent in its dot and number forms, and ColorSelectorComponent swatches, under
 * night resources at xhdpi. Each test creates a component from attributes or bare, drives its
 * setters, and reads fill, stroke, radius and gradient colours back from the backgrounds through
 * the shared helpers. Expected colours are resolved from resources on the same activity, so the
 * tests compare against whatever the night palette defines.
 */
package ir.bridavex.standardcomponent.view

import android.view.View
import androidx.core.graphics.ColorUtils
import ir.bridavex.standardcomponent.ChipFixtures.activity
import ir.bridavex.standardcomponent.ChipFixtures.attrs
import ir.bridavex.standardcomponent.ChipFixtures.fill
import ir.bridavex.standardcomponent.ChipFixtures.px
import ir.bridavex.standardcomponent.ChipFixtures.radius
import ir.bridavex.standardcomponent.ChipFixtures.res
import ir.bridavex.standardcomponent.ChipFixtures.shape
import ir.bridavex.standardcomponent.ChipFixtures.stroke
import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.constants.BadgeType
import ir.bridavex.standardcomponent.constants.ColorSelectorColorType
import ir.bridavex.standardcomponent.constants.ColorType
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Night colours keep surface_primary and card_primary apart. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "night-xhdpi")
class BadgeAndSwatchTest {

    /**
     * Fails early if the two colours coincide, since card and surface strokes could then not be
     * told apart.
     */
    private val ctx = activity().also { check(it.res(R.color.card_primary) != it.res(R.color.surface_primary)) }

    @Test
    fun numberBadgeFromXmlShowsNumberStrokeAndLoading() {
        val badge = BadgeComponent(ctx, attrs(
            R.attr.BA_type to "number", R.attr.BA_colorType to "warning", R.attr.BA_backgroundType to "card"))
        assertEquals(View.VISIBLE, badge.badgeNumberParent!!.visibility)
        assertEquals(View.GONE, badge.badgeParent!!.visibility)
        // The number form starts at 1 when no number is given, and a warning fill gets black text.
        assertEquals("1", badge.numberText!!.text.toString())
        assertEquals(ctx.res(R.color.icon_warning), fill(badge.badgeNumberParent!!.background))
        assertEquals(ctx.res(R.color.card_primary), stroke(badge.badgeNumberParent!!.background))
        assertEquals(ctx.res(R.color.black), badge.numberText!!.currentTextColor)
        // numberBadge takes an Int while setBadgeNumber takes text, so a value such as 9+ needs
        // the latter.
        badge.numberBadge = 5
        assertEquals("5", badge.numberText!!.text.toString())
        badge.setBadgeNumber("9+")
        assertEquals("9+", badge.numberText!!.text.toString())

        badge.showItemLoading(true)
        assertEquals(View.VISIBLE, badge.loadingProgressBar!!.visibility)
        // Loading hides the number with INVISIBLE, so the badge keeps its size. Turning loading
        // off removes the spinner with GONE.
        assertEquals(View.INVISIBLE, badge.numberText!!.visibility)
        badge.showItemLoading(false)
        assertEquals(View.GONE, badge.loadingProgressBar!!.visibility)
        assertEquals(View.VISIBLE, badge.numberText!!.visibility)
    }

    @Test
    fun badgeFillsByColourTypeAndStrokesByBackgroundOrGivenColour() {
        // Expected fill per colour. Colour types not listed fall back to icon_neutral in the
        // assertion below.
        val fills = mapOf(
            ColorType.PRIMARY to R.color.icon_blue, ColorType.SUCCESS to R.color.icon_success,
            ColorType.DANGER to R.color.icon_danger, ColorType.WARNING to R.color.icon_warning,
            ColorType.GRAY to R.color.icon_secondary)
        val badge = BadgeComponent(ctx)
        assertEquals(View.VISIBLE, badge.badgeParent!!.visibility)
        assertEquals(View.GONE, badge.badgeNumberParent!!.visibility)
        // Every type and colour pair is applied to one badge. The visible form is badgeParent for
        // DOT and badgeNumberParent otherwise, the default stroke is surface_primary, and the
        // radius is 16 for the dot versus 6 for the number box.
        for (type in BadgeType.entries) for (color in ColorType.entries) {
            badge.setItemBadgeColorAndType(type, color)
            val view = if (type == BadgeType.DOT) badge.badgeParent!! else badge.badgeNumberParent!!
            assertEquals(View.VISIBLE, view.visibility)
            assertEquals("$type $color", ctx.res(fills[color] ?: R.color.icon_neutral), fill(view.background))
            assertEquals(ctx.res(R.color.surface_primary), stroke(view.background))
            assertEquals(ctx.px(if (type == BadgeType.DOT) 16 else 6).toFloat(), radius(view.background))
        }
        badge.setItemBadgeColorAndType(BadgeType.NUMBER, ColorType.WARNING)
        assertEquals(ctx.res(R.color.black), badge.numberText!!.currentTextColor)
        // Changing only the colour keeps the NUMBER form and switches the text from black to white
        // for PRIMARY.
        badge.setItemBadgeColor(ColorType.PRIMARY)
        assertEquals(ctx.res(R.color.white), badge.numberText!!.currentTextColor)
        badge.setBadgeStrokeColor(0xFFFF0000.toInt())
        assertEquals(0xFFFF0000.toInt(), stroke(badge.badgeNumberParent!!.background))
        // Passing null with showItemStroke false leaves no stroke at all, which the stroke helper
        // reads as null.
        badge.setBadgeStrokeColor(null, showItemStroke = false)
        assertNull(stroke(badge.badgeNumberParent!!.background))
        badge.setItemBadgeType(BadgeType.DOT)
        assertEquals(View.GONE, badge.badgeNumberParent!!.visibility)

        // An explicit stroke colour wins over the card background type, and BA_showStroke false
        // removes the stroke.
        val framed = BadgeComponent(ctx, attrs(R.attr.BA_strokeColor to "#FF00FF00", R.attr.BA_backgroundType to "card"))
        assertEquals(0xFF00FF00.toInt(), stroke(framed.badgeParent!!.background))
        val bare = BadgeComponent(ctx, attrs(R.attr.BA_showStroke to "false"))
        assertNull(stroke(bare.badgeParent!!.background))
    }

    @Test
    fun colourSwatchFromXmlShowsRingAndCheckWhileSelected() {
        // success maps to green_700 for the swatch fill and, while selected, for its outer ring.
        val swatch = ColorSelectorComponent(ctx, attrs(R.attr.CSE_colorType to "success", R.attr.CSE_selected to "true"))
        val green = ctx.res(R.color.green_700)
        assertEquals(green, fill(swatch.detailParent!!.background))
        assertEquals(green, stroke(swatch.parent!!.background))
        // Robolectric's shadow records the resource id the drawable was created from, so this
        // confirms the check icon is check_16.
        assertEquals(R.drawable.check_16, shadowOf(swatch.iconImage!!.drawable).createdFromResId)
        var clicks = 0
        // Deselecting from the listener removes both the ring stroke and the check drawable.
        swatch.setOnClickListener { clicks++; swatch.setupItemSelected(!swatch.isSelected) }
        swatch.performClick()
        assertEquals(1, clicks)
        assertNull(stroke(swatch.parent!!.background))
        assertNull(swatch.iconImage!!.drawable)

        val multi = ColorSelectorComponent(ctx, attrs(R.attr.CSE_multiColor to "true", R.attr.CSE_selected to "true"))
        // multiColor fills with a three-colour gradient in this order. While selected, its ring
        // uses border_secondary rather than one of the gradient colours.
        assertArrayEquals(intArrayOf(0xFFC81E1E.toInt(), 0xFF78279D.toInt(), 0xFF1A56DB.toInt()), shape(multi.detailParent!!.background).colors)
        assertEquals(ctx.res(R.color.border_secondary), stroke(multi.parent!!.background))
    }

    @Test
    fun swatchRingFollowsItsColourSourceAndSelection() {
        val colours = mapOf(
            ColorType.PRIMARY to R.color.blue_700, ColorType.SUCCESS to R.color.green_700,
            ColorType.DANGER to R.color.red_700, ColorType.WARNING to R.color.yellow_300,
            ColorType.GRAY to R.color.gray_100)
        val swatch = ColorSelectorComponent(ctx)
        // Selection is set before the colour, so each pass checks that a colour change also
        // recolours an existing ring. The stroke equals the fill when selected and is null
        // otherwise, and the radius stays 10.
        for ((type, colour) in colours) for (selected in listOf(true, false)) {
            swatch.setupItemSelected(selected)
            swatch.setupItemColor(ColorSelectorColorType.COLOR_TYPE, itemColorType = type)
            assertEquals("$type", ctx.res(colour), fill(swatch.detailParent!!.background))
            assertEquals("$type $selected", if (selected) ctx.res(colour) else null, stroke(swatch.parent!!.background))
            assertEquals(ctx.px(10).toFloat(), radius(swatch.parent!!.background))
            // the check stands out from every fill
            assertTrue("$type", ColorUtils.calculateContrast(swatch.iconImage!!.imageTintList!!.defaultColor, ctx.res(colour)) >= 3.0)
        }
        swatch.setupItemSelected(true)
        // A custom colour sets the fill and, since selection is on, the ring as well.
        swatch.setupItemColor(ColorSelectorColorType.CUSTOM_COLOR, 0xFF123456.toInt())
        assertEquals(0xFF123456.toInt(), fill(swatch.detailParent!!.background))
        assertEquals(0xFF123456.toInt(), stroke(swatch.parent!!.background))
        // Without a colour argument, the previous custom colour stays as the fill.
        swatch.setupItemColor(ColorSelectorColorType.CUSTOM_COLOR)
        assertEquals(0xFF123456.toInt(), fill(swatch.detailParent!!.background))
    }
}
