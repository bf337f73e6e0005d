package app.colorlight

/** A saved colour or temperature as its list shows it: its display colour and name. */
data class ColorItem(
    val id: String,
    val color: Int,
    val name: String,
    val isDeleteEnabled: Boolean,
)
