/*
 * Holds one public static final int constant, which the compiler inlines wherever it is
 * referenced.
 */
package app.resources;

public final class ColorRes {
	public static final int ua_mc_action_mode = 0x7f0e0001;
}
