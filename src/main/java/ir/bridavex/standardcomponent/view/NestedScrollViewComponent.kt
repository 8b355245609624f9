/*
 * The library's NestedScrollView: inflatable from XML and used as the scrolling body of screens
 * and bottom sheets.
 */
package ir.bridavex.standardcomponent.view

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

class NestedScrollViewComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : NestedScrollView(context, attrs)
