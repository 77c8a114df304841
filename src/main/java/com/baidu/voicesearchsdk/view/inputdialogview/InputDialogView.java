/*
 * Drives the voice input dialog: a listening panel with a sine wave or loading circle, a result
 * title, a tips line, a cancel layout, a tips overlay and a full-size mic view added under the
 * root layout. The layout is inflated and the views are bound in addLayoutIntoCurrentView,
 * onInitInputDialogViews and onInitInputDialogOthers, and the refresh callbacks rely on those
 * fields. The presenter reports press, mic and recognition state, and each refresh callback turns
 * that into visibility, text and animation changes. Entry and exit animations share one animator
 * field and the public isAnimating flag, which several hide methods check before acting. Result
 * text is split into certain and uncertain parts by an inline marker, and each part is colored
 * from the theme or from a resource color.
 */
package com.baidu.voicesearchsdk.view.inputdialogview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.voicesearchsdk.R;
import com.baidu.voicesearchsdk.VoiceSearchManager;
import com.baidu.voicesearchsdk.theme.ThemeConfig;
import com.baidu.voicesearchsdk.utils.DelayedTask;
import com.baidu.voicesearchsdk.utils.TaskScheduler;
import com.baidu.voicesearchsdk.utils.Tools;
import com.baidu.voicesearchsdk.utils.VoiceLog;
import com.baidu.voicesearchsdk.view.ViewAnimations;
import com.baidu.voicesearchsdk.view.inputdialogview.api.contract.InputDialogCallback;
import com.baidu.voicesearchsdk.view.inputdialogview.api.contract.InputDialogPresenter;
import com.baidu.voicesearchsdk.view.inputdialogview.presenter.InputDialogPresenterImpl;
import com.baidu.voicesearchsdk.view.smallupview.LoadCircleView;
import com.baidu.voicesearchsdk.view.smallupview.VoiceSinWaveView;
import com.baidu.voicesearchsdk.voice.VoiceRecognizer;

/**
 * Receives state-driven UI refreshes through InputDialogCallback, and passes itself to the
 * VoiceSinWaveView it creates as that view's WaveCallback.
 */
public class InputDialogView extends InputDialogBaseView implements InputDialogCallback,
        VoiceSinWaveView.WaveCallback {
    private static final String TAG = "InputDialogView";
    /**
     * Sentinel for resultIndex meaning the shown result has no uncertain tail, so it is drawn in
     * one color.
     */
    private final static int UNSET_INDEX = -1;
    /**
     * Set by startExitAnimation and cleared by every exit listener's onAnimationEnd and by
     * startEntryAnimation. While it is true, startExitAnimation, onInputDialogDestroy,
     * hideAllLayout and hideListenLayout return early, and onVoiceFinishRefreshUI only acts in
     * that state.
     */
    public boolean isAnimating = false;
    /**
     * Cached parsed theme color. 0 means nothing has been parsed yet, so getCertainResultColor
     * falls back to the resource color; uncertainColor works the same way.
     */
    private int certainColor = 0;
    private int uncertainColor = 0;
    /**
     * Cleared whenever this view stops being VISIBLE. It is set again in onDraw once the presenter
     * reports no record permission or no pending first draw.
     */
    boolean hasDrawn;
    private View cancelLayout;
    private ImageView cancelIcon;
    private RelativeLayout cancelRoot;
    private RelativeLayout listenLayout;
    private VoiceSinWaveView waveView;
    private LoadCircleView loadingView = null;
    private ViewGroup waveViewGroup = null;
    private TextView resultText;
    /**
     * Created once together with resultBuilder and reused for every later marked result, so their
     * colors stay the ones read at the first marked result.
     */
    private ForegroundColorSpan certainSpan, uncertainSpan;
    /**
     * Offset where the uncertain part of the shown result starts, or UNSET_INDEX.
     */
    private int resultIndex;
    /**
     * Reused across results; its text and spans are cleared before each new result is appended.
     */
    private SpannableStringBuilder resultBuilder;

    private DelayedTask delayedTask;
    /**
     * Holds whichever entry or exit animator was started last, so cancelEntryAnimation stops
     * either kind.
     */
    private AnimatorSet currentAnimator;
    private TextView tipsText;

    private View listenLayoutBg;

    private RelativeLayout rootLayout;
    private TextView cancelHintText;
    private InputDialogMicView micView;
    private View tipsView;
    private TextView tipsContent;
    private ImageView tipsCloseIcon;
    private View.OnTouchListener enableTouchListener;
    private View.OnTouchListener disableTouchListener;
    private View.OnClickListener halfTransparentClickListener;
    private String messageTipsShowContent;

    public InputDialogView(Context context) {
        super(context);
    }

    public InputDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addLayoutIntoCurrentView(Context context, AttributeSet attrs, float density) {
        VoiceLog.info(TAG, "InputDialogView addLayoutIntoCurrentView");
        // Inflates with the application context and attaches the layout directly to this view as
        // its parent.
        LayoutInflater.from(VoiceSearchManager.getApplicationContext()).inflate(
                R.layout.mms_voice_input_dialog_layout, this);
        rootLayout = findViewById(R.id.root_container);
        // The mic view is built in code rather than from the layout. It gets the presenter now
        // only if one is already set; setPresenter forwards a later one.
        micView = new InputDialogMicView(context, null);
        if (presenter != null) {
            micView.setPresenter(presenter);
        }
        micView.setId(R.id.mms_voice_id_input_dialog_mic);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Starts hidden and fills the root container. onMicInitializingFailedRefreshUI shows its
        // panel, and hideAllLayout and hideSemitransparentBackGround hide it again.
        micView.setVisibility(GONE);
        rootLayout.addView(micView, params);
    }

    @Override
    public void onInitInputDialogViews() {
        VoiceLog.info(TAG, "InputDialogView onInitInputDialogViews");
        cancelLayout = findViewById(R.id.cancel_voice_input_layout);
        cancelIcon = findViewById(R.id.cancle_icon);
        cancelHintText = findViewById(R.id.voice_cancel_input_hint_text);
        cancelRoot = findViewById(R.id.voice_cancle_dialog_root);
        listenLayoutBg = findViewById(R.id.linearLayout_listen_layout_bg);
        listenLayout = findViewById(R.id.linearLayout_listen_layout);
        resultText = findViewById(R.id.text_result_in_listen_layout);
        tipsText = findViewById(R.id.text_tips_in_listen_layout);
        waveViewGroup = findViewById(R.id.container_voice_view);
        // The wave view takes this as its callback and is attached to the container here;
        // startWaveAnimation reattaches it before each start.
        waveView = new VoiceSinWaveView(getContext(), this);
        waveView.attachTo(getWaveViewGroup());
        // Created eagerly, but only added to the wave container by startLoadingAnimation.
        loadingView = new LoadCircleView(getContext(), getResources().getDimension(
                R.dimen.mms_voice_width_of_voicewave_loading_input_dialog), getResources()
                .getColor(R.color.mms_voice_input_method_listening_background));

        // 提示浮层
        tipsView = findViewById(R.id.ll_input_dialog_tips);
        tipsContent = findViewById(R.id.tv_input_dialog_tips_content);
        tipsCloseIcon = findViewById(R.id.iv_input_dialog_tips_close);
        tipsCloseIcon.bringToFront();
        // Tapping anywhere on the tips overlay dismisses it through hideTipsView.
        if (null != tipsView) {
            tipsView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideTipsView();
                }
            });
        }

        // Theme colors are applied once, after all views are bound. Each update method returns
        // early when its text view is absent from the layout.
        updateCancelTextColor();
        updateTitleTextColor();
        updateTipsTextColor();
    }

    @Override
    public void onInitInputDialogOthers() {
        VoiceLog.info(TAG, "InputDialogView onInitInputDialogOthers");
        // The disable listener consumes every touch, so both views swallow taps until
        // onButtonStateChanged swaps in the enable listener in short-press mode.
        cancelLayout.setOnTouchListener(getOnDisableTouchListener());
        listenLayoutBg.setOnTouchListener(getOnDisableTouchListener());

    }

    public void startEntryAnimation() {
        VoiceLog.info(TAG, "InputDialogView startEntryAnimation");
        // Cleared because an entry animation replaces any exit animation, so the hide guards tied
        // to the flag must stop blocking.
        isAnimating = false;
        cancelEntryAnimation();
        currentAnimator = ViewAnimations.createEntryAnimation(listenLayoutBg, listenLayout);
        // With no animator nothing runs, and this path never makes the background visible.
        if (currentAnimator == null) {
            return;
        }
        currentAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the background is made visible here; listenLayout is left to the animation
                // itself.
                setViewVisibility(listenLayoutBg, VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        currentAnimator.start();
    }

    /**
     * 取消当前正在执行的入口动画
     */
    private void cancelEntryAnimation() {
        VoiceLog.info(TAG, "InputDialogView cancelEntryAnimation");
        // Each pending item is cancelled and then nulled, so a second call does nothing.
        if (delayedTask != null) {
            TaskScheduler.getInstance().cancel(delayedTask);
            delayedTask = null;
            VoiceLog.debug(TAG, "取消了一次还没启动的入口动画");
        }
        if (currentAnimator != null) {
            // Cancelling a running animator also delivers onAnimationEnd to its listeners, so an
            // exit animation stopped here still runs its end cleanup.
            currentAnimator.cancel();
            currentAnimator = null;
            VoiceLog.debug(TAG, "取消了一次正在执行的入口动画");
        }
    }

    @Override
    public void hideSemitransparentBackGround() {
        VoiceLog.info(TAG, "InputDialogView hideSemitransparentBackGround");
        // rootLayout is set only by addLayoutIntoCurrentView, so before inflation this call
        // changes nothing.
        if (rootLayout != null) {
            setViewVisibility(listenLayoutBg, GONE);
            setViewVisibility(cancelLayout, GONE);
            setViewVisibility(micView, GONE);
        }
    }


    @Override
    public void onPressUpRefreshUI(boolean isShow) {
        VoiceLog.info(TAG, "InputDialogView onPressUpRefreshUI");
        setViewVisibility(cancelLayout, GONE);
        // The background is hidden at once when the presenter allows it. Otherwise, with isShow
        // true, it is hidden when the exit animation ends.
        if (getPresenter().canHideListenLayout(true)) {
            setViewVisibility(listenLayoutBg, GONE);
        }
        if (isShow) {
            startExitAnimation(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isAnimating = false;
                    setViewVisibility(listenLayoutBg, GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    @Override
    public void onVoiceFinishRefreshUI(Object obj) {
        VoiceLog.info(TAG, "InputDialogView onVoiceFinishRefreshUI");
        // Acts only while an exit animation runs; at other times the title and animations are left
        // alone.
        if (isAnimating) {
            resetTitle();
            stopAnimations();
        }
    }

    private void startWaveAnimation() {
        // Stopping first also removes the loading circle from the container, so the wave replaces
        // it instead of drawing over it.
        stopAnimations();
        if (waveView != null) {
            waveView.attachTo(getWaveViewGroup());
            waveView.start();
        }
    }

    private void startRecognizeAnimation() {
        if (waveView != null) {
            VoiceLog.info(TAG, "startRecognizeAnimation");
            waveView.startRecognize();
        }
    }

    private void startLoadingAnimation() {
        VoiceLog.info(TAG, "startLoadingAnimation");

        // Rebuilt only if missing; the instance from onInitInputDialogViews is normally reused.
        if (loadingView == null) {
            loadingView = new LoadCircleView(getContext(), getResources().getDimension(
                    R.dimen.mms_voice_width_of_voicewave_loading_input_dialog),
                    getResources().getColor(R.color.mms_voice_input_method_listening_background));
        }
        // addView throws if loadingView still has a parent, so stopAnimations must detach it
        // before a second call. startWaveAnimation does this.
        getWaveViewGroup().addView(loadingView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadingView.start();
    }

    private void stopAnimations() {

        if (waveView != null) {
            waveView.stop();
        }

        if (loadingView != null) {
            loadingView.stop();
            // Removal is skipped when the circle was never added, so repeated stops do nothing
            // more.
            if (loadingView.getParent() != null) {
                getWaveViewGroup().removeView(loadingView);
            }
        }
    }

    private void updateTipsTextColor() {
        if (tipsText == null) {
            return;
        }

        String tipsColor = ThemeConfig.getInstance().getValue(getContext(), "mms_inputdialog_message_text_color");

        // A non-empty theme value wins and is parsed by Color.parseColor, for example "#FF0000"
        // gives opaque red. An empty value falls back to the message tips resource color.
        if (!TextUtils.isEmpty(tipsColor)) {
            tipsText.setTextColor(Color.parseColor(tipsColor));
        } else {
            tipsText.setTextColor(getContext().getResources().getColor(
                    R.color.mms_voice_input_dialog_message_tips_color));
        }
    }

    private void resetTitle() {
        String beforeInitTitleContent = getBeforeInitTitleContent();
        // The wait title is written only when the string is non-empty and the result view is
        // bound.
        if (!TextUtils.isEmpty(beforeInitTitleContent) && resultText != null) {
            resultText.setText(beforeInitTitleContent);
        }
    }

    private void resetTitleAndSubtitle() {
        String afterInitTitleContent = getAfterInitTitleContent();
        if (!TextUtils.isEmpty(afterInitTitleContent) && resultText != null) {
            resultText.setText(afterInitTitleContent);
        }

        // In short-press mode the subtitle is the short-click hint; otherwise it is the normal
        // bottom tip.
        setTipsViewTextContent(getPresenter().isShortPressMode() ? getShortPressSubTitleContent() : getAfterInitSubtitleContent());
    }

    private void updateCancelTextColor() {
        if (cancelHintText == null) {
            return;
        }

        String cancelColor = ThemeConfig.getInstance().getValue(getContext(),
                "mms_inputdialog_cancel_text_color");

        // Uses the same theme-then-resource fallback as the tips color, with its own theme key.
        if (!TextUtils.isEmpty(cancelColor)) {
            cancelHintText.setTextColor(Color.parseColor(cancelColor));
        } else {
            cancelHintText.setTextColor(getContext().getResources().getColor(
                    R.color.mms_voice_input_dialog_message_tips_color));
        }
    }

    private void updateTitleTextColor() {
        if (resultText == null) {
            return;
        }

        String titleColor = ThemeConfig.getInstance().getValue(getContext(), "mms_inputdialog_title_text_color");

        // The title's fallback resource is the same message tips color used for the tips and
        // cancel text.
        if (!TextUtils.isEmpty(titleColor)) {
            resultText.setTextColor(Color.parseColor(titleColor));
        } else {
            resultText.setTextColor(getContext().getResources().getColor(
                    R.color.mms_voice_input_dialog_message_tips_color));
        }
    }

    private <T extends View> Boolean isViewVisible(T view) {
        // Checks only the view's own visibility flag, not its ancestors, unlike isShown.
        return view != null && view.getVisibility() == VISIBLE;
    }

    private String getAfterInitSubtitleContent() {
        return getResources().getString(R.string.mms_voice_voice_ui_tips_bottom);
    }

    private String getAfterInitTitleContent() {
        return getResources().getString(R.string.mms_voice_input_ui_tips_title);
    }

    private String getBeforeInitTitleContent() {
        return getResources().getString(R.string.mms_voice_upscreen_mic_wait);
    }

    private String getShortPressSubTitleContent() {
        return getResources().getString(
                R.string.mms_voice_input_method_short_click_speak_to_research);
    }

    private ViewGroup getWaveViewGroup() {
        // Falls back to a fresh lookup when the field is still null at the time of the call.
        if (waveViewGroup == null) {
            waveViewGroup = findViewById(R.id.container_voice_view);
        }

        return waveViewGroup;
    }

    private void setRecognizingSubtitleContent(String content) {

        // Null or empty content becomes the loading hint, so onVoiceRecognitionRefreshUI, which
        // passes null, always shows that hint.
        if (TextUtils.isEmpty(content)) {
            content = getContext().getString(R.string.mms_voice_voice_ui_tips_bottom_loading);
        }

        if (tipsText != null && !TextUtils.isEmpty(content)) {
            tipsText.setText(content);
        }
    }

    private void setTipsViewTextContent(String content) {
        // Empty content is ignored, which leaves the previous tips text on screen.
        if (null != tipsText && !TextUtils.isEmpty(content)) {
            tipsText.setText(content);
        }
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    public void onMicInitializingRefreshUI() {
        VoiceLog.info(TAG, "onMicInitializingRefreshUI");
        // Nothing changes unless the mic is available and record permission is granted. The wave
        // starts before the entry animation, so it is already running as the panel animates in.
        if (getPresenter().isMicAvailable() && getPresenter().hasRecordPermission()) {
            setViewVisibility(micView, GONE);
            resetTitle();
            startWaveAnimation();
            startEntryAnimation();
        }
    }

    @Override
    public void onIdleRefreshUI() {
    }

    @Override
    public void onMicInitializingSuccessRefreshUI() {
        VoiceLog.info(TAG, "InputDialogView onMicInitializingSuccessRefreshUI");
        // Title and subtitle are refreshed only while the background is visible and the result
        // text's own flag is not VISIBLE.
        if (listenLayoutBg.getVisibility() == VISIBLE && !isViewVisible(resultText)) {
            resetTitleAndSubtitle();
        }
        if (micView != null) {
            micView.hidePanel();
        }
    }

    @Override
    public void onMicInitializingFailedRefreshUI(boolean isShow) {
        VoiceLog.info(TAG, "onMicInitializingFailedRefreshUI");

        // The listening background is hidden in every case; the mic panel is shown only when
        // isShow is true.
        setViewVisibility(listenLayoutBg, GONE);
        if (micView != null && isShow) {
            micView.showPanel(true);
        }
    }

    @Override
    public void stopWave() {
        if (waveView != null) {
            waveView.stop();
        }
    }

    @Override
    public void showLoadingCircle() {
        VoiceLog.info(TAG, "showLoadingCircle");

        startLoadingAnimation();
    }

    @Override
    public void onPressDownRefreshUI() {
        VoiceLog.info(TAG, "onPressDownRefreshUI");
        setViewVisibility(cancelLayout, GONE);
        // Example: with the mic available on an SDK below M, the background shows even if
        // canShowListenLayout(true) is false. Without a network connection, nothing is shown
        // either way.
        if (((getPresenter().isMicAvailable() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) || getPresenter()
                .canShowListenLayout(true))
                && Tools.isNetworkConnected(VoiceSearchManager.getApplicationContext())
                ) {
            setViewVisibility(tipsText, VISIBLE);
            setViewVisibility(listenLayoutBg, VISIBLE);
        }
    }

    @Override
    public void onVoiceReadyRefreshUI() {
        VoiceLog.info(TAG, "InputDialogView onVoiceReadyRefreshUI");
        // hideAllLayout does nothing during an exit animation. The background is re-shown only if
        // the presenter allows it, the cancel layout is not shown, and permission is granted or
        // the mic is initialized.
        hideAllLayout();
        if (getPresenter().canShowListenLayout(true) && !cancelLayout.isShown()
                && (getPresenter().hasRecordPermission() || getPresenter().isMicInitialized())) {
            setViewVisibility(listenLayoutBg, VISIBLE);
        }
        // Title, tips and wave are refreshed regardless of whether the background was shown.
        resetTitleAndSubtitle();
        setViewVisibility(tipsText, VISIBLE);
        startWaveAnimation();
    }

    @Override
    public void onVoiceRecognitionRefreshUI() {
        VoiceLog.info(TAG, "InputDialogView onVoiceRecognitionRefreshUI");
        setRecognizingSubtitleContent(null);
        startRecognizeAnimation();
    }

    @Override
    public void onPressCancelRefreshUI() {
        VoiceLog.info(TAG, "onPressCancelRefreshUI");
        setViewVisibility(cancelLayout, VISIBLE);
        // INVISIBLE rather than GONE keeps the background's space in the layout while the cancel
        // layout is on top.
        setViewVisibility(listenLayoutBg, INVISIBLE);
        setViewVisibility(tipsText, VISIBLE);
    }

    @Override
    public boolean isMicViewShown() {
        if (micView == null) {
            return false;
        }
        // isShown is true only if this view and every ancestor are visible and the view is
        // attached.
        return micView.isShown();
    }

    @Override
    public void onInputDialogDestroy() {
        VoiceLog.info(TAG, "InputDialogView onInputDialogDestroy");
        // Skipped during an exit animation, since startExitAnimation would ignore this listener
        // anyway.
        if (isAnimating) {
            return;
        }
        startExitAnimation(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The flag must be cleared before hideAllLayout, which returns early while it is
                // set.
                isAnimating = false;
                stopAnimations();
                hideAllLayout();
                hideSemitransparentBackGround();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    public InputDialogPresenter getPresenter() {
        // Lazily creates a default presenter bound to this view when none was injected. The cast
        // treats whatever is in the inherited field as an InputDialogPresenter.
        if (presenter == null) {
            presenter = new InputDialogPresenterImpl(this, null);
        }
        return (InputDialogPresenter) presenter;
    }

    @Override
    public void setPresenter(InputDialogPresenter presenter) {
        // The presenter is stored even when null. The mic view is updated only with a non-null
        // presenter and only once it exists.
        this.presenter = presenter;
        if (this.presenter != null && micView != null) {
            micView.setPresenter(this.presenter);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Runs for changes to this view and to its ancestors. resultText stays null until the
        // views are bound.
        if (visibility != VISIBLE) {
            hasDrawn = false;
            if (resultText != null) {
                resetTitle();
            }
        }
    }

    @Override
    public void onVolumeChangeRefreshUI(double v, long elapsedTimeInMillis) {
        VoiceLog.info(TAG, "InputDialogView onVolumeChangeRefreshUI");
        if (waveView != null) {
            // The volume is narrowed from double to float for the wave view.
            waveView.setVolume((float) v);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        VoiceLog.info(TAG, "onDetachedFromWindow");
        // Drawables are released on detach, but onAttachedToWindow restores only the cancel icon.
        if (cancelIcon != null) {
            cancelIcon.setImageDrawable(null);
        }

        if (waveView != null) {
            waveView.stop();
        }

        if (tipsContent != null) {
            tipsContent.setCompoundDrawables(null, null, null, null);
            tipsContent.setBackground(null);
        }
        if (tipsCloseIcon != null) {
            tipsCloseIcon.setImageDrawable(null);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        VoiceLog.info(TAG, "onAttachedToWindow");

        // Reloads the cancel icon from application resources only when detach cleared it.
        if (cancelIcon != null && cancelIcon.getDrawable() == null) {
            cancelIcon.setImageDrawable(VoiceSearchManager.getApplicationContext().getResources().getDrawable(R.drawable.mms_voice_cancel_return));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Once set, hasDrawn stays true until onVisibilityChanged reports a non-VISIBLE state.
        if (!hasDrawn && (!getPresenter().hasRecordPermission() || !getPresenter().isFirstDrawPending())) {
            hasDrawn = true;
        }
    }

    public void hideAllLayout() {
        VoiceLog.info(TAG, "InputDialogView hideAllLayout");
        // Ignored during an exit animation. Exit listeners clear isAnimating before calling this,
        // so their calls do take effect.
        if (isAnimating) {
            return;
        }
        setViewVisibility(micView, GONE);
        setViewVisibility(listenLayoutBg, GONE);
    }

    public void hideListenLayout() {
        VoiceLog.info(TAG, "InputDialogView hideAllLayout");
        // Same guard as hideAllLayout, applied only to the listening background.
        if (isAnimating) {
            return;
        }
        setViewVisibility(listenLayoutBg, GONE);
    }

    public void hideCancelLayout() {
        VoiceLog.info(TAG, "InputDialogView hideCancelLayout");
        setViewVisibility(cancelLayout, GONE);
    }

    @Override
    public void onSearchFinish() {
        VoiceLog.info(TAG, "InputDialogView onSearchFinish");
        startExitAnimation(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimating = false;
                // Search completion also restores the wait title before hiding everything,
                // including the cancel layout via hideSemitransparentBackGround.
                resetTitle();
                stopAnimations();
                hideAllLayout();
                hideSemitransparentBackGround();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public boolean isMicForbiddenVisible() {
        VoiceLog.info(TAG, "InputDialogView isMicForbiddenViewVisible");
        // Returns false before the mic view exists; otherwise the mic view's dialog state decides.
        if (micView == null) {
            return false;
        }
        return micView.isDialogShown();
    }

    /**
     * 获取listen layout背景的可见性
     */
    public boolean isListenLayoutVisible() {
        // Checks only the background's own flag, so it returns true even when an ancestor is
        // hidden.
        if (listenLayoutBg == null) {
            return false;
        }
        return listenLayoutBg.getVisibility() == VISIBLE;
    }

    /**
     * listen 是否隐藏，true为隐藏
     */
    public boolean isListenLayoutHidden() {
        // Uses isShown, so a VISIBLE background under a hidden ancestor counts as hidden. Before
        // binding, both this and isListenLayoutVisible return false.
        if (listenLayoutBg == null) {
            return false;
        }
        return !listenLayoutBg.isShown();
    }

    // The marker separates the certain part of the result from the uncertain part,
    // which are shown in different colors.
    private void setVoiceResult(String resultText) {
        VoiceLog.info(TAG, "setVoiceResult:" + resultText);

        // Null becomes "", so the string calls below cannot fail, and an empty result clears the
        // text.
        if (TextUtils.isEmpty(resultText)) {
            resultText = "";
        }

        if (resultText.contains("SEPARATOR_UNCERTAIN_ITEM")) {
            // Worked example: "hello SEPARATOR_UNCERTAIN_ITEMworld" gives index 6 and text "hello
            // world", so the certain span covers 0–6 and the uncertain span covers 6–11.
            int resultIndex = resultText.indexOf("SEPARATOR_UNCERTAIN_ITEM");
            resultIndex = (resultIndex < 0 ? UNSET_INDEX : resultIndex);
            if (resultIndex != UNSET_INDEX) {
                resultText = resultText.replaceAll("SEPARATOR_UNCERTAIN_ITEM", "");
            }
            // A marked result whose text equals what is already shown is dropped when the previous
            // result had no marker, so an unchanged text is not repainted in two colors.
            if (this.resultText.getText() != null && resultText.equals(this.resultText.getText().toString()) && this.resultIndex == UNSET_INDEX && resultIndex != UNSET_INDEX) {
                VoiceLog.info(TAG, "filter repeat certain&notCertain strings");
                return;
            }

            this.resultIndex = resultIndex;

            if (resultIndex != UNSET_INDEX) {
                if (resultBuilder == null) {
                    resultBuilder = new SpannableStringBuilder(resultText);

                    certainSpan = new ForegroundColorSpan(getCertainResultColor());
                    uncertainSpan = new ForegroundColorSpan(getUnCertainResultColor());
                } else {
                    resultBuilder.clear();
                    resultBuilder.clearSpans();
                    resultBuilder.append(resultText);
                }

                resultBuilder.setSpan(certainSpan, 0, this.resultIndex,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The certain span is exclusive, so it never grows. The uncertain span is
                // inclusive at both ends, so text inserted at its edges takes the uncertain color.
                resultBuilder.setSpan(uncertainSpan, this.resultIndex, resultText.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                this.resultText.setText(resultBuilder);
            } else {
                this.resultText.setText(resultText);
            }
        } else {
            // An unmarked result uses no spans; the whole text takes the certain color through
            // setTextColor.
            this.resultIndex = UNSET_INDEX;
            this.resultText.setText(resultText);
            this.resultText.setTextColor(getCertainResultColor());
        }
    }

    public View.OnTouchListener getOnDisableTouchListener() {
        if (disableTouchListener == null) {
            disableTouchListener = new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Returning true consumes the event, so the view's click listener and views
                    // behind it never receive it.
                    return true;
                }
            };
        }
        return disableTouchListener;
    }

    public OnClickListener getHalfTransparentClickListener() {
        if (halfTransparentClickListener == null) {
            halfTransparentClickListener = new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only short-press mode reacts to a tap. It leaves that mode, flags a user
                    // cancel, then stops the recognizer singleton.
                    if (getPresenter().isShortPressMode()) {
                        getPresenter().setShortPressMode(false);
                        getPresenter().setCancelByUser(true);
                        VoiceRecognizer.getInstance(VoiceSearchManager.getApplicationContext()).stop();
                    }
                }
            };
        }
        return halfTransparentClickListener;
    }

    public View.OnTouchListener getOnEnableTouchListener() {
        if (enableTouchListener == null) {
            enableTouchListener = new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Returning false lets normal touch handling run, so the click listener set in
                    // onButtonStateChanged can fire.
                    return false;
                }
            };
        }
        return enableTouchListener;
    }

    @Override
    public void onButtonStateChanged(int state) {
        // Only state 0 is handled; any other value changes nothing.
        if (state == 0) {
            if (getPresenter().isShortPressMode()) {
                VoiceLog.info(TAG, "onButtonStateChanged set enable");
                listenLayoutBg.setOnTouchListener(getOnEnableTouchListener());
                // listenLayout consumes its own touches. Only touches that reach listenLayoutBg
                // get the short-press click listener.
                listenLayout.setOnTouchListener(getOnDisableTouchListener());
                listenLayoutBg.setOnClickListener(getHalfTransparentClickListener());
            } else {
                VoiceLog.info(TAG, "onButtonStateChanged set disable");
                listenLayoutBg.setOnTouchListener(getOnDisableTouchListener());
            }
            // Title and subtitle are refreshed only once the mic is initialized and voice is
            // ready, so the subtitle matches the current press mode.
            if (getPresenter().isMicInitialized() && getPresenter().isVoiceReady()) {
                resetTitleAndSubtitle();
            }
        }
    }

    /**
     * 语音搜索中断
     */
    @Override
    public void onVoiceSearchInterrupt(boolean isMicButton) {
        VoiceLog.info(TAG, "InputDialogView onVoiceSearchInterrupt isInterrupt " + isMicButton);
        // Only an interruption from the mic button animates the dialog out; other interruptions
        // change nothing here.
        if (isMicButton) {
            startExitAnimation(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isAnimating = false;
                    setViewVisibility(cancelLayout, GONE);
                    setViewVisibility(listenLayoutBg, GONE);
                    setViewVisibility(tipsText, GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    @Override
    public void onVoiceTXTReturnRefreshUI(String str) {
        VoiceLog.info(TAG, "InputDialogView onVoiceTXTReturnRefreshUI");
        try {
            setVoiceResult(str);
            // Tips text is replaced only when messageTipsShowContent is non-empty.
            if (tipsText != null && !TextUtils.isEmpty(messageTipsShowContent)) {
                setTipsViewTextContent(messageTipsShowContent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVoiceErrorRefreshUI(String error) {
        VoiceLog.info(TAG, "onVoiceErrorRefreshUI");
        startExitAnimation(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // isAnimating is cleared first, because hideListenLayout returns early while it is
                // set.
                isAnimating = false;
                hideListenLayout();
                stopAnimations();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    public int getCertainResultColor() {
        // 从皮肤管理器中获取
        String color = ThemeConfig.getInstance().getValue(getContext(), "mms_inputdialog_recognition_certain_text_color");
        // The theme is re-read on every call. A non-zero cached color is kept even if the theme
        // later returns empty, and a parsed "#00000000" equals 0, so it counts as unset.
        if (!TextUtils.isEmpty(color)) {
            certainColor = Color.parseColor(color);
        }
        if (0 != certainColor) {
            return certainColor;
        }
        int colorRes = R.color.mms_voice_text_color_input_dialog_voice_result_certain;
        // Context.getColor exists from API 23 (M); older versions go through Resources.getColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return VoiceSearchManager.getApplicationContext().getColor(colorRes);
        }
        return VoiceSearchManager.getApplicationContext().getResources().getColor(colorRes);
    }

    public int getUnCertainResultColor() {
        // 从皮肤管理器中获取
        String color = ThemeConfig.getInstance().getValue(getContext(), "mms_inputdialog_recognition_uncertain_text_color");
        if (!TextUtils.isEmpty(color)) {
            uncertainColor = Color.parseColor(color);
        }

        // Same rule as getCertainResultColor: a non-zero cache wins, otherwise the uncertain
        // resource color is used.
        if (0 != uncertainColor) {
            return uncertainColor;
        }
        int colorRes = R.color.mms_voice_text_color_input_dialog_voice_result_uncertain;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return VoiceSearchManager.getApplicationContext().getColor(colorRes);
        }
        return VoiceSearchManager.getApplicationContext().getResources().getColor(colorRes);
    }

    @Override
    public void startShowDelayUI() {
        // Only logs; the delay UI has no visible state in this view.
        VoiceLog.info(TAG, "InputDialogView startShowDelayUI");
    }

    @Override
    public void hideDelayUI() {
        VoiceLog.info(TAG, "InputDialogView hideDelayUI");
        // Dismissing the delay UI hides the tips overlay.
        hideTipsView();
    }

    public void startExitAnimation(final Animator.AnimatorListener listener) {
        VoiceLog.info(TAG, "InputDialogView startExitAnimation");
        // Only one exit animation runs at a time. The flag is set before the animator is built.
        if (isAnimating) {
            return;
        }
        isAnimating = true;
        cancelEntryAnimation();
        currentAnimator = ViewAnimations.createExitAnimation(listenLayoutBg, listenLayout);
        if (currentAnimator == null) {
            return;
        }
        // The caller's listener is the only one on the exit animator, so its onAnimationEnd is
        // responsible for clearing isAnimating.
        currentAnimator.addListener(listener);
        currentAnimator.start();
    }

    /**
     * 隐藏提示view
     */
    private void hideTipsView() {
        VoiceLog.info(TAG, "InputDialogView -->hideTipsView");
        if (rootLayout != null) {
            // Any touch listener on the root layout is removed along with the overlay.
            rootLayout.setOnTouchListener(null);
        }
        if (null == tipsView) {
            return;
        }
        tipsView.setVisibility(GONE);
    }
}
