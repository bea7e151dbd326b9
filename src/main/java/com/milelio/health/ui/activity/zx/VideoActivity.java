/*
 * Shows three paged video lists on one screen, one XListView per tab, and opens VideoContent for a
 * chosen video. One set of fields (type, page, pagesize and key) drives every request that
 * getListData sends. The reply arrives on handler, which appends to whichever list type names at
 * that moment and fills the shared header with that list's first video. Refresh, search, tab
 * switches and load-more each set page, and all but refresh also set key, before calling
 * getListData. Type-3 videos may need unlocking: a tap stores the video's details in fields, a
 * confirm dialog sends sendLockRequest, and lockHandler opens VideoContent from those stored
 * fields if the reply says the video is unlocked.
 */
package com.milelio.health.ui.activity.zx;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milelio.health.R;
import com.milelio.health.adapter.ListVideoAdapter;
import com.milelio.health.base.BaseActivity;
import com.milelio.health.bean.User;
import com.milelio.health.bean.VideoBean;
import com.milelio.health.db.logic.UserLogic;
import com.milelio.health.http.manager.ParseManager;
import com.milelio.health.http.manager.RequestManager;
import com.milelio.health.tools.BitmapUtil;
import com.milelio.health.tools.LogUtil;
import com.milelio.health.tools.ProgressDialogUtil;
import com.milelio.health.tools.ToastUtil;
import com.milelio.health.tools.Util;
import com.milelio.health.ui.view.ToLoginDialog;
import com.milelio.health.ui.view.xlist.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频
 */
public class VideoActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,XListView.IXListViewListener {
    
	/**
	 * The activity itself, set by initApp; it serves as the click, item-click and XListView
	 * listener and as the Context for requests, so initApp must run before any listener is
	 * registered.
	 */
	private VideoActivity context;
	private ImageView imgBack,imgSearch;
	private ListVideoAdapter listAdapter = null;
	private ListVideoAdapter listAdapter2 = null;
	private ListVideoAdapter listAdapter3 = null;
	private RelativeLayout relative_video,relative_video_search;
	private ImageView searchImg;
	private ImageView imageView_video_tit;
	private TextView textView_video_title;
	private ImageView imageView_video_start0;
	private RelativeLayout relatic;
	private EditText editText_video;
	/**
	 * Details of the type-3 video currently being unlocked; lockHandler reads them to open
	 * VideoContent after a successful unlock, so they must be set before sendLockRequest is sent.
	 */
	private String img_src3,video_src3,content3,title3;
	/**
	 * Search text sent with each list request; an empty value means no filter. It is filled by the
	 * Enter key in editText_video and reset to empty by tab switches and by onLoadMore.
	 */
	String key = "";
	
	private TextView textview_reminder;
	private TextView textView_video_free,textView_video_member,textView_video_score;
	/**
	 * One-based page number sent to the server. onLoadMore increments it, and refresh, search and
	 * tab switches reset it to 1. A failed reply steps it back when it is above 1, so a timed-out
	 * request for page 3 leaves page at 2, and the next load-more asks for page 3 again.
	 */
	private int page = 1;
	/**
	 * A reply shorter than this turns off pull-to-load on the current list; for example, 7 items
	 * against 10 means no further page is requested.
	 */
	private int pagesize = 10;
	
	private String v_url;
 
	private XListView listView_video;
	private XListView listView_video_2;
	private XListView listView_video_3;

	/**
	 * Id sent with sendLockRequest; set by onItemClick and by the play button's locked branch.
	 */
	private String video_id="";
	private ImageView qxImge;
	
	/**
	 * Backing data for the three adapters, one per type; pages are appended here and the lists are
	 * cleared on refresh, search or tab switch.
	 */
	private List<VideoBean> listVideo = new ArrayList<VideoBean>();
	private List<VideoBean> listVideo2 = new ArrayList<VideoBean>();
	private List<VideoBean> listVideo3 = new ArrayList<VideoBean>();
	
	/**
	 * Copies of the first item of each list, shown in the header and opened by the header image or
	 * play button; each stays null until a non-empty reply arrives for its type.
	 */
	private VideoBean videoBean_title_1;
	private VideoBean videoBean_title_2;
	private VideoBean videoBean_title_3;

	/**
	 * Selects which list, adapter and header bean a request or reply uses: 1, 2 and 3 are set by
	 * the textView_video_free, textView_video_member and textView_video_score tabs.
	 */
	private int type = 1;
	
	/**
	 * Cost and unlock flag of the last tapped type-3 item, copied in onItemClick; integral is also
	 * shown in the titleUnlockHandler dialog.
	 */
	private String integral = "";
	private String is_unlock = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video);
		// Order matters: context must exist before the views register it as their listener, and
		// the lists and adapters must exist before getListData's reply reaches handler.
		initApp();
		initView();
        initListView();     
        getListData("");
	}	
	private void initApp()
	{
		context = this;
	}
	/**
	 * Finds the three lists, enables pull-to-refresh and pull-to-load on each, adds the header
	 * layout and binds each list to its own adapter and backing list.
	 */
	private void initListView(){
		listView_video = (XListView) findViewById(R.id.listView_video);
		listView_video_2 = (XListView) findViewById(R.id.listView_video_2);
		listView_video_3 = (XListView) findViewById(R.id.listView_video_3);
		
		listView_video.setPullLoadEnable(true);
        listView_video.setPullRefreshEnable(true);
        listView_video.setXListViewListener(context);
        listView_video.setOnItemClickListener(context);
        // The header views found below become the fields the handler later fills. relatic is
        // assigned here again, replacing the value initView set, because initView runs first.
        View view_head = LayoutInflater.from(VideoActivity.this).inflate(R.layout.video_view, null);

		imageView_video_tit = (ImageView) view_head.findViewById(R.id.imageView_video_tit);//第一个图片
		relatic = (RelativeLayout) view_head.findViewById(R.id.relatic);//图片和播放按钮的上一层
		imageView_video_start0 = (ImageView) view_head.findViewById(R.id.imageView_video_start0);//播放按钮
		imageView_video_start0.setOnClickListener(context);
		
		textView_video_title = (TextView) view_head.findViewById(R.id.textView_video_title);//标题
		imageView_video_tit.setOnClickListener(context);
		listView_video.addHeaderView(view_head);
        
        listView_video_2.setPullLoadEnable(true);
        listView_video_2.setPullRefreshEnable(true);
        listView_video_2.setXListViewListener(context);
        listView_video_2.setOnItemClickListener(context);
        listView_video_2.addHeaderView(view_head);
        
        listView_video_3.setPullLoadEnable(true);
        listView_video_3.setPullRefreshEnable(true);
        listView_video_3.setXListViewListener(context);
        listView_video_3.setOnItemClickListener(context);
        listView_video_3.addHeaderView(view_head);
        
        // Each adapter is given the same list object that handler appends to, so
        // notifyDataSetChanged is enough to show new pages.
        listAdapter = new ListVideoAdapter(context);
		listAdapter.setList(listVideo);
		listView_video.setAdapter(listAdapter);
        
		listAdapter2 = new ListVideoAdapter(context);
		listAdapter2.setList(listVideo2);
		listView_video_2.setAdapter(listAdapter2);
		
		listAdapter3 = new ListVideoAdapter(context);
		listAdapter3.setList(listVideo3);
		listView_video_3.setAdapter(listAdapter3);
	}
	/**
	 * 取得视频列表信息
	 */
	private void getListData(String key){
        // The parameter shadows the key field; every caller passes the field. The loading dialog
        // stays up until handler closes it when the reply arrives.
        ProgressDialogUtil.getInstance().showProgressDialog(context, false);

        RequestManager.getInstance().sendVideoRequest(context, handler, page, pagesize,type, key);

	}
    /**
     * 获得视频列表信息
     */
    private Handler handler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) 
        {
            // Closes the loading dialog and ends the pull animation on the list for the current
            // type. The list is chosen by type at reply time, not by the type the request was sent
            // with.
            ProgressDialogUtil.getInstance().closeProgressDialog();
            if (type == 1)
            {
            	listView_video.stopLoadMore();
                listView_video.stopRefresh();
            }
            else if(type == 2)
            {
            	listView_video_2.stopLoadMore();
                listView_video_2.stopRefresh();
            }
            else if(type == 3)
            {
            	listView_video_3.stopLoadMore();
                listView_video_3.stopRefresh();
            }
            switch (msg.what) 
            {
            	// Both codes are handled as a connection timeout; only page is rolled back, and
            	// the list keeps what it already holds.
            	case 500:
            	case 520:
            		if (page > 1) {
            			page--;// 加载更多失败，下次仍请求这一页
            		}
            		ProgressDialogUtil.getInstance().closeProgressDialog();
            		ToastUtil.getInstance(context).showShotToast("网络连接超时");
            		break;
            	case 300://请求成功的对应case
            		
            	    // ParseManager turns the raw reply text into beans; a null or empty result
            	    // takes the else branch further down, which shows the empty-result reminder.
            	    List<VideoBean> list = ParseManager.getInstance().parseVideo(msg.obj.toString(),context);
            		Log.i("msg列表信息", msg.obj.toString());
            		if(list != null && list.size()>0)
    				{
            			Log.i("list.toString()+解析信息", list.toString()+"111111");
            			// During search results the header block with the first video is hidden; a
            			// tab switch clears isSearch and shows it again.
            			if (isSearch) 
    					{
        					relatic.setVisibility(View.GONE);
						}else
    					{
            				relatic.setVisibility(View.VISIBLE);
    					}
            	
            			// Appends the new page to the current type's list and decides whether more
            			// pages may be pulled, using the pagesize rule.
            			if (type == 1) 
        				{
            				if (list != null) 
        					{
            					listVideo.addAll(list);
        					}
        					if (list == null || list.size() < pagesize) 
        					{
        						listView_video.setPullLoadEnable(false);
        						listView_video.setPullRefreshEnable(true);
        					} else {
        						listView_video.setPullLoadEnable(true);
        					}
        					
        					listAdapter.setList(listVideo);
        					listAdapter.notifyDataSetChanged();
            				
        				}else if (type == 2) {
        					
        					if (list != null) 
        					{
            					listVideo2.addAll(list);
        					}
        					if (list == null || list.size() < pagesize) 
        					{
        						listView_video_2.setPullLoadEnable(false);
        						listView_video_2.setPullRefreshEnable(true);
        					} else {
        						listView_video_2.setPullLoadEnable(true);
        					}
        					
        					listAdapter2.setList(listVideo2);
        					listAdapter2.notifyDataSetChanged();
						}else if (type == 3) 
        				{
        					
        					if (list != null) 
        					{
            					listVideo3.addAll(list);
        					}
        					if (list == null || list.size() < pagesize) 
        					{
        						listView_video_3.setPullLoadEnable(false);
        						listView_video_3.setPullRefreshEnable(true);
        					} else {
        						listView_video_3.setPullLoadEnable(true);
        					}
        					
        					listAdapter3.setList(listVideo3);
        					listAdapter3.notifyDataSetChanged();
        				}
            			
            			/**
            			 * 添加第一个视频图片信息
            			 */
            			String url = "";
            			// The header always takes item 0 of the whole list, so it keeps showing
            			// the first video as later pages are appended. Only the type-3 copy also
            			// carries integral and is_unlock, which the play button needs.
            			if (type == 1) 
        				{
        					if (listVideo != null && listVideo.size() > 0) 
        					{
        						url = listVideo.get(0).img_src;
        						videoBean_title_1 = new VideoBean();
        						videoBean_title_1.video_src = listVideo.get(0).video_src;
        						videoBean_title_1.content = listVideo.get(0).content;
        						videoBean_title_1.img_src = listVideo.get(0).img_src;
        						videoBean_title_1.title = listVideo.get(0).title;
        						videoBean_title_1.video_id = listVideo.get(0).video_id;
        						textView_video_title.setText(listVideo.get(0).title);
        					}
        					else
        					{
        						textView_video_title.setText("");
        					}
        				}else if(type == 2){
        					if (listVideo2 != null && listVideo2.size() > 0)
        					{
        						url = listVideo2.get(0).img_src;
        						videoBean_title_2 = new VideoBean();
        						videoBean_title_2.video_src = listVideo2.get(0).video_src;
        					 	videoBean_title_2.content = listVideo2.get(0).content;
        					 	videoBean_title_2.img_src = listVideo2.get(0).img_src;
        					 	videoBean_title_2.title = listVideo2.get(0).title;
        					 	videoBean_title_2.video_id = listVideo2.get(0).video_id;
        						textView_video_title.setText(listVideo2.get(0).title);
        					}
        					else
        					{
        						 textView_video_title.setText("");
        					}
        				}else if (type == 3) {
        					
        					if (listVideo3 != null && listVideo3.size() > 0)
        					{
        						url = listVideo3.get(0).img_src;
        						videoBean_title_3 = new VideoBean();
        						videoBean_title_3.video_src = listVideo3.get(0).video_src;
        					 	videoBean_title_3.content = listVideo3.get(0).content;
        					 	videoBean_title_3.img_src = listVideo3.get(0).img_src;
        					 	videoBean_title_3.title = listVideo3.get(0).title;
        					 	videoBean_title_3.video_id = listVideo3.get(0).video_id;
	       					 	videoBean_title_3.integral = listVideo3.get(0).integral;
	       					 	videoBean_title_3.is_unlock = listVideo3.get(0).is_unlock;
        						textView_video_title.setText(listVideo3.get(0).title);
        					}
        					else
        					{
        						 textView_video_title.setText("");
        					}
						}
            			
            			// With no image address, the header falls back to a default drawable
            			// scaled to fit.
            			if (!url.equals("")) 
            			{
                            BitmapUtil.loadImgC(url, imageView_video_tit,context);
						}else
						{
	                        imageView_video_tit.setImageResource(R.drawable.bg_default_ysmz);
	                        imageView_video_tit.setScaleType(ImageView.ScaleType.FIT_CENTER);
						}
            			// Replaces the activity-level listener that initListView set. Until a
            			// first successful reply, a tap reaches onClick, whose switch has no case
            			// for this view.
            			imageView_video_start0.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// For types 1 and 2, the header video opens directly in
								// VideoContent with four extras: title, video_src, content and
								// img_src.
								if (type == 1) 
								{
									if (videoBean_title_1 != null) 
									{
										String title = videoBean_title_1.title;
										String video_src = videoBean_title_1.video_src;
										String content = videoBean_title_1.content;
										String img_src = videoBean_title_1.img_src;
										Bundle bundle = new Bundle();
										Intent intent = new Intent(context,VideoContent.class);
										bundle.putString("title", title);
										bundle.putString("video_src", video_src);
										bundle.putString("content", content);
										bundle.putString("img_src", img_src);
										intent.putExtras(bundle);
										context.startActivity(intent);
									}
								}
								if (type == 2) 
								{
									if (videoBean_title_2 != null) 
									{
	                                    
										 String title = videoBean_title_2.title;	
										 Log.i("title", title+"215562");
										 String video_src = videoBean_title_2.video_src;
										 String content = videoBean_title_2.content;
										 String img_src = videoBean_title_2.img_src;
										 Bundle bundle = new Bundle();
										 Intent intent = new Intent(context,VideoContent.class);
										 bundle.putString("title", title);
										 bundle.putString("video_src", video_src);
										 bundle.putString("content", content);
										 bundle.putString("img_src", img_src);
										 intent.putExtras(bundle);
										 context.startActivity(intent);
									}
								}
								if (type == 3) 
								{
									if (videoBean_title_3 != null) 
									{
										// If is_unlock is "2", the item is locked: its details go
										// into the shared fields so that lockHandler can open it
										// after unlocking. If it is "1", the video opens directly.
										// Any other value does nothing.
										if (videoBean_title_3.is_unlock.equals("2")) 
										{
											String integral = videoBean_title_3.integral;
											video_id = videoBean_title_3.video_id;
											title3 = videoBean_title_3.title;
											video_src3 = videoBean_title_3.video_src;
											content3 = videoBean_title_3.content;
											img_src3 = videoBean_title_3.img_src;
									        AlertDialog.Builder builder = new AlertDialog.Builder(context);
												 builder.setIcon(R.drawable.ic_launcher);
												 builder.setTitle("提示");
												 String mess = "解锁视频需要花费"+integral+"积分";
												 builder.setMessage(mess);
												 builder.setPositiveButton("确认",new DialogInterface.OnClickListener() {
							                            @Override
							                            public void onClick(DialogInterface dialog, int which) {
							
							                				 // Confirming sends the unlock request for video_id;
							                				 // the reply goes to lockHandler.
							                				 ProgressDialogUtil.getInstance().showProgressDialog(context, false);
							                           	     RequestManager.getInstance().sendLockRequest(
							                           	    		 context, 
							                           	    		 lockHandler, 
							                           	    		 video_id);
					                				}
							                    });
							                 // Cancel only dismisses the dialog; no request is
							                 // sent.
							                 builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
							                            @Override
							                            public void onClick(DialogInterface dialog, int which) {
							
							                            } 
							                 });
											 builder.create().show();
											
										}else if(videoBean_title_3.is_unlock.equals("1"))
										{
											 title3 = videoBean_title_3.title;	
											 video_src3 = videoBean_title_3.video_src;
											 content3 = videoBean_title_3.content;
											 img_src3 = videoBean_title_3.img_src;
											 v_url = videoBean_title_3.video_src;
											 Bundle bundle = new Bundle();
											 Intent intent = new Intent(context,VideoContent.class);
											 bundle.putString("title",title3);
											 bundle.putString("video_src", video_src3);
											 bundle.putString("content", content3);
											 bundle.putString("img_src", img_src3);
											 intent.putExtras(bundle);
											 context.startActivity(intent);
										}
									}
								}
							}
						});
    				}else {
    					
    					// An empty or unparsable reply shows the reminder and hides the header.
    					// This also happens when a load-more page comes back empty, even if the
    					// list already holds items, and page is not rolled back.
    					textview_reminder.setVisibility(View.VISIBLE);
    					relatic.setVisibility(View.GONE);
    					
            			return;
    				}
            		
            		break;
            	default:
            		break;
            }
        }
    };

    /**
     * Handles the reply to sendLockRequest: it closes the loading dialog and opens the stored
     * type-3 video if the server reports it unlocked.
     */
    private Handler lockHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            
            ProgressDialogUtil.getInstance().closeProgressDialog();
            
            switch (msg.what)
            {   
                case 300:
                 String is_unlock = ParseManager.getInstance().parseUnlockVideo(msg.obj.toString(), context);

                 Log.i("msg.obj------", msg.obj.toString());
                 	   // "1" means the unlock went through, and the video opens using title3,
                 	   // video_src3, content3 and img_src3 as stored before the request. Any other
                 	   // value is reported as not enough points.
                 	   if (is_unlock.equals("1")) {
                 			       	    	
                 		   		Bundle bundle = new Bundle();
                 				Intent intent = new Intent(VideoActivity.this,VideoContent.class);
                 				bundle.putString("title", title3);
                 				bundle.putString("video_src", video_src3);
                 				bundle.putString("content", content3);
                 				bundle.putString("img_src", img_src3);
                 				intent.putExtras(bundle);
                 				startActivity(intent);
                	
   				                }else
  					                {
               	               			ToastUtil.getInstance(context).showShotToast("您的积分不足以支付");
                		            }
	            	 
					break;
                 // Timeouts only show a toast; the stored video fields stay set, so confirming
                 // again retries the same video.
                 case 500:
                 case 520:
                	 ToastUtil.getInstance(context).showShotToast("网络连接超时");
                	 break;
                 default:
                	 break;
            }
        }
        
    };

    @Override
    public void onRefresh() 
    {
        // Starts over at page 1 with the current key, so a refresh during search results repeats
        // the same search.
        page = 1;
        if (type == 1) {
        	listVideo.clear();

		}else if(type == 2){
			listVideo2.clear();
		}else if (type == 3) {
        	listVideo3.clear();
        }
        Log.e("onRefresh", "-------------onRefresh------------");
        getListData(key);
    }

    @Override
    public void onLoadMore() {
        
        // key is cleared before the request, so pages after the first in a search are fetched
        // without the search filter.
        page ++;
        Log.e("more", "-------------------onLoadMore------");
        key="";
      	getListData(key);
    }

    /**
     * True while search results are shown; set by the Enter key, cleared by each tab switch, and
     * read only to hide the header block.
     */
    private boolean isSearch = false;
    /**
     * Finds the tab, search and title-bar views and wires their clicks to onClick. It also
     * installs the Enter-key handler that runs a search on the current type's list.
     */
    private void initView() {
    	
    	textview_reminder = (TextView) findViewById(R.id.textview_reminder);
    	textView_video_free = (TextView) findViewById(R.id.textView_video_free);
    	textView_video_member = (TextView) findViewById(R.id.textView_video_member);
    	textView_video_score = (TextView) findViewById(R.id.textView_video_score);
        searchImg = (ImageView) findViewById(R.id.searchImg);
        imgBack = (ImageView) findViewById(R.id.left_res);
        imgSearch = (ImageView) findViewById(R.id.right_res);
        relative_video = (RelativeLayout) findViewById(R.id.relative_video);
        relative_video_search = (RelativeLayout) findViewById(R.id.relative_video_search);
        editText_video = (EditText) findViewById(R.id.editText_video);
        qxImge = (ImageView) findViewById(R.id.qxImge);
        qxImge.setOnClickListener(context);
        imgBack.setOnClickListener(this);
        searchImg.setOnClickListener(context);
        textView_video_free.setOnClickListener(context);
        textView_video_member.setOnClickListener(context);
        textView_video_score.setOnClickListener(context);
        imgSearch.setOnClickListener(context);
        relatic = (RelativeLayout) findViewById(R.id.relatic);
        
        editText_video.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Acts only on ACTION_DOWN, so the key-up of the same press does not start a
				// second search; returning true consumes the key.
				if (( keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN))
				{
					
					isSearch = true;
					
					relative_video_search.setVisibility(View.GONE);
                	relative_video.setVisibility(View.VISIBLE);
                	// Only the current type's list is cleared; the other lists keep their data for
                	// when their tabs are chosen again.
                	if (type == 1) {
                		listVideo.clear();
					}
                	if (type == 2) {
                		listVideo2.clear();
					}
                	if (type == 3) {
                		listVideo3.clear();
					}
                	relative_video_search.setVisibility(View.GONE);
                	// The text is read into key before the field is emptied below, so clearing the
                	// box does not affect the request just sent.
                	key = editText_video.getText().toString();
                	page = 1;
                	
                	getListData(key);
                	   Util.hidekeyboard(context);
                       editText_video.setText("");

                    return true;
                }
                return false;
			}
		});

    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		/**
		 * 视频详情小界面
		 */
		LogUtil.LOGI("====================position", position);
		if (type == 1) {
			
		// The first two positions are treated as non-data rows, so position 2 maps to index 0. A
		// position below 2 or beyond the last item returns without action.
		int p = position-2;
		if (p < 0 || p >listVideo.size()-1) {
			return ;
		}
		VideoBean videoBean = listVideo.get(p);

		 String title = videoBean.title;
		 String video_src = videoBean.video_src;
		 String content = videoBean.content;
		 String img_src = videoBean.img_src;
		 Bundle bundle = new Bundle();
		 Intent intent = new Intent(context,VideoContent.class);
		 bundle.putString("title", title);
		 bundle.putString("video_src", video_src);
		 bundle.putString("content", content);
		 bundle.putString("img_src", img_src);
		 intent.putExtras(bundle);
		 context.startActivity(intent);
			
		}else if (type == 2) {
			
		int p = position-2;
		
		if (p < 0 ||p >listVideo2.size()-1) {
			return ;
		}
		VideoBean videoBean = listVideo2.get(p);

		 String title = videoBean.title;
		 String video_src = videoBean.video_src;
		 String content = videoBean.content;
		 String img_src = videoBean.img_src;
		 Bundle bundle = new Bundle();
		 Intent intent = new Intent(context,VideoContent.class);
		 bundle.putString("title", title);
		 bundle.putString("video_src", video_src);
		 bundle.putString("content", content);
		 bundle.putString("img_src", img_src);
		 intent.putExtras(bundle);
		 context.startActivity(intent);
			
		}else if (type == 3) 
		{
			
	    int p = position-2;
		if (p < 0 || p >listVideo3.size()-1)
		{
			return ;
		}
		Log.e("listsize",listVideo3.size()+"---");
		
		VideoBean videoBean = listVideo3.get(p);
		 
		// Stores the tapped item's details in fields: the dialog message, the confirm button and
		// lockHandler all read them rather than the bean.
		integral = videoBean.integral;
		is_unlock = videoBean.is_unlock;				
		 title3 = videoBean.title;	
		 video_src3 = videoBean.video_src;
		 content3 = videoBean.content;
		 img_src3 = videoBean.img_src;
		 v_url = videoBean.video_src;
		 video_id = videoBean.video_id;
		 Log.i("videoBean+video_id+integral", videoBean.toString()+video_id+integral+title3+video_src3);
		 // Only "1" opens the video at once; any other value, not just "2" as on the play button,
		 // shows the cost dialog.
		 if (is_unlock.equals("1")) 
		 {
			 Bundle bundle = new Bundle();
			 Intent intent = new Intent(context,VideoContent.class);
			 bundle.putString("title", title3);
			 bundle.putString("video_src", video_src3);
			 bundle.putString("content", content3);
			 bundle.putString("img_src", img_src3);
			 intent.putExtras(bundle);
			 context.startActivity(intent);
		 }else
		 {
			   AlertDialog.Builder builder = new AlertDialog.Builder(context);
				 builder.setIcon(R.drawable.ic_launcher);
				 builder.setTitle("提示");
				 String mess = "解锁视频需要花费"+integral+"积分";
				 builder.setMessage(mess);
				 builder.setPositiveButton("确认",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                		 // Confirming sends the unlock request for the stored video_id;
                		 // lockHandler then opens the stored video or reports not enough points.
                		 ProgressDialogUtil.getInstance().showProgressDialog(context, false);
                   	     RequestManager.getInstance().sendLockRequest(
                   	    		 context, 
                   	    		 lockHandler, 
                   	    		 video_id);
                	   }
                });
                 builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
    
                    } 
                    });
				 builder.create().show();
		 }

		}
		
	}

    @Override
    public void onClick(View v) 
    {
    	// The logged-in user is looked up on every click; only the member and score tabs use it,
    	// to require login.
    	User user = UserLogic.getInstance(context).getUser();
        switch (v.getId()) 
        {
        
            // The clear button empties the search box without running a search or changing the
            // list.
            case R.id.qxImge:
                if (editText_video != null && editText_video.getText()!=null) {
                    editText_video.setText("");
                }
                
                break;
                
            case R.id.left_res:
                finish();
                break;
                
            // Swaps the title bar for the search panel and hides the empty-result reminder; the
            // search runs only when Enter is pressed.
            case R.id.right_res:

            	textview_reminder.setVisibility(View.GONE);
            	relative_video.setVisibility(View.GONE);
            	relative_video_search.setVisibility(View.VISIBLE);
            	
            break;
            
        // For types 1 and 2, tapping the header image opens the first video directly.
        case R.id.imageView_video_tit:
        	
        	if (type ==1) {
            	if (videoBean_title_1!=null) {
            		
            		Bundle bundle = new Bundle();
	   				Intent intent = new Intent(context,VideoContent.class);
	   				
	   				bundle.putString("title", videoBean_title_1.title);
	   				bundle.putString("video_src", videoBean_title_1.video_src);
	   				bundle.putString("content", videoBean_title_1.content);
	   				bundle.putString("img_src", videoBean_title_1.img_src);
	   				
	   				intent.putExtras(bundle);
	   				startActivity(intent);
	   			                }
					
				} else if(type ==2){
        	    
        	    if (videoBean_title_2!=null) {
        	    
        	    	Bundle bundle = new Bundle();
	   				Intent intent = new Intent(context,VideoContent.class);
	   				bundle.putString("title", videoBean_title_2.title);
	   				bundle.putString("video_src", videoBean_title_2.video_src);
	   				bundle.putString("content", videoBean_title_2.content);
	   				bundle.putString("img_src", videoBean_title_2.img_src);
	   				intent.putExtras(bundle);
	   				startActivity(intent);
        	    }
        	}else if(type ==3){
        		// For type 3, the server is asked about the header video's unlock state before
        		// anything opens; titleUnlockHandler receives the reply.
        		if(videoBean_title_3!=null){
        			ProgressDialogUtil.getInstance().showProgressDialog(context, false);
        			RequestManager.getInstance().sendUnlockRequest(context, titleUnlockHandler, videoBean_title_3.video_id);
    		 
    		 		}
        		
			}
                break;
			 // The free tab needs no login. It resets search state, highlights itself, shows only
			 // the first list and reloads page 1 from an empty list.
			 case R.id.textView_video_free:
				 
				 isSearch = false;
				 textview_reminder.setVisibility(View.GONE);
				 
				 textView_video_free.setTextColor(Color.WHITE);
				 textView_video_member.setTextColor(Color.parseColor("#6AC443"));
				 textView_video_score.setTextColor(Color.parseColor("#6AC443"));

				 type = 1;
				 listView_video.setVisibility(View.VISIBLE);
				 listView_video_2.setVisibility(View.GONE);
				 listView_video_3.setVisibility(View.GONE);
				 
				 key="";
				 page = 1;
				 listVideo.clear();
		      	 getListData(key);
				 
				 break;
				 
			 case R.id.textView_video_member:
				 
				 isSearch = false;
				 textview_reminder.setVisibility(View.GONE);

				// The member and score tabs need a logged-in user; without one a login dialog
				// appears, and type, list and page stay as they were.
				if (user != null) 
				{
					 textView_video_free.setTextColor(Color.parseColor("#6AC443"));
					 textView_video_member.setTextColor(Color.WHITE);
					 textView_video_score.setTextColor(Color.parseColor("#6AC443"));
					 
					 type = 2;
	  			     listView_video.setVisibility(View.GONE);
					 listView_video_2.setVisibility(View.VISIBLE);
					 listView_video_3.setVisibility(View.GONE);

					 key="";
					 page = 1;
					 listVideo2.clear();
			      	 getListData(key);
					
				} else
				{
					ToLoginDialog comfirm = new ToLoginDialog(context, R.style.simple_dialog);
					comfirm.show();
					
				}
				 break;
				 
			 case R.id.textView_video_score:
				 
				 isSearch = false;
				 textview_reminder.setVisibility(View.GONE);

				if (user != null)
					
				{
					 textView_video_free.setTextColor(Color.parseColor("#6AC443"));
					 textView_video_member.setTextColor(Color.parseColor("#6AC443"));
					 textView_video_score.setTextColor(Color.WHITE);
					 
					 type = 3;
					 
					 listView_video.setVisibility(View.GONE);
					 listView_video_2.setVisibility(View.GONE);
					 listView_video_3.setVisibility(View.VISIBLE);

					 key="";
					 page = 1;
					 listVideo3.clear();
			      	 getListData(key);
					
				} else
				{
					ToLoginDialog comfirm = new ToLoginDialog(context, R.style.simple_dialog);
					comfirm.show();
				}
				 
				 break;
		default:
			break;
		}
    }
    
    
	/**
	 * Handles the reply to sendUnlockRequest for the type-3 header video: it opens it if already
	 * unlocked, and otherwise offers to spend points.
	 */
	private Handler titleUnlockHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			ProgressDialogUtil.getInstance().closeProgressDialog();
			switch (msg.what) {
			case 300:// 请求成功的对应case
			                  
				String is_unlock = ParseManager.getInstance().parseUnlockVideo(msg.obj.toString(),context);
				// "1" opens the video using videoBean_title_3, the header copy of the first type-3
				// item.
				if(is_unlock.equals("1"))
				{
					 Bundle bundle = new Bundle();
					 Intent intent = new Intent(context,VideoContent.class);
					 bundle.putString("title", videoBean_title_3.title);
					 bundle.putString("video_src", videoBean_title_3.video_src);
					 bundle.putString("content", videoBean_title_3.content);
					 bundle.putString("img_src", videoBean_title_3.img_src);
					 intent.putExtras(bundle);
					 context.startActivity(intent);
				}
				else
				{
					 AlertDialog.Builder builder = new AlertDialog.Builder(context);
						 builder.setIcon(R.drawable.ic_launcher);
						 builder.setTitle("提示");
						 // The message uses the integral field and the confirm button sends the
						 // video_id field; both hold values last set by onItemClick or the play
						 // button's locked branch, not values from videoBean_title_3.
						 String mess = "解锁视频需要花费"+integral+"积分";
						 builder.setMessage(mess);
						 builder.setPositiveButton("确认",new DialogInterface.OnClickListener() {
	                              @Override
	                              public void onClick(DialogInterface dialog, int which) {

                             	            ProgressDialogUtil.getInstance().showProgressDialog(context, false);
	                             	     RequestManager.getInstance().sendLockRequest(
	                             	    		 context, 
	                             	    		 lockHandler, 
	                             	    		 video_id);	                     
                                  }
	                      });
	                       builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
	                              @Override
	                              public void onClick(DialogInterface dialog, int which) {

                                  } 
	                      });
						 builder.create().show();

				}
				
				break;
			// Timeouts only show a toast; no dialog is shown and no video opens.
			case 500:
			case 520:
				ToastUtil.getInstance(context).showShotToast("网络连接超时");
				break;
			default:
				break;
			}
		}
	};
}
