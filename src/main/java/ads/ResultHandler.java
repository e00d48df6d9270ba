package ads;

/** Marks a screen that takes the results of the ad layer. */
public interface ResultHandler {
}
