/*
 * Content area of the small panel, switching among a guide title with rotating tips, a voice wave
 * with a loading circle, a recognition result, a cancel hint and an error panel. initWithCallback
 * must run before any show method, because it finds the wave parent, guide layout, title and close
 * button, and sizes the wave area from this view's layout height. The result, error, cancel,
 * guide-words and loading child views are created on first need and then reused, with only their
 * visibility changed. Most show methods first call resetAllViews, which hides everything and stops
 * the wave. Error actions and close taps go out through ViewCallback, and showing an error also
 * sets VoiceEngine to idle.
 */
package com.baidu.voicesearchsdk.view.smallupview;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.voicesearchsdk.R;
import com.baidu.voicesearchsdk.utils.ListUtils;
import com.baidu.voicesearchsdk.utils.Tools;
import com.baidu.voicesearchsdk.utils.VoiceLog;
import com.baidu.voicesearchsdk.voice.VoiceEngine;

import java.util.ArrayList;

public class SmallUpScreenView extends RelativeLayout implements VoiceSinWaveView.WaveCallback {

    private final static String TAG = "SmallUpScreenView";

    //为 true 时，标题超出可显示宽度也照常显示；为 false 时，超出宽度的标题被清空，改为显示提示内容
    boolean showTitleMaxTwoLines = false;
    private TitleTextView titleTextView;
    private RelativeLayout closeLayout;
    View.OnClickListener closeClickListener;
    private FrameLayout guideLayout;
    /**
     * Vertical centre of the wave area as a share of this view's height; used with heightRatio in
     * initWithCallback.
     */
    private final float centerRatio = 0.48f;
    /**
     * Height of the wave area as a share of this view's layout height.
     */
    private final float heightRatio = 0.30f;
    private RelativeLayout voiceWaveParent;
    private VoiceSinWaveView voiceWaveView;
    private RecognitionResultDisplayView resultDisplayView;
    private ErrorDisplayView errorDisplayView;
    private ViewCallback callback;
    private LoadCircleView loadCircleView;
    /**
     * Used only when the loading circle is first created.
     */
    private int loadCircleColor = Color.WHITE;
    private ImageView closeIcon;
    private GuideWordsView guideWordsView;
    private CancelVoiceView cancelVoiceView;
    /**
     * Stays empty until the first updateGuideWords fills it with the default tips; after that the
     * same list is reused.
     */
    private ArrayList<String> tipsList = new ArrayList<>();

    public SmallUpScreenView(Context context) {
        super(context);
    }

    public SmallUpScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmallUpScreenView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Sets the title text or a fallback prompt, then starts the guide tips below it.
     */
    private void showGuideWords(String title, boolean isNeedNoSpeakContent) {
        //计算出可以显示多少字符
        if (getContext() != null) {
            // The budget is the view width minus 92 dp; before layout getWidth() is 0, so the
            // budget is negative and any non-empty title fails canShowText.
            int maxWidth = getWidth() - (int) Tools.dip2px(getContext(), 92);
            titleTextView.setTextViewWidth(maxWidth);
        }

        if (!titleTextView.canShowText(title)) {

            // A title too wide for one line is cleared unless the two-line flag is set, and the
            // empty-title branch below then shows a prompt.
            if (!showTitleMaxTwoLines) {
                VoiceLog.d(TAG, "showGuideWordsView canShowText = " + false + " ; title = " + title);
                title = "";
            }
        }

        // An empty title shows the no-speak text when the flag is set, and the speak suggestion
        // otherwise; the guide tips start in every case.
        if (TextUtils.isEmpty(title)) {
            if (isNeedNoSpeakContent) {
                titleTextView.showNoSpeak();
            } else {
                titleTextView.showSpeakSuggest();
            }
        } else {
            titleTextView.setText(title);
        }
        titleTextView.setVisibility(VISIBLE);
        updateGuideWords();

    }

    /**
     * 开始波浪
     */
    private void startVoiceWave() {
        // Stopping first removes any loading circle and halts a running wave; the wave view is
        // created once and then reattached to the parent on each start.
        stopVoiceWave();
        VoiceLog.e(TAG, "voiceWaveTest start voice");
        if (voiceWaveView == null) {
            voiceWaveView = new VoiceSinWaveView(getContext());
            voiceWaveView.setCallBack(this);
        }
        voiceWaveView.attach(voiceWaveParent);
        voiceWaveView.start();
        voiceWaveParent.setVisibility(VISIBLE);
    }

    /**
     * 结束波浪
     */
    private void stopVoiceWave() {
        VoiceLog.e(TAG, "voiceWaveTest all stop");
        if (voiceWaveView != null) {
            voiceWaveView.stop();
        }
        if (loadCircleView != null) {
            // The circle is detached here so that showLoadingCircle's getParent() check adds it
            // back next time.
            loadCircleView.stop();
            voiceWaveParent.removeView(loadCircleView);
        }
        voiceWaveParent.setVisibility(GONE);
    }

    /**
     * Created once, hidden and inserted at index 0, so it draws beneath the other children;
     * showResult decides when it becomes visible.
     */
    private void ensureResultView() {
        if (resultDisplayView == null) {
            resultDisplayView = new RecognitionResultDisplayView(getContext());
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            rlp.setMargins((int) getResources().getDimension(R.dimen.mms_voice_upscreen_result_display_margin_left),
                    (int) getResources().getDimension(R
                            .dimen.mms_voice_upscreen_recognition_result_display_margin_top),
                    (int) getResources().getDimension(R.dimen.mms_voice_upscreen_result_display_margin_right), 0);
            resultDisplayView.setVisibility(GONE);
            addView(resultDisplayView, 0, rlp);
        }
    }

    private void ensureGuideView() {
        if (guideWordsView == null) {
            // The current height is used only at first creation; before layout it is 0.
            int topMargin = getHeight();
            guideLayout.setVisibility(VISIBLE);
            guideWordsView = new GuideWordsView(getContext(), topMargin);
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
            rlp.setMargins(0, (int) getResources().getDimension(R.dimen.mms_voice_upscreen_guide_title_margin_top),
                    0, 0);
            guideWordsView.setVisibility(GONE);
            guideLayout.addView(guideWordsView, 0, rlp);
        }
    }

    private void updateGuideWords() {
        //展示引导语
        ensureGuideView();
        // Guards the case where ensureGuideView could not create the view.
        if (guideWordsView == null) {
            return;
        }
        // Defaults are loaded only when no tips are held, so a non-empty list is kept across
        // calls.
        if (ListUtils.isEmpty(tipsList)) {
            tipsList = getDefaultSugList();
        }
        guideWordsView.setTipsList(tipsList);
        if (guideLayout != null) {
            guideLayout.setVisibility(VISIBLE);
            guideWordsView.setVisibility(VISIBLE);
        }
        guideWordsView.start();
    }

    private void hideGuideWords() {
        if (guideWordsView != null) {
            guideWordsView.setVisibility(GONE);
            guideWordsView.stop();
        }
        if (guideLayout != null) {

            guideLayout.setVisibility(GONE);
        }
    }


    private void setCancelVoiceViewVisible(int visibility) {
        if (visibility == VISIBLE && cancelVoiceView == null) {
            cancelVoiceView = new CancelVoiceView(getContext());

            // Places the hint a quarter of the way down, for example 185 px for a 740 px view;
            // before layout the height is 0 and the dimension resource is used instead.
            int topMargin = getHeight() / 4;
            if (topMargin == 0) {
                topMargin = (int) getResources().getDimension(R
                        .dimen.mms_voice_upscreen_cancel_voice_margin_top);
            }
            RelativeLayout.LayoutParams rlp = cancelVoiceView.createLayoutParams(topMargin);
            cancelVoiceView.setVisibility(GONE);
            addView(cancelVoiceView, 0, rlp);
        }

        if (cancelVoiceView != null) {
            cancelVoiceView.setVisibility(visibility);
        }
    }

    private void setErrorDisplayViewVisible(int visability) {
        // The error view and its callback are built only on the first request to show it; a
        // request to hide it never creates one.
        if (visability == VISIBLE && errorDisplayView == null) {
            ErrorDisplayView.ErrorCallback errorCallback = new ErrorDisplayView.ErrorCallback() {
                @Override
                public void onErrorAction(int actionType, boolean isOpenOrCloseMic,
                                          String missPermission) {
                    // callback is read when the action fires, so a callback set after creation is
                    // still used.
                    if (callback == null) {
                        return;
                    }
                    // Action types 2 and 4 both mean retry and 1 reports a mic state change; any
                    // other type is ignored.
                    switch (actionType) {
                        case 2:
                        case 4:
                            callback.onRetry();
                            break;
                        case 1:
                            callback.onMicStateChanged(isOpenOrCloseMic);
                            break;
                        default:
                            break;
                    }
                }
            };

            errorDisplayView = new ErrorDisplayView(getContext(), errorCallback);
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            rlp.setMargins((int) getResources().getDimension(R.dimen.mms_voice_upscreen_result_display_margin_left),
                    (int) getResources().getDimension(R.dimen.mms_voice_upscreen_result_display_margin_top),
                    (int) getResources().getDimension(R.dimen.mms_voice_upscreen_result_display_margin_right), 0);
            addView(errorDisplayView, 0, rlp);
        }
        if (errorDisplayView != null) {
            errorDisplayView.setVisibility(visability);
        }
    }

    private void setRecognitionResultDisplayViewVisible(int visability) {
        if (resultDisplayView != null) {
            resultDisplayView.setVisibility(visability);
        }
    }

    @Override
    public void stopWave() {
        if (voiceWaveView != null) {
            voiceWaveView.stop();
        }
    }

    @Override
    public void showLoadingCircle() {
        VoiceLog.e(TAG, "voiceWaveTest showLoadingCircle");
        if (loadCircleView == null) {
            loadCircleView = new LoadCircleView(getContext(),
                    (int) getResources().getDimension(R.dimen.mms_voice_upscreen_loading_radius),
                    loadCircleColor);
        }
        // Adding a view that already has a parent throws IllegalStateException, so the circle is
        // added only when detached.
        if (loadCircleView.getParent() == null) {
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            voiceWaveParent.addView(loadCircleView, llp);
        }

        loadCircleView.start();
    }


    /**
     * Restarts the wave and hides the error and guide views, but leaves the result and title as
     * they are.
     */
    public void resetVoiceState() {
        startVoiceWave();
        setErrorDisplayViewVisible(GONE);
        hideGuideWords();
    }


    public void setVolume(float rmsDb) {
        if (voiceWaveView != null) {
            voiceWaveView.setVolume(rmsDb);
        }
    }

    /**
     * Must run once, after the root has given this view a fixed pixel height. For a 740 px height
     * the wave area is (int)(740 * 0.30) = 222 px tall, and its top margin is (int)(355.2 - 111) =
     * 244 px, centring it at 48%.
     */
    public void initWithCallback(ViewCallback viewCallback) {
        this.callback = viewCallback;
        voiceWaveParent = findViewById(R.id.upscreen_voicewave_parent_view);
        guideLayout = findViewById(R.id.upscreen_guide_layout);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                (int) (getLayoutParams().height * heightRatio));
        rlp.setMargins(0, (int) ((getLayoutParams().height * centerRatio) - (rlp.height / 2)), 0, 0);
        voiceWaveParent.setLayoutParams(rlp);

        titleTextView = findViewById(R.id.upscreen_title_tv);

        closeClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.upscreen_rl_close) {
                    // No null check here, unlike the error callback, so a null ViewCallback fails
                    // when close is tapped.
                    callback.onCloseClicked();
                }
            }
        };
        closeLayout = findViewById(R.id.upscreen_rl_close);
        closeIcon = findViewById(R.id.upscreen_close_icon);
        closeLayout.setOnClickListener(closeClickListener);
    }

    /**
     * errorCode must be non-null because equals is called on it; the engine is set to idle before
     * the views are reset.
     */
    public void showError(String errorCode) {
        VoiceEngine.getInstance().setState(VoiceEngine.STATE_IDLE);
        resetAllViews();
        setErrorDisplayViewVisible(VISIBLE);
        // Codes "0103" and "0604" get 2 as the second showError argument on API 23 and above, and
        // 0 otherwise; every other code gets (0, 0).
        if (errorCode.equals("0103") || errorCode.equals("0604")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                errorDisplayView.showError(errorCode, 2, 0);
            } else {
                errorDisplayView.showError(errorCode, 0, 0);
            }
        } else {
            errorDisplayView.showError(errorCode, 0, 0);
        }
    }


    /**
     * The result text is stored even while the cancel hint hides it, so showResultState can reveal
     * it later.
     */
    public void showResult(String confidence, String content) {
        titleTextView.setVisibility(GONE);
        ensureResultView();

        if (cancelVoiceView != null && cancelVoiceView.getVisibility() == VISIBLE) {
            setRecognitionResultDisplayViewVisible(GONE);
        } else {
            setRecognitionResultDisplayViewVisible(VISIBLE);
        }
        resultDisplayView.setResult(confidence, content);
    }

    public void showTitle(String title, boolean isNeedNoSpeakContent) {
        resetAllViews();
        showGuideWords(title, isNeedNoSpeakContent);
    }

    /**
     * The flags map to showError arguments (1, 2), (1, 0) or (0, 0); showRetry matters only when
     * the mic setting is shown.
     */
    public void showErrorWithType(String errorCode, boolean showOpenOrCloseMicSetting,
                                  boolean showRetry) {
        VoiceEngine.getInstance().setState(VoiceEngine.STATE_IDLE);
        resetAllViews();
        setErrorDisplayViewVisible(VISIBLE);
        if (showOpenOrCloseMicSetting) {
            if (showRetry) {
                errorDisplayView.showError(errorCode, 1, 2);
            } else {
                errorDisplayView.showError(errorCode, 1, 0);
            }
        } else {
            errorDisplayView.showError(errorCode, 0, 0);
        }
    }

    /**
     * Unlike showTitle, this does not reset the other views; the title stays hidden while the
     * cancel hint is visible.
     */
    public void showTitleDefault() {
        titleTextView.showDefaultTitle();
        setErrorDisplayViewVisible(GONE);
        hideGuideWords();
        if (cancelVoiceView == null || cancelVoiceView.getVisibility() != VISIBLE) {
            titleTextView.setVisibility(View.VISIBLE);
        }

    }

    public void showTitleOnly(String content) {
        showTitle(content, false);
    }

    public void showMicWait() {
        // The mic-wait text is skipped while an error is on screen.
        if (errorDisplayView == null || errorDisplayView.getVisibility() != VISIBLE) {
            titleTextView.showMicWaitText();
            titleTextView.setVisibility(VISIBLE);
        }

    }

    public void showVoiceWave() {
        // resetAllViews hides the wave parent through stopVoiceWave, so it is made visible again
        // here; only the loading circle starts, not the sine wave.
        resetAllViews();
        voiceWaveParent.setVisibility(VISIBLE);
        showLoadingCircle();
    }

    public void clearErrorDisplay() {
        if (errorDisplayView != null) {
            errorDisplayView.reset();
        }
    }

    /**
     * Shows the cancel hint in place of the wave, result and title; showResultState undoes this.
     */
    public void showCancelVoice() {
        setCancelVoiceViewVisible(VISIBLE);
        voiceWaveParent.setVisibility(GONE);
        setRecognitionResultDisplayViewVisible(GONE);
        titleTextView.setVisibility(GONE);
    }

    public void showResultState() {
        setCancelVoiceViewVisible(GONE);
        voiceWaveParent.setVisibility(VISIBLE);
        // After a cancel, the result is shown again only if it holds text; otherwise the title
        // comes back.
        if (resultDisplayView != null && !TextUtils.isEmpty(resultDisplayView.getContentText())) {
            setRecognitionResultDisplayViewVisible(VISIBLE);
            titleTextView.setVisibility(GONE);
        } else {
            setRecognitionResultDisplayViewVisible(GONE);
            titleTextView.setVisibility(VISIBLE);
        }
    }


    /**
     * Builds a fresh list from the string array on each call.
     */
    public ArrayList<String> getDefaultSugList() {
        String[] txts = getContext().getResources().getStringArray(R.array.mms_voice_voice_ui_default_tips);
        ArrayList<String> result = new ArrayList<>();
        for (String txt : txts) {
            result.add(txt);
        }
        return result;
    }

    public void hideTitleAndPause() {
        titleTextView.setVisibility(GONE);
        if (voiceWaveView != null) {
            voiceWaveView.pause();
        }
    }

    /**
     * Clears the result text, empties the title, hides the cancel, error and guide views, and
     * stops the wave; titleTextView and voiceWaveParent are used without checks, so
     * initWithCallback must have run.
     */
    public void resetAllViews() {
        setCancelVoiceViewVisible(GONE);
        if (resultDisplayView != null) {
            resultDisplayView.setResult("", "");
            resultDisplayView.setVisibility(GONE);
        }

        titleTextView.setText("");
        titleTextView.setVisibility(GONE);
        setErrorDisplayViewVisible(GONE);
        hideGuideWords();
        stopVoiceWave();
    }

    /**
     * Drops the close icon drawable and releases the error view if one was created.
     */
    public void releaseResources() {
        if (closeIcon != null) {
            closeIcon.setImageDrawable(null);
            VoiceLog.i(TAG, "释放了关闭按钮");
        }
        if (errorDisplayView != null) {
            errorDisplayView.release();
        }
    }


    public void setShowTitleMaxTwoLines(boolean showTitleMaxTwoLines) {
        this.showTitleMaxTwoLines = showTitleMaxTwoLines;
    }

    public void setTitleText(String title) {
        // Null or empty titles are ignored, so the current text is kept.
        if (titleTextView != null && !TextUtils.isEmpty(title)) {
            titleTextView.setText(title);
        }
    }

    public interface ViewCallback {
        void onCloseClicked();

        void onRetry();

        void onMicStateChanged(boolean isOpenOrCloseMic);
    }

}
