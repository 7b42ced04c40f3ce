/*
 * Builds the big float window as a centered popup on the Activity's decor view. Building it asks
 * the server for user info, fills the avatar, name and balance when the reply arrives, and tells
 * the session's callback listener it opened. Each section button requests a forum URL. On success
 * it closes this window without reopening the small one and opens the URL in WebViewLauncher, with
 * the section name as the title. Each dismissal notifies the listener, and the small window comes
 * back unless dismissNotifies was cleared.
 */
package com.garletor.c.window;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garletor.c.context.ActivityHolder;
import com.garletor.c.edge.WebViewLauncher;
import com.garletor.c.manager.FloatWindowController;
import com.garletor.events.EventHelper;
import com.garletor.fulibaoandroidsdk.BsjFloatWindowCallbackListener;
import com.bumptech.glide.Glide;
import com.garletor.net.MessageToast;
import com.garletor.net.NetworkErrorCallback;
import com.garletor.net.ServerApi;
import com.garletor.net.message.MsgForumUrl;
import com.garletor.net.message.MsgUserInfo;
import com.garletor.pay.SessionHolder;
import com.garletor.utils.ResourceUtils;

/**
 * 大浮框界面
 */
public final class BigFloatWindow implements PopupWindow.OnDismissListener {

    /**
     * 大浮框获取网址的服务器网络回调 NetworkErrorCallback
     */
    private final class ForumUrlCallback extends NetworkErrorCallback {

        /**
         * Used only as the title of the opened web page.
         */
        private String section;

        public ForumUrlCallback(String section) {
            this.section = section;
        }

        @Override
        public final void onSuccess(Context context, Object msg) {
            MsgForumUrl forumUrlMsg = (MsgForumUrl) msg;
            EventHelper.Instance().notify("floatwinFetchForumUrl", forumUrlMsg);
            if (forumUrlMsg.isSucceed()) {
                MsgForumUrl.ForumUrl data = forumUrlMsg.getData();
                // Cleared on this instance so that the dismiss in the next call does not reopen
                // the small window while the web page opens.
                dismissNotifies = false;
                FloatWindowController.closeBigWindow(false);
                // Opens with the Activity that ActivityHolder holds, not with the callback's
                // Context.
                WebViewLauncher.openWebView(ActivityHolder
                        .getActivity(), section, data.url);
            } else {
                MessageToast.show(context, "查询网站信息错误");
            }
        }

        @Override
        public final void onError(Context context, String error, int errCode) {
            super.onError(context, error, errCode);
            MessageToast.show(context, "查询网站信息失败");
        }
    }

    private final class UserInfoCallback extends NetworkErrorCallback {
        @Override
        public final void onSuccess(Context context, Object msg) {
            MsgUserInfo userInfoMsg = (MsgUserInfo) msg;
            EventHelper.Instance().notify("floatwinBigWindow_onRecvUserInfo", userInfoMsg);
            if (userInfoMsg.isSucceed()) {
                final MsgUserInfo.UserInfo data = userInfoMsg.getData();
                // Glide loads the photo into the avatar in the background. The balance is turned
                // into text by string concatenation.
                Glide.with(context).load(data.photo).into(avatarView);
                nameView.setText(data.name);
                balanceView.setText("" + data.userBalance);
            } else {
                MessageToast.show(context, "查询用户信息错误");
            }
        }

        @Override
        public final void onError(Context context, String error, int errCode) {
            super.onError(context, error, errCode);
            MessageToast.show(context, "查询用户信息失败");
        }
    }

    /**
     * 大浮框界面
     */
    private PopupWindow popupWindow;
    private ImageView avatarView;
    private TextView nameView;
    private TextView balanceView;

    /**
     * Starts true, so a dismissal by the close button or by the system brings the small window
     * back.
     */
    private boolean dismissNotifies = true;

    /**
     * 是否通知关闭相关信息
     */
    public final void setDismissNotifies(boolean notifies) {
        dismissNotifies = notifies;
    }

    public BigFloatWindow(Activity currentActivity) {
        View view = ResourceUtils.getView(currentActivity, "bsj_floatwin_float_window_big");
        // The fourth argument makes the popup focusable.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOnDismissListener(this);

        final Context context = view.getContext();
        avatarView = (ImageView) view.findViewById(ResourceUtils.getIdId(context, "bsj_logo"));
        nameView = (TextView) view.findViewById(ResourceUtils.getIdId(context, "bsj_username"));
        balanceView = (TextView) view.findViewById(ResourceUtils.getIdId(context, "bsj_balance"));
        view.findViewById(ResourceUtils.getIdId(context, "bsj_close")).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FloatWindowController.hideBigWindow();
                    }
                });
        avatarView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each button pairs a title with a section code: 0 攻略, 1 礼包, 2 论坛, 3 账户 (the
                // avatar), 4 通知.
                ServerApi.fetchForumUrl(v.getContext(), new ForumUrlCallback("账户"),
                        MsgForumUrl.class, 3);
            }
        });

        view.findViewById(ResourceUtils.getIdId(context, "bsj_fn_gl")).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ServerApi.fetchForumUrl(v.getContext(), new ForumUrlCallback("攻略"),
                                MsgForumUrl.class, 0);
                    }
                });
        view.findViewById(ResourceUtils.getIdId(context, "bsj_fn_lb")).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ServerApi.fetchForumUrl(v.getContext(), new ForumUrlCallback("礼包"),
                                MsgForumUrl.class, 1);
                    }
                });
        view.findViewById(ResourceUtils.getIdId(context, "bsj_fn_lt")).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ServerApi.fetchForumUrl(v.getContext(), new ForumUrlCallback("论坛"),
                                MsgForumUrl.class, 2);
                    }
                });
        view.findViewById(ResourceUtils.getIdId(context, "bsj_fn_tz")).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ServerApi.fetchForumUrl(v.getContext(), new ForumUrlCallback("通知"),
                                MsgForumUrl.class, 4);
                    }
                });

        // 让从服务器获取用户信息
        ServerApi.fetchUserInfo(context, new UserInfoCallback(), MsgUserInfo.class);

        // Needs a non-null Activity with a window. The view fields above are already set, so the
        // user info reply can fill them.
        popupWindow.showAtLocation(currentActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        EventHelper.Instance().notify("floatwinBigWindow_create", popupWindow);
        // The listener is optional, and onOpen is called only when one is registered.
        BsjFloatWindowCallbackListener listener = SessionHolder
                .getPayState().getFloatWindowCallback();
        if (listener != null) {
            listener.onOpen();
        }
    }

    public final void dismiss() {
        // The destroy event goes out even when the popup has already been dismissed and cleared.
        EventHelper.Instance().notify("floatwinBigWindow_destroy", popupWindow);
        if (popupWindow != null) {
            // Dismissing the popup fires onDismiss, which notifies the listener and may reopen the
            // small window.
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    public void onDismiss() {
        // Runs on every dismissal, whether from dismiss() or started by the system, so the
        // listener's onClose is called each time.
        popupWindow = null;

        BsjFloatWindowCallbackListener listener = SessionHolder
                .getPayState().getFloatWindowCallback();
        if (listener != null) {
            listener.onClose();
        }
        if (dismissNotifies) {
            // 重新显示小浮框
            FloatWindowController.showSmallWindow();
        }
    }
}
