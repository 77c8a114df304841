/*
 * A keypad view built like the dial panel: digit_keyboard_value strings in a three-column grid,
 * drawn white on black, with the selected key redrawn in blue. Messages to its Handler carry a key
 * index in arg1: what 1 calls onKeyDown and what 0 calls onKeyUp, each with that key's code and
 * text. KeyRepeater and KeyHoverListener both receive the handler and the key count. The keyTexts
 * array and the layout are static, so the last DigitKeyboard built decides them for every instance
 * and for indexAt.
 */
package com.wellelor.voiceback.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.wellelor.voiceback.R;

import java.util.ArrayList;
import java.util.List;

public class DigitKeyboard extends View {
	/**
	 * Replaced by each listener-constructor call and read by every instance.
	 */
	public static String[] keyTexts;

	private final int columns = 3;
	private final int rows = 8;
	private int panelWidth, panelHeight;
	private int cellWidth, cellHeight;
	private int textSize = 40;
	/**
	 * Index 9 is X, 11 is delete and 13 is back, while indexes 12 and 14 hold -1. The -1 is passed
	 * as is, and the listener tells those keys apart by their text.
	 */
	private int[] keyCodes = { KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2,
			KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_5,
			KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_7, KeyEvent.KEYCODE_8,
			KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_X,
			KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_DEL, // Backspace
			-1,
			KeyEvent.KEYCODE_BACK,// back
			-1, };
	private KeyListener listener;
	private Paint paint;
	private boolean pressed = false;
	private int selectedIndex = -1;
	private Handler handler;
	public PanelTouchHandler touchHandler;
	/**
	 * This layout belongs to this class and is separate from BoyDialPanel's static layout.
	 */
	private static PanelLayout sLayout = new PanelLayout();
	private KeyHoverListener hoverListener;

	public DigitKeyboard(Context context, KeyListener listener) {
		super(context);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				selectedIndex = msg.arg1;
				if (selectedIndex >= 0 && selectedIndex < keyTexts.length) {
					pressed = true;
					invalidate();
					switch (msg.what) {
					case 1:
						// The qualifier reads the field rather than the constructor parameter of
						// the same name.
						DigitKeyboard.this.listener.onKeyDown(
								keyCodes[selectedIndex],
								keyTexts[selectedIndex]);
						break;
					case 0:
						DigitKeyboard.this.listener.onKeyUp(
								keyCodes[selectedIndex],
								keyTexts[selectedIndex]);
						break;
					default:
						break;
					}
				}
			}
		};

		paint = new Paint();
		keyTexts = context.getResources().getStringArray(R.array.digit_keyboard_value);
		this.listener = listener;

		paint.setTextSize(textSize);
		panelWidth = screenWidth(context);
		cellWidth = panelWidth / columns;
		panelHeight = screenHeight(context);
		cellHeight = panelHeight / rows;
		layoutKeys();

		// The repeater and the hover listener are given the key count so they can stay within
		// valid indexes.
		KeyRepeater repeater = new KeyRepeater(handler, keyTexts.length);
		touchHandler = new PanelTouchHandler(context, repeater, null);

		this.hoverListener = new KeyHoverListener(context, handler, keyTexts.length);
		this.setOnHoverListener(hoverListener);
	}

	/**
	 * This constructor builds only the message handler and sets none of the other fields.
	 */
	public DigitKeyboard(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				selectedIndex = msg.arg1;
				if (selectedIndex >= 0 && selectedIndex < keyTexts.length) {
					pressed = true;
					invalidate();
					switch (msg.what) {
					case 1:
						// No parameter here shadows the field, so listener is the field, which
						// this constructor never assigns.
						listener.onKeyDown(keyCodes[selectedIndex],
								keyTexts[selectedIndex]);
						break;
					case 0:
						listener.onKeyUp(keyCodes[selectedIndex],
								keyTexts[selectedIndex]);
						break;
					default:
						break;
					}
				}
			}
		};
	}

    public int screenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
	};

	public int screenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	};

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setColor(Color.BLACK);
		canvas.drawRect(0, 0, panelWidth, panelHeight, paint);
		// A size mismatch triggers a relayout and a background-only frame. The keys draw on the
		// next redraw.
		if (keyTexts.length != sLayout.rects.size()
				|| keyTexts.length != sLayout.textPositions.size()) {
			// 更新每个按键的布局
			layoutKeys();
		} else {
			for (int i = 0; i < keyTexts.length; i++) {
				paint.setColor(Color.BLACK);
				int l = sLayout.rects.get(i).left;
				int r = sLayout.rects.get(i).right;
				int t = sLayout.rects.get(i).top;
				int b = sLayout.rects.get(i).bottom;
				canvas.drawRect(l, t, r, b, paint);
				paint.setColor(Color.WHITE);
				int left = ((Integer[]) sLayout.getTextPositions().get(i))[0];
				int top = ((Integer[]) sLayout.getTextPositions().get(i))[1];
				canvas.drawText(keyTexts[i], left, top, paint);
			}
			if (pressed && selectedIndex != -1) {
				paint.setColor(Color.BLUE);
				canvas.drawText(keyTexts[selectedIndex], ((Integer[]) sLayout.getTextPositions()
						.get(selectedIndex))[0], ((Integer[]) sLayout.getTextPositions().get(selectedIndex))[1],
						paint);
			}

		}
	}

	/**
	 * With 1080×1920 and 15 keys, rows 0 to 4 fill cell rows 1 to 5 of 8. Index 11 (column 2, row
	 * 3) gets Rect(720,960,1080,1200), and text of length 1 starts at x = 720+180−20 = 880 and y =
	 * 4·240+240−40 = 1160.
	 */
	private void layoutKeys() {
		if (sLayout.rects != null)
			sLayout.rects.clear();
		if (sLayout.textPositions != null)
			sLayout.textPositions.clear();
		List<Rect> cellRects = new ArrayList<Rect>();
		List<Integer[]> textPositions = new ArrayList<Integer[]>();
		for (int i = 0; i < keyTexts.length; i++) {
			int column = i % columns;
			int row = i / columns;
			cellRects.add(new Rect(this.cellWidth * column, this.cellHeight
					* (row + 1), this.cellWidth * (column + 1),
					this.cellHeight * (row + 2)));
			int startX = column * cellWidth + cellWidth / 2 - textSize / 2
					* keyTexts[i].length();
			int startY = (row + 1) * cellHeight + cellHeight - textSize;
			textPositions.add(new Integer[] { Integer.valueOf(startX),
					Integer.valueOf(startY) });
		}
		sLayout.setRects(cellRects);
		sLayout.setTextPositions(textPositions);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		return touchHandler.handleTouch(event);
	}

	/**
	 * Hit-tests against this class's static layout and returns -1 when no key contains the point.
	 */
	public static int indexAt(float x, float y) {
		List rects = sLayout.getRects();
		if (rects != null) {
			for (int i = 0; i < rects.size(); i++) {
				if (((Rect) rects.get(i)).contains((int) x, (int) y))
					return i;
			}
		}
        return -1;
    }

	public interface KeyListener {
		public void onKeyDown(int keyCode, String text);

		public void onKeyUp(int keyCode, String text);
	}

}
