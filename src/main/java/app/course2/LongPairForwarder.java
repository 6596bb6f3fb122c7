/*
 * Adapts a two-argument Kotlin function over two Long values: it unboxes both arguments, passes
 * them to the wrapped function and returns Unit instead of the wrapped result.
 */
package app.course2;

import com.elrenix.svust.package_cource.AddLessonActivity;
import com.elrenix.svust.package_cource.EditLessonActivity;

import kotlin.Unit;
public final class LongPairForwarder implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final kotlin.jvm.functions.Function2 function;

    public LongPairForwarder(kotlin.jvm.functions.Function2 binaryCallback, int i) {
        this.kind = i;
        this.function = binaryCallback;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        kotlin.jvm.functions.Function2 function = this.function;
        // Both arguments must be Long; another type throws ClassCastException, and null throws
        // NullPointerException while unboxing.
        long first = ((Long) obj).longValue();
        long second = ((Long) obj2).longValue();
        // Both kinds forward the values identically, so the kind value makes no difference.
        switch (i) {
            case 0:
                function.invoke(Long.valueOf(first), Long.valueOf(second));
                return Unit.INSTANCE;
            default:
                function.invoke(Long.valueOf(first), Long.valueOf(second));
                return Unit.INSTANCE;
        }
    }
}
