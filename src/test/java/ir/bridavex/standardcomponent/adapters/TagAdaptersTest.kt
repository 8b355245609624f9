/*
 * Checks the three tag list adapters by putting the same three TagModel rows into a real
 * RecyclerView and reading each row's tag view. Row "a" has both icons, a DANGER colour type and a
 * hex colour, row "b" has only a hex colour and a callback, and row "c" has neither. The
 * assertions show the fill order: the colour type wins over the hex, the hex wins over the neutral
 * default. Clicks are recorded by label in calls, so one list shows which callbacks fired and in
 * what order.
 */
package ir.bridavex.standardcomponent.adapters

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ir.bridavex.standardcomponent.ChipFixtures.activity
import ir.bridavex.standardcomponent.ChipFixtures.fill
import ir.bridavex.standardcomponent.ChipFixtures.idle
import ir.bridavex.standardcomponent.ChipFixtures.res
import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.constants.ColorType
import ir.bridavex.standardcomponent.model.TagModel
import ir.bridavex.standardcomponent.view.SecondTagComponent
import ir.bridavex.standardcomponent.view.TagComponent
import ir.bridavex.standardcomponent.view.TagWithImageComponent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TagAdaptersTest {

    /**
     * JUnit makes a new instance of the class for each test, so every test gets its own activity
     * and an empty calls list.
     */
    private val ctx = activity()
    /**
     * Each callback appends its own label, so both the order and any missing entry show which
     * click reached which callback.
     */
    private val calls = mutableListOf<String>()

    /**
     * Builds new models on each call, so selection or other state never carries over from one
     * adapter test to the next.
     */
    private fun tags() = listOf(
        TagModel("a", "Red", leftIcon = R.drawable.check_16, showLeftIcon = true, rightIcon = R.drawable.close_16,
            showRightIcon = true, colorType = ColorType.DANGER, colorHex = "#FF00FF00", imageUrl = "",
            placeHolderIcon = R.drawable.file_16, callback = { calls += "a" },
            leftIconCallback = { calls += "a-left" }, rightIconCallback = { calls += "a-right" }),
        TagModel("b", "Hex", colorHex = "#FF00FF00", callback = { calls += "b" }),
        TagModel("c", "Plain"))

    /** Shows the adapter's rows in a list and returns the tag view of each. */
    private fun <T : View> rows(adapter: ListAdapter<TagModel, *>): List<T> {
        // Without a layout manager the RecyclerView lays out no children, and
        // findViewHolderForAdapterPosition would return null.
        val list = RecyclerView(ctx).apply { layoutManager = LinearLayoutManager(ctx) }
        list.adapter = adapter
        adapter.submitList(tags())
        ctx.setContentView(list)
        // Idling the main looper lets the submitted list be applied and the layout pass run before
        // any row is read.
        idle()
        // Positions 0 to 2 match the three models from tags(); the tag view is looked up by
        // R.id.tagComponent inside each item view.
        return (0..2).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<T>(R.id.tagComponent) }
    }

    @Test
    fun tagAdapterShowsEachTagInItsColourAndReportsItsClicks() {
        val (a, b, c) = rows<TagComponent>(TagAdapter())
        assertEquals("Red", a.titleText!!.text.toString())
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), listOf(a.leftIcon!!.visibility, a.rightIcon!!.visibility))
        assertEquals(ctx.res(R.color.bg_danger_primary), fill(a.parent!!.background))
        // The hex string of "b" becomes the ARGB int 0xFF00FF00; the literal is a Long in Kotlin,
        // so it is converted with toInt() before comparing.
        assertEquals(0xFF00FF00.toInt(), fill(b.parent!!.background))
        assertEquals(listOf(View.GONE, View.GONE), listOf(b.leftIcon!!.visibility, b.rightIcon!!.visibility))
        assertEquals(ctx.res(R.color.bg_neutral_primary), fill(c.parent!!.background))
        // Row "c" has no callback, so its click adds nothing, and the list ends with "b".
        a.performClick(); a.leftIcon!!.performClick(); a.rightIcon!!.performClick(); b.performClick(); c.performClick()
        assertEquals(listOf("a", "a-left", "a-right", "b"), calls)
    }

    @Test
    fun secondTagAdapterShowsEachTagWithItsPillAndReportsItsClicks() {
        val (a, b, c) = rows<SecondTagComponent>(SecondTagAdapter())
        assertEquals("Red", a.titleText!!.text.toString())
        assertEquals(View.VISIBLE, a.leftIcon!!.visibility)
        assertEquals(View.GONE, b.leftIcon!!.visibility)
        // In this tag style the colour sits on the background of rightView rather than on the
        // parent.
        assertEquals(ctx.res(R.color.bg_danger_primary), fill(a.rightView!!.background))
        assertEquals(0xFF00FF00.toInt(), fill(b.rightView!!.background))
        assertEquals(ctx.res(R.color.bg_neutral_primary), fill(c.rightView!!.background))
        a.performClick(); a.leftIcon!!.performClick(); b.performClick()
        assertEquals(listOf("a", "a-left", "b"), calls)
    }

    @Test
    fun tagWithImageAdapterShowsTitleIconPlaceholderAndReportsItsClicks() {
        val (a, b, _) = rows<TagWithImageComponent>(TagWithImageAdapter())
        assertEquals("Red", a.titleText!!.text.toString())
        assertEquals("Hex", b.titleText!!.text.toString())
        assertEquals(View.VISIBLE, a.leftIcon!!.visibility)
        assertEquals(View.GONE, b.leftIcon!!.visibility)
        // The placeholder is identified by the resource it was created from, which Robolectric's
        // drawable shadow records, since the drawable itself cannot be compared to a resource id.
        assertEquals(R.drawable.file_16, shadowOf(a.avatar!!.placeholderIcon!!.drawable).createdFromResId)
        a.performClick(); a.leftIcon!!.performClick(); b.performClick()
        assertEquals(listOf("a", "a-left", "b"), calls)
    }
}
