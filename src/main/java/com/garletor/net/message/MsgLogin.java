/*
 * Defines the login result carried by MsgBaseT: UserData keeps three strings and a list of
 * string-to-string maps as public fields, with no logic, and is Serializable.
 */
package com.garletor.net.message;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 登录
 */
public final class MsgLogin extends MsgBaseT<MsgLogin.UserData> {
	public static class UserData implements Serializable {
		//描述：sessionId     用户登录后的唯一标识，格式如："69584418-668f-47aa-beae-5640b2392e6e"
		public String t;
		//用户第一次登陆不需要绑定手机号的时候v返回值是空字符串 。如果需要绑定手机号的时候v返回值是1。用户手机号绑定成功后v返回值是0
		public String u;
		//用户第一次安装登陆app之后返回的值gu是guid 非第一次安装返回空字符串 
		public String gu;
		//判断用户是否有游戏的账号。
		public List<HashMap<String,String>> list;
	}
}
