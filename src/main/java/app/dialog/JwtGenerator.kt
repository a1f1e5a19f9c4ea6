/*
 * Builds HS256-signed JSON Web Tokens whose claims carry a path, an optional sandbox flag, and
 * issue and expiry times. Both public methods feed sign. sign adds the timestamps, joins the
 * base64url-encoded header and claims with a dot, and appends an HMAC-SHA256 signature keyed with
 * the secret's bytes.
 */
package app.dialog

import android.util.Base64
import org.json.JSONObject
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class JwtGenerator {

    fun createApiToken(path: String, secret: String) = sign(JSONObject().put("path", path), secret)

    fun createReservationToken(path: String, secret: String, sandbox: Boolean) =
        sign(JSONObject().put("path", path).put("sandbox", sandbox), secret)

    private fun sign(claims: JSONObject, secret: String): String {
        val now = System.currentTimeMillis() / 1000
        // Times are in seconds, so a token issued at iat 1000 expires at 1300.
        claims.put("iat", now).put("exp", now + 300)
        val body = encode(JSONObject().put("alg", "HS256").put("typ", "JWT").toString().toByteArray()) + "." +
                encode(claims.toString().toByteArray())
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(secret.toByteArray(), "HmacSHA256"))
        return body + "." + encode(mac.doFinal(body.toByteArray()))
    }

    private fun encode(bytes: ByteArray) = Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
}
