/*
 * Shows a full-screen overlay of elements found in the image whose path arrives in the "imagefile"
 * extra, acting as the view for a presenter built from that path. The presenter reports back
 * through showLoading, showPaymentConfirm, onNodesLoaded or onRecognizeFailed. Loaded nodes become
 * clickable views in the overlay, and their text is spoken through the voice-back service. A click
 * posts the tapped point as an event and finishes; failure paths speak a message and finish two
 * seconds later through a handler. Events with codes 1003 to 1006 go out on the default EventBus.
 */
package com.wellelor.voiceback.virtualscreen;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.wellelor.lib.dialog.CheckConfirmDialog;
import com.wellelor.lib.dialog.DialogListeners;
import com.wellelor.lib.dialog.LoadingDialog;
import com.wellelor.lib.dialog.MessageDialog;
import com.wellelor.lib.utils.SPUtils;
import com.wellelor.voiceback.BoyhoodVoiceBackService;
import com.wellelor.voiceback.R;
import com.wellelor.voiceback.event.MessageEvent;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 虚拟屏幕activity
 */

public class VirtualScreenActivity extends Activity implements View.OnClickListener, VirtualScreenContract.ScreenView {
    /**
     * Container that onNodesLoaded empties and refills with one view per node.
     */
    private FrameLayout overlayRoot;
    private VirtualScreenContract.Presenter presenter;
    private FinishHandler finishHandler;

    /**
     * Holds the activity weakly, so a pending delayed finish does not keep a destroyed activity
     * alive; any message it receives finishes the activity.
     */
    private static class FinishHandler extends Handler {
        private WeakReference<Activity> activityRef;

        public FinishHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Activity activity = activityRef.get();
            if (activity != null) {
                activity.finish();
            }
        }

        /**
         * The message's what is 0; onDestroy clears it with removeCallbacksAndMessages(null).
         */
        public void sendFinishDelayed(long delayed) {
            sendEmptyMessageDelayed(0, delayed);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_virtual_screen);
        // Created before presenter.start() so finishLater has a handler if a callback arrives
        // during start.
        finishHandler = new FinishHandler(this);
        overlayRoot = findViewById(R.id.overlay_root);
        String image = getIntent().getStringExtra("imagefile");
        presenter = new VirtualScreenPresenter(image, this);
        presenter.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter and drops any pending delayed finish; on API 24 and later every
        // destroy also posts event 1006.
        if (presenter != null) presenter.release();
        if (finishHandler != null) {
            finishHandler.removeCallbacksAndMessages(null);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            EventBus.getDefault().post(new MessageEvent(1006));
        }
    }

    /**
     * 显示或隐藏等待动画
     *
     * @param show 是否显示
     */
    @Override
    public void showLoading(boolean show) {
        // Showing reuses the existing dialog; hiding closes and nulls it, so the next show builds
        // a new one.
        if (show) {
            if (progressDialog == null) {
                progressDialog = new LoadingDialog(this, getString(R.string.recognizing_text));
                progressDialog.show();
            } else if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } else {
            if (progressDialog != null) {
                progressDialog.close();
                progressDialog = null;
            }
        }
    }

    /**
     * 当获取图像信息失败
     *
     * @param msg 提示信息
     */
    @Override
    public void onRecognizeFailed(String msg) {
        Log.e("VirtualScreen", msg);
        // Speaks the generic empty-result text; msg itself only goes to the log.
        BoyhoodVoiceBackService.getInstance().speak(getString(R.string.recognition_result_empty));
        finishLater();
    }

    /**
     * 显示提示信息或付费确认
     *
     * @param msg   提示信息
     * @param price 为0时只显示提示信息
     */
    @Override
    public void showPaymentConfirm(String msg, float price) {
        // Three cases: a price of 0 shows msg as a plain message that ends the screen; a stored
        // true for USER_SHOW_PAYMENT_CONFIRM proceeds without asking; otherwise a checkbox dialog
        // asks first.
        if (price == 0) {
            showMessage(msg);
        } else if ((boolean) SPUtils.get(this, "user", "USER_SHOW_PAYMENT_CONFIRM", false)) {
            presenter.proceed();
        } else {
            final CheckConfirmDialog dialog = new CheckConfirmDialog(this, msg);
            dialog.setCheckText("下次不再提示");
            dialog.setOnConfirmListener(new DialogListeners.OnConfirmListener() {
                @Override
                public void onConfirm(View view, boolean isChecked) {
                    if (price == 0) {
                        presenter.release();
                        finish();
                    } else {
                        // Saves the checkbox state under the same file and key read above, so a
                        // checked box skips the dialog next time.
                        SPUtils.put(getApplicationContext(), "user", "USER_SHOW_PAYMENT_CONFIRM", isChecked);
                        presenter.proceed();
                    }
                }
            });
            dialog.show();
        }
    }

    @Override
    public void showMessage(String msg) {
        // Either button releases the presenter and closes the screen.
        MessageDialog dialog = new MessageDialog(this, getString(R.string.app_name), msg);
        dialog.setOnButtonClickListener(new DialogListeners.OnButtonClickListener() {
            @Override
            public void onPositiveClick(View v) {
                presenter.release();
                finish();
            }

            @Override
            public void onNegativeClick(View v) {
                presenter.release();
                finish();
            }
        });
        dialog.show();
    }

    /**
     * 获取到图像信息
     *
     * @param list 解析结果
     */
    @Override
    public void onNodesLoaded(List<VirtualNode> list) {
        // Each node view gets the status bar height when added; the spoken text is each node's
        // text on its own line, in list order.
        if (list != null && list.size() > 0) {
            int statusHeight = getStatusBarHeight();
            StringBuilder builder = new StringBuilder();
            overlayRoot.removeAllViews();
            for (VirtualNode virtualNode : list) {
                VirtualNodeView virtualNodeView = new VirtualNodeView(this, virtualNode);
                virtualNodeView.setOnClickListener(this);
                virtualNodeView.addTo(overlayRoot, statusHeight);
                builder.append(virtualNode.getText()).append("\n");
            }
            // Event 1005 goes out only on API 24 and later, then 1004 always, both before
            // speaking.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                EventBus.getDefault().post(new MessageEvent(1005));
            }
            EventBus.getDefault().post(new MessageEvent(1004));
            // 使用TTS播报解析结果
            BoyhoodVoiceBackService voiceBackService = BoyhoodVoiceBackService.getInstance();
            voiceBackService.speak(builder.toString());
        } else {
            // 使用TTS播报解析失败
            BoyhoodVoiceBackService voiceBackService = BoyhoodVoiceBackService.getInstance();
            voiceBackService.speak(getString(R.string.recognition_result_empty));
            finishLater();
        }
    }

    @Override
    public Context getViewContext() {
        // Returns the application context, so the presenter holds no reference to this activity
        // through it.
        return getApplicationContext();
    }

    public void finishLater() {
        // Finishes after 2000 ms; both failure paths speak first and then call this.
        finishHandler.sendFinishDelayed(2000L);
    }

    /**
     * 获取系统状态栏高度
     *
     * @return 状态栏高度
     */
    private int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform status bar dimension; if it is missing, falls back to 25dp rounded
        // up, e.g. density 2.75 gives ceil(68.75) = 69 px.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        } else {
            result = (int) Math.ceil((25f * getResources().getDisplayMetrics().density));
        }
        return result;
    }

    private LoadingDialog progressDialog;

    @Override
    public void onClick(View v) {
        // 发送点击事件
        VirtualNodeView nodeView = (VirtualNodeView) v;
        if (nodeView != null) {
            Rect rect = new Rect();
            nodeView.getNodeBounds(rect);
            Log.i("onClick", "Rect: " + rect.toString());
            // Defaults to the node's center; if a unit is focused and its bounds exist, that
            // unit's center is used instead, e.g. bounds (100,200,300,260) give (200,230).
            int x = rect.centerX(), y = rect.centerY();
            if (nodeView.getGranularityFocusedIndex() >= 0) {
                Log.i("onClick", "index: " + nodeView.getGranularityFocusedIndex());
                Rect indexRect = nodeView.getGranularityBounds(nodeView.getGranularityFocusedIndex());
                if (indexRect != null) {
                    x = indexRect.centerX();
                    y = indexRect.centerY();
                    Log.i("onClick", "x: " + x + ", y: " + y);
                }
            }
            // Event 1003 carries the chosen point; the activity finishes on every click and then
            // posts 1006.
            EventBus.getDefault().post(new MessageEvent(1003, x, y));
        }
        finish();
        EventBus.getDefault().post(new MessageEvent(1006));
    }
}
