/*
 * Aliases ErrorCode as LowCodeError and exposes its erCode and errMsg as code and message.
 */
package app.lowcode.bridge

typealias LowCodeError = ErrorCode

val ErrorCode.code: String get() = erCode
val ErrorCode.message: String get() = errMsg
