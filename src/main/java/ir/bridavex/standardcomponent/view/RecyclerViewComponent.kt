/*
 * The library's RecyclerView: inflatable from XML and used for the lists inside components and
 * bottom sheets.
 */
package ir.bridavex.standardcomponent.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class RecyclerViewComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs)
