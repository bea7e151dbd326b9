/*
 * Screen for binding accounts on two social platforms, SINA and TENCENT, through the social SDK
 * controller, and for showing a phone number stored on the local user. initView asks the SDK which
 * platforms already hold an authorization and fetches their profiles to show the screen name. Each
 * platform button then either starts an OAuth login followed by a profile fetch, or deletes the
 * stored authorization. A bound platform shows its screen name and a red button reading unbind; an
 * unbound one shows an empty field and a green button reading bind.
 */
package com.milelio.health.ui.activity.cj;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.milelio.health.R;
import com.milelio.health.base.BaseActivity;
import com.milelio.health.bean.User;
import com.milelio.health.db.logic.UserLogic;
import com.milelio.health.tools.ProgressDialogUtil;
import com.milelio.health.tools.ToastUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.db.OauthHelper;
import com.umeng.socialize.exception.SocializeException;

import java.util.Map;

public class BoundAcivity extends BaseActivity implements View.OnClickListener {

    private ImageView back_img;//取消
    private EditText sina_edit;//新浪输入框
    private EditText tx_edit;//腾讯输入框
    private EditText phone_edit;//手机输入框
    private Context context;

    private Button sinaBtn;//新浪按钮
    private Button txBtn;//腾讯按钮
    private Button phoneBtn;//手机按钮

    /**
     * One controller serves the startup profile fetches and every bind and unbind callback on this
     * screen.
     */
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);//初始化分享组件

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bound);
        context = this;
        initView();
    }

    private void initView() {
        back_img = (ImageView) findViewById(R.id.left_res);
        sina_edit = (EditText) findViewById(R.id.sina_edit);
        tx_edit = (EditText) findViewById(R.id.tx_edit);
        phone_edit = (EditText) findViewById(R.id.phone_edit);

        sinaBtn = (Button) findViewById(R.id.sinaBtn);
        txBtn = (Button) findViewById(R.id.txBtn);
        phoneBtn = (Button) findViewById(R.id.phoneBtn);


        //判断是否绑定成功，如果绑定了改变内容
        if (OauthHelper.isAuthenticated(context, SHARE_MEDIA.TENCENT)) {
            getinfoTX();
        }
        if (OauthHelper.isAuthenticated(context, SHARE_MEDIA.SINA)) {
            getinfoSina();
        }
        User user = UserLogic.getInstance(context).getUser();
        // The phone row is marked bound only when the stored user has a non-empty phone; a null
        // user or phone leaves it as laid out.
        if (user != null && user.phone != null && !user.phone.equals("")) {
            phone_edit.setText(user.phone);
            phoneBtn.setText("已绑定");
            phoneBtn.setBackgroundColor(getResources().getColor(R.color.red));
        }
        back_img.setOnClickListener(this);
        sinaBtn.setOnClickListener(this);
        txBtn.setOnClickListener(this);
        phoneBtn.setOnClickListener(this);
    }

    /**
     * Fetches the SINA profile for an existing authorization and, on success, shows the screen
     * name and switches the button to red unbind; unlike the fetch after a fresh login, it shows
     * no toast.
     */
    private void getinfoSina() {
        mController.getPlatformInfo(context, SHARE_MEDIA.SINA, new SocializeListeners.UMDataListener() {
            @Override
            public void onStart() {
                // The dialog opened here is closed in onComplete before the status is checked.
                ProgressDialogUtil.getInstance().showProgressDialog(context, false);
            }

            @Override
            public void onComplete(int status, Map<String, Object> info) {
                ProgressDialogUtil.getInstance().closeProgressDialog();
                // Only status 200 with a non-null map counts as success; anything else leaves the
                // field and button unchanged and shows no message.
                if (status == 200 && info != null) {
                    // The name is read from the "screen_name" key and cast to String.
                    String name = (String) info.get("screen_name");
                    sina_edit.setText(name);
                    sinaBtn.setText("解绑");
                    sinaBtn.setBackgroundColor(getResources().getColor(R.color.red));
                }
            }
        });
    }

    /**
     * Same as getinfoSina, but for TENCENT, writing into tx_edit and txBtn.
     */
    private void getinfoTX() {
        mController.getPlatformInfo(context, SHARE_MEDIA.TENCENT, new SocializeListeners.UMDataListener() {
            @Override
            public void onStart() {
                ProgressDialogUtil.getInstance().showProgressDialog(context, false);
            }

            @Override
            public void onComplete(int status, Map<String, Object> info) {
                ProgressDialogUtil.getInstance().closeProgressDialog();
                if (status == 200 && info != null) {
                    String name = (String) info.get("screen_name");
                    tx_edit.setText(name);
                    txBtn.setText("解绑");
                    txBtn.setBackgroundColor(getResources().getColor(R.color.red));
                }
            }
        });
    }

    /**
     * Each platform button chooses between bind and unbind by asking OauthHelper at click time,
     * not by reading its own label.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_res:
                finish();
                break;
            case R.id.sinaBtn://新浪绑定
                if (!OauthHelper.isAuthenticated(context, SHARE_MEDIA.SINA)) {
                    // Binding runs in two steps: the OAuth login, then on completion a profile
                    // fetch whose result sets the UI and shows a bind succeeded or bind failed
                    // toast.
                    mController.doOauthVerify(context, SHARE_MEDIA.SINA, new SocializeListeners.UMAuthListener() {
                        @Override
                        public void onError(SocializeException e, SHARE_MEDIA platform) {
                            // A login error only closes the progress dialog; no toast is shown and
                            // the button keeps its bind state.
                            ProgressDialogUtil.getInstance().closeProgressDialog();
                        }

                        @Override
                        public void onComplete(Bundle value, SHARE_MEDIA platform) {
                            // A null bundle from the login ends the flow with no profile fetch and
                            // no message.
                            if (value != null) {
                                mController.getPlatformInfo(context, SHARE_MEDIA.SINA, new SocializeListeners.UMDataListener() {
                                    @Override
                                    public void onStart() {
                                        ProgressDialogUtil.getInstance().showProgressDialog(context, false);
                                    }

                                    @Override
                                    public void onComplete(int status, Map<String, Object> info) {
                                        ProgressDialogUtil.getInstance().closeProgressDialog();
                                        if (status == 200 && info != null) {
                                            String name = (String) info.get("screen_name");
                                            sina_edit.setText(name);
                                            sinaBtn.setText("解绑");
                                            sinaBtn.setBackgroundColor(getResources().getColor(R.color.red));
                                            ToastUtil.getInstance(context).showShotToast("绑定成功");
                                        } else {
                                            ToastUtil.getInstance(context).showShotToast("绑定失败");
                                        }
                                    }
                                });
                            }
                        }

                        // Cancelling the login does nothing, leaving the button in its bind state.
                        @Override
                        public void onCancel(SHARE_MEDIA platform) {
                        }

                        @Override
                        public void onStart(SHARE_MEDIA platform) {

                        }
                    });
                } else {
                    // Unbinding shows the progress dialog before the request because deleteOauth's
                    // onStart is empty; onComplete closes it.
                    ProgressDialogUtil.getInstance().showProgressDialog(context, false);
                    mController.deleteOauth(context, SHARE_MEDIA.SINA, new SocializeListeners.SocializeClientListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onComplete(int status, SocializeEntity entity) {
                            ProgressDialogUtil.getInstance().closeProgressDialog();
                            // A failed delete keeps the name and the red unbind button, shows
                            // unbind failed, and returns before the reset below.
                            if (status != 200) {
                                ToastUtil.getInstance(context).showShotToast("解绑失败");
                                return;
                            }
                            // On success the field is cleared and the button goes back to green
                            // bind, the unbound look.
                            sina_edit.setText("");
                            sinaBtn.setText("绑定");
                            sinaBtn.setBackgroundColor(getResources().getColor(R.color.green));
                            ToastUtil.getInstance(context).showShotToast("解绑成功");
                        }
                    });

                }
                break;
            case R.id.txBtn://腾讯绑定
                // Mirrors the SINA branch for TENCENT, with tx_edit and txBtn; the two flows
                // differ only in platform and views.
                if (!OauthHelper.isAuthenticated(context, SHARE_MEDIA.TENCENT)) {
                    mController.doOauthVerify(context, SHARE_MEDIA.TENCENT, new SocializeListeners.UMAuthListener() {
                        @Override
                        public void onError(SocializeException e, SHARE_MEDIA platform) {
                            ProgressDialogUtil.getInstance().closeProgressDialog();
                        }

                        @Override
                        public void onComplete(Bundle value, SHARE_MEDIA platform) {
                            if (value != null) {
                                mController.getPlatformInfo(context, SHARE_MEDIA.TENCENT, new SocializeListeners.UMDataListener() {
                                    @Override
                                    public void onStart() {
                                        ProgressDialogUtil.getInstance().showProgressDialog(context, false);
                                    }

                                    @Override
                                    public void onComplete(int status, Map<String, Object> info) {
                                        ProgressDialogUtil.getInstance().closeProgressDialog();
                                        if (status == 200 && info != null) {
                                            String name = (String) info.get("screen_name");
                                            tx_edit.setText(name);
                                            txBtn.setText("解绑");
                                            txBtn.setBackgroundColor(getResources().getColor(R.color.red));
                                            ToastUtil.getInstance(context).showShotToast("绑定成功");
                                        } else {
                                            ToastUtil.getInstance(context).showShotToast("绑定失败");
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA platform) {
                        }

                        @Override
                        public void onStart(SHARE_MEDIA platform) {

                        }
                    });
                } else {
                    // As with SINA, the dialog is opened here because the listener's onStart does
                    // nothing.
                    ProgressDialogUtil.getInstance().showProgressDialog(context, false);
                    mController.deleteOauth(context, SHARE_MEDIA.TENCENT, new SocializeListeners.SocializeClientListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onComplete(int status, SocializeEntity entity) {
                            ProgressDialogUtil.getInstance().closeProgressDialog();
                            if (status != 200) {
                                ToastUtil.getInstance(context).showShotToast("解绑失败");
                                return;
                            }
                            // Resets the TENCENT row to the unbound state: empty name and a green
                            // button reading bind.
                            tx_edit.setText("");
                            txBtn.setText("绑定");
                            txBtn.setBackgroundColor(getResources().getColor(R.color.green));
                            ToastUtil.getInstance(context).showShotToast("解绑成功");
                        }
                    });
                }
                break;
            default:
                break;
        }
    }
}
