/*
 * Overlays a loading screen and two kinds of error banner on top of a RelativeLayout's content,
 * building each overlay on first use and adding it to rootParent. showLoadingParent and
 * showBannerParent keep the states apart: showing the loader hides both banners, and showing
 * either banner hides the loader and the other banner. Each hides the other by calling it with
 * show = false, which only runs the hide branch, so the two calls never recurse. Size, margin and
 * background arguments take effect only when an overlay is first built; later calls change only
 * visibility and content.
 */
package ir.bridavex.standardcomponent.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.utils.dp
import ir.bridavex.standardcomponent.utils.fadeIn
import ir.bridavex.standardcomponent.utils.fadeOut
import ir.bridavex.standardcomponent.utils.getStatusBarHeight
import ir.bridavex.standardcomponent.utils.gone
import ir.bridavex.standardcomponent.utils.orDefault
import ir.bridavex.standardcomponent.utils.visible

class RelativeLayoutComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    /**
     * Container that every overlay is added to; it is set in init and can be replaced through
     * setRootParent, which affects only overlays not yet built.
     */
    private var rootParent: RelativeLayout

    private var loadingParent: RelativeLayout? = null
    private var progressBar: ProgressBarComponent? = null
    private var alertBanner: AlertBannerComponent? = null
    private var textBanner: TextBannerComponent? = null


    init {
        // During construction the view has no parent yet, so rootView is this view itself and the
        // overlays become its own children.
        rootParent = rootView as RelativeLayout
        setupView(context, attrs)
    }


    fun getRootParent(): RelativeLayout = rootParent

    fun setRootParent(rootParent: RelativeLayout) {
        this.rootParent = rootParent
    }


    fun getLoadingParent(): RelativeLayout? = loadingParent

    /**
     * Replacing or clearing this reference does not remove the previous overlay from rootParent;
     * after null, the next showLoadingParent(true) builds and adds a fresh one.
     */
    fun setLoadingParent(loadingParent: RelativeLayout?) {
        this.loadingParent = loadingParent
    }


    fun getProgressBar(): ProgressBarComponent? = progressBar

    fun setProgressBar(progressBar: ProgressBarComponent?) {
        this.progressBar = progressBar
    }


    fun getAlertBanner(): AlertBannerComponent? = alertBanner

    fun setAlertBanner(alertBanner: AlertBannerComponent?) {
        this.alertBanner = alertBanner
    }


    fun getTextBanner(): TextBannerComponent? = textBanner

    fun setTextBanner(textBanner: TextBannerComponent?) {
        this.textBanner = textBanner
    }


    fun showLoadingParent(
        show: Boolean = true,
        showAnim: Boolean = false,
        hasAppbarMargin: Boolean = false,
        marginTop: Int = 0,
        customBackground: Drawable? = null
    ) {
        if (show) {
            showBannerParent(false)

            // The overlay is built once, and hasAppbarMargin, marginTop and customBackground are
            // read only here, so different values on a later call have no effect while the overlay
            // exists.
            if (loadingParent == null) {
                loadingParent = RelativeLayout(context)
                progressBar = ProgressBarComponent(context)

                val params = RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT
                ).apply {
                    addRule(ALIGN_PARENT_LEFT)
                    addRule(ALIGN_PARENT_RIGHT)
                    addRule(ALIGN_PARENT_TOP)
                    addRule(ALIGN_PARENT_BOTTOM)

                    // With hasAppbarMargin the top margin is 56.dp() plus the status bar height
                    // and marginTop is ignored; marginTop is used only when hasAppbarMargin is
                    // false.
                    if (hasAppbarMargin)
                        topMargin = 56.dp() + context.getStatusBarHeight()
                    else
                        topMargin = marginTop
                }

                loadingParent?.layoutParams = params

                if (customBackground != null) {
                    loadingParent?.background = customBackground
                } else
                    loadingParent?.setBackgroundColor(ContextCompat.getColor(context, R.color.surface_primary))

                // Lifts the overlay above children without elevation so it covers the content;
                // banners use 10f.dp(), so a banner draws above the loader if both are visible.
                loadingParent?.translationZ = 1f

                val progressBarParams =
                    RelativeLayout.LayoutParams(32.dp(), 32.dp()).apply {
                        addRule(CENTER_IN_PARENT)
                    }
                progressBar?.layoutParams = progressBarParams

                // The 32dp square progress bar is centred inside the full-size overlay.
                loadingParent?.addView(progressBar)

                rootParent.addView(loadingParent)

            }

            loadingParent?.let {
                if (showAnim) {
                    it.fadeIn(350)
                } else {
                    // Stops an animated hide still running, whose end would hide the overlay
                    // again.
                    it.animate().cancel()
                    it.alpha = 1f
                    it.visible()
                }
            }
        } else {
            loadingParent?.let {
                if (showAnim) {
                    it.fadeOut(350)
                } else
                    it.gone()
            }
        }
    }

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
        buttonCallback: (() -> Unit)? = null,
    ) {
        if (show) {
            if (showTextBanner) {
                showLoadingParent(false)

                // Built once; the margins are read only here, so later calls with other margins do
                // not move an existing banner.
                if (textBanner == null) {
                    textBanner = TextBannerComponent(context)

                    val params = RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT
                    ).apply {
                        leftMargin = marginHorizontal
                        rightMargin = marginHorizontal

                        topMargin = marginTop
                        bottomMargin = marginBottom
                    }
                    textBanner?.layoutParams = params
                    textBanner?.translationZ = 10f.dp()

                    rootParent.addView(textBanner)
                }

                textBanner?.let {
                    it.setupItemTitle(bannerDesc ?: context.getString(R.string.str_there_is_a_problem_in_get_data))
                }

                // Hides the alert banner so only the text banner shows.
                alertBanner?.gone()
                textBanner?.visible()
            } else {
                showLoadingParent(false)

                if (alertBanner == null) {
                    alertBanner = AlertBannerComponent(context)

                    val params = RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT
                    ).apply {
                        leftMargin = marginHorizontal
                        rightMargin = marginHorizontal

                        topMargin = marginTop
                        bottomMargin = marginBottom
                    }
                    alertBanner?.layoutParams = params
                    alertBanner?.translationZ = 10f.dp()

                    rootParent.addView(alertBanner)
                }

                alertBanner?.let {
                    it.setupAlertDesc(bannerDesc ?: context.getString(R.string.str_there_is_a_problem_in_get_data))
                    it.setupAlertIllustration(bannerIllustration)
                    // A null bannerButtonTitle is passed through orDefault, and bannerShowButton
                    // decides whether the button is shown.
                    it.setupAlertButton(
                        bannerButtonTitle.orDefault(),
                        showButton = bannerShowButton
                    )

                    // A listener is installed only when a callback is passed; a null callback
                    // leaves any listener from an earlier call in place.
                    buttonCallback?.let { callback ->
                        it.button?.setOnClickListener { callback() }
                    }
                }

                alertBanner?.let { it.visible() }
                textBanner?.let { it.gone() }
            }

        } else {
            // Hides both banners and leaves the loader as it is.
            alertBanner?.let { it.gone() }
            textBanner?.let { it.gone() }
        }
    }

    private fun setupView(context: Context, attrs: AttributeSet? = null) {
        // The typed array is read by setupView and recycled at its end, after the showLoading flag
        // has been used.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.RelativeLayoutComponent)

        // Forces left-to-right layout on the container whatever the device locale; children that
        // inherit their direction follow it.
        rootParent.layoutDirection = LAYOUT_DIRECTION_LTR

        if (ta.getBoolean(R.styleable.RelativeLayoutComponent_REL_showLoading, false)) {
            // The REL_showLoading attribute shows the loader at inflation, without animation and
            // with the default margin and background.
            showLoadingParent(true)
        }

        ta.recycle()
    }
}
