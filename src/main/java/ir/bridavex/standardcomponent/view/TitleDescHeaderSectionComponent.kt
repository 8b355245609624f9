package ir.bridavex.standardcomponent.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.utils.gone
import ir.bridavex.standardcomponent.utils.isEmptyOrNull
import ir.bridavex.standardcomponent.utils.visible

class TitleDescHeaderSectionComponent @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    @JvmField var titleText: TextView? = null
    @JvmField var descText: TextView? = null

    //  Initialize view at any circumstances
    init {
        setupView(context, attrs)
    }

    //  Define and initialize all of theses variables if you want to call them out of this component
    fun getTitleText(): TextView? {
        return titleText
    }

    /**
     * This only swaps the reference that later calls act on. The view in the inflated layout is
     * not replaced.
     */
    fun setTitleText(titleText: TextView?) {
        this.titleText = titleText
    }

    fun getDescText(): TextView? {
        return descText
    }

    fun setDescText(descText: TextView?) {
        this.descText = descText
    }

    //  Set header title text from a string that can called out of this component
    /*
        First check value of showTitle,

        then setup a visible title text if its value is not empty string
        or set a gone into title text if
        its value is empty string
    */
    fun setHeaderTitleText(title: String, showTitle: Boolean = true) {
        // When showTitle is false the title is hidden whatever the text. When it is true, blank
        // text hides it too.
        if(showTitle) {
            // The trim is used only for the check, so "  " hides the title while "  a" is shown
            // with its spaces kept.
            if(title.trim().isEmptyOrNull()) {
                titleText?.gone()
            }
            else {
                titleText?.visible()
                titleText?.text = title
            }
        } else {
            titleText?.gone()
        }
    }

    //  Set header description text from a string that can called out of this component
    /*
        Almost the same process as header title text
    */
    fun setHeaderDescText(desc: String, showDesc: Boolean = true) {
        if(showDesc) {
            if(desc.trim().isEmptyOrNull()) {
                descText?.gone()
            }
            else {
                descText?.visible()
                descText?.text = desc
            }
        } else {
            descText?.gone()
        }
    }

    //  Set gravity of title and description texts
    fun setupItemsGravity(gravity: Int) {
        // Title and description always share one gravity.
        titleText?.gravity = gravity
        descText?.gravity = gravity
    }

    //  Inflate the layout and apply the xml attributes
    @SuppressLint("Recycle")
    private fun setupView(context: Context, attrs: AttributeSet? = null){

        val view = inflate(context, R.layout.component_title_desc_header_section, this)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleDescHeaderSectionComponent)

        /**
         * Set Title Text by checking if its value is not empty
         * otherwise put a gone value into view
         */
        titleText = view.findViewById(R.id.TDHS_titleText)
        descText = view.findViewById(R.id.TDHS_descText)

        // hasValue is true for any declared value, so an empty string in XML still leaves the
        // title visible with no text.
        if(typedArray.hasValue(R.styleable.TitleDescHeaderSectionComponent_TDHS_title)) {
            titleText?.visible()
            titleText?.text = typedArray.getString(R.styleable.TitleDescHeaderSectionComponent_TDHS_title)
        } else {
            titleText?.gone()
        }

        /**
         * Set Desc Text by checking if its value is not empty
         * otherwise put a gone value into view
         */
        if(typedArray.hasValue(R.styleable.TitleDescHeaderSectionComponent_TDHS_desc)) {
            descText?.visible()
            descText?.text = typedArray.getString(R.styleable.TitleDescHeaderSectionComponent_TDHS_desc)
        } else {
            descText?.gone()
        }

        /**
         * Take 2 sizes for title text
         */
        when(typedArray.getInt(R.styleable.TitleDescHeaderSectionComponent_TDHS_size, 0)) {
            // Only 0 and 1 are handled. Any other value keeps the text size set in the layout.
            0 -> titleText?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            1 -> titleText?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        }

        /**
         * Take 2 color types for desc above item
         */
        when(typedArray.getInt(R.styleable.TitleDescHeaderSectionComponent_TDHS_descColor, 0)) {
            // Only 0 and 1 are handled. Any other value keeps the text color set in the layout.
            0 -> descText?.setTextColor(ContextCompat.getColor(context, R.color.text_secondary))
            1 -> descText?.setTextColor(ContextCompat.getColor(context, R.color.text_primary))
        }

        /**
         * Take 3 gravity types for above items
         */
        when(typedArray.getInt(R.styleable.TitleDescHeaderSectionComponent_TDHS_itemsGravity, 0)) {
            0 -> setupItemsGravity(Gravity.CENTER)
            // RIGHT and LEFT are absolute, so they do not flip when the layout direction is
            // right-to-left.
            1 -> setupItemsGravity(Gravity.RIGHT)
            2 -> setupItemsGravity(Gravity.LEFT)
        }

        // This runs after the last attribute read, on every path through setupView.
        typedArray.recycle()
    }
}
