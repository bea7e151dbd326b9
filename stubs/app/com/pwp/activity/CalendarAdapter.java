/* Stand-in for the pwp calendar library (not served by any registry): a month grid of 42 cells (6 weeks, Sunday first,
 * no week-header row) for DateActivity. Cells of the previous and next month show their own day numbers in grey; today
 * has a ring, the day in Constant.select_* a filled background. No lunar calendar. */
package com.pwp.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class CalendarAdapter extends BaseAdapter {
	private static final int CELLS = 42;
	private static final int COLOR_TEXT = Color.rgb(0x33, 0x33, 0x33);
	private static final int COLOR_OTHER_MONTH = Color.rgb(0xBB, 0xBB, 0xBB);
	private static final int COLOR_MARK = Color.rgb(0x4C, 0xAF, 0x50);

	private Context context;
	private int showYear;
	private int showMonth;// 1..12
	private int dayOfWeek;// 当月1号所在的列，星期日为0
	private int daysOfMonth;
	private String[] dayNumber = new String[CELLS];
	private int currentFlag = -1;// 今天所在的格子
	private int selectFlag = -1;// 选中日所在的格子

	public CalendarAdapter(Context context, int jumpMonth, int jumpYear, int year_c, int month_c, int day_c) {
		this.context = context;
		int months = (year_c + jumpYear) * 12 + (month_c - 1) + jumpMonth;
		showYear = months / 12;
		showMonth = months % 12 + 1;

		Calendar calendar = new GregorianCalendar(showYear, showMonth - 1, 1);
		dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		daysOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		calendar.add(Calendar.MONTH, -1);
		int daysOfLastMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int i = 0; i < CELLS; i++) {
			if (i < dayOfWeek) {
				dayNumber[i] = String.valueOf(daysOfLastMonth - dayOfWeek + 1 + i);
			} else if (i < dayOfWeek + daysOfMonth) {
				dayNumber[i] = String.valueOf(i - dayOfWeek + 1);
			} else {
				dayNumber[i] = String.valueOf(i - dayOfWeek - daysOfMonth + 1);
			}
		}
		if (showYear == year_c && showMonth == month_c) {
			currentFlag = dayOfWeek + day_c - 1;
		}
		notifySelectFlagPosition();
	}

	@Override
	public int getCount() {
		return CELLS;
	}

	@Override
	public Object getItem(int position) {
		return dayNumber[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		if (convertView instanceof TextView) {
			textView = (TextView) convertView;
		} else {
			float density = context.getResources().getDisplayMetrics().density;
			textView = new TextView(context);
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(16);
			textView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, (int) (44 * density)));
		}
		textView.setText(dayNumber[position]);
		boolean inMonth = position >= dayOfWeek && position < dayOfWeek + daysOfMonth;
		GradientDrawable background = null;
		int color = inMonth ? COLOR_TEXT : COLOR_OTHER_MONTH;
		if (position == selectFlag) {
			background = new GradientDrawable();
			background.setShape(GradientDrawable.OVAL);
			background.setColor(COLOR_MARK);
			color = Color.WHITE;
		}
		if (position == currentFlag) {
			if (background == null) {
				background = new GradientDrawable();
				background.setShape(GradientDrawable.OVAL);
				background.setColor(Color.TRANSPARENT);
				color = COLOR_MARK;
			}
			background.setStroke((int) (2 * context.getResources().getDisplayMetrics().density), COLOR_MARK);
		}
		textView.setTextColor(color);
		textView.setTypeface(null, position == currentFlag ? Typeface.BOLD : Typeface.NORMAL);
		textView.setBackgroundDrawable(background);
		return textView;
	}

	/**
	 * 当月第一天所在格子 + 7
	 */
	public int getStartPositon() {
		return dayOfWeek + 7;
	}

	/**
	 * 当月最后一天所在格子 + 7
	 */
	public int getEndPosition() {
		return dayOfWeek + daysOfMonth + 7 - 1;
	}

	/**
	 * 格子里的日期（阳历，不补零）
	 */
	public String getDateByClickItem(int position) {
		return dayNumber[position];
	}

	public String getShowYear() {
		return String.valueOf(showYear);
	}

	public String getShowMonth() {
		return String.valueOf(showMonth);
	}

	/**
	 * 按 Constant.select_* 重新计算选中的格子
	 */
	public void notifySelectFlagPosition() {
		selectFlag = -1;
		if (toInt(Constant.select_year) == showYear && toInt(Constant.select_month) == showMonth) {
			int day = toInt(Constant.select_day);
			if (day >= 1 && day <= daysOfMonth) {
				selectFlag = dayOfWeek + day - 1;
			}
		}
	}

	private static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return -1;
		}
	}
}
