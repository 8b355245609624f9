/*
 * Density-independent pixels to pixels, in every form the components call: plain functions,
 * extension functions and extension properties. The system display density is used, so no
 * Context is needed.
 */
package ir.bridavex.standardcomponent.utils

import android.content.res.Resources

private val density get() = Resources.getSystem().displayMetrics.density

fun dp(value: Float): Float = value * density

fun dp(value: Int): Int = (value * density).toInt()

@JvmName("floatDp")
fun Float.dp(): Float = dp(this)

@JvmName("intDp")
fun Int.dp(): Int = dp(this)

val Float.dp: Float get() = dp(this)

val Int.dp: Int get() = dp(this)
