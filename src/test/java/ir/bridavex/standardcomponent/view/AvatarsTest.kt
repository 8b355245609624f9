/*
 * Checks the avatar components under night resources at xhdpi. For AvatarComponent it covers
 * sizing, shapes, the stroke and Glide image loading; for StackAvatarComponent, the visible count
 * and overflow counter; for AvatarSelectorComponent, the border on selection. Expected sizes come
 * from the shared boxes table indexed by AvatarSizeType ordinal. Colours and radii are read back
 * from view backgrounds through the fill, stroke and radius helpers. Several tests reuse one
 * component across many setter calls, so each assertion also checks that a later call replaces the
 * earlier size, shape or stroke.
 */
package ir.bridavex.standardcomponent.view

import android.util.TypedValue
import android.view.View
import ir.bridavex.standardcomponent.ChipFixtures.activity
import ir.bridavex.standardcomponent.ChipFixtures.attrs
import ir.bridavex.standardcomponent.ChipFixtures.fill
import ir.bridavex.standardcomponent.ChipFixtures.idle
import ir.bridavex.standardcomponent.ChipFixtures.px
import ir.bridavex.standardcomponent.ChipFixtures.radius
import ir.bridavex.standardcomponent.ChipFixtures.res
import ir.bridavex.standardcomponent.ChipFixtures.stroke
import ir.bridavex.standardcomponent.R
import ir.bridavex.standardcomponent.constants.AvatarSizeType
import ir.bridavex.standardcomponent.constants.AvatarType
import ir.bridavex.standardcomponent.constants.BackgroundType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** Night colours keep surface_primary and card_primary apart. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "night-xhdpi")
class AvatarsTest {

    /**
     * Construction fails early if the two colours match, because the CARD and SURFACE stroke
     * assertions below could then not tell the background types apart.
     */
    private val ctx = activity().also { check(it.res(R.color.card_primary) != it.res(R.color.surface_primary)) }
    /**
     * Box size per AvatarSizeType ordinal. The tests read small as 32, medium as 56 and large as
     * 80.
     */
    private val boxes = intArrayOf(24, 32, 40, 56, 80, 144)

    @Test
    fun avatarFromXmlShowsPlaceholderStrokeAndLoadsItsImageAtItsSize() {
        val file = File(ctx.cacheDir, "face.png")
        // The source PNG is 300 by 200 and not square, so the 80 by 80 result below shows the load
        // was sized to the box rather than to the source.
        ImageIO.write(BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", file)
        val avatar = AvatarComponent(ctx, attrs(
            R.attr.AV_size to "medium", R.attr.AV_type to "circle", R.attr.IV_placeholderBackgroundColor to "#FF445566",
            R.attr.IV_placeholderIcon to "@drawable/check_16", R.attr.IV_imageUrl to "face"))
        ctx.setContentView(avatar)
        // The medium size gives boxes[3] = 56 for the box and 24 for the placeholder icon.
        assertEquals(ctx.px(56), avatar.avatarImageParent!!.layoutParams.width)
        assertEquals(ctx.px(24), avatar.placeholderIcon!!.layoutParams.width)
        assertEquals(0xFF445566.toInt(), fill(avatar.avatarImageParent!!.background))
        // The fill comes from the XML placeholder colour while the stroke is border_secondary. The
        // separate strokeView stays GONE until showStrokeView turns it on.
        assertEquals(ctx.res(R.color.border_secondary), stroke(avatar.avatarImageParent!!.background))
        assertEquals(View.GONE, avatar.strokeView!!.visibility)
        avatar.showStrokeView(true, BackgroundType.CARD)
        assertEquals(View.VISIBLE, avatar.strokeView!!.visibility)
        assertEquals(ctx.res(R.color.card_primary), stroke(avatar.strokeView!!.background))
        avatar.showStrokeView(false, BackgroundType.CARD)
        assertEquals(View.GONE, avatar.strokeView!!.visibility)

        // The XML address reached Glide; a real file loads at the size of the avatar's box. Glide
        // decodes on its own threads and delivers on the main looper.
        assertNotNull(avatar.avatarImage!!.getTag(R.id.glide_custom_view_target_tag))
        // The size is set before the load, so the assertions below expect the LARGE box of 80 for
        // the decoded image.
        avatar.setAvatarSize(AvatarSizeType.LARGE)
        avatar.loadItemImage(file.absolutePath)
        // Polls for up to 20 seconds in 20 ms steps, calling idle() each round so main-looper
        // callbacks that set the drawable can run. The assertNotNull below reports a timeout.
        val deadline = System.currentTimeMillis() + 20_000
        while (avatar.avatarImage!!.drawable == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            idle()
        }
        val image = avatar.avatarImage!!.drawable
        assertNotNull("Glide delivered no image", image)
        assertEquals(ctx.px(80), image.intrinsicWidth)
        assertEquals(ctx.px(80), image.intrinsicHeight)
    }

    @Test
    fun avatarSizesAndShapesSetBoxIconAndMatchingCorners() {
        val icons = intArrayOf(16, 16, 16, 24, 40, 56)
        val rounded = intArrayOf(12, 12, 12, 16, 16, 16)
        val avatar = AvatarComponent(ctx)
        // One avatar is reused for every size and shape pair, so each pass also checks that the
        // setters overwrite the previous pair.
        for (size in AvatarSizeType.entries) for (type in AvatarType.entries) {
            val at = "$size $type"
            avatar.setAvatarSize(size)
            avatar.setCustomAvatarType(type)
            avatar.showStrokeView(true, BackgroundType.SURFACE)
            val box = boxes[size.ordinal]
            // The expected corner radius is the per-size value from rounded for ROUNDED and half
            // the box for any other type. For example, a medium circle gives 56 / 2 = 28 and a
            // medium rounded avatar gives 16.
            val r = ctx.px(if (type == AvatarType.ROUNDED) rounded[size.ordinal] else box / 2).toFloat()
            assertEquals(at, ctx.px(box), avatar.avatarImageParent!!.layoutParams.height)
            assertEquals(at, ctx.px(icons[size.ordinal]), avatar.placeholderIcon!!.layoutParams.height)
            assertEquals(at, r, radius(avatar.avatarImageParent!!.background))
            assertEquals(at, r, radius(avatar.strokeView!!.background))
            assertEquals(at, ctx.res(R.color.surface_primary), stroke(avatar.strokeView!!.background))
            val corners = avatar.avatarImage!!.shapeAppearanceModel
            // getCornerSize is given an empty RectF, so only an absolute corner size can equal r;
            // a size relative to the bounds would read 0.
            assertEquals(at, r, corners.topLeftCornerSize.getCornerSize(android.graphics.RectF()), 0f)
            assertEquals(at, r, corners.bottomRightCornerSize.getCornerSize(android.graphics.RectF()), 0f)
        }
    }

    @Test
    fun stackAvatarFromXmlSizesItsAvatarsAndShowsTheExtraCount() {
        val stack = StackAvatarComponent(ctx, attrs(
            R.attr.SAV_size to "small", R.attr.SAV_type to "circle", R.attr.SAV_backgroundType to "card",
            R.attr.SAV_placeholderBgColor to "#FF998877"))
        // All four slots, hidden or not, take the small box of 32, a circle radius of 32 / 2 = 16
        // and the placeholder fill from the SAV attributes.
        val avatars = listOf(stack.firstAvatar!!, stack.secondAvatar!!, stack.thirdAvatar!!, stack.forthAvatar!!)
        for (avatar in avatars) {
            assertEquals(ctx.px(32), avatar.avatarImageParent!!.layoutParams.width)
            assertEquals(ctx.px(16).toFloat(), radius(avatar.avatarImageParent!!.background))
            assertEquals(0xFF998877.toInt(), fill(avatar.avatarImageParent!!.background))
        }
        assertEquals(ctx.px(32), stack.extraNumberParent!!.layoutParams.width)
        assertEquals(ctx.res(R.color.card_primary), stroke(stack.extraNumberParent!!.background))

        // Six entries with a cap of 3: three avatars show, the fourth is GONE and the counter
        // reads 6 - 3 = +3. Empty strings are enough, since only the count is checked.
        stack.loadData(arrayListOf("", "", "", "", "", ""), maxAvatarSize = 3)
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE), avatars.map { it.visibility })
        assertEquals(View.VISIBLE, stack.extraNumberParent!!.visibility)
        assertEquals("+3", stack.extraNumberText!!.text.toString())
        // The colour reaches forthAvatar even though the previous load hid it.
        stack.setupBackgroundColor(0xFF010203.toInt())
        assertEquals(0xFF010203.toInt(), fill(stack.forthAvatar!!.avatarImageParent!!.background))
    }

    @Test
    fun stackAvatarShowsUpToTheCapAndCountsTheRestUpToNine() {
        val stack = StackAvatarComponent(ctx)
        val avatars = listOf(stack.firstAvatar!!, stack.secondAvatar!!, stack.thirdAvatar!!, stack.forthAvatar!!)
        // Loads count empty entries, passing show and max positionally. It returns the number of
        // visible avatars with the counter text, or null when the counter is hidden.
        fun load(count: Int, max: Int, show: Boolean = true): Pair<Int, String?> {
            stack.loadData(ArrayList(List(count) { "" }), show, max)
            val shown = avatars.count { it.visibility == View.VISIBLE }
            val extra = stack.extraNumberText!!.text.toString().takeIf { stack.extraNumberParent!!.visibility == View.VISIBLE }
            return shown to extra
        }
        assertEquals(0 to null, load(0, 4))
        assertEquals(1 to null, load(1, 4))
        assertEquals(2 to null, load(2, 4))
        // The counter is the count minus the cap: 7 with cap 1 gives +6, 3 with cap 2 gives +1,
        // and 6 with cap 4 gives +2.
        assertEquals(1 to "+6", load(7, 1))
        assertEquals(2 to "+1", load(3, 2))
        assertEquals(4 to "+2", load(6, 4))
        // Overflow beyond nine still reads +9: 15 - 4 = 11 and 40 - 3 = 37 both show +9.
        assertEquals(4 to "+9", load(15, 4))
        assertEquals(3 to "+9", load(40, 3))
        // With show false the counter stays hidden although 6 exceeds the cap. A count equal to
        // the cap shows no counter either.
        assertEquals(4 to null, load(6, 4, show = false))
        assertEquals(4 to null, load(4, 4))

        for (size in AvatarSizeType.entries) {
            val sized = StackAvatarComponent(ctx, attrs(R.attr.SAV_size to size.name.lowercase()))
            // Counter text size in sp per size ordinal. It is compared in pixels through
            // TypedValue.applyDimension with the activity's display metrics.
            val sp = floatArrayOf(12f, 12f, 12f, 16f, 20f, 30f)[size.ordinal]
            assertEquals("$size", ctx.px(boxes[size.ordinal]), sized.extraNumberParent!!.layoutParams.height)
            assertEquals("$size", ctx.px(boxes[size.ordinal]), sized.firstAvatar!!.avatarImageParent!!.layoutParams.height)
            assertEquals("$size", TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, ctx.resources.displayMetrics),
                sized.extraNumberText!!.textSize, 0.01f)
            // The counter's radius is 12 for the first three sizes and 16 after that. These are
            // the same values as the ROUNDED avatar radii above, not half its box.
            assertEquals("$size", ctx.px(if (size.ordinal < 3) 12 else 16).toFloat(), radius(sized.extraNumberParent!!.background))
        }
    }

    @Test
    fun avatarSelectorFromXmlSwapsItsBorderWhenSelected() {
        val selector = AvatarSelectorComponent(ctx, attrs(R.attr.AVS_backgroundType to "card"))
        assertFalse(selector.avatarSelected)
        // The card background type gives a card_primary border and a corner radius of 15. The
        // default selector at the end of the test uses surface_primary instead.
        assertEquals(ctx.res(R.color.card_primary), stroke(selector.parent!!.background))
        assertEquals(ctx.px(15).toFloat(), radius(selector.parent!!.background))
        var clicks = 0
        // The listener toggles the selector's own state, so the test shows that performClick
        // reaches it and that itemSelected swaps the border to border_success.
        selector.setOnClickListener { clicks++; selector.itemSelected(!selector.avatarSelected) }
        selector.performClick()
        assertEquals(1, clicks)
        assertTrue(selector.avatarSelected)
        assertEquals(ctx.res(R.color.border_success), stroke(selector.parent!!.background))
        selector.itemSelected(false)
        assertEquals(ctx.res(R.color.card_primary), stroke(selector.parent!!.background))

        val onSurface = AvatarSelectorComponent(ctx)
        assertEquals(ctx.res(R.color.surface_primary), stroke(onSurface.parent!!.background))
    }
}
