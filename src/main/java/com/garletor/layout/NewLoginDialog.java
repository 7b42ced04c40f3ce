/*
 * Login dialog bound to a layout with a password form and a verification-code form, plus register,
 * find-password and close controls. BaseDialog.showDialog supplies the context, shows the dialog
 * and then calls bindViews, which fills every public field from the layout. Until that call each
 * field is null.
 */
package com.garletor.layout;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.garletor.utils.ResourceUtils;
import com.garletor.widget.CancelButton;
import com.garletor.widget.ImageButton;

public final class NewLoginDialog extends BaseDialog
{
  /**
   * Kept as a plain View, so the close control may be any view type in the layout.
   */
  public View closeButton;
  public EditText mobilePwdEdit;
  public ImageButton enterGameButton;
  public EditText verifyCodeEdit;
  public ImageButton pwdEnterGameButton;
  public Button sendVerifyCodeButton;
  /**
   * Typed as com.garletor.widget.CancelButton, so the layout's bsj_enter_register view must be
   * that class or a subclass.
   */
  public CancelButton enterRegisterButton;
  public View findPwdView;
  public EditText mobileVerifyEdit;
  public EditText pwdPwdEdit;
  public View enterPwdLayout;
  public View enterInputLayout;
  public View enterLogoView;
  public View pwdLoginLayout;
  public View verifyLoginLayout;
  public View verifyCodeEnterInputLayout;
  public ImageView verTitle;
  public ImageView pwdTitle;

  @Override
  protected final int getLayoutId()
  {
    return ResourceUtils.getLayoutId(this.context, "bsj_newlogin_window");
  }

  @Override
  protected final String getStyleName()
  {
    return ResourceUtils.R.style.bsj_CustomDialog;
  }

  /**
   * Each id is resolved by name through ResourceUtils.getIdId; a view absent from the dialog
   * leaves its field null, since findViewById returns null, while a view of another type makes its
   * cast throw ClassCastException.
   */
  @Override
  protected final void bindViews()
  {
    this.closeButton = this.dialog.findViewById(ResourceUtils.getIdId(this.context, "bsj_close"));

    this.mobilePwdEdit = ((EditText)this.dialog.findViewById(ResourceUtils.getIdId(this.context, "bsj_mobile_pwd_edit")));

    this.mobileVerifyEdit = ((EditText)this.dialog.findViewById(ResourceUtils.getIdId(this.context, "bsj_mobile_verify_edit")));

    this.verifyCodeEdit = ((EditText)this.dialog.findViewById(ResourceUtils.getIdId(this.context, "bsj_verify_code_edit")));

    this.enterGameButton = ((ImageButton)this.dialog.findViewById(ResourceUtils.getIdId(this.context, "bsj_enter_game")));

    // A second enter-game button, separate from enterGameButton; both are the ImageButton from
    // com.garletor.widget.
    this.pwdEnterGameButton = ((ImageButton)this.dialog.findViewById(ResourceUtils.getIdId(this.context, "bsj_pwd_enter_game")));

    this.pwdPwdEdit = ((EditText)this.dialog.findViewById(ResourceUtils.getIdId(this.context, "bsj_pwd_pwd_edit")));

    this.sendVerifyCodeButton = ((Button)this.dialog.findViewById(ResourceUtils.getIdId(this.context, "bsj_send_verify_code")));

    this.enterLogoView = this.dialog.findViewById(ResourceUtils.getIdId(this.context, "bsj_enter_logo"));

    this.enterPwdLayout = this.dialog.findViewById(ResourceUtils.getIdId(this.context, "bsj_enter_pwd"));

    this.verifyCodeEnterInputLayout = this.dialog.findViewById(ResourceUtils.getIdId(this.context, "bsj_verify_code_enter_input_layout"));

    this.enterInputLayout = this.dialog.findViewById(ResourceUtils.getIdId(this.context, "bsj_enter_input_layout"));

    this.verifyLoginLayout = this.dialog.findViewById(ResourceUtils.getIdId(this.context, "bsj_verify_login_layout"));

    this.pwdLoginLayout = this.dialog.findViewById(ResourceUtils.getIdId(this.context, "bsj_pwd_login_layout"));

    this.enterRegisterButton = ((CancelButton)this.dialog.findViewById(ResourceUtils.getIdId(this.context, "bsj_enter_register")));

    // findPwdView, like enterLogoView and the layout fields, is only a View, so no cast can fail
    // for it.
    this.findPwdView = this.dialog.findViewById(ResourceUtils.getIdId(this.context, "bsj_findpwd"));

    this.pwdTitle = ((ImageView)this.dialog.findViewById(ResourceUtils.getIdId(this.context, "bsj_pwd_title")));

    this.verTitle = ((ImageView)this.dialog.findViewById(ResourceUtils.getIdId(this.context, "bsj_ver_title")));
  }
}
