/*
 * Tests ItemSelectorBottomSheet in its modes: single select, where a row tap is the choice and the
 * sheet closes itself; multi select with a select-all first row, chips for the chosen items and a
 * confirm button; search; the empty, loading and add-item states; and a paged list. Helpers read
 * row titles and chips from the sheet's binding. paging() runs setupPagingItemRV inside a
 * coroutine on the sheet's lifecycle scope and then idles, so that the paged rows are delivered
 * before the assertions run.
 */
package ir.bridavex.standardcomponent.bottomsheet

import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.paging.LoadStates
import androidx.paging.PagingData
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.bottomsheet.itemselector.ItemSelectorAdapter
import ir.bridavex.standardcomponent.bottomsheet.itemselector.ItemSelectorBottomSheet
import ir.bridavex.standardcomponent.bottomsheet.itemselector.ItemSelectorWithPaginationAdapter
import ir.bridavex.standardcomponent.model.ItemSelectorModel
import ir.bridavex.standardcomponent.view.ItemTwoLineFullWidthComponent
import ir.bridavex.standardcomponent.view.ProgressBarComponent
import ir.bridavex.standardcomponent.view.SecondTagComponent
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class ItemSelectorBottomSheetTest {

    /**
     * The id equals the title, so rows in these tests are told apart by title alone.
     */
    private fun model(title: String, desc: String? = null, callback: (() -> Unit)? = null) =
        ItemSelectorModel(id = title, title = title, desc = desc, callback = callback)

    private fun models(vararg titles: String) = ArrayList(titles.map { model(it) })

    /**
     * The row view is cast straight to ItemTwoLineFullWidthComponent, so titleAt fails on any
     * other kind of row, such as the paging spinner row.
     */
    private fun RecyclerView.titleAt(position: Int) =
        (row(position) as ItemTwoLineFullWidthComponent).titleText!!.text.toString()

    private fun RecyclerView.titles() = (0 until adapter!!.itemCount).map { titleAt(it) }

    /**
     * One chip per child of the selected-items flex box, in that box's order.
     */
    private val ItemSelectorBottomSheet.chips
        get() = binding!!.selectedItemsFlexBox.children.map { it as SecondTagComponent }.toList()

    private fun ItemSelectorBottomSheet.paging(data: PagingData<ItemSelectorModel>) {
        lifecycleScope.launch { setupPagingItemRV(data) }
        idle(500)
    }

    @Test
    fun singleSelectPicksTheTappedRowRunsItsCallbackAndCloses() {
        val picked = mutableListOf<String>()
        val list = arrayListOf(
            model("Morning", callback = { picked += "Morning" }),
            model("Evening", desc = "late", callback = { picked += "Evening" })
        )
        val sheet = ItemSelectorBottomSheet(titleText = "Shift", descText = "Pick one", itemList = list).shown()
        val b = sheet.binding!!
        assertEquals("Shift", b.headerSectionParent.titleText!!.text.toString())
        // The sheet opens already expanded, with no extra call from the test.
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(sheet.bottomSheet!!).state)
        assertEquals(listOf("Morning", "Evening"), b.itemRV.titles())
        assertEquals("late", (b.itemRV.row(1) as ItemTwoLineFullWidthComponent).descText!!.text.toString())
        // A row tap is the choice: no confirm button.
        assertEquals(View.GONE, sheet.footerBinding!!.footerButtonsParent.visibility)

        b.itemRV.row(0).performClick()
        idle(10)
        b.itemRV.row(1).performClick()
        idle(10)
        // The second tap clears the first row, so only Evening stays selected.
        assertEquals(listOf(false, true), list.map { it.selected })
        // Both callbacks have run by the end, but right after the taps the sheet is still up; it
        // closes only after the further idle below.
        assertTrue(sheet.isShowing)
        idle(200)
        assertEquals(listOf("Morning", "Evening"), picked)
        assertFalse(sheet.isShowing)
    }

    @Test
    fun multiSelectWithSelectAllRowChipsAndPrimaryButton() {
        // "All" is the select-all row because selectAllIfFirstItemSelected is on.
        val list = models("All", "A", "B", "C")
        var result: ArrayList<ItemSelectorModel>? = null
        val sheet = ItemSelectorBottomSheet(
            isMultiSelectMode = true, selectAllIfFirstItemSelected = true, showSelectedItems = true,
            itemList = list, primaryButtonText = "Done", primaryOnClickCallback = { result = it }
        ).shown()
        val b = sheet.binding!!
        val rv = b.itemRV
        val footer = sheet.footerBinding!!.footerButtonsParent
        assertEquals(View.VISIBLE, footer.visibility)
        assertEquals("Done", footer.primaryButton!!.titleText!!.text.toString())
        assertEquals(View.VISIBLE, b.selectedItemsParent.visibility)
        // With nothing chosen, the chip area shows its empty text.
        assertEquals(View.VISIBLE, b.emptySelectedListText.visibility)
        // An unselected row shows the empty circle, and a selected one the filled circle.
        assertEquals(R.drawable.circle_16, (rv.row(1) as ItemTwoLineFullWidthComponent).rightIcon!!.iconRes)

        // Tapping the first row selects every row, as the next line shows.
        rv.tap(0)
        assertEquals(listOf(true, true, true, true), list.map { it.selected })
        assertEquals(R.drawable.circlecheckfilled_16, (rv.row(1) as ItemTwoLineFullWidthComponent).rightIcon!!.iconRes)
        // One row off clears the select-all row; all back on sets it again.
        rv.tap(2)
        assertEquals(listOf(false, true, false, true), list.map { it.selected })
        // The chips list only the chosen rows, in list order, so the cleared All row gets none.
        assertEquals(listOf("A", "C"), sheet.chips.map { it.titleText!!.text.toString() })
        rv.tap(2)
        assertEquals(listOf(true, true, true, true), list.map { it.selected })
        // Tapping All while it is on clears every row.
        rv.tap(0)
        assertEquals(listOf(false, false, false, false), list.map { it.selected })

        rv.tap(3)
        // One chosen row is enough to hide the empty text.
        assertEquals(View.GONE, b.emptySelectedListText.visibility)
        // Closing a chip unselects its row.
        sheet.chips.single().leftIcon!!.performClick()
        // Removing the chip clears the row's selected flag in the list as well as the chip itself.
        idle(500)
        assertFalse(list[3].selected)
        assertTrue(sheet.chips.isEmpty())
        assertEquals(View.VISIBLE, b.emptySelectedListText.visibility)

        rv.tap(1)
        footer.primaryButton!!.performClick()
        // Confirming returns the same list object, with only A left on.
        assertSame(list, result)
        assertEquals(listOf(false, true, false, false), result!!.map { it.selected })
    }

    @Test
    fun searchFiltersByTitleOrDescriptionAndReportsTheTextInLatinDigits() {
        val texts = mutableListOf<String>()
        // The description of Gamma, "alphabet", contains "alpha", so the query ALPHA matches Alpha
        // by title and Gamma by description, ignoring case.
        val list = arrayListOf(model("Alpha", "first"), model("Beta", "second"), model("Gamma", "alphabet"))
        val sheet = ItemSelectorBottomSheet(
            showSearchBox = true, itemList = list, searchTextChangedCallback = { text, _ -> texts += text }
        ).shown()
        val b = sheet.binding!!
        assertEquals(View.VISIBLE, b.searchParent.visibility)
        val field = b.searchEditText.editText!!

        field.setText("ALPHA")
        waitUntil { b.itemRV.adapter!!.itemCount == 2 }
        assertEquals(listOf("Alpha", "Gamma"), b.itemRV.titles())
        // Text of spaces only brings all three rows back, so blank input counts as no filter.
        field.setText("  ")
        waitUntil { b.itemRV.adapter!!.itemCount == 3 }
        // The search callback gets this text in Latin digits, "123", as the last entry of texts
        // shows, and no row matches it.
        field.setText("۱۲٣")
        waitUntil { b.itemRV.adapter!!.itemCount == 0 }
        assertEquals(listOf("ALPHA", "  ", "123"), texts)
        // Filtering only changes what the list view shows; the list passed in keeps all three
        // models.
        assertEquals(3, list.size)
    }

    @Test
    fun emptyAndLoadingStatesAddItemRowAndCancel() {
        var added = 0
        var cancelled = 0
        val sheet = ItemSelectorBottomSheet(
            isMultiSelectMode = true, showAddItem = true, addItemTitleText = "New shift",
            addItemIcon = R.drawable.file_16, addItemOnClickCallback = { added++ },
            cancelOnClickCallback = { cancelled++ }
        ).shown()
        val b = sheet.binding!!
        // A sheet with no items shows the empty-list text with the library's default description.
        assertEquals(View.VISIBLE, b.emptyListText.visibility)
        assertEquals(sheet.getString(R.string.str_empty_list_desc), b.emptyListText.text.toString())

        val addItem = sheet.footerBinding!!.addItemComponent
        assertEquals(View.VISIBLE, addItem.visibility)
        assertEquals("New shift", addItem.titleText!!.text.toString())
        assertEquals(View.VISIBLE, addItem.iconImage!!.visibility)
        // The click target is the parent view of the add-item component, not the component itself.
        addItem.parent!!.performClick()
        assertEquals(1, added)

        sheet.footerBinding!!.footerButtonsParent.cancelButton!!.performClick()
        idle()
        assertEquals(1, cancelled)
        // The cancel button runs the callback but leaves the sheet open here; cancelling the
        // dialog itself runs the callback a second time.
        assertTrue(sheet.isShowing)
        sheet.dialog!!.cancel()
        idle()
        assertEquals(2, cancelled)

        // A list that arrives later replaces the loading panel and the empty text.
        val late = ItemSelectorBottomSheet(showLoading = true, emptyListDescText = "No shifts").shown()
        val lb = late.binding!!
        assertEquals("No shifts", lb.emptyListText.text.toString())
        // With showLoading on, the loading panel shows until setupItemList delivers rows.
        assertEquals(View.VISIBLE, lb.parent.loadingParent!!.visibility)
        late.setupItemList(models("Night"))
        idle(500)
        assertEquals(View.GONE, lb.parent.loadingParent!!.visibility)
        assertEquals(View.GONE, lb.emptyListText.visibility)
        assertEquals(listOf("Night"), lb.itemRV.titles())
    }

    @Test
    fun pagingListKeepsTheSelectionApartAndFollowsLoadStates() {
        var result: ArrayList<ItemSelectorModel>? = null
        val sheet = ItemSelectorBottomSheet(
            hasPagingList = true, isMultiSelectMode = true, showSelectedItems = true,
            primaryOnClickCallback = { result = it }
        ).shown()
        val b = sheet.binding!!
        val rv = b.itemRV
        sheet.paging(PagingData.from(models("A", "B", "C")))
        waitUntil { rv.adapter!!.itemCount == 3 }
        assertEquals(listOf("A", "B", "C"), rv.titles())

        rv.tap(1)
        rv.tap(2)
        rv.tap(1)
        // Tapping B, then C, then B again leaves only C; the choice is kept in pagingItemList,
        // apart from the paged rows themselves.
        assertEquals(listOf("C"), sheet.pagingItemList.map { it.title })
        assertEquals(listOf("C"), sheet.chips.map { it.titleText!!.text.toString() })
        sheet.footerBinding!!.footerButtonsParent.primaryButton!!.performClick()
        // Confirming returns the contents of pagingItemList, not the paged rows.
        assertEquals(listOf("C"), result!!.map { it.title })
        // Closing the chip unchecks the loaded row.
        sheet.chips.single().leftIcon!!.performClick()
        idle(500)
        assertTrue(sheet.pagingItemList.isEmpty())
        // Index 2 of the loaded snapshot is C, whose row must be unchecked once its chip is
        // removed.
        assertFalse(sheet.itemWithPagingAdapter!!.snapshot().items[2].selected)

        // While more rows load the footer shows a spinner row.
        sheet.paging(
            PagingData.from(
                models("D", "E"),
                LoadStates(LoadState.NotLoading(false), LoadState.NotLoading(true), LoadState.Loading)
            )
        )
        // The LoadStates above are refresh, prepend and append in that order; append Loading adds
        // a footer row, so the count of three is D, E and the spinner row.
        waitUntil { rv.adapter!!.itemCount == 3 }
        // The footer row sits at position 2, after D and E, and the spinner is its first child.
        val spinner = (rv.row(2) as ViewGroup).getChildAt(0)
        assertTrue(spinner is ProgressBarComponent)
        assertEquals(View.VISIBLE, spinner.visibility)
        assertEquals(View.GONE, b.emptyListText.visibility)

        // A finished load with no rows shows the empty text, one in progress the loading panel,
        // and a failed one the empty text again.
        val end = LoadState.NotLoading(true)
        // All three states have ended and there are no rows, so the empty text must appear.
        sheet.paging(PagingData.from(emptyList(), LoadStates(end, end, end)))
        waitUntil { b.emptyListText.visibility == View.VISIBLE }
        // A refresh in progress with no rows shows the loading panel, which is read straight after
        // paging() with no wait.
        sheet.paging(PagingData.from(emptyList(), LoadStates(LoadState.Loading, end, end)))
        assertEquals(View.VISIBLE, b.parent.loadingParent!!.visibility)
        sheet.paging(PagingData.from(models("F"), LoadStates(end, end, end)))
        waitUntil { b.emptyListText.visibility == View.GONE }
        assertEquals(View.GONE, b.parent.loadingParent!!.visibility)
        // A failed refresh with no rows shows the empty text and hides the loading panel.
        sheet.paging(PagingData.from(emptyList(), LoadStates(LoadState.Error(IOException()), end, end)))
        waitUntil { b.emptyListText.visibility == View.VISIBLE }
        assertEquals(View.GONE, b.parent.loadingParent!!.visibility)
        assertEquals(0, rv.adapter!!.itemCount)
    }

    @Test
    fun aPagingSearchReloadKeepsTheSelectionById() {
        val names = listOf("Ali", "Bita", "Cyrus")
        // The caller reloads on each search, marking the rows it was told are chosen.
        fun page(text: String, chosen: List<ItemSelectorModel>) = PagingData.from(names
            .filter { it.contains(text, ignoreCase = true) }
            .map { name -> ItemSelectorModel(name, name, selected = chosen.any { it.id == name }) })
        // lateinit lets the search callback refer to the sheet it is passed into.
        lateinit var sheet: ItemSelectorBottomSheet
        sheet = ItemSelectorBottomSheet(
            hasPagingList = true, isMultiSelectMode = true, showSearchBox = true,
            searchTextChangedCallback = { text, chosen -> sheet.lifecycleScope.launch { sheet.setupPagingItemRV(page(text, chosen)) } }
        ).shown()
        val rv = sheet.binding!!.itemRV
        sheet.paging(page("", emptyList()))
        waitUntil { rv.adapter!!.itemCount == 3 }
        // Position 1 is Bita in the full list of Ali, Bita and Cyrus.
        rv.tap(1)
        sheet.binding!!.searchEditText.editText!!.setText("bi")
        // "bi" matches only Bita; the reload marks it chosen because the sheet passed it among the
        // chosen items with the search text.
        waitUntil { rv.adapter!!.itemCount == 1 }
        assertTrue(sheet.itemWithPagingAdapter!!.snapshot().items.single().selected)
        // The reloaded row is a new model object, yet tapping it removes Bita from the selection
        // and its chip, so the match is by id.
        rv.tap(0)
        assertTrue(sheet.pagingItemList.isEmpty())
        assertTrue(sheet.chips.isEmpty())
        rv.tap(0)
        assertEquals(listOf("Bita"), sheet.pagingItemList.map { it.id })
    }

    @Test
    fun aDangerRowsViewReusedForANormalItemShowsTheNormalTitleColour() {
        // The danger item comes first, so the first row view of each list is bound to it before
        // being bound to the normal item.
        val list = arrayListOf(ItemSelectorModel("1", "Delete", isDangerMode = true), model("Keep"))
        val plain = ItemSelectorBottomSheet(itemList = list).shown()
        val paged = ItemSelectorBottomSheet(hasPagingList = true).shown()
        paged.paging(PagingData.from(list))
        waitUntil { paged.binding!!.itemRV.adapter!!.itemCount == 2 }
        // Each list's first row view shows the danger item, then is bound to the normal one.
        val plainRow = plain.binding!!.itemRV.findViewHolderForAdapterPosition(0) as ItemSelectorAdapter.ItemSelectorViewHolder
        val pagedRow = paged.binding!!.itemRV.findViewHolderForAdapterPosition(0) as ItemSelectorWithPaginationAdapter.ItemSelectorViewHolder
        fun titleColours() = listOf(plainRow.binding, pagedRow.binding).map { it.itemTwoLineComponent.titleText!!.currentTextColor }
        val danger = ContextCompat.getColor(plain.requireContext(), R.color.text_danger)
        assertEquals(listOf(danger, danger), titleColours())
        // Binding the same holder to position 1 reuses the view that showed the danger item; its
        // title must switch to text_primary instead of keeping the danger colour.
        plain.itemAdapter!!.bindViewHolder(plainRow, 1)
        paged.itemWithPagingAdapter!!.bindViewHolder(pagedRow, 1)
        val normal = ContextCompat.getColor(plain.requireContext(), R.color.text_primary)
        assertEquals(listOf(normal, normal), titleColours())
    }

    @Test
    fun theLastRowsOfALongListScrollClearOfThePinnedFooter() {
        val sheet = ItemSelectorBottomSheet(
            isMultiSelectMode = true, showAddItem = true, itemList = ArrayList((1..30).map { model("Row $it") })
        ).shown()
        val rv = sheet.binding!!.itemRV
        // Thirty rows, so position 29 is the last one.
        rv.scrollToPosition(29)
        idle(500)
        val row = IntArray(2).also { rv.row(29).getLocationOnScreen(it) }
        val footer = IntArray(2).also { sheet.footerBinding!!.root.getLocationOnScreen(it) }
        // The bottom of the last row, its top plus its height, must sit at or above the top of the
        // footer in screen coordinates, so the pinned footer never covers it.
        assertTrue(row[1] + rv.row(29).height <= footer[1])
    }
}
