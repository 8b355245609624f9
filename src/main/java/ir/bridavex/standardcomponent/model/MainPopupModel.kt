package ir.bridavex.standardcomponent.model

/**
 * One row of the PopupComponent menu: its title, an optional drawable resource shown before it,
 * and the callback run when the row is tapped.
 */
data class MainPopupModel(
    val id: String,
    val title: String? = null,
    val icon: Int? = null,
    val callback: (() -> Unit)? = null
)
