/*
 * Central entry point for network calls. Each send method creates a fresh request object, gives it
 * the caller's Handler and starts it with doJSONRequest, passing false as the boolean followed by
 * the method's own arguments in order. The manager keeps no per-request state, so separate calls
 * never share a request object, and nothing is returned to the caller. CoupRequest and
 * CoupImgsRequest are the exceptions: they take the context in their constructor instead of in
 * doJSONRequest.
 */
package com.milelio.health.http.manager;

import android.content.Context;
import android.os.Handler;

import com.milelio.health.service.requestImp.AddIntegralRequest;
import com.milelio.health.service.requestImp.AnsRequest;
import com.milelio.health.service.requestImp.CartoonDetailsRequest;
import com.milelio.health.service.requestImp.CartoonRequest;
import com.milelio.health.service.requestImp.ChangepwdRequest;
import com.milelio.health.service.requestImp.ChangepwdcodeRequest;
import com.milelio.health.service.requestImp.ConDetailsRequest;
import com.milelio.health.service.requestImp.CoupContentRequest;
import com.milelio.health.service.requestImp.CoupImgsRequest;
import com.milelio.health.service.requestImp.CoupRequest;
import com.milelio.health.service.requestImp.DSFRequest;
import com.milelio.health.service.requestImp.DietRequest;
import com.milelio.health.service.requestImp.DownRequest;
import com.milelio.health.service.requestImp.FeedBackRequest;
import com.milelio.health.service.requestImp.GetSportRequest;
import com.milelio.health.service.requestImp.GetVersionRequest;
import com.milelio.health.service.requestImp.GetZxingQuestionRequest;
import com.milelio.health.service.requestImp.GetcookRequest;
import com.milelio.health.service.requestImp.GettallRequest;
import com.milelio.health.service.requestImp.LockRequest;
import com.milelio.health.service.requestImp.LoginRequest;
import com.milelio.health.service.requestImp.LosePwdRequest;
import com.milelio.health.service.requestImp.LosePwdcodeRequest;
import com.milelio.health.service.requestImp.MethodRequest;
import com.milelio.health.service.requestImp.MyConRequest;
import com.milelio.health.service.requestImp.PerMsgRequest;
import com.milelio.health.service.requestImp.RegisterRequest;
import com.milelio.health.service.requestImp.SchemeDetailsRequest;
import com.milelio.health.service.requestImp.SchemeRequest;
import com.milelio.health.service.requestImp.SendAnsRequest;
import com.milelio.health.service.requestImp.SetuserinfoRequest;
import com.milelio.health.service.requestImp.UnLockCarRequest;
import com.milelio.health.service.requestImp.UnlockRequesr;
import com.milelio.health.service.requestImp.UpgradeRequest;
import com.milelio.health.service.requestImp.VerifRequest;
import com.milelio.health.service.requestImp.VideoRequest;
import com.milelio.health.service.requestImp.WeatherRequest;
import com.milelio.health.service.requestImp.ZxingScore;

/**
 * 请求管理：每个请求创建对应的请求类，设置回调后发送
 */
public class RequestManager {

	/**
	 * Created lazily on the first getInstance call and then kept. The manager has no other fields.
	 */
	private static RequestManager instance;

	/**
	 * Synchronized so that concurrent first calls cannot create two managers.
	 */
	public static synchronized RequestManager getInstance() {
		if (instance == null) {
			instance = new RequestManager();
		}
		return instance;
	}

	/**
	 * 获取版本
	 */
	public void sendgetVersionRequest(Context context, Handler handler) {
		// Only the context and the flag reach the request.
		GetVersionRequest request = new GetVersionRequest();
		request.setHandler(handler);
		request.doJSONRequest(context, false);
	}

	/**
	 * 升级检查
	 */
	public void sendUpgradeRequest(Context context, Handler handler, String version, String type) {
		// version and type are forwarded to the request in that order.
		UpgradeRequest request = new UpgradeRequest();
		request.setHandler(handler);
		request.doJSONRequest(context, false, version, type);
	}

	/**
	 * 推荐下载
	 */
	public void sendDownRequest(Context context, Handler handler, String type) {
		DownRequest request = new DownRequest();
		request.setHandler(handler);
		request.doJSONRequest(context, false);
	}

	/**
	 * 登录
	 */
	public void sendLoginRequest(Context context, Handler handler, String name, String pwd) {
		// name and pwd are passed through exactly as given, with no validation here.
		LoginRequest request = new LoginRequest();
		request.setHandler(handler);
		request.doJSONRequest(context, false, name, pwd);
	}

	/**
	 * 第三方登录
	 */
	public void sendDSFLoginRequest(Context context, Handler handler, String uid, String token, int type) {
		// type is an int and follows uid and token in the forwarded arguments.
		DSFRequest request = new DSFRequest();
		request.setHandler(handler);
		request.doJSONRequest(context, false, uid, token, type);
	}

	/**
	 * 注册获取验证码
	 */
	public void sendVerifRequest(Context context, Handler handler, String phone) {
		// Sends only the phone number. The code it yields is passed later to sendRegRequest.
		VerifRequest request = new VerifRequest();
		request.setHandler(handler);
		request.doJSONRequest(context, false, phone);
	}

	/**
	 * 注册
	 */
	public void sendRegRequest(Context context, Handler handler, String phone, String code, String pwd) {
		// Argument order is phone, code, pwd, so swapping them at the call site would send the
		// wrong fields.
		RegisterRequest request = new RegisterRequest();
		request.setHandler(handler);
		request.doJSONRequest(context, false, phone, code, pwd);
	}

	/**
	 * 找回密码获取验证码
	 */
	public void sendLosePwdCodeRequest(Context context, Handler handler, String phone) {
		// First step of password recovery. The code then goes to sendLosePwdRequest.
		LosePwdcodeRequest request = new LosePwdcodeRequest();
		request.setHandler(handler);
		request.doJSONRequest(context, false, phone);
	}

	/**
	 * 找回密码
	 */
	public void sendLosePwdRequest(Context context, Handler handler, String phone, String code, String pwd) {
		// Uses the same phone, code, pwd order as registration, but with LosePwdRequest.
		LosePwdRequest request = new LosePwdRequest();
		request.setHandler(handler);
		request.doJSONRequest(context, false, phone, code, pwd);
	}

	/**
	 * 修改密码获取验证码
	 */
	public void sendChangepwdCodeRequest(Context context, Handler handler, String phone) {
		// Takes a phone number, like the other code requests.
		ChangepwdcodeRequest request = new ChangepwdcodeRequest();
		request.setHandler(handler);
		request.doJSONRequest(context, false, phone);
	}

	/**
	 * 修改密码
	 */
	public void sendChangepwdRequest(Context context, Handler handler, String code, String pwd) {
		// Unlike the recovery flow there is no phone parameter: only the code and the new password
		// are forwarded.
		ChangepwdRequest request = new ChangepwdRequest();
		request.setHandler(handler);
		request.doJSONRequest(context, false, code, pwd);
	}

	/**
	 * 个人信息
	 */
	public void sendPerMsgRequest(Context context, Handler handler) {
		// No user identifier is passed from here, only the context and the flag.
		PerMsgRequest request = new PerMsgRequest();
		request.setHandler(handler);
		request.doJSONRequest(context, false);
	}

	/**
	 * 修改个人资料
	 */
	public void sendSetuserinfoRequest(Context context, Handler handler, String nickname, int sex, String address, String birthday) {
		// sex is an int, and the arguments go out in the order nickname, sex, address, birthday.
		SetuserinfoRequest request = new SetuserinfoRequest();
		request.setHandler(handler);
		request.doJSONRequest(context, false, nickname, sex, address, birthday);
	}

	/**
	 * 我的体质列表
	 */
	public void sendMyConRequest(Context context, Handler handler) {
		// Like sendPerMsgRequest, this takes nothing beyond the context and the handler.
		MyConRequest request = new MyConRequest();
		request.setHandler(handler);
		request.doJSONRequest(context, false);
	}

	/**
	 * 体质详情
	 */
	public void sendConDetailsRequest(Context context, Handler handler, String user_soma_id) {
		// user_soma_id is forwarded as a String.
		ConDetailsRequest request = new ConDetailsRequest();
		request.setHandler(handler);
		request.doJSONRequest(context, false, user_soma_id);
	}

	/**
	 * 提交体质测试结果
	 */
	public void sendsendansRequest(Context context, Handler handler, String soma_id, String soma_name) {
		// Forwards both soma_id and soma_name, in that order.
		SendAnsRequest request = new SendAnsRequest();
		request.setHandler(handler);
		request.doJSONRequest(context, false, soma_id, soma_name);
	}

	/**
	 * 推荐食谱
	 */
	public void sendGetcookRequest(Context context, Handler handler) {
		// Overload without type. The int overload below uses the same request class.
		GetcookRequest request = new GetcookRequest();
		request.setHandler(handler);
		request.doJSONRequest(context, false);
	}

	/**
	 * 换一换食谱
	 */
	public void sendGetcookRequest(Context context, Handler handler, int type) {
		// Same request class as the no-type overload, with type added as the last argument.
		GetcookRequest request = new GetcookRequest();
		request.setHandler(handler);
		request.doJSONRequest(context, false, type);
	}

	/**
	 * 意见反馈
	 */
	public void sendFeedBackRequest(Context context, Handler handler, String content, String tel, String mail) {
		// content, tel and mail are forwarded in that order.
		FeedBackRequest request = new FeedBackRequest();
		request.setHandler(handler);
		request.doJSONRequest(context, false, content, tel, mail);
	}

	/**
	 * 养生妙招列表
	 */
	public void sendCoupRequest(Context context, Handler handler, int page, int pagesize, String key) {
		// The context goes to the constructor here, so doJSONRequest receives only the flag, page,
		// pagesize and key.
		CoupRequest request = new CoupRequest(context);
		request.setHandler(handler);
		request.doJSONRequest(false, page, pagesize, key);
	}

	/**
	 * 养生妙招轮播图
	 */
	public void sendCoupImgsRequest(Handler handler, Context context) {
		// Parameters arrive as (handler, context), the reverse of most methods, and the context
		// again goes to the constructor.
		CoupImgsRequest request = new CoupImgsRequest(context);
		request.setHandler(handler);
		request.doJSONRequest(false);
	}

	/**
	 * 养生妙招内容
	 */
	public void sendCoupContentRequest(Context context, Handler handler, String ledge_id) {
		// ledge_id is forwarded as a String.
		CoupContentRequest request = new CoupContentRequest();
		request.setHandler(handler);
		request.doJSONRequest(context, false, ledge_id);
	}

	/**
	 * 全部症状
	 */
	public void sendgettallRequest(Context context, Handler handler, String type) {
		GettallRequest request = new GettallRequest();
		request.setHandler(handler);
		request.doJSONRequest(context, false);
	}

	/**
	 * 视频列表
	 */
	public void sendVideoRequest(Context context, Handler handler, int page, int pagesize, int type, String key) {
		// The flag is followed by page, pagesize, type and key, the same shape as
		// sendCartoonRequest.
		VideoRequest request = new VideoRequest();
		request.setHandler(handler);
		request.doJSONRequest(context, false, page, pagesize, type, key);
	}

	/**
	 * 解锁视频
	 */
	public void sendLockRequest(Context context, Handler handler, String video_id) {
		// Paired with sendUnlockRequest. Both take the same video_id string but use different
		// request classes.
		LockRequest request = new LockRequest();
		request.setHandler(handler);
		request.doJSONRequest(context, false, video_id);
	}

	/**
	 * 视频解锁状态
	 */
	public void sendUnlockRequest(Context context, Handler handler, String video_id) {
		// Queries by the same video_id string that sendLockRequest takes.
		UnlockRequesr request = new UnlockRequesr();
		request.setHandler(handler);
		request.doJSONRequest(context, false, video_id);
	}

	/**
	 * 漫画列表
	 */
	public void sendCartoonRequest(Context context, Handler handler, int page, int pagesize, int type, String key) {
		// Same argument shape as sendVideoRequest.
		CartoonRequest request = new CartoonRequest();
		request.setHandler(handler);
		request.doJSONRequest(context, false, page, pagesize, type, key);
	}

	/**
	 * 漫画内容
	 */
	public void sendCartoonDetailsRequest(Context context, Handler handler, int cart_id) {
		// cart_id is an int here, unlike the String ids of the video calls.
		CartoonDetailsRequest request = new CartoonDetailsRequest();
		request.setHandler(handler);
		request.doJSONRequest(context, false, cart_id);
	}

	/**
	 * 漫画解锁状态
	 */
	public void sendUnlockCarRequest(Context context, Handler handler, int cart_id) {
		// Takes the same int cart_id as sendCartoonDetailsRequest.
		UnLockCarRequest request = new UnLockCarRequest();
		request.setHandler(handler);
		request.doJSONRequest(context, false, cart_id);
	}

	/**
	 * 饮食方案
	 */
	public void sendDietRequest(Context context, Handler handler, String type) {
		DietRequest request = new DietRequest();
		request.setHandler(handler);
		request.doJSONRequest(context, false);
	}

	/**
	 * 康复方案列表
	 */
	public void sendSchenmeRequest(Context context, Handler handler, int page, int pagesize, String theray_id) {
		// page, pagesize and theray_id are forwarded in that order, and theray_id is a String.
		SchemeRequest request = new SchemeRequest();
		request.setHandler(handler);
		request.doJSONRequest(context, false, page, pagesize, theray_id);
	}

	/**
	 * 康复方案详情
	 */
	public void sendSchenmeDetailsRequest(Context context, Handler handler, String food_id) {
		// food_id is forwarded as a String.
		SchemeDetailsRequest request = new SchemeDetailsRequest();
		request.setHandler(handler);
		request.doJSONRequest(context, false, food_id);
	}

	/**
	 * 做法
	 */
	public void sendMethodRequest(Handler handler, Context context, String cooking_id) {
		// Takes (handler, context) like sendCoupImgsRequest and forwards cooking_id.
		MethodRequest request = new MethodRequest();
		request.setHandler(handler);
		request.doJSONRequest(context, false, cooking_id);
	}

	/**
	 * 体质测试题目
	 */
	public void sendAnsRequest(Context context, Handler handler, String type) {
		AnsRequest request = new AnsRequest();
		request.setHandler(handler);
		request.doJSONRequest(context, false);
	}

	/**
	 * 二维码题目
	 */
	public void sendZxingQuestionRequest(Context context, Handler handler, String dimension) {
		// Forwards the dimension string.
		GetZxingQuestionRequest request = new GetZxingQuestionRequest();
		request.setHandler(handler);
		request.doJSONRequest(context, false, dimension);
	}

	/**
	 * 二维码答题积分
	 */
	public void sendaddintegrallRequest(Context context, Handler handler, String dimension_id, int integral, long rand, String encryptStr) {
		// dimension_id, integral, rand (a long) and encryptStr are forwarded unchanged in that
		// order; nothing is computed here.
		AddIntegralRequest request = new AddIntegralRequest();
		request.setHandler(handler);
		request.doJSONRequest(context, false, dimension_id, integral, rand, encryptStr);
	}

	/**
	 * 扫码积分
	 */
	public void sendZxingScore(Context context, Handler handler, int user_id, int type) {
		// user_id and type are both ints.
		ZxingScore request = new ZxingScore();
		request.setHandler(handler);
		request.doJSONRequest(context, false, user_id, type);
	}

	/**
	 * 运动建议
	 */
	public void sendgetsportRequest(Context context, Handler handler, int type) {
		// Forwards the int type.
		GetSportRequest request = new GetSportRequest();
		request.setHandler(handler);
		request.doJSONRequest(context, false, type);
	}

	/**
	 * 天气
	 */
	public void sendWeatherRequest(Handler handler, String lng, String lat, Context context) {
		// The context comes last here. lng and lat are Strings, forwarded longitude first.
		WeatherRequest request = new WeatherRequest();
		request.setHandler(handler);
		request.doJSONRequest(context, false, lng, lat);
	}
}
