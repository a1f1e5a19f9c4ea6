/*
 * Holds the stored-event count at which NumberFormatter calls its callback; the count is 0 by
 * default.
 */
package tracking

object StackConfig {
    var stackThreshold = 0
}
