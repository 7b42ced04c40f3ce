/*
 * Dialog with ok, cancel and close controls, an ad image, a web link and four further views, all
 * bound from its layout by bindViews once BaseDialog.showDialog has shown it.
 */
package com.garletor.layout;

import android.view.View;
import android.widget.ImageView;

import com.garletor.utils.ResourceUtils;

public final class OkCancelDialog extends BaseDialog
{
  /**
   * adImage is the only field cast to a specific type; the rest stay plain View, so their layout
   * views may be of any class.
   */
  public ImageView adImage;
  public View okButton;
  public View cancelButton;
  public View webLinkView;
  public View tzView;
  public View lbView;
  public View glView;
  public View ltView;
  public View closeButton;

  @Override
  protected final int getLayoutId()
  {
    return ResourceUtils.getLayoutId(this.context, "bsj_dialog_ok_cancel");
  }

  @Override
  protected final String getStyleName()
  {
    return ResourceUtils.R.style.bsj_CustomDialog;
  }

  /**
   * Fields are assigned in an order different from their declarations; the order has no effect
   * since each lookup is independent.
   */
  @Override
  protected final void bindViews()
  {
    this.okButton = this.dialog.findViewById(ResourceUtils.getIdId(this.context, "bsj_ok"));

    this.cancelButton = this.dialog.findViewById(ResourceUtils.getIdId(this.context, "bsj_cancel"));

    this.closeButton = this.dialog.findViewById(ResourceUtils.getIdId(this.context, "bsj_close"));

    this.glView = this.dialog.findViewById(ResourceUtils.getIdId(this.context, "bsj_fn_gl"));

    this.lbView = this.dialog.findViewById(ResourceUtils.getIdId(this.context, "bsj_fn_lb"));

    this.ltView = this.dialog.findViewById(ResourceUtils.getIdId(this.context, "bsj_fn_lt"));

    this.tzView = this.dialog.findViewById(ResourceUtils.getIdId(this.context, "bsj_fn_tz"));

    this.adImage = ((ImageView)this.dialog.findViewById(ResourceUtils.getIdId(this.context, "bsj_iv_guanggao")));

    this.webLinkView = this.dialog.findViewById(ResourceUtils.getIdId(this.context, "bsj_web_link"));
  }
}
