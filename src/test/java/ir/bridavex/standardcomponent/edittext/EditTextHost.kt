package ir.bridavex.standardcomponent.edittext

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Hosts the components under test in an activity with the app's theme, as a screen would. */
internal class EditTextHost {
    val activity: AppCompatActivity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    fun attrs(vararg values: Pair<Int, String>): AttributeSet =
        Robolectric.buildAttributeSet().apply { values.forEach { addAttribute(it.first, it.second) } }.build()

    /** Puts [view] on screen and lets layout and pending fades finish. */
    fun <T : View> show(view: T): T {
        activity.setContentView(view)
        idle()
        return view
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    fun color(res: Int) = ContextCompat.getColor(activity, res)

    fun tint(res: Int) = PorterDuffColorFilter(color(res), PorterDuff.Mode.SRC_ATOP)

    fun stroke(view: View?) = shadowOf(view!!.background as GradientDrawable).strokeColor

    fun resId(view: android.widget.ImageView?) = shadowOf(view!!.drawable).createdFromResId
}
