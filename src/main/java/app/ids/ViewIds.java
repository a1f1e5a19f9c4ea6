/*
 * Holds four consecutive int constants; being compile-time constants, they are inlined, so a
 * change needs recompiling every reader.
 */
package app.ids;

/** @noinspection ALL*/
public final class ViewIds {
    public static final int idOne = 2131362236;

    public static final int idTwo = 2131362237;

    public static final int idThree = 2131362238;

    public static final int idFour = 2131362239;
}
