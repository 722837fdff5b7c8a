/*
 * TextView whose typeface comes from a font file in the app's assets, named by the fontPath XML
 * attribute or later through setTypeface(String). An empty or absent path leaves the current
 * typeface.
 */
package com.dornelor.days.countdown.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dornelor.days.countdown.R;

public class MyTextView extends TextView {

	String fontPath = null;
	Context context;

	public MyTextView(Context context , AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		applyAttributes(attrs);
	}

	private void applyAttributes(AttributeSet attrs) {
		// fontPath is read before recycle, because the TypedArray must not be used after it is
		// recycled.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyTextView);
		this.fontPath = a.getString(R.styleable.MyTextView_fontPath);
		a.recycle();

		if (!TextUtils.isEmpty(this.fontPath)) {
			Typeface typeface = Typeface.createFromAsset(context.getAssets(), this.fontPath);
			setTypeface(typeface);
		}
	}
	
	/**
	 * Takes an asset path; an empty string leaves both the typeface and fontPath as they were.
	 */
	public void setTypeface(String typeface){
		if (!TextUtils.isEmpty(typeface)) {
			this.fontPath = typeface;
			Typeface tf = Typeface.createFromAsset(context.getAssets(), typeface);
			setTypeface(tf);
		}
	}
}
