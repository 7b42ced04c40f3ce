/*
 * Counts down for a given total and interval, showing one reused toast with the remaining whole
 * seconds plus the hint text on each tick. Constructing it sets the shared PayConfig.payInProgress
 * flag to true, and onFinish clears it.
 */
package com.garletor.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Toast;

import com.garletor.pay.PayConfig;

/**
 * 倒计时器
 */
public class Counter extends CountDownTimer {
	private Context mContext;
	private String normalString = "获取验证码";
	private String hintString = "秒后重新获取";
	private Toast toast;

	public Counter(long millisInFuture, long countDownInterval, Context context) {
		super(millisInFuture, countDownInterval);
		this.mContext = context;
		// Set at construction, not at start(), so the flag is raised even before the countdown
		// runs.
		PayConfig.payInProgress = true;
	}

	/*
	 * 正常显示文字
	 */
	public void setNormalString(String string) {
		normalString = string;
	}

	/*
	 * 提示显示文字
	 */
	public void setHintString(String string) {
		hintString = string;
	}

	@Override
	public void onFinish() {
		PayConfig.payInProgress = false;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// One toast is reused, so ticks update it instead of queueing a new one each time.
		if (toast == null) {
			toast = Toast.makeText(mContext, "", Toast.LENGTH_LONG);
		}
		toast.setText("(" + millisUntilFinished / 1000 + ")" + hintString);
		toast.show();
	}

}
