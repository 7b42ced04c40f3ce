/*
 * Stores the checked channel radio id on the shared controller, where the pay button's click
 * handler later reads it to pick a payment path.
 */
package com.garletor.login;

import android.widget.RadioGroup;

final class ChannelCheckedListener implements
        RadioGroup.OnCheckedChangeListener {
    final PayDialogController controller;

    ChannelCheckedListener(PayDialogController controller){
      this.controller = controller;
    }
    @Override
    public final void onCheckedChanged(RadioGroup arg0,
                                       int checkedId) {
      controller.selectedChannelId = checkedId;
    }

  }
