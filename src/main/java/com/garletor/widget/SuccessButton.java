/*
 * Another ImageButton subtype that adds nothing; both constructors only pass their arguments up.
 */
package com.garletor.widget;

import android.content.Context;
import android.util.AttributeSet;

public class SuccessButton extends ImageButton {

	public SuccessButton(Context context) {
		super(context);
	}

	public SuccessButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
