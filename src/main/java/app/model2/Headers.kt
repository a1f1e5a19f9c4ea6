/*
 * Request header values built from nullable inputs. Each constructor argument is stored with null
 * replaced by an empty string, so a null sessionId reads back as an empty string and no property
 * is ever null.
 */
package app.model2

class Headers(
    osPlatform: String?,
    osVersion: String?,
    buildVersion: String?,
    appVersion: String?,
    shopifyCustomerId: String?,
    deviceHash: String?,
    previewApp: String?,
    sessionId: String?,
    appId: String?,
) {
    val osPlatform = osPlatform.orEmpty()
    val osVersion = osVersion.orEmpty()
    val buildVersion = buildVersion.orEmpty()
    val appVersion = appVersion.orEmpty()
    val shopifyCustomerId = shopifyCustomerId.orEmpty()
    val deviceHash = deviceHash.orEmpty()
    val previewApp = previewApp.orEmpty()
    val sessionId = sessionId.orEmpty()
    val appId = appId.orEmpty()
}
