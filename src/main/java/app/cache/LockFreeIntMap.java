package app.cache;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A seeded hash table of int hashes whose current state is held in an {@link AtomicReference}.
 */
public final class LockFreeIntMap {

    /**
     * The parent map; always {@code null}.
     */
    protected final LockFreeIntMap parent = null;

    /**
     * Element type of a table's {@code keys} array.
     */
    static final class Marker {
    }

    /**
     * An immutable snapshot of the hash table state.
     */
    private static final class IntTable {

        public final int epoch;

        /**
         * The table length minus one, used to mask hash values into indices.
         */
        public final int mask;

        /**
         * The table of hashes.
         */
        public final int[] hashes;

        /**
         * The entries, one slot per hash.
         */
        public final HashEntry[] values;

        public final Marker[] keys;

        public final int size;

        public final int deleted;

        public final int threshold;

        public IntTable(int epoch,
                        int mask,
                        int[] hashes,
                        HashEntry[] values,
                        Marker[] keys,
                        int size,
                        int deleted,
                        int threshold) {
            this.epoch = epoch;
            this.mask = mask;
            this.hashes = hashes;
            this.values = values;
            this.keys = keys;
            this.size = size;
            this.deleted = deleted;
            this.threshold = threshold;
        }
    }

    /**
     * The current table state.
     */
    protected final AtomicReference<IntTable> table;

    /**
     * The hash seed.
     */
    private final int hashSeed;

    protected final boolean randomized;

    /**
     * Creates a map with an empty table.
     *
     * @param capacity      The minimum capacity, rounded up to a power of two of at least 16.
     * @param randomized    Stored as {@link #randomized}.
     * @param seed          The hash seed.
     */
    private LockFreeIntMap(int capacity, boolean randomized, int seed) {

        this.hashSeed = seed;
        this.randomized = randomized;


        // The initial capacity must be a power of two.
        if (capacity < 1 << 4) {
            capacity = 1 << 4;
        } else if ((capacity & (capacity - 1)) != 0) {
            int highestOne = 1 << 4;
            while (highestOne < capacity) {
                highestOne += highestOne;
            }
            capacity = highestOne;
        }

        table = new AtomicReference<>(newTable(capacity));

    }

    /**
     * Creates a new map seeded from the current time.
     *
     * @return A new map.
     */
    public static LockFreeIntMap create() {

        // The seed combines both halves of the current time and is always odd.
        final long capacity = System.currentTimeMillis();
        return withSeed((int) capacity + (int) (capacity >>> 32) | 1);
    }

    /**
     * Creates a map with 64 slots and the given seed.
     *
     * @param seed         The hash seed.
     * @return A map instance with the specified seed.
     */
    protected static LockFreeIntMap withSeed(int seed) {
        return new LockFreeIntMap(64, true, seed);
    }

    /**
     * Creates an empty table for the specified length but does not store it in the map.
     *
     * @param length   The length of the table.
     * @return A table for the given length.
     */
    private IntTable newTable(int length) {
        return new IntTable(0, length - 1, new int[length], new HashEntry[length], null, 0, 0, 0);
    }

}
