/*
 * Share sheet whose four target buttons all send the same plain-text ACTION_SEND through the
 * system chooser; the back button cancels. The shared text is the message with the image link
 * appended, and the title goes in as the subject.
 */
package com.milelio.health.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.milelio.health.R;

/**
 * 分享对话框（底部弹出）：QQ好友、微信、朋友圈、新浪微博，通过系统分享发送标题、内容和图片链接
 */
public class ShareDialog extends Dialog implements android.view.View.OnClickListener {

	private Context context;
	private String imageUrl, title, text;

	public ShareDialog(Context context, int theme, String imageUrl, String title, String text) {
		super(context, theme);
		this.context = context;
		this.imageUrl = imageUrl;
		this.title = title;
		this.text = text;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_d);
		// 宽度铺满，高度按内容，配合调用处的Gravity.BOTTOM显示在底部
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		findViewById(R.id.qq_share).setOnClickListener(this);
		findViewById(R.id.wx_share).setOnClickListener(this);
		findViewById(R.id.wxf_share).setOnClickListener(this);
		findViewById(R.id.sina_share).setOnClickListener(this);
		findViewById(R.id.share_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// All four share buttons run the same share(). share_back uses cancel, which also triggers
		// any cancel listener, while the shares close with dismiss.
		switch (v.getId()) {
		case R.id.qq_share:
		case R.id.wx_share:
		case R.id.wxf_share:
		case R.id.sina_share:
			share();
			this.dismiss();
			break;
		case R.id.share_back:
			this.cancel();
			break;
		default:
			break;
		}
	}

	/**
	 * 系统分享：标题 + 内容 + 图片链接
	 */
	private void share() {
		String content = text == null ? "" : text;
		if (!TextUtils.isEmpty(imageUrl)) {
			// The image URL goes on its own line: text "Tip" with URL u gives "Tip", a newline,
			// then u. Empty text gives just u.
			content = content.length() == 0 ? imageUrl : content + "\n" + imageUrl;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, content);
		Intent chooser = Intent.createChooser(intent, "分享到");
		// Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK,
		// otherwise startActivity throws.
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}
}
