/*
 * Data classes that Gson fills from JSON describing a form: a root with an optional custom form
 * configuration, which holds a field list, a submit button, a submit URL and a title. Each
 * property reads the JSON key named in its @SerializedName, and the nested classes mirror nested
 * JSON objects.
 */
package dynamicform

import com.google.gson.annotations.SerializedName

/**
 * The single parameter has a default, so Kotlin also generates a no-argument constructor.
 */
data class DynamicFormConfig(
	@SerializedName("custom_form_config")
	var customFormConfig: CustomFormConfig? = null
) {
	/**
	 * No parameter has a default, so Kotlin code building this must pass all four values, even if
	 * null.
	 */
	data class CustomFormConfig(
		@SerializedName("form_field_list")
		var formFieldList: List<FormField>?,
		@SerializedName("form_submit_button")
		var formSubmitButton: FormSubmitButton?,
		@SerializedName("form_submit_url")
		var formSubmitUrl: String?,
		@SerializedName("form_title")
		var formTitle: FormTitle?
	) {
		/**
		 * Every parameter has a default, so a no-argument constructor exists; the last key is
		 * matched exactly as "textInputValue", not in snake_case.
		 */
		data class FormField(
			@SerializedName("font_size")
			var fontSize: Int? = 0,
			@SerializedName("font_style")
			var fontStyle: String? = "",
			@SerializedName("input_name")
			var inputName: String? = "",
			@SerializedName("input_type")
			var inputType: String? = "",
			@SerializedName("is_mandatory")
			var isMandatory: Boolean? = false,
			@SerializedName("request_key")
			var requestKey: String? = "",
			@SerializedName("text_color")
			var textColor: String? = "",
			@SerializedName("translate_key")
			var translateKey: String? = "",
			@SerializedName("textInputValue")
			var textInputValue: String? = ""
		)

		/**
		 * Button style and text, all nullable and without defaults.
		 */
		data class FormSubmitButton(
			@SerializedName("button_color")
			var buttonColor: String?,
			@SerializedName("button_text")
			var buttonText: String?,
			@SerializedName("button_text_color")
			var buttonTextColor: String?,
			@SerializedName("font_size")
			var fontSize: Int?,
			@SerializedName("font_style")
			var fontStyle: String?,
			@SerializedName("translate_key")
			var translateKey: String?
		)

		/**
		 * Title text and style, all nullable and without defaults.
		 */
		data class FormTitle(
			@SerializedName("font_size")
			var fontSize: Int?,
			@SerializedName("font_style")
			var fontStyle: String?,
			@SerializedName("header_type")
			var headerType: String?,
			@SerializedName("title")
			var title: String?,
			@SerializedName("title_text_color")
			var titleTextColor: String?,
			@SerializedName("translate_key")
			var translateKey: String?
		)
	}
}
