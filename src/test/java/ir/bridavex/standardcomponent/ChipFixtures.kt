package ir.bridavex.standardcomponent

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.os.Looper
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Host activity, attribute sets and drawable readers shared by the component tests. */
internal object ChipFixtures {
    fun activity(): AppCompatActivity =
        Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /** A new host activity in night mode, where more of the palette's colours differ. */
    fun nightActivity(): AppCompatActivity {
        RuntimeEnvironment.setQualifiers("+night")
        return activity().also { check(it.res(R.color.card_primary) != it.res(R.color.surface_primary)) }
    }

    fun attrs(vararg values: Pair<Int, String>): AttributeSet =
        Robolectric.buildAttributeSet().apply { values.forEach { addAttribute(it.first, it.second) } }.build()

    fun Context.res(color: Int): Int = ContextCompat.getColor(this, color)

    fun Context.px(dp: Int): Int = (dp * resources.displayMetrics.density).toInt()

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The rounded shape, unwrapped from its ripple when it has one. */
    fun shape(d: Drawable?): GradientDrawable =
        (if (d is RippleDrawable) d.getDrawable(0) else d) as GradientDrawable

    fun fill(d: Drawable?): Int? = shape(d).color?.defaultColor

    /** Stroke colour, or null when the shape has no stroke. */
    fun stroke(d: Drawable?): Int? {
        val state = shape(d).constantState!!
        fun field(name: String) = state.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(state)
        val colors = field("mStrokeColors") as ColorStateList?
        return if ((field("mStrokeWidth") as Int) > 0) colors?.defaultColor else null
    }

    fun radius(d: Drawable?): Float = shape(d).cornerRadii!![0]

    fun tinted(v: ImageView, color: Int): Boolean =
        v.colorFilter == PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
}
