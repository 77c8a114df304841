/*
 * A full-screen keypad view that lays the dial_panel_text strings out in a three-column grid,
 * draws them white on black and redraws the selected item in blue. The touch repeater and the
 * hover listener are both built with the view's Handler and the item count. Messages carry an item
 * index in arg1: what 1 notifies the hover helper, speaks the text and reports the key code, while
 * what 0 only notifies the hover helper. The dialTexts array and the layout are static and are
 * rebuilt by every constructor, so the most recently built panel decides them for all instances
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

public class BoyDialPanel extends View {
	public PanelTouchHandler touchHandler;

	private final int columns = 3;
	private final int rows = 8;
	private int panelWidth, panelHeight;
	private int cellWidth, cellHeight;
	private int textSize = 40;
	public static String[] dialTexts;
	private DialListener listener;
	private Paint paint;
	/**
	 * Maps item index to key code: indexes 0 to 8 are digits 1 to 9, then star, 0, pound, end call
	 * and back. A what 1 message reads this array at any index below dialTexts.length.
	 */
	private int[] keyCodes = { KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2,
			KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_5,
			KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_7, KeyEvent.KEYCODE_8,
			KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_STAR, KeyEvent.KEYCODE_0,
			KeyEvent.KEYCODE_POUND, KeyEvent.KEYCODE_ENDCALL,
			KeyEvent.KEYCODE_BACK, };
	private boolean pressed = false;
	private int selectedIndex = -1;
	private Handler handler;
	private Speaker speaker;
	private HoverHelper hoverHelper;
	/**
	 * The layout is static so that the static indexAt can hit-test without an instance.
	 */
	private static PanelLayout sLayout = new PanelLayout();

	public BoyDialPanel(Context context, DialListener listener) {
		super(context);
		// A Handler built with no Looper binds to the constructing thread's Looper, so the panel
		// must be built on the UI thread for invalidate to run there.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				selectedIndex = msg.arg1;
				if (selectedIndex >= 0 && selectedIndex < dialTexts.length) {
					pressed = true;
					invalidate();
					int keyCode;
					switch (msg.what) {
					case 1:
						keyCode = keyCodes[selectedIndex];
						hoverHelper.notifyItem(selectedIndex);
						speaker.speak(dialTexts[selectedIndex]);
						// This constructor calls listener without a null check, so it needs a
						// non-null listener.
						listener.onDialSelected(keyCode);
						break;
					case 0:
						hoverHelper.notifyItem(selectedIndex);
						break;
					default:
						break;
					}
				}
			}
		};
		paint = new Paint();
		dialTexts = context.getResources().getStringArray(
				R.array.dial_panel_text);
		this.listener = listener;

		hoverHelper = new HoverHelper(context);
		speaker = Speaker.getInstance(context);
		paint.setTextSize(textSize);
		panelWidth = screenWidth(context);
		// For example, a 1080×1920 display gives cells 360 wide and 240 high, with columns fixed
		// at 3 and rows at 8.
		cellWidth = panelWidth / columns;
		panelHeight = screenHeight(context);
		cellHeight = panelHeight / rows;
		layoutItems();

		DialRepeater repeater = new DialRepeater(handler, dialTexts.length);
		touchHandler = new PanelTouchHandler(context, repeater, null);

		// 悬停监听
		final DialHoverListener hoverListener = new DialHoverListener(
				context, handler, dialTexts.length);
		this.setOnHoverListener(hoverListener);
	}

	/**
	 * Sets up the panel as the other constructor does, but without a listener, so a selection is
	 * highlighted and spoken and no key code is reported.
	 */
	public BoyDialPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				selectedIndex = msg.arg1;
				if (selectedIndex >= 0 && selectedIndex < dialTexts.length) {
					pressed = true;
					invalidate();
					int keyCode;
					switch (msg.what) {
					case 1:
						keyCode = keyCodes[selectedIndex];
						hoverHelper.notifyItem(selectedIndex);
						speaker.speak(dialTexts[selectedIndex]);
						if (listener != null) {
							listener.onDialSelected(keyCode);
						}
						break;
					case 0:
						hoverHelper.notifyItem(selectedIndex);
						break;
					default:
						break;
					}
				}
			}
		};
		paint = new Paint();
		dialTexts = context.getResources().getStringArray(
				R.array.dial_panel_text);

		hoverHelper = new HoverHelper(context);
		speaker = Speaker.getInstance(context);
		paint.setTextSize(textSize);
		panelWidth = screenWidth(context);
		cellWidth = panelWidth / columns;
		panelHeight = screenHeight(context);
		cellHeight = panelHeight / rows;
		layoutItems();

		DialRepeater repeater = new DialRepeater(handler, dialTexts.length);
		touchHandler = new PanelTouchHandler(context, repeater, null);

		final DialHoverListener hoverListener = new DialHoverListener(
				context, handler, dialTexts.length);
		this.setOnHoverListener(hoverListener);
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
		// When the shared layout no longer matches the item count, this pass only relays out and
		// draws just the background. The items appear on the next redraw.
		if (dialTexts.length != sLayout.rects.size()
				|| dialTexts.length != sLayout.textPositions.size()) {
			layoutItems();
		} else {
			for (int i = 0; i < dialTexts.length; i++) {
				paint.setColor(Color.BLACK);
				int l = sLayout.rects.get(i).left;
				int r = sLayout.rects.get(i).right;
				int t = sLayout.rects.get(i).top;
				int b = sLayout.rects.get(i).bottom;
				canvas.drawRect(l, t, r, b, paint);
				paint.setColor(Color.WHITE);
				int left = ((Integer[]) sLayout.getTextPositions().get(i))[0];
				int top = ((Integer[]) sLayout.getTextPositions().get(i))[1];
				canvas.drawText(dialTexts[i], left, top, paint);
			}
			// The selected item's text is drawn a second time in blue over the white text.
			if (pressed && selectedIndex != -1) {
				paint.setColor(Color.BLUE);
				canvas.drawText(dialTexts[selectedIndex], ((Integer[]) sLayout.getTextPositions()
						.get(selectedIndex))[0], ((Integer[]) sLayout.getTextPositions().get(selectedIndex))[1],
						paint);
			}
			
		}
	}

	
	/**
	 * Grid rows start one cell down, because row r spans cell rows r+1 to r+2. With 360×240 cells,
	 * index 4 (column 1, row 1) gets Rect(360,480,720,720). The expression textSize / 2 * length
	 * evaluates as 20 per character, so "5" starts at x = 360+180−20 = 520 and y = 2·240+240−40 =
	 * 680.
	 */
	private void layoutItems() {
		if(sLayout.rects != null) sLayout.rects.clear();
		if(sLayout.textPositions != null) sLayout.textPositions.clear();
		List<Rect> cellRects = new ArrayList<Rect>();
		List<Integer[]> textPositions = new ArrayList<Integer[]>();
		for (int i = 0; i < dialTexts.length; i++) {
			int column = i % columns;
			int row = i / columns;
			cellRects.add(new Rect(this.cellWidth * column, this.cellHeight
					* (row + 1), this.cellWidth * (column + 1),
					this.cellHeight * (row + 2)));
			int startX = column * cellWidth + cellWidth / 2 - textSize / 2
					* dialTexts[i].length();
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
	 * Returns the first cell containing the point, with coordinates truncated to int, or -1 when
	 * none matches or no layout exists. Rect.contains excludes the right and bottom edges, so x =
	 * 360 falls in column 1.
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

	public interface DialListener {
		public void onDialSelected(int keyCode);
	}
}
