/*
 * Holds the SDK's payment, login and session settings as public static fields, so every class
 * reads and writes one process-wide copy, with no locking and no change notification.
 * clearLoginData resets the login identity, balances and per-order values; clearPayData resets
 * only hongbaoId, hongbaoAmount and payAmount. Neither method touches gameId, channelId, serverId,
 * payType, the session-sent settings or the nested endpoint classes, which keep their values until
 * assigned again.
 */
package com.garletor.pay;

public final class PayConfig {

    public static boolean hideFloatDot;

    public static int hongbaoId;


    public static double hongbaoAmount;
    public static String payOrderId;
    public static double balance;
    public static String hongbaoVoucher;
    public static String mobile;
    public static String password;
    public static String verifyCode;
    public static String merchOrderId;


    public static double payAmount = 0.0;

    public static String userId = null;
    public static String userName = null;
    public static String nickName = null;
    public static String loginToken = null;
    public static String gameId = null;
    public static String channelId = null;
    public static String serverId = null;
    public static int payType = 3;
    public static boolean loggedIn = false;
    public static double coinBalance = 0.0;
    public static double bonusBalance = 0.0;
    public static double rechargeAmount = 0.0;
    public static boolean floatWindowVisible = true;
    public static boolean landscape = false;
    public static boolean initialized = false;
    public static int loginType = 0;
    /**
     * Starts at -1, and neither clear method resets it.
     */
    public static int lastResultCode = -1;
    public static int productCount = 1;
    public static String paySuccessText = "支付成功";
    public static String payFailText = "支付失败";
    public static String payCancelText = "支付取消";
    public static String extraInfo = "";

    /**
     * Result codes: 0 success, 1 cancel, 2 failure; the three text fields above hold the matching
     * messages.
     */
    public static final int successCode = 0;
    public static final int cancelCode = 1;
    public static final int failureCode = 2;

    /**
     * Both clear methods leave payInProgress and totalAmount untouched.
     */
    public static boolean payInProgress = false;
    public static double totalAmount = 0.0;

    /**
     * 会话下发的首充、红包与退出弹窗设置
     */
    public static boolean hongbaoReceived = false;
    public static String hongbaoText;
    public static String hongbaoPackage;
    public static double firstChargeAmount = 0.0;
    public static double hongbaoRatio = 0.0;
    public static boolean hongbaoAndFirstCard = true;
    public static boolean hideRebate = false;
    public static String alipayPublicKey;
    public static String signoutImg;
    public static String signoutUrl;
    public static String signoutGameId;
    public static int signoutType = 3;
    public static String signoutSpare1;
    public static String signoutSpare2;

    /**
     * 清除登录与支付相关的数据
     */
    public static void clearLoginData() {
        userId = null;
        userName = null;
        nickName = null;
        loginToken = null;
        loggedIn = false;
        coinBalance = 0.0;
        bonusBalance = 0.0;
        rechargeAmount = 0.0;
        hongbaoId = 0;
        hongbaoAmount = 0.0;
        payOrderId = null;
        balance = 0.0;
        hongbaoVoucher = null;
        mobile = null;
        password = null;
        verifyCode = null;
        merchOrderId = null;
        payAmount = 0.0;
    }

    /**
     * 只清除支付结果数据
     */
    public static void clearPayData() {
        hongbaoId = 0;
        hongbaoAmount = 0.0;
        payAmount = 0.0;
    }



    /**
     * Endpoints and app id for the Ipaynow flow; PayActivity's PayTask posts to ipaynowPayUrl.
     */
    public static final class IpaynowConfig {
        public static String ipayNowUrl = "http://us.appserver.example:8080/appserver/notityPay/ipayNow";
        public static String ipaynowAppId = "IPAYNOW_APP_ID_PLACEHOLDER";
        public static String ipaynowPayUrl = "http://posp.ipaynow.cn/ZyPluginPaymentTest_PAY/api/pay2.php";
        public static boolean testMode = false;

    }

    /**
     * Every field here starts as an empty string except notifyUrl, which has a preset value.
     */
    public static final class AlipayConfig {

        public static String partnerId = "";
        public static String sellerId = "";
        public static String notifyUrl = "http://us.appserver.example/appserver/notityPay/alipay"; //支付宝回调地址
        public static String privateKey = "";
    }

    /**
     * Plain static strings like the rest of this class, so they can be reassigned at runtime.
     */
    public static final class NotifyConfig {
        public static String appId="APP_ID_PLACEHOLDER";
        public static String noticeUrl= "http://us.appserver.example:8080/appserver/notityPay/notice";
    }



}
