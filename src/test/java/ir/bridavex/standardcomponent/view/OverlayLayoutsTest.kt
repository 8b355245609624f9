/*
 * Checks the loading panel, alert banner and text banner overlays of the constraint-based and
 * relative-based screen layouts, and an alert banner built from attributes. Each layout is set as
 * the activity's content, so it fills the screen and overlay sizes can be compared with it. Every
 * show call is followed by checks that the other overlays are gone. An animated hide followed at
 * once by a show is run on the paused looper through settle, to check that the show is what stays
 * in effect. At the end the child count checks that repeated show calls add no extra overlay
 * views.
 */
package ir.bridavex.standardcomponent.view

import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.core.content.ContextCompat
import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.view.LayoutTestHost.attrs
import ir.bridavex.standardcomponent.view.LayoutTestHost.tap
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class OverlayLayoutsTest {
    private val activity = LayoutTestHost.activity()
    /**
     * This resource string is what the text banner shows when it is given no description.
     */
    private val problem = activity.getString(R.string.str_there_is_a_problem_in_get_data)

    /**
     * Runs one second of simulated time on the paused main looper, enough for the fade animations
     * here to finish.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /** Overlay hosts are screen roots: the layout fills the activity. */
    private fun screen(layout: View) {
        // As the content view, the layout takes the activity's full size, unlike the wrap-height
        // rows built by show.
        activity.setContentView(layout)
        LayoutTestHost.idle()
    }

    @Test
    fun constraintLayoutSwapsLoadingAndBanners() {
        val layout = ConstraintLayoutComponent(activity, attrs(R.attr.COL_showLoading to "true"))
        screen(layout)
        assertEquals(VISIBLE, layout.loadingParent!!.visibility)
        // The loading panel covers the whole layout.
        assertEquals(listOf(layout.width, layout.height), listOf(layout.loadingParent!!.width, layout.loadingParent!!.height))
        assertEquals(layout.progressBar, layout.loadingParent!!.getChildAt(0))

        var retries = 0
        // The trailing lambda is the banner button's callback.
        layout.showBannerParent(bannerDesc = "Offline", bannerShowButton = true, bannerButtonTitle = "Retry") { retries++ }
        val alert = layout.alertBanner!!
        // Showing the alert banner hides the loading panel.
        assertEquals(listOf(GONE, VISIBLE), listOf(layout.loadingParent!!.visibility, alert.visibility))
        assertEquals("Offline", alert.descText!!.text.toString())
        assertEquals("Retry", alert.button!!.titleText!!.text.toString())
        // The banner only just became visible, so this idle lays it out before its size is
        // compared.
        LayoutTestHost.idle()
        assertEquals(listOf(layout.width, layout.height), listOf(alert.width, alert.height))
        tap(alert.button!!)
        assertEquals(1, retries)

        // A null description with the text banner requested shows the text banner with the default
        // problem string and hides the alert banner.
        layout.showBannerParent(bannerDesc = null, showTextBanner = true)
        assertEquals(listOf(GONE, VISIBLE), listOf(alert.visibility, layout.textBanner!!.visibility))
        assertEquals(problem, layout.textBanner!!.titleText!!.text.toString())

        layout.showLoadingParent()
        // Showing loading hides both banners.
        assertEquals(listOf(VISIBLE, GONE, GONE), listOf(layout.loadingParent, alert, layout.textBanner).map { it!!.visibility })
        // shown again while its animated hide is still running, the panel stays shown
        layout.showLoadingParent(false, showAnim = true)
        layout.showLoadingParent()
        settle()
        // After the animations settle, the panel is visible and fully opaque, so the earlier
        // animated hide did not take effect over the show.
        assertEquals(listOf(VISIBLE, 1f), layout.loadingParent!!.let { listOf(it.visibility, it.alpha) })
        layout.showLoadingParent(false)
        assertEquals(GONE, layout.loadingParent!!.visibility)
        // each overlay is built once and reused
        assertEquals(3, layout.childCount)
    }

    @Test
    fun relativeLayoutSwapsLoadingAndBanners() {
        // This variant exposes its parts through getter methods rather than properties.
        val layout = RelativeLayoutComponent(activity, attrs(R.attr.REL_showLoading to "true"))
        screen(layout)
        assertEquals(VISIBLE, layout.getLoadingParent()!!.visibility)
        assertEquals(listOf(layout.width, layout.height), listOf(layout.getLoadingParent()!!.width, layout.getLoadingParent()!!.height))
        assertEquals(layout.getProgressBar(), layout.getLoadingParent()!!.getChildAt(0))

        var retries = 0
        layout.showBannerParent(bannerDesc = "Offline", bannerShowButton = true, bannerButtonTitle = "Retry") { retries++ }
        val alert = layout.getAlertBanner()!!
        assertEquals(listOf(GONE, VISIBLE), listOf(layout.getLoadingParent()!!.visibility, alert.visibility))
        assertEquals("Offline", alert.descText!!.text.toString())
        LayoutTestHost.idle()
        assertEquals(listOf(layout.width, layout.height), listOf(alert.width, alert.height))
        tap(alert.button!!)
        assertEquals(1, retries)

        // With a description given, the text banner shows that text instead of the default string.
        layout.showBannerParent(bannerDesc = "Nothing yet", showTextBanner = true)
        assertEquals(listOf(GONE, VISIBLE), listOf(alert.visibility, layout.getTextBanner()!!.visibility))
        assertEquals("Nothing yet", layout.getTextBanner()!!.titleText!!.text.toString())

        layout.showLoadingParent()
        assertEquals(listOf(VISIBLE, GONE, GONE), listOf(layout.getLoadingParent(), alert, layout.getTextBanner()).map { it!!.visibility })
        layout.showLoadingParent(false, showAnim = true)
        layout.showLoadingParent()
        settle()
        assertEquals(listOf(VISIBLE, 1f), layout.getLoadingParent()!!.let { listOf(it.visibility, it.alpha) })
        // The banner is hidden before loading is hidden, and the panel then ends up gone.
        layout.showBannerParent(false)
        layout.showLoadingParent(false)
        assertEquals(GONE, layout.getLoadingParent()!!.visibility)
        assertEquals(3, layout.childCount)
    }

    @Test
    fun alertBannerFromAttributes() {
        val banner = AlertBannerComponent(activity, attrs(
            R.attr.ALB_backgroundType to "card",
            R.attr.ALB_descText to "No entries",
            R.attr.ALB_showButton to "true",
            R.attr.ALB_buttonText to "Add",
            R.attr.ALB_buttonLeftIcon to "@drawable/check_16",
        ))
        // The card background type gives the root a plain ColorDrawable in card_primary.
        assertEquals(ContextCompat.getColor(activity, R.color.card_primary), (banner.parent!!.background as ColorDrawable).color)
        assertEquals("No entries", banner.descText!!.text.toString())
        assertEquals(VISIBLE, banner.button!!.visibility)
        assertEquals("Add", banner.button!!.titleText!!.text.toString())
        // The left-icon attribute makes the icon inside the banner's button visible.
        assertEquals(VISIBLE, banner.button!!.leftIcon!!.visibility)
    }
}
