/*
 * Holds title display settings read from JSON by Gson, with each key bound through SerializedName;
 * every field is nullable and defaults to null, so keys missing from the JSON stay null.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class TitleStyle(

	@SerializedName("fontType")
	val fontType: String? = null,

	@SerializedName("showTitle")
	val showTitle: Boolean? = null,

	@SerializedName("name")
	val name: String? = null,

	@SerializedName("headerType")
	val headerType: String? = null,

	@SerializedName("fontSize")
	val fontSize: String? = null,

	@SerializedName("textColor")
	val textColor: String? = null,

	@SerializedName("translate_key")
	val translateKey: String? = null
) {
	/**
	 * The output is labelled Title rather than TitleStyle.
	 */
	override fun toString(): String =
		"Title(fontType=$fontType, showTitle=$showTitle, name=$name, headerType=$headerType, fontSize=$fontSize, textColor=$textColor, translateKey=$translateKey)"
}
