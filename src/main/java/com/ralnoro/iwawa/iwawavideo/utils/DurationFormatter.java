/*
 * Turns an ISO 8601 duration as YouTube gives it, such as PT49M35S, into clock text such as 49:35.
 * It drops the PT prefix and the trailing S, then splits on H and M by which designators are
 * present. "00" fills any missing part, and seconds are padded to two digits.
 */
package com.ralnoro.iwawa.iwawavideo.utils;

/**
 * Youtube durations are like PT49M35S. We want to format it into 49:35
 */

public class DurationFormatter {

	public static String formatDuration(String duration) {
		// A test of > 0 works because the PT prefix keeps every designator past index 0.
		boolean hasHour = (duration.indexOf('H') > 0);
		boolean hasSec = (duration.indexOf('S') > 0);
		boolean hasMin = (duration.indexOf('M') > 0);

		String strHour = "00";
		String strMin = "00";
		String strSec = "00";

		// For example, PT49M35S becomes 49M35, which splits on M into 49 and 35 and gives 49:35.
		if (hasSec) {
			duration = duration.substring(2, duration.length() - 1);
		} else {
			duration = duration.substring(2, duration.length());
		}

		if (hasHour && hasMin && hasSec) {

			// XHXXM
			String[] time = duration.split("H");
			strHour = time[0];
			String[] min = time[1].split("M");
			strMin = min[0];
			strSec = min[1];

		} else if (hasHour && hasSec) {

			String[] time = duration.split("H");
			strHour = time[0];
			strSec = time[1];
		} else if (hasMin && hasSec) {
			String[] time = duration.split("M");
			strMin = time[0];
			strSec = time[1];
		} else if (hasHour && hasMin) {
			String[] time = duration.split("H");
			strHour = time[0];
			strMin = time[1].substring(0, time[1].indexOf('M'));
		} else if (hasMin) {
			int minIndex = duration.indexOf('M');
			strMin = duration.substring(0, minIndex);

		} else if (hasSec) {
			strSec = duration;
		} else if (hasHour) {
			strHour = duration.substring(0, duration.indexOf('H'));
		}

		if (strSec.length() == 1) {
			strSec = "0" + strSec;
		}

		// Minutes are padded only after an hour, so PT1H5M gives 1:05:00 but PT5M3S gives 5:03.
		if (hasHour) {
			if (strMin.length() == 1) {
				strMin = "0" + strMin;
			}
			strMin = strHour + ":" + strMin + ":" + strSec;
		} else {

			strMin = strMin + ":" + strSec;
		}

		return strMin;
	}
}
