package ads;

/** Type of the splash's ad loader field, which nothing in the tree sets. */
public class AdLoader {
}
