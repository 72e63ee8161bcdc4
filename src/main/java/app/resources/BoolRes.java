/*
 * Holds two public static final int constants, which the compiler inlines at every use site.
 */
package app.resources;

public final class BoolRes {
	public static final int ua_iam_html_allow_fullscreen_display = 0x7f050005;
	public static final int ua_iam_modal_allow_fullscreen_display = 0x7f050006;
}
