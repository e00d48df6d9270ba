package zh;

/** Values cached from resources; EldersTbzpn clears them when the configuration changes. */
public class ResourceCache {
    /**
     * Nothing in this class sets these; they start false and null.
     */
    public static boolean r;
    public static Object j;
    public static Object k;
    public static Object l;
    public static Object m;
}
