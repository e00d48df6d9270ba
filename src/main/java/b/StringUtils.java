package b;

/** Joins strings in one call, where the code builds a file name. */
public final class StringUtils {
    public static String concat(String first, String second, String third) {
        // A null part is appended as the text "null".
        return first + second + third;
    }
}
