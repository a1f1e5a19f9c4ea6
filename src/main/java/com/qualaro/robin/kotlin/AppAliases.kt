/*
 * Exposes eighteen top-level names that all refer to the same MyApplicationKt companion object, so
 * any of them reaches its shared members.
 */
package com.qualaro.robin.kotlin

val app = MyApplicationKt.Companion
val application = app
val appServices = app
val appInstance = app
val appHelper = app
val myApplication = app
val logger = app
val appLogger = app
val errorLogger = app
val errorReporter = app
val crashLogger = app
val crashReporter = app
val exceptionLogger = app
val exceptionReporter = app
val networkUtil = app
val networkHelper = app
val networkMonitor = app
val connectivity = app
