package zh;

/**
 * EldersTbzpn calls b() to drop cached values when the configuration changes; nothing in the tree
 * caches anything here, so there is nothing to drop.
 */
public class d_2 {
    public static void b() {
    }
}
