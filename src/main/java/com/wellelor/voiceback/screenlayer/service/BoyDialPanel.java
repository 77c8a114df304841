/*
 * Draws a full-screen dial panel whose string-array labels sit in three columns of cells below an
 * empty first row, white on black, with the hovered label redrawn in blue. Cell rectangles and
 * label positions live in a static cache shared by every instance, so the static findCellAt can
 * map coordinates to a cell index for the touch and hover helpers. Touch events go to touchHandler
 * and hover events to hoverListener, and both receive the handler and the label count.
 */
package com.wellelor.voiceback.screenlayer.service;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.wellelor.voiceback.R;
import com.wellelor.voiceback.util.VoiceBackSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Dial panel drawn as a grid of labelled cells, handling touch and hover
 * events on the cells.
 */
public class BoyDialPanel extends View {

	/**
	 * Because the cache is static, the last panel to compute its layout defines the cells that
	 * findCellAt and every other panel see.
	 */
	private static DialLayout layoutCache = new DialLayout();
	private final int columns = 3;
	private final int rows = 8;
	private int panelWidth;
	private int panelHeight;
	private int cellWidth;
	private int cellHeight;
	private int textSize = 40;
	public static String[] labels;
	private Paint paint;
	DialPanelListener listener;
	DialSpeaker speaker;
	VoiceBackSettings settings;
	int[] keyMap = new int[] { KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2,
			KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_5,
			KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_7, KeyEvent.KEYCODE_8,
			KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_STAR, KeyEvent.KEYCODE_0,
			KeyEvent.KEYCODE_POUND, KeyEvent.KEYCODE_ENDCALL,
			KeyEvent.KEYCODE_BACK };	// Key codes of the cells, left to right, top to bottom
	boolean hovering = false;
	/**
	 * -1 means no cell is hovered; onDraw highlights a label only when hovering is true and this
	 * index is not -1.
	 */
	int hoveredIndex = -1;
	private Handler handler = new DialHandler(this);

	private DialHoverListener hoverListener;
	public DialTouchHandler touchHandler;

	public BoyDialPanel(Context context, DialPanelListener callback) {
		super(context);

		paint = new Paint();
		labels = context.getResources().getStringArray(
				R.array.phone_ime_pinyin_all);
		listener = callback;
		speaker = new DialSpeaker(context);
		settings = VoiceBackSettings.getInstance(context);

		paint.setTextSize(textSize);

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		panelWidth = dm.widthPixels;
		// Integer division drops the remainder: a 1080 px wide screen gives 360 px cells, while
		// 1000 px gives 333 px cells and leaves 1 px unused.
		cellWidth = panelWidth / columns;

		dm = context.getResources().getDisplayMetrics();
		panelHeight = dm.heightPixels;
		// The height is split into eight rows, so 1920 px gives 240 px rows.
		cellHeight = panelHeight / rows;

		computeLayout();

		// Handles touch events on the cells.
		DialTouchCallback touchCallback = new DialTouchCallback(handler, labels.length);
		touchHandler = new DialTouchHandler(context, touchCallback);
		// Handles hover events on the cells.
		hoverListener = new DialHoverListener(context, handler,
				labels.length);
		this.setOnHoverListener(hoverListener);
	}

	public BoyDialPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Set background
		paint.setColor(Color.BLACK);
		canvas.drawRect(0, 0, panelWidth, panelHeight, paint);

		// If the cache no longer matches the label count, it is rebuilt and only the background is
		// painted on this pass.
		if ((labels.length != layoutCache.cells.size())|| (labels.length != layoutCache.labelPositions.size())) {
			computeLayout();
		} else {
			// Draw keypad
			for (int i = 0; i < labels.length; i++) {
				paint.setColor(Color.BLACK);
				int left = layoutCache.cells.get(i).left;
				int right = layoutCache.cells.get(i).right;
				canvas.drawRect(left, layoutCache.cells.get(i).top, right, layoutCache.cells.get(i).bottom, paint);

				paint.setColor(Color.WHITE);

				int x = layoutCache.labelPositions.get(i)[0];
				int y = layoutCache.labelPositions.get(i)[1];
				canvas.drawText(labels[i], x, y, paint);
			}

			// Draw hover label
			if (hovering && (hoveredIndex != -1)) {
				paint.setColor(Color.BLUE);
				canvas.drawText(labels[hoveredIndex],
						layoutCache.labelPositions.get(hoveredIndex)[0],
						layoutCache.labelPositions.get(hoveredIndex)[1], paint);
			}
		}
	}

	private void computeLayout() {
		if(layoutCache.cells!=null){
			layoutCache.cells.clear();
		}
		if(layoutCache.labelPositions!=null){
			layoutCache.labelPositions.clear();
		}
		List<Rect> cells = new ArrayList<Rect>();
		List<Integer[]> labelsPos = new ArrayList<Integer[]>();

		for (int i = 0; i < labels.length; i++) {
			int col = i % columns;
			int row = i / columns;

			int left = col * cellWidth;
			int right = left + cellWidth;
			// The first row is skipped: with 360 px columns and 240 px rows, index 4 sits at
			// column 1, row 1, giving the rect from 360,480 to 720,720.
			int top = cellHeight * (row + 1);
			int bottom = top + cellHeight;
			cells.add(new Rect(left, top, right, bottom));

			// Moves left from the cell centre by half the text size per character, so a
			// two-character label in that cell starts at 360 + 180 - 40 = 500; y lands textSize
			// above the cell bottom, at 680.
			int x = left + cellWidth / 2 - ((textSize / 2) * labels[i].length());
			int y = top + cellHeight - textSize;

			labelsPos.add(new Integer[] { x, y });
		}

		layoutCache.cells = cells;
		layoutCache.labelPositions = labelsPos;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return touchHandler.handleTouchEvent(event);
	}

	/**
	 * Get the index of the touched cell based on (x, y) coordinate.
	 */
	public static int findCellAt(float x, float y) {
		if(layoutCache.cells == null){
			return -1;
		}
		for (int i = 0; i < BoyDialPanel.layoutCache.cells.size(); i++) {
			Rect cell = layoutCache.cells.get(i);
			// Rect.contains includes the left and top edges but not the right and bottom, so a
			// shared border belongs to the cell to the right or below; the first match wins, and
			// -1 means no cell.
			if (cell.contains((int) x, (int) y)) {
				return i;
			}
		}
		return -1;
	}

}
