/*
 * Binds the registration window's close button, mobile, verification-code and password inputs,
 * send-code button, enter-password text and enter-game button into public fields for other code to
 * wire up.
 */
package com.garletor.layout;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garletor.utils.ResourceUtils;
import com.garletor.widget.SuccessButton;

public final class RegistDialog extends BaseDialog {

    /*** 关闭注册窗口 */
    public View closeButton;
    /*** 手机号输入框 */
    public EditText mobileEdit;
    /*** 验证码输入框 */
    public EditText verifyCodeEdit;
    /*** 进入游戏按钮 */
    public SuccessButton enterGameButton;
    
    public Button sendVerifyCodeButton;

    public EditText passwordEdit;

    public TextView enterPwdText;
    

    @Override
    protected final int getLayoutId() {
        return ResourceUtils.getLayoutId(context, "bsj_regist_window");
    }

    @Override
    protected final String getStyleName() {
        // Takes the style from ResourceUtils.R.style rather than a literal name string as
        // RechargeDialog does.
        return ResourceUtils.R.style.bsj_CustomDialog;
    }

    @Override
    protected final void bindViews() {
        // Looks each view up on dialog by id name, so the layout must already be inflated; a
        // missing id leaves its field null.
        closeButton = dialog.findViewById(ResourceUtils.getIdId(context, "bsj_regist_close"));
        mobileEdit = (EditText) dialog.findViewById(ResourceUtils.getIdId(context, "bsj_regist_mobile_edit"));
        // The id has a double underscore, bsj_regist__verify_code_edit, and must match the layout
        // as written.
        verifyCodeEdit = (EditText) dialog.findViewById(ResourceUtils.getIdId(context,
                "bsj_regist__verify_code_edit"));
        enterGameButton = (SuccessButton) dialog.findViewById(ResourceUtils.getIdId(context,
                "bsj_regist_enter_game"));
        sendVerifyCodeButton = (Button) dialog.findViewById(ResourceUtils.getIdId(context, "bsj_regist_send_verify_code"));
        passwordEdit = (EditText) dialog.findViewById(ResourceUtils.getIdId(context, "bsj_regist_password"));
        enterPwdText =(TextView) dialog.findViewById(ResourceUtils.getIdId(context, "bsj_enter_pwd"));
      }
}
