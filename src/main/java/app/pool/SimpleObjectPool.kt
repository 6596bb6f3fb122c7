package app.pool

import app.poolable.PoolableItem

/**
 * Fixed-size, array-backed object pool. Objects are handed out in LIFO order.
 */
open class SimpleObjectPool : ObjectPool {

    val items: Array<Any?>
    var size: Int = 0

    /**
     * Creates an object pool that holds up to 256 objects.
     */
    constructor() : this(256) {
    }

    /**
     * Creates an object pool of size [maxSize].
     */
    constructor(maxSize: Int) {
        // Zero or negative sizes are rejected, so the array always has at least one slot.
        if (maxSize <= 0) {
            throw IllegalArgumentException("The max pool size must be > 0")
        }
        items = Array(maxSize) { null }
    }

    /**
     * Pushes an item into the pool.
     * This will add it at the end of the array.
     */
    open fun push(poolable: PoolableItem) {
        // When the pool is full, the item is silently ignored.
        if (size < items.size) {
            items[size] = poolable
            size++
        }
    }

    /**
     * Releases an object and pushes it back into the pool.
     * This will return false if the pool is full and
     * will not release it.
     *
     * An IllegalStateException will be thrown if you try
     * to release an instance that is already in the pool.
     */
    override fun release(instance: Any): Boolean {
        var containsInstance = false
        var i = 0
        // Only occupied slots are scanned, by identity (===), so each release costs O(size).
        while (i < size) {
            val item = items[i]
            if (item === instance) {
                containsInstance = true
                break
            }
            i++
        }
        if (containsInstance) {
            throw IllegalStateException("Already in the pool!")
        }
        // When the pool is full, false is returned and the instance is not stored.
        if (size < items.size) {
            items[size] = instance
            size++
            return true
        }
        return false
    }

    /**
     * This takes an item out of our pool.
     * If null is returned, then you know
     * that the pool is currently empty.
     *
     * @return The poolable item that can be recycled.
     */
    override fun acquire(): Any? {
        if (size > 0) {
            size--
            val item = items[size]
            // The slot is cleared so the pool keeps no reference to an object it handed out.
            items[size] = null
            return item
        }
        return null
    }
}
