package app.province

/** A province/state, or a country, offered in the address form's dropdown (shown and completed by its name). */
data class Province(val name: String) {
    override fun toString(): String = name
}
