/*
 * Stores a coroutine context as a left-leaning chain in which each node holds one element plus
 * everything added before it. Lookup, key removal and containment walk from the newest element
 * back toward the oldest. fold recurses to the oldest element first, so toString lists elements in
 * the order they were added. Equality ignores order and compares only the element count and
 * membership.
 */
package coroutines

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.CoroutineContext.Key
import kotlin.coroutines.EmptyCoroutineContext

/**
 * A context made of the elements of [left] followed by [element],
 * kept as a singly-linked list of elements.
 */
class CombinedContext(
    val left: CoroutineContext,
    val element: Element
) : CoroutineContext, Serializable {

    override fun <E : Element> get(key: Key<E>): E? {
        var cur = this
        while (true) {
            // The newest element is checked first, so it wins over anything further left.
            cur.element[key]?.let { return it }
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                // The end of the chain is not a node, so it answers the key itself.
                return next[key]
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CombinedContext) return false
        // Order-insensitive: both contexts hold the same count and every element of this one is
        // found in the other.
        return other.size() == size() && other.containsAll(this)
    }

    override fun hashCode(): Int = left.hashCode() + element.hashCode()

    /**
     * Adding the empty context changes nothing, so this node is returned as is.
     */
    override fun plus(context: CoroutineContext): CoroutineContext =
        if (context === EmptyCoroutineContext) this else super.plus(context)

    override fun <R> fold(initial: R, operation: (R, Element) -> R): R =
        operation(left.fold(initial, operation), element)

    override fun minusKey(key: Key<*>): CoroutineContext {
        // If this node's element has the key, dropping it leaves just left.
        element[key]?.let { return left }
        val newLeft = left.minusKey(key)
        return when {
            // An identical left means the key was absent, so this same node is reused.
            newLeft === left -> this
            // When left empties, the lone element becomes the whole context rather than a one-item
            // chain.
            newLeft === EmptyCoroutineContext -> element
            else -> CombinedContext(newLeft, element)
        }
    }

    override fun toString(): String =
        "[" + fold("") { acc, element ->
            if (acc.isEmpty()) element.toString() else "$acc, $element"
        } + "]"

    private fun size(): Int {
        var cur = this
        // Starts at 2 because the innermost node holds two elements; a chain of three nodes counts
        // 4.
        var size = 2
        while (true) {
            cur = cur.left as? CombinedContext ?: return size
            size++
        }
    }

    /**
     * Looks up by key and then compares, so an element with the same key but a different value
     * fails.
     */
    private fun contains(element: Element): Boolean = get(element.key) == element

    // True when every element of the given chain is found in this context.
    private fun containsAll(context: CombinedContext): Boolean {
        var cur = context
        while (true) {
            if (!contains(cur.element)) return false
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                // The innermost element sits outside every node, so the loop checks it here.
                return contains(next as Element)
            }
        }
    }
}
