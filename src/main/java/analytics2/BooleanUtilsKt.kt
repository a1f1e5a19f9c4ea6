package analytics2

/**
 * Returns false when the value is null.
 */
fun Boolean?.orFalse(): Boolean = this ?: false
