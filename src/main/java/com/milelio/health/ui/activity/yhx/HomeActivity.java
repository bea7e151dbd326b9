/*
 * Runs the app's home screen, which shows weather, the next reminder with a live countdown,
 * recommended recipes, health tips, user info and a scan entry. onCreate reads the guide flag,
 * binds views and starts a one-second timer, and onResume starts the data loads on each return to
 * the screen. Each network request delivers its reply to its own Handler, where what 300 is parsed
 * through ParseManager and 500 or 520 shows a timeout toast. Until the three-step guide overlay is
 * tapped through, guideAcknowledged stays false and blocks navigation. Scanner results come back
 * through onActivityResult and start either a score request or a question request.
 */
package com.milelio.health.ui.activity.yhx;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.milelio.health.R;
import com.milelio.health.base.BaseActivity;
import com.milelio.health.bean.Coup;
import com.milelio.health.bean.MyHashMap;
import com.milelio.health.bean.SJbean;
import com.milelio.health.bean.Tall;
import com.milelio.health.bean.User;
import com.milelio.health.bean.Weather;
import com.milelio.health.db.logic.SJLogic;
import com.milelio.health.db.logic.UserLogic;
import com.milelio.health.http.manager.ParseManager;
import com.milelio.health.http.manager.RequestManager;
import com.milelio.health.logic.LogicFace;
import com.milelio.health.tools.BitmapUtil;
import com.milelio.health.tools.LocationUtil;
import com.milelio.health.tools.LogUtil;
import com.milelio.health.tools.ProgressDialogUtil;
import com.milelio.health.tools.ToastUtil;
import com.milelio.health.tools.Util;
import com.milelio.health.ui.activity.cj.LoginActivity;
import com.milelio.health.ui.activity.cj.SdZDActivity;
import com.milelio.health.ui.activity.cj.ZdActivity;
import com.milelio.health.ui.activity.zx.CartoonActivity;
import com.milelio.health.ui.activity.zx.CoupActivity;
import com.milelio.health.ui.activity.zx.CoupContentActivity;
import com.milelio.health.ui.activity.zx.DietActivity;
import com.milelio.health.ui.activity.zx.MethodActivity;
import com.milelio.health.ui.activity.zx.PersonalCenterActivity;
import com.milelio.health.ui.activity.zx.SettingsActivity;
import com.milelio.health.ui.activity.zx.SportsActivity;
import com.milelio.health.ui.activity.zx.VideoActivity;
import com.milelio.health.ui.view.RoundImageView;
import com.zxing.activity.CaptureActivity;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 首页
 *
 */
public class HomeActivity extends BaseActivity implements OnClickListener {
	/**
	 * Request code passed to the scanner; onActivityResult uses it to recognise the scan reply.
	 */
	public static final int REQUEST_CODE_ZXING = 1000;
	private ImageView changeBtn;
	private View timeview_;
	/**
	 * Set to this in initApp. initApp runs before getVersion and initView, which use it.
	 */
	private HomeActivity context;// 上下文
	private TextView txtTimeLeftLabel;
	private TextView sp_1, sp_2, sp_3, sp_4;
	private TextView upwtxt;
	private View tsView;// 提示View
	private View tx;// 头像
	private View ts_view;// 下一步View
	private TextView timetxt;// 事件时间
	private View sp_view, type_view;// 用户生理

	private ImageView img1, img2, img3;
	private ImageView imgSetting;// 设置
	private ImageView imgCode;// 扫码
	private TextView txtWetherCity;// 天气城市
	private ImageView imgWetherIcon;// 天气图片
	private TextView txtWetherWd;// 温度
	private TextView txtWetherDes;// 天气描述
	private TextView txtPromptTitle;// 事件内容
	private TextView txtPromptTime;// 剩余时间
	private View imgDateTab;// 标签
	private ImageView imgFood;// 推荐食谱
	private ImageView imgSport;// 运动建议
	private LinearLayout linearYsdh;// 动画
	private LinearLayout linearYsmh;// 漫画
	private ImageView imgYsmzLeft;// 养生妙招左
	private ImageView imgYsmzRight;// 养生妙招右
	private ImageView imgYsmzTab;// 养生妙招标签
	private ImageView imgSdzd;// 生动针对
	private TextView txtYsmzLeft;// 养生妙招左下
	private TextView txtYsmzRight;// 养生妙招右下

	private Timer timer_item = new Timer();
	/**
	 * Seconds until the next reminder. getSJ sets it, and timeHandler decrements it once per
	 * second.
	 */
	int time_remaining = 0;// 距离时间

	private List<Weather> wlist = null;// 天气集合

	private long exitTime = 0;
	private RoundImageView imgAvatar;// 头像
	private TextView nickname;// 昵称

	/**
	 * Parameter value from the last scanned code. questionHandler forwards it to SdZDActivity as
	 * "value".
	 */
	private String value = "";
	private Intent intent = null;// 路由参数
	private SharedPreferences sPrefer;
	/**
	 * Overwritten in onCreate from the "home" preference. While it is false, the guide overlay is
	 * shown and the click handlers below do nothing.
	 */
	private boolean guideAcknowledged = true;// 点完以后

	/**
	 * Text and HHmm time of the nearest upcoming reminder found by getSJ. An empty matter stops
	 * the zero-time notification.
	 */
	String matter = "";
	String time_s = "";

	/**
	 * Guide step shown by the overlay. Each tap on ts_view moves it 0 → 1 → 2.
	 */
	int guidePage = 0;
	/**
	 * 获取版本
	 */
	Handler versionhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LogUtil.LOGI("=========版本返回值=============", msg.obj.toString() + "----");
			switch (msg.what) {
			case 300:
				final String url = ParseManager.getInstance()
						.parseGetVersion(msg.obj.toString(), context);
				// A null or empty URL means no update is offered, so no dialog appears.
				if (url != null && !url.equals("")) {
					AlertDialog dialog = new AlertDialog.Builder(context)
							.create();
					dialog.setTitle(getString(R.string.dialog_title));
					dialog.setMessage("发现新版本，是否更新？");
					dialog.setButton(getString(R.string.Yes),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Util.startBrowser(context, url);
								}
							});
					dialog.setButton2(getString(R.string.No),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});
					dialog.show();
				}
				break;
			case 500:
			case 520:
				ToastUtil.getInstance(context).showShotToast("网络连接超时");
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 获取食谱
	 */
	Handler cookhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ProgressDialogUtil.getInstance().closeProgressDialog();
			Log.e("msg------推荐食谱", msg.obj.toString() + "-");
			switch (msg.what) {
			case 300:
				List<String[]> list = ParseManager.getInstance().parseGetcook(
						msg.obj.toString(), context);
				int k = 0;
				if (list != null) {
					for (int i = 0; i < list.size(); i++) {
						String ss[] = list.get(i);
						// Final copies are needed so that each anonymous listener keeps its own
						// title and id.
						final String title = ss[0];
						final String food_id = ss[1];
						if (k == 0) {

							sp_1.setText("[" + title + "]");
							sp_1.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									if (guideAcknowledged) {
										intent = new Intent(context,
												MethodActivity.class);
										Bundle bundle = new Bundle();
										bundle.putString("cook_id", food_id);
										intent.putExtras(bundle);
										startActivity(intent);
									}
								}
							});

						}
						if (k == 1) {
							sp_2.setText("[" + title + "]");
							sp_2.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									if (guideAcknowledged) {
										intent = new Intent(context,
												MethodActivity.class);
										Bundle bundle = new Bundle();
										bundle.putString("cook_id", food_id);
										intent.putExtras(bundle);
										startActivity(intent);
									}
								}
							});

						}
						if (k == 2) {
							sp_3.setText("[" + title + "]");
							sp_3.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									if (guideAcknowledged) {
										intent = new Intent(context,
												MethodActivity.class);
										Bundle bundle = new Bundle();
										bundle.putString("cook_id", food_id);
										intent.putExtras(bundle);
										startActivity(intent);
									}
								}
							});

						}
						if (k == 3) {
							sp_4.setText("[" + title + "]");
							sp_4.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									if (guideAcknowledged) {
										intent = new Intent(context,
												MethodActivity.class);
										Bundle bundle = new Bundle();
										bundle.putString("cook_id", food_id);
										intent.putExtras(bundle);
										startActivity(intent);
									}
								}
							});

						}

						// k counts every entry, including those past the fourth, which get no
						// slot.
						k++;
					}
					// Shows only as many slots as entries. For example, k = 2 leaves sp_2 visible
					// and hides sp_3 and sp_4. sp_1 is never hidden here, and an empty list (k =
					// 0) leaves visibility unchanged.
					if (k == 1) {
						sp_2.setVisibility(View.GONE);
						sp_3.setVisibility(View.GONE);
						sp_4.setVisibility(View.GONE);
					}
					if (k == 2) {
						sp_2.setVisibility(View.VISIBLE);
						sp_3.setVisibility(View.GONE);
						sp_4.setVisibility(View.GONE);
					}
					if (k == 3) {
						sp_2.setVisibility(View.VISIBLE);
						sp_3.setVisibility(View.VISIBLE);
						sp_4.setVisibility(View.GONE);
					}

					if (k == 4) {
						sp_2.setVisibility(View.VISIBLE);
						sp_3.setVisibility(View.VISIBLE);
						sp_4.setVisibility(View.VISIBLE);
					}

				}

				break;
			case 500:
			case 520:
				ToastUtil.getInstance(context).showShotToast("网络连接超时");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 时间显示
	 */
	Handler timeHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			time_remaining--;
			if (time_remaining == 0) {
				if (!matter.equals(""))
					showNotification(context, matter, "到时间了", 0);
			}
			txtPromptTime.setText(getTimeStr(time_remaining));
		}
	};

	/**
	 * Coordinates read by getWether's thread. An empty string or "0.0" counts as not yet known.
	 */
	private String geoLong = "";
	private String geoLat = "";

	/**
	 * Stores the parsed weather list. It only calls setWeather when parsing returned a list.
	 */
	Handler weatherHandler = new Handler() {
		public void handleMessage(Message msg) {
			LogUtil.LOGI("======================天气返回数据", msg.obj);
			switch (msg.what) {
			case 300:
				wlist = ParseManager.getInstance().parseWeather(
						msg.obj.toString(), context);
				if (wlist != null) {
					setWeather();
				}
				break;
			case 500:
			case 520:
				ToastUtil.getInstance(context).showShotToast("网络连接超时");
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Fills the two health tip slots from the first two parsed entries. An empty title_img falls
	 * back to the default drawable, scaled with FIT_CENTER. The new click listeners replace the
	 * ones initView set and open CoupContentActivity with "ledge_id".
	 */
	Handler listHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.e("---------------养生妙招返回值", msg.obj.toString() + "--");
			ProgressDialogUtil.getInstance().closeProgressDialog();
			switch (msg.what) {
			case 300:
				final List<Coup> list = ParseManager.getInstance().parseCoup(
						msg.obj.toString(), context);
				if (list != null) {
					Log.i("------", "222" + list.toString());
					if (list.size() > 0) {
						Log.d("-----list.get(0)", list.get(0).toString());
						final Coup coup1 = list.get(0);
						String url = coup1.title_img;
						if (!url.equals("")) {
							BitmapUtil.loadImgC(url, imgYsmzLeft,
									context);
						} else {
							imgYsmzLeft
									.setImageResource(R.drawable.bg_default_ysmz);
							imgYsmzLeft
									.setScaleType(ScaleType.FIT_CENTER);
						}
						txtYsmzLeft.setText(coup1.title);
						imgYsmzLeft.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (guideAcknowledged) {
									Intent intent = new Intent(context,
											CoupContentActivity.class);
									intent.putExtra("ledge_id",
											coup1.ledge_id);
									startActivity(intent);
								}
							}
						});
					}
					// Checked separately, so a one-entry list fills only the left slot.
					if (list.size() > 1) {
						final Coup coup2 = list.get(1);
						String url = coup2.title_img;
						if (!url.equals("")) {
							BitmapUtil.loadImgC(url,
									imgYsmzRight, context);
						} else {
							imgYsmzRight
									.setImageResource(R.drawable.bg_default_ysmz);
							imgYsmzRight
									.setScaleType(ScaleType.FIT_CENTER);
						}
						txtYsmzRight.setText(coup2.title);
						imgYsmzRight.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (guideAcknowledged) {
									Intent intent = new Intent(context,
											CoupContentActivity.class);
									intent.putExtra("ledge_id",
											coup2.ledge_id);
									startActivity(intent);
								}
							}
						});
					}
				}
				break;
			case 500:
			case 520:
				ToastUtil.getInstance(context).showShotToast("网络连接超时");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Wraps the parsed map in MyHashMap and opens ZdActivity with it as "map". The cast requires
	 * parseGettall to return a HashMap, or a ClassCastException is thrown.
	 */
	Handler tallhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ProgressDialogUtil.getInstance().closeProgressDialog();
			switch (msg.what) {
			case 300:
				Map<String, List<Tall>> map = ParseManager.getInstance()
						.parseGettall(msg.obj.toString(), context);
				Intent intent = new Intent(context, ZdActivity.class);
				MyHashMap mHashMap = new MyHashMap();
				mHashMap.map_tall = (HashMap<String, List<Tall>>) map;
				intent.putExtra("map", mHashMap);
				startActivity(intent);
				break;
			case 500:
			case 520:
				ToastUtil.getInstance(context).showShotToast("网络连接超时");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 扫码积分
	 */
	Handler zxingScoreHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ProgressDialogUtil.getInstance().closeProgressDialog();
			switch (msg.what) {
			case 300:
				// ParseManager handles the score reply on its own; this handler only closes the
				// progress dialog and parses.
				Log.i("================!!!!!!!!", msg.obj.toString());
				ParseManager.getInstance().parseZxingScore(msg.obj.toString(),
						context);
				break;
			case 500:
			case 520:
				ToastUtil.getInstance(context).showShotToast("网络链接超时");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 获取二维码题目
	 */
	Handler questionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ProgressDialogUtil.getInstance().closeProgressDialog();
			switch (msg.what) {
			case 300:
				LogUtil.LOGI("======================获取二维码题目返回结果", msg.obj);
				Map<String, String> map = ParseManager.getInstance()
						.parseZxingQuestionData(msg.obj.toString(), context);
				Intent intent = new Intent(context, SdZDActivity.class);
				MyHashMap mHashMap = new MyHashMap();
				mHashMap.map = (HashMap<String, String>) map;
				intent.putExtra("map", mHashMap);
				intent.putExtra("type", 2);
				intent.putExtra("value", value);
				startActivity(intent);
				break;
			case 500:
			case 520:
				ToastUtil.getInstance(context).showShotToast("网络链接超时");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The order matters here. The preference is read before initView because initView chooses
	 * whether to show the guide from it, and initApp must set context before any request or view
	 * setup uses it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		sPrefer = getSharedPreferences("boolean", MODE_PRIVATE);
		guideAcknowledged = sPrefer.getBoolean("home", false);
		initApp();
		getVersion();
		initView();
		startTime();
	}

	/**
	 * 获取版本
	 */
	private void getVersion() {
		RequestManager.getInstance()
				.sendgetVersionRequest(context, versionhandler);

	}

	/**
	 * 获取养生妙招
	 */
	private void getMZ() {
		UserLogic.getInstance(context).getUser();
		ProgressDialogUtil.getInstance().showProgressDialog(context, false);
		RequestManager.getInstance().sendCoupRequest(context, listHandler, 1,
				10, "");
	}

	/**
	 * 获取食谱
	 */
	private void getSP() {

		// Recipes are only requested when a user is stored, so logged-out users keep the default
		// slot texts.
		User user = UserLogic.getInstance(context).getUser();
		if (user != null) {
			ProgressDialogUtil.getInstance().showProgressDialog(context, false);
			RequestManager.getInstance().sendGetcookRequest(context, cookhandler);
		}
	}

	/**
	 * 获取换一换食谱
	 */
	private void getSPHyh() {

		User user = UserLogic.getInstance(context).getUser();
		if (user != null) {
			ProgressDialogUtil.getInstance().showProgressDialog(context, false);
			// Same as getSP but passes an extra 1 to the request. The reply goes to the same
			// cookhandler.
			RequestManager.getInstance().sendGetcookRequest(context, cookhandler, 1);
		}
	}

	/**
	 * Finds today's nearest reminder that has not yet passed among stored entries and sets matter,
	 * time_s and time_remaining. It resets all three first, so a run with no match leaves no stale
	 * reminder.
	 */
	private void getSJ() {
		time_remaining = 0;
		matter = "";
		time_s = "";
		User user = UserLogic.getInstance(context).getUser();
		List<SJbean> slist = SJLogic.getInstance(context).getallsj();
		// Starts at a full day in minutes, so any reminder later today is nearer.
		int time = 24 * 60;
		String dateS = Util.getTimeS(System.currentTimeMillis() + "");

		// Expects yyyy?MM?dd at the start of dateS and builds the yyyyMMdd form used in sj.date,
		// for example "yyyy-MM-dd" → "yyyyMMdd".
		String date = dateS.substring(0, 4) + dateS.substring(5, 7)
				+ dateS.substring(8, 10);
		if (slist != null) {
			if (user != null) {
				Long nowT = System.currentTimeMillis();
				String t = Util.getStrTime(nowT + "");
				// Minutes since midnight from an HH:mm string, for example "14:30" → 870.
				int nowMinutes = Integer.parseInt(t.substring(0, 2)) * 60
						+ Integer.parseInt(t.substring(3, 5));
				for (int i = 0; i < slist.size(); i++) {
					SJbean sj = slist.get(i);
					// A logged-in user sees their own entries plus those whose user_id is "bd".
					if (sj.user_id.equals(user.user_id) || sj.user_id.equals("bd")) {
						if (sj.date.equals(date)) {
							// matter_time is HHmm, for example "1545" → 945 minutes. At 14:30 that
							// gives dtime 75.
							int eventMinutes = Integer.parseInt(sj.matter_time.substring(
									0, 2))
									* 60
									+ Integer.parseInt(sj.matter_time
											.substring(2, 4));
							int dtime = eventMinutes - nowMinutes;
							// In this branch a reminder at the current minute (dtime 0) still
							// counts. The logged-out branch below requires dtime > 0.
							if (dtime >= 0) {
								if (time > dtime) {
									time = dtime;
									matter = sj.matter;
									time_s = sj.matter_time;
								}
							}

						}
					}
					if (!time_s.equals("")) {
						// Whole minutes to seconds, minus the seconds already elapsed in this
						// minute. For example, 75 minutes with the clock at second 20 gives 4500 −
						// 20 = 4480.
						time_remaining = time * 60 - Integer.parseInt(new SimpleDateFormat("ss").format(nowT));
						String timeText = time_s.substring(0, 2) + ":"
								+ time_s.substring(2, 4);
						timetxt.setText(timeText);
						txtPromptTitle.setText(matter);
					} else {
						time_remaining = 0;
						timetxt.setText("");
						txtPromptTitle.setText("暂无提醒事件");
					}
				}
			} else {
				// user为空
				Long nowT = System.currentTimeMillis();
				String t = Util.getStrTime(nowT + "");
				int nowMinutes = Integer.parseInt(t.substring(0, 2)) * 60
						+ Integer.parseInt(t.substring(3, 5));
				for (int i = 0; i < slist.size(); i++) {
					SJbean sj = slist.get(i);
					// Without a user, only "bd" entries are considered.
					if (sj.user_id.equals("bd")) {
						if (sj.date.equals(date)) {
							int eventMinutes = Integer.parseInt(sj.matter_time.substring(
									0, 2))
									* 60
									+ Integer.parseInt(sj.matter_time
											.substring(2, 4));
							int dtime = eventMinutes - nowMinutes;
							if (dtime > 0) {
								if (time > dtime) {
									time = dtime;
									matter = sj.matter;
									time_s = sj.matter_time;
								}
							}
						}
					}
					if (!time_s.equals("")) {
						time_remaining = time * 60 - Integer.parseInt(new SimpleDateFormat("ss").format(nowT));
						String timeText = time_s.substring(0, 2) + ":"
								+ time_s.substring(2, 4);
						timetxt.setText(timeText);
						txtPromptTitle.setText(matter);
					} else {
						time_remaining = 0;
						timetxt.setText("");
						txtPromptTitle.setText("暂无提醒事件");
					}
				}

			}

		} else {
			// A null list means no reminders are stored at all.
			time_remaining = 0;
			txtPromptTitle.setText("暂无提醒事件");
		}
	}

	/**
	 * Runs on every return to the screen, so tips, reminders, recipes, weather and user info are
	 * reloaded each time. A stored user with a null user_id gets the reminder scan but no recipe
	 * or weather request.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getMZ();

		User user = UserLogic.getInstance(context).getUser();

		if (user != null) {

			getSJ();
			if (user.user_id != null) {
				getSP();
				getWether();
			}
		} else {
			getSJ();
			getWether();
		}
      // Hides the overlay when the guide is finished, even if it was finished while this instance
      // was already running.
      if(guideAcknowledged){
    	  tsView.setVisibility(View.GONE);
    	  ts_view.setVisibility(View.GONE);
      }
		refreshView();
	}

	/**
	 * Shows the stored user's nickname and avatar. An empty avatar URL or the literal "null" falls
	 * back to the default icon. The sp_view and type_view sections appear only when soma_id is
	 * non-empty.
	 */
	private void refreshView() {// 刷新界面
		User user = UserLogic.getInstance(context).getUser();
		if (user != null) {

			if (user.nickname != null) {
				nickname.setText(user.nickname);
			}
			String avatar_url = user.role_img;
			if (!TextUtils.isEmpty(avatar_url) && !"null".equals(avatar_url)
					&& !avatar_url.equals("")) {
				BitmapUtil.loadImg(avatar_url, imgAvatar, context, BitmapUtil.TYPE_CACHE);

			} else {

				Bitmap avatarBitmap = BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_default_avatar);
				imgAvatar.setImageBitmap(avatarBitmap);
			}

			Log.i("user.user_id+++soma_id", user.user_id + "---"
					+ user.soma_id);
			if (user.soma_id != null && !user.soma_id.equals("")) {
				sp_view.setVisibility(View.VISIBLE);
				type_view.setVisibility(View.VISIBLE);
			} else {
				sp_view.setVisibility(View.GONE);
				type_view.setVisibility(View.GONE);
			}
		} else {
			sp_view.setVisibility(View.GONE);
			type_view.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows only the first forecast entry, so wlist must be non-empty. The low temperature goes to
	 * txtWetherWd and the high temperature to upwtxt.
	 */
	private void setWeather() {
		Weather w = wlist.get(0);
		txtWetherCity.setText(w.currentCity);
		txtWetherWd.setText(w.down_temperature);
		upwtxt.setText(w.up_temperature);
		txtWetherDes.setText(w.weather);
	}

	private void startTime() {
		// Fires immediately and then every 1000 ms. The TimerTask runs on the Timer's thread, so
		// it only posts a message and lets timeHandler update views on the main thread.
		timer_item.schedule(new TimerTask() {
			@Override
			public void run() {
				timeHandler.sendEmptyMessage(1);
			}

		}, 0, 1000);
	}

	@Override
	protected void onDestroy() {
		// Cancelled before super so that no more ticks reach the handler once the activity is
		// gone.
		timer_item.cancel();
		super.onDestroy();
	}

	/**
	 * Uses the matter field as ticker and title, with fixed content text. Tapping the notification
	 * reopens HomeActivity with SINGLE_TOP, so an instance already on top is reused. The fixed id
	 * 1 makes each new notification replace the last.
	 */
	private void showNotification(Context context, String title, String content,
			int type) {
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = new Notification(R.drawable.icon_health, matter,
				System.currentTimeMillis());
		Intent intent = new Intent(this, HomeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pi = PendingIntent.getActivity(context, 0, intent, 0);
		n.setLatestEventInfo(context, matter, "时间到啦", pi);
		n.defaults = Notification.DEFAULT_SOUND;
		nm.notify(1, n);
	}

	/**
	 * Formats seconds as HH:MM:SS. For example, 45 → "00:00:45". For 4480: m = 74, s = 40, then h
	 * = 1 and m = 14, giving "01:14:40". Zero or negative input gives "00:00:00".
	 */
	private String getTimeStr(int time) {
		String timeStr = "";
		if (time > 0) {
			if (time < 60) { // 少于60s
				String s_str = "";
				if (time < 10)
					s_str = "0" + time;
				else
					s_str = "" + time;
				timeStr = "00:00:" + s_str;
			} else {
				String s_str = "";
				String m_str = "";
				String h_str = "";
				int m = time / 60;
				int s = time - time / 60 * 60;
				if (s < 10)
					s_str = "0" + s;
				else
					s_str = "" + s;
				if (m < 60) {
					if (m < 10)
						m_str = "0" + m;
					else
						m_str = "" + m;
				} else {
					int h = m / 60;
					m = m - m / 60 * 60;
					if (m < 10)
						m_str = "0" + m;
					else
						m_str = "" + m;
					if (h < 10)
						h_str = "0" + h;
					else
						h_str = "" + h;
				}
				if (h_str.equals(""))
					h_str = "00";
				if (m_str.equals(""))
					m_str = "00";
				timeStr = h_str + ":" + m_str + ":" + s_str;
			}
		} else {
			timeStr = "00:00:00";
		}
		return timeStr;
	}

	/**
	 * Polls LocationUtil on a background thread until both coordinates are non-empty and not
	 * "0.0", then sends the weather request. The reply arrives on weatherHandler. The fields keep
	 * their values, so later calls skip the loop once a fix is known.
	 */
	private void getWether() {
		Thread thread = new Thread() {
			@Override
			public void run() {
				while (geoLat.equals("0.0") || geoLong.equals("0.0")
						|| geoLat.equals("") || geoLong.equals("")) {
					geoLong = String.valueOf(LocationUtil.getInstance(context).geoLng);
					geoLat = String.valueOf(LocationUtil.getInstance(context).geoLat);
				}
				if (!geoLat.equals("") || !geoLong.equals("")) {
					RequestManager.getInstance().sendWeatherRequest(
							weatherHandler, geoLong, geoLat, context);
				}
			}
		};
		thread.start();
	}

	/**
	 * 初始化程序
	 */
	private void initApp() {
		context = this;
	}

	/**
	 * 初始化
	 */
	private void initView() {
		imgSetting = (ImageView) findViewById(R.id.left_res);
		imgCode = (ImageView) findViewById(R.id.right_res);
		txtWetherCity = (TextView) findViewById(R.id.id_txt_wether_city);
		imgWetherIcon = (ImageView) findViewById(R.id.id_img_wether_icon);
		txtWetherWd = (TextView) findViewById(R.id.id_txt_wether_temperature);
		txtWetherDes = (TextView) findViewById(R.id.id_txt_wether_des);
		txtPromptTitle = (TextView) findViewById(R.id.id_txt_home_prompt_title);
		txtPromptTime = (TextView) findViewById(R.id.id_txt_home_prompt_time);
		txtPromptTime.setTypeface(LogicFace.typeface_time);
		imgDateTab = findViewById(R.id.time);
		imgFood = (ImageView) findViewById(R.id.id_img_home_food);
		imgSport = (ImageView) findViewById(R.id.id_img_home_sport);
		linearYsdh = (LinearLayout) findViewById(R.id.id_linear_home_ysdh);
		linearYsmh = (LinearLayout) findViewById(R.id.id_linear_home_ysmh);
		imgYsmzLeft = (ImageView) findViewById(R.id.id_img_home_ysmz_left);
		imgYsmzRight = (ImageView) findViewById(R.id.id_img_home_ysmz_right);
		txtYsmzLeft = (TextView) findViewById(R.id.id_txt_home_ysmz_left);
		txtYsmzRight = (TextView) findViewById(R.id.id_txt_home_ysmz_right);
		imgSdzd = (ImageView) findViewById(R.id.id_img_home_sdzd);
		imgYsmzTab = (ImageView) findViewById(R.id.id_img_home_ysmz_tab);
		timetxt = (TextView) findViewById(R.id.timetxt);
		timetxt.setTypeface(LogicFace.typeface_time);
		tx = findViewById(R.id.tx);
		imgAvatar = (RoundImageView) findViewById(R.id.id_avatar);
		nickname = (TextView) findViewById(R.id.nickname_txt);
		// time_remaining is still 0 here, so the countdown first reads 00:00:00.
		txtPromptTime.setText(getTimeStr(time_remaining));
		changeBtn = (ImageView) findViewById(R.id.changeBtn);
		sp_view = findViewById(R.id.sp);
		type_view = findViewById(R.id.type);
		upwtxt = (TextView) findViewById(R.id.up_weater_txt);
		tsView = findViewById(R.id.tsview);
		ts_view = findViewById(R.id.ts_view);
		sp_1 = (TextView) findViewById(R.id.sp_1);
		sp_2 = (TextView) findViewById(R.id.sp_2);
		sp_3 = (TextView) findViewById(R.id.sp_3);
		sp_4 = (TextView) findViewById(R.id.sp_4);
		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);
		img3 = (ImageView) findViewById(R.id.img3);
		timeview_ = findViewById(R.id._time);
		txtTimeLeftLabel = (TextView) findViewById(R.id.time111);

		// 事件监听
		ts_view.setOnClickListener(context);
		// onClick has no case for these ids, so the slots do nothing until cookhandler installs
		// its own listeners.
		sp_1.setOnClickListener(context);
		sp_2.setOnClickListener(context);
		sp_3.setOnClickListener(context);
		sp_4.setOnClickListener(context);

		imgSetting.setOnClickListener(context);
		imgCode.setOnClickListener(context);
		imgDateTab.setOnClickListener(context);
		imgFood.setOnClickListener(context);
		imgSport.setOnClickListener(context);
		linearYsdh.setOnClickListener(context);
		linearYsmh.setOnClickListener(context);
		imgYsmzTab.setOnClickListener(context);
		// Replaced by listHandler once tips arrive. Until then, onClick has no case for these ids
		// either.
		imgYsmzLeft.setOnClickListener(context);
		imgYsmzRight.setOnClickListener(context);
		imgSdzd.setOnClickListener(context);
		changeBtn.setOnClickListener(context);
		txtTimeLeftLabel.setTypeface(LogicFace.typeface_time);
		tx.setOnClickListener(context);
		if (!guideAcknowledged) {
			tsView.setVisibility(View.VISIBLE);
			ts_view.setVisibility(View.VISIBLE);
			img1.setVisibility(View.VISIBLE);
			img2.setVisibility(View.GONE);
			img3.setVisibility(View.GONE);
			timeview_.setVisibility(View.GONE);
			sPrefer.edit().putBoolean("home", true).commit();
		} else {
			tsView.setVisibility(View.GONE);
			ts_view.setVisibility(View.GONE);
		}
	}

	/**
	 * The ts_view taps step through the guide: step 0 shows img2 and the time view, step 1 shows
	 * img3, and step 2 hides the overlay and sets guideAcknowledged. Every other case acts only
	 * after the guide is done.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ts_view:// 点完
			if(guidePage==0){
				img1.setVisibility(View.GONE);
				img2.setVisibility(View.VISIBLE);
				img3.setVisibility(View.GONE);
				timeview_.setVisibility(View.VISIBLE);
				guidePage = 1;
			}else if(guidePage ==1){
				img1.setVisibility(View.GONE);
				img2.setVisibility(View.GONE);
				img3.setVisibility(View.VISIBLE);
				timeview_.setVisibility(View.GONE);
				guidePage = 2;
			}else if(guidePage ==2){
				guideAcknowledged = true;
				tsView.setVisibility(View.GONE);
				ts_view.setVisibility(View.GONE);
				timeview_.setVisibility(View.GONE);
			}

			break;
		case R.id.left_res:
			if (guideAcknowledged) {
				Intent it = new Intent(context, SettingsActivity.class);
				startActivity(it);
			}
			break;
		case R.id.right_res:// 二维码
			if (guideAcknowledged) {
				Intent intent = new Intent(context, CaptureActivity.class);
				// The scan result returns through onActivityResult under REQUEST_CODE_ZXING.
				startActivityForResult(intent, REQUEST_CODE_ZXING);
			}
			break;
		case R.id.time:
			if (guideAcknowledged) {
				Intent it = new Intent(context, DateActivity.class); // 日期
				startActivity(it);
			}
			break;
		case R.id.tx:// 个人中心

			if (guideAcknowledged) {
				User user = UserLogic.getInstance(context).getUser();
				if (user != null) {
					Intent intent = new Intent(context,
							PersonalCenterActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(context, LoginActivity.class);
					intent.putExtra("zxtype", 0);
					startActivity(intent);
				}
			}
			break;
		case R.id.changeBtn:// 换一换食谱
			if (guideAcknowledged) {
				getSPHyh();
			}

			break;
		case R.id.id_img_home_food:// 推荐食谱 饮食方案
			if (guideAcknowledged) {
				Intent intent = new Intent(context, DietActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.id_img_home_sport:// 运动建议 专家课程
			if (guideAcknowledged) {
				Intent intent = new Intent(context, SportsActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.id_linear_home_ysdh:// 动画
			if (guideAcknowledged) {
				Intent intent = new Intent(context, VideoActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.id_linear_home_ysmh:// 漫画
			if (guideAcknowledged) {
				Intent intent = new Intent(context, CartoonActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.id_img_home_ysmz_tab:// 养生妙招标签
			if (guideAcknowledged) {
				Intent intent = new Intent(context, CoupActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.id_img_home_sdzd:// 生动针对
			if (guideAcknowledged) {
				// The fetched data opens ZdActivity through tallhandler.
				ProgressDialogUtil.getInstance().showProgressDialog(context,
						false);
				RequestManager.getInstance().sendgettallRequest(context,
						tallhandler, "");
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 处理扫码返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful scanner replies are handled, so cancelled scans are ignored.
		if (requestCode == REQUEST_CODE_ZXING && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			String result = bundle.getString("result");
			Log.i("result", result);
			// These two fixed codes award a scan score to the stored user. Integer.valueOf throws
			// NumberFormatException if user_id is not numeric.
			if (result.equals("http://weixin.qq.com/r/NHXl-RvE_EaHrV_e9yAm")
					|| result
							.equals("http://weixin.qq.com/r/EkzfxyjE53WYrWyk9xkA")) {
				// 扫了二维码
				User user = UserLogic.getInstance(context).getUser();
				if (user != null) {
					String user_id = user.user_id;
					ProgressDialogUtil.getInstance().showProgressDialog(context,
							false);
					RequestManager.getInstance().sendZxingScore(context,
							zxingScoreHandler, Integer.valueOf(user_id), 1);
				} else {
					ToastUtil.getInstance(context).showShotToast("请登录");
				}
			} else {
				// Otherwise takes the last &-separated parameter. For example, "a=1&q=42" gives
				// temp "q=42", key "q" and value "42". A trailing "q=" splits to one part and is
				// ignored, and text without "&" triggers nothing.
				if (result != null && result.length() > 1) {
					if (result.contains("&")) {
						int index = result.lastIndexOf("&") + 1;
						String temp = result.substring(index);
						if(!TextUtils.isEmpty(temp)){
							if(temp.contains("=")){
								String ss[] = temp.split("=");
								if(ss !=null && ss.length>1){
									String key = ss[0];
									value = ss[1];
									LogUtil.LOGI("=======================扫描二维码key",	key);
									LogUtil.LOGI("=======================扫描二维码value",	value);
									ProgressDialogUtil.getInstance().showProgressDialog(context,false);
									RequestManager.getInstance().sendZxingQuestionRequest(context, questionHandler, value);
								}
							}
						}
					}
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Double back to exit. The first press shows a toast and records the time. A second press
		// within 2000 ms broadcasts ACTION_FINISH_ALL, finishes this activity and ends the
		// process. Both paths consume the key.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), R.string.exit_once,
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				Intent intent = new Intent();
				intent.setAction(ACTION_FINISH_ALL);
				context.sendBroadcast(intent);
				finish();
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
