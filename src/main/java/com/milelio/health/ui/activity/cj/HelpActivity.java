/*
 * Help screen listing fixed topic and answer pairs. onCreate sets the title and attaches an inner
 * adapter that binds each row of the static HELPS table into the two text views of adapter_help.
 * The back icon finishes the activity.
 */
package com.milelio.health.ui.activity.cj;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.milelio.health.R;
import com.milelio.health.base.BaseActivity;

/**
 * @Description 使用帮助
 */
public class HelpActivity extends BaseActivity implements View.OnClickListener {
	private ImageView back_img;
	private ListView listView;
	private int type; // 1：从设置页进入

	// 帮助条目：标题、内容
	private static final String[][] HELPS = {
			{ "健康提醒", "在首页点击日历可添加提醒，设置时间和内容后，到时间会提醒您，首页会显示下一条提醒的倒计时。" },
			{ "体质测试", "在首页进入体质测试，按实际情况回答每道题，提交后即可看到您的体质类型和调养建议，结果可在“我的体质”中查看。" },
			{ "扫码得积分", "扫描指定的二维码可获得积分，部分二维码会打开健康问答，答完即可得分。积分可在个人中心查看。" },
			{ "视频与漫画", "健康视频和漫画分为免费、会员和积分三类，积分类内容需使用积分解锁，解锁后可随时观看。" },
			{ "我的收藏", "浏览知识或方案时点击收藏按钮即可收藏，收藏的内容保存在本机，可在个人中心“我的收藏”中查看。" },
			{ "账号与密码", "可用手机号注册登录，也可用QQ、微博登录；忘记密码可在登录页找回，登录后可在设置中修改密码。" } };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		// Defaults to 1 when the starting intent carries no "type" extra.
		type = getIntent().getIntExtra("type", 1);
		back_img = (ImageView) findViewById(R.id.left_res);
		((TextView) findViewById(R.id.center_txt)).setText("使用帮助");
		listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(new HelpAdapter());
		back_img.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_res:
			finish();
			break;
		}
	}

	/**
	 * The row count is HELPS.length, six entries, and getItem returns that row's two-element
	 * {title, body} array.
	 */
	private class HelpAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return HELPS.length;
		}

		@Override
		public Object getItem(int position) {
			return HELPS[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflating with the parent but attachToRoot set to false keeps adapter_help's layout
			// params without adding the row to the list twice.
			if (convertView == null)
				convertView = getLayoutInflater().inflate(R.layout.adapter_help, parent, false);
			((TextView) convertView.findViewById(R.id.txt1)).setText(HELPS[position][0]);
			((TextView) convertView.findViewById(R.id.txt2)).setText(HELPS[position][1]);
			return convertView;
		}
	}
}
