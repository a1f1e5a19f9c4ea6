/*
 * Builds a contact form at runtime from AppSettings.dynamicFormConfig: one EditText per configured
 * field, added in order to a container, plus a submit button. On submit it checks the mandatory
 * fields and collects the trimmed values into a JSON object keyed by each field's requestKey. It
 * then posts that object to the form's submit URL through StoreApi. A success shows a dialog that
 * closes the screen, and a failure shows a toast.
 */
package com.qualaro.robin.kotlin.ui.contactus.activity

import analytics2.AppUtils
import analytics2.LanguageManager
import android.os.Bundle
import android.text.InputType
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.dialog.DialogHelper
import app.json.ResultCallback
import app.json.StoreApi
import app.strings.GeneralStrings
import com.makebeautyinternational.R
import com.qualaro.model.AppSettings
import org.json.JSONObject

class ContactActivityKt : AppCompatActivity() {

    private var source: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        source = intent.getStringExtra("source")
        setContentView(R.layout.activity_contact)
        val form = AppSettings.dynamicFormConfig?.customFormConfig
        // The title lookup is nested: the static contact-title key comes first, then the form's
        // own translate key, then the form's title, then the string resource.
        AppUtils.setupToolbar(this, LanguageManager.translateOrDefault(GeneralStrings.staticKeyContactPageTitle,
            LanguageManager.translateOrDefault(form?.formTitle?.translateKey, form?.formTitle?.title ?: getString(R.string.contact_page_title))))
        val container = findViewById<LinearLayout>(R.id.contactFormFields)
        val fieldList = form?.formFieldList.orEmpty()
        // inputs keeps the same order as fieldList, so the submit handler can pair each field with
        // its view by index.
        val inputs = fieldList.map { field ->
            EditText(this).apply {
                hint = LanguageManager.translateOrDefault(field.translateKey, field.inputName)
                // An unknown or null input type falls back to plain text.
                inputType = when (field.inputType) {
                    "email" -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                    "phone" -> InputType.TYPE_CLASS_PHONE
                    "textarea" -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                    else -> InputType.TYPE_CLASS_TEXT
                }
                container.addView(this)
            }
        }
        val submit = findViewById<Button>(R.id.contactSubmitButton)
        submit.text = LanguageManager.translateOrDefault(form?.formSubmitButton?.translateKey,
            form?.formSubmitButton?.buttonText ?: getString(R.string.str_having_alert_submit))
        submit.setOnClickListener {
            val body = JSONObject()
            fieldList.forEachIndexed { i, field ->
                val value = inputs[i].text.toString().trim()
                // Stops at the first empty mandatory field, shows its error and focuses it;
                // nothing is sent, and the fields after it are not checked. Because the test is
                // isMandatory == true, a null flag counts as optional.
                if (field.isMandatory == true && value.isEmpty()) {
                    inputs[i].error = getString(R.string.contact_field_required, inputs[i].hint)
                    inputs[i].requestFocus()
                    return@setOnClickListener
                }
                body.put(field.requestKey, value)
            }
            StoreApi.requestWithStatusOnly(form?.formSubmitUrl, body, object : ResultCallback<JSONObject> {
                override fun onSuccess(result: JSONObject) {
                    // Shows the reply's message when one is present and the default sent text
                    // otherwise; pressing OK finishes the activity.
                    DialogHelper.DialogUtils.showSingleButtonDialog(this@ContactActivityKt, result.optString("message", getString(R.string.contact_form_sent)),
                        getString(R.string.alert_positive_ok)) { finish() }
                }

                override fun onFailure(error: String?) {
                    Toast.makeText(this@ContactActivityKt, error, Toast.LENGTH_LONG).show()
                }
            })
        }
    }
}
