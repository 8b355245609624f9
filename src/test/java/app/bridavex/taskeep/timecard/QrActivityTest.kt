/*
 * Robolectric tests of QrActivity, reached by following MainActivity's hand-off from a launcher
 * start with a saved code and password. The QR bitmap on screen is decoded with zxing and is
 * expected to hold the code and a millisecond timestamp joined by '|', with the date and time
 * fields showing that same moment. Other tests check the lock-screen and keep-screen-on settings
 * against the looper clock, and the password sheet that stands between the QR screen and the
 * settings form, including after a recreate.
 */
package app.bridavex.taskeep.timecard

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import app.bridavex.taskeep.timecard.databinding.ActivityMainBinding
import app.bridavex.taskeep.timecard.databinding.ActivityQrBinding
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import ir.bridavex.standardcomponent.view.EditTextComponent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class QrActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = app.getSharedPreferences("TimeCardPrefs", Context.MODE_PRIVATE)

    @Before
    fun setUp() {
        // A one-minute system timeout, and saved settings with the fresh flag cleared so
        // MainActivity passes straight through to the QR screen.
        Settings.System.putInt(app.contentResolver, Settings.System.SCREEN_OFF_TIMEOUT, 60000)
        prefs.edit().putString("TimeCard_CODE", "AB12CD34").putString("TimeCard_PASSWORD", "secret")
            .putBoolean("TimeCard_IS_FRESH", false).commit()
    }

    /** Starts the app from its launcher intent and follows MainActivity's hand-off to QrActivity. */
    private fun launchQr(): QrActivity = launchQrController().get()

    /**
     * The launcher start of MainActivity records the intent it sends to QrActivity, and the QR
     * screen is built from that intent.
     */
    private fun launchQrController(): ActivityController<QrActivity> {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val main = Robolectric.buildActivity(MainActivity::class.java, launcher).setup().get()
        return Robolectric.buildActivity(QrActivity::class.java, shadowOf(main).nextStartedActivity).setup()
    }

    private val QrActivity.views get() = ActivityQrBinding.bind(findViewById<View>(R.id.parent))

    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Reads the QR code on screen back with a zxing reader. */
    private fun QrActivity.scan(): String {
        // The cast needs the QR image view to hold a BitmapDrawable.
        val bitmap: Bitmap = (views.qr.drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        // Copies the ARGB pixels row by row, with the row stride equal to the width, for zxing's
        // luminance source.
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        // HybridBinarizer turns luminance into black and white before decoding; decode throws when
        // it finds no QR code, failing the test.
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
    }

    private fun QrActivity.assertShowsMomentOf(scanned: String) {
        // The part after '|' is read as epoch milliseconds, and the expected text is formatted in
        // the default time zone with US digits.
        val moment = Date(scanned.substringAfter('|').toLong())
        assertEquals(SimpleDateFormat("yyyy/MM/dd", Locale.US).format(moment), views.date.text.toString())
        assertEquals(SimpleDateFormat("HH:mm:ss", Locale.US).format(moment), views.time.text.toString())
    }

    @Test
    fun showsAQrOfTheSavedCodeAndTheMomentItWasMade() {
        val before = System.currentTimeMillis()
        val qr = launchQr()
        val scanned = qr.scan()
        assertEquals("AB12CD34", scanned.substringBefore('|'))
        // A timestamp between the clock before and after the launch shows the code was made at
        // launch.
        assertTrue(scanned.substringAfter('|').toLong() in before..System.currentTimeMillis())
        qr.assertShowsMomentOf(scanned)
        assertEquals(app.getString(R.string.qr_desc), qr.views.qrDesc.text.toString())
    }

    @Test
    fun theNewQrButtonMakesAFreshCodeForNow() {
        val qr = launchQr()
        val first = qr.scan()
        // Waiting 5 ms makes the new timestamp strictly larger even on a coarse clock.
        Thread.sleep(5)
        qr.views.newQrButton.performClick()
        val second = qr.scan()
        assertEquals("AB12CD34", second.substringBefore('|'))
        assertTrue(second.substringAfter('|').toLong() > first.substringAfter('|').toLong())
        qr.assertShowsMomentOf(second)
    }

    @Test
    fun savedSettingsShowOverTheLockScreenAndKeepTheScreenOnForTheTimeout() {
        // 1200000 ms is 20 minutes, the time the screen should be kept on.
        prefs.edit().putBoolean("TimeCard_SHOW_ON_LOCK_SCREEN", true).putLong("TimeCard_LOCK_SCREEN_TIMEOUT", 1200000).commit()
        val qr = launchQr()
        assertTrue(shadowOf(qr).showWhenLocked)
        assertTrue(shadowOf(qr).turnScreenOn)
        val keepOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        assertTrue(qr.window.attributes.flags and keepOn != 0)
        // After 1199000 ms, one second short of 20 minutes, the flag must still be set; the next
        // 1000 ms reaches the full timeout and it must be gone.
        idle(1199000)
        assertTrue(qr.window.attributes.flags and keepOn != 0)
        idle(1000)
        assertEquals(0, qr.window.attributes.flags and keepOn)
    }

    @Test
    fun withoutSettingsTheSystemKeepsItsOwnBehaviour() {
        val qr = launchQr()
        assertFalse(shadowOf(qr).showWhenLocked)
        // With neither setting saved, no lock-screen display and no keep-on flag.
        assertEquals(0, qr.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    @Test
    fun thePasswordSheetGuardsTheWayBackToTheSettings() {
        val qr = launchQr()
        qr.views.appBar.firstIcon!!.performClick()
        // 200 ms lets the sheet's fragment transaction complete.
        idle(200)
        val sheet = qr.supportFragmentManager.fragments.filterIsInstance<EnterPasswordBottomSheet>().single()
        val root = sheet.requireView()
        val input = root.findViewById<EditTextComponent>(R.id.passwordInput)
        val footer = root.findViewById<ir.bridavex.standardcomponent.view.BottomSheetFooterButtonsComponent>(R.id.footerButtonsParent)
        val confirm = footer.primaryButton!!
        val desc = input.findViewById<TextView>(ir.bridavex.standardcomponent.R.id.EDT_descText)

        // Confirm is off while the password field is empty and turns on with any text.
        assertFalse(confirm.buttonIsEnable)
        input.editText!!.setText("wrong")
        assertTrue(confirm.buttonIsEnable)
        confirm.performClick()
        // A wrong password is expected to show the error text in the danger colour and leave the
        // sheet open.
        assertEquals(app.getString(R.string.worng_password), desc.text.toString())
        assertEquals(View.VISIBLE, desc.visibility)
        assertEquals(app.getColor(ir.bridavex.standardcomponent.R.color.text_danger), desc.currentTextColor)
        assertTrue(sheet.isAdded)

        input.editText!!.setText("secre")
        // Any edit after the error hides it again.
        assertNotEquals(View.VISIBLE, desc.visibility)
        input.editText!!.setText("secret")
        confirm.performClick()
        idle()
        assertFalse(sheet.isAdded)
        // The right password is expected to set the fresh flag back to true, start MainActivity
        // and finish the QR screen.
        assertTrue(prefs.getBoolean("TimeCard_IS_FRESH", false))
        assertEquals(MainActivity::class.java.name, shadowOf(qr).nextStartedActivity.component!!.className)
        assertTrue(qr.isFinishing)

        // Built without the launcher intent; the fresh flag now keeps it on the form, which is
        // expected to show the saved code and password.
        val form = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fields = ActivityMainBinding.bind(form.findViewById<View>(R.id.parent))
        assertEquals("AB12CD34", fields.timeCardeCodeInput.editText!!.text.toString())
        assertEquals("secret", fields.passwordInput.editText!!.text.toString())
    }

    @Test
    fun cancelClosesThePasswordSheet() {
        val qr = launchQr()
        qr.views.appBar.firstIcon!!.performClick()
        idle(200)
        val sheet = qr.supportFragmentManager.fragments.filterIsInstance<EnterPasswordBottomSheet>().single()
        sheet.requireView().findViewById<ir.bridavex.standardcomponent.view.BottomSheetFooterButtonsComponent>(R.id.footerButtonsParent)
            .cancelButton!!.performClick()
        idle()
        assertFalse(sheet.isAdded)
        assertFalse(qr.isFinishing)
    }

    @Test
    fun aRecreatedScreenClosesThePasswordSheetAndTheLockOpensANewOne() {
        val qr = launchQrController()
        qr.get().views.appBar.firstIcon!!.performClick()
        idle(200)
        // After recreate, get() returns the new activity; the sheet is not expected back, and a
        // new tap must open a fresh one.
        qr.recreate()
        idle()
        assertTrue(qr.get().supportFragmentManager.fragments.none { it is EnterPasswordBottomSheet })
        qr.get().views.appBar.firstIcon!!.performClick()
        idle(200)
        assertTrue(qr.get().supportFragmentManager.fragments.single { it is EnterPasswordBottomSheet }.isAdded)
    }
}
