/*
 * The library's LinearLayout: inflatable from XML like the other layout components, and used as
 * the row and container parent inside their layouts.
 */
package ir.bridavex.standardcomponent.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class LinearLayoutComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs)
