package app.dialog

/** Tells whether a colour string is one Color.parseColor accepts as hex (#RRGGBB or #AARRGGBB). */
object ColorValidator {
    fun isValidColor(color: String?) = color != null && Regex("^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{8})$").matches(color)
}
