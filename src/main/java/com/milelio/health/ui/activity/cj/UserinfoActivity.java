/*
 * Shows the signed-in user's profile and lets the user edit and save it. onCreate reads zxtype
 * from the intent and calls initView, which binds the views, fills them from UserLogic's stored
 * user and ends by calling onchange to enter read-only view mode (type 0). The title-bar right
 * button switches to edit mode (type 1). Pressed again, it checks sex, birthday, nickname and
 * city, then sends them through RequestManager, and infohandler calls onchange again when the save
 * succeeds. Tapping the avatar opens a bottom menu whose handler starts the camera or gallery;
 * onActivityResult passes the image through CropUtil, uploads the cropped file, and uploadHandler
 * reports the outcome.
 */
package com.milelio.health.ui.activity.cj;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.milelio.health.R;
import com.milelio.health.base.BaseActivity;
import com.milelio.health.bean.User;
import com.milelio.health.db.logic.UserLogic;
import com.milelio.health.http.manager.ParseManager;
import com.milelio.health.http.manager.RequestManager;
import com.milelio.health.logic.sync.SyncLogic;
import com.milelio.health.tools.BitmapUtil;
import com.milelio.health.tools.LogUtil;
import com.milelio.health.tools.ProgressDialogUtil;
import com.milelio.health.tools.ToastUtil;
import com.milelio.health.tools.Util;
import com.milelio.health.ui.activity.yhx.HomeActivity;
import com.milelio.health.ui.view.BottomMenuDialog;
import com.milelio.health.ui.view.RoundImageView;
import com.youku.cropdemo.CropUtil;

import java.io.File;

/**********
 * 功能：个人资料
 *********/
public class UserinfoActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private ImageView back_img, right_img, nicename_img, birthday_img, city_img;
    private RoundImageView tx_img;
    private TextView nickname, birthday, phone_num, city;
    private EditText nickname_edit, city_edit,account;
    private View nicename_btn, birthday_btn, city_btn;
    private RadioButton man_btn, woman_btn;
    private TextView sex_t, bir_t,sextxt;
    private RadioGroup group;
    /**
     * Screen mode: 0 is read-only view mode and 1 is edit mode. onClick and onKeyDown branch on
     * it, and onchange sets it back to 0.
     */
    private int type = 1;
    private CropUtil croputil;
    /**
     * Date held while the birthday dialog is open. month is zero-based as DatePicker uses it, so
     * March is 2.
     */
    private int day, month, year;
    private LayoutInflater inflator;
    /**
     * Read from the launching intent. When it is 1, leaving the screen starts HomeActivity before
     * finishing; any other value just finishes.
     */
    private int zxtype = 0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        this.context = this;
        // getInt gives 0 when the key is absent, but getExtras is dereferenced directly, so
        // callers must pass an extras bundle.
        zxtype = getIntent().getExtras().getInt("zxtype");
        inflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initView();
    }
    
    private void initView() {
        back_img = (ImageView) findViewById(R.id.left_res);
        right_img = (ImageView) findViewById(R.id.right_res);
        tx_img=(RoundImageView)findViewById(R.id.id_avatar);
        account=(EditText)findViewById(R.id.name_txt);
        nickname = (TextView) findViewById(R.id.nickname_txt);
        birthday = (TextView) findViewById(R.id.birthday_txt);
        phone_num=(TextView)findViewById(R.id.phonenum_txt);
        city = (TextView) findViewById(R.id.city_txt);
        man_btn = (RadioButton) findViewById(R.id.man);
        woman_btn = (RadioButton) findViewById(R.id.woman);
        nicename_img = (ImageView) findViewById(R.id.nickname_img);
        birthday_img = (ImageView) findViewById(R.id.birthday_img);
        city_img = (ImageView) findViewById(R.id.city_img);
        nicename_btn = findViewById(R.id.nickname_btn);
        birthday_btn = findViewById(R.id.birthday_btn);
        city_btn = findViewById(R.id.city_btn);
        nickname_edit = (EditText) findViewById(R.id.nickname_edit);
        city_edit = (EditText) findViewById(R.id.city_edit);
        sex_t = (TextView) findViewById(R.id.sex_t);//性别选择
        bir_t = (TextView) findViewById(R.id.birthday_t);//生日选择
        sextxt= (TextView) findViewById(R.id.sex_txt);
        group = (RadioGroup) findViewById(R.id.radioG);
        
        // Shared by the avatar menu handler and onActivityResult for picking, reading and cropping
        // images.
        croputil=new CropUtil(this);
        
        back_img.setOnClickListener(this);
        right_img.setOnClickListener(this);
        man_btn.setOnClickListener(this);
        woman_btn.setOnClickListener(this);
        nicename_btn.setOnClickListener(this);
        birthday_btn.setOnClickListener(this);
        city_btn.setOnClickListener(this);
        tx_img.setOnClickListener(this);
        
        // The controls are first locked, then unlocked and shown below in their edit-mode form.
        // The onchange call at the end of initView locks them again, so the screen opens in view
        // mode.
        nicename_btn.setClickable(false);
        birthday_btn.setClickable(false);
        city_btn.setClickable(false);
        man_btn.setClickable(false);
        woman_btn.setClickable(false);
        nickname_edit.setEnabled(false);
        tx_img.setClickable(false);
        User user=UserLogic.getInstance(context).getUser();
        sex_t.setVisibility(View.VISIBLE);
        bir_t.setVisibility(View.VISIBLE);
        nickname_edit.setEnabled(true);
        city_edit.setEnabled(true);
        right_img.setImageResource(R.drawable.title_right_img);
        nicename_img.setVisibility(View.VISIBLE);
        birthday_img.setVisibility(View.VISIBLE);
        city_img.setVisibility(View.VISIBLE);
        nicename_btn.setClickable(true);
        birthday_btn.setClickable(true);
        city_btn.setClickable(true);
        woman_btn.setClickable(true);
        man_btn.setClickable(true);
        tx_img.setClickable(true);
        // Edit mode gives these texts a right margin of 70 while the edit icons are visible;
        // onchange sets 30.
        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) nickname.getLayoutParams();
		lp1.rightMargin = 70;
		nickname.setLayoutParams(lp1);
		RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) birthday.getLayoutParams();
		lp2.rightMargin = 70;
		birthday.setLayoutParams(lp2);
		RelativeLayout.LayoutParams lp4 = (RelativeLayout.LayoutParams) city.getLayoutParams();
		lp4.rightMargin = 70;
		city.setLayoutParams(lp4);
        if(user!=null){
        		String accountS="";
        		// A login_type of 1 shows the phone number, and 2 or 3 shows the third-party id.
        		// Any other value leaves only the prefix.
        		if("1".equals(user.login_type)){
        			accountS=user.phone;
        		}else if("2".equals(user.login_type)||"3".equals(user.login_type)){
        			accountS=user.third_id;
        		}
        	account.setText("账号："+accountS);
        	
        	if(user.nickname!=null){
        		nickname.setText(user.nickname);
        	}else{
        		nickname.setText("");
        	}
        	if(user.phone!=null){
        	phone_num.setText(user.phone);
        }else{
        		phone_num.setText("");
        	}
        	if(user.address!=null){
        	city.setText(user.address);
        }else{
        		city.setText("");
        	}
        	if(user.sex!=null){
	        // A sex of 1 checks man, 2 checks woman and 0 clears both; any other value leaves the
	        // buttons as they are.
	        if(user.sex.equals("1")){
	        	man_btn.setChecked(true);
	        } else if(user.sex.equals("2")){
	        	woman_btn.setChecked(true);
	        }else if(user.sex.equals("0")){
	        	man_btn.setChecked(false);
	        	woman_btn.setChecked(false);
	        }
        	}
        if(user.birthday!=null){
	        birthday.setText(user.birthday);
        }
       
        // An empty avatar value, or the literal text "null", falls back to the bundled default
        // image. Anything else is loaded by BitmapUtil in its cache mode.
        String avatar_url = user.role_img;
				if (TextUtils.isEmpty(avatar_url) || "null".equals(avatar_url)) {
					Bitmap resbitmap= BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_default_avatar);
					tx_img.setImageBitmap(resbitmap);
				}else{
					BitmapUtil.loadImg(avatar_url, tx_img, context, BitmapUtil.TYPE_CACHE);
				}
       
      }
        
      // Focusing the nickname field clears the displayed nickname. The save branch in onClick
      // treats an empty displayed nickname as a signal to use the typed value.
      nickname_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
          @Override
          public void onFocusChange(View v, boolean hasFocus) {
              if (hasFocus) {
                  //获取焦点
                	if(!nickname.getText().toString().equals("")){
                		nickname.setText("");
                	}
              }
          }
      });
      
      // The city works the same way: focusing the field clears the displayed city, so the save
      // branch takes the typed city.
      city_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
          @Override
          public void onFocusChange(View v, boolean hasFocus) {
              if (hasFocus) {
                  //获取焦点
                	if(!city.getText().toString().equals("")){
                		city.setText("");
                	}
              }
          }
      });
        
      // Switches to view mode and refills the texts from the stored user.
      onchange();
        
    }
    
    //个人资料保存->界面改变
    private void onchange(){
    	// Re-reads the user, so the method serves both at startup and after a successful save. If
    	// the user is null, nickname, phone and city are left empty.
    	User user=UserLogic.getInstance(context).getUser();
    	
    	nickname.setVisibility(View.VISIBLE);
      	
      if(user!=null&&user.nickname!=null){
      	nickname.setText(user.nickname);
      }else{
      		nickname.setText("");
      	}
      	if(user!=null&&user.phone!=null){
      		phone_num.setText(user.phone);
      	}else{
      			phone_num.setText("");
      	}
      	if(user!=null&&user.address!=null){
      		city.setText(user.address);
      	}else{
      			city.setText("");
      		}
      		// Typed values are discarded, so the next edit starts blank and saving falls back to
      		// the displayed texts.
      		nickname_edit.setText("");
      		city_edit.setText("");
      		// In view mode the sex is shown as a text label in place of the radio group, which is
      		// hidden below.
      		sextxt.setVisibility(View.VISIBLE);
      	if(user!=null&&user.sex!=null){
      		if(user.sex.equals("1")){
      			sextxt.setText("男");
          	man_btn.setChecked(true);
          } else if(user.sex.equals("2")){
          	sextxt.setText("女");
          	woman_btn.setChecked(true);
          }else if(user.sex.equals("0")){
          	sextxt.setText("");
          	man_btn.setChecked(false);
        	woman_btn.setChecked(false);
          }
      	}
      	// Locks every input and hides the edit icons. The right button then shows its edit icon,
      	// and type 0 makes the next tap enter edit mode.
      	group.setVisibility(View.GONE);
        sex_t.setVisibility(View.GONE);
        bir_t.setVisibility(View.GONE);
        nickname_edit.setEnabled(false);
        city_edit.setEnabled(false);
        woman_btn.setClickable(false);
        man_btn.setClickable(false);
        nicename_btn.setClickable(false);
        birthday_btn.setClickable(false);
        city_btn.setClickable(false);
        tx_img.setClickable(false);
        right_img.setImageResource(R.drawable.userinfo_do);
        type = 0;
        nicename_img.setVisibility(View.GONE);
        birthday_img.setVisibility(View.GONE);
        city_img.setVisibility(View.GONE);
        
        // View mode uses a right margin of 30, including phone_num.
        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) nickname.getLayoutParams();
		lp1.rightMargin = 30;
		nickname.setLayoutParams(lp1);
		RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) birthday.getLayoutParams();
		lp2.rightMargin = 30;
		birthday.setLayoutParams(lp2);
		RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) phone_num.getLayoutParams();
		lp3.rightMargin = 30;
		phone_num.setLayoutParams(lp3);
		RelativeLayout.LayoutParams lp4 = (RelativeLayout.LayoutParams) city.getLayoutParams();
		lp4.rightMargin = 30;
		city.setLayoutParams(lp4);
      }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // In view mode the screen leaves at once. In edit mode a confirmation dialog asks
            // first whether to drop the changes.
            case R.id.left_res: {
                if (type == 0) {
                    if(zxtype==1){
                    	Intent intent=new Intent(context,HomeActivity.class);
                    	startActivity(intent);
                    }
                    finish();
                } else if (type == 1) {
                    	AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    	builder.setTitle("提示");
                  	builder.setMessage("放弃修改内容？");
                  	builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
   						public void onClick(DialogInterface dialog, int which) {
   							builder.create().dismiss();
   							if(zxtype==1){
   		                    	Intent intent=new Intent(context,HomeActivity.class);
   		                    	startActivity(intent);
   		                    }
                            finish();
   						}
   					});builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
   						public void onClick(DialogInterface dialog, int which) {
   							builder.create().dismiss();
   						}
   					});builder.create().show();
                }
                break;
            }case R.id.right_res: {
                // From view mode, unlocks the inputs and shows the radio group, icons and 70
                // margins used for editing.
                if (type == 0) {
                	sextxt.setVisibility(View.GONE);
                    group.setVisibility(View.VISIBLE);
                    sex_t.setVisibility(View.VISIBLE);
                    bir_t.setVisibility(View.VISIBLE);
                    right_img.setImageResource(R.drawable.title_right_img);
                    type = 1;
                    nicename_img.setVisibility(View.VISIBLE);
                    birthday_img.setVisibility(View.VISIBLE);
                    nickname_edit.setClickable(true);
                    city_edit.setClickable(true);
                    city_img.setVisibility(View.VISIBLE);
                    nicename_btn.setClickable(true);
                    birthday_btn.setClickable(true);
                    city_btn.setClickable(true);
                    woman_btn.setClickable(true);
                    man_btn.setClickable(true);
                    tx_img.setClickable(true);
                    RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) nickname.getLayoutParams();
					lp1.rightMargin = 70;
					nickname.setLayoutParams(lp1);
					RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) birthday.getLayoutParams();
					lp2.rightMargin = 70;
					birthday.setLayoutParams(lp2);
					RelativeLayout.LayoutParams lp4 = (RelativeLayout.LayoutParams) city.getLayoutParams();
					lp4.rightMargin = 70;
					city.setLayoutParams(lp4);
                } else {
                	sextxt.setVisibility(View.GONE);
                	// sex is 1 for man, 2 for woman, and 0 when neither is checked, which stops
                	// the save with a toast.
                	int sex=0;
                	if(man_btn.isChecked()){
                		sex = 1;
                	}else if(woman_btn.isChecked()){
                		sex = 2;
                	}
                	
                    if (sex != 0) {
                    	// The checks run in order: sex, birthday, nickname length, then city
                    	// length. Only the first failing check shows its toast.
                    	if(!(birthday.getText().toString().equals(""))){
                    	// Displayed text wins over typed text. The focus listeners clear the
                    	// displayed value once a field is touched, so showing "Tom" and then
                    	// typing "Anna" gives nStr "Anna", while an untouched field keeps "Tom".
                    	String  cString=city_edit.getText().toString();
                    	String nStr=nickname_edit.getText().toString();
                    	if(!nickname.getText().toString().equals("")){
                    		nStr=nickname.getText().toString();
                    		}
                    	if(!city.getText().toString().equals("")){
                    		cString=city.getText().toString();
                    		}
                    		// The nickname must be under 8 characters and the city under 6. A
                    		// 7-character nickname passes; an 8-character one shows the too-long
                    		// toast.
                    		if(nStr.length()<8){
                    			if(cString.length()<6){
                    			 // The progress dialog stays open until infohandler closes it when
                    			 // the reply arrives.
                    			 ProgressDialogUtil.getInstance().showProgressDialog(context,false);
				          			 RequestManager.getInstance().sendSetuserinfoRequest(context, infohandler, nStr, sex, cString,birthday.getText().toString());
                    			}else{
                    				ToastUtil.getInstance(context).showShotToast("您设置的地区不合格式");
                    			}
                    		}else{
                    			ToastUtil.getInstance(context).showShotToast("您设置的昵称过长");
                    		}
                    }else{
                    	ToastUtil.getInstance(context).showShotToast("请选择您的生日");
                    }
                    } else {
                    	ToastUtil.getInstance(context).showShotToast("请选择您的性别");
                    }
                }
                break;
            }case R.id.id_avatar:
            	if (Util.isClickAllowed()) {
					BottomMenuDialog bottomMenuDialog = new BottomMenuDialog(context,
							handler, new String[] { "拍照", "相册", "取消" },
							new int[] { R.drawable.btn_orange,
									R.drawable.btn_blue,
									R.drawable.btn_blue });
					Window window = bottomMenuDialog.getWindow();
					window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
					window.setWindowAnimations(R.style.mystyle); // 添加动画
					bottomMenuDialog.show();
				}
            	break;
            case R.id.nickname_btn: {
            		// In edit mode the displayed nickname is hidden so the edit field takes its
            		// place. Requesting focus also runs the listener that clears the text.
            		if (type==1){
            			nickname.setVisibility(View.GONE);
            		}
                    nickname_edit.setEnabled(true);
                    nickname_edit.setFocusable(true);
                    nickname_edit.setFocusableInTouchMode(true);
                    nickname_edit.requestFocus();
                break;
            }case R.id.birthday_btn: {
                View dateLayout = inflator.inflate(R.layout.datapicker, null);
                DatePicker dataPicker = (DatePicker) dateLayout
                        .findViewById(R.id.datepicker);
                String temp=birthday.getText().toString();
                
                // Reads back the year-month-day text that the save listener below writes. For
                // example, "1995-03-07" gives year 1995, month 2 and day 7.
                if(!temp.equals("")){
                	String[] data = temp.split("-");
    				year = Integer.parseInt(data[0]);
    				month = Integer.parseInt(data[1]) - 1;
    				day = Integer.parseInt(data[2]);
                }else{
                	// With no birthday set, the picker opens on 1 January 1990 (month 0 is
                	// January).
                	year = 1990;
    				month = 0;
    				day = 1;
                }

                // The listener keeps the shared fields current, so the save button reads whatever
                // date was last shown.
                dataPicker.init(year, month, day,
                        new DatePicker.OnDateChangedListener() {
                            
                            @Override
                            public void onDateChanged(DatePicker view, int y,
                                                      int monthOfYear, int dayOfMonth) {
                                year = y;
                                month = monthOfYear;
                                day = dayOfMonth;
                            }

                        });
                // Disables every TextView inside the picker, including its EditText inputs, which
                // are TextView subclasses.
                setDisabledTextViews(dataPicker);
                DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Pads month and day to two digits. Year 1995, month 2, day 7 becomes
                        // "1995-03-07", the form the parse above expects.
                        String mStr="";
                        if(month + 1<10){
                        	mStr="0"+(month + 1);
                        }else{
                        	mStr=""+(month + 1);
                        }
                        String dStr="";
                        if(day<10){
                        	dStr="0"+day;
                        }else{
                        	dStr=""+day;
                        }
                        birthday.setText(year + "-" + mStr + "-" + dStr);
                        dialog.dismiss();
                       
                    }
                };
                DialogInterface.OnClickListener cancleListener = new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(dateLayout);
						builder.setPositiveButton("保存", okListener);
						builder.setNegativeButton("取消", cancleListener);
                builder.create().show();
                
                break;
            }case R.id.city_btn: {
                    // Unlike the nickname, the city text is not hidden here; the focus listener
                    // clears it instead.
                    city_edit.setEnabled(true);
                    city_edit.setFocusable(true);
                    city_edit.setFocusableInTouchMode(true);
                    city_edit.requestFocus();
                break;
            }
        }
    }
    
    /**
     * Receives choices from the bottom menu. what 0 launches the camera and what 1 opens local
     * image selection through CropUtil; other values do nothing.
     */
    Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes its photo to CropUtil's temp file, which onActivityResult
				// reads back for REQ_CODE_TAKE_PHOTO.
				intent.putExtra(
						MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(CropUtil.tempDir,
								CropUtil.tempName)));
				startActivityForResult(intent, CropUtil.REQ_CODE_TAKE_PHOTO);
				break;
			case 1:
				
				croputil.getLocalImage(CropUtil.REQ_CODE_LOCALE_BG);
				break;
			default:
				break;
			}
		}

		;
	};
    
    //个人资料保存
    Handler infohandler=new Handler(){
		public void handleMessage(Message msg) {
			// Closes the progress dialog before checking the result, whatever the message code.
			ProgressDialogUtil.getInstance().closeProgressDialog();
			Log.e("---------------个人资料",msg.obj.toString()); 
			switch (msg.what) {
				// 300 is a reply. Only a parse result of 1 counts as saved; it returns the screen
				// to view mode with the refreshed values.
				case 300:
					//成功
					int flag=ParseManager.getInstance().parseSetuserinfo(msg.obj.toString(),context);
					if(flag==1){
						//保存成功个人信息--》界面变化
						onchange();
						ToastUtil.getInstance(context).showShotToast("保存成功");
					}
					break;
					// 500 falls through to 520, so both show the timeout toast.
					case 500:
					//网络超时
					case 520:
					ToastUtil.getInstance(context).showShotToast("网络连接超时");
					break;
					default:
						break;
				}
		}
	};
		
		
    //上传头像
    Handler uploadHandler=new Handler(){
    	public void handleMessage(Message msg) {
    		Log.e("msg.what", msg.what+"---");
    		// The progress dialog is closed only for codes 300, 500 and 520; other codes leave it
    		// showing.
    		switch (msg.what) {
				case 300:
					ProgressDialogUtil.getInstance().closeProgressDialog();
					LogUtil.LOGI("==================上传头像返回数据", msg.obj.toString()+"--");
					// A parse result of 1 counts as a successful upload and shows a toast; any
					// other result shows nothing.
					int flag=ParseManager.getInstance().parseuploadIcon(msg.obj.toString(),context);
					if(flag==1){
						ToastUtil.getInstance(context).showShotToast("头像上传成功");
						
					}
					break;
					case 500:
					case 520:
						ToastUtil.getInstance(context).showShotToast("网络连接超时");
						ProgressDialogUtil.getInstance().closeProgressDialog();
						break;
					default:
						break;
			}
    	};
    };
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Cancelled or failed results are ignored for every request code.
		if (resultCode == RESULT_OK) {
			// A gallery pick is read from the returned intent. This is a separate if, so the
			// following if/else-if is still evaluated.
			if (requestCode == CropUtil.REQ_CODE_LOCALE_BG) {
				croputil.readLocalImage(data);
			}
			// A camera shot is read from the temp file named in the capture intent.
			if (requestCode == CropUtil.REQ_CODE_TAKE_PHOTO) {
				File temp = new File(CropUtil.tempDir.getPath() + "/"
						+ CropUtil.tempName);
				Uri uri = Uri.fromFile(temp);
				croputil.readLocalImage(uri);
			} else if (requestCode == CropUtil.REQ_CODE_PHOTO_CROP) {
				croputil.readCropImage(data);
				File file = new File(CropUtil.save_path + "/"
						+ CropUtil.save_name);
				
				Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
				// Only a decodable file is shown and uploaded. A null bitmap shows the prompt to
				// choose an avatar, and nothing is uploaded.
				if(bitmap!=null){
					tx_img.setImageBitmap(bitmap);
					ProgressDialogUtil.getInstance().showProgressDialog(context,false);
					SyncLogic.getInstance().uploadAvatarTask(file.getPath(),uploadHandler,context);
				}else{
					Toast.makeText(context, "请选择头像", Toast.LENGTH_SHORT).show();
				}
			}
		}
    }
    
    
	/*--------------------重写返回键-------------------*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key presses follow the same rules as the title-bar back button, and the event is
		// consumed by returning true. Other keys go to the superclass.
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK	&& event.getAction() == KeyEvent.ACTION_DOWN) {
			 if (type == 0) {
                 if(zxtype==1){
                 	Intent intent=new Intent(context,HomeActivity.class);
                 	startActivity(intent);
                 }
                 finish();
             } else if (type == 1) {
                 	AlertDialog.Builder builder = new AlertDialog.Builder(context);
                 	builder.setTitle("提示");
                 	builder.setMessage("放弃修改内容？");
                 	builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							builder.create().dismiss();
							if(zxtype==1){
		                    	Intent intent=new Intent(context,HomeActivity.class);
		                    	startActivity(intent);
		                    }
                         finish();
						}
					});builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							builder.create().dismiss();
						}
					});builder.create().show();
             }
		} 
		else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	
	/**
	 * Walks the view tree depth-first. It disables each TextView it finds and descends into each
	 * nested ViewGroup.
	 */
	private void setDisabledTextViews(ViewGroup parent){
        int childCount = parent.getChildCount();
        for(int x = 0; x < childCount; x ++){
            View child = parent.getChildAt(x);
            if(child instanceof TextView){
                ((TextView) child).setEnabled(false);
            }else if(child instanceof ViewGroup){
                setDisabledTextViews((ViewGroup) child);
            }
        }
    } 
	
}
