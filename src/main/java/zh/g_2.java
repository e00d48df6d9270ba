package zh;

/**
 * EldersTbzpn calls a() to drop cached values when the configuration changes; nothing in the tree
 * caches anything here, so there is nothing to drop.
 */
public class g_2 {
    public static void a() {
    }
}
