/*
 * TextView that calls applyTypeface at the end of every constructor.
 */
package com.garletor.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyFrontTextView extends TextView
{
	public MyFrontTextView(Context context)
	{
		super(context);
		applyTypeface();
	}

	/**
	 * @see android.widget.TextView#TextView(android.content.Context,
	 *      android.util.AttributeSet)
	 */
	public MyFrontTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		applyTypeface();
	}

	/**
	 * @see android.widget.TextView#TextView(android.content.Context,
	 *      android.util.AttributeSet, int)
	 */
	public MyFrontTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		applyTypeface();
	}

	/**
	 * Hands the view's current typeface back to setTypeface, so the typeface the super constructor
	 * left in place is applied again.
	 */
	private void applyTypeface()
	{
		setTypeface(getTypeface());
	}
}
