/*
 * An ImageButton subtype with no behavior of its own; both constructors only forward.
 */
package com.garletor.widget;

import android.content.Context;
import android.util.AttributeSet;

public class CancelButton extends ImageButton {

	public CancelButton(Context context) {
		super(context);
	}

	public CancelButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
