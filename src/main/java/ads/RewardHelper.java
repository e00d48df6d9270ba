package ads;

/** Type of a home-screen field that nothing in the tree sets; it is only handed on to AdManager.destroy. */
public class RewardHelper {
}
