/*
 * Builds switches, seek bars, progress bars and dividers from attribute sets and checks their
 * state, colours and sizes. Animations run on Robolectric's paused main looper, so nothing moves
 * until advance or idle runs that looper forward in simulated time. Because of this, each width or
 * progress check follows show plus a looper run long enough for any animation to finish. The
 * downloader ring is also detached and reattached in its column to check that its spin pauses and
 * resumes.
 */
package ir.bridavex.standardcomponent.view

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.constants.ColorType
import ir.bridavex.standardcomponent.utils.dp
import ir.bridavex.standardcomponent.view.LayoutTestHost.attrs
import ir.bridavex.standardcomponent.view.LayoutTestHost.fill
import ir.bridavex.standardcomponent.view.LayoutTestHost.show
import ir.bridavex.standardcomponent.view.LayoutTestHost.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ControlsTest {
    private val activity = LayoutTestHost.activity()
    /**
     * Resolves a colour resource against the activity to an ARGB int, for comparing with drawable
     * fills and text colours.
     */
    private fun color(id: Int) = ContextCompat.getColor(activity, id)
    /**
     * Runs the paused main looper forward by the given milliseconds of simulated time, so
     * animators scheduled on it reach their end without real waiting.
     */
    private fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun switchesFlipOnTapAndNotify() {
        // The switch starts checked but disabled, which is why it is drawn at 0.35 alpha below.
        val switch = SwitchComponent(activity, attrs(R.attr.SWI_isChecked to "true", R.attr.SWI_enable to "false"))
        val item = SwitchItemComponent(activity, attrs(R.attr.SWIT_titleText to "Reminders", R.attr.SWIT_isChecked to "true"))
        show(activity, switch, item)
        assertEquals(listOf(VISIBLE, GONE), listOf(switch.selectedParent, switch.unselectedParent).map { it!!.visibility })
        assertEquals(0.35f, switch.parent!!.alpha)

        val heard = mutableListOf<Boolean>()
        switch.setItemCheckChangeListener { heard += it }
        // disabled, a tap changes nothing
        tap(switch.parent!!)
        // The disabled switch keeps its checked state and never calls the listener.
        assertTrue(switch.isChecked && heard.isEmpty())
        switch.setSwitchEnable(true)
        // The first tap after enabling unchecks the switch and reports false. The second tap
        // checks it again and reports true.
        tap(switch.parent!!)
        assertEquals(listOf(GONE, VISIBLE), listOf(switch.selectedParent, switch.unselectedParent).map { it!!.visibility })
        tap(switch.parent!!)
        assertEquals(listOf(false, true), heard)

        assertEquals("Reminders", item.titleText!!.text.toString())
        item.switchItem!!.setItemCheckChangeListener { heard += it }
        // A tap on the whole row flips the switch inside it, which appends false.
        tap(item)
        assertEquals(VISIBLE, item.switchItem!!.unselectedParent!!.visibility)
        assertEquals(listOf(false, true, false), heard)
        item.switchItem!!.setSwitchEnable(false)
        // Once the inner switch is disabled, tapping the row no longer reaches the listener.
        tap(item)
        assertEquals(listOf(false, true, false), heard)
    }

    @Test
    fun seekBarFillsItsShareInItsColour() {
        // Progress 50 of a maximum of 200 is a quarter of the track.
        val bar = SeekBarComponent(activity, attrs(R.attr.SEEK_colorType to "danger", R.attr.SEEK_maxProgress to "200", R.attr.SEEK_progress to "50"))
        show(activity, bar)
        // The extra idle runs work posted after layout, so the progress width is final before it
        // is measured.
        LayoutTestHost.idle()
        val track = bar.parent!!
        assertEquals(color(R.color.bg_danger_primary), fill(bar.progressView!!.background))
        // 50 / 200 = 1/4, compared as integer division of the track width.
        assertEquals(track.width / 4, bar.progressView!!.width)

        bar.setItemColorType(ColorType.SUCCESS)
        LayoutTestHost.idle()
        assertEquals(color(R.color.bg_success_primary), fill(bar.progressView!!.background))
        // Changing the colour type recolours the fill but leaves its width unchanged.
        assertEquals(track.width / 4, bar.progressView!!.width)

        // past the maximum it fills the track, animated
        bar.setItemProgress(500, showProgressWithAnim = true, animationDuration = 200)
        // 300 ms is more than the 200 ms animation, so the 500 of 200 has reached its end, which
        // is a fill no wider than the track.
        advance(300)
        assertEquals(track.width, bar.progressView!!.width)
    }

    @Test
    fun thumbnailSeekBarTakesItsSizeAndColour() {
        val large = SeekBarWithThumbnailComponent(activity, attrs(R.attr.SEEKWT_size to "large", R.attr.SEEKWT_color to "light"))
        val small = SeekBarWithThumbnailComponent(activity)
        // The large size gives an 8 dp track and the default gives 4 dp. The Robolectric shadow's
        // createdFromResId names the drawable resource each thumb and track was built from.
        assertEquals(dp(8), large.seekBar!!.minHeight)
        assertEquals(R.drawable.seekbar_white_thumb_lg, shadowOf(large.seekBar!!.thumb).createdFromResId)
        assertEquals(R.drawable.seekbar_white_bg, shadowOf(large.seekBar!!.progressDrawable).createdFromResId)
        assertEquals(dp(4), small.seekBar!!.minHeight)
        assertEquals(R.drawable.seekbar_default_thumb, shadowOf(small.seekBar!!.thumb).createdFromResId)
    }

    @Test
    fun progressBarsTakeTheirColourAndProgress() {
        val spinner = ProgressBarComponent(activity, attrs(R.attr.PRB_color to "#ff00ff00"))
        // #ff00ff00 is opaque green. The filter is read from the current frame of the
        // indeterminate drawable.
        assertEquals(PorterDuffColorFilter(Color.GREEN, PorterDuff.Mode.SRC_IN), spinner.indeterminateDrawable.current.colorFilter)

        val downloader = DownloaderProgressBarComponent(activity, attrs(R.attr.DPB_color to "#ff0000ff", R.attr.DPB_progress_width to "4"))
        show(activity, downloader)
        val ring = downloader.progressBar!!
        assertEquals(Color.BLUE, ring.progressBarColor)
        // The width attribute of 4 is applied as 4 dp in pixels.
        assertEquals(4f.dp, ring.progressBarWidth)
        downloader.setItemProgress(0)
        advance(300)
        // Asking for 0 leaves the ring at 5 once the animation has run, while 42 lands exactly on
        // 42.
        assertEquals(5f, ring.progress)
        downloader.setItemProgress(42)
        advance(300)
        assertEquals(42f, ring.progress)

        // one spin at a time: a second start keeps the running animator
        downloader.changeItemState(true)
        val spin = downloader.valueAnimator!!
        downloader.changeItemState(true)
        // Identity shows that the second start reused the animator instead of replacing it.
        assertTrue(spin === downloader.valueAnimator && spin.isStarted)
        downloader.changeItemState(false)
        assertFalse(spin.isStarted)
        downloader.changeItemState(true)
        // Starting again after a stop creates a new animator.
        assertTrue(downloader.valueAnimator !== spin)
        // off screen the spin stands still, and it goes on once the view is back
        val column = downloader.parent as ViewGroup
        column.removeView(downloader)
        val angle = ring.rotation
        advance(500)
        // While detached, 500 ms of looper time leave the rotation unchanged.
        assertEquals(angle, ring.rotation)
        column.addView(downloader)
        advance(500)
        assertTrue(ring.rotation != angle)
    }

    @Test
    fun dividerTakesItsSize() {
        val large = DividerComponent(activity, attrs(R.attr.DIC_size to "large"))
        val plain = DividerComponent(activity)
        // The large divider is 8 dp high in border_primary, and the default is 1 dp in
        // border_secondary.
        assertEquals(8.dp, large.dividerView!!.layoutParams.height)
        assertEquals(color(R.color.border_primary), (large.dividerView!!.background as ColorDrawable).color)
        assertEquals(1.dp, plain.dividerView!!.layoutParams.height)
        assertEquals(color(R.color.border_secondary), (plain.dividerView!!.background as ColorDrawable).color)
    }
}
