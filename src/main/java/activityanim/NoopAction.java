/*
 * Provides nine shared no-argument Kotlin function objects that do nothing and return Unit,
 * exposed as static constants with indexes 0 to 8.
 */
package activityanim;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class NoopAction extends Lambda implements Function0 {
    public static final NoopAction EIGHTH;
    public static final NoopAction FIFTH;
    public static final NoopAction FIRST;
    public static final NoopAction FOURTH;
    public static final NoopAction NINTH;
    public static final NoopAction SECOND;
    public static final NoopAction SEVENTH;
    public static final NoopAction SIXTH;
    public static final NoopAction THIRD;
    /**
     * index only selects a branch in invoke, and every branch returns the same value, so it does
     * not change the result.
     */
    public final int index;

    static {
        // Each instance passes arity 0 to Lambda, matching the no-argument invoke of Function0;
        // the index runs from 0 for FIRST to 8 for NINTH.
        FIRST = new NoopAction(0, 0);
        SECOND = new NoopAction(0, 1);
        THIRD = new NoopAction(0, 2);
        FOURTH = new NoopAction(0, 3);
        FIFTH = new NoopAction(0, 4);
        SIXTH = new NoopAction(0, 5);
        SEVENTH = new NoopAction(0, 6);
        EIGHTH = new NoopAction(0, 7);
        NINTH = new NoopAction(0, 8);
    }

    /**
     * The constructor is public, so other instances with any arity and index can be made as well.
     */
    public NoopAction(int arity, int index) {
        super(arity);
        this.index = index;
    }

    @Override
    public final Object invoke() {
        // All branches are the same, so any index, including one outside 0 to 8, returns
        // Unit.INSTANCE.
        switch (this.index) {
            case 0:
                return Unit.INSTANCE;
            case 1:
                return Unit.INSTANCE;
            case 2:
                return Unit.INSTANCE;
            case 3:
                return Unit.INSTANCE;
            case 4:
                return Unit.INSTANCE;
            case 5:
                return Unit.INSTANCE;
            case 6:
                return Unit.INSTANCE;
            case 7:
                return Unit.INSTANCE;
            default:
                return Unit.INSTANCE;
        }
    }
}
