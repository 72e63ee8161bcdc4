/*
 * Holds one public static final int constant, which the compiler inlines wherever it is
 * referenced.
 */
package app.resources;

public final class IntegerRes {
	public static final int ua_selected_count = 0x7f100001;
}
