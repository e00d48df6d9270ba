package common;

import java.util.ArrayList;
import java.util.function.Function;

/** Functions picked by number: 3 makes the empty list of a new group. */
public final class GroupListFactory implements Function<Object, Object> {
    private final int kind;

    public GroupListFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object key) {
        // Each call makes a new list. Any other kind gives null, whatever the key.
        return kind == 3 ? new ArrayList<>() : null;
    }
}
