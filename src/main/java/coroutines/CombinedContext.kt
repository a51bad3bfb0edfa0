/*
 * Builds a coroutine context as a left-leaning chain. Each node holds one element plus everything
 * to its left, and the innermost left is a single element. get and minusKey walk from the newest
 * element outward. fold visits the oldest element first. equals compares element counts, then
 * looks up each element of this chain by key in the other context.
 */
package coroutines

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class CombinedContext(
    val element: CoroutineContext.Element,
    val left: CoroutineContext
) : CoroutineContext, Serializable {

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        // A key matches at most one element, so dropping this node leaves exactly left.
        element[key]?.let { return left }
        val newLeft = left.minusKey(key)
        return when {
            // Nothing was removed further left, so this node is reused and no allocation happens.
            newLeft === left -> this
            // Left has become empty, so the lone element is returned without a wrapper node.
            newLeft === EmptyCoroutineContext -> element
            else -> CombinedContext(element, newLeft)
        }
    }

    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R {
        // Left is folded first, so for a chain [A, B] the operation sees A and then B.
        return operation(left.fold(initial, operation), element)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CombinedContext) return false
        // number of elements in the chain: the innermost left plus one per nested CombinedContext
        fun size(context: CombinedContext): Int {
            // The innermost CombinedContext holds two elements: its element and its non-chain left.
            var size = 2
            var current: CombinedContext = context
            while (true) {
                val next = current.left
                if (next is CombinedContext) {
                    size++
                    current = next
                } else {
                    return size
                }
            }
        }
        // Keys are unique within a context, so equal counts plus every element found by key means
        // both contexts hold the same set.
        if (size(other) != size(this)) return false
        var self = this
        while (true) {
            val candidate = other[self.element.key]
            if (candidate != self.element) return false
            val leftNext = self.left
            if (leftNext is CombinedContext) {
                self = leftNext
            } else {
                // This assumes the innermost non-chain left is a single Element; the cast fails
                // otherwise.
                return other[(leftNext as CoroutineContext.Element).key] == leftNext
            }
        }
    }

    public override operator fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        var current = this
        while (true) {
            val found = current.element[key]
            if (found != null) return found
            val leftNext = current.left
            if (leftNext is CombinedContext) {
                current = leftNext
            } else {
                return leftNext[key]
            }
        }
    }

    override fun hashCode(): Int {
        // This is the sum of all element hashes, so it ignores order, which matches the
        // order-insensitive equals.
        return left.hashCode() + element.hashCode()
    }

    override fun toString(): String {
        // For elements A and B this yields "[A, B]".
        return "[" + fold("") { acc, element -> if (acc.isEmpty()) element.toString() else "$acc, $element" } + "]"
    }
}
