/*
 * A compound button that builds itself from the bsj_image_button layout, takes its label from
 * android:text and pairs a visible loading indicator with a disabled state. Its views are looked
 * up by name through ResourceUtils on each use.
 */
package com.garletor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garletor.utils.ResourceUtils;

/**
 * 带加载状态的按钮：文字 bsj_loadingtext 与加载图标 bsj_loading，加载中不可再次点击
 */
public class ImageButton extends LinearLayout {

	public ImageButton(Context context) {
		this(context, null);
	}

	public ImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		ResourceUtils.getView(context, "bsj_image_button", this);
		if (attrs != null) {
			// Index 0 is android:text because it is the only attribute requested; when it is
			// absent the label gets null. The array is recycled once read.
			TypedArray array = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.text});
			((TextView) findViewById(ResourceUtils.getIdId(context, "bsj_loadingtext"))).setText(array.getText(0));
			array.recycle();
		}
	}

	public void showLoading() {
		setEnabled(false);
		findViewById(ResourceUtils.getIdId(getContext(), "bsj_loading")).setVisibility(View.VISIBLE);
	}

	public void hideLoading() {
		setEnabled(true);
		findViewById(ResourceUtils.getIdId(getContext(), "bsj_loading")).setVisibility(View.GONE);
	}
}
