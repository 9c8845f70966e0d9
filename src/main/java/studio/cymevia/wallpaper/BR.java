/*
 * Holds the one binding variable id constant, _all, with value 0.
 */
package studio.cymevia.wallpaper;

public class BR {
    public static final int _all = 0;
}
