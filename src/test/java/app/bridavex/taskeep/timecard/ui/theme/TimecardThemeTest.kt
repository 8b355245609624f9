/*
 * Checks which colour scheme and typography TimecardTheme hands to its content for each pair of
 * darkTheme and dynamicColor flags. Every test calls themed, which builds a fresh
 * ComponentActivity, composes the theme in it, captures MaterialTheme.colorScheme and
 * MaterialTheme.typography from inside the content lambda, and returns them. The tests then
 * compare what was captured with the palette constants and with Typography.
 */
package app.bridavex.taskeep.timecard.ui.theme

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.dynamicDarkColorScheme
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TimecardThemeTest {

    /**
     * Set again by every call to themed, so the dynamic-colour test can build its expected
     * wallpaper scheme from the same activity the theme ran in.
     */
    private lateinit var activity: ComponentActivity

    /** Composes TimecardTheme in an activity and returns what its content sees. */
    private fun themed(darkTheme: Boolean, dynamicColor: Boolean): Pair<ColorScheme, Typography> {
        var scheme: ColorScheme? = null
        var typography: Typography? = null
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            TimecardTheme(darkTheme = darkTheme, dynamicColor = dynamicColor) {
                scheme = MaterialTheme.colorScheme
                typography = MaterialTheme.typography
            }
        }
        // setContent only schedules the composition; idling the main looper runs it, so both
        // captured values are set before the non-null assertions that follow.
        shadowOf(Looper.getMainLooper()).idle()
        return scheme!! to typography!!
    }

    @Test
    fun dynamicColorOnApi35UsesTheWallpaperScheme() {
        val (scheme, typography) = themed(darkTheme = true, dynamicColor = true)
        assertEquals(dynamicDarkColorScheme(activity).primary, scheme.primary)
        assertEquals(Typography.bodyLarge, typography.bodyLarge)
    }

    @Test
    fun withoutDynamicColorDarkThemePicksTheFixedDarkScheme() {
        val (scheme, typography) = themed(darkTheme = true, dynamicColor = false)
        // With dynamic colour off, dark mode is expected to take the 80-suffixed colours for
        // primary, secondary and tertiary, while the light test below expects the 40-suffixed
        // ones.
        assertEquals(Purple80, scheme.primary)
        assertEquals(PurpleGrey80, scheme.secondary)
        assertEquals(Pink80, scheme.tertiary)
        assertEquals(Typography.bodyLarge, typography.bodyLarge)
    }

    @Test
    fun withoutDynamicColorLightThemePicksTheFixedLightScheme() {
        val (scheme, _) = themed(darkTheme = false, dynamicColor = false)
        assertEquals(Purple40, scheme.primary)
        assertEquals(PurpleGrey40, scheme.secondary)
        assertEquals(Pink40, scheme.tertiary)
    }
}
