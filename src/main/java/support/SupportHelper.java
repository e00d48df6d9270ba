package support;

/** Type of a home-screen field that nothing sets or reads. */
public class SupportHelper {
}
