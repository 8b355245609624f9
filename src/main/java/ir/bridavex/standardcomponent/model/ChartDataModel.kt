package ir.bridavex.standardcomponent.model

/** One row of VerticalLineChartComponent: who it is for and the stacked values of its bar. */
data class ChartDataModel(
    val id: String,
    val items: List<ChartItemDataModel> = emptyList(),
    val showAvatar: Boolean? = null,
    val avatarUrl: String? = null,
    val title: String? = null,
    val desc: String? = null
) {
    /** One segment of a bar; isEmpty marks the placeholder of a row without values. */
    data class ChartItemDataModel(
        val id: String,
        val value: Double? = null,
        val color: Int? = null,
        val showValue: Boolean? = null,
        val isEmpty: Boolean? = null
    )
}
