/*
 * Shows a month calendar where tapping a day selects it, and lists that day's stored schedule
 * entries below, with ways to add, edit, delete and mark them done. onCreate must run initApp
 * before initView, because initView needs the inflater, today's year, month and day, and the
 * context used as click listener. Swipes and the arrow buttons build a fresh grid with a new
 * CalendarAdapter offset by jumpMonth and swap it into the ViewFlipper. A grid tap sets
 * selectedDate and type, then changeButtom updates the add button and calls getSJ. getSJ rebuilds
 * the entry rows from SJLogic on each resume, selection and delete.
 */
package com.milelio.health.ui.activity.yhx;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.milelio.health.R;
import com.milelio.health.base.BaseActivity;
import com.milelio.health.bean.SJbean;
import com.milelio.health.bean.User;
import com.milelio.health.db.logic.SJLogic;
import com.milelio.health.db.logic.UserLogic;
import com.milelio.health.logic.LogicFace;
import com.milelio.health.tools.LogUtil;
import com.milelio.health.tools.Util;
import com.milelio.health.ui.activity.cj.AddDateActivity;
import com.milelio.health.ui.view.MyGridView;
import com.pwp.activity.CalendarAdapter;
import com.pwp.activity.Constant;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 日历模块
 */
public class DateActivity extends BaseActivity implements OnGestureListener, OnClickListener {
	/**
	 * Set to this activity in initApp and null before then, so the listener setup in initView
	 * depends on the call order in onCreate.
	 */
	private DateActivity context;
	private LayoutInflater inflater;
	
	/** 上下左右滑动页面 */
	private ViewFlipper flipper = null;
	/**
	 * Receives touches from the activity and from each grid; only its fling callback acts on them.
	 */
	private GestureDetector gestureDetector = null;
	
	/** 日历 */
    private static int jumpMonth = 0; 		//每次滑动，增加或减去一个月,默认为0(即显示当前月); 
    private static int jumpYear  = 0;       // 滑动跨越一年，则增加或者减去一年,默认为0(即当前年);

	private CalendarAdapter calendarAdapter = null;
	private MyGridView gridView = null;
	
	/**
	 * Today's year, month and day from initApp; each CalendarAdapter built here is positioned
	 * relative to them.
	 */
	private int year_c   = 0;
	private int month_c  = 0;
	private int day_c    = 0;
	private String currentDate = "";
	
	/**
	 * 日历顶部文字
	 */
	private TextView txtDateTitle;
	
	/**
	 * 向前向后按钮
	 */
	private ImageView imgLeft;
	private ImageView imgRight;

	/** 日程提示 */
	private LinearLayout linearPrompt;
	private LayoutParams params;

	private ImageView add;
	private ImageView backImg;
	
	/**
     * 1为当天或未来,0是历史
     */
    private int type = 1;
    /**
     * 选中日期
     */
    private String selectedDate = "";
	/**
	 * True once the guide overlay has been dismissed; loaded from preferences in onCreate and set
	 * in onClick, which does not write it back.
	 */
	private boolean guideAcknowledged = true;
	private SharedPreferences sPrefer;
	private View ts_view;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date);
       // Starts on today; getSJ slices this string at positions 0–4, 5–7 and 8–10, so it must keep
       // a zero-padded year-month-day layout.
       selectedDate = Util.getTimeS(System.currentTimeMillis()+"");
       sPrefer = getSharedPreferences("boolean", MODE_PRIVATE);
       // Defaults to false, so the overlay shows until initView stores true the first time it
       // appears.
       guideAcknowledged = sPrefer.getBoolean("date", false);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// initApp must come first: initView reads inflater, context and year_c/month_c/day_c,
		// which initApp sets.
		initApp();
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Hides the overlay on resume once it has been dismissed, including when returning from
		// AddDateActivity after tapping add.
		if(guideAcknowledged){
			ts_view.setVisibility(View.GONE);
		}
		// Reloads so that entries added or edited in AddDateActivity appear on return.
		getSJ();
	}
	private void getSJ(){
		List<SJbean> slist = SJLogic.getInstance(context).getallsj();
		List<SJbean> list = new ArrayList<SJbean>();
		User user = UserLogic.getInstance(context).getUser();
		// Cleared before the null check so stale rows disappear even when nothing is loaded.
		linearPrompt.removeAllViews();
		if(slist==null){
			return;
		}
		for(int i=0;i<slist.size();i++){
			final SJbean sj = slist.get(i);
			if(user!=null){
				// A signed-in user sees their own entries plus those tagged "bd"; with no user,
				// only "bd" entries match.
				if(sj.user_id.equals(user.user_id) || sj.user_id.equals("bd")){
			    	// Drops the separators from selectedDate, turning yyyy-MM-dd into yyyyMMdd to
			    	// compare with sj.date.
			    	String dateS = selectedDate.substring(0, 4)+selectedDate.substring(5, 7)+selectedDate.substring(8, 10);
			    	
			    	if(sj.date.equals(dateS)){
				    	list.add(sj);
				    }
				}
			}else{
				if(sj.user_id.equals("bd")){
					Log.e("sj.date", sj.date+"---"+selectedDate);
			    	String dateS = selectedDate.substring(0, 4)+selectedDate.substring(5, 7)+selectedDate.substring(8, 10);
			    	if(sj.date.equals(dateS)){
				    	list.add(sj);
				    }
				}
			}
		}
		// Rows appear in SJbean's natural order.
		Collections.sort(list);
		for(int i=0;i<list.size();i++){
			final SJbean sj = list.get(i);
			View view = inflater.inflate(R.layout.item_prompt, null);
			TextView txtTime = (TextView) view.findViewById(R.id.id_item_prompt_time);
			txtTime.setTypeface(LogicFace.typeface_time);
			TextView txtDesc = (TextView) view.findViewById(R.id.id_item_prompt_desc);
			final ImageView viewRight = (ImageView) view.findViewById(R.id.id_left);
			View topView = view.findViewById(R.id.center);
			// doing == 1 shows the done icon; any other value shows the not-done icon.
			if(sj.doing ==1){
				viewRight.setImageResource(R.drawable.icon_prompt_left);
			}else{
				viewRight.setImageResource(R.drawable.weiwanc);
			}
			
			// t decides whether the row's completion icon can be tapped. It starts from the day's
			// type and, for today only, becomes 0 when the entry time is earlier than now.
			// Example: at 14:30 an entry "1415" gets t=0, while "1430" keeps t=1, so the same
			// minute counts as upcoming.
			int t=type;
            String today = Util.getTimeS(System.currentTimeMillis()+"");
            if(type==1&&selectedDate.equals(today)){
            	// The current time is read as hours at 0–2 and minutes at 3–5; matter_time is read
            	// as four digits HHmm.
            	String timeStr = Util.getStrTime(System.currentTimeMillis()+"");
            	int h = Integer.parseInt(timeStr.substring(0, 2));
                int m = Integer.parseInt(timeStr.substring(3, 5));
                int h_n = Integer.parseInt(sj.matter_time.substring(0, 2));
                int m_n = Integer.parseInt(sj.matter_time.substring(2, 4));
                if(h_n>h){
                	t=1;
                }else if(h_n==h){
                	if(m_n<m){
                		t=0;
                	}else{
                		t=1;
                	}
                }else{
                	t=0;
                }
            }
            
            final View bottomView = view.findViewById(R.id.bottom_view);
            // Tapping the row header shows or hides its edit/delete panel.
            topView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(bottomView.getVisibility()==View.GONE){
						bottomView.setVisibility(View.VISIBLE);
					}else{
						bottomView.setVisibility(View.GONE);
					}
				}
			});
            RelativeLayout relateEdit = (RelativeLayout) view.findViewById(R.id.id_item_prompt_relate_edit);
            RelativeLayout relateDelete = (RelativeLayout) view.findViewById(R.id.id_item_prompt_relate_delete);
            
        	// Edit opens AddDateActivity with type "2" and the entry's time, text and selected
        	// date.
        	relateEdit.setOnClickListener(new OnClickListener() {
							
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, AddDateActivity.class);
					intent.putExtra("type", "2");
					intent.putExtra("time", sj.matter_time);
					intent.putExtra("matter", sj.matter);
					intent.putExtra("date", selectedDate);
					startActivity(intent);
				}
				
			});
        	relateDelete.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Deletes the entry, then rebuilds the whole list so its row disappears.
					SJLogic.getInstance(context).delete(sj);
					getSJ();
				}
			});
        	// Only entries on past days, or already due today, get a toggle; later entries keep a
        	// fixed icon.
        	if(t!=1){
        		viewRight.setOnClickListener(new OnClickListener() {
            		
            		@Override
            		public void onClick(View v) {
            			// Flips doing between 1 and 0, swaps the icon in place and saves, without
            			// rebuilding the list.
            			if(sj.doing == 1){
            				viewRight.setImageResource(R.drawable.weiwanc);
            				sj.doing=0;
            				SJLogic.getInstance(context).save(sj);
            			}else{
            				viewRight.setImageResource(R.drawable.icon_prompt_left);
            				sj.doing=1;
            				SJLogic.getInstance(context).save(sj);
            			}
            		}
            	});
			}
			// Renders HHmm as HH:mm; for example "0930" becomes "09:30".
			txtTime.setText(sj.matter_time.substring(0, 2)+":"+sj.matter_time.substring(2, 4));
			txtDesc.setText(sj.matter);
			
			linearPrompt.addView(view);
		}
	}

	private void initView() {
		// 设置手势识别器
		gestureDetector = new GestureDetector(this);
		flipper = (ViewFlipper) findViewById(R.id.id_flipper);
		flipper.removeAllViews();
		
		//初始化显示月份及年
		 jumpMonth = 0;
	     // The offsets are static and outlive the activity, so they are reset here to open on the
	     // current month.
	     jumpYear  = 0;
	     
	     //日历适配器
	     calendarAdapter = new CalendarAdapter(this, jumpMonth, jumpYear, year_c, month_c, day_c);
	     
	     // The grid must be inflated before the adapter is attached and the grid is added to the
	     // flipper.
	     initGridView();
		 gridView.setAdapter(calendarAdapter);
		 flipper.addView(gridView);
		
		 txtDateTitle = (TextView) findViewById(R.id.id_txt_date_title);
		 // Runs after calendarAdapter exists, because the title is read from it.
		 addTextToTopTextView();
			
		 imgLeft = (ImageView) findViewById(R.id.id_img_left);
		 imgRight = (ImageView) findViewById(R.id.id_img_right);
		 
		 linearPrompt = (LinearLayout) findViewById(R.id.id_linear_prompt);
		 add = (ImageView)findViewById(R.id.addBtn);
		 backImg = (ImageView)findViewById(R.id.left_res);
		 ts_view = findViewById(R.id.ts_view);
		 if(!guideAcknowledged){
			 ts_view.setVisibility(View.VISIBLE);
			 // Stored as soon as the overlay first appears, so later launches hide it whether or
			 // not it was tapped.
			 sPrefer.edit().putBoolean("date", true).commit();
		 }else{
			 ts_view.setVisibility(View.GONE);
		 }
		 ts_view.setOnClickListener(context);
		 // type is still 1 here, so the add button shows and today's entries load.
		 changeButtom();
		 add.setOnClickListener(context);
		 imgLeft.setOnClickListener(context);
		 imgRight.setOnClickListener(context);
		 backImg.setOnClickListener(context);
	}

	/**
	 * 添加日程内容
	 */
	private void addPromptItem() {
		linearPrompt.removeAllViews();
		
		for(int i=0; i<2; i++) {
			View view = inflater.inflate(R.layout.item_prompt, null);
			TextView view1 = (TextView) view.findViewById(R.id.id_item_prompt_time);
			TextView view2 = (TextView) view.findViewById(R.id.id_item_prompt_desc);
			View view3 = view.findViewById(R.id.id_item_prompt_relate);
			RelativeLayout view4 = (RelativeLayout) view.findViewById(R.id.id_item_prompt_relate_edit);
			RelativeLayout view5 = (RelativeLayout) view.findViewById(R.id.id_item_prompt_relate_delete);
			linearPrompt.addView(view);
		}
	}

	private void initApp() {
		context = this;
		inflater = LayoutInflater.from(context);
		
		Date date = new Date();
        // The unpadded pattern lets split("-") yield plain integers; this string is kept separate
        // from selectedDate.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        currentDate = sdf.format(date); // 当期日期
        year_c = Integer.parseInt(currentDate.split("-")[0]);
        month_c = Integer.parseInt(currentDate.split("-")[1]);
        day_c = Integer.parseInt(currentDate.split("-")[2]);
        
        // Records today as the selection in the shared Constant fields, which grid taps later
        // overwrite.
        Constant.select_year = String.valueOf(year_c);
        Constant.select_month = String.valueOf(month_c);
        Constant.select_day = String.valueOf(day_c);
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Always 1 when used, so the new grid is inserted at index 1, after the current one.
		int gvFlag = 0;         // 每次添加gridview到viewflipper中时给的标记
		// Counts only horizontal travel over 120 pixels. A finger moving left (start x 300, end x
		// 150, difference 150) goes to the next month; moving right goes to the previous month.
		// Shorter flings return false.
		if (e1.getX() - e2.getX() > 120) {
			// 向左滑动
			initGridView();
			jumpMonth++;     //下一个月     
			calendarAdapter = new CalendarAdapter(this, jumpMonth, jumpYear, year_c, month_c, day_c);
			gridView.setAdapter(calendarAdapter);
			addTextToTopTextView();
			gvFlag++;
			flipper.addView(gridView, gvFlag);
			flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
			flipper.showNext();
			// Removes the old grid so the flipper again holds a single child.
			flipper.removeViewAt(0);
			return true;
		} else if (e1.getX() - e2.getX() < -120) {
			// 向右滑动
			initGridView();
			jumpMonth--;     //上一个月
			calendarAdapter = new CalendarAdapter(this, jumpMonth, jumpYear, year_c, month_c, day_c);
			gridView.setAdapter(calendarAdapter);
			gvFlag++;
			addTextToTopTextView();
			flipper.addView(gridView, gvFlag);
			flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
			// From child 0, showPrevious wraps to the new grid at index 1; the old grid is then
			// removed.
			flipper.showPrevious();
			flipper.removeViewAt(0);
			return true;
		}
		
		return false;
	}
	
	/**
	 * Arrow-button form of the left fling; with one child present, addView appends the new grid at
	 * index 1.
	 */
	private void moveToNext() {
		initGridView();
		jumpMonth++;     //下一个月     
		calendarAdapter = new CalendarAdapter(this, jumpMonth, jumpYear, year_c, month_c, day_c);
		gridView.setAdapter(calendarAdapter);
		addTextToTopTextView();
		flipper.addView(gridView);
		flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
		flipper.showNext();
		flipper.removeViewAt(0);
	}
	
	/**
	 * Arrow-button form of the right fling, using the same build, show and remove sequence.
	 */
	private void moveToPrevious() {
		initGridView();
		jumpMonth--;     //上一个月
		calendarAdapter = new CalendarAdapter(this, jumpMonth, jumpYear, year_c, month_c, day_c);
		gridView.setAdapter(calendarAdapter);
		addTextToTopTextView();
		flipper.addView(gridView);
		flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
		flipper.showPrevious();
		flipper.removeViewAt(0);
	}
	
	/**
	 * Reads year and month from the current adapter, so it must run after calendarAdapter is
	 * replaced.
	 */
	public void addTextToTopTextView() {
		StringBuffer textDate = new StringBuffer();
		textDate.append(calendarAdapter.getShowYear()).append("年").append(calendarAdapter.getShowMonth()).append("月");
		txtDateTitle.setText(textDate);
	}

	/**
	 * 初始化日历控件
	 */
	private void initGridView() {
		// A new grid is inflated for each month because the flipper animates between two separate
		// views.
		gridView = (MyGridView) inflater.inflate(R.layout.item_date_gridview, null);
		gridView.setNumColumns(7);
		// 去除gridview边框
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setVerticalSpacing(0);
		gridView.setHorizontalSpacing(0);
		gridView.setBackgroundResource(0);
		// 将gridview中的触摸事件回传给gestureDetector
		gridView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Forwarding touches lets flings over the grid change the month.
				return gestureDetector.onTouchEvent(event);
			}
		});
		
		gridView.setOnItemClickListener(new OnItemClickListener() {
             @Override
             public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				 int startPosition = calendarAdapter.getStartPositon();
                 int endPosition = calendarAdapter.getEndPosition();
                 // Only positions whose value plus 7 lies between the adapter's start and end
                 // positions respond; taps on other cells are ignored.
                 if (startPosition <= position + 7 && position + 7 <= endPosition) {
					 // Keeps the text before the first dot of the cell's date as the day number.
					 String scheduleDay = calendarAdapter.getDateByClickItem(position).split("\\.")[0];  // 这一天的阳历
					 String scheduleYear = calendarAdapter.getShowYear();
                     String scheduleMonth = calendarAdapter.getShowMonth();
                     LogUtil.LOGE("================scheduleDay",scheduleDay);
                     LogUtil.LOGE("================scheduleYear",scheduleYear);
                     LogUtil.LOGE("================scheduleMonth",scheduleMonth);
                     Constant.select_year = scheduleYear;
                     Constant.select_month = scheduleMonth;
                     Constant.select_day = scheduleDay;
                     // Lets the adapter move its highlight to the new Constant selection and
                     // redraw.
                     calendarAdapter.notifySelectFlagPosition();
                     calendarAdapter.notifyDataSetChanged();
                     
                     String date = Util.getTimeS(System.currentTimeMillis()+"");
                     int year_d = Integer.parseInt(date.substring(0, 4));
                     int month_d = Integer.parseInt(date.substring(5, 7));
                     int day_d = Integer.parseInt(date.substring(8, 10));
                     int year = Integer.parseInt(scheduleYear);
                     int month = Integer.parseInt(scheduleMonth);
                     int day = Integer.parseInt(scheduleDay);
                     // Sets type to 1 for today or later and 0 for earlier days, comparing year,
                     // then month, then day against today.
                     if(year>year_d){
                    	 type=1;
                     }else if(year==year_d){
                    	 if(month>month_d){
                    		 type=1;
                    	 }else if(month==month_d){
                    		 if(day>day_d){
                    			 type=1;
                    		 }else if(day==day_d){
                    			 type=1;
                    		 }else if(day<day_d){
                    			 type=0;
                    		 }
                    	 }else if(month<month_d){
                    		 type=0;
                    	 }
                     }else if(year<year_d){
                    	 type=0;
                     }
                     // Pads to two digits (month 3 and day 5 give "03" and "05") so selectedDate
                     // fits getSJ's fixed-position slicing.
                     if(month<10){
                    	 scheduleMonth="0"+month;
                     }
                     if(day<10){
                    	 scheduleDay="0"+day;
                     }
                     selectedDate=scheduleYear+"-"+scheduleMonth+"-"+scheduleDay;
                     changeButtom();
                 }
             }
         });
  }
	/**
	 * Hides the add button for past days, shows it otherwise, then reloads the entries for
	 * selectedDate.
	 */
	private void changeButtom() {
		if(type==0){
    		add.setVisibility(View.GONE);
    	}else if(type==1){
    		add.setVisibility(View.VISIBLE);
    	}
		getSJ();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ts_view:
			guideAcknowledged = true;
			ts_view.setVisibility(View.GONE);
			break;
		case R.id.id_img_left:
			moveToPrevious();
			break;
		case R.id.id_img_right:
			moveToNext();
			break;
		case R.id.addBtn:
			// Adding also dismisses the overlay; type "1" with empty time and text opens a blank
			// entry for selectedDate.
			guideAcknowledged = true;
			ts_view.setVisibility(View.GONE);
			Intent intent = new Intent(context, AddDateActivity.class);
			intent.putExtra("type", "1");
			intent.putExtra("time", "");
			intent.putExtra("matter", "");
			intent.putExtra("date", selectedDate);
			startActivity(intent);
			break;
		case R.id.left_res:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches outside the grid reach the same detector, so flings anywhere on the screen
		// change the month.
		return gestureDetector.onTouchEvent(event);
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		// The remaining gesture callbacks return false or do nothing; only onFling acts.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}
}
