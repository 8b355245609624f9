/*
 * View helpers shared by the components: visibility, fades, keyboard, screen position, the
 * rounded (ripple) backgrounds, image loading and tags placed inside a text.
 */
package ir.bridavex.standardcomponent.utils

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.bumptech.glide.Glide
import ir.bridavex.standardcomponent.view.AppBarLayoutComponent

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.visibleOrGone(show: Boolean) {
    if (show) visible() else gone()
}

@JvmName("visibleOf")
fun visible(view: View) = view.visible()

@JvmName("goneOf")
fun gone(view: View) = view.gone()

@JvmName("visibleOrGoneOf")
fun visibleOrGone(view: View, show: Boolean) = view.visibleOrGone(show)

/** Shows the view and fades it in from transparent, first ending a fade still pending or running. */
fun View.fadeIn(duration: Long = 250) {
    animate().cancel()
    alpha = 0f
    visible()
    animate().alpha(1f).setDuration(duration).setListener(null)
}

/** Fades the view out, then gives it [visibility] (GONE unless told otherwise). */
fun View.fadeOut(duration: Long = 250, visibility: Int = View.GONE) {
    animate().alpha(0f).setDuration(duration).withEndAction {
        this.visibility = visibility
        alpha = 1f
    }
}

fun View.openKeyboard() {
    requestFocus()
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(windowToken, 0)
}

/** The view's bounds on the screen. */
fun View.locateView(): Rect {
    val location = IntArray(2)
    getLocationOnScreen(location)
    return Rect(location[0], location[1], location[0] + width, location[1] + height)
}

/**
 * A rounded fill with an optional (dashed) stroke. Radii are in pixels; with [rippleColor] the
 * shape is wrapped in a ripple of that colour, clipped to the same corners.
 */
fun customDrawable(
    bgColor: Int,
    topStart: Float,
    topEnd: Float,
    bottomEnd: Float,
    bottomStart: Float,
    strokeEnable: Boolean = false,
    strokeColor: Int = 0,
    strokeWidth: Float = 0f,
    dashWidth: Float = 0f,
    dashGap: Float = 0f,
    rippleColor: Int? = null
): Drawable {
    val radii = floatArrayOf(topStart, topStart, topEnd, topEnd, bottomEnd, bottomEnd, bottomStart, bottomStart)
    val shape = GradientDrawable().apply {
        setColor(bgColor)
        cornerRadii = radii
        if (strokeEnable) setStroke(strokeWidth.toInt(), strokeColor, dashWidth, dashGap)
    }
    if (rippleColor == null) return shape
    val mask = GradientDrawable().apply {
        setColor(Color.WHITE)
        cornerRadii = radii
    }
    return RippleDrawable(ColorStateList.valueOf(rippleColor), shape, mask)
}

/** A rounded gradient fill through [colors]. */
fun customGradientDrawable(
    colors: IntArray,
    orientation: GradientDrawable.Orientation,
    topStart: Float,
    topEnd: Float,
    bottomEnd: Float,
    bottomStart: Float
): Drawable = GradientDrawable(orientation, colors).apply {
    cornerRadii = floatArrayOf(topStart, topStart, topEnd, topEnd, bottomEnd, bottomEnd, bottomStart, bottomStart)
}

/** The app bar's divider appears as its scrollable view scrolls, fully at 24 dp. */
fun setAppBarDividerAlpha(appBar: AppBarLayoutComponent, scrollY: Int) {
    appBar.dividerView?.alpha = (scrollY / dp(24f)).coerceIn(0f, 1f)
}

/** Loads [url] into the image view through Glide, at the given pixel size. */
fun ImageView.loadImage(url: String, width: Int, height: Int) {
    Glide.with(this).load(url).override(width, height).into(this)
}

/** Dims the window behind a showing popup by [dimAmount]. */
fun PopupWindow.showDimForPopup(context: Context, dimAmount: Float = 0.3f) {
    val container = contentView.rootView
    val params = container.layoutParams as WindowManager.LayoutParams
    params.flags = params.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
    params.dimAmount = dimAmount
    (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).updateViewLayout(container, params)
}

/**
 * Puts [view], drawn as an image, in place of the first [replacementText] in the text; tapping it
 * runs [callback]. The text is left as it is when the placeholder is not found.
 */
fun TextView.addViewToText(view: View, replacementText: String, callback: (() -> Unit)? = null) {
    val start = text.indexOf(replacementText)
    if (start < 0) return
    val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    view.measure(spec, spec)
    view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    val bitmap = Bitmap.createBitmap(view.measuredWidth.coerceAtLeast(1), view.measuredHeight.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    val drawable = BitmapDrawable(resources, bitmap).apply { setBounds(0, 0, bitmap.width, bitmap.height) }
    val end = start + replacementText.length
    val spannable = SpannableString(text)
    spannable.setSpan(ImageSpan(drawable), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    if (callback != null) {
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = callback()
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        movementMethod = LinkMovementMethod.getInstance()
    }
    text = spannable
}
