/*
 * Runs the same start-then-return two-step as RunBlock. It is built on ContinuationImpl with an
 * explicit context, which the block sees through this continuation. Unlike RunBlock, the
 * constructor takes block before receiver.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package intrinsics

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Like [RunBlock], but runs in the given [CoroutineContext].
 */
class RunBlockInContext(
    completion: Continuation<Any?>,
    context: CoroutineContext,
    val block: suspend Continuation<Any?>.() -> Any?,
    val receiver: Continuation<Any?>
) : ContinuationImpl(completion, context) {
    /**
     * 0 before the block starts, 1 while it runs, 2 once its result has been returned.
     */
    var label = 0

    @Suppress("UNCHECKED_CAST")
    public override fun invokeSuspend(result: Result<Any?>): Any? =
        when (label) {
            0 -> {
                label = 1
                // A failure passed in at start is thrown without running block.
                result.getOrThrow()
                (block as Function2<Continuation<Any?>, Continuation<Any?>, Any?>).invoke(receiver, this)
            }
            1 -> {
                label = 2
                // The value the block resumes with becomes this continuation's own result.
                result.getOrThrow()
            }
            else -> throw IllegalStateException("This coroutine had already completed")
        }
}
