/*
 * Exercises AppBarLayoutComponent under Robolectric at xhdpi. Each test builds a bar from
 * attribute pairs passed to attrs, then reads its child views through the nullable properties and
 * asserts visibility, alpha, colour and padding. Setters, clicks, a scroll view and search mode
 * are then driven on the same instance, so later assertions check that runtime calls override what
 * the attributes set. Each bar is hosted by the activity held in ctx.
 */
package ir.bridavex.standardcomponent.view

import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.navigation.NavController
import androidx.navigation.Navigation
import ir.bridavex.standardcomponent.ChipFixtures.activity
import ir.bridavex.standardcomponent.ChipFixtures.attrs
import ir.bridavex.standardcomponent.ChipFixtures.idle
import ir.bridavex.standardcomponent.ChipFixtures.px
import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.utils.getStatusBarHeight
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "xhdpi")
class AppBarLayoutComponentTest {

    /**
     * JUnit creates a fresh test-class instance for each test method, so every test gets its own
     * activity here.
     */
    private val ctx = activity()

    @Test
    fun appBarFromXmlShowsTitlesAvatarIconsAndReportsClicks() {
        val bar = AppBarLayoutComponent(ctx, attrs(
            R.attr.APL_primaryTitle to "Today", R.attr.APL_secondaryTitle to "3 tasks", R.attr.APL_showAvatar to "true",
            R.attr.APL_firstIcon to "@drawable/check_16", R.attr.APL_secondIcon to "@drawable/close_16",
            R.attr.APL_titleAlpha to "0.5", R.attr.APL_backgroundColor to "#FF0000FF"))
        ctx.setContentView(bar)
        assertEquals("Today", bar.primaryTitle!!.text.toString())
        assertEquals("3 tasks", bar.secondaryTitle!!.text.toString())
        assertEquals(View.VISIBLE, bar.avatarComponent!!.visibility)
        assertEquals(View.VISIBLE, bar.backIcon!!.visibility)
        // No APL_thirdIcon attribute is given, so only the third slot stays GONE until
        // setAppBarThirdIcon turns it on at the end of the test.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE),
            listOf(bar.firstIcon, bar.secondIcon, bar.thirdIcon).map { it!!.visibility })
        assertEquals(View.VISIBLE, bar.iconParent!!.visibility)
        assertEquals(View.GONE, bar.buttonParent!!.visibility)
        assertEquals(0.5f, bar.titleParent!!.alpha)
        assertEquals(0xFF0000FF.toInt(), (bar.parent!!.background as ColorDrawable).color)
        assertEquals(ctx.getStatusBarHeight(), bar.parent!!.paddingTop)
        // Guards the padding check above: if the status-bar height were 0, a bar that ignored the
        // status bar would also pass with 0 == 0.
        assertTrue(ctx.getStatusBarHeight() > 0)

        var clicks = 0
        bar.firstIcon!!.setOnClickListener { clicks++ }
        bar.firstIcon!!.performClick()
        assertEquals(1, clicks)
        var popped = 0
        // Attaches a NavController to the bar view whose popBackStack only counts calls. The test
        // expects the back icon's click to reach this controller, so no navigation graph is
        // needed.
        Navigation.setViewNavController(bar, object : NavController(ctx) {
            override fun popBackStack(): Boolean = true.also { popped++ }
        })
        bar.backIcon!!.performClick()
        assertEquals(1, popped)

        bar.setAppBarPrimaryTitle(show = false)
        assertEquals(View.GONE, bar.primaryTitle!!.visibility)
        bar.setAppBarThirdIcon(R.drawable.check_16)
        assertEquals(View.VISIBLE, bar.thirdIcon!!.visibility)
    }

    @Test
    fun appBarTypePicksIconsButtonOrBothAndStatusBarPaddingIsOptional() {
        val plain = AppBarLayoutComponent(ctx, attrs(R.attr.APL_showInStatusBar to "false", R.attr.APL_showBackIcon to "false"))
        assertEquals(0, plain.parent!!.paddingTop)
        assertEquals(View.GONE, plain.backIcon!!.visibility)
        assertEquals(View.GONE, plain.primaryTitle!!.visibility)
        assertEquals(View.GONE, plain.avatarComponent!!.visibility)
        // Each type maps to a pair: whether the icon row is shown, and whether the button row is
        // shown. icons shows only icons, button shows only the button, and iconsAndButton shows
        // both. The type string doubles as the assertion message.
        for ((type, shown) in listOf("icons" to (true to false), "button" to (false to true), "iconsAndButton" to (true to true))) {
            val bar = AppBarLayoutComponent(ctx, attrs(R.attr.APL_type to type,
                R.attr.APL_buttonText to "Add", R.attr.APL_buttonIcon to "@drawable/check_16"))
            assertEquals(type, shown.first, bar.iconParent!!.visibility == View.VISIBLE)
            assertEquals(type, shown.second, bar.buttonParent!!.visibility == View.VISIBLE)
            // The button text and icon attributes reach mainButton for every type, including
            // icons, where the button row itself is hidden.
            assertEquals("Add", bar.mainButton!!.titleText!!.text.toString())
            assertEquals(View.VISIBLE, bar.mainButton!!.rightIcon!!.visibility)
        }
    }

    @Test
    fun dividerAppearsAsItsScrollableViewScrolls() {
        val bar = AppBarLayoutComponent(ctx, attrs(R.attr.APL_dividerAlpha to "0.25"))
        assertEquals(0.25f, bar.dividerView!!.alpha)
        // A child far taller than the 300 by 300 viewport gives the view a scroll range. Measure
        // and layout must run first, because scrollTo clamps to that range and would otherwise
        // stay at 0.
        val scroll = NestedScrollView(ctx).apply {
            addView(View(ctx).apply { minimumHeight = ctx.px(2000) })
            measure(View.MeasureSpec.makeMeasureSpec(ctx.px(300), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(ctx.px(300), View.MeasureSpec.EXACTLY))
            layout(0, 0, ctx.px(300), ctx.px(300))
        }
        bar.scrollableView = scroll
        // The scroll offset drives the divider: ctx.px(12) gives about half opacity, ctx.px(100)
        // gives full, and 0 hides it. So the 0.25 from the attribute lasts only until the first
        // scroll.
        scroll.scrollTo(0, ctx.px(12))
        assertEquals(0.5f, bar.dividerView!!.alpha, 0.01f)
        scroll.scrollTo(0, ctx.px(100))
        assertEquals(1f, bar.dividerView!!.alpha)
        scroll.scrollTo(0, 0)
        assertEquals(0f, bar.dividerView!!.alpha)
    }

    @Test
    fun searchModeSwapsTheBarAndTheCloseIconLeavesItCleared() {
        val bar = AppBarLayoutComponent(ctx, attrs(R.attr.APL_searchFirstIcon to "@drawable/check_16"))
        ctx.setContentView(bar)
        assertEquals(View.INVISIBLE, bar.detailSearchParent!!.visibility)
        assertEquals(View.VISIBLE, bar.searchFirstIcon!!.visibility)
        // Search mode hides the title area with INVISIBLE rather than GONE, and gives the field
        // focus.
        bar.showSearchParent(true)
        assertEquals(View.INVISIBLE, bar.detailParent!!.visibility)
        assertEquals(View.VISIBLE, bar.detailSearchParent!!.visibility)
        assertTrue(bar.searchEditText!!.hasFocus())
        // a bar without an id keeps its field between the close icon and the first icon
        idle()
        // Positions are compared only after idle(), once the bar has been laid out in the
        // activity.
        assertTrue(bar.searchEditText!!.left >= bar.searchCloseIcon!!.right && bar.searchEditText!!.right <= bar.searchFirstIcon!!.left)
        bar.searchEditText!!.setText("milk")
        // Closing search restores the title area and empties the text typed before it.
        bar.searchCloseIcon!!.performClick()
        assertEquals(View.VISIBLE, bar.detailParent!!.visibility)
        assertEquals(View.INVISIBLE, bar.detailSearchParent!!.visibility)
        assertEquals("", bar.searchEditText!!.text.toString())
    }
}
