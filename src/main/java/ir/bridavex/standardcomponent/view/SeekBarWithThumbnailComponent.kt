/*
 * Builds a seek bar whose layout and drawables depend on a size and a color type read from XML
 * attributes. The color type can also be changed later in code. Initialization reads the size,
 * inflates one of two layouts by it and finds the seek bar. It then applies the color styling,
 * which checks the size again to pick a normal or a large thumb. The layout is fixed once
 * inflated; changing sizeType afterwards only affects the thumbs picked by later
 * setupItemBackground calls.
 */
package ir.bridavex.standardcomponent.view

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.res.ResourcesCompat

import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.constants.SeekBarColorType
import ir.bridavex.standardcomponent.constants.SizeType
import ir.bridavex.standardcomponent.utils.dp

class SeekBarWithThumbnailComponent (
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    /**
     * Null until setupView finds it in the inflated layout, so every styling step reaches it
     * through ?. calls.
     */
    var seekBar: AppCompatSeekBar? = null
    var colorType: SeekBarColorType = SeekBarColorType.DEFAULT
    var sizeType: SizeType = SizeType.BASE


    init {
        setupView(context,attrs)
    }

    /**
     * Stores the type first, then sets the track and the thumb. A type other than DEFAULT or LIGHT
     * is stored but leaves the current drawables as they are. For example, LIGHT with sizeType
     * LARGE gives the white track and the large white thumb.
     */
    fun setupItemBackground(itemColorType: SeekBarColorType){
        colorType = itemColorType
        when(itemColorType){
            SeekBarColorType.DEFAULT->{
                seekBar?.let { s->
                    s.splitTrack = false
                    s.progressDrawable = ResourcesCompat.getDrawable(s.resources,R.drawable.seekbar_default_bg,null)
                    s.thumb = when(sizeType){
                        SizeType.X_SMALL, SizeType.SMALL,SizeType.BASE-> ResourcesCompat.getDrawable(s.resources,R.drawable.seekbar_default_thumb,null)
                        SizeType.LARGE, SizeType.X_LARGE-> ResourcesCompat.getDrawable(s.resources,R.drawable.seekbar_default_thumb_lg,null)
                    }
                }
            }
            SeekBarColorType.LIGHT->{
                seekBar?.let { s->
                    s.splitTrack = false
                    s.progressDrawable = ResourcesCompat.getDrawable(s.resources,R.drawable.seekbar_white_bg,null)
                    s.thumb = when(sizeType){
                        SizeType.X_SMALL, SizeType.SMALL,SizeType.BASE-> ResourcesCompat.getDrawable(s.resources,R.drawable.seekbar_white_thumb,null)
                        SizeType.LARGE, SizeType.X_LARGE->  ResourcesCompat.getDrawable(s.resources,R.drawable.seekbar_white_thumb_lg,null)
                    }
                }
            }
            else -> {}
        }
    }


    private fun setupView(context: Context, attrs: AttributeSet?) {
        val typedArray : TypedArray =  context.obtainStyledAttributes(attrs, R.styleable.SeekBarWithThumbnailComponent)

        // Maps the attribute's integer to an enum constant by position, so 0 or a missing
        // attribute gives the first SizeType, and a value outside the enum's range throws. This
        // must run before inflation and coloring, because both branch on it.
        sizeType = SizeType.values()[typedArray.getInt(
            R.styleable.SeekBarWithThumbnailComponent_SEEKWT_size ,0)]


        val view = when(sizeType){
            SizeType.X_SMALL, SizeType.SMALL,SizeType.BASE->{
                View.inflate(context, R.layout.component_seekbar_with_thumbnail_medium, this)
            }
            SizeType.LARGE, SizeType.X_LARGE->{
                View.inflate(context, R.layout.component_seekbar_with_thumbnail_large, this)
            }
        }

        seekBar = view.findViewById(R.id.SEEKWT_seekBar)
        seekBar?.setPadding(dp(8), dp(8), dp(8), dp(8))
        // The color type is resolved by position in the same way as the size. This call comes
        // after seekBar is assigned so that the styling reaches it.
        setupItemBackground(
            SeekBarColorType.values()[typedArray.getInt(
                R.styleable.SeekBarWithThumbnailComponent_SEEKWT_color ,0)]
        )

        typedArray.recycle()
    }

}
