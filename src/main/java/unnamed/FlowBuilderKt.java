package unnamed;

public final class FlowBuilderKt {
    /**
     * Passes block unchanged to FlowBuilders.flow and returns its result.
     */
    public static final <T> Flow<T> flow(SuspendBlock<? super FlowCollector<? super T>, ? super Continuation<? super Unit>, ? extends Object> block) {
        return FlowBuilders.flow(block);
    }
}
