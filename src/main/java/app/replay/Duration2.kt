package app.replay

/** A length of time split into hours, minutes and seconds. */
data class Duration2(val hours: Int, val minutes: Int, val seconds: Int)
