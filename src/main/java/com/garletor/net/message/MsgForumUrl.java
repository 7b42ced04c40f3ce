/*
 * Wraps a single jump URL as the Serializable payload of MsgBaseT.
 */
package com.garletor.net.message;

import java.io.Serializable;

public final class MsgForumUrl extends MsgBaseT<MsgForumUrl.ForumUrl> {

	static public class ForumUrl implements Serializable {
		public String url; //跳转链接
	}

}
