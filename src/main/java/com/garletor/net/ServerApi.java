/*
 * Builds parameter maps for the SDK's server endpoints and sends each one through a new
 * ApiAsyncTask. Every method is static and void: it fills a map from its arguments or from shared
 * state (LoginSetting, SessionHolder's session and PayState, the app's meta-data), calls
 * execute(), and leaves any response to the Callback it was given. createSession is the only
 * method that can return without sending anything, which happens when the meta-data cannot be
 * read. Methods that read the session from SessionHolder send a sessionId only while a session is
 * held there.
 */
package com.garletor.net;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.garletor.bsjsdk.login.LoginSetting;
import com.garletor.bsjsdk.profile.SdkLogger;
import com.garletor.net.ApiAsyncTask.Callback;
import com.garletor.net.message.MsgSession;
import com.garletor.pay.PayState;
import com.garletor.pay.SessionHolder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ServerApi {
	/**
	 * Holds the fully qualified class name and tags createSession's debug log line.
	 */
	private static final String LOG_TAG = ServerApi.class.getName();

    /**
     * 支持的url白名单集合
     */
    public static Set<String> urlWhitelist = new HashSet<String>();

    static {
        // Runs once at class load and adds eight endpoint addresses, among them the ones
        // initOrder, fetchAccount, fetchUserInfo, fetchForumUrl, selectUser, signNowPay and
        // fetchAlipayConfig post to.
        urlWhitelist.add("http://api.example:8080/appserver/access/initOrderNew");
        urlWhitelist.add("http://api.example:8080/appserver/access/account");
        urlWhitelist.add("http://api.example:8080/appserver/access/userInfo");
        urlWhitelist.add("http://api.example:8080/appserver/forum/url");
        urlWhitelist.add("http://api.example:8080/appserver/access/wechatOrder");
        urlWhitelist.add("http://api.example:8080/appserver/access/selectUser");
        urlWhitelist.add("http://api.example:8080/appserver/access/ipayNowSign");
        urlWhitelist.add("http://api.example:8080/appserver/access/alipayConfig");
    }

    /**
     * 用户登录或注册：已注册则登录，未注册则注册
     * type 为 false 表示输入的验证码与本地保存的该手机号验证码一致
     * newUser 表示是否为新用户
    */
    public static void loginOrRegister(Context context, Callback callback, Class<?> T, String mobile, String verifyCode, String sessionId) {
        // Sends mobile, verify and sessionId, plus two flags worked out locally from LoginSetting.
        HashMap<String, Object> parameter = new HashMap<String, Object>(4);
        parameter.put("mobile", mobile);
        parameter.put("verify", verifyCode);
        parameter.put("sessionId", sessionId);
        String textVerifyCode = LoginSetting.getVerifyCodeByMobile(mobile);
        boolean type = true; //自己输入的验证码
        // type stays true unless LoginSetting holds a code for this mobile equal to the one
        // entered: a stored 4821 with input 4821 gives false, while input 4822, a null input or no
        // stored code keeps it true.
        if(null != textVerifyCode && null != verifyCode && textVerifyCode.equals(verifyCode)){
            type = false; //自己获取的验证码
        }
        SdkLogger.log("getLoginTypeParam mobile:"+mobile+" newVerifyCode:"+type);
        parameter.put("type", type);
        // newUser is the negation of LoginSetting.isAlreadyRegistered(), so a registered device
        // sends false; unboxing a null result would throw NullPointerException.
        parameter.put("newUser", !LoginSetting.isAlreadyRegistered().booleanValue());
        new ApiAsyncTask(context, "http://api.example:8080/appserver/access/sdkLoginOrReg", callback, parameter, T).execute();
    }

    /**
     * 获取用户的唯一凭证和渠道信息
    */
    public static void createSession(Context context, Callback callback, Class<?> T, String appId, String appKey) {
    	HashMap<String, Object> parameter = new HashMap<String, Object>(2);
    	parameter.put("appId", appId);
        parameter.put("appKey", appKey);
        // versionCode is the fixed number 221 in every session request.
        parameter.put("versionCode", 221);
        // Any exception while reading the device id is printed and the request goes on without an
        // imei entry.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            parameter.put("imei", imei);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApplicationInfo applicationInfo = null;
        Context appContext = context.getApplicationContext();
        PackageManager packageManager = appContext.getPackageManager();
        try {
        	String packageName = appContext.getPackageName();
        	applicationInfo = packageManager.getApplicationInfo(packageName,PackageManager.GET_META_DATA);
		} catch (Exception e) {
			Log.e("getMeta_error", "读取meta失败"+e.getMessage());
		}
        // When the ApplicationInfo or its meta-data bundle is missing, only a toast is shown and
        // no request is sent, so callback is never called for that attempt.
        if (applicationInfo == null) {
            MessageToast.show(context, "配置APPID时错误，请检查！applicationInfo=null");
        }else if(applicationInfo.metaData == null){
        	MessageToast.show(context, "配置APPID时错误，请检查！applicationInfo.metaData=null");
        }else{
        	Bundle metaData = applicationInfo.metaData;
            String channelId = metaData.getString("FLB_CHANNEL_ID");
            String inviteUId = metaData.getString("FLB_USERID");
            String channelType = metaData.getString("FLB_CHANNEL_TYPE");
        	try {
        		String serviceChannelId = "";
        		String serviceInviteUId = "";
        		// A channel id starting with FLB is sent without those three characters, e.g.
        		// FLB1024 becomes 1024; any other non-empty value is sent as is, and a null or
        		// empty one leaves channelId out.
        		if(null!=channelId && !"".equals(channelId)){
        			if(channelId.startsWith("FLB")){
        				serviceChannelId = channelId.substring(3, channelId.length());
        				parameter.put("channelId", serviceChannelId);
        			}else{
        				parameter.put("channelId", channelId);
        			}
        		}
        		
        		// inviteUserId, read from the FLB_USERID key, follows the same prefix and
        		// empty-value rule as channelId.
        		if(null!=inviteUId && !"".equals(inviteUId)){
        			if(inviteUId.startsWith("FLB")){
        				serviceInviteUId = inviteUId.substring(3, inviteUId.length());
        				parameter.put("inviteUserId", serviceInviteUId);
        			}else{
        				parameter.put("inviteUserId", inviteUId);
        			}
        		}
        		
        		// channelType is copied unchanged when present and non-empty; it has no prefix
        		// handling.
        		if(null!=channelType && !"".equals(channelType)){
        			parameter.put("channelType", channelType);
        		}
        		
	        	
	    	} catch (Exception e) {
	    		// Keys added before a failure here stay in the map, and the request is still sent.
	    		Log.e("getMeta_error", "解析channelId或inviteUId或channelType异常"+e.getMessage());
			}
        	// 日志中不输出 appKey
        	HashMap<String, Object> loggedParameter = new HashMap<String, Object>(parameter);
        	// Removing appKey from a copy keeps it in the request while both log lines omit it;
        	// removing it from parameter would drop it from the request.
        	loggedParameter.remove("appKey");
        	Log.d(LOG_TAG, ">>>>>>>>>>>>>>>>>>>>"+loggedParameter.toString());
        	// Logs the same map a second time at error level under the tag CreateSession.
        	Log.e("CreateSession", ">>>>>>>>>>>>>>>>>>>>"+loggedParameter.toString());
        	new ApiAsyncTask(context, "http://api.example:8080/appserver/access/createSession", callback, parameter, T).execute();
        }
    }

    /**
     * 获取用户的信息
    */
    public static void fetchUserInfo(Context context, Callback callback, Class<?> T) {
        HashMap<String, Object> parameter = new HashMap<String, Object>();
        MsgSession.Session session = SessionHolder.getUserSession().getSession();
        // Without a stored session the request goes out with an empty map.
        if (null != session) {
            parameter.put("sessionId", session.sessionId);
        }
        new ApiAsyncTask(context, "http://api.example:8080/appserver/access/userInfo", callback, parameter, T).execute();
    }

    /**
     * 初始化订单
    */
    public static void initOrder(Context context, Callback callback, Class<?> T,Map<String, String> parameter) {
        // The caller's map is logged and sent unchanged; no keys are added here.
        Log.d("sdk", "请求订单参数["+parameter.toString()+"]");
        new ApiAsyncTask(context, "http://api.example:8080/appserver/access/initOrderNew", callback, parameter, T).execute();
    }

    /**
     * 查询当前用户的可用余额
    */
    public static void fetchAccount(Context context, Callback callback, Class<?> T, Map<String, String> parameter) {
        // Sends the caller's map as given, with no session or other keys added.
        new ApiAsyncTask(context, "http://api.example:8080/appserver/access/account", callback, parameter, T).execute();
    }

    /**
     * 获取用户输入手机号以后请求的验证码
    */
    public static void requestVerifyCode(Context context, Callback callback, Class<?> T, String mobileNumber) {
        HashMap<String, Object> parameter = new HashMap<String, Object>(1);
        // Only the mobile number is sent; no session id goes with this request.
        parameter.put("mobile", mobileNumber);
        new ApiAsyncTask(context, "http://api.example:8080/appserver/index/verify", callback, parameter, T).execute();
    }

    /**
   	 * 查询论坛的URL
   	*/
   	public static void fetchForumUrl(Context context, Callback callback, Class<?> T, int tabIndex) {
   		HashMap<String, Object> parameter = new HashMap<String, Object>();
        MsgSession.Session session = SessionHolder.getUserSession().getSession();
        if (null != session) {
            parameter.put("sessionId", session.sessionId);
        }
        // Role level, name, career and faction come from SessionHolder's PayState; the tab index
        // is sent under the lower-case key tabindex.
        PayState payState = SessionHolder.getPayState();
        parameter.put("tabindex", tabIndex);
        parameter.put("level", payState.getRoleLevel());
        parameter.put("role", payState.getRoleName());
        parameter.put("career", payState.getCareer());
        parameter.put("faction", payState.getFaction());
   		new ApiAsyncTask(context, "http://api.example:8080/appserver/forum/url", callback, parameter, T).execute();
   	}
    
    /**
     * 用户设置密码，注册
    */
    public static void registerUser(Context context, Callback callback,
            Class<?> T, String mobile, String sessionId, String verifyCode, String password) {
        // Sends the same four keys as updatePassword; only the endpoint differs.
        HashMap<String, Object> parameter = new HashMap<String, Object>(1);
        parameter.put("mobile", mobile);
        parameter.put("sessionId", sessionId);
        parameter.put("verify", verifyCode);
        parameter.put("password", password);
        new ApiAsyncTask(context, "http://api.example:8080/appserver/access/userRegist", callback, parameter, T)
                .execute();
    }

    /**
     * 修改用户密码
    */
    public static void updatePassword(Context context, Callback callback, Class<?> T, String mobile, String sessionId, String verifyCode, String password) {
        // Uses the same keys as registerUser and posts them to the updatePwd endpoint instead.
        HashMap<String, Object> parameter = new HashMap<String, Object>(1);
        parameter.put("mobile", mobile);
        parameter.put("sessionId", sessionId);
        parameter.put("verify", verifyCode);
        parameter.put("password", password);
        new ApiAsyncTask(context, "http://api.example:8080/appserver/access/updatePwd", callback, parameter, T).execute();
    }

    /**
     * 用户用手机号和密码登录
    */
    public static void passwordLogin(Context context, Callback callback, Class<?> T,
            String mobile, String password, String sessionId) {
        // Unlike loginOrRegister, no verification code or locally computed flags are sent, only
        // mobile, password and sessionId.
        HashMap<String, Object> parameter = new HashMap<String, Object>(4);
        parameter.put("mobile", mobile);
        parameter.put("password", password);
        parameter.put("sessionId", sessionId);
        new ApiAsyncTask(context, "http://api.example:8080/appserver/access/pwdLogin", callback, parameter, T)
                .execute();
    }

    /**
     * 选择用户列表中选中的用户
    */
    public static void selectUser(Context context, Callback callback, Class<?> T, String sessionId, String gId) {
        HashMap<String, Object> parameter = new HashMap<String, Object>(4);
        // The session id comes from the caller here, not from SessionHolder, and is sent together
        // with gId.
        parameter.put("sessionId", sessionId);
        parameter.put("gId", gId);
        new ApiAsyncTask(context, "http://api.example:8080/appserver/access/selectUser", callback, parameter, T)
                .execute();
    }
    /**
	 * 获取现在支付SIGN值
	*/
	public static void signNowPay(Context context, Callback callback, Class<?> T, String sessionId, String payData) {
		HashMap<String, Object> parameter = new HashMap<String, Object>(4);
	    parameter.put("sessionId", sessionId);
	    // payData is passed through exactly as the caller built it, alongside sessionId.
	    parameter.put("payData", payData);
        new ApiAsyncTask(context, "http://api.example:8080/appserver/access/ipayNowSign", callback, parameter, T)
                .execute();
	}
	
	/**
	 * 获取 支付宝 参数
	*/
	public static void fetchAlipayConfig(Context context, Callback callback, Class<?> T, String sessionId, String orderSeq) {
		HashMap<String, Object> parameter = new HashMap<String, Object>(4);
	    parameter.put("sessionId", sessionId);
	    // Sends sessionId and orderSeq to the alipayConfig endpoint, which is also one of the
	    // addresses in urlWhitelist.
	    parameter.put("orderSeq", orderSeq);
        new ApiAsyncTask(context, "http://api.example:8080/appserver/access/alipayConfig", callback, parameter, T)
                .execute();
	}
}
