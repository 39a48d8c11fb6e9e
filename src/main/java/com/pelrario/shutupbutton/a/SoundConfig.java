/*
 * Holds the shared lookup tables for buzzer sounds and styles: sound resource ids, display names
 * and style drawable ids, with seven entries in each array.
 */
package com.pelrario.shutupbutton.a;

import com.pelrario.shutupbutton.R;

/**
 * Class contains static properties relating to sounds.
 */

public class SoundConfig {
	/**
	 * Intent extra key under which ButtonTimerReciever passes the selected position to
	 * ShutupPlayActivity.
	 */
	public static String selectedStyleKey = "selected_buzzer_style";
	public static int[] soundResIds = new int[] {
			R.raw.shutup1, R.raw.shutup2,
			R.raw.shutup3, R.raw.shutup4, R.raw.shutup5,R.raw.shutup6,R.raw.shutup7};
	public static String[] soundNames = new String[] { "ShutUP Sound #1",
			"ShutUP Sound #2", "ShutUP Sound #3",
			"ShutUP Sound #4", "ShutUP Sound #5","ShutUP Sound #6","ShutUP Sound #7"};
	public static Integer[] styleDrawableIds = new Integer[] {
			R.drawable.anima_shutup_1, R.drawable.anima_shutup_blue_1,
			R.drawable.anima_shutup_yellow_1,R.drawable.anima_shutup_orange_1,
			R.drawable.anima_shutup_green_1, R.drawable.anima_shutup_1,R.drawable.anima_shutup_blue_1};
}
