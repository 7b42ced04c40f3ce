/*
 * Session payload carried by MsgBaseT: the login session id plus switches and texts for red
 * packets, first top-up, pay channels, the floating ball, the sign-out promotion and the app
 * version. All fields are plain public values. noBalance, noFirstcard and hongbaoAndFistcard start
 * true, singout_type starts at 3, and every other field starts false, zero or null.
 */
package com.garletor.net.message;

import java.io.Serializable;

/**
 * 会话信息
 */
public final class MsgSession extends MsgBaseT<MsgSession.Session> {

	public static class Session implements Serializable {
    	public String sessionId;    //用户登录后的唯一标识，格式如：“69584418-668f-47aa-beae-5640b2392e6e”
    	/**
    	 * Boxed Boolean with no default, so it is null until set, and unboxing it to boolean while
    	 * null throws NullPointerException.
    	 */
    	public Boolean hongbao;     //用户是否领取过红包，false代表没有领取过，true代表领取过
    	public Boolean noBalance = true;   //是否绑定过余额记录，false代表绑定过，true代表未绑定
    	public Boolean noFirstcard = true; //是否屏蔽首充，false代表不屏蔽，true代表屏蔽
    	public String show_content; //用户绑定手机号弹窗提示的内容（如果为空则不提示）
    	public String pay_title;    //开通首充之后的弹窗提示的内容（如果为空则不提示）
    	public String publickey;    //publickey用于app支付宝支付
    	public boolean hongbaoAndFistcard=true;//红包与首充是否同时显示,true 仍然显示
    	public boolean ipaynow_yl;//是否开启现在支付银联支付
    	public String sdrSrvUrl;//支付服务Url地址
    	public boolean noHide;//是否屏蔽
    	public boolean noHideDot;//是否显示悬浮球
    	public String downloadUrl;//悬浮球跳转url
    	public String app_name;
    	public String versioncode;//版本号
    	public String signout_gameId;//退出登录标识图标的游戏ID
    	public String signout_url;//退出登录标识图片对应的URL
    	public String signout_img;//退出登录标识图片的地址
    	/**
    	 * Starts at 3, the web-page jump in the list below, unless a value is set.
    	 */
    	public int singout_type=3;//退出登录标识跳转类型的值以及该值表示含义如下：0--显示广告
    	//1--跳转到详情（查不到跳专区）。2--跳转到专区，3--跳转到网页，4--跳转到详情（查不到跳首页）。5--跳转到专机
    	public String signout_spare1;//备用字段
    	public String signout_spare2;//备用字段
    	public double hongbao_bili;//首充比例
    	public String hongbao_packge;//首充通道id
    	public String hongbao_text;//首充语言
    	public String hongbao_voucher;//首充代金卷
    	public double hongbao_amount;//首充下发
	}

}
