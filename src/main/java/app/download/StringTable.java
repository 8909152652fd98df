package app.download;

/**
 * Character tables the share code picks from by index to build its names. The characters are of this
 * project's own choosing: the names built from them are opaque but stable.
 */
public class StringTable {
    public static final char[] chars = "-uhcaixntegfdsypqwzlmkjvbro".toCharArray();
    public static final char[] altChars = "-EYUWZAMJGRVKHFQLBDOSINCTXP".toCharArray();
    public static final char[] separators = "-_./".toCharArray();
    public static final String prefsName = "qzhkeu";
}
