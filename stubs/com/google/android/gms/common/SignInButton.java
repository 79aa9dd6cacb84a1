// Stand-in for the Play Games sign-in button (a plain stand-in): a Button with a word on it.
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A plain Button with a fixed label here; the real SignInButton is a FrameLayout.
 */
public class SignInButton extends Button {
	public SignInButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("Sign in");
	}
}
