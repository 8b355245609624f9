/*
 * Robolectric tests that drive MainActivity as the launcher starts it and read its widgets through
 * ActivityMainBinding, with the "TimeCardPrefs" preferences as the state the tests share with it:
 * they seed values before a launch and read back what a confirm saved. A start without
 * TimeCard_IS_FRESH set to false is expected to stay on the settings form, and one with it false
 * to finish and start QrActivity. Each test runs against a system screen-off timeout of half an
 * hour, after a collection of earlier screens, and ends by putting the process-wide night mode
 * back to following the system.
 */
package app.bridavex.taskeep.timecard

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import app.bridavex.taskeep.timecard.databinding.ActivityMainBinding
import ir.bridavex.standardcomponent.bottomsheet.itemselector.ItemSelectorBottomSheet
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Both are getters, so each use asks the current application rather than keeping one from when
     * the test object was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = app.getSharedPreferences("TimeCardPrefs", Context.MODE_PRIVATE)

    @Before
    fun systemScreenOffTimeoutOfHalfAnHour() {
        // 1800000 ms is 30 minutes, the bar the auto-lock tests measure choices against: 20
        // minutes falls short and 40 minutes passes it.
        Settings.System.putInt(app.contentResolver, Settings.System.SCREEN_OFF_TIMEOUT, 1800000)
    }

    /**
     * Screens left by earlier tests stay registered with AppCompat until they are collected, and a
     * change of night mode (a tap, or a start with a saved theme) would recreate them outside their
     * own test. Collecting them first keeps that change to this test's screens.
     */
    @Before
    fun dropScreensOfEarlierTests() = System.gc()

    /**
     * AppCompatDelegate keeps the default night mode static for the whole process, so a tap on the
     * switch or a themed start would otherwise carry into later tests.
     */
    @After
    fun resetNightMode() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    /** Starts MainActivity the way the launcher does. */
    private fun launch(): MainActivity = launchController().get()

    /**
     * Returns the controller, not the activity, so a caller can destroy the screens it started;
     * the !! needs the manifest to declare a launcher activity.
     */
    private fun launchController() =
        Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)!!).setup()

    /**
     * Binds to the view tree already on screen under R.id.parent rather than inflating a new one,
     * so the fields point at the live widgets.
     */
    private val MainActivity.views get() = ActivityMainBinding.bind(findViewById<View>(R.id.parent))

    /**
     * The main looper is paused, so this moves its clock forward by millis and runs what falls
     * due; with 0 it only runs what is due already.
     */
    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * The auto-lock button's title shows the current timeout choice.
     */
    private fun ActivityMainBinding.title() = autoLockScreenButton.titleText!!.text.toString()

    @Test
    fun freshStartShowsTheSavedFormAndAConfirmedStartGoesToTheQrScreen() {
        // 2400000 ms is 40 minutes, so the button is expected to read str_40_minutes; saved code
        // and password of the right form leave confirm enabled.
        prefs.edit().putString("TimeCard_CODE", "AB12CD34").putString("TimeCard_PASSWORD", "secret")
            .putString("APP_THEME", "NIGHT_MODE").putBoolean("TimeCard_SHOW_ON_LOCK_SCREEN", true)
            .putLong("TimeCard_LOCK_SCREEN_TIMEOUT", 2400000).commit()
        val form = launch()
        with(form.views) {
            assertEquals("AB12CD34", timeCardeCodeInput.editText!!.text.toString())
            assertEquals("secret", passwordInput.editText!!.text.toString())
            assertTrue(nightModeSwitch.isChecked)
            assertTrue(showOnTopOfAppsSwitch.isChecked)
            assertEquals(app.getString(R.string.str_40_minutes), title())
            assertTrue(confirmButton.buttonIsEnable)
        }
        assertFalse(form.isFinishing)
        assertNull(shadowOf(form).nextStartedActivity)

        // With the fresh flag cleared, the same launcher start is expected to hand off at once
        // instead of showing the form.
        prefs.edit().putBoolean("TimeCard_IS_FRESH", false).commit()
        val confirmed = launch()
        assertTrue(confirmed.isFinishing)
        assertEquals(QrActivity::class.java.name, shadowOf(confirmed).nextStartedActivity.component!!.className)
    }

    @Test
    fun confirmFollowsTypingOfThePassword() {
        with(launch().views) {
            assertFalse(confirmButton.buttonIsEnable)
            // A valid code on its own is not enough; confirm waits for a password too, and
            // clearing the password disables it again.
            timeCardeCodeInput.editText!!.setText("12345678")
            assertFalse(confirmButton.buttonIsEnable)
            passwordInput.editText!!.setText("pw")
            assertTrue(confirmButton.buttonIsEnable)
            passwordInput.editText!!.setText("")
            assertFalse(confirmButton.buttonIsEnable)
        }
    }

    @Test
    fun theCodeMustBeExactlyEightCharacters() {
        with(launch().views) {
            passwordInput.editText!!.setText("pw")
            // Sets each code in turn and records the button's state: 7 and 9 characters give
            // false, 8 gives true.
            val enabled = listOf("1234567", "12345678", "123456789").map {
                timeCardeCodeInput.editText!!.setText(it)
                confirmButton.buttonIsEnable
            }
            assertEquals(listOf(false, true, false), enabled)
        }
    }

    @Test
    fun tappingNightModeSavesAndAppliesTheThemeAtOnce() {
        val switch = launch().views.nightModeSwitch
        // The click goes to the inner SWI_parent view of the switch component, the view the test
        // expects to carry the tap handler.
        val tapTarget = switch.findViewById<View>(ir.bridavex.standardcomponent.R.id.SWI_parent)
        tapTarget.performClick()
        assertEquals("NIGHT_MODE", prefs.getString("APP_THEME", null))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        tapTarget.performClick()
        assertEquals("DAY_MODE", prefs.getString("APP_THEME", null))
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun theSavedThemeAppliesWhenTheAppStartsAgain() {
        // Starting from UNSPECIFIED leaves the saved theme as the only thing that can set night
        // mode on these launches.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED)
        fun qrScreenIsNight(theme: String): Boolean {
            prefs.edit().putString("APP_THEME", theme).putBoolean("TimeCard_IS_FRESH", false).commit()
            val main = launchController()
            // Robolectric only records the started intent, so the QR screen is built by hand from
            // the intent MainActivity sent; its uiMode night bits show which theme it got.
            val qr = Robolectric.buildActivity(QrActivity::class.java, shadowOf(main.get()).nextStartedActivity).setup()
            val night = qr.get().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
            // destroyed, so the next start's change of night mode has no live screens to recreate
            qr.destroy()
            main.destroy()
            return night
        }
        assertTrue(qrScreenIsNight("NIGHT_MODE"))
        assertFalse(qrScreenIsNight("DAY_MODE"))
    }

    /** Opens the auto-lock sheet, checks its choices and taps the one at [position]. */
    private fun chooseTimeout(activity: MainActivity, position: Int): ItemSelectorBottomSheet {
        activity.views.autoLockScreenButton.performClick()
        idle()
        // single() fails the test unless exactly one item selector sheet is open.
        val sheet = activity.supportFragmentManager.fragments.filterIsInstance<ItemSelectorBottomSheet>().single()
        assertEquals(
            listOf(R.string.str_20_minutes, R.string.str_40_minutes, R.string.str_1_hour, R.string.never).map { app.getString(it) },
            sheet.itemList.map { it.title })
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, which the !!
        // turns into a failure.
        val row = sheet.binding!!.itemRV.findViewHolderForAdapterPosition(position)!!.itemView
        row.findViewById<View>(ir.bridavex.standardcomponent.R.id.itemTwoLineComponent).performClick()
        // 500 ms lets the choice and the sheet's closing run through.
        idle(500)
        return sheet
    }

    @Test
    fun autoLockAcceptsOnlyChoicesLongerThanTheSystemTimeout() {
        val activity = launch()
        // Position 0 is 20 minutes, not longer than the 30-minute system timeout, so a toast is
        // expected, the title stays "never" and the sheet still closes.
        val rejected = chooseTimeout(activity, 0)
        assertEquals(app.getString(R.string.lock_screen_timeout_error), ShadowToast.getTextOfLatestToast())
        assertEquals(app.getString(R.string.never), activity.views.title())
        assertFalse(rejected.isAdded)

        val accepted = chooseTimeout(activity, 1)
        assertEquals(app.getString(R.string.str_40_minutes), activity.views.title())
        assertFalse(accepted.isAdded)

        // A rejected choice after it keeps the accepted one, and confirm saves that.
        chooseTimeout(activity, 0)
        assertEquals(app.getString(R.string.str_40_minutes), activity.views.title())
        with(activity.views) {
            timeCardeCodeInput.editText!!.setText("12345678")
            passwordInput.editText!!.setText("pw")
            confirmButton.performClick()
        }
        // 2400000 ms is the 40 minutes chosen earlier; the later rejected choice did not replace
        // it.
        assertEquals(2400000L, prefs.getLong("TimeCard_LOCK_SCREEN_TIMEOUT", 0))
    }

    @Test
    fun aTimeoutEqualToTheSystemsIsRejected() {
        // The system timeout becomes 40 minutes, so choice 1 equals it and must be rejected: a
        // choice has to be strictly longer.
        Settings.System.putInt(app.contentResolver, Settings.System.SCREEN_OFF_TIMEOUT, 2400000)
        val activity = launch()
        chooseTimeout(activity, 1)
        assertEquals(app.getString(R.string.lock_screen_timeout_error), ShadowToast.getTextOfLatestToast())
        assertEquals(app.getString(R.string.never), activity.views.title())
    }

    @Test
    fun confirmFromTheAppBarSavesEverythingAndOpensTheQrScreen() {
        // Theme saved before launch, so the confirm is expected to keep NIGHT_MODE rather than
        // write a day theme.
        prefs.edit().putString("APP_THEME", "NIGHT_MODE").commit()
        val activity = launch()
        with(activity.views) {
            timeCardeCodeInput.editText!!.setText("ZX98CV76")
            passwordInput.editText!!.setText("1234")
            showOnTopOfAppsSwitch.setSwitchCheck(true)
        }
        // Position 2 is one hour, saved below as 3600000 ms.
        chooseTimeout(activity, 2)
        // The app bar's first icon is expected to act as the confirm button.
        activity.views.appBar.firstIcon!!.performClick()

        assertEquals("ZX98CV76", prefs.getString("TimeCard_CODE", null))
        assertEquals("1234", prefs.getString("TimeCard_PASSWORD", null))
        assertTrue(prefs.getBoolean("TimeCard_SHOW_ON_LOCK_SCREEN", false))
        assertEquals(3600000L, prefs.getLong("TimeCard_LOCK_SCREEN_TIMEOUT", 0))
        assertEquals("NIGHT_MODE", prefs.getString("APP_THEME", null))
        // Confirm clears the fresh flag, so the next launch goes straight to the QR screen.
        assertFalse(prefs.getBoolean("TimeCard_IS_FRESH", true))
        assertEquals(QrActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theGuideButtonOpensTheGuideAddress() {
        val activity = launch()
        activity.views.guideButton.performClick()
        // The guide button is expected to start a VIEW intent for the guide page.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(Uri.parse("https://app-guide.example/tutorial"), started.data)
    }
}
