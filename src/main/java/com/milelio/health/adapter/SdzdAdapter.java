/*
 * Renders a list of multiple-choice questions, each with up to five answer buttons, and scores
 * answers as the user taps them. Questions arrive through setMap as JSON strings keyed by
 * position. Each row's selection is kept in the hosting SdZDActivity's data list, and every
 * getView rebuilds the row from it. A row accepts a tap only when every earlier row has been
 * answered in this adapter. Once all rows are answered, type 1 turns per-constitution totals into
 * percentages and sends the chosen result, while type 2 submits the summed points with a checksum.
 * The two Handlers take the server replies and close the progress dialog.
 */
package com.milelio.health.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milelio.health.R;
import com.milelio.health.bean.ButtomBean;
import com.milelio.health.bean.MyHashMap;
import com.milelio.health.bean.User;
import com.milelio.health.db.logic.UserLogic;
import com.milelio.health.http.manager.ParseManager;
import com.milelio.health.http.manager.RequestManager;
import com.milelio.health.tools.LogUtil;
import com.milelio.health.tools.ProgressDialogUtil;
import com.milelio.health.tools.ToastUtil;
import com.milelio.health.tools.Util;
import com.milelio.health.ui.activity.cj.SdZDActivity;
import com.milelio.health.ui.activity.zx.ConDetailsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 体质测试占点题adapter
 */
public class SdzdAdapter extends BaseAdapter {

	/** 题目的数据集 */
	private Map<String, String> map;

	/**
	 * Bean of the most recently drawn row, read from the activity's list; its data is "0" for
	 * unanswered or "1" to "5" for the chosen option.
	 */
	private ButtomBean beanBB;
	/**
	 * Must be the SdZDActivity hosting the list: it is cast to that type to read and write the
	 * shared answer list and to finish the screen.
	 */
	private Context context;
	/** 加载布局的器 */
	private LayoutInflater inflater;
	/** 题目数据的容器 */
	private MyHashMap myHashMap = new MyHashMap();
	/** 答案的分数 */
	private int s1, s2, s3, s4, s5 = 0;
	/** 判断可不可做题的标志，和分数集 */
	private Boolean can[];
	/**
	 * Points last counted for each position, null until that row is first answered; the old value
	 * is subtracted when an answer is changed.
	 */
	private Integer score[];
	/** 当前的题目ID */
	private String id = "";
	/** 判断当前做的是体质题还是问卷题的类型标志 */
	private int type = 0;
	/** 积分的总数 */
	private int all = 0;
	/**
	 * Sent with the points request and parsed as an integer into the checksum, so it must hold a
	 * decimal number.
	 */
	private String value;
	/** 当前题目的体质ID */
	private String soma_id;
	/** 所有体质的ID和NAME */
	private Map<String, String> soma = new HashMap<String, String>();
	/** 每种体质的总分 */
	private Map<String, Integer> somaScore = new HashMap<String, Integer>();
	/** 每种体质已答的题目数 */
	private Map<String, Integer> tnum = new HashMap<String, Integer>();
	/**
	 * Constitution IDs in the order their first answer was scored, one entry each; the final
	 * ranking walks this list.
	 */
	private List<String> idList = new ArrayList<String>();

	/**
	 * type selects the scoring mode: 1 for constitution questions, 2 for a points questionnaire;
	 * any other value draws no question text and scores nothing.
	 */
	public SdzdAdapter(Context context, int type, String value) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.type = type;
		this.value = value;
	}

	/**
	 * Must be called before any row is clicked, since it allocates can and score sized to the
	 * question count; calling it again clears which rows count as answered here, while somaScore,
	 * tnum and all keep their totals.
	 */
	public void setMap(MyHashMap myHashMap) {
		this.myHashMap = myHashMap;
		map = myHashMap.map;
		// 初始化为未答题状态
		int size = 0;
		if (map != null) {
			size = map.size();
		}
		can = new Boolean[size];
		score = new Integer[size];
		for (int i = 0; i < size; i++) {
			can[i] = false;
		}
	}

	/**
	 * True when every row before position has been answered through this adapter; position 0
	 * always passes. Example: with can = {true, false}, row 1 is allowed and row 2 is refused.
	 */
	private Boolean canAnswer(int position) {
		Boolean c = true;
		for (int i = 0; i < position; i++) {
			Boolean is = can[i];
			if (!is) {
				c = false;
			}

		}
		return c;
	}

	public void setData() {

	}

	/**
	 * Zero until setMap supplies a non-null map.
	 */
	public int getCount() {
		return map == null ? 0 : map.size();
	}

	/**
	 * Returns the position itself; row content is read from map and the activity's list instead.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		// A fresh row is inflated on each call and convertView is ignored, so the check images are
		// rebuilt below from the activity's answer list.
		View view = inflater.inflate(R.layout.team_ans, null);
		final TextView title = (TextView) view.findViewById(R.id.title_ans);
		final TextView ans1 = (TextView) view.findViewById(R.id.no_txt);
		final TextView ans2 = (TextView) view.findViewById(R.id.little_txt);
		final TextView ans3 = (TextView) view.findViewById(R.id.sometimes_txt);
		final TextView ans4 = (TextView) view.findViewById(R.id.often_txt);
		final TextView ans5 = (TextView) view.findViewById(R.id.always_txt);

		final ImageView img1 = (ImageView) view.findViewById(R.id.noImg);
		final ImageView img2 = (ImageView) view.findViewById(R.id.littleImg);
		final ImageView img3 = (ImageView) view.findViewById(R.id.sometimesImg);
		final ImageView img4 = (ImageView) view.findViewById(R.id.ofterImg);
		final ImageView img5 = (ImageView) view.findViewById(R.id.alwaysImg);
		View view1 = view.findViewById(R.id.noBtn);
		View view2 = view.findViewById(R.id.littleBtn);
		View view3 = view.findViewById(R.id.sometimesBtn);
		View view4 = view.findViewById(R.id.ofterBtn);
		View view5 = view.findViewById(R.id.alwaysBtn);

		// The activity's list is indexed by the same position, so it needs at least getCount()
		// entries.
		beanBB = ((SdZDActivity) context).data.get(position);

		// Show only the check image of the stored answer; "0" hides all five, and any other value
		// leaves the images as inflated.
		if (beanBB.data.equals("0")) {
			img1.setVisibility(View.INVISIBLE);
			img2.setVisibility(View.INVISIBLE);
			img3.setVisibility(View.INVISIBLE);
			img4.setVisibility(View.INVISIBLE);
			img5.setVisibility(View.INVISIBLE);
		} else if (beanBB.data.equals("1")) {
			img1.setVisibility(View.VISIBLE);
			img2.setVisibility(View.INVISIBLE);
			img3.setVisibility(View.INVISIBLE);
			img4.setVisibility(View.INVISIBLE);
			img5.setVisibility(View.INVISIBLE);
		} else if (beanBB.data.equals("2")) {
			img1.setVisibility(View.INVISIBLE);
			img2.setVisibility(View.VISIBLE);
			img3.setVisibility(View.INVISIBLE);
			img4.setVisibility(View.INVISIBLE);
			img5.setVisibility(View.INVISIBLE);
		} else if (beanBB.data.equals("3")) {
			img1.setVisibility(View.INVISIBLE);
			img2.setVisibility(View.INVISIBLE);
			img3.setVisibility(View.VISIBLE);
			img4.setVisibility(View.INVISIBLE);
			img5.setVisibility(View.INVISIBLE);
		} else if (beanBB.data.equals("4")) {
			img1.setVisibility(View.INVISIBLE);
			img2.setVisibility(View.INVISIBLE);
			img3.setVisibility(View.INVISIBLE);
			img4.setVisibility(View.VISIBLE);
			img5.setVisibility(View.INVISIBLE);
		} else if (beanBB.data.equals("5")) {
			img1.setVisibility(View.INVISIBLE);
			img2.setVisibility(View.INVISIBLE);
			img3.setVisibility(View.INVISIBLE);
			img4.setVisibility(View.INVISIBLE);
			img5.setVisibility(View.VISIBLE);
		}
		// 动态加载题和答案
		String data = map.get(position + "");
		// An absent or empty entry skips all text and score setup, so the scores captured after
		// the try block are whatever the fields last held.
		if (data != null && !data.equals("")) {
			try {
				JSONObject dataObject = new JSONObject(data);

				// Type 1 rows carry a constitution (soma) and exactly five answers; getJSONObject
				// throws for a shorter list, which the catch below only prints, leaving the
				// remaining texts and scores unset.
				if (type == 1) {
					String soma_name = "";
					if (dataObject.has("topic_title")) {
						String titletxt = dataObject.getString("topic_title");
						title.setText((position + 1) + "." + titletxt);
					}
					if (dataObject.has("id")) {
						id = dataObject.getString("id");
					}
					if (dataObject.has("soma_name")) {
						soma_name = dataObject.getString("soma_name");
					}
					if (dataObject.has("soma_id")) {
						soma_id = dataObject.getString("soma_id");
					}
					// Records the ID-to-name pair used later to label the final result.
					soma.put(soma_id, soma_name);
					if (dataObject.has("answerList")) {
						JSONArray ansArr = dataObject.getJSONArray("answerList");

						JSONObject ansObj1 = ansArr.getJSONObject(0);
						JSONObject ansObj2 = ansArr.getJSONObject(1);
						JSONObject ansObj3 = ansArr.getJSONObject(2);
						JSONObject ansObj4 = ansArr.getJSONObject(3);
						JSONObject ansObj5 = ansArr.getJSONObject(4);

						ans1.setText(ansObj1.getString("answer"));
						ans2.setText(ansObj2.getString("answer"));
						ans3.setText(ansObj3.getString("answer"));
						ans4.setText(ansObj4.getString("answer"));
						ans5.setText(ansObj5.getString("answer"));

						// Each answer's answer_integral string is parsed into the matching score
						// field; the row copies these right after the try block.
						this.s1 = Integer.parseInt(ansObj1
								.getString("answer_integral"));
						this.s2 = Integer.parseInt(ansObj2
								.getString("answer_integral"));
						this.s3 = Integer.parseInt(ansObj3
								.getString("answer_integral"));
						this.s4 = Integer.parseInt(ansObj4
								.getString("answer_integral"));
						this.s5 = Integer.parseInt(ansObj5
								.getString("answer_integral"));
					}
				} else if (type == 2) {
					if (dataObject.has("topic_name")) {
						String titletxt = dataObject.getString("topic_name");
						title.setText((position + 1) + "." + titletxt);
					}
					if (dataObject.has("topic_id")) {
						id = dataObject.getString("topic_id");
					}

					if (dataObject.has("answers")) {
						JSONArray ansArr = dataObject.getJSONArray("answers");
						int k = 0;
						// k always equals i, so answer i fills slot i+1; entries past the fifth
						// are visited by the loop but ignored.
						for (int i = 0; i < ansArr.length(); i++) {
							if (k == 0) {
								JSONObject ansObj1 = ansArr
										.getJSONObject(0);
								ans1.setText(ansObj1.getString("answer"));
								s1 = Integer.parseInt(ansObj1
										.getString("answer_integral"));
							}
							if (k == 1) {
								JSONObject ansObj2 = ansArr
										.getJSONObject(1);
								ans2.setText(ansObj2.getString("answer"));
								s2 = Integer.parseInt(ansObj2
										.getString("answer_integral"));
							}
							if (k == 2) {
								JSONObject ansObj3 = ansArr
										.getJSONObject(2);
								ans3.setText(ansObj3.getString("answer"));
								s3 = Integer.parseInt(ansObj3
										.getString("answer_integral"));
							}
							if (k == 3) {
								JSONObject ansObj4 = ansArr
										.getJSONObject(3);
								ans4.setText(ansObj4.getString("answer"));
								s4 = Integer.parseInt(ansObj4
										.getString("answer_integral"));
							}
							if (k == 4) {
								JSONObject ansObj5 = ansArr
										.getJSONObject(4);
								ans5.setText(ansObj5.getString("answer"));
								s5 = Integer.parseInt(ansObj5
										.getString("answer_integral"));
							}

							k++;
						}

						// k now equals the answer count, and buttons beyond it are removed from
						// layout. The first button is never hidden, and with zero or more than
						// five answers no branch runs, so visibility stays as inflated.
						if (k == 1) {
							view2.setVisibility(View.GONE);
							view3.setVisibility(View.GONE);
							view4.setVisibility(View.GONE);
							view5.setVisibility(View.GONE);
						}
						if (k == 2) {
							view2.setVisibility(View.VISIBLE);
							view3.setVisibility(View.GONE);
							view4.setVisibility(View.GONE);
							view5.setVisibility(View.GONE);
						}
						if (k == 3) {
							view2.setVisibility(View.VISIBLE);
							view3.setVisibility(View.VISIBLE);
							view4.setVisibility(View.GONE);
							view5.setVisibility(View.GONE);
						}
						if (k == 4) {
							view2.setVisibility(View.VISIBLE);
							view3.setVisibility(View.VISIBLE);
							view4.setVisibility(View.VISIBLE);
							view5.setVisibility(View.GONE);
						}
						if (k == 5) {
							view2.setVisibility(View.VISIBLE);
							view3.setVisibility(View.VISIBLE);
							view4.setVisibility(View.VISIBLE);
							view5.setVisibility(View.VISIBLE);
						}
					}
				}

			} catch (JSONException e) {
				// Parse errors are only printed; the row still gets its click listeners.
				e.printStackTrace();
			}

		}
		// 本行的分数和体质（字段s1..s5、soma_id会被之后绘制的行改掉）
		final int[] rowScores = { s1, s2, s3, s4, s5 };
		final String rowSoma = soma_id;

		view1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each of the five listeners follows the same steps: store the option number in
				// the activity's list so a redraw restores the check, darken the chosen text, show
				// its check image, then score it.
				if (canAnswer(position)) {
					// Marking this row lets the next row pass canAnswer.
					can[position] = true;
					ButtomBean bean = new ButtomBean();
					bean.data = "1";
					((SdZDActivity) context).data.set(position, bean);
					ans1.setTextColor(context.getResources().getColor(
							R.color.black));
					ans2.setTextColor(context.getResources().getColor(
							R.color.light_gray));
					ans3.setTextColor(context.getResources().getColor(
							R.color.light_gray));
					ans4.setTextColor(context.getResources().getColor(
							R.color.light_gray));
					ans5.setTextColor(context.getResources().getColor(
							R.color.light_gray));

					img1.setVisibility(View.VISIBLE);
					img2.setVisibility(View.INVISIBLE);
					img3.setVisibility(View.INVISIBLE);
					img4.setVisibility(View.INVISIBLE);
					img5.setVisibility(View.INVISIBLE);
					scoreAnswer(1, position, rowSoma, rowScores);
				} else {
					// The toast asks the user to answer in order.
					ToastUtil.getInstance(context).showShotToast("请按顺序作答");
				}

			}
		});
		view2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (canAnswer(position)) {
					can[position] = true;
					// 将实现选择答案的效果放到这里
					ButtomBean bean = new ButtomBean();
					bean.data = "2";
					((SdZDActivity) context).data.set(position, bean);
					ans1.setTextColor(context.getResources().getColor(
							R.color.light_gray));
					ans2.setTextColor(context.getResources().getColor(
							R.color.black));
					ans3.setTextColor(context.getResources().getColor(
							R.color.light_gray));
					ans4.setTextColor(context.getResources().getColor(
							R.color.light_gray));
					ans5.setTextColor(context.getResources().getColor(
							R.color.light_gray));

					img1.setVisibility(View.INVISIBLE);
					img2.setVisibility(View.VISIBLE);
					img3.setVisibility(View.INVISIBLE);
					img4.setVisibility(View.INVISIBLE);
					img5.setVisibility(View.INVISIBLE);
					scoreAnswer(2, position, rowSoma, rowScores);
				} else {
					ToastUtil.getInstance(context).showShotToast("请按顺序作答");
				}

			}
		});
		view3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (canAnswer(position)) {
					can[position] = true;
					// 将实现选择答案的效果放到这里
					ButtomBean bean = new ButtomBean();
					bean.data = "3";
					((SdZDActivity) context).data.set(position, bean);
					ans1.setTextColor(context.getResources().getColor(
							R.color.light_gray));
					ans2.setTextColor(context.getResources().getColor(
							R.color.light_gray));
					ans3.setTextColor(context.getResources().getColor(
							R.color.black));
					ans4.setTextColor(context.getResources().getColor(
							R.color.light_gray));
					ans5.setTextColor(context.getResources().getColor(
							R.color.light_gray));

					img1.setVisibility(View.INVISIBLE);
					img2.setVisibility(View.INVISIBLE);
					img3.setVisibility(View.VISIBLE);
					img4.setVisibility(View.INVISIBLE);
					img5.setVisibility(View.INVISIBLE);
					scoreAnswer(3, position, rowSoma, rowScores);
				} else {
					ToastUtil.getInstance(context).showShotToast("请按顺序作答");
				}

			}
		});
		view4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (canAnswer(position)) {
					can[position] = true;
					// 将实现选择答案的效果放到这里
					ButtomBean bean = new ButtomBean();
					bean.data = "4";
					((SdZDActivity) context).data.set(position, bean);
					ans1.setTextColor(context.getResources().getColor(
							R.color.light_gray));
					ans2.setTextColor(context.getResources().getColor(
							R.color.light_gray));
					ans3.setTextColor(context.getResources().getColor(
							R.color.light_gray));
					ans4.setTextColor(context.getResources().getColor(
							R.color.black));
					ans5.setTextColor(context.getResources().getColor(
							R.color.light_gray));

					img1.setVisibility(View.INVISIBLE);
					img2.setVisibility(View.INVISIBLE);
					img3.setVisibility(View.INVISIBLE);
					img4.setVisibility(View.VISIBLE);
					img5.setVisibility(View.INVISIBLE);
					scoreAnswer(4, position, rowSoma, rowScores);
				} else {
					ToastUtil.getInstance(context).showShotToast("请按顺序作答");
				}

			}
		});
		view5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (canAnswer(position)) {
					can[position] = true;
					// 将实现选择答案的效果放到这里
					ButtomBean bean = new ButtomBean();
					bean.data = "5";
					((SdZDActivity) context).data.set(position, bean);
					ans1.setTextColor(context.getResources().getColor(
							R.color.light_gray));
					ans2.setTextColor(context.getResources().getColor(
							R.color.light_gray));
					ans3.setTextColor(context.getResources().getColor(
							R.color.light_gray));
					ans4.setTextColor(context.getResources().getColor(
							R.color.light_gray));
					ans5.setTextColor(context.getResources().getColor(
							R.color.black));

					img1.setVisibility(View.INVISIBLE);
					img2.setVisibility(View.INVISIBLE);
					img3.setVisibility(View.INVISIBLE);
					img4.setVisibility(View.INVISIBLE);
					img5.setVisibility(View.VISIBLE);
					scoreAnswer(5, position, rowSoma, rowScores);
				} else {
					ToastUtil.getInstance(context).showShotToast("请按顺序作答");
				}

			}
		});
		return view;
	}

	/**
	 * 完成的分数系统
	 * 
	 * @param c
	 *            选中的答案序号(1-5)
	 * @param position
	 *            题目的位置
	 * @param soma_id
	 *            题目所属的体质ID
	 * @param rowScores
	 *            该题五个答案的分数
	 */
	private void scoreAnswer(int c, int position, String soma_id, int[] rowScores) {
		// Restore the clicked row's scores into the shared fields before picking the one for
		// option c.
		s1 = rowScores[0];
		s2 = rowScores[1];
		s3 = rowScores[2];
		s4 = rowScores[3];
		s5 = rowScores[4];
		if (type == 1) {
			int s = 0;
			// An option number outside 1 to 5 scores 0.
			if (c == 1) {
				s = s1;
			}
			if (c == 2) {
				s = s2;
			}
			if (c == 3) {
				s = s3;
			}
			if (c == 4) {
				s = s4;
			}
			if (c == 5) {
				s = s5;
			}
			int TS;
			// A null slot means this row's first answer: the question count of its constitution
			// goes up by one and nothing is subtracted. A changed answer instead subtracts the old
			// points TS.
			if (score[position] == null) {
				TS = 0;
				if (tnum.containsKey(soma_id)) {
					tnum.put(soma_id, tnum.get(soma_id) + 1);
				} else {
					tnum.put(soma_id, 1);
				}
			} else {
				TS = score[position];
			}
			if (somaScore.containsKey(soma_id)) {
				int somaS = somaScore.get(soma_id);
				// Example: constitution total 14, this row previously scored 3 and now scores 5,
				// so the total becomes 14 - 3 + 5 = 16.
				somaS = somaS - TS + s;
				score[position] = s;
				somaScore.put(soma_id, somaS);
			} else {
				// First answer for a new constitution; TS is 0 here, since a row answered before
				// would already have an entry.
				idList.add(soma_id);
				int somaS = s - TS;
				score[position] = s;
				somaScore.put(soma_id, somaS);
			}

			// Checked after every click once the activity's list has no "0" left, so changing an
			// answer at that point sends the result again.
			if (allAnswered()) {
				int Score1 = 0;
				int Score2 = 0;
				String id1 = "";
				// 算出最大的值和第二大的值
				for (int i = 0; i < idList.size(); i++) {
					// ID "1" is left out of the ranking and scored separately below as Score3.
					if (!idList.get(i).equals("1")) {
						int sc = somaScore.get(idList.get(i));
						// 转化分 = (原始分 - 题目数) / (题目数 * 4) * 100
						sc = (sc-tnum.get(idList.get(i)))*100/(tnum.get(idList.get(i))*4);
						// Only a value above Score1 updates Score1 and id1, so ties keep the
						// earlier ID and id1 stays empty if no score is above 0; Score2 only takes
						// values not above Score1, so it never exceeds Score1.
						if(sc>Score1){
							Score1 = sc;
							id1 = idList.get(i);
						}else if(sc>Score2){
							Score2 = sc;
						}
					}

				}
				// Reads the entries for ID "1" directly, so that constitution must have been
				// answered in this session.
				int Score3 = (somaScore.get("1")-tnum.get("1"))*100/(tnum.get("1")*4);
				// A Score1 of at least 40 reports id1 by its name whatever Score2 is; below 40,
				// Score2 is below 40 too, so the last branch covers all remaining cases.
				if(Score1>=40&&Score2>=40){
					sendResult(id1,soma.get(id1));
				}else if(Score1>=40&&Score2<40){
					sendResult(id1,soma.get(id1));
				}else if(Score1<40&&Score2<40){
					// From 30 to 39 the top constitution is reported as a tendency, combined with
					// 平和质 when Score3 is at least 60; below 30 the result is ID "1" named 平和质.
					if(Score1>=30){
						if(Score3>=60){
							sendResult("1","平和质有"+soma.get(id1)+"的倾向");
						}else{
							sendResult(id1,"有"+soma.get(id1)+"的倾向");
						}
					}else{
						sendResult("1", "平和质");
					}
				}
			}

		} else if (type == 2) {
			int s = 0;
			if (c == 1) {
				s = s1;
			}
			if (c == 2) {
				s = s2;
			}
			if (c == 3) {
				s = s3;
			}

			if (c == 4) {
				s = s4;
			}
			if (c == 5) {
				s = s5;
			}
			// Running total: the row's previous points are swapped for the new ones, so a changed
			// answer is not counted twice. Example: all 12, row had 2, now 4, gives 14.
			all = all - (score[position] == null ? 0 : score[position]) + s;
			score[position] = s;
			if (allAnswered()) {
				// 问卷答完后提交获得的积分
				User user = UserLogic.getInstance(context).getUser();
				String id;
				// Without a logged-in user ID, "-1" goes into the checksum.
				if (user != null && user.user_id != null) {
					id = user.user_id;
				} else {
					id = "-1";
				}
				// 随机数与校验串一同提交
				long rand = (long) ((Math.random() * 90000 + 10000));
				// The checksum is the MD5 of the decimal sum of user ID, random number, value and
				// points, so both IDs must parse as integers. Example: 12 + 53421 + 7 + 30 =
				// 53470, hashed as "53470".
				long encrypt = Integer.parseInt(id) + rand
						+ Integer.parseInt(value) + all;
				String encryptStr = Util.getMD5Code(encrypt + "");

				// The dialog stays up until addhandler closes it.
				ProgressDialogUtil.getInstance().showProgressDialog(context,
						false);
				RequestManager.getInstance().sendaddintegrallRequest(context,
						addhandler, value, all, rand, encryptStr);
			}
		}
	}

	/**
	 * Shows a finished toast and a progress dialog, logs the pair, then sends the chosen ID and
	 * display name; handler receives the reply.
	 */
	private void sendResult(String soma_id, String soma_name) {
		ToastUtil.getInstance(context).showShotToast("测试结束");
		ProgressDialogUtil.getInstance().showProgressDialog(context, false);
		Log.e("soma", soma_id+"----"+soma_name);
		RequestManager.getInstance().sendsendansRequest(context, handler,
				soma_id, soma_name);
	}

	/**
	 * Checks the activity's list rather than can, so rows restored from that list count as
	 * answered; an empty list returns true.
	 */
	private Boolean allAnswered() {
		Boolean b = true;

		for (int i = 0; i < ((SdZDActivity) context).data.size(); i++) {
			ButtomBean bean = ((SdZDActivity) context).data.get(i);

			if (bean.data.equals("0")) {
				b = false;
				break;
			}

		}
		return b;

	}

	/**
	 * Receives the reply to the points request; the dialog is closed first, whatever the code.
	 */
	Handler addhandler = new Handler() {
		public void handleMessage(Message msg) {
			ProgressDialogUtil.getInstance().closeProgressDialog();
			LogUtil.LOGI("----------------------------二维码答题 返回", msg.obj.toString());
			switch (msg.what) {
			case 300:
				// Only a parse result of 1 adds all to the stored user's points, saves the user
				// and closes the quiz; other results leave the screen open.
				if (ParseManager.getInstance().parseAddIntegral(
						msg.obj.toString(), context) == 1) {

					ToastUtil.getInstance(context).showShotToast(
							"您获取了" + all + "积分");
					User user = UserLogic.getInstance(context).getUser();
					user.integral += all;
					UserLogic.getInstance(context).updateUser(user);

					((SdZDActivity) context).finish();
				}
				break;
			case 500:
			// Codes 500 and 520 both show a network timeout toast; other codes only close the
			// dialog.
			case 520:
				ToastUtil.getInstance(context).showShotToast("网络连接超时");
				break;

			}
		};
	};

	/**
	 * Receives the reply to the type 1 result request.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			ProgressDialogUtil.getInstance().closeProgressDialog();
			Log.e("pppppppppp", msg.obj.toString());
			switch (msg.what) {
			case 300:
				ParseManager.getInstance().parseSendAns(msg.obj.toString(),
						context);
				Bundle bundle = new Bundle();
				// The raw reply is passed to the details screen under the key "msg.obj", along
				// with type 1, and the quiz activity is then closed.
				bundle.putString("msg.obj", msg.obj.toString());
				Intent intent = new Intent(context, ConDetailsActivity.class);
				intent.putExtras(bundle);
				intent.putExtra("type", 1);
				context.startActivity(intent);
				((SdZDActivity) context).finish();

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
}
