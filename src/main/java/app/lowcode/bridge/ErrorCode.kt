/*
 * Pairs each bridge error with its numeric code string and a readable message.
 */
package app.lowcode.bridge

enum class ErrorCode(val erCode: String, val errMsg: String) {
    ERROR_1006("1006", "Invalid JSON Format"),
    ERROR_1015("1015", "UI action failure"),
    ERROR_1016("1016", "Invalid Color Code"),
    ERROR_1017("1017", "Empty Image Url"),
    ERROR_1018("1018", "Cannot overlap alignment for wishlist and sticker")
}
