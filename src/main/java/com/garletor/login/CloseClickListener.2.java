package com.garletor.login;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
  final PayDialogController controller;

  CloseClickListener(PayDialogController controller) {
    this.controller = controller;
  }
  @Override
  public final void onClick(View v) {
    controller.dismiss();
  }
}
