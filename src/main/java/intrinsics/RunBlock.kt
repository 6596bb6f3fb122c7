/*
 * A two-step continuation. On first resume it starts a suspending block with a chosen receiver and
 * itself as the block's continuation. On the next resume it returns the block's outcome for the
 * base class to pass to completion. label records the step, and any further resume throws.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package intrinsics

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl

/**
 * Calls [block] with [receiver] when first resumed and passes the result
 * through when resumed the second time.
 */
class RunBlock(
    completion: Continuation<Any?>,
    val receiver: Continuation<Any?>,
    val block: suspend Continuation<Any?>.() -> Any?
) : RestrictedContinuationImpl(completion) {
    var label = 0

    @Suppress("UNCHECKED_CAST")
    public override fun invokeSuspend(result: Result<Any?>): Any? =
        when (label) {
            // Calls the suspend lambda as a plain two-argument function, passing receiver and this
            // as its continuation.
            0 -> {
                label = 1
                // A failure delivered at start is rethrown and the block never runs.
                result.getOrThrow()
                (block as Function2<Continuation<Any?>, Continuation<Any?>, Any?>).invoke(receiver, this)
            }
            1 -> {
                label = 2
                // Second entry: the block has resumed this continuation, so its outcome is
                // unwrapped, throwing if it failed.
                result.getOrThrow()
            }
            else -> throw IllegalStateException("This coroutine had already completed")
        }
}
