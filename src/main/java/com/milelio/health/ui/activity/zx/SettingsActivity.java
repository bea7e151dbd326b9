/*
 * Settings screen whose rows each open another screen or start an action from a single click
 * switch. Opening the screen reads the stored user to decide whether the change-password row and
 * its divider are shown. Logging out clears the stored user, opens `LoginActivity` and broadcasts
 * `ACTION_FINISH_ALL`. Clearing the cache asks for confirmation before deleting images. The
 * upgrade check sends the app's version name to the server, and the `handler` then either offers a
 * download address in a dialog or reports that the app is up to date.
 */
package com.milelio.health.ui.activity.zx;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.milelio.health.R;
import com.milelio.health.base.BaseActivity;
import com.milelio.health.bean.User;
import com.milelio.health.db.logic.UserLogic;
import com.milelio.health.http.manager.ParseManager;
import com.milelio.health.http.manager.RequestManager;
import com.milelio.health.tools.ProgressDialogUtil;
import com.milelio.health.tools.ToastUtil;
import com.milelio.health.tools.Util;
import com.milelio.health.ui.activity.cj.BoundAcivity;
import com.milelio.health.ui.activity.cj.ChangepwdActivity;
import com.milelio.health.ui.activity.cj.HelpActivity;
import com.milelio.health.ui.activity.cj.LoginActivity;

/**
 * 设置 界面
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener{
	private SettingsActivity context;
	private ImageView imgBack;
	
	  private View viewAbout;
	  private View viewClearCache;
	  private View viewFeedBack;
	  private View viewBindAccount;
	  private View id_relate_change;
	  private View viewUpgrade;
	  private View viewHelp;
	  private View viewReccomendTool;
	  private TextView lineT;
	  private Button id_btn_unlogin;
	 
	  /**
	   * Reused by several click cases; the logout case declares a local `intent` that shadows this
	   * field.
	   */
	  private Intent intent=null;
	  
	  @Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_settings);
			initApp();
			initView();
			
		}
		
		private void initApp(){
			context = this;
		}
		
		private void initView(){
			imgBack = (ImageView) findViewById(R.id.left_res);
           
			viewUpgrade=findViewById(R.id.id_relate_upgrade);
		    
			viewBindAccount=findViewById(R.id.id_relate_bind_account);
		    	
			viewClearCache=findViewById(R.id.id_relate_clear_cache);
		    
			viewReccomendTool=findViewById(R.id.id_relate_reccomend_tool);
		    	
			viewHelp=findViewById(R.id.id_relate_help);
		    	
			viewAbout=findViewById(R.id.id_relate_about);
			
			viewFeedBack=findViewById(R.id.id_relate_feed_back);
			
			id_relate_change=findViewById(R.id.id_relate_change);
		
			id_btn_unlogin=(Button)findViewById(R.id.id_btn_unlogin);
		    
			lineT=(TextView) findViewById(R.id.changepwdline);
			
			imgBack.setOnClickListener(context);
			id_relate_change.setOnClickListener(context);
			viewUpgrade.setOnClickListener(context);
			viewBindAccount.setOnClickListener(context);
			viewClearCache.setOnClickListener(context);
			viewReccomendTool.setOnClickListener(context);
			viewHelp.setOnClickListener(context);
			viewAbout.setOnClickListener(context);
			viewFeedBack.setOnClickListener(context);
			id_btn_unlogin.setOnClickListener(context);
			
			// only accounts with login_type "1" can change their password
			User user = UserLogic.getInstance(context).getUser();
			// With no stored user, the change-password row and its divider are hidden, the same as
			// for a non-"1" login type.
			if(user != null){
			
			if(!"1".equals(user.login_type)){
				id_relate_change.setVisibility(View.GONE);
				lineT.setVisibility(View.GONE);
			}else{
				id_relate_change.setVisibility(View.VISIBLE);
				lineT.setVisibility(View.VISIBLE);
			}
			
		}else{
			id_relate_change.setVisibility(View.GONE);
			lineT.setVisibility(View.GONE);
		}
		}
		
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.left_res:
				finish();
				break;
			case R.id.id_btn_unlogin:
				// The stored user is cleared first, then the login screen is started with `zxtype`
				// 1, and last `ACTION_FINISH_ALL` is broadcast.
				UserLogic.getInstance(context).clearUser();
				Intent intent=new Intent(context,LoginActivity.class);
				intent.putExtra("zxtype", 1);
				startActivity(intent);
				Intent intent2=new Intent();
				intent2.setAction(ACTION_FINISH_ALL);
				context.sendBroadcast(intent2);
				break;
			case R.id.id_relate_change:
				this.intent=new Intent(this,ChangepwdActivity.class);
				// The change-password screen is opened with `type` 2, while the help screen below
				// is opened with `type` 1.
				this.intent.putExtra("type", 2);
				startActivity(this.intent);
			break;	
			case R.id.id_relate_bind_account:
				this.intent = new Intent(context,BoundAcivity.class);
				startActivity(this.intent);
				break;
			case R.id.id_relate_clear_cache:
				// The dialog cannot be cancelled, so only Yes or No closes it; only Yes calls
				// `Util.deleteAllImg` and shows the success toast.
				AlertDialog dalog= new AlertDialog.Builder(context).create();
				dalog.setTitle("提示");
				dalog.setCancelable(false);
				dalog.setMessage("是否清除缓存？");
				dalog.setButton(getString(R.string.Yes), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Util.deleteAllImg();
						ToastUtil.getInstance(context).showShotToast("清除成功");
					}
				});
				// The No button has an empty listener, so it only closes the dialog.
				dalog.setButton2(getString(R.string.No), new DialogInterface.OnClickListener() {
					  @Override
					  public void onClick(DialogInterface dialog, int which) {
					  }
				  });
			
				dalog.show();
				break;
			case R.id.id_relate_upgrade:
				/** 版本检测 */
				ProgressDialogUtil.getInstance().showProgressDialog(context, false);
		        // The installed version name and the platform string "android" are sent, and the
		        // reply arrives in `handler` with the progress dialog still showing.
		        String version = Util.getAppVersionName(context);
		        RequestManager.getInstance().sendUpgradeRequest(context, handler,version,"android");
				break;
			case R.id.id_relate_reccomend_tool://推荐工具
				Intent intent1 = new Intent(this, RecommendDownLoad.class);
				startActivity(intent1);
				break;	
			case R.id.id_relate_help:
				this.intent = new Intent(context,HelpActivity.class);
				this.intent.putExtra("type", 1);
				startActivity(this.intent);
				break;
			case R.id.id_relate_about:
				this.intent = new Intent(context,AboutUs.class);
				startActivity(this.intent);
				break;
			case R.id.id_relate_feed_back:
				this.intent=new Intent(this,FeedbackActivity.class);
				startActivity(this.intent);
			break;	
			
			}
		}
	
	
		private Handler handler = new Handler() {

			@Override
			public void handleMessage(android.os.Message msg) {
				// 关闭滚动条
				ProgressDialogUtil.getInstance().closeProgressDialog();

				// The dialog is closed before `msg.what` is checked, so it is dismissed on
				// success, on failure and on any other code.
				super.handleMessage(msg);

				switch (msg.what) {
				case 300:
					String url=ParseManager.getInstance().parseUpgrade(
							msg.obj.toString(), context);
					// An empty address from `parseUpgrade` means no newer version, so only the
					// up-to-date toast is shown.
					if(!url.equals("")){
					AlertDialog dialog= new AlertDialog.Builder(context).create();
					dialog.setTitle("提示");
					dialog.setCancelable(false);
					dialog.setMessage("发现新的版本，是否更新?");
					dialog.setButton(getString(R.string.Yes), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The address from this reply is opened in a browser only when the
							// user taps Yes.
							Util.startBrowser(context, url);
						}
					});
					dialog.setButton2(getString(R.string.No), new DialogInterface.OnClickListener() {
						  @Override
						  public void onClick(DialogInterface dialog, int which) {
						  }
					  });
				
					dialog.show();
					}else{
						ToastUtil.getInstance(context).showShotToast("您已使用最新版本，不需要更新");
				
					}
					break;
				// Code 500 falls through to 520, so both show the timeout toast, and any other
				// code is ignored.
				case 500:
				case 520:
					ToastUtil.getInstance(context).showShotToast(
							"网络连接超时");
					break;
				default:
					break;
				}

			}
		};
}
