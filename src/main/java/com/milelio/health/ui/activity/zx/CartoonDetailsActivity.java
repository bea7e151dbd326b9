/*
 * Shows one cartoon's pages as a vertical stack of images and lets the user share it. onCreate
 * reads cart_id from the intent extras and requests the details; handler parses the reply into
 * image URLs. The first URL goes into imageView_cd, which imageSizeHandler scales to screen width
 * once it loads. The remaining URLs are appended as new ImageViews to the same LinearLayout. The
 * first URL is also stored in url for the share dialog.
 */
package com.milelio.health.ui.activity.zx;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.milelio.health.R;
import com.milelio.health.http.manager.ParseManager;
import com.milelio.health.http.manager.RequestManager;
import com.milelio.health.tools.BitmapUtil;
import com.milelio.health.tools.ProgressDialogUtil;
import com.milelio.health.tools.ToastUtil;
import com.milelio.health.ui.view.ShareDialog;

import java.util.ArrayList;
import java.util.List;

//卡通详情页面
public class CartoonDetailsActivity extends Activity implements
		View.OnClickListener {

	private CartoonDetailsActivity context;
	private ImageView imgBack;
	private ImageView imageView_cd;
	private ImageView rightImg;// 分享按钮
	int screenWidth;

	private List<String> list = new ArrayList<String>();

	private int cart_id;
	private String url = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cartoon_details);
		// Target width for scaling the first page in imageSizeHandler.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		Bundle bundle = getIntent().getExtras();
		// The intent must carry extras; getInt gives 0 if cart_id is absent.
		cart_id = bundle.getInt("cart_id");
		Log.i("cart_id", cart_id + "---++++++");
		initApp();
		initView();
		getData();

	}

	private void initApp() {
		context = this;
	}

	private void initView() {
		imgBack = (ImageView) findViewById(R.id.left_res);
		// right_res 用作分享按钮
		rightImg = (ImageView) findViewById(R.id.right_res);
		rightImg.setOnClickListener(this);
		imgBack.setOnClickListener(context);
		imageView_cd = (ImageView) findViewById(R.id.imageView_cd);
	}

	private void getData() {
		ProgressDialogUtil.getInstance().showProgressDialog(context, false);
		RequestManager.getInstance().sendCartoonDetailsRequest(context,
				handler, cart_id);

	}

	// 按钮
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_res:
			finish();
			break;
		case R.id.right_res:
			// Shares the first page's URL, which is still empty if no reply has arrived yet.
			ShareDialog dialog = new ShareDialog(context,
					R.style.Dialog_Fullscreen, "", "", url);
			dialog.getWindow().setGravity(Gravity.BOTTOM);
			dialog.show();
			break;
		default:
			break;
		}
	}

	/**
	 * 设置图片大小
	 */
	Handler imageSizeHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The message carries the loaded image's width in arg1 and height in arg2.
				int imgWidth = msg.arg1;
				int imgHeight = msg.arg2;
				// Scales the height by the same factor as the width. For a 1080-pixel-wide screen
				// and a 540x800 image, the ratio is 2.0 and the view becomes 1080x1600.
				float ratio = (float) screenWidth / (float) imgWidth;

				LinearLayout.LayoutParams lpLayoutParams = new LinearLayout.LayoutParams(screenWidth,
						(int) (imgHeight * ratio));
				imageView_cd.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView_cd.setLayoutParams(lpLayoutParams);

				break;
			default:
				break;
			}
		}
	};

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			ProgressDialogUtil.getInstance().closeProgressDialog();
			switch (msg.what) {
			case 300:
				Log.i("msg.obj.toString()===", msg.obj.toString() + "==");
				List<String> listObj = ParseManager.getInstance()
						.parseImgsCoup(msg.obj.toString(), context); // 返回一个list

				// Nothing is shown unless the first URL is present and non-empty; later URLs are
				// not checked.
				if (listObj != null && !listObj.isEmpty() && listObj.get(0) != null
						&& !listObj.get(0).equals("")) {
					Log.i("listObj.get(0).toString()", listObj.get(0).toString()
							+ "-------");

					BitmapUtil.loadImg(listObj.get(0), imageView_cd,
							CartoonDetailsActivity.this, BitmapUtil.TYPE_CACHE, imageSizeHandler);

					url = listObj.get(0);
					// 其余各页依次显示在第一页下面
					for (int i = 1; i < listObj.size(); i++) {
						ImageView page = new ImageView(context);
						page.setAdjustViewBounds(true);
						((LinearLayout) imageView_cd.getParent()).addView(page);
						BitmapUtil.loadImg(listObj.get(i), page, context, BitmapUtil.TYPE_CACHE);
					}
				}
				break;
			case 500:
			case 520:
				ProgressDialogUtil.getInstance().closeProgressDialog();
				ToastUtil.getInstance(context).showShotToast("网络连接超时");
				break;
			}
		};
	};

}
