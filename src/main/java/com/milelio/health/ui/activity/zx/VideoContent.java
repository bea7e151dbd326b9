/*
 * Shows one video's cover, title and description from Intent extras and offers back, download,
 * share, play and a further request button. initView reads the extras title, video_src, content
 * and img_src once, and onClick uses them later: video_src for download, playback and sharing, and
 * img_src for the cover and the share image. Share and the request button check the stored user
 * first and show a login dialog when there is none, while download and play work without login.
 * The request button's reply arrives in anshandler, which opens SdZDActivity with the parsed map.
 */
package com.milelio.health.ui.activity.zx;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.milelio.health.R;
import com.milelio.health.base.BaseActivity;
import com.milelio.health.bean.MyHashMap;
import com.milelio.health.bean.User;
import com.milelio.health.db.logic.UserLogic;
import com.milelio.health.http.manager.ParseManager;
import com.milelio.health.http.manager.RequestManager;
import com.milelio.health.tools.BitmapUtil;
import com.milelio.health.tools.ProgressDialogUtil;
import com.milelio.health.tools.ToastUtil;
import com.milelio.health.tools.Util;
import com.milelio.health.ui.activity.cj.SdZDActivity;
import com.milelio.health.ui.view.ShareDialog;
import com.milelio.health.ui.view.ToLoginDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 视频内容页面
 */
public class VideoContent extends BaseActivity implements View.OnClickListener {

	private VideoContent context;

	private ImageView imageView_video_content;// 视频封面图片
	private ImageView imageView_video_content_back;// 返回按钮
	private ImageView imageView_video_content_share;// 分享按钮
	private ImageView imageView_video_content_down;// 下载按钮
	private ImageView imageView_video_content_s;// 开始播放按钮
	private TextView textView_video_content_tit;// 标题
	private TextView textView_video_content;// 内容
	private Button button_void_content;
	private Intent intent = null;
	private long id = 0l;
	private String title;
	private String video_src;
	private String content;
	private String img_src;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_video_content);
		initApp();
		initView();

	}

	private void initApp() {
		this.context = this;
	}

	private void initView() {
		this.textView_video_content = (TextView) findViewById(R.id.textView_video_content);
		this.textView_video_content_tit = (TextView) findViewById(R.id.textView_video_content_tit);
		this.imageView_video_content = (ImageView) findViewById(R.id.imageView_video_content);
		this.imageView_video_content_back = (ImageView) findViewById(R.id.imageView_video_content_back);
		this.imageView_video_content_share = (ImageView) findViewById(R.id.imageView_video_content_share);
		this.imageView_video_content_down = (ImageView) findViewById(R.id.imageView_video_content_down);
		this.imageView_video_content_s = (ImageView) findViewById(R.id.imageView_video_content_s);
		this.button_void_content = (Button) findViewById(R.id.button_void_content);

		// context is this activity, which implements OnClickListener, so all five views route
		// their clicks to onClick.
		this.imageView_video_content_back.setOnClickListener(context);
		this.imageView_video_content_down.setOnClickListener(context);
		this.imageView_video_content_s.setOnClickListener(context);
		this.imageView_video_content_share.setOnClickListener(context);
		this.button_void_content.setOnClickListener(context);

		Bundle bundle = getIntent().getExtras();
		title = bundle.getString("title");
		video_src = bundle.getString("video_src");
		content = bundle.getString("content");
		img_src = bundle.getString("img_src");
		Log.i("video_src+content+img_src", video_src + content + img_src);

		// A null or empty title or content both end up as empty text.
		if (title != null && !title.equals("")) {
			textView_video_content_tit.setText(title);
		} else {
			textView_video_content_tit.setText("");
		}
		if (content != null && !content.equals("")) {
			textView_video_content.setText(content);
		} else {
			textView_video_content.setText("");
		}
		BitmapUtil.loadImgC(img_src, imageView_video_content, context);

	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void onClick(View v) {
		// The user is looked up on every click, including back and play, so login state is read at
		// click time.
		User user = UserLogic.getInstance(context).getUser();
		switch (v.getId()) {
		case R.id.imageView_video_content_back:// 返回按钮
			this.finish();
			break;
		case R.id.imageView_video_content_down:// 下载按钮
			// The dialog is not cancelable, so it closes only through Yes or No, and No does
			// nothing.
			AlertDialog dialog = new AlertDialog.Builder(context).create();
			dialog.setTitle("提示");
			dialog.setCancelable(false);
			dialog.setMessage("是否下载该视频？");
			dialog.setButton(getString(R.string.Yes),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							DownloadManager down = (DownloadManager) context
									.getSystemService(Context.DOWNLOAD_SERVICE);
							// video_src is parsed as the download URI and queued with the system
							// DownloadManager, allowed over mobile data or Wi-Fi, so the download
							// runs in that service rather than in this activity.
							Uri uri = Uri.parse(video_src);
							DownloadManager.Request req = new DownloadManager.Request(uri);
							req.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
									| DownloadManager.Request.NETWORK_WIFI);
							down.enqueue(req);

						}
					});
			dialog.setButton2(getString(R.string.No),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
						}
					});
			dialog.show();

			break;
		case R.id.imageView_video_content_share:// 分享按钮
			if (user == null) {
				ToLoginDialog loginDialog = new ToLoginDialog(context,
						R.style.simple_dialog);
				loginDialog.show();
			} else {
				ShareDialog shareDialog = new ShareDialog(context,
						R.style.Dialog_Fullscreen, img_src, title, video_src);
				shareDialog.getWindow().setGravity(Gravity.BOTTOM);
				shareDialog.show();
			}
			break;
		case R.id.imageView_video_content_s:// 播放按钮
			// Playback needs no login and uses video_src directly.
			Util.playerVideoNet(video_src, context);
			break;
		case R.id.button_void_content:
			if (user == null) {
				ToLoginDialog loginDialog = new ToLoginDialog(context,
						R.style.simple_dialog);
				loginDialog.show();
			} else {
				ProgressDialogUtil.getInstance().showProgressDialog(context,
						false);
				// Sends an empty string as the request argument; the progress dialog is closed in
				// anshandler.
				RequestManager.getInstance().sendAnsRequest(context, anshandler,
						"");
			}
			break;

		default:
			break;
		}

	}

	Handler anshandler = new Handler() {
		public void handleMessage(Message msg) {
			ProgressDialogUtil.getInstance().closeProgressDialog();
			switch (msg.what) {
			case 300:// 请求成功
				Map<String, String> map = ParseManager.getInstance().parseAns(
						msg.obj.toString(), context);
				// A null parse result only closes the dialog, with no message; a non-null map goes
				// into MyHashMap's map field and is passed with type 1.
				if (map != null) {
					Intent intent = new Intent(context, SdZDActivity.class);
					MyHashMap mHashMap = new MyHashMap();
					mHashMap.map = (HashMap) map;
					intent.putExtra("map", mHashMap);
					intent.putExtra("type", 1);
					startActivity(intent);
				}
				break;
			// Both failure codes show the same timeout toast; any other code only closes the
			// dialog.
			case 500:// 请求失败
			case 520:// 连接超时
				ToastUtil.getInstance(context).showShotToast("网络连接超时");
				break;
			}
		};
	};
}
