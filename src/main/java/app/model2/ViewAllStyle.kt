/*
 * Holds style settings read from JSON by Gson, mapping snake_case keys such as font_size onto
 * camelCase fields; every field is nullable and defaults to null.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class ViewAllStyle(

	@SerializedName("color")
	val color: String? = null,

	@SerializedName("font_size")
	val fontSize: Int? = null,

	@SerializedName("show")
	val show: Boolean? = null,

	@SerializedName("font_style")
	val fontStyle: String? = null,

	@SerializedName("fill")
	val fill: Boolean? = null,

	@SerializedName("title")
	val title: String? = null
) {
	/**
	 * The output is labelled ViewAll, not ViewAllStyle.
	 */
	override fun toString(): String =
		"ViewAll(color=$color, fontSize=$fontSize, show=$show, fontStyle=$fontStyle, fill=$fill, title=$title)"
}
