package common;

import java.util.ArrayList;
import java.util.function.Function;

/** R8-merged lambdas by number: 3 makes the empty list of a new group. */
public final class o2_2 implements Function<Object, Object> {
    private final int kind;

    public o2_2(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object key) {
        return kind == 3 ? new ArrayList<>() : null;
    }
}
