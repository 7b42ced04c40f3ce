/*
 * Template for dialogs whose layout and style come from subclass hooks. showDialog builds and
 * shows the dialog, sets its content view, and adjusts the window so it can take focus and show
 * the keyboard. It then keeps the dialog and calls bindViews so subclasses can fetch their views.
 */
package com.garletor.layout;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.garletor.utils.ResourceUtils;

public class BaseDialog
{
  protected Context context;
  protected Dialog dialog;

  public final Dialog showDialog(Context context)
  {
    // Set first because the subclass hooks resolve resources through this.context.
    this.context = context;

    int styleId = ResourceUtils.getStyleId(context, getStyleName());

    Dialog dialog = new Dialog(context, styleId);

    dialog.show();
    Window window = dialog.getWindow();
    window.setContentView(ResourceUtils.getView(context, getLayoutId()));

    WindowManager.LayoutParams layoutParams = window.getAttributes();
    if (layoutParams != null) {
      window.setAttributes(layoutParams);
      window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
      window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
      dialog.show();
    }
    else
    {
      Log.e("LayoutParams", layoutParams.toString());
    }

    // Must precede bindViews, which searches this.dialog.
    this.dialog = dialog;

    bindViews();

    return dialog;
  }

  protected int getLayoutId()
  {
    return 0;
  }

  protected String getStyleName()
  {
    return null;
  }

  protected void bindViews()
  {
  }
}
