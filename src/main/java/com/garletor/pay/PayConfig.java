package com.garletor.pay;

/**
 * Process-wide mutable payment and login state held in static fields; every caller shares one copy
 * and nothing here synchronizes access.
 */
public final class PayConfig {

    public static boolean debugMode;

    public static int resultCode;


    public static double paidAmount;
    public static String payToken;
    public static double balance;
    public static String sessionToken;
    public static String orderNo;
    public static String payChannel;
    public static String notifyData;
    public static String extraData;


    public static double fee = 0.0;

    public static String userId = null;
    public static String userName = null;
    public static String nickName = null;
    public static String loginToken = null;
    public static String gameId = null;
    public static String channelId = null;
    public static String serverId = null;
    /**
     * Starts at 3 and is not touched by either clear method, so it survives logout.
     */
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
     * Starts at -1, unlike resultCode which is reset to 0, and neither clear method resets it.
     */
    public static int lastResultCode = -1;
    public static int productCount = 1;
    public static String paySuccessText = "支付成功";
    public static String payFailText = "支付失败";
    public static String payCancelText = "支付取消";
    public static String extraInfo = "";

    public static final int successCode = 0;
    public static final int cancelCode = 1;
    public static final int failureCode = 2;

    public static boolean payInProgress = false;
    public static double totalAmount = 0.0;

    /**
     * 会话下发的首充、红包与退出弹窗设置
     */
    public static boolean payCancelled = false;
    public static String orderId;
    public static String transactionId;
    public static double discountAmount = 0.0;
    public static double refundAmount = 0.0;
    public static boolean autoCloseEnabled = true;
    public static boolean verified = false;
    public static String pendingMessage;
    public static String prepayId;
    public static String signData;
    public static String signature;
    public static int maxRetryCount = 3;
    public static String bankCode;
    public static String channelName;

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
        resultCode = 0;
        paidAmount = 0.0;
        payToken = null;
        balance = 0.0;
        sessionToken = null;
        orderNo = null;
        payChannel = null;
        notifyData = null;
        extraData = null;
        fee = 0.0;
    }

    /**
     * 只清除支付结果数据
     */
    public static void clearPayData() {
        resultCode = 0;
        paidAmount = 0.0;
        fee = 0.0;
    }



    /**
     * Static endpoint and app settings for the ipaynow plugin; they are plain mutable fields and
     * may be overwritten at runtime.
     */
    public static final class IpaynowConfig {
        public static String ipayNowUrl = "http://us.appserver.example:8080/appserver/notityPay/ipayNow";
        public static String ipaynowAppId = "IPAYNOW_APP_ID_PLACEHOLDER";
        public static String ipaynowPayUrl = "http://posp.ipaynow.cn/ZyPluginPaymentTest_PAY/api/pay2.php";
        public static boolean testMode = false;

    }

    /**
     * Empty strings here mean the values must be assigned before they are used.
     */
    public static final class AlipayConfig {

        public static String partnerId = "";
        public static String sellerId = "";
        public static String notifyUrl = "http://us.appserver.example/appserver/notityPay/alipay"; //支付宝回调地址
        public static String privateKey = "";
    }

    public static final class NotifyConfig {
        public static String appId="APP_ID_PLACEHOLDER";
        public static String noticeUrl= "http://us.appserver.example:8080/appserver/notityPay/notice";
    }



}
