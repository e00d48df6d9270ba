package windowinsets;

import java.util.WeakHashMap;

/** The insets listener set on each view through ViewInsetsHelper, kept only while the view lives. */
public final class ViewRegistry {

    public static final WeakHashMap viewMap = new WeakHashMap();
}
