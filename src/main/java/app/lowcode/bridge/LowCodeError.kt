package app.lowcode.bridge

/** The bridge's name for [ErrorCode]. */
typealias LowCodeError = ErrorCode

val ErrorCode.code: String get() = erCode
val ErrorCode.message: String get() = errMsg
