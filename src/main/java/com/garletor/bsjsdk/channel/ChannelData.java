/*
 * Holds channel settings (two ids and two payment flags) and converts them to and from UTF-8 text
 * made of key=value lines. toByteArray writes only ids that are non-null and non-zero and flags
 * that are true. fromString reads such text back and ignores unknown keys and lines lacking a key
 * or a value.
 */
package com.garletor.bsjsdk.channel;

import java.io.Serializable;

public final class ChannelData implements Serializable {

    private Integer channelId;
    private Integer inviteUid;
    private Boolean noSupportFirstCardPaid;
    private Boolean noSupportBalancePaid;
    
    private static final String CHARACTER = "UTF-8";
    
    private static final String KV_SPLIT = "=";
    private static final String ITEM_SPLIT = "\n";
    
    private static final String KEY_INVITEUID =  "i";
    private static final String KEY_CHANNELID =  "c";
    private static final String KEY_NOFIRSTCARDPAID =  "nosckpaid";
    private static final String KEY_NOBALANCEPAID =  "nobalancepaid";

    public final Boolean getNoSupportBalancePaid() {
		return noSupportBalancePaid;
	}

	public final void setNoSupportBalancePaid(Boolean noSupportBalancePaid) {
		this.noSupportBalancePaid = noSupportBalancePaid;
	}

	public final Boolean getNoSupportFirstCardPaid() {
		return noSupportFirstCardPaid;
	}

	public final void setNoSupportFirstCardPaid(Boolean noSupportFirstCardPaid) {
		this.noSupportFirstCardPaid = noSupportFirstCardPaid;
	}

	public final Integer getInviteUid() {
		return inviteUid;
	}

	public final void setInviteUid(Integer inviteUid) {
		this.inviteUid = inviteUid;
	}

	public final Integer getChannelId() {
		return channelId;
	}

	public final void setChannelId(Integer channelId) {
		this.channelId = channelId;
	}

	/**
	 * Returns null for null or empty input, or when no line has both a key and a value. The object
	 * is created on the first such line even if the key is unknown, so "x=1" yields an empty
	 * instance. A number that fails to parse ends the loop through the catch, returning whatever
	 * was filled in before it. For "a=b=c" the value is "b".
	 */
	public static ChannelData fromString(byte[] byteArrays) {
		ChannelData channelData = null;
    	try {
    		if (byteArrays == null || byteArrays.length == 0)
    			return null;
	    	String str = new String(byteArrays, CHARACTER);
	    	String[] keys = str.split(ITEM_SPLIT);
	    	if (keys != null && keys.length != 0) {
	    		for(String k : keys) {
	    			String[] kvs = k.split(KV_SPLIT);
	    			if (kvs == null || kvs.length < 2)
	    				continue;
	    			String item = kvs[0];
	    			String value = kvs[1];
	    			if (item == null || item.length() == 0 || value == null || value.length() == 0)
	    				continue;
	    	    	if (channelData == null)
	    	    		channelData = new ChannelData();
	    	    	if (item.equals(KEY_INVITEUID))
	    	    		channelData.inviteUid = Integer.parseInt(value);
	    	    	else if (item.equals(KEY_CHANNELID))
	    	    		channelData.channelId = Integer.parseInt(value);
	    	    	else if (item.equals(KEY_NOFIRSTCARDPAID))
	    	    		channelData.noSupportFirstCardPaid = Boolean.parseBoolean(value);
	    	    	else if (item.equals(KEY_NOBALANCEPAID))
	    	    		channelData.noSupportBalancePaid = Boolean.parseBoolean(value);  
	    		}
	    	}
    	} catch (Exception ex) {
    		ex.printStackTrace();
    	}
    	return channelData;
    }
	
    /**
     * A separator is appended after each step whenever content is non-empty, so separators can
     * repeat: channelId 5 alone gives "c=5\n\n", which fromString still reads because empty lines
     * are skipped. With nothing set the result is an empty array, not null.
     */
    public final byte[] toByteArray() {
    	try {
    		String content = "";
			if (inviteUid != null && inviteUid != 0)
				content = KEY_INVITEUID + KV_SPLIT + inviteUid.toString();
	    	if (content.length() > 0)
	    		content += ITEM_SPLIT;
	    	if (channelId != null && channelId != 0)
	    		content += KEY_CHANNELID + KV_SPLIT + channelId.toString();
	    	if (content.length() > 0)
	    		content += ITEM_SPLIT;
	    	if (noSupportFirstCardPaid != null && noSupportFirstCardPaid)
	    		content += KEY_NOFIRSTCARDPAID + KV_SPLIT + "true";
	    	if (content.length() > 0)
	    		content += ITEM_SPLIT;
	    	if (noSupportBalancePaid != null && noSupportBalancePaid)
	    		content += KEY_NOBALANCEPAID + KV_SPLIT + "true";
	    	return content.getBytes(CHARACTER);
    	} catch (Exception ex) {
    		ex.printStackTrace();
    	}
    	return null;
    }    
}
