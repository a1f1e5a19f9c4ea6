package tracking

/** Event stacking setting from the store config: how many events are batched before sending. */
object StackConfig {
    var stackThreshold = 0
}
