/*
 * Duration split into hours, minutes and seconds with no normalisation, so minutes can exceed 59.
 */
package app.replay

data class Duration2(val hours: Int, val minutes: Int, val seconds: Int)
