/*
 * Computes a value on the first getOrCreate call, using double-checked locking on this instance,
 * and returns the stored value on later calls once it is non-null.
 */
package lazy

abstract class LazyValue<T> {

    @Volatile
    private var volatileValue: T? = null
    private var fastValue: T? = null

    fun getOrCreate(vararg arguments: Any?): T {
        return fastValue ?: volatileValue ?: synchronized(this) {
            volatileValue ?: create(arguments).also { value ->
                volatileValue = value
            }
        }
    }

    abstract fun create(arguments: Array<out Any?>): T
}
