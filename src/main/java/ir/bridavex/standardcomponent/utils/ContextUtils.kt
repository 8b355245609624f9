/*
 * Screen, window and message helpers for activities and components.
 */
package ir.bridavex.standardcomponent.utils

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import ir.bridavex.standardcomponent.R

fun Context.getStatusBarHeight(): Int {
    val id = resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (id > 0) resources.getDimensionPixelSize(id) else 0
}

@JvmName("getStatusBarHeightOf")
fun getStatusBarHeight(context: Context): Int = context.getStatusBarHeight()

fun Context.getScreenHeight(): Int = resources.displayMetrics.heightPixels

fun Context.getScreenWidth(): Int = resources.displayMetrics.widthPixels

fun Context.showToast(message: String) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

@JvmName("showToastOf")
fun showToast(context: Context, message: String) = context.showToast(message)

/** Black text on light backgrounds, white on dark ones. */
fun Int.textColorBasedOnBackgroundColor(context: Context): Int =
    ContextCompat.getColor(context, if (ColorUtils.calculateLuminance(this) > 0.5) R.color.black else R.color.white)

@JvmName("textColorBasedOnBackgroundColorOf")
fun textColorBasedOnBackgroundColor(color: Int, context: Context): Int =
    color.textColorBasedOnBackgroundColor(context)

/** Pins the font scale of [context]'s resources, whatever the system setting. */
@Suppress("DEPRECATION")
fun adjustFontScale(context: Context, configuration: Configuration, fontScale: Float) {
    if (configuration.fontScale == fontScale) return
    configuration.fontScale = fontScale
    val metrics = context.resources.displayMetrics
    metrics.scaledDensity = fontScale * metrics.density
    context.resources.updateConfiguration(configuration, metrics)
}

/** Draws the activity edge to edge under a transparent status bar. */
fun setStatusBarTransparent(activity: Activity) {
    WindowCompat.setDecorFitsSystemWindows(activity.window, false)
    activity.window.statusBarColor = Color.TRANSPARENT
}

/** Pads the activity's content by the side and bottom system bars; the app bar pads the top. */
fun setInsets(activity: Activity) {
    ViewCompat.setOnApplyWindowInsetsListener(activity.findViewById(android.R.id.content)) { view, insets ->
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.setPadding(bars.left, 0, bars.right, bars.bottom)
        insets
    }
}
