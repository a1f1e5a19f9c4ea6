/*
 * Empty package-private final class with no fields or methods.
 */
package app.cache;

final class HashEntry {
}
