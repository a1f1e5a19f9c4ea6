/*
 * Province holding only a name; toString returns that name alone, without the usual data-class
 * field listing.
 */
package app.province

data class Province(val name: String) {
    override fun toString(): String = name
}
