/*
 * Builds several list-row components from attribute sets, lays them out together with show, and
 * checks their texts, icon tints, badge states and background fills. Colours are compared as
 * resolved ints, icon tints as SRC_ATOP colour filters, and fills through the shared fill helper.
 * Runtime setters such as selection, the divider choice, badge type and description visibility are
 * checked after the attribute-driven state. The first test also registers a click listener on each
 * row's inner clickable part and taps every row from its centre, so the order of the recorded
 * names shows that each tap reached its own row.
 */
package ir.bridavex.standardcomponent.view

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.constants.BadgeType
import ir.bridavex.standardcomponent.constants.ColorType
import ir.bridavex.standardcomponent.utils.dp
import ir.bridavex.standardcomponent.view.LayoutTestHost.attrs
import ir.bridavex.standardcomponent.view.LayoutTestHost.fill
import ir.bridavex.standardcomponent.view.LayoutTestHost.show
import ir.bridavex.standardcomponent.view.LayoutTestHost.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RowsTest {
    private val activity = LayoutTestHost.activity()
    private fun color(id: Int) = ContextCompat.getColor(activity, id)
    /**
     * Builds the SRC_ATOP filter the rows are expected to apply. PorterDuffColorFilter compares
     * equal by colour and mode, so assertEquals can match it.
     */
    private fun tint(id: Int) = PorterDuffColorFilter(color(id), PorterDuff.Mode.SRC_ATOP)

    @Test
    fun twoLineRowsShowTheirAttributesAndTakeTaps() {
        val full = ItemTwoLineFullWidthComponent(activity, attrs(
            R.attr.ITLFW_title to "Monday", R.attr.ITLFW_desc to "8 hours",
            R.attr.ITLFW_rightIcon to "@drawable/user_16", R.attr.ITLFW_isDangerMode to "true"))
        val selector = ItemTwoLineSelector(activity, attrs(
            R.attr.ITLS_backgroundType to "card", R.attr.ITLS_titleText to "Project", R.attr.ITLS_descText to "Client",
            R.attr.ITLS_showRightIcon to "false", R.attr.ITLS_leftIcon to "@drawable/file_16", R.attr.ITLS_showBadge to "true"))
        val withBg = ItemTwoLineWithBgComponent(activity, attrs(
            R.attr.ITLWB_titleText to "Break", R.attr.ITLWB_rightIcon to "@drawable/check_16"))
        val second = SecondItemTwoLineWithBgComponent(activity, attrs(
            R.attr.SITL_titleText to "Overtime", R.attr.SITL_descText to "2 h", R.attr.SITL_colorType to "danger"))
        val card = ItemTwoLineCardComponent(activity, attrs(R.attr.ITLC_title to "Team"))
        show(activity, full, selector, withBg, second, card)

        assertEquals(listOf("Monday", "8 hours"), listOf(full.titleText, full.descText).map { it!!.text.toString() })
        assertNotNull(full.rightIcon!!.drawable)
        assertEquals(color(R.color.text_danger), full.titleText!!.currentTextColor)
        assertEquals(tint(R.color.icon_danger), full.leftIcon!!.colorFilter)

        assertEquals(listOf("Project", "Client"), listOf(selector.titleText, selector.descText).map { it!!.text.toString() })
        // The order is left icon, right icon, then badge.
        assertEquals(listOf(VISIBLE, GONE, VISIBLE), listOf(selector.leftIcon, selector.rightIcon, selector.badgeView).map { it!!.visibility })
        // fill reads the colour whether the background is a plain shape or wrapped in a ripple.
        assertEquals(color(R.color.card_secondary), fill(selector.parent!!.background))
        // the title is 11sp beside a description and 12sp alone
        assertEquals(11f * activity.resources.displayMetrics.scaledDensity, selector.titleText!!.textSize)
        selector.setItemDescText("", showDesc = false)
        assertEquals(12f * activity.resources.displayMetrics.scaledDensity, selector.titleText!!.textSize)

        assertEquals("Break", withBg.titleText!!.text.toString())
        // Only a title and right icon were given, so the left icon and description stay gone.
        assertEquals(listOf(VISIBLE, GONE, GONE), listOf(withBg.rightIcon, withBg.leftIcon, withBg.descText).map { it!!.visibility })

        assertEquals(listOf("Overtime", "2 h"), listOf(second.getTitleText(), second.getDescText()).map { it!!.text.toString() })
        // The danger colour type tints the right icon red_400, and switching to DARK retints it
        // black.
        assertEquals(tint(R.color.red_400), second.getRightIcon()!!.colorFilter)
        second.setupItemColor(ColorType.DARK)
        assertEquals(tint(R.color.black), second.getRightIcon()!!.colorFilter)

        // A card given only a title hides its description.
        assertEquals(listOf(VISIBLE, GONE), listOf(card.titleText, card.descText).map { it!!.visibility })
        assertEquals("Team", card.titleText!!.text.toString())

        val tapped = mutableListOf<String>()
        mapOf("full" to full.detailParent!!, "selector" to selector.parent!!, "withBg" to withBg.parent!!,
            "second" to second.parent!!, "card" to card.parent!!).forEach { (name, part) -> part.setOnClickListener { tapped += name } }
        listOf(full, selector, withBg, second, card).forEach { tap(it) }
        // The tap at each component's centre reached its own inner part, and the names arrive in
        // tap order.
        assertEquals(listOf("full", "selector", "withBg", "second", "card"), tapped)
    }

    @Test
    fun fullWidthRowWrapsOnRequestAndKeepsItsDividerChoiceAcrossSelection() {
        // the line break shows only where the row takes more than one line
        val note = "worked on the release notes\nand the review"
        // The first row is selected and does not ask for wrapping. The second asks for a
        // multi-line description.
        val row = ItemTwoLineFullWidthComponent(activity, attrs(R.attr.ITLFW_desc to note, R.attr.ITLFW_selected to "true"))
        val wrapping = ItemTwoLineFullWidthComponent(activity, attrs(R.attr.ITLFW_desc to note, R.attr.ITLFW_multiLineDesc to "true"))
        show(activity, row, wrapping)
        // The description holds a line break, yet without the flag it stays on one line. With the
        // flag it spans more than one.
        assertEquals(1, row.descText!!.lineCount)
        assertTrue(wrapping.descText!!.lineCount > 1)

        // A selected row hides its divider while keeping its space, and fills the detail part with
        // card_secondary.
        assertEquals(INVISIBLE, row.divider!!.visibility)
        assertEquals(color(R.color.card_secondary), fill(row.detailParent!!.background))
        row.selectItem(false)
        assertEquals(VISIBLE, row.divider!!.visibility)
        // An unselected row has a fill of 0, which is fully transparent.
        assertEquals(0, fill(row.detailParent!!.background))

        row.showItemDivider(false)
        row.selectItem(true)
        row.selectItem(false)
        // The divider turned off with showItemDivider stays hidden through a select and an
        // unselect.
        assertEquals(INVISIBLE, row.divider!!.visibility)
    }

    @Test
    fun minimalItemShowsItsBadgeByType() {
        val item = ItemMinimalComponent(activity, attrs(
            R.attr.ITMI_titleText to "Reports", R.attr.ITMI_icon to "@drawable/file_16",
            R.attr.ITMI_showBadge to "true", R.attr.ITMI_badgeType to "number", R.attr.ITMI_neutralColor to "true"))
        val badge = item.badgeView!!
        // Reads the badge's current top and right margins, for comparing offsets after each badge
        // change.
        fun margins() = (badge.layoutParams as ViewGroup.MarginLayoutParams).let { listOf(it.topMargin, it.rightMargin) }
        assertEquals("Reports", item.titleText!!.text.toString())
        assertEquals(color(R.color.bg_neutral_primary), fill(item.mainIcon!!.background))
        // The neutral colour gives the icon a bg_neutral_primary background and a white tint.
        assertEquals(tint(R.color.white), item.mainIcon!!.colorFilter)
        // A number badge shows its number part and hides its dot part.
        assertEquals(listOf(VISIBLE, VISIBLE, GONE), listOf(badge, badge.badgeNumberParent, badge.badgeParent).map { it!!.visibility })
        // With no number given, the badge shows 1.
        assertEquals("1", badge.numberText!!.text.toString())
        // The number badge sits 8 dp up and to the right. The dot badge below sits 2 dp.
        assertEquals(listOf(dp(-8), dp(-8)), margins())

        item.setupBadge(BadgeType.NUMBER, badgeNumber = 12)
        assertEquals("12", badge.numberText!!.text.toString())
        // For a dot badge the number is not shown, so 0 is passed.
        item.setupBadge(BadgeType.DOT, badgeNumber = 0)
        assertEquals(listOf(VISIBLE, GONE), listOf(badge.badgeParent, badge.badgeNumberParent).map { it!!.visibility })
        assertEquals(listOf(dp(-2), dp(-2)), margins())
        // Turning the badge off hides the whole badge view.
        item.setupBadge(showBadge = false, badgeNumber = 0)
        assertEquals(GONE, badge.visibility)
    }

    @Test
    fun smallRowsShowTheirAttributes() {
        val withData = ItemMinimalWithDataComponent(activity, attrs(R.attr.ITMWD_titleText to "Hours", R.attr.ITMWD_icon to "@drawable/file_16"))
        // The data text is set after construction, not from attributes.
        withData.setItemDataText("38 h")
        val addNew = AddNewItemComponent(activity, attrs(R.attr.ANI_titleText to "New entry", R.attr.ANI_icon to "@drawable/check_16"))
        // Without an icon attribute the add item hides its icon image.
        val plainAdd = AddNewItemComponent(activity)
        val horizontal = ItemHorizontal(activity, attrs(
            R.attr.ITH_rightViewColor to "#ff0000", R.attr.ITH_title to "Shift", R.attr.ITH_desc to "9-17"))
        val sticky = StickyHeaderComponent(activity, attrs(
            R.attr.STH_titleText to "Today", R.attr.STH_showAvatar to "false", R.attr.STH_showTag to "false", R.attr.STH_showLeftIcon to "true"))
        // The title is set at runtime and the image is passed as null.
        val titleImage = TitleImageWithoutPaddingComponent(activity).apply { setupItemTitleAndImage("Crew", null) }
        show(activity, withData, addNew, plainAdd, horizontal, sticky, titleImage)

        assertEquals(listOf("Hours", "38 h"), listOf(withData.titleText, withData.dataText).map { it!!.text.toString() })
        assertEquals(color(R.color.bg_on_header_primary), fill(withData.mainIcon!!.background))

        assertEquals("New entry", addNew.titleText!!.text.toString())
        assertEquals(listOf(VISIBLE, GONE), listOf(addNew.iconImage, plainAdd.iconImage).map { it!!.visibility })
        var adds = 0
        addNew.setOnClickCallback { adds++ }
        tap(addNew)
        assertEquals(1, adds)

        assertEquals(Color.RED, fill(horizontal.rightView!!.background))
        assertEquals(listOf("Shift", "9-17"), listOf(horizontal.titleText, horizontal.descText).map { it!!.text.toString() })

        assertEquals("Today", sticky.titleText!!.text.toString())
        assertEquals(listOf(GONE, GONE, VISIBLE), listOf(sticky.avatarComponent, sticky.leftTag, sticky.leftIcon).map { it!!.visibility })
        // Setting tag text makes the hidden tag visible.
        sticky.setupItemTag("Late")
        assertEquals(VISIBLE, sticky.leftTag!!.visibility)

        assertEquals("Crew", titleImage.getTitleText()!!.text.toString())
    }
}
