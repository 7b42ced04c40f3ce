/*
 * Handles clicks on the login dialog's logo. Each click switches the dialog to verification-code
 * mode, and repeated clicks build and show a diagnostic toast with the SDK version, a resource
 * version string and any channel settings.
 */
package com.garletor.login;

import android.view.View;

import com.garletor.bsjsdk.channel.ChannelData;
import com.garletor.bsjsdk.channel.ChannelReader;
import com.garletor.net.MessageToast;
import com.garletor.utils.ResourceUtils;

final class VersionInfoClickListener  implements View.OnClickListener {
	final LoginWindow loginWindow;
	/**
	 * Clicks since the last diagnostic toast; the count lives as long as this listener, which
	 * show() creates once per window.
	 */
	private int clickCount;
	
	 VersionInfoClickListener(LoginWindow loginWindow){
		this.loginWindow = loginWindow;
		this.clickCount = 0;
	}
	@Override
	public void onClick(View v) {
		loginWindow.layout.pwdTitle.setImageResource(ResourceUtils.getDrawableId(loginWindow.context,
                ""));
        loginWindow.layout.verTitle.setImageResource(ResourceUtils.getDrawableId(loginWindow.context,
                ""));
        loginWindow.layout.enterInputLayout.setVisibility(View.GONE);
        loginWindow.layout.verifyCodeEnterInputLayout.setVisibility(View.VISIBLE);
        loginWindow.layout.pwdLoginLayout.setVisibility(View.GONE);
        loginWindow.layout.verifyLoginLayout.setVisibility(View.VISIBLE);
        this.clickCount +=1;
        // Every sixth click shows the version and channel info
        if(clickCount>=6){
        	clickCount=0;
            // The message starts with a fixed SDK version and the string resource named
            // bsj_sdk_version, looked up by name at runtime.
            String message = "SDK:" + "2.2.1" + "\n" + "Res:" + loginWindow.context.getString(ResourceUtils.getStringId(loginWindow.context,
                    "bsj_sdk_version"));
            ChannelData channelData = ChannelReader.getChannelData(loginWindow.context);
            // Each channel line is appended only when set: ids when non-null and non-zero, and the
            // two payment flags only when true. A channel with nothing set adds no lines.
            if(channelData != null){
            	Integer channelId = channelData.getChannelId();
            	 if((channelId != null) && (channelId != 0)){
                 	message += "\n" + "ChannelID:" + channelId;
                 }
                 Integer inviteUid = channelData.getInviteUid();
                 if((inviteUid != null) && (inviteUid != 0)){
                 	message += "\n" + "InviteUID:" + inviteUid;
                 }
                 Boolean noBalancePaid = channelData.getNoSupportBalancePaid();
                 if((noBalancePaid != null) && (noBalancePaid)){
                 	message += "\n" + "NoBalance:" + noBalancePaid;
                 }
                 Boolean noFirstCardPaid = channelData.getNoSupportFirstCardPaid();
                 if((noFirstCardPaid != null) && (noFirstCardPaid)){
                 	message += "\n" + "NoFirstCard:" + noFirstCardPaid;
                 }
            }
            MessageToast.show(loginWindow.context, message);
        }
	}

}
