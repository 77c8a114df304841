/*
 * Implements an accessible text editor view that turns swipes, D-pad keys, double taps and long
 * presses into cursor moves, toast announcements and actions. Touches go through onTouch into a
 * GestureDetector, or straight to a floating RotorView overlay while that rotor is active; rotor
 * picks, handled in onRotorUp, run commands such as URL or number extraction, ten-line jumps and
 * line counting. Copy mode is a two-step toggle: the first call records an anchor offset and the
 * second records the end, then after a 200 ms delay shows an action dialog for the text in
 * between. Each dialog is preceded by an open-barrier broadcast, and a close-barrier broadcast is
 * sent when it is cancelled. speakHandler carries both the delayed second toast of a spoken
 * segment and the delayed dialog display.
 */
package com.wellelor.voiceback.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.Layout;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.wellelor.rotor.RotorView;
import com.wellelor.voiceback.R;
import com.wellelor.voiceback.SoundFeedback;
import com.wellelor.voiceback.util.AppSettings;
import com.wellelor.voiceback.util.TextTranslator;
import com.wellelor.voiceback.util.ToastUtil;
import com.wellelor.voiceback.util.WebSearcher;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditView extends EditText implements GestureDetector.OnDoubleTapListener,
	      GestureDetector.OnGestureListener, View.OnHoverListener, View.OnTouchListener {
	/**
	 * True between the first and second toggleCopySelection calls; while set, the move methods
	 * extend the selection instead of moving the caret.
	 */
	private boolean selecting = false;
	/**
	 * Set when a right move finds the caret already at the right edge of its line; read together
	 * with edgeCount to delay the end-of-line toast by one swipe.
	 */
	private boolean edgeReached =false;
	public boolean inputLocked = false;
	private TextTranslator translator;
	private ClipboardManager clip;
	private GestureDetector detector;
	/**
	 * Set when copy mode starts and cleared by the first left or right move or when the anchor is
	 * at the end of the text.
	 */
	private boolean selectionPending = false;
	private Handler speakHandler;
	private AlertDialog dialog;
	private Context context;
	/**
	 * Holds the copy anchor at index 0 and the end offset at index 1; it is cleared at the start
	 * of each new copy so two entries are present when the dialog reads them.
	 */
	private List<Integer> selectionOffsets = new ArrayList<Integer>();
	/**
	 * Minimum drag in pixels, along either axis, for onFling to treat a fling as a direction.
	 */
	private final int flingDistance = 200;
	/**
	 * Message code for the delayed second part of a spoken segment, so that speakSegment can
	 * cancel an earlier pending part.
	 */
	private final int speakMessage = 512;
	private Rect hoverRect;
	private Handler hoverHandler;
	private WindowManager windowManager;
	private RotorView rotorView;
	public WindowManager.LayoutParams layoutParams;
	private SoundFeedback soundFeedback;
	/**
	 * Counts right swipes made while stuck at a line's right edge; it returns to 0 once the
	 * end-of-line toast is shown.
	 */
	private int edgeCount = 0;
	private ArrayList<String> words = new ArrayList<String>();
	
	int lastIndex = -1;
	public long timestamp = 0;
	boolean initialized = false;
	boolean keyboardHidden = true;
	/**
	 * Guards writes to keyboardHidden in setKeyboardMode.
	 */
	Object lock = new Object();
	public EditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		translator = new TextTranslator(this.context);
		clip = (ClipboardManager) this.context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		detector = new GestureDetector(getContext(),this);
		detector.setIsLongpressEnabled(true);
		
		// Created without an explicit Looper, so it runs on the thread that builds the view; both
		// the delayed toast messages and the delayed dialog Runnables run there.
		speakHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				String content = msg.obj.toString();
				ToastUtil.show(EditView.this.context, content, Toast.LENGTH_SHORT);
			}
		};
		// Returning true consumes the long click, so the widget's built-in long-click handling
		// does not run; long presses reach onLongPress through the gesture detector instead.
		setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
	};



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the rotor is showing, key presses go to the rotor and the editor ignores them.
		if(rotorView != null && rotorView.isActive()){
			return dispatchRotorKey(event);
		}
		// D-pad keys are consumed on key down so that each one acts only once, in onKeyUp.
		switch(event.getKeyCode()){
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			return true;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			return true;
		
		
		}
		return super.onKeyDown(keyCode, event);
		
	}



	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if(rotorView != null && rotorView.isActive()){
			return dispatchRotorKey(event);
		}
		// Each D-pad key acts on release: arrows move or extend by a line or a character, and
		// center toggles copy mode like a double tap.
		switch(event.getKeyCode()){
		case KeyEvent.KEYCODE_DPAD_UP:
			return moveUp(false);
		case KeyEvent.KEYCODE_DPAD_DOWN:
			return moveDown(false);
		case KeyEvent.KEYCODE_DPAD_LEFT:
			return moveLeft(false);
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			return moveRight(false);
		case KeyEvent.KEYCODE_DPAD_CENTER:
			return toggleCopySelection(); 
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Requires a handler from setHandler before hover events arrive, because every branch
	 * dereferences hoverHandler.
	 */
	@TargetApi(14)
	@Override
	public boolean onHover(View v, MotionEvent event) {
		Log.d("onHover", "onHover=>"+event.getAction());
		switch (event.getAction()) {
		case MotionEvent.ACTION_HOVER_ENTER:
			// Builds a 30x30 pixel box around the entry point; a hover that stays inside it counts
			// as holding still.
			float xx = event.getX()-15; 
			float yy = event.getY()-15;
			float x2 = event.getX()+15; 
			float y2 = event.getY()+15;
			hoverRect = new Rect((int)xx, (int)yy,(int)x2,(int)y2);
			Message msg = new Message();
			msg.what = 9;
			// Message 9 is delivered to the external hoverHandler after 500 ms unless the hover
			// leaves the box or exits first.
			hoverHandler.sendMessageDelayed(msg, 500);
			break;
		case MotionEvent.ACTION_HOVER_MOVE:
			// Small moves inside the hover area keep the pending message
			if(hoverRect!=null&&hoverRect.contains((int)event.getX(), (int)event.getY()))
				break;
		// Reached directly on exit, or by fall-through from a move that left the box, so either
		// one cancels the pending message.
		case MotionEvent.ACTION_HOVER_EXIT:
			if(hoverHandler.hasMessages(9)) hoverHandler.removeMessages(9);break;
		}
		return false;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		return toggleCopySelection();
	}
	
	/**
	 * First call (not selecting): records the anchor and enters copy mode. Second call: records
	 * the end, leaves copy mode and schedules the action dialog. Always returns true, so the
	 * gesture or key is consumed even when input is locked.
	 */
	public boolean toggleCopySelection(){
		   if (inputLocked) {
	            return true;
	        }
		   // Clears offsets left over from a previous copy, so a new copy always starts from an
		   // empty list.
		   if(!selecting&&(!selectionOffsets.isEmpty()))
				selectionOffsets.clear();
	        if ((selectionOffsets == null) ) {
	            return true;
	        }
	        if ((selectionOffsets.size() == 0) && !selecting) {
				selecting = true;
				ToastUtil.show(context, "开始复制",Toast.LENGTH_SHORT);
				selectionPending = true;
				int offset = 0;
				// The anchor is placed one character before the caret unless the caret is at 0;
				// with the caret at 5 the anchor becomes 4, which puts the character just passed
				// inside the copy.
				if (getSelectionStart() == 0) {
					offset = getSelectionStart();
				} else {
					offset = getSelectionStart() - 1;
				}
				selectionOffsets.add(offset);
				setSelection(offset);
				if (getSelectionStart() == length()) {
	                selectionPending = false;
	            }
			} else {
				selecting = false;
				int offset = getSelectionEnd();
				selectionOffsets.add(offset);
				ToastUtil.show(context, "结束复制",Toast.LENGTH_SHORT);
				Selection.removeSelection(getEditableText());
				setSelection(offset);
				// The end may come before the anchor when the selection was extended backwards;
				// the XOR swap below orders them, for example 9 and 4 become 4 and 9.
				int startSelection = selectionOffsets.get(0);
				int endSelection = selectionOffsets.get(1);
				if(startSelection>endSelection){

					startSelection ^=endSelection;
					endSelection  ^=startSelection;
					startSelection ^=endSelection;
				}
				// Captured once as a final local, so every dialog action below uses the text as it
				// was at the second toggle.
				final String copied = getText().subSequence(startSelection, endSelection).toString();
	            sendBroadcastAction("android.intent.action.voiceback_open_barrier");
	            // The dialog is shown 200 ms later through speakHandler, after the open-barrier
	            // broadcast, and the rotor is removed first so it does not cover the dialog.
	            speakHandler.postDelayed(new Runnable() {
	                String[] items = { "复制", "追加复制", "删除", "分享", "翻译", "取消" };

	                @Override
	                public void run() {
						hideRotor();
	                    dialog = new AlertDialog.Builder(context).setItems(items,
	                            new DialogInterface.OnClickListener() {

	                                @Override
	                                public void onClick(DialogInterface dialogInterface, int which) {
										switch (which) {
											case 0: {
												clip.setText(copied);
												break;
											}
											// Appending only happens when the clipboard already
											// holds text; with an empty clipboard this choice does
											// nothing.
											case 1: {
												if (clip.getText() != null) {
													CharSequence appended = clip
															.getText().toString()
															+ copied;
													clip.setText(appended);

												}
												break;
											}
											case 2: {
												// Deletion rereads the stored offsets and orders
												// them again, because the copied string holds only
												// text, not positions.
												int start = selectionOffsets.get(0);
												int end = selectionOffsets.get(1);
												if (start > end) {

													start ^= end;
													end ^= start;
													start ^= end;
												}
												getText().delete(start, end);

												break;
											}
											case 3:
												if (TextUtils.isEmpty(copied))
													break;
												Intent intent = new Intent();
												intent.setAction(Intent.ACTION_SEND);
												intent.putExtra(Intent.EXTRA_TEXT,
														copied);
												intent.setType("text/plain");
												context.startActivity(Intent
														.createChooser(intent,
																"示例阅读器"));
												break;

											case 4:
												if (TextUtils.isEmpty(copied))
													break;
												Intent intent2 = new Intent(
														context,
														TranslationResultActivity.class);
												intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
												intent2.putExtra("translation_text",
														copied);
												context.startActivity(intent2);
												break;

											default:
												break;
										}
										// Sent after every item choice, including cancel by item;
										// dismissing with back is covered by the cancel listener
										// below.
										sendBroadcastAction("android.intent.action.voiceback_close_barrier");
									}

	                            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
	                                @Override
	                                public void onCancel(DialogInterface dialog) {
	                                    sendBroadcastAction("android.intent.action.voiceback_close_barrier");
	                                }
	                            }).setCancelable(true).create();
	                    dialog.show();

	                }
	            }, 200);
	        }
				return true;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Returns true on empty text so the empty-editor toast is the only response.
		Log.d("onFling", "onFling");
		float x1 = e1.getX(), y1 = e1.getY(), x2 = e2.getX(), y2 = e2
				.getY();
		if(getText().toString().isEmpty()){
			ToastUtil.show(context, "编辑器内容为空",Toast.LENGTH_SHORT);
			return true;
		}
		// Horizontal distance is tested before vertical, so a diagonal drag of 250 px left and 300
		// px down counts as a left move.
		if (x1 - x2 > flingDistance){
			return moveLeft(false);
		}else if (x1 - x2 < -flingDistance) {
			return moveRight(false);
		}else if (y1 - y2 > flingDistance) {
			return moveUp(false);
		} else if (y1 - y2 < -flingDistance) {
			return moveDown(false);
		}
		return false;
	}



	/**
	 * When push is true the caret is left where it is and only the current line is announced; in
	 * copy mode the selection end always moves.
	 */
	public boolean moveDown(boolean push) {
		Log.d("onTouch", "DOWN");
		if (selecting){
			Log.i("EditView", "End: " + getSelectionEnd());
			Selection.extendDown(getEditableText(), getLayout());
			Log.i("EditView", "End: " + getSelectionEnd());
			// The Only variant restores both selection ends, so an active selection survives
			// reading the line.
			ToastUtil.show(context, getCurrentLineStrOnly(), Toast.LENGTH_SHORT);
		} else {
			if(!push)
			Selection.moveDown(getEditableText(), getLayout());
			ToastUtil.show(context, getCurrentLineStr(), Toast.LENGTH_SHORT);
		}
			return true;
	}

	public boolean moveUp(boolean push) {
		Log.d("onTouch", "UP");
		if (selecting){
			Selection.extendUp(getEditableText(), getLayout());
			int endOffset=getSelectionStart();
			int startOffset=getSelectionEnd();
			ToastUtil.show(context, getCurrentLineStrOnly(), Toast.LENGTH_SHORT);
		} else {
			if(!push)
			Selection.moveUp(getEditableText(), getLayout());
			ToastUtil.show(context, getCurrentLineStr(), Toast.LENGTH_SHORT);
		}
		return true;
	}	
	
	/**
	 * Moves the caret by one character and announces it; when the caret sits at a line's right
	 * edge, the first swipe there still steps and speaks one character, and the next one shows the
	 * end-of-line toast instead.
	 */
	public boolean moveRight(boolean push) {
		Log.d("onTouch", "RIGHT");
		// An empty field has no character to show.
		if (length() == 0) return true;
		if (selecting) {
			Selection.extendRight(getEditableText(), getLayout());
			CharSequence string = null;
			// When the selection end is behind the anchor, the character that just left the
			// selection lies after the end, otherwise it lies before it.
			if(getSelectionEnd()<getSelectionStart()){
				string = getText().subSequence(getSelectionEnd() , getSelectionEnd() + 1);				
			}else{
				string = getText().subSequence(getSelectionEnd() - 1, getSelectionEnd());
			}
			Log.e("TATG", string.toString());

			// Nothing is spoken when the extension left an empty selection.
			if (getSelectionEnd() != getSelectionStart())
				speakSegment(string);
			selectionPending = false;	
		} else {
			// Probes the line's right edge by moving there and then restoring the caret; equal
			// offsets mean the caret is already at the edge.
			int curEndSelection = getSelectionEnd();
			Selection.moveToRightEdge(getEditableText(), getLayout());
			int newEnd = getSelectionEnd();
			setSelection(curEndSelection);
			// At the line end: speak the last character once, then announce the end of line
			if(curEndSelection == newEnd)
			{
				// First edge swipe (edgeCount 0): steps and speaks one character, then the else
				// branch below raises edgeCount to 1. Second edge swipe: edgeCount 1 shows the
				// end-of-line toast and resets both flags.
				if(edgeCount == 0&&getSelectionEnd()!=0){
					if(!push)	Selection.moveRight(getEditableText(), getLayout());
					CharSequence string = getText().subSequence(getSelectionEnd() - 1, getSelectionEnd());
					Log.e("TAG", string.toString());
					speakSegment(string);
					edgeReached = true;
				}else if(edgeCount == 1)
					edgeReached = true;
				
			}
			if(!edgeReached){
				if(!push) Selection.moveRight(getEditableText(), getLayout());
				CharSequence string = getText().subSequence(getSelectionEnd() - 1, getSelectionEnd());
				Log.e("TATG", string.toString());
				speakSegment(string);
			}else{
				if(edgeCount == 1){
					ToastUtil.show(context, "行尾",Toast.LENGTH_SHORT);
					edgeReached = false;
					edgeCount = 0;
				}else{
					edgeCount ++;
				}
			}
					
		}
		Log.d("onTouch", "" + getSelectionEnd());
		return true;
	}
	/**
	 * Same reading rules as moveRight but with no end-of-line state; at offset 0 the first
	 * character is spoken, so the start of the text never yields an empty slice.
	 */
	public boolean moveLeft(boolean push) {
		Log.d("onTouch", "LEFT");
		if (length() == 0) return true;
		CharSequence string = null;
		if (selecting) {
			Selection.extendLeft(getEditableText(), getLayout());
			if (getSelectionEnd() == 0) {
				string = getText().subSequence(0, 1);
			}else{
				if(getSelectionEnd()<getSelectionStart()){
					string = getText().subSequence(getSelectionEnd() , getSelectionEnd() + 1);				
				}else{

					string = getText().subSequence(getSelectionEnd() - 1, getSelectionEnd());
				}
				Log.e("TATG", string.toString());
			}
			if (getSelectionEnd() != getSelectionStart())
				speakSegment(string);
			selectionPending = false;			
		} else {
			if(!push)	Selection.moveLeft(getEditableText(), getLayout());
			if (getSelectionEnd() == 0) {
				string = getText().subSequence(0, 1);
			}else{
				string = getText().subSequence(getSelectionEnd() - 1, getSelectionEnd());
				Log.e("TATG", string.toString());
			}
			speakSegment(string);
		}
		return true;
	}
	/**
	 * Cancels any second part still pending from an earlier call, so fast moves never announce
	 * stale text.
	 */
	private void speakSegment(CharSequence string) {
		if (speakHandler.hasMessages(speakMessage))
			speakHandler.removeMessages(speakMessage);
		String content = string.toString();
		// The translated text is split on spaces; the first part is shown at once and, only when
		// there are exactly two parts, the second follows 550 ms later through speakHandler's
		// toast handler; other parts are never shown.
		String segment = translator.translate(1, content).toString();
		if (!words.isEmpty())
			words.clear();
		words = splitWords(segment);
		ToastUtil.show(context, words.get(0), Toast.LENGTH_SHORT);
		// A second part is spoken after a short pause
		if (words.size() == 2) {
			Message msg = new Message();
			msg.what = speakMessage;
			msg.obj = words.get(1);
			speakHandler.sendMessageDelayed(msg, 550);
		}
	}

	/**
	 * Splits on single spaces with String.split, so runs of spaces give empty entries and trailing
	 * empties are dropped; "a b" gives [a, b] and "" gives [""], so the result is never empty.
	 */
	public ArrayList<String> splitWords(String seq) {
		ArrayList<String> array = new ArrayList<String>();
		String[] result = seq.split(" ");
		for (String str : result)
			array.add(str);
		return array;
	}
	@Override
	public void onLongPress(MotionEvent e) {
		// Long presses are ignored while a dialog from this view is on screen.
		if (dialog != null && dialog.isShowing()) {
			return;
		}
		showRotor(e,false);
	}


	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return true;
	}


	@Override
	public void onShowPress(MotionEvent e) {
		
	}


	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}


	@Override
	public boolean onTouch(View view, MotionEvent event) {
		Log.i("touch", event.toString());
		// While the rotor is active it receives every touch event and the gesture detector sees
		// none.
		if(rotorView != null && rotorView.isActive()){
			rotorView.onTouchEvent(event);
			return true;
		}
		return detector.onTouchEvent(event);
	}
	
	
	public void sendBroadcastAction(String actionStr) {
		Intent intent = new Intent();
		intent.setAction(actionStr);
		context.sendBroadcast(intent);
	}


	/**
	 * Returns the selected text when both ends are on one line; across lines it returns only the
	 * part on the caret's line, from the caret to the line end when the selection runs backwards
	 * and from the line start to the caret otherwise.
	 */
	public String getCurrentLineCopyStr() {
		int start = getSelectionStart();
		int end = getSelectionEnd();
		int cur = end;
		int lineStartOffset = getLayout().getLineStart(getLayout().getLineForOffset(cur));
		int lineEndOffset = getLayout().getLineEnd(getLayout().getLineForOffset(cur));
		int startLine = getLayout().getLineForOffset(start);
		int endLine = getLayout().getLineForOffset(end);
		if(start > end){
		if(startLine == endLine){
			return getText().subSequence(end, start).toString();
		}else{
			return getText().subSequence(end, lineEndOffset).toString();
		}
		}else{
			if(startLine == endLine){
				return getText().subSequence(start, end).toString();
			}else{
				return getText().subSequence(lineStartOffset, end).toString();
			}
		}
	}

	/**
	 * Finds the line bounds by moving the caret to the left and right edges and then sets it back
	 * to the original end, so any selection collapses.
	 */
	public String getCurrentLineStr() {
		int cur = getSelectionEnd();
		Selection.moveToLeftEdge(getEditableText(), getLayout());
		int startOffset = getSelectionStart();
		Selection.moveToRightEdge(getEditableText(), getLayout());
		int endOffset = getSelectionEnd();
		// Extends the slice by one character, normally the line break, except on the last line
		// where the edge is already the text length.
		if(getSelectionEnd() != length()){
			endOffset++;
		}
		CharSequence currentStr = getText().subSequence(startOffset, endOffset);
		setSelection(cur);
		return currentStr.toString();

	}

	public String getCurrentLineStrOnly() {
		int startOriginal=getSelectionStart();
		int endOriginal=getSelectionEnd();
		Log.i("EditView","Start: "+startOriginal+", End: "+endOriginal);

		Selection.moveToLeftEdge(getEditableText(), getLayout());
		int startOffset= getSelectionStart();
		Selection.moveToRightEdge(getEditableText(), getLayout());
		int endOffset=getSelectionEnd();
						
		if (getSelectionEnd() != length()) {
			endOffset++;
		}
		CharSequence currentStr = getText().subSequence(startOffset, endOffset);
		setSelection(startOriginal,endOriginal);
		return currentStr.toString();

	}

	/**
	 * Index 0 enables text input and toggles the soft keyboard; index 1 leaves copy mode, sets
	 * TYPE_NULL and drops focus; any other index changes nothing.
	 */
	public void setKeyboardMode(int index,boolean isSetSelectionRequired) {
		switch (index) {
			case 0:
				int curPos = getSelectionEnd();
				System.out.println("开启软键盘");
				setInputType(InputType.TYPE_CLASS_TEXT);
				setSingleLine(false);
				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);

				imm.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
				// Puts the caret back at the offset read before the input type change.
				setSelection(curPos);

				synchronized(lock)
				{
					keyboardHidden=false;
				}

				break;
			case 1:
				selecting = false;

				System.out.println("禁止软键盘");
				setInputType(InputType.TYPE_NULL);
				setSingleLine(false);
				setSelection(getSelectionEnd());
				clearFocus();

				synchronized(lock)
				{
					keyboardHidden=true;
				}

		}
	}
	
	public void setHandler(Handler hoverHandler) {
		this.hoverHandler = hoverHandler;
	}

	/**
	 * Creates the rotor on first use and adds it only when it is not already shown. With an event,
	 * it is rewritten to ACTION_DOWN and fed to the rotor so tracking starts at the long-press
	 * point; this changes the caller's event object. Without one, the rotor is activated directly.
	 */
	public void showRotor(MotionEvent evt,boolean isEditMode) {
		if(rotorView == null)
			initRotor(context);
		if(!rotorView.isShown()){
			if(isEditMode){
				ToastUtil.show(getContext(), "编辑转子",Toast.LENGTH_SHORT);
			}else{
				ToastUtil.show(getContext(), getContext().getString(R.string.rotor_notification),Toast.LENGTH_SHORT);
			}

			windowManager.addView(rotorView, layoutParams);
			if(evt != null){
				evt.setAction(MotionEvent.ACTION_DOWN);
				rotorView.onTouchEvent(evt);
			}else{
				rotorView.activate();
			}
			if(soundFeedback!= null){
				soundFeedback.play(R.raw.add_rotor);
			}
		}
	}

	protected void initRotor(Context context) {
		if(layoutParams == null)
			initLayoutParams();
		if(soundFeedback == null)
			soundFeedback = new SoundFeedback(AppSettings.getInstance(this.context));
		// Each call builds a new RotorView sharing this view's SoundFeedback; showRotor only calls
		// it while rotorView is null.
		rotorView = new RotorView(context,soundFeedback);
		rotorView.setOnRotorUpListener(new RotorView.OnRotorUpListener() {

			@Override
			public void onRotorUp(int index) {
				if(rotorView == null || windowManager == null)
					return;

				// The rotor is removed before each command runs, so dialogs and toasts it raises
				// are not covered.
				hideRotor();

				switch (index) {
					case 0:
						List<String> listURLStr = extractUrls(getText().toString());
						if(listURLStr!=null){
							showUrlDialog(listURLStr);
						}
						break;
					case 1:
						List<String> phones = extractNumbers(getText().toString());
						if (phones != null) {
							showSearchDialog(phones);
						}
						break;
					case 2:
						// Moves or extends down at most ten lines and stops early once Selection
						// reports no further line.
						for(int i=0;i<10;i+=1) {
							boolean nextLineMoved=false;
							if (selecting) {
								nextLineMoved = Selection.extendDown(getEditableText(), getLayout());
							} else {
								nextLineMoved = Selection.moveDown(getEditableText(), getLayout());
							}
							if(nextLineMoved) {
								continue;
							} else{
								break;
							}
						}
						ToastUtil.show(EditView.this.context, getCurrentLineStr(), Toast.LENGTH_SHORT);
						break;
					case 3:
						copyAll(false);
						break;
					case 4:
						Activity activity = (Activity) getContext();
						if(activity != null)
							activity.finish();
						break;
					case 5://移动到开头
						if(selecting){
							// In copy mode the selection becomes 0 up to the old selection start;
							// otherwise the caret goes to 0. The first character is spoken only
							// when the text is not empty.
							setSelection(0,getSelectionStart());
						}else{
							setSelection(0);
						}
						if (length() > 0) speakSegment(getText().subSequence(0, 1));
						break;
					case 6:
						CharSequence text = getText();
						ToastUtil.show(getContext(), text.toString());
						break;
					case 7:
						for(int i=0;i<10;i+=1) {
							boolean nextLineMoved;
							if (selecting) {
								nextLineMoved = Selection.extendUp(getEditableText(), getLayout());
							} else {
								nextLineMoved = Selection.moveUp(getEditableText(), getLayout());
							}
							if(nextLineMoved) {
								continue;
							} else{
								break;
							}
						}
						ToastUtil.show(EditView.this.context, getCurrentLineStr(), Toast.LENGTH_SHORT);
						break;
					case 8:
						// Counts lines by placing the caret at the text end and taking that
						// offset's line index plus one (an end on line index 2 gives 3 lines),
						// then puts the caret back.
						int textLen = getText().length();
						int cur = getSelectionEnd();
						setSelection(textLen);
						int endSelection = Selection.getSelectionEnd(getText());
						if (endSelection != -1) {
							Layout textLayOut = getLayout();
							int totalLine = textLayOut.getLineForOffset(endSelection) + 1;//总行数
							ToastUtil.show(getContext(), "共" + totalLine + " 行"+"[n2]" +
									textLen + "个字", Toast.LENGTH_SHORT);
						}
						setSelection(cur);
						break;
					case 9://移动到末尾
						if(selecting){
							// Mirrors case 5: in copy mode the selection runs from its start to
							// the text end, and the last character is spoken when there is text.
							setSelection(getSelectionStart(),getText().length());
						}else{
							setSelection(getText().length());
						}
						if (length() > 0) speakSegment(getText().subSequence(getText().length() - 1, getText().length()));
						break;
				}
			}

			@Override
			public void onRotorDismiss() {
				if(rotorView == null || windowManager == null)
					return;

				// Dismissal removes the rotor only if it is still attached; hideRotor makes the
				// same check.
				if(rotorView.isShown())
					hideRotor();
			}
		});
		rotorView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}
	
	/**
	 * Removes the overlay and plays the exit sound only while it is attached, so repeated calls
	 * have no effect.
	 */
	public void hideRotor() {
		if(windowManager != null && rotorView != null){
			if(rotorView.isShown()){
				windowManager.removeView(rotorView);
				if(soundFeedback != null)
					soundFeedback.play(R.raw.exit_rotor);
			}
		}
	}
	
	private void initLayoutParams() {
		layoutParams = new WindowManager.LayoutParams();
		// A full-screen transparent overlay that can neither take focus nor receive touches;
		// touches stay with this view, which forwards them to the rotor in onTouch.
		layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		layoutParams.gravity = Gravity.CENTER;
		layoutParams.x = 0;
		layoutParams.y = 0;
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.format = PixelFormat.TRANSPARENT;
		layoutParams.alpha = 1.0f;
	
	}
	/**
	 * Does nothing on empty text; otherwise selects everything and replaces the clipboard, or when
	 * isAppend is set, adds the text after the current clipboard contents.
	 */
	private void copyAll(boolean isAppend) {
		final String  all = getText().toString();
		if(!TextUtils.isEmpty(all)){
			selectAll();
			if(isAppend){
				CharSequence oldStr = clip.getText();
				CharSequence newStr = (oldStr.toString() + all) ;
				clip.setText(newStr);
				ToastUtil.show(getContext(), "全选追加复制已完成");
			}else{
				clip.setText(all);
				ToastUtil.show(getContext(), "全选复制已完成");
			}

		}
	}
    
    // Collects runs of at least three digits; spaces and dashes inside a run are skipped
    private List<String> extractNumbers(String text)
    {
    	// "Tel 138-0000 x12 5": the dash and spaces are skipped, so 'x' flushes "1380000", and
    	// "12" and "5" join into "125", which is added at the end; runs shorter than three digits
    	// are dropped.
    	List<String>list = new ArrayList<String>();
    	StringBuilder builder = new StringBuilder(16);
    	for(int i=0;i<text.length();i+=1)
    	{
    		char c = text.charAt(i);
    		if(c>='0'&&c<='9')
    		{
    			builder.append(c);
    		}else if(c==' '||c=='-')
    		{
    			continue;
    		}else
    		{
    			if(builder.length()>=3)
    			{
    				list.add(builder.toString());
    			}
    			builder.setLength(0);
    		}
    	}
    	// Flushes the last run, since text ending in a digit has no later character to trigger the
    	// flush.
    	if(builder.length()>=3)
    	{
    		list.add(builder.toString());
    	}
    	return list;
    }
    
    private List<String> extractUrls(String text) {    
    	List<String> urls = new ArrayList<String>();
    	try
    	{
            String REGEX = "(([a-zA-z]+://)|(www+\\.))[^\\s]*";    
            Pattern p = Pattern.compile(REGEX, Pattern.CASE_INSENSITIVE);    
            Matcher m = p.matcher(text);    
            while(m.find())
			{
				urls.add(text.substring(m.start(),m.end()));
			}
    	}catch(Exception e){}
        // Always returns a list, empty when nothing matched or the regex threw.
        return urls;    
    }
	
	private void showSearchDialog(final List<String> results) { 
		// Does nothing for an empty list; otherwise shows each number as a dialog item, and a
		// choice passes it to WebSearcher.
		if (results != null && results.size() > 0) { 
			sendBroadcastAction("android.intent.action.voiceback_open_barrier"); 
			speakHandler.postDelayed(new Runnable() { 
				String[] items = results.toArray(new String[results.size()]); 
				@Override 
				public void run() {
					hideRotor();
					dialog = new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() { 
						public void onClick(DialogInterface dialog, int which) { 
							try {
								WebSearcher searcher = new WebSearcher(getContext());
								searcher.search(results.get(which));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).setCancelable(true).setOnCancelListener(new DialogInterface.OnCancelListener() { 
						@Override 
						public void onCancel(DialogInterface dialogInterface) { 
							sendBroadcastAction("android.intent.action.voiceback_close_barrier"); 
						}
					}).create(); 
					dialog.show(); 
				}
			}, 200); 
		}
	} 
	private void showUrlDialog(final List<String> urls) { 
		if (urls != null && urls.size() > 0) { 
			sendBroadcastAction("android.intent.action.voiceback_open_barrier"); 
			speakHandler.postDelayed(new Runnable() { 
				String[] items = urls.toArray(new String[urls.size()]); 
				@Override 
				public void run() {
					hideRotor();
					dialog = new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() { 
						public void onClick(DialogInterface dialog, int which) { 
							try {
								Intent browseIntent = new Intent();
								browseIntent.setAction(Intent.ACTION_VIEW);
								String url = urls.get(which);
								if(url.startsWith("www"))
									url = "http://"+url;
								browseIntent.setData(Uri.parse(url));
								getContext().startActivity(browseIntent);
							} catch (Exception e) { 
								e.printStackTrace();
								// The close-barrier broadcast goes out here and on cancel, not
								// after a browser starts successfully.
								sendBroadcastAction("android.intent.action.voiceback_close_barrier"); 

							}
						}
					}).setCancelable(true).setOnCancelListener(new DialogInterface.OnCancelListener() { 
						@Override 
						public void onCancel(DialogInterface dialogInterface) { 
							sendBroadcastAction("android.intent.action.voiceback_close_barrier"); 
						}
					}).create(); 
					dialog.show(); 
				}
			}, 200); 
		}
	}

	/**
	 * While a rotor exists, every key event is consumed, but only key releases act: back closes
	 * the rotor, up selects the previous item, down or volume down the next, and center, volume up
	 * or enter confirm. Returns false only when no rotor was ever created.
	 */
	public boolean dispatchRotorKey(KeyEvent event){

		if(rotorView != null){
			if(event != null){
				switch (event.getAction()) {
				case KeyEvent.ACTION_UP:
					switch (event.getKeyCode()) {
					case KeyEvent.KEYCODE_BACK:
						ToastUtil.show(getContext(), getContext().getString(R.string.robot_closed), Toast.LENGTH_SHORT);
						hideRotor();
						break;
					case KeyEvent.KEYCODE_DPAD_UP:
						rotorView.selectPrevious();
						break;
					case KeyEvent.KEYCODE_DPAD_DOWN:
                    case KeyEvent.KEYCODE_VOLUME_DOWN:
                        rotorView.selectNext();
                        break;
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_VOLUME_UP:
					case KeyEvent.KEYCODE_ENTER:
                    	rotorView.confirmSelection();
                    	break;
					}
				break;
				}
			}
			return true;
		}
		return false;
	}
}
