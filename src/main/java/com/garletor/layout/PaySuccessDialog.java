/*
 * Payment success dialog that binds a message text view plus close, content and link views after
 * BaseDialog.showDialog shows it.
 */
package com.garletor.layout;

import android.view.View;
import android.widget.TextView;

import com.garletor.utils.ResourceUtils;

public final class PaySuccessDialog extends BaseDialog
{
  /**
   * The only typed field, so callers can set its text; the other three are plain View.
   */
  public TextView callbackMsg;
  public View closeButton;
  public View successContent;
  public View fulibaoLink;

  @Override
  protected final int getLayoutId()
  {
    return ResourceUtils.getLayoutId(this.context, "bsj_pay_success_callback");
  }

  @Override
  protected final String getStyleName()
  {
    return ResourceUtils.R.style.bsj_CustomDialog;
  }

  /**
   * Needs this.dialog set, which showDialog does just before calling it.
   */
  @Override
  protected final void bindViews()
  {
    this.fulibaoLink = this.dialog.findViewById(ResourceUtils.getIdId(this.context, "bsj_link_fulibao"));

    this.callbackMsg = ((TextView)this.dialog.findViewById(ResourceUtils.getIdId(this.context, "bsj_pay_callback_msg")));

    this.closeButton = this.dialog.findViewById(ResourceUtils.getIdId(this.context, "bsj_close"));

    this.successContent = this.dialog.findViewById(ResourceUtils.getIdId(this.context, "bsj_pay_success_content"));
  }
}
