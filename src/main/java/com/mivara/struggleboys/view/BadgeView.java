/*
 * A TextView subclass with the two standard constructors and no behavior of its own, so it renders
 * exactly like a TextView styled from XML.
 */
package com.mivara.struggleboys.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 角标（未读数等），就是一个 TextView
 */
public class BadgeView extends TextView {

	public BadgeView(Context context) {
		super(context);
	}

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
