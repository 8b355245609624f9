package ir.bridavex.standardcomponent.base

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.utils.adjustFontScale

open class BaseActivity : AppCompatActivity() {

    /**
     * Runs for every subclass; the two-argument onCreate runs only for persistAcrossReboots ones.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Apply custom font scale
        val fontScale = 1.0f  // Set this to the font scale you want
        adjustFontScale(this, resources.configuration, fontScale)

        // SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR exists only from API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            window.navigationBarColor =
                ContextCompat.getColor(this, R.color.surface_primary)
            // Assignment replaces any other system UI flags already set.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }
    }
}
