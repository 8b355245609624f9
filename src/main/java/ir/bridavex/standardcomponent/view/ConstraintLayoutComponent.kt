/*
 * A ConstraintLayout that can cover its content with one of two overlays: a full-size loading
 * panel with a centred progress bar, or a banner (an alert banner with illustration and optional
 * button, or a plain text banner). Each overlay is built on its first show, added to rootParent,
 * and after that only switched between visible and gone, never removed. Showing the loading panel
 * hides both banners, and showing a banner hides the loading panel, so only one kind of overlay is
 * visible at a time. A styled boolean attribute can show the loading panel as soon as the view is
 * inflated.
 */
package ir.bridavex.standardcomponent.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.utils.dp
import ir.bridavex.standardcomponent.utils.fadeIn
import ir.bridavex.standardcomponent.utils.fadeOut
import ir.bridavex.standardcomponent.utils.getStatusBarHeight
import ir.bridavex.standardcomponent.utils.gone
import ir.bridavex.standardcomponent.utils.orDefault
import ir.bridavex.standardcomponent.utils.visible

class ConstraintLayoutComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Assigned from rootView in init, before the view is attached to any parent, so at that point
     * it is this layout itself; every overlay is added here.
     */
    var rootParent: ConstraintLayout

    /**
     * Stays null until the first showLoadingParent(true); from then on the same panel and
     * progressBar are reused.
     */
    var loadingParent: RelativeLayout? = null
    var alertBanner: AlertBannerComponent? = null
    var textBanner: TextBannerComponent? = null
    var progressBar: ProgressBarComponent? = null

    /**
     * rootParent must be set before setupView, because setupView may call showLoadingParent, which
     * adds the panel to rootParent.
     */
    init {
        rootParent = this.rootView as ConstraintLayout
        setupView(context, attrs)
    }

    private fun setupView(context: Context, attrs: AttributeSet? = null) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ConstraintLayoutComponent)

        // Forces left-to-right layout on the root whatever the locale, so overlay margins are not
        // mirrored.
        rootParent.layoutDirection = View.LAYOUT_DIRECTION_LTR
        val showLoading = typedArray.getBoolean(R.styleable.ConstraintLayoutComponent_COL_showLoading, false)
        if (showLoading)
            showLoadingParent(true)

        // The typed array is released only after every attribute has been read.
        typedArray.recycle()
    }

    /**
     * Size, margin and background are applied only when the panel is first created; later calls
     * with other hasAppbarMargin, marginTop or customBackground values do not change an existing
     * panel, they only show or hide it.
     */
    fun showLoadingParent(
        show: Boolean = true,
        showAnim: Boolean = false,
        hasAppbarMargin: Boolean = false,
        marginTop: Int = 0,
        customBackground: Drawable? = null
    ) {
        if (show) {
            showBannerParent(false)
            if (loadingParent == null) {
                loadingParent = RelativeLayout(context)
                progressBar = ProgressBarComponent(context)
                // Width and height of 0 with all four sides tied to the parent make the
                // panel stretch to fill the layout.
                val layoutParams = LayoutParams(0, 0).apply {
                    leftToLeft = LayoutParams.PARENT_ID
                    rightToRight = LayoutParams.PARENT_ID
                    topToTop = LayoutParams.PARENT_ID
                    bottomToBottom = LayoutParams.PARENT_ID
                    if (hasAppbarMargin) {
                        // With hasAppbarMargin the top margin is 56.dp plus the status bar height,
                        // so the panel starts below an app bar; otherwise marginTop is used as
                        // given.
                        val appbarDefaultHeight = 56.dp
                        topMargin = appbarDefaultHeight + context.getStatusBarHeight()
                    } else
                        topMargin = marginTop
                }
                loadingParent?.layoutParams = layoutParams
                if (customBackground != null)
                    loadingParent?.background = customBackground
                else
                    loadingParent?.setBackgroundColor(ContextCompat.getColor(context, R.color.surface_primary))
                // A positive Z lifts the panel above siblings at the default elevation so it draws
                // over the content; banners use 10f.dp, so a banner would sit above it.
                loadingParent?.translationZ = 1f

                val progressBarLayoutParams = 32.dp.let { size ->
                    RelativeLayout.LayoutParams(size, size).apply {
                        addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
                    }
                }
                progressBar?.layoutParams = progressBarLayoutParams
                loadingParent?.addView(progressBar)

                rootParent.addView(loadingParent)
            }

            if (showAnim)
                loadingParent?.fadeIn(duration = 250)
            else {
                // Stops an animated hide still running, whose end would hide the panel again.
                loadingParent?.animate()?.cancel()
                loadingParent?.alpha = 1f
                loadingParent?.visible()
            }
        } else {
            // If the panel was never created, hiding does nothing.
            loadingParent?.let {
                if (showAnim) it.fadeOut(duration = 250)
                else it.gone()
            }
        }
    }

    /**
     * Margins are applied only when a banner kind is first created; the description, illustration
     * and button are refreshed on every call. A null bannerDesc falls back to the default problem
     * string.
     */
    fun showBannerParent(
        show: Boolean = true,
        bannerDesc: String? = context.getString(R.string.str_there_is_a_problem_in_get_data),
        bannerIllustration: Int = R.drawable.illustration_empty,
        showTextBanner: Boolean = false,
        marginHorizontal: Int = 0,
        marginTop: Int = 0,
        marginBottom: Int = 0,
        bannerShowButton: Boolean = false,
        bannerButtonTitle: String? = null,
        buttonCallback: (() -> Unit)? = null
    ) {
        if (show) {
            showLoadingParent(false)
            // showTextBanner picks which banner is shown; the other kind is hidden if it exists.
            if (showTextBanner) {
                if (textBanner == null) {
                    textBanner = TextBannerComponent(context)
                    val layoutParams = LayoutParams(0, 0).apply {
                        leftToLeft = LayoutParams.PARENT_ID
                        rightToRight = LayoutParams.PARENT_ID
                        topToTop = LayoutParams.PARENT_ID
                        bottomToBottom = LayoutParams.PARENT_ID
                        leftMargin = marginHorizontal
                        rightMargin = marginHorizontal
                        topMargin = marginTop
                        bottomMargin = marginBottom
                    }
                    textBanner?.layoutParams = layoutParams
                    textBanner?.translationZ = 10f.dp

                    rootParent.addView(textBanner)
                }

                textBanner?.setupItemTitle(bannerDesc ?: context.getString(R.string.str_there_is_a_problem_in_get_data))
                alertBanner?.let { it.gone() }
                textBanner?.let { it.visible() }
            } else {
                if (alertBanner == null) {
                    alertBanner = AlertBannerComponent(context)
                    val layoutParams = LayoutParams(0, 0).apply {
                        leftToLeft = LayoutParams.PARENT_ID
                        rightToRight = LayoutParams.PARENT_ID
                        topToTop = LayoutParams.PARENT_ID
                        bottomToBottom = LayoutParams.PARENT_ID
                        leftMargin = marginHorizontal
                        rightMargin = marginHorizontal
                        topMargin = marginTop
                        bottomMargin = marginBottom
                    }
                    alertBanner?.layoutParams = layoutParams
                    alertBanner?.translationZ = 10f.dp

                    rootParent.addView(alertBanner)
                }

                alertBanner?.setupAlertDesc(bannerDesc ?: context.getString(R.string.str_there_is_a_problem_in_get_data))
                alertBanner?.setupAlertIllustration(bannerIllustration)
                alertBanner?.setupAlertButton(
                    buttonTitle = bannerButtonTitle.orDefault(),
                    showButton = bannerShowButton
                )
                // The click listener is replaced only when a callback is given; passing null
                // leaves any earlier listener on the button.
                buttonCallback?.let { callback -> alertBanner?.button?.setOnClickListener { callback() } }
                alertBanner?.let { it.visible() }
                textBanner?.let { it.gone() }
            }
        } else {
            // Hiding keeps both banners in the layout, so the next show reuses them.
            alertBanner?.let { it.gone() }
            textBanner?.let { it.gone() }
        }
    }

}
