/*
 * Inflates by_speakincall into this LinearLayout and shows the text passed to setInfo in its
 * TextView. With the presenter constructor, a touch-down on the text marks the presenter as
 * touched and posts message 19 to the presenter's handler after 6000 ms. The AttributeSet
 * constructors inflate nothing, so setInfo then only logs.
 */
package com.wellelor.voiceback.util;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellelor.voiceback.R;

public class SpeakInCallView extends LinearLayout {
	private TextView textView;
	private SpeakPresenter mPresenter;

	public SpeakInCallView(Context context, SpeakPresenter presenter) {
		super(context);
		mPresenter = presenter;
		LayoutInflater inflater = LayoutInflater.from(context);
		View rootView = inflater.inflate(R.layout.by_speakincall, this);
		textView = (TextView) rootView.findViewById(R.id.textview);
		textView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mPresenter.setTouched(true);
					mPresenter.handler.sendEmptyMessageDelayed(19, 6000);
				}
				// Returning false leaves the event unconsumed, so the TextView still receives it.
				return false;
			}
		});
	}

	public SpeakInCallView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SpeakInCallView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInfo(String text) {
		// The text view exists only when the presenter constructor ran.
		if (textView != null) {
			textView.setText(text);
		}
		Log.e("speakdebug", "text---->" + text);
	}
}
