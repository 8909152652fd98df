/*
 * Checks for null or zero length; whitespace-only strings count as non-empty.
 */
package app.download;

public class HttpClient {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
