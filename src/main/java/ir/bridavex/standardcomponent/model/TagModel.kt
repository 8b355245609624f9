package ir.bridavex.standardcomponent.model

import ir.bridavex.standardcomponent.constants.ColorType

/** One tag of the tag adapters; colorType wins over colorHex. */
data class TagModel(
    val id: String,
    val title: String? = null,
    val leftIcon: Int? = null,
    val showLeftIcon: Boolean = false,
    val rightIcon: Int? = null,
    val showRightIcon: Boolean = false,
    val colorType: ColorType? = null,
    val colorHex: String? = null,
    val imageUrl: String? = null,
    val placeHolderIcon: Int? = null,
    val callback: (() -> Unit)? = null,
    val leftIconCallback: (() -> Unit)? = null,
    val rightIconCallback: (() -> Unit)? = null
)
