/*
 * Connects a game to one of two login and payment back ends, picked by a channel flag that the
 * server returns at start-up. init asks DordavexSdk to initialise. Its answer is posted through a
 * static Handler to handleControl, which stores WatchDog.ifInitEd and WatchDog.ifOpenSelf and then
 * starts either the Sjyx SDK (flag "1") or FulibaoSdk (flag equal to RH_SDK). login and pay branch
 * on that stored flag. Each channel result is wrapped in a LoginMessage or SjyxPaymentInfo, posted
 * through the same handler, and passed by handleControl to the server or the channel before the
 * caller's listener hears it. State lives in static fields shared by every call, so init must
 * succeed before login does anything, and pay reads the uid that the last server login stored.
 */
package com.dordavex.rh.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.garletor.fulibaoandroidsdk.BsjFloatWindowCallbackListener;
import com.garletor.fulibaoandroidsdk.BsjSdkExitListener;
import com.garletor.fulibaoandroidsdk.FulibaoSdk;
import com.garletor.fulibaoandroidsdk.ILoginResult;
import com.garletor.pay.IPayResult;
import com.dordavex.rh.bean.InitMessage;
import com.dordavex.rh.bean.LoginMessage;
import com.dordavex.rh.bean.PayMessage;
import com.dordavex.rh.config.WatchDog;
import com.dordavex.rh.config.WebApi;
import com.dordavex.rh.http.ApiRequestListener;
import com.dordavex7.common.ApiListenerInfo;
import com.dordavex7.common.InitListener;
import com.dordavex7.common.LoginMessageInfo;
import com.dordavex7.common.Sjyx;
import com.dordavex7.config.AppConfig;
import com.dordavex7.pay.SjyxPaymentInfo;
import com.dordavex7.update.UpdataDialog;
import com.dordavex7.user.LoginInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class Sjyxrh {
    /**
     * Message codes passed to sendData. The handler treats every code alike, so these only label
     * what was posted.
     */
    private static final int rhinit = 8;
    private static final int init = 1;
    private static final int login = 2;
    private static final int pay = 3;
    private static final int login49 = 4;
    private static final int pay49 = 5;
    private static final int rhlogin = 6;
    private static final int rhpay = 7;

    /**
     * Channel flag value that selects the FulibaoSdk path in login, exit and handleControl.
     */
    public static String RH_SDK = "82";

    /**
     * data holds the optional-update dialog and coerce the forced one. They are static so the
     * dialogs' own click listeners can dismiss them.
     */
    public static UpdataDialog data ;
    public static UpdataDialog coerce;
    public static ProgressDialog mAutoLoginWaitingDlg;
    /**
     * Refreshed from WebApi.RH_UID at the start of each pay call.
     */
    public static String rh_uid;

    public static Sjyxrh sjyx;
    /**
     * Listener of the latest login or pay. handleControl sends login and payment outcomes to it,
     * so a newer call takes over the results of an older one still in flight.
     */
    public static ApiListenerInfo apiRListener;
    /**
     * Init listener, read by handleControl both for a refused init and inside the Sjyx init
     * callback.
     */
    private static InitListener apiRhIListener;
    /**
     * Context from the latest init, login or exit, or from getInstatnce when it created the
     * instance. handleControl, the dialogs and the FulibaoSdk calls use it, and several of them
     * cast it to Activity.
     */
    private static Context contxt;
    //rhsdk
    public static int rhappid;
    public String rhappkey = "YOUR_RH_APP_KEY";
    /**
     * Reloaded from AppConfig just before the Sjyx SDK is initialised.
     */
    private static int sjappid = AppConfig.appId;
    private static String sjappkey = AppConfig.appKey;

    private static int rh_appid;
    private static String rh_appkey;
    /**
     * Game server id from the latest login; handleControl sends it with the server login.
     */
    public static String rh_serviceId;
    public static ProgressDialog mProgressDialog;
    /**
     * Uid returned by the FulibaoSdk login window, also used as the user name.
     */
    private static String mSdkUId;
    private static String sdk_uid;

    private Sjyxrh(){}

    /**
     * The context is stored only when the instance is first created. Later calls return the same
     * instance and leave contxt unchanged.
     */
    public static Sjyxrh getInstatnce(Context context){
        if(sjyx == null){
            sjyx = new Sjyxrh();
            contxt = context;
        }
        return sjyx;
    }

    /**
     * Entry point for start-up. A server answer reaches apiListener through the handler; a failed
     * call reports fail with its error code at once. apiRhIListener is assigned in onSuccess.
     */
    public  static void init(final Context context, int appId, boolean point, String agent, final InitListener apiListener){
        // Stored first because handleControl runs later from the handler and needs this context
        // for channel init and the dialogs.
        contxt = context;
        Properties pi = new Properties();
        // A missing or unreadable dordavex.properties is ignored. The Properties object then
        // stays empty and any property lookup returns null.
        try (InputStream in = context.getAssets().open("dordavex.properties")) {
            pi.load(in);
        } catch (IOException e) {
        }

        // Only an empty agent is replaced from the file. A null agent passes through unchanged,
        // and with no file the replacement is null.
        if ("".equals(agent)) {
            agent = pi.getProperty("agent");
        }

        // If the package lookup fails, rhappid keeps its earlier value (0 on a first call), a
        // toast is shown, and init still goes on to the server.
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA);
            // Bundle.getInt returns 0 when the "rhappid" key is absent, so a manifest without it
            // initialises with app id 0, as does a manifest with no meta-data at all.
            rhappid = appInfo.metaData == null ? 0 : appInfo.metaData.getInt("rhappid");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(context,"rhappid出错",Toast.LENGTH_SHORT).show();
        }

        DordavexSdk.getInstance().init(context, rhappid, agent, new ApiRequestListener() {
            @Override
            public void onSuccess(Object o) {
                // Assigned before posting so the listener is already in place when handleControl
                // receives the InitMessage.
                apiRhIListener=apiListener;
                sendData(rhinit, o, handler);
            }
            @Override
            public void onFail(int i) {
                apiListener.fail("初始化失败:" + i);
            }
        });
    }

    public static void login(final Activity context, final int appId, final String appKey, String serviceId, final String oritation, final ApiListenerInfo apiListener){
        contxt = context;
        // Records serviceId now; the server login in handleControl reads it later.
        setLoginMessage(appId, appKey, serviceId);
        // Until a successful init sets ifInitEd, or while the flag is neither "1" nor RH_SDK,
        // login does nothing and the listener is never called.
        if(WatchDog.ifInitEd){
            if(WatchDog.ifOpenSelf.equals("1")){
                LoginInfo loginInfo = new LoginInfo();
                loginInfo.setAppid(appId);
                loginInfo.setAppkey(appKey);
                loginInfo.setAgent("");
                loginInfo.setServer_id(serviceId);
                loginInfo.setOritation(oritation);

                Sjyx.sjLogin(context, loginInfo, new ApiListenerInfo() {
                    @Override
                    public void onSuccess(Object o) {
                        LoginMessageInfo l = (LoginMessageInfo) o;
                        LoginMessage loginMessage = new LoginMessage();
                        loginMessage.setMessage(l.getMessage());
                        // Only the exact string "fail" counts as failure; any other result string,
                        // including an empty one, maps to true.
                        loginMessage.setResult(!l.getResult().equals("fail"));
                        loginMessage.setSign(l.getSign());
                        loginMessage.setToken(l.getToken());
                        loginMessage.setUid(l.getUid());
                        loginMessage.setUserName(l.getUserName());
                        loginMessage.setUserType(l.getUserType());
                        loginMessage.setVerifySign(l.getVerifySign());
                        l.setResult(l.getResult().equals("fail")? "fail" : "success");

                        apiRListener=apiListener;
                        // Posted as login49. handleControl sees a LoginMessage and runs the server
                        // login with the Sjyx uid and token.
                        sendData(login49, loginMessage, handler);
                    }
                });
            }else if(WatchDog.ifOpenSelf.equals(RH_SDK)){
                // Set before the window opens so that both the failure branch and the later
                // server-login callbacks reach this caller.
                apiRListener=apiListener;

                FulibaoSdk.showLoginWindow(context, new ILoginResult() {
                    // 登录结果回调函数
                    @Override
                    public void onLoginResult(String uid, String token, int loginStatus, String message) {
                        // Status 0 goes on to the server login; a failed or cancelled login
                        // reports result "fail" with the window's message.
                        if (loginStatus == 0) {
                            // 登录成功
                            // 显示浮点按钮
                            FulibaoSdk.showFloatButton(50, 55);
                            mSdkUId = uid;
                            LoginMessage loginMessage = new LoginMessage();
                            loginMessage.setMessage("登录成功");
                            loginMessage.setResult(true);
                            loginMessage.setToken(token);
                            loginMessage.setUid(mSdkUId);
                            loginMessage.setUserName(mSdkUId);

                            // Posting as rhlogin sends the channel uid and token to the server
                            // login in handleControl.
                            sendData(rhlogin, loginMessage, handler);
                        } else {
                            LoginMessageInfo loginMessage = new LoginMessageInfo();
                            loginMessage.setResult("fail");
                            loginMessage.setMessage(message);
                            // Failure goes straight to the caller through onSuccess, and no server
                            // login is made.
                            apiListener.onSuccess(loginMessage);
                        }
                    }
                });
            }
        }
    }

    public  static void pay(final Activity context, final int appId, final String appKey, final String agent, String serviceId, final String amount, final String oritation, String extraInfo, String uid, String istest, final String gameMoney, final int multiple, final ApiListenerInfo apiListener){
        try {
            // Whatever the last successful server login stored; pay itself does not check that a
            // login happened.
            rh_uid = WebApi.RH_UID;
            // The server creates the order. Its PayMessage supplies the bill number, the uid and
            // the channel flag used below.
            DordavexSdk.getInstance().pay(context,rhappid,rh_uid,serviceId,extraInfo,amount, new ApiRequestListener() {
                @Override
                public void onSuccess(Object o) {
                    apiRListener = apiListener;
                    PayMessage pm = (PayMessage) o;
                    SjyxPaymentInfo sjpn = new SjyxPaymentInfo();
                    sjpn.setAgent(agent);
                    sjpn.setAppId(appId);
                    sjpn.setAmount(amount);
                    sjpn.setAppKey(appKey);
                    sjpn.setBillNo(pm.getOrderid());
                    sjpn.setExtraInfo(extraInfo);
                    sjpn.setGameMoney(gameMoney);
                    sjpn.setServerId(serviceId);
                    sjpn.setOritation(oritation);
                    sjpn.setUid(pm.getUid());
                    sjpn.setIsTest(istest);
                    sjpn.setMultiple(multiple);
                    // The flag from this response, not WatchDog.ifOpenSelf, decides which channel
                    // handleControl pays through.
                    sjpn.setIfOpenSelf(pm.getIfOpenSelf());

                    sendData(rhpay, sjpn, handler);
                }

                @Override
                public void onFail(int i) {
                    // No order was created: the caller gets "fail", as for a null channel flag.
                    apiListener.onSuccess("fail");
                }
            });
        }catch (Exception e){
        }

    }

    public void exit(Context context){
        contxt = context;
        // The RH_SDK path lets FulibaoSdk ask the player first. Only a true answer logs off,
        // finishes the activity and ends the process; false leaves the game running.
        if(WatchDog.ifOpenSelf.equals(RH_SDK)){
            FulibaoSdk.exitSDK((Activity) context, new BsjSdkExitListener() {
                @Override
                public void onExit(boolean trueExitOrFalseContinue) {
                    if (trueExitOrFalseContinue) {
                        FulibaoSdk.logoff(contxt); // 注销登录
                        ((Activity) contxt).finish(); // 结束界面...
                        System.exit(0);
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }
            });
        }else {
            // Any other flag value ends the process at once, with no prompt.
            android.os.Process.killProcess(android.os.Process.myPid());
            ((Activity) context).finish();
        }
    }


    private long pauseTime = 0;
    /**
     * The no-argument Handler binds to the Looper of the thread that first loads this class, and
     * fails if that thread has none. Every code calls handleControl, which chooses its branch from
     * the runtime type of msg.obj.
     */
    private static Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what){
                case rhinit:
                    handleControl(msg.obj , apiRhIListener);
                    break;
                case login49:
                    handleControl(msg.obj , apiRhIListener);
                    break;
                case pay49:
                    handleControl(msg.obj , apiRhIListener);
                    break;
                case login:
                    handleControl(msg.obj , apiRhIListener);
                    break;
                case pay:
                    handleControl(msg.obj , apiRhIListener);
                    break;
                case rhlogin:
                    handleControl(msg.obj , apiRhIListener);
                    break;
                case rhpay:
                    handleControl(msg.obj , apiRhIListener);
                    break;
            }
        }
    };

    /**
     * Single sink for every posted result. A null object, or any type other than InitMessage,
     * SjyxPaymentInfo or LoginMessage, is dropped without notice.
     */
    private static void handleControl(Object o, InitListener apiListener){
        if(o == null) return;

        if(o instanceof InitMessage){
            InitMessage im = (InitMessage) o;
            // A refused init names no channel: the caller is told, and login stays locked.
            if (!im.isResult()) {
                apiListener.fail(im.getMessage());
                return;
            }
            // From here on login accepts calls, even while an update dialog is still showing.
            WatchDog.ifInitEd = true;

            // Type "0" opens SelectUpdata and any other type opens CoerceUpdata. Channel start-up
            // below continues in both cases.
            if(im.isUpdate()){
                if(im.getType().equals("0")){
                    SelectUpdata(im.getInfo(), im.getUrl());
                }else{
                    CoerceUpdata(im.getInfo(), im.getUrl());
                }
            }
            // A flag other than "1" or RH_SDK leaves ifInitEd true but ifOpenSelf unchanged, and
            // the init listener is never called.
            if(im.getIfOpenSelf().equals("1")){
                WatchDog.ifOpenSelf = "1";
                sjappid = AppConfig.appId;
                sjappkey = AppConfig.appKey;
                Sjyx.sjInitInterface(contxt, sjappid, sjappkey, "", true, new InitListener() {
                    @Override
                    public void fail(String msg) {
                        apiRhIListener.fail(msg.toString());
                    }

                    @Override
                    public void Success(String msg) {
                        apiRhIListener.Success(msg.toString());
                    }
                });

            }else if(im.getIfOpenSelf().equals(RH_SDK)){
                WatchDog.ifOpenSelf = RH_SDK;
                // rhsdk初始化
                FulibaoSdk.init(contxt);
                FulibaoSdk.createFloatButton((Activity) contxt, new BsjFloatWindowCallbackListener() {
                    @Override
                    public void onOpen() {

                    }

                    @Override
                    public void onClose() {

                    }
                });
                // Success is reported as soon as FulibaoSdk.init returns, without waiting for any
                // channel callback.
                apiRhIListener.Success("success");

                //提示公告
                boolean ifOff = WatchDog.loginType.equals("false");
                // The notice is shown only when loginType is "false" and loginFalse is not empty.
                // Confirming it exits the process through CloseShowMsg.
                if(!(WatchDog.loginFalse.equals("")) & ifOff){
                    Log.i("kk", "login close");
                    CloseShowMsg(contxt, WatchDog.loginFalse);
                }
            }
        }else if(o instanceof SjyxPaymentInfo){
            SjyxPaymentInfo pm = (SjyxPaymentInfo) o;

            if(pm.getIfOpenSelf() == null){
                // A missing flag means the server named no channel, so the payment is refused.
                apiRListener.onSuccess("fail");
            }else if(pm.getIfOpenSelf().equals("1")){
                // Copies the order fields into a new object that has no channel flag set.
                SjyxPaymentInfo payInfo = new SjyxPaymentInfo();
                payInfo.setAppId(pm.getAppId());
                payInfo.setAppKey(pm.getAppKey());
                payInfo.setAgent(pm.getAgent());
                payInfo.setServerId(pm.getServerId());
                payInfo.setBillNo(pm.getBillNo());
                payInfo.setAmount(pm.getAmount());
                payInfo.setOritation(pm.getOritation());
                payInfo.setSubject(pm.getSubject());
                payInfo.setExtraInfo(pm.getExtraInfo());
                payInfo.setUid(pm.getUid());
                payInfo.setIsTest(pm.getIsTest());
                payInfo.setGameMoney(pm.getGameMoney());
                payInfo.setMultiple(pm.getMultiple());

                Sjyx.sjPayment((Activity) contxt, payInfo, new ApiListenerInfo() {
                    @Override
                    public void onSuccess(Object o) {
                        // The caller hears "close" whatever result the Sjyx payment reports.
                        apiRListener.onSuccess("close");
                    }
                });
            }else if(pm.getIfOpenSelf().equals(RH_SDK)){
                // With payType "false" a toast shows why, and apiRListener gets "fail".
                if(WatchDog.payType.equals("false")){
                    Log.i("kk", "pay close!");
                    Toast.makeText(contxt, WatchDog.payFalse, Toast.LENGTH_SHORT).show();
                    apiRListener.onSuccess("fail");
                }else{
                    // 参数转换
                    Float amount = pm.getAmount() == null || pm.getAmount().equals("") ? 0 : Float.parseFloat(pm.getAmount());
                    // Empty or null fields get fixed placeholder text, so every value in the map
                    // below is non-null.
                    String gameMoney = pm.getGameMoney() == null || pm.getGameMoney().equals("") ? "商品名称不存在" : pm.getGameMoney();
                    String serverId = pm.getServerId() == null || pm.getServerId().equals("") ? "值为空" : pm.getServerId();
                    String orderId = pm.getBillNo() == null || pm.getBillNo().equals("") ? "订单号不存在" : pm.getBillNo();
                    String userGrade = pm.getLevel() == null || pm.getLevel().equals("") ? "0" : pm.getLevel();
                    String rolename = pm.getRolename() == null || pm.getRolename().equals("") ? "值为空" : pm.getRolename();

                    // Keys read by FulibaoSdk.pay. The amount travels as the Float's string form.
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("orderId", orderId);
                    map.put("amount", amount.toString());
                    map.put("productName", gameMoney);
                    map.put("gameServerId", serverId);
                    map.put("userGrade", userGrade); // 用户等级
                    map.put("userRole", rolename); // 角色名字

                    FulibaoSdk.pay((Activity) contxt, map, new IPayResult() {
                        @Override
                        public void onPayResult(String originalOrderId, String sdkOrderSeq, int status, String message) {
                            String msg = "支付订单号：" + originalOrderId + " sdk流水号：" + sdkOrderSeq;
                            // Status 0 also shows the pay-success helper. apiRListener hears
                            // "success" for status 0 and "fail" for any other outcome.
                            if (status == 0) {
                                FulibaoSdk.paySuccess((Activity) contxt);
                            }
                            apiRListener.onSuccess(status == 0 ? "success" : "fail");
                        }
                    });
                }
            }
        }else if(o instanceof LoginMessage){
            // Login results from both channels arrive here. The server login sends the channel
            // uid, token and the stored rh_serviceId.
            LoginMessage lm = (LoginMessage) o;

            DordavexSdk.getInstance().login((Activity) contxt, rhappid, lm.getUid(), rh_serviceId, lm.getUserName(), lm.getToken(), lm.getMoney(), lm.getLaString(), lm.getIcon(), lm.getNick(), new ApiRequestListener() {
                @Override
                public void onSuccess(Object o) {
                    try{
                        LoginMessage l = (LoginMessage) o;
                        LoginMessageInfo loginMessage = new LoginMessageInfo();
                        loginMessage.setMessage(l.getMessage());
                        loginMessage.setResult(l.isResult() ? "success" : "fail");
                        loginMessage.setSign(l.getSign());
                        loginMessage.setToken(l.getToken());
                        loginMessage.setUid(l.getUid());
                        // Saved for pay, which sends this uid with the order request.
                        WebApi.RH_UID = l.getUid();
                        loginMessage.setUserName(l.getUserName());
                        loginMessage.setTimestamp(l.getTimestamp());
                        loginMessage.setUserType(l.getUserType());
                        loginMessage.setVerifySign(l.getVerifySign());
                        // The caller is told first; the empty-uid check below runs afterwards.
                        apiRListener.onSuccess(loginMessage);

                        // If the server returns no uid and a logout listener is registered,
                        // FulibaoSdk's auto-login is cleared and a switch-account logout is sent,
                        // whichever channel is active.
                        if((WebApi.RH_UID == null || WebApi.RH_UID.equals("")) && Sjyx.useapiListenerInfo != null){
                            FulibaoSdk.clearAutoLoign(contxt, true);
                            Sjyx.useapiListenerInfo.onLogout("切换账号");
                        }
                    }catch (Exception e){
                    }
                }

                @Override
                public void onFail(int i) {
                    // A failed server login reports "fail" with no message.
                    LoginMessageInfo loginMessage = new LoginMessageInfo();
                    loginMessage.setResult("fail");
                    apiRListener.onSuccess(loginMessage);
                }
            });

        }
    }

    /**
     * obtainMessage takes a pooled Message. Delivery happens later on the handler's thread, so the
     * caller returns before handleControl runs.
     */
    public static void sendData(int num,Object data,Handler callback){
        Message msg = callback.obtainMessage();
        msg.what = num;
        msg.obj = data;
        msg.sendToTarget();
    }

    private static void setLoginMessage(int baseApp, String baseKey, String serviceId){
        // Of these three, only rh_serviceId is read again, by the server login in handleControl.
        rh_serviceId = serviceId;
        rh_appid = baseApp;
        rh_appkey = baseKey;
    }

    public void onCreate(Activity context){}

    public void onstop(Activity context){}

    public void onDestroy(Activity context){}

    public void onResume(Activity context) {
        // Uses the same position as after login (50, 55), and is called whichever channel is
        // active.
        FulibaoSdk.showFloatButton(50, 55);
    }

    public void onPause(Activity context) {
        FulibaoSdk.hideFloatButton();
    }

    public void onRestart(Activity context){}

    public static void onNewIntent(Intent intent){}

    public static void applicationDestroy(Context context){}

    public void setExtData(Context context, String serverName, String scene_Id, String roleId, String roleName, String roleLevel, String zoneId, String zoneName, String balance, String Vip, String partyName){
        // Only level, role name and party name are forwarded. roleLevel must be integer text; null
        // or non-numeric input throws NumberFormatException.
        FulibaoSdk.updatePlayerInfo(Integer.parseInt(roleLevel), roleName, null, partyName);
    }

    public void applicationInit(Context context){}

    public void startWelcomanie(final Activity activity){}

    public  static void SelectUpdata(String info,final String app_url) {
        // The update button opens the URL and closes the dialog; the other button only closes it.
        // Back cannot dismiss it.
        data = new UpdataDialog(contxt, AppConfig.resourceId(contxt, "Sj_MyDialog","style"), info,false, new UpdataDialog.UpdataListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == AppConfig.resourceId(contxt, "button_updata", "id")) {
                    //进行的操作更新操作
                    Downloadwebview(app_url);
                    data.dismiss();
                } else if (v.getId() == AppConfig.resourceId(contxt,"next_button_updata","id")) {
                    //操作取消执行游戏；
                    data.dismiss();
                }
            }
        });
        data.setCancelable(false);
        data.show();
    }
    public  static void CoerceUpdata(String info,final String app_url) {
        // The update button opens the URL but leaves this dialog open; only the other button
        // closes it.
        coerce = new UpdataDialog(contxt, AppConfig.resourceId(contxt, "Sj_MyDialog","style"), info,true, new UpdataDialog.UpdataListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == AppConfig.resourceId(contxt, "button_updata", "id")) {
                    //进行的操作更新操作；
                    Downloadwebview(app_url);
                } else if (v.getId() == AppConfig.resourceId(contxt,"next_button_updata","id")) {
                    coerce.dismiss();
                }
            }
        });
        coerce.setCancelable(false);
        coerce.show();
    }
    public static void Downloadwebview(String url){
        // Opens the link in whatever app handles ACTION_VIEW. With no such app, startActivity
        // throws ActivityNotFoundException.
        Intent Downwebview=new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        contxt.startActivity(Downwebview);
    }

    //显示公告，确认后退出游戏
    public static void CloseShowMsg(Context context , String Msg) {
        // One button and no cancel, so the only way out of this notice is System.exit(0).
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle("公告");
        dialog.setMessage(Msg);
        dialog.setIcon(android.R.drawable.ic_dialog_info);//设置图标

        dialog.setPositiveButton("知道了，下次再玩",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                System.exit(0);
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    private void ExitDialog(Context context){
        // The positive button ends the process; the negative one only closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle("")
                .setMessage("真的忍心退出游戏么？")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton("忍痛退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        System.exit(0);
                    }
                })
                .setNegativeButton("手误点错", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }
}
