/*
 * Fixed attribute id arrays with index constants for three custom views. Each index constant is a
 * position in its array; for example, FocusImageView_focus_fail_id = 2 selects the third entry.
 */
package com.syvovio.infosec.safecamera;

public final class StyleableIds {	 
	public static final int[] FocusImageView = {
		0x7f010001, 0x7f010002, 0x7f010003
		};
	public static final int FocusImageView_focus_fail_id = 2;
	public static final int FocusImageView_focus_focusing_id = 0;
	public static final int FocusImageView_focus_success_id = 1;
	public static final int[] RoundProgressBar = {
		0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007
		};
	public static final int RoundProgressBar_circleColor = 2;
	public static final int RoundProgressBar_radius = 0;
	public static final int RoundProgressBar_ringColor = 3;
	public static final int RoundProgressBar_strokeWidth = 1;
	public static final int[] TempImageView = {
		0x7f010000
		};
	public static final int TempImageView_animat_id = 0;
	 
}
