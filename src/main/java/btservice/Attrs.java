/*
 * Holds two int arrays of resource attribute IDs, one for layout and one for theme.
 */
package btservice;

public abstract class Attrs {
    public static final int[] attrsLayout = {2130903986, 2130903987, 2130904185};
    public static final int[] attrsTheme = {2130903538, 2130903572};
}
