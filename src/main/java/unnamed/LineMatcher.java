/*
 * Matches a line against a stored string ignoring case, and carries a width and a height scale for
 * that line.
 */
package unnamed;

public class LineMatcher {
    private static String LINE_SUFFIX = "\r";
    private final String text;
    public final float heightScale;
    public final float widthScale;


    public LineMatcher(String text,float widthScale,float heightScale) {
        this.text = text;
        this.heightScale = heightScale;
        this.widthScale = widthScale;
    }

    public boolean matches(String text) {
        if (this.text.equalsIgnoreCase(text)) {
            return true;
        }

        // A trailing carriage return on the stored text is dropped before comparing, so a stored
        // "Menu\r" matches "menu".
        if (this.text.endsWith(LINE_SUFFIX)) {
            return this.text.substring(0, this.text.length() - 1).equalsIgnoreCase(text);
        }

        return false;
    }
}
