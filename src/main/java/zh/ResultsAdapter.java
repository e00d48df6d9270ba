package zh;

/** The search screen's results adapter. */
public class ResultsAdapter {
    /**
     * EldersTbzpn calls it to drop cached values when the configuration changes; nothing is cached
     * here yet.
     */
    public static void a() {
    }
}
