/*
 * Mutable holder whose nine nullable fields default to null and carry no serialized-name
 * annotations.
 */
package app.model

data class PushNotification(
    var msg: String? = null,
    var title: String? = null,
    var isAndroid: Boolean? = null,
    var isIos: Boolean? = null,
    var name: String? = null,
    var type: String? = null,
    var value: String? = null,
    var appid: String? = null,
    var accentColor: String? = null
)
