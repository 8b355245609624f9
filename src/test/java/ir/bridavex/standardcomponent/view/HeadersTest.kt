/*
 * Builds header, footer and bottom-navigation components from attribute sets and checks their
 * texts, visibilities, sizes, gravity and colours. All header and footer components are laid out
 * together with show, so widths can be compared and taps have a real centre to hit. The button
 * checks register a callback or click listener first, then drive the button with tap, which
 * dispatches touch events through it. The footer test also hides a button at runtime and checks
 * that the remaining one takes the freed width after a relayout.
 */
package ir.bridavex.standardcomponent.view

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.Gravity
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.utils.dp
import ir.bridavex.standardcomponent.view.LayoutTestHost.attrs
import ir.bridavex.standardcomponent.view.LayoutTestHost.show
import ir.bridavex.standardcomponent.view.LayoutTestHost.tap
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HeadersTest {
    private val activity = LayoutTestHost.activity()
    private fun color(id: Int) = ContextCompat.getColor(activity, id)
    /**
     * TextView.textSize is in pixels, so an sp value is multiplied by this factor before it is
     * compared.
     */
    private val sp get() = activity.resources.displayMetrics.scaledDensity

    @Test
    fun headersShowTheirAttributesAndButtonTapsFire() {
        // No description is given, so only the title and the left button with its icon should
        // show.
        val header = HeaderSectionComponent(activity, attrs(R.attr.HES_title to "Week", R.attr.HES_leftButtonIcon to "@drawable/check_16"))
        val line = LineHeaderSectionComponent(activity, attrs(R.attr.LHES_title to "Entries", R.attr.LHES_leftButtonText to "All"))
        val iconOnlyLine = LineHeaderSectionComponent(activity, attrs(R.attr.LHES_leftButtonIcon to "@drawable/check_16"))
        val titleDesc = TitleDescHeaderSectionComponent(activity, attrs(
            R.attr.TDHS_title to "Sign in", R.attr.TDHS_desc to "Enter your code", R.attr.TDHS_size to "large",
            R.attr.TDHS_descColor to "primary", R.attr.TDHS_itemsGravity to "left"))
        show(activity, header, line, iconOnlyLine, titleDesc)

        assertEquals("Week", header.titleText!!.text.toString())
        // The order is the description, the left button, then the icon inside that button.
        assertEquals(listOf(GONE, VISIBLE, VISIBLE), listOf(header.descText, header.leftButton, header.leftButton!!.leftIcon).map { it!!.visibility })
        var taps = 0
        header.setLeftButtonCallback { taps++ }
        // The tap runs through the button's own touch handling, so the callback is counted only if
        // the button passes it on.
        tap(header.leftButton!!)
        assertEquals(1, taps)

        assertEquals(listOf("Entries", "All"), listOf(line.titleText!!.text, line.leftButton!!.titleText!!.text).map { it.toString() })
        assertEquals(VISIBLE, line.leftButton!!.visibility)
        // a line header's button needs its text; an icon alone is not shown
        assertEquals(listOf(GONE, GONE), listOf(iconOnlyLine.titleText, iconOnlyLine.leftButton).map { it!!.visibility })

        // The large size puts the title at 16 sp.
        assertEquals(16f * sp, titleDesc.titleText!!.textSize)
        assertEquals(color(R.color.text_primary), titleDesc.descText!!.currentTextColor)
        // The mask keeps only the horizontal bits, because the gravity may also hold vertical
        // flags.
        assertEquals(Gravity.LEFT, titleDesc.titleText!!.gravity and Gravity.HORIZONTAL_GRAVITY_MASK)
        // A title of only spaces hides the title view, while the new description shows.
        titleDesc.setHeaderTitleText("  ")
        titleDesc.setHeaderDescText("Code sent")
        assertEquals(listOf(GONE, VISIBLE), listOf(titleDesc.titleText, titleDesc.descText).map { it!!.visibility })
        assertEquals("Code sent", titleDesc.descText!!.text.toString())
    }

    @Test
    fun footersPlaceTheirButtons() {
        val navigator = FooterNavigatorComponent(activity, attrs(
            R.attr.FON_buttonTitle to "Next", R.attr.FON_showDivider to "false", R.attr.FON_type to "full"))
        val buttons = BottomSheetFooterButtonsComponent(activity, attrs(
            R.attr.BSFB_primaryButtonText to "Save", R.attr.BSFB_cancelButtonText to "Cancel"))
        show(activity, navigator, buttons)

        assertEquals("Next", navigator.button!!.titleText!!.text.toString())
        assertEquals(GONE, navigator.divider!!.visibility)
        // A guide percent of 1 puts the guideline at the right edge, leaving the whole width for
        // the button.
        assertEquals(1f, (navigator.guideLine!!.layoutParams as ConstraintLayout.LayoutParams).guidePercent)
        // the button spans the full width (minus its margins)
        assertEquals(navigator.width - 2 * dp(16), navigator.button!!.width)

        assertEquals(listOf("Save", "Cancel"), listOf(buttons.primaryButton, buttons.cancelButton).map { it!!.titleText!!.text.toString() })
        assertEquals(VISIBLE, buttons.cancelButton!!.visibility)
        // With the cancel button shown, the primary button keeps a 4 dp left margin.
        assertEquals(dp(4), (buttons.primaryButton!!.layoutParams as ViewGroup.MarginLayoutParams).leftMargin)
        var saves = 0
        buttons.primaryButton!!.setOnClickListener { saves++ }
        tap(buttons.primaryButton!!)
        assertEquals(1, saves)
        buttons.showCancelButton(false)
        // An idle is needed to run the relayout after the cancel button is hidden, before widths
        // are read.
        LayoutTestHost.idle()
        assertEquals(GONE, buttons.cancelButton!!.visibility)
        // The primary button then takes the full width less 16 dp on each side.
        assertEquals(buttons.width - 2 * dp(16), buttons.primaryButton!!.width)
    }

    @Test
    fun bottomNavigationItemShowsItsSelection() {
        val item = BottomNavigationItemComponent(activity, attrs(
            R.attr.BNI_titleText to "Home", R.attr.BNI_itemIcon to "@drawable/user_16", R.attr.BNI_showBadge to "true", R.attr.BNI_selected to "true"))
        assertEquals("Home", item.titleText!!.text.toString())
        assertEquals(VISIBLE, item.badgeView!!.visibility)
        assertEquals(color(R.color.text_primary), item.titleText!!.currentTextColor)
        // When selected, the title and icon use the primary colours. Unselecting switches both to
        // tertiary.
        assertEquals(PorterDuffColorFilter(color(R.color.icon_primary), PorterDuff.Mode.SRC_ATOP), item.mainIcon!!.colorFilter)
        item.setItemSelected(false)
        assertEquals(color(R.color.text_tertiary), item.titleText!!.currentTextColor)
        assertEquals(PorterDuffColorFilter(color(R.color.icon_tertiary), PorterDuff.Mode.SRC_ATOP), item.mainIcon!!.colorFilter)
    }
}
