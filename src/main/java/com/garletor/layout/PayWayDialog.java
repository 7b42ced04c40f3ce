/*
 * Payment method dialog that shows a product name and amount, an alipay choice area with two
 * icons, and four payment radios (alipay, weixin, qq, bank) with their group. bindViews, called by
 * BaseDialog.showDialog, fills the fields and labels the pay button.
 */
package com.garletor.layout;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garletor.utils.ResourceUtils;
import com.garletor.widget.ImageButton;

public final class PayWayDialog extends BaseDialog
{
  public Button closeButton;
  /**
   * The ImageButton from com.garletor.widget, not the Android one; bindViews also searches inside
   * it for a text view.
   */
  public ImageButton payButton;
  public View payOrderView;
  public TextView productNameText;
  public TextView amountText;
  public ImageView alipayShowIcon;
  public ImageView alipayGoneIcon;
  /**
   * Typed as RelativeLayout, so the bsj_pay_choose_alipay view must be one, or its cast throws
   * ClassCastException.
   */
  public RelativeLayout alipayChooseLayout;
  /**
   * Each payment radio is bound on its own besides chooseRadioGroup, so callers can check one
   * radio directly.
   */
  public RadioButton alipayRadio;
  public RadioButton weixinRadio;
  public RadioButton qqRadio;
  public RadioButton bankRadio;
  public RadioGroup chooseRadioGroup;

  @Override
  protected final int getLayoutId()
  {
    return ResourceUtils.getLayoutId(this.context, "bsj_pay_way_window");
  }

  @Override
  protected final String getStyleName()
  {
    return ResourceUtils.R.style.bsj_CustomDialog;
  }

  @Override
  protected final void bindViews()
  {
    this.closeButton = ((Button)this.dialog.findViewById(ResourceUtils.getIdId(this.context, "bsj_close")));

    // The label view is searched for within payButton, not the whole dialog, and given the Chinese
    // word for pay as its text; this runs on every showDialog call.
    this.payButton = ((ImageButton)this.dialog.findViewById(ResourceUtils.getIdId(this.context, "bsj_pay")));
    ((TextView)this.payButton.findViewById(ResourceUtils.getIdId(this.context, "bsj_loadingtext"))).setText("支付");

    this.payOrderView = this.dialog.findViewById(ResourceUtils.getIdId(this.context, "bsj_pay_order"));

    this.productNameText = ((TextView)this.dialog.findViewById(ResourceUtils.getIdId(this.context, "bsj_choose_product_name")));

    this.amountText = ((TextView)this.dialog.findViewById(ResourceUtils.getIdId(this.context, "bsj_choose_amount")));

    this.alipayShowIcon = ((ImageView)this.dialog.findViewById(ResourceUtils.getIdId(this.context, "bsj_iv_alipay_show")));

    this.alipayGoneIcon = ((ImageView)this.dialog.findViewById(ResourceUtils.getIdId(this.context, "bsj_iv_alipay_gone")));

    this.alipayChooseLayout = ((RelativeLayout)this.dialog.findViewById(ResourceUtils.getIdId(this.context, "bsj_pay_choose_alipay")));

    this.alipayRadio = ((RadioButton)this.dialog.findViewById(ResourceUtils.getIdId(this.context, "bsj_rd_alipay")));

    this.weixinRadio = ((RadioButton)this.dialog.findViewById(ResourceUtils.getIdId(this.context, "bsj_rd_weixin")));

    this.qqRadio = ((RadioButton)this.dialog.findViewById(ResourceUtils.getIdId(this.context, "bsj_rd_qq")));

    this.bankRadio = ((RadioButton)this.dialog.findViewById(ResourceUtils.getIdId(this.context, "bsj_rd_bank")));

    this.chooseRadioGroup = ((RadioGroup)this.dialog.findViewById(ResourceUtils.getIdId(this.context, "bsj_rg_choose")));
  }
}
