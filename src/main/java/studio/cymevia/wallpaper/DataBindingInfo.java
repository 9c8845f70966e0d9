/*
 * Empty class with no members; it declares a type and nothing else.
 */
package studio.cymevia.wallpaper;

public class DataBindingInfo {
}
