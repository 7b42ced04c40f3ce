/*
 * Pay-password dialog that binds its password field and back icon after BaseDialog.showDialog
 * shows its layout.
 */
package com.garletor.layout;

import android.widget.EditText;
import android.widget.ImageView;

import com.garletor.utils.ResourceUtils;

public final class PayPasswordDialog extends BaseDialog
{
  public ImageView payBackIcon;
  public EditText payPwdEdit;

  @Override
  protected final int getLayoutId()
  {
    return ResourceUtils.getLayoutId(this.context, "bsj_pay_pwd_window");
  }

  @Override
  protected final String getStyleName()
  {
    return ResourceUtils.R.style.bsj_CustomDialog;
  }

  /**
   * Both lookups cast, so a layout view of another type throws ClassCastException here.
   */
  @Override
  protected final void bindViews()
  {
    this.payPwdEdit = ((EditText)this.dialog.findViewById(ResourceUtils.getIdId(this.context, "bsj_edt_pay_pwd")));

    this.payBackIcon = ((ImageView)this.dialog.findViewById(ResourceUtils.getIdId(this.context, "bsj_iv_pay_back")));
  }
}
