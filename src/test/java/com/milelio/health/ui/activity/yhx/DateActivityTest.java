/*
 * Tests the calendar screen: the month grid inside a ViewFlipper, moving between months by arrows
 * and swipes, and the reminders listed under the selected day. remind writes reminders straight
 * through SJLogic, and stored reads them back. This lets the tests compare what the screen lists
 * with what is stored after adding, editing, marking done and deleting. The cell helpers assume a
 * Sunday-first grid, where cell 0 is the Sunday of the first week.
 */
package com.milelio.health.ui.activity.yhx;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.milelio.health.R;
import com.milelio.health.RobolectricHost;
import com.milelio.health.bean.SJbean;
import com.milelio.health.db.logic.SJLogic;
import com.milelio.health.ui.activity.cj.AddDateActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class DateActivityTest extends RobolectricHost {

	/**
	 * Set at the start of each test and read by every helper below.
	 */
	private DateActivity screen;

	private GridView grid() {
		// The flipper's current view is the month on show, so the grid is looked up again after
		// each month change.
		return (GridView) ((ViewFlipper) screen.findViewById(R.id.id_flipper)).getCurrentView();
	}

	private void tap(int position) {
		// The position is also passed as the item id.
		grid().performItemClick(grid().getChildAt(position), position, position);
	}

	/** The reminders listed under the calendar, without the word on each one's done toggle. */
	private List<String> listed() {
		List<String> listed = texts(screen.findViewById(R.id.id_linear_prompt));
		// removeAll drops every 完成 label, which leaves the time and matter pairs.
		listed.removeAll(asList("完成"));
		return listed;
	}

	private void swipe(float fromX, float toX) {
		View view = grid();
		// Down, move and up events at 0, 20 and 40 ms form one horizontal fling. Going from 300 to
		// 50 is a leftward swipe, which moves the calendar forward one month.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, toX, 10, 0));
	}

	private static String title(Calendar month) {
		// Calendar months count from 0, so 1 is added before the month is shown.
		return month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月";
	}

	/** The grid cell of the 1st of the month (Sunday first). */
	private static int firstCell(Calendar month) {
		Calendar first = (Calendar) month.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		// DAY_OF_WEEK minus SUNDAY is 0 for Sunday and 6 for Saturday, so a month that starts on a
		// Wednesday has its 1st in cell 3.
		return first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
	}

	private static String day(Calendar month, int day) {
		Calendar c = (Calendar) month.clone();
		c.set(Calendar.DAY_OF_MONTH, day);
		// Dates are kept as eight digits: year, month, then day.
		return new SimpleDateFormat("yyyyMMdd").format(c.getTime());
	}

	private void remind(String date, String time, String matter) {
		SJbean sj = new SJbean();
		sj.user_id = "bd";
		sj.date = date;
		sj.matter_time = time;
		sj.matter = matter;
		SJLogic.getInstance(app).save(sj);
	}

	/** The stored reminders as "date time matter doing". */
	private List<String> stored() {
		List<String> out = new ArrayList<String>();
		List<SJbean> all = SJLogic.getInstance(app).getallsj();
		// A null result from getallsj counts as no reminders.
		for (int i = 0; all != null && i < all.size(); i++) {
			SJbean sj = all.get(i);
			out.add(sj.date + " " + sj.matter_time + " " + sj.matter + " " + sj.doing);
		}
		// Sorting makes the comparison independent of store order, and because the date leads,
		// entries end up in day order.
		Collections.sort(out);
		return out;
	}

	@Test
	public void monthGridSelectsTodayMovesByArrowsAndSwipesAndTapsOnlyDaysOfTheMonth() {
		Calendar month = Calendar.getInstance();
		screen = open(DateActivity.class);
		assertEquals(title(month), text(screen, R.id.id_txt_date_title));
		// Today's cell is the 1st's cell plus the day of the month minus one; with the 1st in cell
		// 3, day 10 is cell 12.
		int today = firstCell(month) + month.get(Calendar.DAY_OF_MONTH) - 1;
		TextView todayCell = (TextView) grid().getAdapter().getView(today, null, grid());
		assertEquals(String.valueOf(month.get(Calendar.DAY_OF_MONTH)), todayCell.getText().toString());
		// Today is selected when the screen opens, and the test sees this as white text.
		assertEquals(Color.WHITE, todayCell.getCurrentTextColor());

		screen.findViewById(R.id.id_img_left).performClick();
		month.add(Calendar.MONTH, -1);
		assertEquals(title(month), text(screen, R.id.id_txt_date_title));
		// A leftward swipe after going back one month returns to the current month.
		swipe(300, 50);
		month.add(Calendar.MONTH, 1);
		assertEquals(title(month), text(screen, R.id.id_txt_date_title));
		// Moves forward until a month whose 1st is not a Sunday, so that cell first - 1 exists and
		// lies before the month.
		do {
			screen.findViewById(R.id.id_img_right).performClick();
			month.add(Calendar.MONTH, 1);
			assertEquals(title(month), text(screen, R.id.id_txt_date_title));
		} while (firstCell(month) == 0);
		// A rightward then a leftward swipe must end on the same month.
		swipe(50, 300);
		swipe(300, 50);
		assertEquals(title(month), text(screen, R.id.id_txt_date_title));

		int first = firstCell(month);
		int last = first + month.getActualMaximum(Calendar.DAY_OF_MONTH) - 1;
		remind(day(month, 1), "0900", "月初体检");
		remind(day(month, month.getActualMaximum(Calendar.DAY_OF_MONTH)), "0900", "月末复查");
		// Taps just before the 1st and just after the last day select nothing, so no reminders are
		// listed.
		tap(first - 1);
		tap(last + 1);
		assertEquals(asList(), listed());
		tap(first);
		assertEquals(asList("09:00", "月初体检"), listed());
		// A tap outside the month keeps the earlier selection and its list.
		tap(last + 1);
		assertEquals(asList("09:00", "月初体检"), listed());
		tap(last);
		assertEquals(asList("09:00", "月末复查"), listed());
	}

	@Test
	public void remindersAreAddedEditedDoneAndDeletedOnTheirOwnDay() {
		Calendar past = Calendar.getInstance();
		past.add(Calendar.MONTH, -1);
		String pastDay = day(past, 15);
		String today = day(Calendar.getInstance(), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
		remind(pastDay, "0730", "吃药");
		// The controller is kept so that pause and resume can be replayed, which makes the screen
		// reload its list after AddDateActivity finishes.
		ActivityController<DateActivity> calendar = Robolectric.buildActivity(DateActivity.class).setup();
		screen = calendar.get();
		// The only reminder lies a month back, so today's list is empty.
		assertEquals(asList(), listed());

		screen.findViewById(R.id.addBtn).performClick();
		AddDateActivity add = open(AddDateActivity.class, shadowOf(screen).getNextStartedActivity());
		add.findViewById(R.id.timeBtn).performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// 7:30 is listed as 07:30 and stored as 0730.
		picker.updateTime(7, 30);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		((EditText) add.findViewById(R.id.sj_edit)).setText("散步");
		add.findViewById(R.id.comitBtn).performClick();
		assertTrue(add.isFinishing());
		calendar.pause().resume();
		assertEquals(asList("07:30", "散步"), listed());

		View row = ((ViewGroup) screen.findViewById(R.id.id_linear_prompt)).getChildAt(0);
		// The row's center is tapped before its edit control is used.
		row.findViewById(R.id.center).performClick();
		row.findViewById(R.id.id_item_prompt_relate_edit).performClick();
		add = open(AddDateActivity.class, shadowOf(screen).getNextStartedActivity());
		assertEquals("编辑日历", text(add, R.id.title_txt));
		assertEquals("07:30:00", text(add, R.id.time_txt));
		((EditText) add.findViewById(R.id.sj_edit)).setText("慢跑");
		add.findViewById(R.id.comitBtn).performClick();
		calendar.pause().resume();
		assertEquals(asList("07:30", "慢跑"), listed());
		// The edit replaced the matter instead of adding a second reminder; the trailing 0 is the
		// doing field, which is 0 for not done.
		assertEquals(asList(pastDay + " 0730 吃药 0", today + " 0730 慢跑 0"), stored());

		screen.findViewById(R.id.id_img_left).performClick();
		tap(firstCell(past) + 14);
		// On a past day the add button is hidden.
		assertEquals(View.GONE, screen.findViewById(R.id.addBtn).getVisibility());
		assertEquals(asList("07:30", "吃药"), listed());
		row = ((ViewGroup) screen.findViewById(R.id.id_linear_prompt)).getChildAt(0);
		// The left toggle marks the reminder done, so doing goes from 0 to 1.
		row.findViewById(R.id.id_left).performClick();
		assertEquals(asList(pastDay + " 0730 吃药 1", today + " 0730 慢跑 0"), stored());
		row.findViewById(R.id.center).performClick();
		// Delete removes the reminder from both the list and the store, which leaves only today's
		// reminder.
		row.findViewById(R.id.id_item_prompt_relate_delete).performClick();
		assertEquals(asList(), listed());
		assertEquals(asList(today + " 0730 慢跑 0"), stored());
	}
}
