package ir.bridavex.standardcomponent.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.utils.orDefault

class TitleImageWithoutPaddingComponent @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /**
     * Public so callers can style the outer container. It is filled in by setupView and stays null
     * if the layout has no such view.
     */
    var parent: ConstraintLayoutComponent? = null
    private var avatarComponent: AvatarComponent? = null
    private var titleText: TextView? = null

    //  Initialize view at any circumstances
    init {
        setupView(context, attrs)
    }

    //  Define and initialize all of theses variables if you want to call them out of this component
    fun getAvatarComponent(): AvatarComponent? {
        return avatarComponent
    }

    fun setAvatarComponent(avatarComponent: AvatarComponent?) {
        this.avatarComponent = avatarComponent
    }

    fun getTitleText(): TextView? {
        return titleText
    }

    fun setTitleText(titleText: TextView?) {
        this.titleText = titleText
    }

    //  Set item title and item image from string values that can called out of this component
    /*
        setup item title and item image by checking if their values are not empty string
        otherwise put default values into them
    */
    fun setupItemTitleAndImage(titleStr: String?, imageUrl: String?){
        // A null title or URL goes through orDefault before use. If a child view was not found,
        // the call on it is skipped.
        titleText?.text = titleStr.orDefault()
        avatarComponent?.loadItemImage(imageUrl.orDefault())
    }

    //  Inflate the layout and find its child views
    private fun setupView(context: Context, attrs: AttributeSet? = null){

        // The layout is attached to this frame, and no XML attributes are read for this component.
        val view = inflate(context, R.layout.component_title_image_without_padding, this)

        parent = view.findViewById(R.id.TIWP_parent)
        avatarComponent = view.findViewById(R.id.TIWP_avatarComponent)
        titleText = view.findViewById(R.id.TIWP_titleText)

    }
}
