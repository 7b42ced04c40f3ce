/*
 * Carries the user's photo, nickname and balance as MsgBaseT's Serializable payload, with the
 * balance starting at 0.
 */
package com.garletor.net.message;

import java.io.Serializable;

/**
 * 用户个人信息
 */
public final class MsgUserInfo extends MsgBaseT<MsgUserInfo.UserInfo> {
	public static class UserInfo implements Serializable {
		public String photo;// 头像
		public String name;// 昵称
		public double userBalance=0; //用户余额
	}
}
