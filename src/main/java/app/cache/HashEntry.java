package app.cache;

/**
 * An entry of a {@link LockFreeIntMap} table.
 */
final class HashEntry {
}
