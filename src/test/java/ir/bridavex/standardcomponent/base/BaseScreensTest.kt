/*
 * Tests the shared base classes through minimal subclasses: Screen adds nothing to BaseActivity,
 * and Sheet only supplies a text view to BaseBottomSheet. The activity test runs under a 1.3 font
 * scale to show the base pins it back to 1 and colours the navigation bar. The sheet tests check
 * the sheet theme and style, an expand request made before and after showing, and that two picker
 * sheets do not survive an activity recreation.
 */
package ir.bridavex.standardcomponent.base

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.bottomsheet.dayandtimepicker.DayAndTimePickerBottomSheet
import ir.bridavex.standardcomponent.bottomsheet.timepicker.TimeClockPickerBottomSheet
import ir.bridavex.standardcomponent.view.LayoutTestHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class BaseScreensTest {
    /**
     * Empty subclass, so whatever the test sees comes from BaseActivity.
     */
    class Screen : BaseActivity()

    class Sheet : BaseBottomSheet() {
        /**
         * Supplies a plain view, so the sheet can be shown without a layout resource.
         */
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            TextView(requireContext()).apply { text = "Pick a day" }
    }

    @Test
    @Config(fontScale = 1.3f)
    fun activityPinsFontScaleAndColoursTheNavigationBar() {
        // The device is configured at font scale 1.3; the activity's own configuration reporting 1
        // shows that its text does not follow the system setting.
        val screen = Robolectric.buildActivity(Screen::class.java).setup().get()
        assertEquals(1f, screen.resources.configuration.fontScale)
        assertEquals(ContextCompat.getColor(screen, R.color.surface_primary), screen.window.navigationBarColor)
        // Masking with the flag isolates the light-navigation-bar bit from the other system UI
        // flags in the decor view.
        assertEquals(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, screen.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
    }

    @Test
    fun bottomSheetTakesItsThemeAndExpandsOnceShown() {
        val activity = LayoutTestHost.activity()
        val sheet = Sheet()
        // Called before show, when no dialog exists yet; the test passes only if this early call
        // does not throw.
        sheet.expandBottomSheet()
        sheet.show(activity.supportFragmentManager, "sheet")
        LayoutTestHost.idle()

        assertEquals(R.style.CustomBottomSheetDialogTheme, sheet.theme)
        // Resolving bottomSheetStyle in the dialog's theme shows which style the sheet container
        // takes from CustomBottomSheetDialogTheme.
        val style = TypedValue().also { sheet.requireDialog().context.theme.resolveAttribute(com.google.android.material.R.attr.bottomSheetStyle, it, true) }
        assertEquals(R.style.CustomBottomSheetStyle, style.resourceId)
        assertNotNull(sheet.bottomSheet)
        sheet.expandBottomSheet()
        LayoutTestHost.idle()
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(sheet.bottomSheet!!).state)
    }

    @Test
    fun sheetsThatTheSystemRecreatesWithoutTheirCallbacksClose() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        // A fragment rebuilt by the system gets no constructor arguments, so these callbacks are
        // lost on recreate; the empty fragment list afterwards shows each sheet closes itself
        // rather than staying open without one.
        TimeClockPickerBottomSheet(primaryOnClickCallback = {}).show(host.get().supportFragmentManager, "clock")
        DayAndTimePickerBottomSheet(primaryOnClickCallback = {}).show(host.get().supportFragmentManager, "days")
        LayoutTestHost.idle()
        host.recreate()
        LayoutTestHost.idle()
        assertEquals(emptyList<Fragment>(), host.get().supportFragmentManager.fragments)
    }
}
