/*
 * Holds two consecutive int constants under fixed names; as compile-time constants they are
 * inlined into callers.
 */
package app.ids;

/** @noinspection ALL*/
public final class LayoutIds {
    public static final int idOne = 2131559121;

    public static final int idTwo = 2131559122;
}
