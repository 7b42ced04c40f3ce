/*
 * Login chooser dialog that fills BaseDialog's hooks with its own layout and style names, and
 * exposes the close button, choose button, radio group and list once shown.
 */
package com.garletor.layout;

import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.garletor.utils.ResourceUtils;
import com.garletor.widget.ImageButton;

public final class LoginChooseDialog extends BaseDialog
{
  public Button closeButton;
  public ImageButton loginChooseButton;
  public RadioGroup loginRadioGroup;
  public ListView loginList;

  @Override
  protected final int getLayoutId()
  {
    return ResourceUtils.getLayoutId(this.context, "bsj_login_choose");
  }

  @Override
  protected final String getStyleName()
  {
    return ResourceUtils.R.style.bsj_CustomDialog;
  }

  /**
   * Runs only from showDialog after this.dialog is set; each cast throws ClassCastException if the
   * layout's view has a different type.
   */
  @Override
  protected final void bindViews()
  {
    this.closeButton = ((Button)this.dialog.findViewById(ResourceUtils.getIdId(this.context, "bsj_close")));

    this.loginChooseButton = ((ImageButton)this.dialog.findViewById(ResourceUtils.getIdId(this.context, "bsj_login_choose_btn")));

    this.loginRadioGroup = ((RadioGroup)this.dialog.findViewById(ResourceUtils.getIdId(this.context, "bsj_login_radio")));

    this.loginList = ((ListView)this.dialog.findViewById(ResourceUtils.getIdId(this.context, "bsj_login_list")));
  }
}
