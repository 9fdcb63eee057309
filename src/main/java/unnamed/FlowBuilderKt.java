/*
 * Gives Java callers a static entry point for building a kotlinx coroutines Flow from a suspending
 * block that emits to a FlowCollector.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.FlowKt;

public final class FlowBuilderKt {
    /**
     * Passes block unchanged to FlowKt.flow and returns its result.
     */
    public static final <T> Flow<T> flow(Function2<? super FlowCollector<? super T>, ? super Continuation<? super Unit>, ? extends Object> block) {
        return FlowKt.flow(block);
    }
}
