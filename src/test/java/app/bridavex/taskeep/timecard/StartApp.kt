package app.bridavex.taskeep.timecard

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.provider.Settings
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.config.ConfigurationRegistry
import java.io.File

/**
 * Starts the app as Android does, through the launcher intent of its manifest, with Robolectric as
 * the host: the real MainActivity, followed to the screen it settles on (the setup form on a fresh
 * install, the QR screen once set up). A PNG of that screen goes to target/screens/ where
 * Robolectric's native graphics loads (Linux x86_64, turned on by pom.xml's start-png profile);
 * elsewhere the start runs in the default graphics mode and reports the screen only.
 * Not part of the test suite; run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
class StartApp {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // A device always has a screen-off timeout (AOSP's default is one minute); Robolectric's
        // settings start empty.
        Settings.System.putInt(app.contentResolver, Settings.System.SCREEN_OFF_TIMEOUT, 60000)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var activity: Activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        // A screen that hands off to the next one and finishes is followed.
        while (activity.isFinishing) {
            val next = shadowOf(activity).nextStartedActivity ?: break
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(next.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(type, next).setup().get()
        }
        shadowOf(Looper.getMainLooper()).idle()
        if (ConfigurationRegistry.get(GraphicsMode.Mode::class.java) != GraphicsMode.Mode.NATIVE)
            return println("Settled on ${activity.javaClass.simpleName} (no PNG: native graphics is not loaded here)")

        val screen = activity.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        val file = File("target/screens/${activity.javaClass.simpleName}.png")
        file.parentFile!!.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Settled on ${activity.javaClass.simpleName}: ${file.absolutePath}")
    }
}
