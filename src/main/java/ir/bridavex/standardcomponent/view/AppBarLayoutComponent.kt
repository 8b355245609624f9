/*
 * A custom app bar that inflates a fixed layout into itself, looks up its child views once, and
 * configures them from XML attributes while it is being constructed. The init block runs
 * setupView, which fills the nullable child references; the public setters afterwards only change
 * the visibility and content of those references, using safe calls throughout. Assigning a
 * NestedScrollView to scrollableView passes each new vertical scroll offset to
 * setAppBarDividerAlpha along with this app bar. showSearchParent swaps the detail row for the
 * search row and calls openKeyboard or hideKeyboard on the search field.
 */
package ir.bridavex.standardcomponent.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.navigation.findNavController
import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.utils.getStatusBarHeight
import ir.bridavex.standardcomponent.utils.gone
import ir.bridavex.standardcomponent.utils.hideKeyboard
import ir.bridavex.standardcomponent.utils.invisible
import ir.bridavex.standardcomponent.utils.openKeyboard
import ir.bridavex.standardcomponent.utils.orDefault
import ir.bridavex.standardcomponent.utils.setAppBarDividerAlpha
import ir.bridavex.standardcomponent.utils.visible
import ir.bridavex.standardcomponent.utils.visibleOrGone

class AppBarLayoutComponent @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null): FrameLayout(context, attrs) {

	/**
	 * Root container of the inflated layout; it receives the status bar top padding and the
	 * background color.
	 */
	var parent: RelativeLayoutComponent? = null
	var avatarComponent: AvatarComponent? = null
	var detailParent: RelativeLayoutComponent? = null
	var iconParent: LinearLayoutComponent? = null
	var buttonParent: RelativeLayoutComponent? = null
	var titleParent: ConstraintLayoutComponent? = null
	var backIcon: IconMenuComponent? = null
	var primaryTitle: TextView? = null
	var secondaryTitle: TextView? = null
	var firstIcon: IconMenuComponent? = null
	var secondIcon: IconMenuComponent? = null
	var thirdIcon: IconMenuComponent? = null
	var dividerView: DividerComponent? = null
	var mainButton: ButtonComponent? = null
	var detailSearchParent: RelativeLayoutComponent? = null
	var searchCloseIcon: IconMenuComponent? = null
	var searchFirstIcon: IconMenuComponent? = null
	var searchEditText: AppCompatEditText? = null

	/**
	 * Only a NestedScrollView gets a scroll listener; any other View, or null, is just stored.
	 */
	var scrollableView: View? = null
		set(value) {
			field = value
			if (value is NestedScrollView)
				value.setOnScrollChangeListener { _, _, scrollY, _, _ ->
					setAppBarDividerAlpha(this, scrollY)
				}
		}

	/**
	 * This runs after the null initializers above, because Kotlin runs property initializers and
	 * init blocks in declaration order. If it came first, those initializers would overwrite the
	 * views that setupView finds.
	 */
	init {
		setupView(context, attrs)
	}

	/**
	 * When show is false, the title is hidden and its text is left as it was. When show is true
	 * and titleStr is null, the text is cleared.
	 */
	fun setAppBarPrimaryTitle(titleStr: String? = null, show: Boolean = true) {
		if (show) {
			primaryTitle?.visible()
			primaryTitle?.text = titleStr
		} else primaryTitle?.gone()
	}

	fun setAppBarSecondaryTitle(titleStr: String? = null, show: Boolean = true) {
		if (show) {
			secondaryTitle?.visible()
			secondaryTitle?.text = titleStr
		} else secondaryTitle?.gone()
	}

	/**
	 * A null icon makes the view visible but keeps whatever icon it already has. The second and
	 * third icon setters behave the same way.
	 */
	fun setAppBarFirstIcon(icon: Int? = null, showIcon: Boolean = true) {
		if (showIcon) {
			firstIcon?.visible()
			icon?.let { firstIcon?.setIcon(it) }
		} else firstIcon?.gone()
	}

	fun setAppBarSecondIcon(icon: Int? = null, showIcon: Boolean = true) {
		if (showIcon) {
			secondIcon?.visible()
			icon?.let { secondIcon?.setIcon(it) }
		} else secondIcon?.gone()
	}

	fun setAppBarThirdIcon(icon: Int? = null, showIcon: Boolean = true) {
		if (showIcon) {
			thirdIcon?.visible()
			icon?.let { thirdIcon?.setIcon(it) }
		} else thirdIcon?.gone()
	}

	fun setAppBarBackgroundColor(color: Int) {
		parent?.setBackgroundColor(color)
	}

	fun setAppBarAvatarComponent(
		placeHolderIcon: Int? = null,
		avatarImageUrl: String? = null,
		show: Boolean = true
	) {
		// Each image argument is applied only when it is non-null, but show is always applied.
		// Calling this with all defaults therefore just makes the avatar visible.
		placeHolderIcon?.let { avatarComponent?.placeholderIcon?.setImageResource(it) }
		avatarImageUrl?.let { avatarComponent?.loadItemImage(orDefault(it)) }
		avatarComponent?.visibleOrGone(show)
	}

	fun showSearchParent(show: Boolean, removeSearchText: Boolean = true) {
		// The text is cleared before either branch runs, so by default closing the search row also
		// empties it.
		if (removeSearchText)
			searchEditText?.setText("")
		if (show) {
			detailParent?.invisible()
			detailSearchParent?.visible()
			searchEditText?.openKeyboard()
		} else {
			detailParent?.visible()
			detailSearchParent?.invisible()
			searchEditText?.hideKeyboard()
		}
	}

	private fun setupView(context: Context, attrs: AttributeSet? = null) {
		val view = inflate(context, R.layout.component_appbar_layout, this)
		val array = context.obtainStyledAttributes(attrs, R.styleable.AppBarLayoutComponent)

		parent = view.findViewById(R.id.APL_parent)
		detailParent = view.findViewById(R.id.APL_detailParent)
		iconParent = view.findViewById(R.id.APL_iconParent)
		buttonParent = view.findViewById(R.id.APL_buttonParent)
		titleParent = view.findViewById(R.id.APL_titleParent)
		backIcon = view.findViewById(R.id.APL_backIcon)
		primaryTitle = view.findViewById(R.id.APL_primaryTitle)
		secondaryTitle = view.findViewById(R.id.APL_secondaryTitle)
		firstIcon = view.findViewById(R.id.APL_firstIcon)
		secondIcon = view.findViewById(R.id.APL_secondIcon)
		thirdIcon = view.findViewById(R.id.APL_thirdIcon)
		dividerView = view.findViewById(R.id.APL_dividerView)
		mainButton = view.findViewById(R.id.APL_mainButton)
		avatarComponent = view.findViewById(R.id.APL_avatarComponent)
		detailSearchParent = view.findViewById(R.id.APL_detailSearchParent)
		searchCloseIcon = view.findViewById(R.id.APL_searchCloseIcon)
		searchFirstIcon = view.findViewById(R.id.APL_searchFirstIcon)
		searchEditText = view.findViewById(R.id.APL_searchEditText)

		// Offset the search field's id by this view's id so it differs per app bar instance
		try {
			// Adds this view's id to the search field's id. For example, a field id of 100 inside
			// an app bar with id 5 becomes 105. Any exception is swallowed so the rest of the
			// setup still runs.
			searchEditText?.id = orDefault(searchEditText?.id?.plus(id))
		} catch (e: Exception) {
		}

		// showInStatusBar defaults to true, so by default the root is padded down by the status
		// bar height.
		if (array.getBoolean(R.styleable.AppBarLayoutComponent_APL_showInStatusBar, true))
			parent?.setPadding(0, getStatusBarHeight(context), 0, 0)
		else parent?.setPadding(0, 0, 0, 0)
		// The background is only changed when the attribute is present. Otherwise the layout's own
		// background stays.
		if (array.hasValue(R.styleable.AppBarLayoutComponent_APL_backgroundColor))
			parent?.setBackgroundColor(
				array.getColor(
					R.styleable.AppBarLayoutComponent_APL_backgroundColor,
					ContextCompat.getColor(context, R.color.surface_primary)
				)
			)
		// titleAlpha defaults to 1, which makes the title block fully opaque.
		titleParent?.alpha =
			array.getFloat(R.styleable.AppBarLayoutComponent_APL_titleAlpha, 1f)

		// A missing title attribute hides the TextView instead of leaving it empty.
		if (array.hasValue(R.styleable.AppBarLayoutComponent_APL_primaryTitle))
			setAppBarPrimaryTitle(
				titleStr = orDefault(
					array.getText(R.styleable.AppBarLayoutComponent_APL_primaryTitle)
						.toString()
				)
			) else setAppBarPrimaryTitle(show = false)
		if (array.hasValue(R.styleable.AppBarLayoutComponent_APL_secondaryTitle))
			setAppBarSecondaryTitle(
				titleStr = orDefault(
					array.getText(R.styleable.AppBarLayoutComponent_APL_secondaryTitle)
						.toString()
				)
			) else setAppBarSecondaryTitle(show = false)
		backIcon?.visibleOrGone(
			array.getBoolean(R.styleable.AppBarLayoutComponent_APL_showBackIcon, true)
		)
		avatarComponent?.visibleOrGone(
			array.getBoolean(R.styleable.AppBarLayoutComponent_APL_showAvatar, false)
		)
		// These icons are visible only when their drawable attribute is set. The setters can still
		// show them later.
		firstIcon?.visibleOrGone(array.hasValue(R.styleable.AppBarLayoutComponent_APL_firstIcon))
		secondIcon?.visibleOrGone(array.hasValue(R.styleable.AppBarLayoutComponent_APL_secondIcon))
		thirdIcon?.visibleOrGone(array.hasValue(R.styleable.AppBarLayoutComponent_APL_thirdIcon))
		searchCloseIcon?.visibleOrGone(
			array.getBoolean(R.styleable.AppBarLayoutComponent_APL_showSearchCloseIcon, true)
		)
		searchFirstIcon?.visibleOrGone(
			array.hasValue(R.styleable.AppBarLayoutComponent_APL_searchFirstIcon)
		)

		backIcon?.setOnClickListener {
			// Pops the back stack of the navigation controller found from this view's hierarchy.
			findNavController().popBackStack()
		}
		searchCloseIcon?.setOnClickListener {
			// Closing search also clears its text, because removeSearchText defaults to true.
			showSearchParent(false)
		}
		// Type 0, the default, shows only the icon row. Type 1 shows only the button, and type 2
		// shows both. Any other value leaves both rows as the layout defines them.
		when (array.getInt(R.styleable.AppBarLayoutComponent_APL_type, 0)) {
			0 -> {
				iconParent?.visible()
				buttonParent?.gone()
			}
			1 -> {
				iconParent?.gone()
				buttonParent?.visible()
			}
			2 -> {
				iconParent?.visible()
				buttonParent?.visible()
			}
		}
		// Drawables are read only when the attribute exists, and a null drawable is skipped, so
		// the icon from the layout stays in place.
		if (array.hasValue(R.styleable.AppBarLayoutComponent_APL_backIcon))
			array.getDrawable(R.styleable.AppBarLayoutComponent_APL_backIcon)
				?.let { backIcon?.setIcon(it) }
		if (array.hasValue(R.styleable.AppBarLayoutComponent_APL_avatarPlaceHolder))
			array.getDrawable(R.styleable.AppBarLayoutComponent_APL_avatarPlaceHolder)
				?.let { avatarComponent?.placeholderIcon?.setImageDrawable(it) }
		if (array.hasValue(R.styleable.AppBarLayoutComponent_APL_firstIcon))
			array.getDrawable(R.styleable.AppBarLayoutComponent_APL_firstIcon)
				?.let { firstIcon?.setIcon(it) }
		if (array.hasValue(R.styleable.AppBarLayoutComponent_APL_secondIcon))
			array.getDrawable(R.styleable.AppBarLayoutComponent_APL_secondIcon)
				?.let { secondIcon?.setIcon(it) }
		if (array.hasValue(R.styleable.AppBarLayoutComponent_APL_thirdIcon))
			array.getDrawable(R.styleable.AppBarLayoutComponent_APL_thirdIcon)
				?.let { thirdIcon?.setIcon(it) }
		if (array.hasValue(R.styleable.AppBarLayoutComponent_APL_buttonText))
			mainButton?.setButtonTitle(
				orDefault(array.getString(R.styleable.AppBarLayoutComponent_APL_buttonText))
			)
		if (array.hasValue(R.styleable.AppBarLayoutComponent_APL_buttonIcon))
			array.getDrawable(R.styleable.AppBarLayoutComponent_APL_buttonIcon)
				?.let { mainButton?.setRightIcon(it) }
		if (array.hasValue(R.styleable.AppBarLayoutComponent_APL_searchCloseIcon))
			array.getDrawable(R.styleable.AppBarLayoutComponent_APL_searchCloseIcon)
				?.let { searchCloseIcon?.setIcon(it) }
		if (array.hasValue(R.styleable.AppBarLayoutComponent_APL_searchFirstIcon))
			array.getDrawable(R.styleable.AppBarLayoutComponent_APL_searchFirstIcon)
				?.let { searchFirstIcon?.setIcon(it) }
		// Without this attribute the divider keeps the layout's alpha until a scroll listener
		// changes it.
		if (array.hasValue(R.styleable.AppBarLayoutComponent_APL_dividerAlpha))
			dividerView?.alpha =
				array.getFloat(R.styleable.AppBarLayoutComponent_APL_dividerAlpha, 0f)

		// The typed array must be recycled last, because it cannot be read after recycle.
		array.recycle()
	}
}
