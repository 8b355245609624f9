package ir.bridavex.standardcomponent.view

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.os.Looper
import android.os.SystemClock
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.app.AppCompatActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Hosts components in a themed activity and drives them as a user does (shared by the t6 tests). */
object LayoutTestHost {
    fun activity(): AppCompatActivity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    fun attrs(vararg values: Pair<Int, String>): AttributeSet =
        Robolectric.buildAttributeSet().apply { values.forEach { addAttribute(it.first, it.second) } }.build()

    /** Lays [views] out in a scrolling column of [activity], full width, each at its own height. */
    fun show(activity: AppCompatActivity, vararg views: View) {
        val column = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        views.forEach { column.addView(it, LinearLayout.LayoutParams(-1, -2)) }
        activity.setContentView(ScrollView(activity).apply { addView(column) })
        idle()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A finger down and up at the centre of [view], dispatched through the view as a tap is. */
    fun tap(view: View, x: Float = view.width / 2f, y: Float = view.height / 2f) {
        val now = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, it, x, y, 0))
        }
        idle()
    }

    /** The fill colour of a customDrawable background (plain or wrapped in its ripple). */
    fun fill(background: Drawable?): Int? =
        ((background as? RippleDrawable)?.getDrawable(0) ?: background).let { (it as GradientDrawable).color?.defaultColor }
}
