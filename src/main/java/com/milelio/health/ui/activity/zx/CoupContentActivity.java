/*
 * Shows one health-knowledge article chosen by the "ledge_id" extra. onCreate sets the save icon
 * from the locally saved Coup rows, then requests the article; its reply arrives on handler, which
 * fills the image, title and body. A first-use overlay (relative_first) is shown when the
 * "Boolean" key in the "boolean" preferences is unset. While guideAcknowledged is false, the back,
 * share and save buttons do nothing. The overlay's button fetches a question set whose reply, on
 * anshandler, opens SdZDActivity. Share and save need a logged-in user, otherwise a login dialog
 * opens.
 */
package com.milelio.health.ui.activity.zx;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milelio.health.R;
import com.milelio.health.base.BaseActivity;
import com.milelio.health.bean.Coup;
import com.milelio.health.bean.MyHashMap;
import com.milelio.health.bean.User;
import com.milelio.health.db.logic.CoupLogic;
import com.milelio.health.db.logic.UserLogic;
import com.milelio.health.http.manager.ParseManager;
import com.milelio.health.http.manager.RequestManager;
import com.milelio.health.tools.BitmapUtil;
import com.milelio.health.tools.ProgressDialogUtil;
import com.milelio.health.tools.ToastUtil;
import com.milelio.health.ui.activity.cj.SdZDActivity;
import com.milelio.health.ui.view.ShareDialog;
import com.milelio.health.ui.view.ToLoginDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

//保健常识内容
public class CoupContentActivity extends BaseActivity {
	private CoupContentActivity context;
	private ImageView save;
	private ImageView imageView_coup_content;
	private RelativeLayout relative_nomal;
	private RelativeLayout relative_first;
	private TextView textView_coup_content_tit;
	private TextView textView_coup_content;
	private Intent intent = null;
	private String content = "";
	private String content_img = "";
	/**
	 * False until the overlay is dismissed in this session or preferences show it was already
	 * seen; clickButton checks it before back, share and save act.
	 */
	private boolean guideAcknowledged;
	/**
	 * 1 when ledge_id matches a saved Coup row, 0 otherwise; set by showSavedState and flipped on
	 * each save tap, so it decides whether the next tap deletes or saves.
	 */
	private int type = 0;
	private String title;
	private String ledge_id;
	private SharedPreferences sPreferences;
	/**
	 * Receives the article reply: 300 is parsed and shown, while 500 and 520 both give the same
	 * timeout toast.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			ProgressDialogUtil.getInstance().closeProgressDialog();
			switch (msg.what) {
			
			case 300:
				List<Map<String, Object>> list = ParseManager.getInstance().parseCoupContent(
						msg.obj.toString(), context);
				// Entries are read by position: index 0 holds content, 1 content_img, 2 title.
				// They are kept in fields so share and save can reuse them.
				if (list.size() != 0) {
					content = list.get(0).get("content").toString();
					content_img = list.get(1).get("content_img").toString();
					title = list.get(2).get("title").toString();
					BitmapUtil.loadImgC(content_img, imageView_coup_content, context);
					textView_coup_content.setText(content);
					textView_coup_content_tit.setText(title);
				}
				break;
			case 500:
			case 520:
				ProgressDialogUtil.getInstance().closeProgressDialog();
				ToastUtil.getInstance(context).showShotToast(
						"网络连接超时");
				break;
			}
		}
	};
	/**
	 * Receives the question-set reply started from the overlay button and opens SdZDActivity with
	 * the parsed map.
	 */
	Handler anshandler = new Handler() {
		public void handleMessage(Message msg) {
			ProgressDialogUtil.getInstance().closeProgressDialog();
			Log.e("-------------题目", msg.obj.toString());
			switch (msg.what) {
			case 300:
				Map<String, String> map = ParseManager.getInstance().parseAns(msg.obj.toString(), context);
				if(map != null){
					Intent intent = new Intent(context, SdZDActivity.class);
					MyHashMap mHashMap = new MyHashMap();
					// The cast assumes parseAns returned a HashMap; MyHashMap wraps it so it can
					// travel as an Intent extra.
					mHashMap.map = (HashMap) map;
					intent.putExtra("map", mHashMap);
					intent.putExtra("type", 1); //1代表从保健常识来的
					startActivity(intent);
				}
				break;
			case 500:
			case 520:
				ToastUtil.getInstance(context).showShotToast(
						"网络连接超时");
				break;
			}
		}

	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coup_content);
		initApp();
		initView();
		// The "Boolean" key in this preferences file records whether the overlay has been shown.
		sPreferences=getSharedPreferences("boolean", MODE_PRIVATE);
		Bundle bundle=getIntent().getExtras();
		// The extras must be present and hold ledge_id, since both the saved-state lookup and the
		// request use it.
		ledge_id=bundle.getString("ledge_id");
		// Must run after initView, because it sets the image on save.
		showSavedState();
		ProgressDialogUtil.getInstance().showProgressDialog(context, false);
		RequestManager.getInstance().sendCoupContentRequest(context, handler,
				ledge_id);
		guideAcknowledged=sPreferences.getBoolean("Boolean", false);
		// On first use the overlay is shown and the flag is committed at once, so a later launch
		// skips it even if this one never dismissed it.
		if(guideAcknowledged==false){
			relative_first.setVisibility(View.VISIBLE);	
			relative_nomal.setVisibility(View.VISIBLE);
			sPreferences.edit().putBoolean("Boolean", true).commit();
		}
		// On later visits the stored flag is already true, so buttons work straight away and only
		// the normal layout shows.
		if(guideAcknowledged==true){
			guideAcknowledged=sPreferences.getBoolean("Boolean", false);
			relative_first.setVisibility(View.GONE);	
			relative_nomal.setVisibility(View.VISIBLE);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Scans every saved row, and any match sets type to 1. A null list leaves the icon as laid
	 * out.
	 */
	private void showSavedState() {
		List<Coup> clist = CoupLogic.getInstance(context).getCoupdb();
		if (clist != null) {
			for (int i = 0; i < clist.size(); i++) {
				Coup coup = clist.get(i);
				if (ledge_id.equals(coup.ledge_id)) {
					type = 1;
				}
			}
			if (type == 1) {
				save.setImageResource(R.drawable.save_is);
			} else if (type == 0) {
				save.setImageResource(R.drawable.but_save);
			}
		}
	}

	/**
	 * 初始化程序
	 */
	private void initApp() {
		context = this;
	}

	private void initView() {
		imageView_coup_content = (ImageView) findViewById(R.id.imageView_coup_content);
		textView_coup_content_tit = (TextView) findViewById(R.id.textView_coup_content_tit);
		textView_coup_content = (TextView) findViewById(R.id.textView_coup_content);
		save = (ImageView) findViewById(R.id.imageView_coup_content_save);
		relative_first=(RelativeLayout) findViewById(R.id.relative_first);
		relative_nomal=(RelativeLayout) findViewById(R.id.relative_nomal);
	}

	/**
	 * Handles taps for every button by view id; the user is looked up again on each tap.
	 */
	public void clickButton(View v) {
		User user = UserLogic.getInstance(context).getUser();
		switch (v.getId()) {
		// Back only finishes once guideAcknowledged is true.
		case R.id.imageView_coup_content_back:
			if(guideAcknowledged==true){
				guideAcknowledged=sPreferences.getBoolean("Boolean", false);
			finish();
			}
			break;
		case R.id.imageView_coup_content_share: {
			if(guideAcknowledged==true){
			if (user != null) {
				ShareDialog dialog = new ShareDialog(context,
						R.style.Dialog_Fullscreen, content_img, title, content);
				dialog.getWindow().setGravity(Gravity.BOTTOM);
				dialog.show();
			} else {
				ToLoginDialog dialog = new ToLoginDialog(context,R.style.simple_dialog);
				dialog.show();
			}
			}
			break;
		}
		case R.id.imageView_coup_content_save:
			if(guideAcknowledged==true){
			if (user != null) {
				// Built from the fields filled by handler; before the reply arrives, title is null
				// and content and content_img are empty.
				Coup coup = new Coup();
				coup.ledge_id = ledge_id;
				coup.title = title;
				coup.title_img = content_img;
				coup.content = content;
				// Toggle example: with type 1 a tap deletes the row, shows but_save and sets type
				// to 0; the next tap saves and sets it back to 1.
				if (type == 1) {
					CoupLogic.getInstance(context).delete(coup);
					save.setImageResource(R.drawable.but_save);
					type = 0;
				} else if (type == 0) {
					CoupLogic.getInstance(context).save(coup);
					save.setImageResource(R.drawable.save_is);
					type = 1;
					ToastUtil.getInstance(context).showShotToast("收藏成功");
				}
			} else {
				ToLoginDialog dialog = new ToLoginDialog(context,R.style.simple_dialog);
				dialog.show();
			}
		}
		break;
		//进入下个界面
		case R.id.button_coup_content:
			// Hides the overlay, unlocks the other buttons, and requests the question set with an
			// empty argument; anshandler handles the reply.
			relative_first.setVisibility(View.GONE);
			guideAcknowledged=true;
			if(user!=null){
				ProgressDialogUtil.getInstance().showProgressDialog(context, false);
				RequestManager.getInstance().sendAnsRequest(context,anshandler, "");
			}else{
					ToLoginDialog dialog = new ToLoginDialog(context,R.style.simple_dialog);
					dialog.show();
			}
		break;
			
			//结束遮罩层
		case R.id.relative_first:
			// A tap on the overlay itself only dismisses it.
			guideAcknowledged=true;
			relative_first.setVisibility(View.GONE);
			break;
		}
	}
}
