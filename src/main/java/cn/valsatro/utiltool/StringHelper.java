package cn.valsatro.utiltool;

/**
 * String checks used by JSONConfig's path segments.
 */
public class StringHelper {

    /**
     * True for a non-empty run of decimal digits, such as "0" or "12"; such a segment is an array
     * index.
     */
    public static boolean isNaturalNumber(String text) {
        return text != null && text.matches("[0-9]+");
    }
}
