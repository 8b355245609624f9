/*
 * Robolectric tests for SecondItemSelectorBottomSheet in three modes: single-select, multi-select
 * with chips, and a paging-backed list. Row views are read by binding each laid-out row to
 * ItemSecondItemSelectorBinding. Taps go through the shared tap helper, which idles the looper for
 * 500 ms so posted updates land. Selection is checked in two places: on the ItemSelectorModel
 * objects, which the sheet updates in place, and on the chip views in selectedItemsFlexBox. Paging
 * data is submitted from the sheet's lifecycleScope, and the tests poll with waitUntil until the
 * adapter reports the expected row count.
 */
package ir.bridavex.standardcomponent.bottomsheet

import android.view.View
import androidx.core.view.children
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.paging.LoadStates
import androidx.paging.PagingData
import androidx.recyclerview.widget.RecyclerView
import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.bottomsheet.seconditemselector.SecondItemSelectorBottomSheet
import ir.bridavex.standardcomponent.databinding.ItemSecondItemSelectorBinding
import ir.bridavex.standardcomponent.model.ItemSelectorModel
import ir.bridavex.standardcomponent.view.TagWithImageComponent
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SecondItemSelectorBottomSheetTest {

    /**
     * Gives each model the same string as both id and title, so ids are unique whenever the titles
     * are.
     */
    private fun models(vararg titles: String) = ArrayList(titles.map { ItemSelectorModel(id = it, title = it) })

    /**
     * Works only for rows the RecyclerView has already created, because row() fails when the
     * position has no view holder.
     */
    private fun RecyclerView.rowBinding(position: Int) = ItemSecondItemSelectorBinding.bind(row(position))

    /**
     * Casts every child of the flex box to TagWithImageComponent; a child of any other type would
     * throw here.
     */
    private val SecondItemSelectorBottomSheet.chips
        get() = binding!!.selectedItemsFlexBox.children.map { it as TagWithImageComponent }.toList()

    private fun SecondItemSelectorBottomSheet.chipTitles() = chips.map { it.titleText!!.text.toString() }

    @Test
    fun singleSelectShowsAvatarRowsAndClosesOnAPick() {
        val picked = mutableListOf<String>()
        // The three rows cover three row variants. The first has a description, a tag and its own
        // placeholder; the second is not clickable and carries a message; the third is plain, so
        // it hides its description and uses the default placeholder.
        val list = arrayListOf(
            ItemSelectorModel("1", "Sara", desc = "Design", showTag = true, tagTitle = "Lead",
                avatarPlaceHolder = R.drawable.file_16, callback = { picked += "Sara" }),
            ItemSelectorModel("2", "Omid", clickable = false, displayMessageWhenClicked = "Busy", callback = { picked += "Omid" }),
            ItemSelectorModel("3", "Nima", callback = { picked += "Nima" })
        )
        val sheet = SecondItemSelectorBottomSheet(titleText = "Assignee", itemList = list).shown()
        val rv = sheet.binding!!.itemRV
        val sara = rv.rowBinding(0)
        assertEquals("Sara", sara.titleText.text.toString())
        assertEquals("Design", sara.descText.text.toString())
        assertEquals(View.VISIBLE, sara.tagItem.visibility)
        assertEquals("Lead", sara.tagItem.titleText!!.text.toString())
        assertEquals(R.drawable.file_16, sara.avatarComponent.placeholderIcon!!.iconRes)
        // In single-select mode the trailing icon is a chevron, not a check circle.
        assertEquals(R.drawable.chevronleft_16, sara.checkIconImage.iconRes)
        val nima = rv.rowBinding(2)
        assertEquals(View.GONE, nima.descText.visibility)
        assertEquals(R.drawable.user_16, nima.avatarComponent.placeholderIcon!!.iconRes)
        // The footer holding the primary button is hidden in single-select mode, because a pick
        // closes the sheet by itself.
        assertEquals(View.GONE, sheet.footerBinding!!.footerButtonsParent.visibility)

        // A row that is not clickable only explains itself.
        assertEquals(View.GONE, rv.rowBinding(1).checkItemParent.visibility)
        // Tapping the non-clickable row shows its message as a toast. It neither selects the row
        // nor closes the sheet.
        rv.tap(1)
        assertEquals("Busy", ShadowToast.getTextOfLatestToast())
        assertFalse(list[1].selected)
        assertTrue(sheet.isShowing)

        // A pick marks only that model as selected, runs that model's own callback, and dismisses
        // the sheet.
        rv.tap(2)
        assertEquals(listOf(false, false, true), list.map { it.selected })
        assertEquals(listOf("Nima"), picked)
        assertFalse(sheet.isShowing)
    }

    @Test
    fun multiSelectWithSelectAllRowShowsChipsAndReturnsTheList() {
        // The first row acts as the select-all row because selectAllIfFirstItemSelected is set.
        val list = models("All", "A", "B", "C")
        var result: ArrayList<ItemSelectorModel>? = null
        val sheet = SecondItemSelectorBottomSheet(
            isMultiSelectMode = true, selectAllIfFirstItemSelected = true, showSelectedItems = true,
            itemList = list, primaryOnClickCallback = { result = it }
        ).shown()
        val b = sheet.binding!!
        val rv = b.itemRV
        // While nothing is selected, the empty text is shown where the chips would be.
        assertEquals(View.VISIBLE, b.emptySelectedListText.visibility)
        assertEquals(R.drawable.circle_16, rv.rowBinding(1).checkIconImage.iconRes)

        // Tapping the first row selects every row, itself included, and one chip is added per
        // selected row in list order.
        rv.tap(0)
        assertEquals(listOf(true, true, true, true), list.map { it.selected })
        assertEquals(R.drawable.circlecheckfilled_16, rv.rowBinding(1).checkIconImage.iconRes)
        assertEquals(listOf("All", "A", "B", "C"), sheet.chipTitles())
        // Unselecting one row also clears the select-all row. Starting with all four selected,
        // this tap leaves only the second and fourth rows, so the chips become A and C.
        rv.tap(2)
        assertEquals(listOf(false, true, false, true), list.map { it.selected })
        assertEquals(listOf("A", "C"), sheet.chipTitles())
        // The first tap selects everything again and the second clears everything, which brings
        // the empty text back.
        rv.tap(0)
        rv.tap(0)
        assertEquals(listOf(false, false, false, false), list.map { it.selected })
        assertEquals(View.VISIBLE, b.emptySelectedListText.visibility)

        // Selects one row alone, then removes it with the chip's left icon. The 500 ms idle lets
        // the removal finish before the model and chips are checked.
        rv.tap(3)
        sheet.chips.single().leftIcon!!.performClick()
        idle(500)
        assertFalse(list[3].selected)
        assertTrue(sheet.chips.isEmpty())

        rv.tap(2)
        // The primary button hands back the same list instance that was passed in, with the
        // selection flags the taps left.
        sheet.footerBinding!!.footerButtonsParent.primaryButton!!.performClick()
        assertSame(list, result)
        assertEquals(listOf(false, false, true, false), result!!.map { it.selected })
    }

    @Test
    fun pagingListsSelectByIdAndShowTheEmptyText() {
        var result: ArrayList<ItemSelectorModel>? = null
        // With hasPagingList, no itemList is given. Rows come from setupPagingItemRV, and chosen
        // rows collect in pagingItemList.
        val sheet = SecondItemSelectorBottomSheet(
            hasPagingList = true, isMultiSelectMode = true, showSelectedItems = true,
            primaryOnClickCallback = { result = it }
        ).shown()
        val b = sheet.binding!!
        val rv = b.itemRV
        // setupPagingItemRV is called from a coroutine on the sheet's lifecycleScope, and
        // waitUntil polls until the adapter holds all three rows.
        sheet.lifecycleScope.launch { sheet.setupPagingItemRV(PagingData.from(models("A", "B", "C"))) }
        waitUntil { rv.adapter!!.itemCount == 3 }
        rv.tap(0)
        rv.tap(2)
        assertEquals(R.drawable.circlecheckfilled_16, rv.rowBinding(2).checkIconImage.iconRes)
        assertEquals(listOf("A", "C"), sheet.chipTitles())
        // Removing the first chip drops A from pagingItemList and clears the selected flag on the
        // adapter's own snapshot item.
        sheet.chips.first().leftIcon!!.performClick()
        idle(500)
        assertEquals(listOf("C"), sheet.pagingItemList.map { it.title })
        assertFalse(sheet.itemWithPagingAdapter!!.snapshot().items[0].selected)
        sheet.footerBinding!!.footerButtonsParent.primaryButton!!.performClick()
        assertEquals(listOf("C"), result!!.map { it.title })
        // Reloaded rows are new objects: a chosen one unchecked is dropped by id.
        val reloaded = ItemSelectorModel("C", "C", selected = true)
        sheet.lifecycleScope.launch { sheet.setupPagingItemRV(PagingData.from(listOf(reloaded))) }
        waitUntil { rv.adapter!!.itemCount == 1 }
        // The reloaded model starts out selected, so this tap unchecks it, and both pagingItemList
        // and the chips end up empty.
        rv.tap(0)
        assertTrue(sheet.pagingItemList.isEmpty())
        assertTrue(sheet.chips.isEmpty())

        // NotLoading(true) marks the end of pagination for refresh, prepend and append, so the
        // sheet treats the empty result as final and shows the empty-list text.
        val end = LoadState.NotLoading(true)
        sheet.lifecycleScope.launch { sheet.setupPagingItemRV(PagingData.from(emptyList(), LoadStates(end, end, end))) }
        waitUntil { b.emptyListText.visibility == View.VISIBLE }
        assertEquals(sheet.getString(R.string.str_empty_list_desc), b.emptyListText.text.toString())

        // Single-select paging rows show the item's own icon, and a pick closes the sheet.
        var picked = ""
        // Without isMultiSelectMode the paging sheet acts as a single picker.
        val single = SecondItemSelectorBottomSheet(hasPagingList = true).shown()
        val srv = single.binding!!.itemRV
        val data = arrayListOf(
            ItemSelectorModel("1", "Files", leftIcon = R.drawable.file_16, callback = { picked = "Files" }),
            ItemSelectorModel("2", "Tasks", callback = { picked = "Tasks" })
        )
        single.lifecycleScope.launch { single.setupPagingItemRV(PagingData.from(data)) }
        waitUntil { srv.adapter!!.itemCount == 2 }
        // A model with leftIcon shows that icon in the trailing icon slot; a model without one
        // falls back to the chevron.
        assertEquals(R.drawable.file_16, srv.rowBinding(0).checkIconImage.iconRes)
        assertEquals(R.drawable.chevronleft_16, srv.rowBinding(1).checkIconImage.iconRes)
        srv.tap(1)
        assertEquals("Tasks", picked)
        assertTrue(data[1].selected)
        assertFalse(single.isShowing)
    }
}
