/*
 * Holds one int constant; as a compile-time constant its value is copied into each class that
 * reads it.
 */
package app.ids;

/** @noinspection ALL*/
public final class StringIds {
    public static final int id = 2131951851;
}
