package app.cache;

/**
 * String-keyed hash table state. Maps created through {@link #create()} share the arrays of {@link #EMPTY}.
 */
public final class StringMap {

    /**
     * Element type of the {@link #values} array.
     */
    static final class Entry {
    }

    /**
     * The root instance whose arrays are shared by maps created with {@link #forCapacity(int)}.
     */
    static final StringMap EMPTY = new StringMap();

    protected final boolean immutable;

    protected final boolean lazy;

    /**
     * {@code true} only for the root instance.
     */
    protected boolean vacant;

    /**
     * The hash seed.
     */
    private final int seed;

    protected StringMap parent;

    /**
     * The key slots.
     */
    protected String[] keys;

    protected Entry[] values;

    /**
     * The count of occupied key slots.
     */
    protected int occupied;

    /**
     * Three quarters of the key table length.
     */
    protected int threshold;

    /**
     * The key table length minus one.
     */
    protected int mask;

    protected int size;

    /**
     * Creates the root instance with 64 key slots.
     */
    private StringMap() {

        this.immutable = true;
        this.lazy = true;
        this.vacant = true;
        this.seed = 0;
        this.size = 0;

        this.allocate(64);
    }

    /**
     * Allocates empty tables for the given number of key slots.
     *
     * @param size  The number of key slots.
     */
    private void allocate(final int size) {

        this.keys = new String[size];
        this.values = new Entry[size >> 1];

        this.mask = size - 1;
        this.occupied = 0;
        this.size = 0;

        this.threshold = StringMap.computeThreshold(size);
    }

    /**
     * Creates a map over existing arrays.
     *
     * @param parent    The parent map.
     * @param immutable Indicates if the new map should be immutable.
     * @param lazy      Indicates if the new map should be lazy.
     * @param keys      The key slots.
     * @param values    The value slots.
     * @param start     The amount of occupied keys.
     * @param seed      The new seed to use.
     * @param size      The number of values.
     */
    private StringMap(final StringMap parent,
                      final boolean immutable,
                      final boolean lazy,
                      final String[] keys,
                      final Entry[] values,
                      final int start,
                      final int seed,
                      final int size) {

        this.parent = parent;
        this.immutable = immutable;
        this.lazy = lazy;

        this.keys = keys;
        this.values = values;

        this.occupied = start;
        this.seed = seed;

        final int length = keys.length;

        this.threshold = StringMap.computeThreshold(length);
        this.mask = length -1;
        this.size = size;

        this.vacant = false;
    }

    /**
     * Computes the resize threshold, three quarters of the given length.
     *
     * @param length The length of the map;
     * @return The threshold for a table of the given length.
     */
    private static int computeThreshold(final int length) {
        return length - (length >> 2); // Gives proper results even for small numbers like zero.
    }

    /**
     * Creates a new map seeded from the current time.
     *
     * @return A new map instance.
     */
    public static StringMap create() {

        final long capacity = System.currentTimeMillis();
        return StringMap.forCapacity(((int) capacity + (int) (capacity >>> 32)) | 1); // Setting the lowest bit makes the seed odd
    }

    /**
     * Derives a map from the {@link #EMPTY} root object with the given seed.
     *
     * @param capacity  The hash seed.
     * @return A map sharing the arrays of {@link #EMPTY}.
     */
    protected static StringMap forCapacity(final int capacity) {
        return ((EMPTY)).withSeed(capacity);
    }

    /**
     * Creates a map sharing this instance's arrays, with the given seed.
     *
     * @param seed  The seed of the new map.
     * @return The new map.
     */
    private StringMap withSeed(final int seed) {
        return new StringMap(null, true, true, this.keys, this.values, this.occupied, seed, this.size);
    }

}
