/*
 * Inflates a selectable tag row, binds its children into public fields, then applies the XML
 * attributes for title, selected state, divider visibility and tag color. setupView runs from
 * init, so the child lookups are done before any caller can use the public methods.
 * setItemSelected and setTagColor serve both the setup and outside callers, so the XML path and
 * the code path give the same result. Each child is reached through a safe call, so a child
 * missing from the layout is skipped rather than failing.
 */
package ir.bridavex.standardcomponent.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.utils.customDrawable
import ir.bridavex.standardcomponent.utils.dp
import ir.bridavex.standardcomponent.utils.invisible
import ir.bridavex.standardcomponent.utils.orDefault
import ir.bridavex.standardcomponent.utils.visible

class TagSelectorComponent @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    var parent: RelativeLayoutComponent? = null
    var detailParent: RelativeLayoutComponent? = null
    var checkIcon: AppCompatImageView? = null
    var tagView: View? = null
    var titleText: TextView? = null
    var divider: DividerComponent? = null
    /**
     * Written only by setItemSelected, so it holds the last state passed there, starting with the
     * TAS_selected value read during setup.
     */
    var isChecked = false

    init {
        setupView(context, attrs)
    }

    /**
     * The flag is stored first, then the drawable and its tint change together: true gives the
     * filled check tinted icon_success, false gives the empty circle tinted icon_tertiary.
     */
    fun setItemSelected(itemSelected: Boolean) {

        this.isChecked = itemSelected

        if (itemSelected){
            checkIcon?.setImageResource(R.drawable.circlecheckfilled_16)
            checkIcon?.setColorFilter(ContextCompat.getColor(context, R.color.icon_success))
        }else{
            checkIcon?.setImageResource(R.drawable.circle_16)
            checkIcon?.setColorFilter(ContextCompat.getColor(context, R.color.icon_tertiary))
        }

    }

    /**
     * The given color becomes the fill of the customDrawable background, and all four corners get
     * the same dp(1000f) value.
     */
    fun setTagColor(color: Int) {
        tagView?.background = customDrawable(
            bgColor = color,
            bottomStart = dp(1000f),
            bottomEnd = dp(1000f),
            topStart = dp(1000f),
            topEnd = dp(1000f)
        )
    }

    @SuppressLint("WrongConstant")
    private fun setupView(context: Context, attrs: AttributeSet? = null) {
        val view = inflate(context, R.layout.component_tag_selector, this)
        // The typed array is read for the rest of this method and must be recycled after the last
        // read, at the end.
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.TagSelectorComponent)

        parent = view.findViewById(R.id.TAS_parent)
        detailParent = view.findViewById(R.id.TAS_detailParent)
        checkIcon = view.findViewById(R.id.TAS_checkIcon)
        tagView = view.findViewById(R.id.TAS_tagView)
        titleText = view.findViewById(R.id.TAS_titleText)
        divider = view.findViewById(R.id.TAS_divider)

        if (attributes.hasValue(R.styleable.TagSelectorComponent_TAS_titleText)) {
            titleText?.text =
                orDefault(attributes.getString(R.styleable.TagSelectorComponent_TAS_titleText))
        }

        // An absent attribute counts as false, so the tag starts unselected.
        setItemSelected(attributes.getBoolean(R.styleable.TagSelectorComponent_TAS_selected, false))

        // The divider shows unless the attribute is explicitly false; invisible still keeps the
        // divider's space in the layout.
        if (attributes.getBoolean(R.styleable.TagSelectorComponent_TAS_showDivider, true)){
            divider?.visible()
        }else{
            divider?.invisible()
        }

        // When no TAS_tagColor is given, the tag is filled with icon_primary.
        setTagColor(
            attributes.getColor(
                R.styleable.TagSelectorComponent_TAS_tagColor,
                ContextCompat.getColor(context, R.color.icon_primary)
            )
        )

        attributes.recycle()

    }

}
