/*
 * Shows a paged list of cartoons in three tabs: free, member and score. Each tab has its own
 * XListView, backing list and adapter, and the field type picks which set a request and its reply
 * touch. getListData sends page, pagesize, type and key through RequestManager, and replies come
 * back to handler. The handler stops the active tab's spinners, groups the parsed items into rows
 * of three, appends the rows and decides whether load-more stays on. Refresh, tab switches and
 * search restart at page 1 with the active list cleared, while load-more moves to the next page.
 */
package com.milelio.health.ui.activity.zx;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milelio.health.R;
import com.milelio.health.adapter.CartoonListViewAdapter;
import com.milelio.health.base.BaseActivity;
import com.milelio.health.bean.CartoonBean;
import com.milelio.health.bean.CartoonBeans;
import com.milelio.health.bean.User;
import com.milelio.health.db.logic.UserLogic;
import com.milelio.health.http.manager.ParseManager;
import com.milelio.health.http.manager.RequestManager;
import com.milelio.health.tools.ProgressDialogUtil;
import com.milelio.health.tools.ToastUtil;
import com.milelio.health.tools.Util;
import com.milelio.health.ui.view.ToLoginDialog;
import com.milelio.health.ui.view.xlist.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

//卡通页面
public class CartoonActivity extends BaseActivity implements View.OnClickListener ,XListView.IXListViewListener{

	/**
	 * Always this activity, but only after initApp runs; initView and initListView register it as
	 * a listener, so initApp must run first.
	 */
	private CartoonActivity context;
	private ImageView backImg = null; // 返回图片
	private ImageView rightImg = null;//搜索图片按钮
	private TextView textview_reminder;//温馨提示
	/**
	 * 顶部标签
	 */
	private TextView textView_cartoon_free;
	private TextView textView_cartoon_member;
	private TextView textView_cartoon_score;
	private DisplayImageOptions options =  null;
	/**
	 * Row data for each tab; each CartoonBeans row holds up to three cartoons in its 1, 2 and 3
	 * slots.
	 */
	private List<CartoonBeans> list1 = new ArrayList<CartoonBeans>();
	private List<CartoonBeans> list2 = new ArrayList<CartoonBeans>();
	private List<CartoonBeans> list3 = new ArrayList<CartoonBeans>();
	private CartoonListViewAdapter adapter1 = null ;
	private CartoonListViewAdapter adapter2 = null ;
	private CartoonListViewAdapter adapter3 = null ;
	private Intent intent=null;

	private String status;
	private int cart_id_lock;
	private RelativeLayout relative_cartoon;
	/**
	 * 可拉动的Listview
	 */
	private XListView listView_cartoon_1;
	private XListView listView_cartoon_2;
	private XListView listView_cartoon_3;
	/**
	 * Rows built from the latest successful reply; replaced on every non-empty parse.
	 */
	private List<CartoonBeans> tempList = null;
	List<CartoonBean[]> list = new ArrayList<CartoonBean[]>();

	/**
	 * 1 is free, 2 is member, 3 is score. The handler reads it when a reply arrives, so the reply
	 * lands on whichever tab is active at that moment.
	 */
	private int type = 1;
	/**
	 * 1-based page number sent with each request; restarted at 1 whenever the active list is
	 * emptied.
	 */
	private int page = 1;
	/**
	 * Number of cartoons asked for per request.
	 */
	private int    pagesize  = 12;

	/**
	 * Row count below which load-more is turned off. A full page of 12 cartoons makes 4 rows and
	 * keeps it on, while 9 cartoons make 3 rows and turn it off.
	 */
	private int    listpagesize  = 4;
	/**
	 * 搜索相关
	 */
	private boolean scoreTransparent = false;
	private boolean searchTransparent = false;
	private RelativeLayout relative_cartoon_search;//搜索布局
	private ImageView searchImg;
	private EditText editText_cartoon_search;
	/**
	 * Search keyword sent with every request. Refresh and load-more keep it, and a tab click
	 * resets it to empty.
	 */
	String key = "";
	private ImageView qxImge;//撤销图标
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cartoon);
		initApp();
		initView();
		initListView();
		getListData(key);
	}
	
	
	/**
	 * 描述：获取数据.
	 */
	private void getListData( String key) {
		// Not cancellable; the handler closes it at the start of every reply.
		ProgressDialogUtil.getInstance().showProgressDialog(context, false);

		RequestManager.getInstance().sendCartoonRequest(context, handler,page, pagesize,type,key);
	}
	
	
	private void initApp(){
		context = this;
	}
	
	// 初始化布局视图
		private void initView() {
			 textview_reminder = (TextView)findViewById(R.id.textview_reminder);
			backImg = (ImageView) findViewById(R.id.left_res);
			rightImg = (ImageView) findViewById(R.id.right_res);
			textView_cartoon_free = (TextView)findViewById(R.id.textView_cartoon_free);
			textView_cartoon_member = (TextView)findViewById(R.id.textView_cartoon_member);
			textView_cartoon_score = (TextView)findViewById(R.id.textView_cartoon_score);
			relative_cartoon = (RelativeLayout)findViewById(R.id.relative_cartoon);
			relative_cartoon_search = (RelativeLayout)findViewById(R.id.relative_cartoon_search);
			searchImg = (ImageView)findViewById(R.id.searchImg);
			editText_cartoon_search = (EditText)findViewById(R.id.editText_cartoon_search);
			qxImge = (ImageView)findViewById(R.id.qxImge);
			// 添加点击事件
			
			editText_cartoon_search.setOnKeyListener(new View.OnKeyListener() {
				
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					boolean flag = false;
					if (keyCode == KeyEvent.KEYCODE_ENTER
							&& event.getAction() == KeyEvent.ACTION_DOWN) {
						relative_cartoon_search.setVisibility(View.GONE);
						relative_cartoon.setVisibility(View.VISIBLE);
						key = editText_cartoon_search.getText().toString();
						page = 1;
						relative_cartoon_search.setVisibility(View.GONE);
						Util.hidekeyboard(context);
						getListData(key);
						// Runs after getListData has copied the text into key, so clearing the box
						// does not change the request.
						editText_cartoon_search.setText("");
						flag = true;
					}
					return flag;
				}
			});
			
			
			backImg.setOnClickListener(context);
			rightImg.setOnClickListener(context);
			textView_cartoon_free.setOnClickListener(context);
			textView_cartoon_member.setOnClickListener(context);
			textView_cartoon_score.setOnClickListener(context);
			searchImg.setOnClickListener(context);
			qxImge.setOnClickListener(context);
		}
		
		
		/**
		 * All three lists share this activity as their refresh and load-more listener, and each
		 * adapter gets its tab number. The adapters hold list1..3, so later addAll calls show up
		 * after notifyDataSetChanged.
		 */
		private void initListView(){
			listView_cartoon_1=(XListView)findViewById(R.id.listView_cartoon_1);
			listView_cartoon_2=(XListView)findViewById(R.id.listView_cartoon_2);
			listView_cartoon_3=(XListView)findViewById(R.id.listView_cartoon_3);
			
			

			
			listView_cartoon_1.setPullLoadEnable(true);
			listView_cartoon_1.setPullRefreshEnable(true);
			listView_cartoon_1.setXListViewListener(context);
			
			listView_cartoon_2.setPullLoadEnable(true);
			listView_cartoon_2.setPullRefreshEnable(true);
			listView_cartoon_2.setXListViewListener(context);
			
			listView_cartoon_3.setPullLoadEnable(true);
			listView_cartoon_3.setPullRefreshEnable(true);
			listView_cartoon_3.setXListViewListener(context);

			adapter1 = new CartoonListViewAdapter(context, 1);
			adapter1.setList(list1);
			listView_cartoon_1.setAdapter(adapter1);

			adapter2 = new CartoonListViewAdapter(context, 2);
			adapter2.setList(list2);
			listView_cartoon_2.setAdapter(adapter2);
			
			adapter3 = new CartoonListViewAdapter(context, 3);
			adapter3.setList(list3);
			listView_cartoon_3.setAdapter(adapter3);
		}

		@Override
		public void onRefresh() {
		    page=1;
			if(type == 1){
				list1.clear();
			}else if(type == 2){
				list2.clear();
			}else if(type == 3){
				list3.clear();
			}
			getListData(key);
		}


		@Override
		public void onLoadMore() {
			page++;
			getListData(key);
		}
		
		//按钮
		@Override
		public void onClick(View v) {
			
			// 用户对象
			User user = UserLogic.getInstance(context).getUser();
			// A null user means nobody is logged in; the member and score tabs then show the login
			// dialog instead of switching.
			switch (v.getId()) {			
				case R.id.textView_cartoon_free:
					textview_reminder.setVisibility(View.GONE);
					textView_cartoon_member.setTextColor(Color.parseColor("#6AC443"));
					textView_cartoon_score.setTextColor(Color.parseColor("#6AC443"));
					textView_cartoon_free.setTextColor(Color.WHITE);
					listView_cartoon_1.setVisibility(View.VISIBLE);
					listView_cartoon_2.setVisibility(View.GONE);
					listView_cartoon_3.setVisibility(View.GONE);
					type = 1;
					
					// Switching to the free tab drops any search keyword and reloads from page 1.
					list1.clear();
					key= "";
					page = 1;
					getListData(key);
					break;
				case R.id.textView_cartoon_member:
					textview_reminder.setVisibility(View.GONE);
					if(user!=null){
						textView_cartoon_member.setTextColor(Color.WHITE);
						textView_cartoon_score.setTextColor(Color.parseColor("#6AC443"));
						textView_cartoon_free.setTextColor(Color.parseColor("#6AC443"));
						listView_cartoon_1.setVisibility(View.GONE);
						listView_cartoon_2.setVisibility(View.VISIBLE);
						listView_cartoon_3.setVisibility(View.GONE);
						type = 2;
						list2.clear();
						key = "";
						page = 1;
						getListData(key);
					
					} else {
						ToLoginDialog dialog = new ToLoginDialog(context, R.style.simple_dialog);
						dialog.show();
					}
					break;
				case R.id.textView_cartoon_score:
					textview_reminder.setVisibility(View.GONE);
					if (user != null) {
						textView_cartoon_member.setTextColor(Color.parseColor("#6AC443"));
						textView_cartoon_score.setTextColor(Color.WHITE);
						textView_cartoon_free.setTextColor(Color.parseColor("#6AC443"));
						listView_cartoon_1.setVisibility(View.GONE);
						listView_cartoon_2.setVisibility(View.GONE);
						listView_cartoon_3.setVisibility(View.VISIBLE);
						type = 3;
						list3.clear();
						key = "";
						page = 1;
						getListData(key);
					} else {
						ToLoginDialog dialog = new ToLoginDialog(context, R.style.simple_dialog);
						dialog.show();
					}
					break;
				// Only empties the search box; no request is sent.
				case R.id.qxImge:
					editText_cartoon_search.setText("");
					break;
				case R.id.left_res:
						finish();
						break;
				// Opens the search panel and empties the current tab's list, so the search results
				// replace it rather than append to it.
				case R.id.right_res:
					textview_reminder.setVisibility(View.GONE);
					relative_cartoon.setVisibility(View.GONE);
					relative_cartoon_search.setVisibility(View.VISIBLE);
							if(type==1){
								list1.clear();
							}else if(type==2){
								list2.clear();
							}else if(type==3){
								list3.clear();
							}
						break;
				default:
					break;
				}
			}
		
		
		
		
		
		/**
		 * Created while the activity is constructed, so messages are handled on that thread's
		 * Looper. Codes 500 and 520 are timeouts, and 300 carries the reply text in msg.obj.
		 */
		private Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				ProgressDialogUtil.getInstance().closeProgressDialog();
				// Both refresh and load-more spinners of the active tab stop whatever the outcome.
				if (type == 1) {
					listView_cartoon_1.stopLoadMore();
					listView_cartoon_1.stopRefresh();
				} else if (type == 2) {
					listView_cartoon_2.stopLoadMore();
					listView_cartoon_2.stopRefresh();
				} else if (type == 3) {
					listView_cartoon_3.stopLoadMore();
					listView_cartoon_3.stopRefresh();
				}
				switch (msg.what) {
				case 500:
				case 520:
					// Steps back so the next load-more asks for the same page again; page 1 is
					// never decremented.
					if (page > 1) {
						page--;// 加载更多失败，下次仍请求这一页
					}
					ToastUtil.getInstance(context).showShotToast("网络连接超时");
					break;
				case 300:
					Log.i("msg.obj----", msg.obj.toString());
					// 解析Json 转换List
					List<CartoonBean> listObj= ParseManager.getInstance().parseCartoon(msg.obj.toString(), context); // 返回一个list

					// A null or empty parse leaves the lists unchanged and only shows the reminder
					// text.
					if (listObj != null && listObj.size() > 0) {

						if (listObj != null && listObj.size() > 0) {
							int length = 0;
							// Row count is the item count divided by 3, rounded up: 7 items give
							// 7/3 + 1 = 3 rows.
							if (listObj.size() % 3 == 0) {
								length = listObj.size() / 3;
							} else {
								length = listObj.size() / 3 + 1;
							}
							tempList = new ArrayList<CartoonBeans>();

							for (int i = 0; i < length; i++) {
								CartoonBeans cartoonBean = new CartoonBeans();
								tempList.add(cartoonBean);
							}
							// 按照3个一组添加到list
							for (int i = 0, b = 0; i < listObj.size(); i += 3, b++) {
								if (b == length - 1) {
									if (listObj.size() % 3 == 1) {
										tempList.get(b).cartoon_name1 = listObj.get(i).cartoon_name;
										tempList.get(b).title_img1 = listObj.get(i).title_img;
										tempList.get(b).cartoon_id1 = listObj.get(i).cartoon_id;

									} else if(listObj.size() % 3 == 2) {
										tempList.get(b).cartoon_name1 = listObj.get(i).cartoon_name;
										tempList.get(b).title_img1 = listObj.get(i).title_img;
										tempList.get(b).cartoon_id1 = listObj.get(i).cartoon_id;
										tempList.get(b).cartoon_name2 = listObj.get(i + 1).cartoon_name;
										tempList.get(b).title_img2 = listObj.get(i + 1).title_img;
										tempList.get(b).cartoon_id2 = listObj.get(i + 1).cartoon_id;


									}else {
										tempList.get(b).cartoon_name1 = listObj.get(i).cartoon_name;
										tempList.get(b).title_img1 = listObj.get(i).title_img;
										tempList.get(b).cartoon_id1 = listObj.get(i).cartoon_id;
										tempList.get(b).cartoon_name2 = listObj.get(i + 1).cartoon_name;
										tempList.get(b).title_img2 = listObj.get(i + 1).title_img;
										tempList.get(b).cartoon_id2 = listObj.get(i + 1).cartoon_id;
										tempList.get(b).cartoon_name3 = listObj.get(i + 2).cartoon_name;
										tempList.get(b).title_img3 = listObj.get(i + 2).title_img;
										tempList.get(b).cartoon_id3 = listObj.get(i + 2).cartoon_id;

									}
								} else {
									Log.e("kki9", b + "---" + i);
									tempList.get(b).cartoon_name1 = listObj.get(i).cartoon_name;
									tempList.get(b).title_img1 = listObj.get(i).title_img;
									tempList.get(b).cartoon_id1 = listObj.get(i).cartoon_id;
									tempList.get(b).cartoon_name2 = listObj.get(i + 1).cartoon_name;
									tempList.get(b).title_img2 = listObj.get(i + 1).title_img;
									tempList.get(b).cartoon_id2 = listObj.get(i + 1).cartoon_id;
									tempList.get(b).cartoon_name3 = listObj.get(i + 2).cartoon_name;
									tempList.get(b).title_img3 = listObj.get(i + 2).title_img;
									tempList.get(b).cartoon_id3 = listObj.get(i + 2).cartoon_id;
									Log.e("size", b + "--------" + i+ listObj.get(i + 2).cartoon_name);
								}
							}

						}

						if (type == 1) {
							if (listObj != null) {
								list1.addAll(tempList);
								Log.i("list1", list1.toString());
							}

							// A reply shorter than a page of rows means there is nothing more to
							// load, so pull-up loading stops while pull-down refresh stays
							// available.
							if (tempList == null || tempList.size() < listpagesize) {
								listView_cartoon_1.setPullLoadEnable(false);
								listView_cartoon_1.setPullRefreshEnable(true);
							} else {
								listView_cartoon_1.setPullLoadEnable(true);
							}
							adapter1.setList(list1);
							adapter1.notifyDataSetChanged();
						} else if (type == 2) {
							if (listObj != null) {
								list2.addAll(tempList);
							}

							if (tempList == null || tempList.size() < listpagesize) {

								listView_cartoon_2.setPullLoadEnable(false);
								listView_cartoon_2.setPullRefreshEnable(true);
							} else {
								listView_cartoon_2.setPullLoadEnable(true);
							}
							adapter2.setList(list2);
							// 刷新ListView
							adapter2.notifyDataSetChanged();
						} else if (type == 3) {
							if (listObj != null) {
								list3.addAll(tempList);
							}
							if (tempList == null || tempList.size() < listpagesize) {

								listView_cartoon_3.setPullLoadEnable(false);
								listView_cartoon_3.setPullRefreshEnable(true);
							} else {
								listView_cartoon_3.setPullLoadEnable(true);
							}
							adapter3.setList(list3);
							// 刷新ListView
							adapter3.notifyDataSetChanged();
						}
					} else {
						textview_reminder.setVisibility(View.VISIBLE);
					}

					break;

				}
			};
		};

}
