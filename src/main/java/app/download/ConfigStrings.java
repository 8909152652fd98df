package app.download;

public class ConfigStrings {
    /** Hidden strings are not decoded here: the argument serves as an opaque name as it is. */
    public static String decrypt(String s) {
        return s;
    }
}
