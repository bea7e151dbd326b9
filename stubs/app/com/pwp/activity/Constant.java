/* Stand-in for the pwp calendar library (not served by any registry): the selected day, shared by DateActivity and
 * CalendarAdapter; unpadded numbers as Strings, e.g. "2015", "3", "7". */
package com.pwp.activity;

public class Constant {
	public static String select_year = "";
	public static String select_month = "";
	public static String select_day = "";
}
