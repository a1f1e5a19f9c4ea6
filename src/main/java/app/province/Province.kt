package app.province

/** A province/state offered in the address form's dropdown. */
data class Province(val name: String)
