package com.garletor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 带加载状态的按钮：加载中不可再次点击
 */
public class ImageButton extends Button {

	public ImageButton(Context context) {
		super(context);
	}

	public ImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void showLoading() {
		setEnabled(false);
	}

	public void hideLoading() {
		setEnabled(true);
	}
}
