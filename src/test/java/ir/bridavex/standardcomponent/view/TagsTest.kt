/*
 * Robolectric tests build each tag-style component from an attribute set made by attrs. They then
 * read the child views the component exposes and the colours of their backgrounds to check titles,
 * icon visibility, sizes and palettes. Most tests then call a setter and check that the same view
 * changes. Most of them end by checking that a click listener fires once per performClick.
 * tagsAndBadgePaintEachColourType runs checkPalette on a day and a night activity so each colour
 * type is checked against both resource sets.
 */
package ir.bridavex.standardcomponent.view

import android.content.Context
import android.view.View
import ir.bridavex.standardcomponent.ChipFixtures.activity
import ir.bridavex.standardcomponent.ChipFixtures.attrs
import ir.bridavex.standardcomponent.ChipFixtures.fill
import ir.bridavex.standardcomponent.ChipFixtures.nightActivity
import ir.bridavex.standardcomponent.ChipFixtures.px
import ir.bridavex.standardcomponent.ChipFixtures.radius
import ir.bridavex.standardcomponent.ChipFixtures.res
import ir.bridavex.standardcomponent.ChipFixtures.stroke
import ir.bridavex.standardcomponent.ChipFixtures.tinted
import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.constants.ColorSelectorColorType
import ir.bridavex.standardcomponent.constants.ColorType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "xhdpi")
class TagsTest {

    /**
     * JUnit makes a new instance of the test class for each test, so each test gets its own
     * activity.
     */
    private val ctx = activity()

    @Test
    fun tagFromXmlShowsTitleIconsColourAndReportsClicks() {
        val tag = TagComponent(ctx, attrs(
            R.attr.TAG_titleText to "Urgent", R.attr.TAG_leftIcon to "@drawable/check_16", R.attr.TAG_colorType to "danger"))
        assertEquals("Urgent", tag.titleText!!.text.toString())
        assertEquals(View.VISIBLE, tag.leftIcon!!.visibility)
        assertEquals(View.GONE, tag.rightIcon!!.visibility)
        // The colour type "danger" picks the danger background, which is read from the parent's
        // background rather than the tag itself.
        assertEquals(ctx.res(R.color.bg_danger_primary), fill(tag.parent!!.background))
        tag.setTagRightIcon(R.drawable.close_16)
        assertEquals(View.VISIBLE, tag.rightIcon!!.visibility)
        // Passing showIcon = false hides the left icon even though a drawable is given.
        tag.setTagLeftIcon(R.drawable.check_16, showIcon = false)
        assertEquals(View.GONE, tag.leftIcon!!.visibility)

        val custom = 0xFF202020.toInt()
        tag.setupTagItemColor(ColorSelectorColorType.CUSTOM_COLOR, custom)
        assertEquals(custom, fill(tag.parent!!.background))
        // On a custom fill the title is expected in white.
        assertEquals(ctx.res(R.color.white), tag.titleText!!.currentTextColor)
        // Calling CUSTOM_COLOR with no colour must keep the last custom colour, 0xFF202020, rather
        // than reset it.
        tag.setupTagItemColor(ColorSelectorColorType.CUSTOM_COLOR)
        assertEquals(custom, fill(tag.parent!!.background))

        var clicks = 0
        tag.setOnClickListener { clicks++ }
        tag.performClick()
        assertEquals(1, clicks)
    }

    @Test
    fun secondAndThirdTagsFromXmlShowTitleIconAndTheirBackgrounds() {
        val second = SecondTagComponent(ctx, attrs(R.attr.SETAG_titleText to "Home", R.attr.SETAG_leftIcon to "@drawable/close_16"))
        assertEquals("Home", second.titleText!!.text.toString())
        assertEquals(View.VISIBLE, second.leftIcon!!.visibility)
        assertEquals(ctx.res(R.color.card_secondary), fill(second.parent!!.background))
        // The second tag paints two views: the parent card and the rightView pill, which takes the
        // primary colour by default and the custom colour from setupTagItemColor.
        assertEquals(ctx.res(R.color.bg_primary_primary), fill(second.rightView!!.background))
        second.setItemLeftIcon(R.drawable.close_16, false)
        assertEquals(View.GONE, second.leftIcon!!.visibility)
        second.setupTagItemColor(ColorSelectorColorType.CUSTOM_COLOR, 0xFF00FF00.toInt())
        assertEquals(0xFF00FF00.toInt(), fill(second.rightView!!.background))

        val third = ThirdTagComponent(ctx, attrs(R.attr.THTAG_titleText to "Later", R.attr.THTAG_rightIcon to "@drawable/close_16"))
        // ThirdTagComponent exposes its views through getters; with only a right icon given, the
        // left icon stays GONE.
        assertEquals("Later", third.getTitleText()!!.text.toString())
        assertEquals(View.GONE, third.getLeftIcon()!!.visibility)
        assertEquals(View.VISIBLE, third.getRightIcon()!!.visibility)
        assertEquals(ctx.res(R.color.card_secondary), fill(third.parent!!.background))
        assertEquals(ctx.res(R.color.border_secondary), stroke(third.parent!!.background))
        // The right icon is expected to be tinted icon_primary over the card background.
        assertTrue(tinted(third.getRightIcon()!!, ctx.res(R.color.icon_primary)))

        var clicks = 0
        second.setOnClickListener { clicks++ }
        third.setOnClickListener { clicks++ }
        second.performClick()
        third.performClick()
        assertEquals(2, clicks)
    }

    @Test
    fun tagWithImageFromXmlShowsTitleIconAndAvatar() {
        val tag = TagWithImageComponent(ctx, attrs(
            R.attr.TAGWI_titleText to "Sara", R.attr.TAGWI_leftIcon to "@drawable/close_16", R.attr.TAGWI_imageUrl to "sara"))
        assertEquals("Sara", tag.titleText!!.text.toString())
        assertEquals(View.VISIBLE, tag.leftIcon!!.visibility)
        assertEquals(ctx.res(R.color.card_secondary), fill(tag.parent!!.background))
        // The avatar is sized to 24dp with a 12dp placeholder icon inside it.
        assertEquals(ctx.px(24), tag.avatar!!.avatarImageParent!!.layoutParams.width)
        assertEquals(ctx.px(12), tag.avatar!!.placeholderIcon!!.layoutParams.width)
        // The test does not wait for an image; a non-null tag under Glide's custom view target id
        // only shows that a load was started for "sara".
        assertNotNull("image request sent to Glide", tag.avatar!!.avatarImage!!.getTag(R.id.glide_custom_view_target_tag))
        tag.setTagLeftIcon(R.drawable.close_16, false)
        assertEquals(View.GONE, tag.leftIcon!!.visibility)
        tag.setTagTitle("Reza")
        assertEquals("Reza", tag.titleText!!.text.toString())

        var clicks = 0
        tag.setOnClickListener { clicks++ }
        tag.performClick()
        assertEquals(1, clicks)
    }

    @Test
    fun tagSelectorFromXmlShowsCheckSwatchAndDivider() {
        val selector = TagSelectorComponent(ctx, attrs(
            R.attr.TAS_titleText to "Work", R.attr.TAS_selected to "true",
            R.attr.TAS_showDivider to "false", R.attr.TAS_tagColor to "#FF112233"))
        assertEquals("Work", selector.titleText!!.text.toString())
        assertTrue(selector.isChecked)
        // The Robolectric shadow records which resource the drawable came from, so the checked
        // state shows as circlecheckfilled_16 and the unchecked state as circle_16.
        assertEquals(R.drawable.circlecheckfilled_16, shadowOf(selector.checkIcon!!.drawable).createdFromResId)
        assertTrue(tinted(selector.checkIcon!!, ctx.res(R.color.icon_success)))
        // With showDivider false the divider is INVISIBLE, so it still takes its space, unlike
        // GONE.
        assertEquals(View.INVISIBLE, selector.divider!!.visibility)
        assertEquals(0xFF112233.toInt(), fill(selector.tagView!!.background))

        selector.setItemSelected(false)
        assertFalse(selector.isChecked)
        assertEquals(R.drawable.circle_16, shadowOf(selector.checkIcon!!.drawable).createdFromResId)
        assertTrue(tinted(selector.checkIcon!!, ctx.res(R.color.icon_tertiary)))

        // With no attributes the selector is unchecked, shows its divider and paints the swatch
        // icon_primary.
        val plain = TagSelectorComponent(ctx)
        assertFalse(plain.isChecked)
        assertEquals(View.VISIBLE, plain.divider!!.visibility)
        assertEquals(ctx.res(R.color.icon_primary), fill(plain.tagView!!.background))
    }

    @Test
    fun textIconBadgeFromXmlShowsTitleIconHeightAndColour() {
        val badge = TextIconBadgeComponent(ctx, attrs(
            R.attr.TIB_colorType to "success", R.attr.TIB_height to "24dp",
            R.attr.TIB_titleText to "Done", R.attr.TIB_icon to "@drawable/check_16"))
        assertEquals("Done", badge.titleText!!.text.toString())
        assertNotNull(badge.leftIcon!!.drawable)
        // The TIB_height of "24dp" lands on the parent's layout height, and setupItemHeight takes
        // a pixel value.
        assertEquals(ctx.px(24), badge.parent!!.layoutParams.height)
        assertEquals(ctx.res(R.color.bg_success_primary), fill(badge.parent!!.background))
        badge.setupItemHeight(ctx.px(32))
        assertEquals(ctx.px(32), badge.parent!!.layoutParams.height)
        badge.setBadgeTitle("Open")
        assertEquals("Open", badge.titleText!!.text.toString())
    }

    @Test
    fun tagsAndBadgePaintEachColourType() {
        checkPalette(ctx)
        checkPalette(nightActivity())
    }

    private fun checkPalette(ctx: Context) {
        // Every colour type except ALTERNATIVE is checked; types not listed in the when fall to
        // bg_neutral_primary.
        for (color in ColorType.entries - ColorType.ALTERNATIVE) {
            // The failure message holds the colour and uiMode, so a failure shows both the type
            // and whether it ran in night mode.
            val at = "$color ${ctx.resources.configuration.uiMode}"
            val bg = ctx.res(when (color) {
                ColorType.PRIMARY -> R.color.bg_primary_primary
                ColorType.SUCCESS -> R.color.bg_success_primary
                ColorType.DANGER -> R.color.bg_danger_primary
                ColorType.WARNING -> R.color.bg_warning_primary
                ColorType.DARK -> R.color.bg_dark_primary
                ColorType.LIGHT -> R.color.bg_light_primary
                ColorType.GRAY -> R.color.bg_gray_primary
                else -> R.color.bg_neutral_primary
            })
            // WARNING and LIGHT expect black text and icons, GRAY expects text_primary and
            // icon_primary, and any other type expects white for both.
            val (text, icon) = when (color) {
                ColorType.WARNING, ColorType.LIGHT -> ctx.res(R.color.black) to ctx.res(R.color.black)
                ColorType.GRAY -> ctx.res(R.color.text_primary) to ctx.res(R.color.icon_primary)
                else -> ctx.res(R.color.white) to ctx.res(R.color.white)
            }
            val tag = TagComponent(ctx, attrs(R.attr.TAG_colorType to color.name.lowercase(),
                R.attr.TAG_leftIcon to "@drawable/check_16", R.attr.TAG_rightIcon to "@drawable/close_16"))
            assertEquals(at, bg, fill(tag.parent!!.background))
            // The corner radius is expected to be 8dp in pixels for every colour type.
            assertEquals(at, ctx.px(8).toFloat(), radius(tag.parent!!.background))
            assertEquals(at, text, tag.titleText!!.currentTextColor)
            assertTrue(at, tinted(tag.leftIcon!!, icon) && tinted(tag.rightIcon!!, icon))
            // Switching to PRIMARY and back checks that setTagColorType repaints, not only the
            // constructor; for PRIMARY itself both calls give the same colour.
            tag.setTagColorType(ColorType.PRIMARY)
            tag.setTagColorType(color)
            assertEquals(at, bg, fill(tag.parent!!.background))

            val badge = TextIconBadgeComponent(ctx, attrs(R.attr.TIB_colorType to color.name.lowercase()))
            assertEquals(at, bg, fill(badge.parent!!.background))
            assertEquals(at, text, badge.titleText!!.currentTextColor)
            assertTrue(at, tinted(badge.leftIcon!!, icon))

            // The pill of the second tag has colours for PRIMARY to LIGHT; the others keep the last one.
            val second = SecondTagComponent(ctx)
            // SUCCESS is set first so that a type with no pill colour leaves a known colour
            // behind.
            second.setupTagItemColor(ColorSelectorColorType.COLOR_TYPE, itemColorType = ColorType.SUCCESS)
            second.setupTagItemColor(ColorSelectorColorType.COLOR_TYPE, itemColorType = color)
            // A type whose ordinal is at most LIGHT's expects its own background; any later type
            // expects bg_success_primary left by the first call.
            val pill = if (color.ordinal <= ColorType.LIGHT.ordinal) bg else ctx.res(R.color.bg_success_primary)
            assertEquals(at, pill, fill(second.rightView!!.background))
        }
    }
}
