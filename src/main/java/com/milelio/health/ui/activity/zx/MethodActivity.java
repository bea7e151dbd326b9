/*
 * Shows one cooking method for the "cook_id" extra. getData requests it, and handler splits the
 * parsed reply into an entry list for the ViewPager adapter and a detail map for the name,
 * description, image and ingredients. addPoints draws one page dot for each pair of entries, and
 * changePoints highlights the current page when it changes. Sharing needs a logged-in user and
 * sends the loaded image, name and remark.
 */
package com.milelio.health.ui.activity.zx;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milelio.health.R;
import com.milelio.health.adapter.MethodViewPagerAdapter;
import com.milelio.health.base.BaseActivity;
import com.milelio.health.bean.User;
import com.milelio.health.db.logic.UserLogic;
import com.milelio.health.http.manager.ParseManager;
import com.milelio.health.http.manager.RequestManager;
import com.milelio.health.tools.BitmapUtil;
import com.milelio.health.tools.LogUtil;
import com.milelio.health.tools.ProgressDialogUtil;
import com.milelio.health.tools.ToastUtil;
import com.milelio.health.ui.view.ShareDialog;
import com.milelio.health.ui.view.ToLoginDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MethodActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener{
	private MethodActivity context;
	private String cook_name;
	private String remark;
	private String img_src;
	private String stuff;
	private ImageView imageView_method;
	private ViewPager viewPager_method;
	private TextView textView_method_name;
	private TextView textView_method_content;
	private TextView textView_method_stuff;
	private ImageView imgBack;
	private ImageView imgShare;
	/**
	 * One dot per pair of entries, rebuilt by addPoints after each successful reply.
	 */
	private ImageView []imgPoints;
	private TextView []textViews;
	private LinearLayout linear_dots;
	private MethodViewPagerAdapter adapter;
	/**
	 * Index of the selected page; changePoints highlights the dot at this index.
	 */
	private int currentIndex = 0;
	/**
	 * Starts empty so the adapter has a list before the reply arrives; handler replaces it with
	 * the parsed entries.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
	private String cooking_id;
	private Intent intent = null;
	private String methodString;
	/**
	 * 300 replies fill the views, 500 shows a network-error toast and 520 a timeout toast; every
	 * reply closes the progress dialog.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			ProgressDialogUtil.getInstance().closeProgressDialog();
			LogUtil.LOGI("---------------做法", msg.obj.toString());
			switch (msg.what) {
			case 300:
				List<Map<String,Object>> detailList = new ArrayList<Map<String,Object>>();
				// parseMethod returns an array: element 0 is the entry list and element 1 the
				// detail list. Only the first detail map is used, and each of its keys is
				// optional.
				Object object[] = ParseManager.getInstance().parseMethod(msg.obj.toString(), context);
				Log.i("msg.obj", msg.obj.toString());
				if (object.length == 2 && object != null) {
					list = (List<Map<String, Object>>) object[0];
					Log.i("list", list.toString());
					detailList = (List<Map<String, Object>>) object[1];
					if(detailList != null && detailList.size() > 0){
						if(detailList.get(0).containsKey("cook_name")){
							cook_name = detailList.get(0).get("cook_name").toString();
							textView_method_name.setText(cook_name);
						}
						if(detailList.get(0).containsKey("remark")){
							remark= detailList.get(0).get("remark").toString();
							textView_method_content.setText(remark);
						}
						if(detailList.get(0).containsKey("img_src")){
							img_src = detailList.get(0).get("img_src").toString();
							BitmapUtil.loadImgC(img_src, imageView_method,context);
						}
						if(detailList.get(0).containsKey("stuff")){
							stuff = detailList.get(0).get("stuff").toString();
							textView_method_stuff.setText(stuff);
						}
					}
					if (list != null) {
						adapter.setList(list);
						adapter.notifyDataSetChanged();
					}
				}
				// Runs for every 300 reply, so the dots always follow the current list.
				addPoints();
				break;
			case 500:
				ProgressDialogUtil.getInstance().closeProgressDialog();
				ToastUtil.getInstance(context).showShotToast(
						"网络错误");
				break;
			case 520:
				ProgressDialogUtil.getInstance().closeProgressDialog();
				ToastUtil.getInstance(context).showShotToast(
						"网络连接超时");
				break;
			}
		}

	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_method);
		// The cook_id extra must exist, since getData sends it.
		cooking_id = getIntent().getExtras().getString("cook_id");
		initApp();
		initView();
		getData();
	}

	/**
	 * 初始化程序
	 */
	private void initApp() {
		context = this;
	}

	/**
	 * 初始化视图控件
	 */
	private void initView() {
		imageView_method = (ImageView) findViewById(R.id.imageView_method);
		textView_method_name = (TextView) findViewById(R.id.textView_method_name);
		textView_method_content = (TextView) findViewById(R.id.textView_method_content);
		textView_method_stuff = (TextView) findViewById(R.id.textView_method_stuff);
		linear_dots = (LinearLayout) findViewById(R.id.linear_dots);
		imgBack = (ImageView) findViewById(R.id.imageView_method_back);
		imgShare = (ImageView) findViewById(R.id.imageView_method_share);
		initViewPager();
		// The activity itself is the listener because it implements View.OnClickListener.
		imgBack.setOnClickListener(context);
		imgShare.setOnClickListener(context);
	}
	
	/***
	 * 初始化ViewPager*/
	private void initViewPager(){
		viewPager_method = (ViewPager) findViewById(R.id.viewPager_method);
		viewPager_method.setOnPageChangeListener(context);
		adapter = new MethodViewPagerAdapter(context);
		adapter.setList(list);
		viewPager_method.setAdapter(adapter);
		// Down and move events ask parents not to intercept, so swipes stay with the pager inside
		// a scrolling parent; up releases that. Returning false lets the pager still handle the
		// event.
		viewPager_method.setOnTouchListener(new View.OnTouchListener() {
			 
	        @Override
	        public boolean onTouch(View v, MotionEvent event) {
	            switch (event.getAction()) {
	            case MotionEvent.ACTION_DOWN :
	                viewPager_method.requestDisallowInterceptTouchEvent(true);
	                break;
	            case MotionEvent.ACTION_UP :
	                viewPager_method.requestDisallowInterceptTouchEvent(false);
	                break;
	            case MotionEvent.ACTION_MOVE :
	                viewPager_method.requestDisallowInterceptTouchEvent(true);
	                break;
	            default :
	                break;
	            }
	            return false;
	        }
	    });
	}

	
	/***
	 * 添加点
	 * */
	private void addPoints(){
		// Old dots are cleared so repeated replies do not stack them.
		linear_dots.removeAllViews();
		int count = 0;
		if(list != null){
			// count is the ceiling of size/2: 5 entries give 2+1 = 3 dots, 4 give 2, and 0 gives
			// none.
			int temp = list.size() % 2;
			if(temp == 0){
				count = list.size() / 2;		
			}else{
				count = list.size() / 2 + 1;
			}
		}
		if(list != null){
			imgPoints = new ImageView[count];
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// The margin is in pixels, since LayoutParams margins are not scaled.
			lp.leftMargin = 2;
			for (int i = 0; i < count; i++) {
				ImageView img = new ImageView(context);
				img.setLayoutParams(lp);
				imgPoints[i] = img;
				linear_dots.addView(img);
			}
		}
		changePoints();
	}
	
	/***
	 * 添加点变化
	 * */
	private void changePoints(){
		// Resets every dot to normal, then highlights currentIndex only if a dot exists for it,
		// for example after a reload with fewer pages.
		if(imgPoints != null){
			for (ImageView img : imgPoints) {
				img.setBackgroundResource(R.drawable.btn_point_normal);
			}
			if(currentIndex < imgPoints.length){
				imgPoints[currentIndex].setBackgroundResource(R.drawable.btn_point_pressed);
			}
		}
	}
	
	/***
	 * 获得做法*/
	private void getData(){
		ProgressDialogUtil.getInstance().showProgressDialog(context, false);
		RequestManager.getInstance().sendMethodRequest(handler, context, cooking_id);
	}
	
	/**
	 * Back here opens SchemeDetailsActivity with no extras instead of finishing.
	 */
	public void clickButton(View v){
		switch (v.getId()) {
		case R.id.imageView_method_back:
			intent = new Intent(MethodActivity.this, SchemeDetailsActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {}

	@Override
	public void onPageSelected(int position) {
		currentIndex = position;
		changePoints();
	}

	@Override
	public void onClick(View v) {
		// The user is looked up on each click to decide between sharing and the login dialog.
		User user = UserLogic.getInstance(context).getUser();
		switch (v.getId()) {
		case R.id.imageView_method_back:
			finish();
			break;
		case R.id.imageView_method_share:{
			if(user != null){
				ShareDialog dialog = new ShareDialog(context,
						R.style.Dialog_Fullscreen, img_src, cook_name,remark);
				dialog.getWindow().setGravity(Gravity.BOTTOM);
				dialog.show();
			}else{
				ToLoginDialog dialog = new ToLoginDialog(context,R.style.simple_dialog);
				dialog.show();	
			}	
			break;
		}
		default:
			break;
		}
	}
}
