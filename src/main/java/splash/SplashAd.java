package splash;

/** The splash's app-open ad; the splash only tests it for null, and nothing in the tree makes one. */
public class SplashAd {
}
