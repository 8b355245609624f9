/*
 * Shows a QR code built from the stored code plus the current moment, prints that moment beside
 * it, and lets the user redraw it or reach MainActivity through a password sheet. onCreate loads
 * sharedPreferences before anything reads it; applyLockScreenSettings, showNewQr and the password
 * callback all share it. A delayed post on handler ends the keep-screen-on period, and onDestroy
 * cancels that post and drops the binding.
 */
package app.bridavex.taskeep.timecard

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
import app.bridavex.taskeep.timecard.Constants.CODE
import app.bridavex.taskeep.timecard.Constants.IS_FRESH
import app.bridavex.taskeep.timecard.Constants.PREFS_NAME
import app.bridavex.taskeep.timecard.Constants.SHOW_ON_LOCK_SCREEN
import app.bridavex.taskeep.timecard.Constants.TIMEOUT
import app.bridavex.taskeep.timecard.databinding.ActivityQrBinding
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import ir.bridavex.standardcomponent.utils.adjustFontScale
import ir.bridavex.standardcomponent.utils.setInsets
import ir.bridavex.standardcomponent.utils.setStatusBarTransparent
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * QR screen: shows a QR code of the saved time card code and the moment it was made. Leaving it
 * for the settings takes the password.
 */
class QrActivity : AppCompatActivity() {
    private var _binding: ActivityQrBinding? = null
    /**
     * Throws if read before onCreate inflates the layout or after onDestroy clears _binding.
     */
    private val binding get() = _binding!!

    private lateinit var sharedPreferences: SharedPreferences
    /**
     * Bound to the main looper, so the delayed flag clearing runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _binding = ActivityQrBinding.inflate(layoutInflater)
        setContentView(binding.root)

        adjustFontScale(this, resources.configuration, 1f)
        setStatusBarTransparent(this)
        setInsets(this)

        sharedPreferences = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

        applyLockScreenSettings()
        showNewQr()

        binding.newQrButton.setOnClickListener { showNewQr() }
        binding.appBar.firstIcon?.setOnClickListener { showEnterPasswordBottomSheet() }
    }

    /**
     * Shows the screen over the lock screen when asked, and keeps it on for the chosen timeout;
     * a timeout of 0 ("never") leaves the system's own behaviour.
     */
    private fun applyLockScreenSettings() {
        if (sharedPreferences.getBoolean(SHOW_ON_LOCK_SCREEN, false)) {
            // setShowWhenLocked and setTurnScreenOn exist from API 27 (O_MR1); older releases use
            // the equivalent window flags instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                setShowWhenLocked(true)
                setTurnScreenOn(true)
            } else {
                @Suppress("DEPRECATION")
                window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
            }
        }
        // postDelayed reads the timeout as milliseconds, so 30000 keeps the screen on for 30
        // seconds before the posted block clears the flag.
        val timeout = sharedPreferences.getLong(TIMEOUT, 0)
        if (timeout > 0) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            handler.postDelayed({ window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) }, timeout)
        }
    }

    /** The QR holds "code|epoch milliseconds" of this moment, which date and time show. */
    private fun showNewQr() {
        // One Date feeds both the QR payload and the shown text, so the printed time matches the
        // encoded milliseconds.
        val now = Date()
        val code = sharedPreferences.getString(CODE, "").orEmpty()
        binding.qr.setImageBitmap(qrBitmap("$code|${now.time}", 512))
        // Locale.US keeps the digits Western whatever the device locale is.
        binding.date.text = SimpleDateFormat("yyyy/MM/dd", Locale.US).format(now)
        binding.time.text = SimpleDateFormat("HH:mm:ss", Locale.US).format(now)
    }

    private fun qrBitmap(content: String, size: Int): Bitmap {
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size)
        // Fills pixels row by row: index i maps to column i % size and row i / size, so with size
        // 512 index 513 is (1, 1).
        val pixels = IntArray(size * size) { if (matrix[it % size, it / size]) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
    }

    private fun showEnterPasswordBottomSheet() {
        EnterPasswordBottomSheet(sharedPreferences) {
            sharedPreferences.edit { putBoolean(IS_FRESH, true) }
            // finish removes this screen, so going back from MainActivity does not return to the
            // QR.
            startActivity(Intent(this@QrActivity, MainActivity::class.java))
            finish()
        }.show(supportFragmentManager, null)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing null removes every pending post, so a clearFlags block that is still waiting
        // never runs on a destroyed window.
        handler.removeCallbacksAndMessages(null)
        _binding = null
    }
}
