/*
 * Collects a suggestion with an optional phone number and email and posts them. The right icon
 * checks that the suggestion is not empty, copies the phone and email into fields, then calls
 * sendFeedback. handler reads "result" from the JSON reply; on "1" it clears the form and swaps
 * the icon.
 */
package com.milelio.health.ui.activity.zx;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.milelio.health.R;
import com.milelio.health.base.BaseActivity;
import com.milelio.health.http.manager.RequestManager;
import com.milelio.health.tools.ProgressDialogUtil;
import com.milelio.health.tools.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 意见反馈页面
 * **/
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
	private FeedbackActivity context;
	private EditText editText_feedback_suggest;
	private ImageView rightIcon;
	private String content = null;
	private ImageView leftIcon;
	private EditText editText_tel;
	private EditText editText_mail;
	/**
	 * tel and mail stay null until the first submit, then hold the text copied from their fields.
	 */
	private String tel;
	private String mail;
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			ProgressDialogUtil.getInstance().closeProgressDialog();
			switch (msg.what) {
			case 300:
				// Only a non-empty 300 body is examined; an empty one closes the dialog silently.
				if (msg.obj != null && !msg.obj.toString().equals("")) {
					String result = "";
					try {
						JSONObject json = new JSONObject(msg.obj.toString());
						// Example: {"result":"1"} shows success. Any other value, a missing key or
						// bad JSON leaves result as something other than "1", so the failure toast
						// shows.
						result = json.getString("result");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (result.equals("1")) {
						Toast.makeText(FeedbackActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
						// The right icon switches to the finished image after a successful submit.
						rightIcon.setImageResource(R.drawable.but_write_over);
						editText_feedback_suggest.setText("");
						editText_tel.setText("");
						editText_mail.setText("");
					} else {
						Toast.makeText(FeedbackActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
					}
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		context = this;
		rightIcon = (ImageView) findViewById(R.id.right_res);
		editText_feedback_suggest = (EditText) findViewById(R.id.editText_feedback_suggest);
		editText_tel = (EditText) findViewById(R.id.editText_tel);
		editText_mail = (EditText) findViewById(R.id.editText_mail);
		leftIcon = (ImageView) findViewById(R.id.left_res);

		rightIcon.setOnClickListener(this);
		leftIcon.setOnClickListener(this);
	}

	/**
	 * Reads the suggestion straight from its field but takes tel and mail from fields, so onClick
	 * must fill them first; the progress dialog is closed by handler.
	 */
	public void sendFeedback() {
		ProgressDialogUtil.getInstance().showProgressDialog(context, false);
		RequestManager.getInstance().sendFeedBackRequest(
				context,
				handler,
				editText_feedback_suggest.getText().toString(),
				tel,
				mail);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_res:
			finish();
			break;
		case R.id.right_res:
			content = editText_feedback_suggest.getText().toString();
			// Only the exact empty string is rejected; whitespace-only text is sent.
			if (content.equals("")) {
				Toast.makeText(FeedbackActivity.this, "请输入您的建议", Toast.LENGTH_SHORT).show();
			} else {
				// Copies phone and email before sending; either may be an empty string.
				if (editText_tel != null && !editText_tel.equals("")) {
					tel = editText_tel.getText().toString();
				}
				if (editText_mail != null && !editText_mail.equals("")) {
					mail = editText_mail.getText().toString();
				}
				sendFeedback();
			}
			break;
		default:
			break;
		}
	}
}
