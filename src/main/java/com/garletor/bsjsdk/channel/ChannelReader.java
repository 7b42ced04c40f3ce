/*
 * Resolves the app's channel data and caches it as text under "channel_ApkApendContent" in the
 * setup store. The first call tries the payload appended to the installed APK and then manifest
 * meta-data. In a process that is not the main app, it falls back to the value the main app
 * published to the global store. A cached empty string records that nothing was found, so later
 * calls return null without reading the APK again.
 */
package com.garletor.bsjsdk.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import com.garletor.bsjsdk.profile.SdkLogger;
import java.lang.reflect.Method;

public final class ChannelReader {

    private static final String TAG = ChannelReader.class.getSimpleName();

    /**
     * Returns null when channelData is null or cannot be serialized, because the exception is
     * caught here.
     */
    private static String channelDataToString(ChannelData channelData) {
        String apkAppendedContent = null;
        try {
            apkAppendedContent = new String(channelData.toByteArray(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return apkAppendedContent;
    }

    /**
     * Text starting with '{' is parsed as JSON through Gson, which is loaded by reflection so the
     * class has no compile-time dependency on it. If that fails, or the text is not JSON, parsing
     * falls back to the key=value form.
     */
    private static ChannelData parseChannelData(String info) {
        ChannelData channelData = null;
        if (info != null && info.length() != 0) {
            if (info.charAt(0) == '{') {
                try {
                	Class gsonBuilder = Class.forName("com.google.gson.GsonBuilder");
                	
                	Method gsonMethod = gsonBuilder.getDeclaredMethod("create");
                	Object gsonObject = gsonMethod.invoke(gsonBuilder.newInstance());

                	Class gson = gsonObject.getClass();
                	Method parseMethod = gson.getDeclaredMethod("fromJson", String.class,  Class.class);                	
                	return (ChannelData)parseMethod.invoke(gsonObject,info, ChannelData.class);             	
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {
                channelData = ChannelData.fromString(info.getBytes("UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return channelData;
    }


    /**
     * Builds the same key=value bytes from manifest meta-data. Values go through toString, so
     * numeric and string entries both work. An empty value or "0" counts as absent, and any other
     * flag value sets that flag to true. A non-numeric id makes parseInt throw, and the catch then
     * returns null for the whole read.
     */
    private static byte[] readManifestChannelBytes(Context context) {

        byte[] manifestChannelBytes = null;

        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);

            if (appInfo != null && appInfo.metaData != null) {
                Bundle bundle = appInfo.metaData;

                ChannelData channelData = new ChannelData();

                Object objChannelId = bundle.get("FULIBAO_CHANNELID");
                String channelId = objChannelId != null ? objChannelId.toString() : null;

                Object objInviteUid = bundle.get("FULIBAO_INVITEUSERID");
                String inviteUid = objInviteUid != null ? objInviteUid.toString() : null;

                Object objNobalanceSupport = bundle.get("FULIBAO_NOBALANCEPAID");
                String noBalanceSupport = objNobalanceSupport != null ? objNobalanceSupport.toString() : null;

                Object objNoFirstCardSupport = bundle.get("FULIBAO_NOFIRSTCARDPAID");
                String noFirstCardSupport = objNoFirstCardSupport != null ? objNoFirstCardSupport.toString() : null;

                if (channelId != null && channelId.length() > 0 && !channelId.equals("0"))
                	channelData.setChannelId(Integer.parseInt(channelId));
                if (inviteUid != null && inviteUid.length() > 0 && !inviteUid.equals("0"))
                	channelData.setInviteUid(Integer.parseInt(inviteUid));
                if (noBalanceSupport != null && noBalanceSupport.length() > 0 && !noBalanceSupport.equals("0"))
                	channelData.setNoSupportBalancePaid(true);
                if (noFirstCardSupport != null && noFirstCardSupport.length() > 0 && !noFirstCardSupport.equals("0"))
                	channelData.setNoSupportFirstCardPaid(true);

                manifestChannelBytes = channelData.toByteArray();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return manifestChannelBytes;
    }

    @SuppressWarnings("deprecation")
	public static ChannelData getChannelData(Context context) {

        ChannelData channelData = null;

        try {
            context = context.getApplicationContext();
            // Any non-null cached value, even an empty one, skips all reading below.
            String oldChannel = SdkLogger.getSetup().getString("channel_ApkApendContent", null);

            if (oldChannel != null) {
                Log.d(TAG, "old=" + oldChannel);
                if (oldChannel.length() != 0) {
                    channelData = parseChannelData(oldChannel);
                }
            } else {
                byte[] originBytes = null;

                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                // sourceDir is the path of the installed APK file.
                originBytes = ApkCommentReader.readApkAppendedData(packageInfo.applicationInfo.sourceDir);
                if (originBytes != null && originBytes.length != 0) {
                    Log.d(TAG, "apk append ok");
                } else {
                    // 没有(或者出错啦)，则读取AndroidManifest.xml里面预定义的channel
                    originBytes = readManifestChannelBytes(context);

                    if (originBytes != null && originBytes.length > 0)
                        Log.d(TAG, "androidmanifest.xml ok");
                }

                // Only when both the APK and the manifest gave nothing does a secondary process
                // adopt the main app's global value. It caches that value locally and returns it
                // directly, skipping the writes below.
                if ((originBytes == null || originBytes.length == 0) && !SdkLogger.isMainApp()) {
                	String c = SdkLogger.getGlobal().getString("channel_ApkApendContent", null);
                	if (c != null && c.length() > 0) {
                		SdkLogger.getSetup().put("channel_ApkApendContent", c);
                		return parseChannelData(c);
                	}                   		
                }

                if (originBytes != null && originBytes.length != 0) {
                    channelData = ChannelData.fromString(originBytes);
                    String current = channelDataToString(channelData);

                    // Storing "" instead of nothing keeps the cache non-null, so the next call
                    // does not scan again.
                    if (current == null) {
                        current = "";
                    }

                    Log.d(TAG, "channel data:" + current);
                    SdkLogger.getSetup().put("channel_ApkApendContent", current);
                    // Only the main app publishes here, and this is the value other processes use
                    // as their fallback.
                    if (SdkLogger.isMainApp()) {
                    	SdkLogger.getGlobal().put("channel_ApkApendContent", current);
                    	Log.d(TAG, "channel data write global:" + current);
                    }
                } else {
                    SdkLogger.getSetup().put("channel_ApkApendContent", "");
                }
            }
        } catch (Exception e) {
            // If the failure happens before any cache write, nothing is stored, so the next call
            // retries the full lookup.
            Log.e(TAG, String.valueOf(e.getMessage()));
        }

        return channelData;
    }
}
