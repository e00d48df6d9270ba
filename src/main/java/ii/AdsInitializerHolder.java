package ii;

/** The one AdsInitializer (EldersTbzpn named it ii.t_2, its field a). */
public class AdsInitializerHolder {
    public static final AdsInitializer INSTANCE = new AdsInitializer();
}
