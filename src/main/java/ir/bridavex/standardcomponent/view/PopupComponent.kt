/*
 * Shows a dropdown menu anchored to a view. It inflates a popup layout, gives it a rounded,
 * bordered background and fills a vertical list through an adapter. It then measures the content
 * and works out x and y offsets from the chosen corner so the popup stays on screen, and shows it
 * with a dim behind it. The window is kept in a field so that dismissPopup can close it. Each
 * showPopup call replaces that reference without dismissing any earlier window.
 */
package ir.bridavex.standardcomponent.view

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.PopupWindow

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.constants.LocationType
import ir.bridavex.standardcomponent.model.MainPopupModel
import ir.bridavex.standardcomponent.popup.main.MainPopupAdapter
import ir.bridavex.standardcomponent.utils.customDrawable
import ir.bridavex.standardcomponent.utils.dp
import ir.bridavex.standardcomponent.utils.getScreenHeight
import ir.bridavex.standardcomponent.utils.getScreenWidth
import ir.bridavex.standardcomponent.utils.locateView
import ir.bridavex.standardcomponent.utils.orDefault
import ir.bridavex.standardcomponent.utils.showDimForPopup

class PopupComponent{

    /**
     * Holds only the window from the most recent showPopup call.
     */
    var menuPopupWindow: PopupWindow? = null

    fun showPopup(anchorView: View,
                  itemList: ArrayList<MainPopupModel>,
                  xOffsetAdded: Int = 0,
                  yOffsetAdded: Int = 0,
                  dimAmount: Float = 0.3f,
                  anchorLocationType: LocationType = LocationType.BOTTOM_LEFT,
    ) {
        val layoutInflater = anchorView.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val popupMainView = layoutInflater.inflate(R.layout.popup_main, null)

        // Passing true makes the window focusable, so it takes key input such as back.
        menuPopupWindow = PopupWindow(popupMainView, WRAP_CONTENT, WRAP_CONTENT, true)


        val mainParent = popupMainView.findViewById<RelativeLayoutComponent>(R.id.parent)
        val recyclerView = popupMainView.findViewById<RecyclerViewComponent>(R.id.itemRV)

        mainParent.setBackground(customDrawable(
            ContextCompat.getColor(popupMainView.context, R.color.card_primary),
            dp(12f),
            dp(12f),
            dp(12f),
            dp(12f),
            true,
            ContextCompat.getColor(popupMainView.context, R.color.card_secondary),
            dp(1f)
        ))

        val mainPopupAdapter = MainPopupAdapter()
            recyclerView.setAdapter(mainPopupAdapter)

            recyclerView.setLayoutManager(LinearLayoutManager(popupMainView.context, LinearLayoutManager.VERTICAL, false))
            mainPopupAdapter.submitList(itemList)


            // Both specs of 0 mean UNSPECIFIED, so the measured sizes are the content's natural
            // size, which the offset maths below needs.
            popupMainView.measure(0, 0)

            var y = 0
            // For bottom corners the popup starts below the anchor. If it would pass the screen
            // height, it is lifted by the overflow plus 8dp. Example: screen 2000, anchor bottom
            // 1800, popup 400 gives y = -200 - 8dp.
            if(anchorLocationType == LocationType.BOTTOM_LEFT || anchorLocationType == LocationType.BOTTOM_RIGHT) {
                y = if (anchorView.locateView().bottom + popupMainView.measuredHeight > anchorView.context.getScreenHeight()) {
                    anchorView.context.getScreenHeight() - (anchorView.locateView().bottom + popupMainView.measuredHeight) - dp(8)
                } else {

                    0
                }

            }else {
                // For top corners, if the popup is taller than the space above the anchor, y =
                // -bottom + 8dp. Otherwise it is lifted by its own height plus the anchor height
                // so its bottom meets the anchor top. Example: popup 300 and anchor 100 give -400.
                if (popupMainView.measuredHeight > anchorView.locateView().top){
                    y = -anchorView.locateView().bottom + dp(8)
                }else y = -popupMainView.measuredHeight-anchorView.locateView().height()
            }

            var x = 0

            // For left corners x stays 0 unless the right edge passes the screen. Example: screen
            // 1080, anchor left 900, popup 400 gives x = -220 - 8dp, leaving 8dp at the right
            // edge.
            if(anchorLocationType == LocationType.BOTTOM_LEFT || anchorLocationType == LocationType.TOP_LEFT){
                if (anchorView.locateView().left + popupMainView.measuredWidth > anchorView.context.getScreenWidth()) {
                    x = -anchorView.locateView().left + (anchorView.context.getScreenWidth() - popupMainView.measuredWidth) - dp(8)
                }
            }
            else{
                // For right corners, a popup wider than the anchor's right edge is moved to 8dp
                // from the screen's left. Otherwise its right edge is aligned with the anchor's
                // right edge.
                if (popupMainView.measuredWidth > anchorView.locateView().right){
                    x = -anchorView.locateView().left +  dp(8)
                }else{
                    x = -popupMainView.measuredWidth + anchorView.locateView().width()
                }
            }
            Log.d("xOffset", "xOffset ::: "+x)

        // The caller's extra offsets are added after the computed ones.
        menuPopupWindow?.showAsDropDown(anchorView, x + xOffsetAdded, y + yOffsetAdded)

        menuPopupWindow?.showDimForPopup(anchorView.context, dimAmount)
    }

    /**
     * Closes only the most recently shown window and does nothing when none was shown.
     */
    fun dismissPopup(){
        menuPopupWindow?.dismiss()
    }
}
