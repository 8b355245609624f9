package ir.bridavex.standardcomponent.model

/**
 * One row of the item selector sheets. callback runs when the row is tapped in single-select
 * mode; selected is flipped by the sheet in multi-select mode.
 */
data class ItemSelectorModel(
    val id: String,
    val title: String? = null,
    val desc: String? = null,
    var selected: Boolean = false,
    val showDivider: Boolean = false,
    val rightIcon: Int? = null,
    val rightIconColor: Int? = null,
    val leftIcon: Int? = null,
    val leftIconColor: Int? = null,
    val isDangerMode: Boolean = false,
    val imageUrl: String? = null,
    val avatarPlaceHolder: Int? = null,
    val clickable: Boolean? = null,
    val showTag: Boolean? = null,
    val tagTitle: String? = null,
    val displayMessageWhenClicked: String? = null,
    val callback: (() -> Unit)? = null
)
