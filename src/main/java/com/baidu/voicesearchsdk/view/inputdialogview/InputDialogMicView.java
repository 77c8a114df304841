/*
 * A microphone-permission panel that picks one of two layouts from screen width and density, then
 * shows a cancel and a settings button while the know button stays hidden. A shared touch listener
 * recolors button text while pressed, and any button click hides the panel and reports the
 * dismissal to the presenter. The settings button also opens the system detail page for the app.
 * Button backgrounds are dropped and the button references nulled on detach, then the references
 * are looked up again and the backgrounds restored on attach.
 */
package com.baidu.voicesearchsdk.view.inputdialogview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.voicesearchsdk.R;
import com.baidu.voicesearchsdk.VoiceSearchManager;
import com.baidu.voicesearchsdk.utils.Tools;
import com.baidu.voicesearchsdk.utils.VoiceLog;
import com.baidu.voicesearchsdk.view.inputdialogview.api.InputDialogContract.InputDialogPresenter;
import com.baidu.voicesearchsdk.view.inputdialogview.api.InputDialogPanel;

public class InputDialogMicView extends FrameLayout implements View.OnClickListener, InputDialogPanel {

    private static final String logTag = "InputDialogMicView";
    /**
     * May be null until setPresenter is called; onClick checks it before reporting a dismissal.
     */
    protected InputDialogPresenter presenter;

    private TextView titleView;
    private TextView messageView;
    private Button knowButton;
    private Button cancelButton;
    private Button settingButton;
    private LinearLayout buttonsWrapper;
    private View buttonsLine;
    private LinearLayout permissionContainer;
    private View permissionLayout;

    /**
     * Loaded once in init. The know and setting buttons read the same two color resources, so they
     * always match.
     */
    private int knowTextColor;
    private int cancelTextColor;
    private int settingTextColor;
    private int knowPressedColor;
    private int cancelPressedColor;
    private int settingPressedColor;

    public InputDialogMicView(Context context) {
        super(context);
        init();

    }

    public InputDialogMicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Order matters: the layout must be inflated before bindViews can find its children, and the
     * click listeners need those bound buttons.
     */
    private void init() {
        inflateLayout();
        bindViews();
        bindClickListeners();
        cancelPressedColor = getResources().getColor(R.color.mms_voice_inputdialog_microphone_forbidden_cancel_pressed_text_color);
        cancelTextColor = getResources().getColor(R.color.mms_voice_inputdialog_microphone_forbidden_cancel_text_color);
        knowPressedColor = getResources().getColor(R.color.mms_voice_inputdialog_microphone_forbidden_button_pressed_text_color);
        knowTextColor = getResources().getColor(R.color.mms_voice_inputdialog_microphone_forbidden_button_text_color);
        settingTextColor = getResources().getColor(R.color.mms_voice_inputdialog_microphone_forbidden_button_text_color);
        settingPressedColor = getResources().getColor(R.color.mms_voice_inputdialog_microphone_forbidden_button_pressed_text_color);
    }

    private void inflateLayout() {
        // The smaller layout is used only when both tests pass. A width of 1080 with a one-dp
        // dimension of 3.0 gets the smaller layout. A width of 1080 at exactly 2.5 gets the
        // regular one, because the density test is strictly greater.
        if (Tools.getScreenWidth(getContext()) >= 1080 && getResources().getDimension(R.dimen.mms_voice_dimens_one_dp) > 2.5) {
            LayoutInflater.from(VoiceSearchManager.getApplicationContext()).inflate(
                    R.layout.mms_voice_dialog_mic_layout_smaller, this);
        } else {
            LayoutInflater.from(VoiceSearchManager.getApplicationContext()).inflate(
                    R.layout.mms_voice_dialog_mic_layout, this);
        }
    }

    private void bindViews() {

        titleView = findViewById(R.id.dialog_title);
        messageView = findViewById(R.id.dialog_message);
        knowButton = findViewById(R.id.btn_mic_i_know);
        buttonsWrapper = findViewById(
                R.id.input_method_mic_btns_wrapper);
        buttonsLine = findViewById(R.id.input_method_mic_btns_line);
        cancelButton = findViewById(R.id.btn_mic_cancel);
        settingButton = findViewById(R.id.btn_mic_setting);
        permissionLayout = findViewById(R.id.dialog_mic_permission_layout);
        permissionContainer = findViewById(R.id.dialog_mic_permission);
        // Returning true consumes every touch on the permission layout, so taps on its empty area
        // are not handled by views behind this panel.
        permissionLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Sets the starting state: know hidden, cancel and settings shown.
        resetButtonsVisibility();

        View.OnTouchListener btnsOnTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                boolean pressed = false;
                switch (action) {
                    case MotionEvent.ACTION_MOVE:
                        break;
                    // Deliberate fall-through: ACTION_DOWN sets pressed and then runs the default
                    // branch to apply the pressed color. For example, DOWN gives the pressed
                    // color, UP or CANCEL gives the normal color and reapplies the background, and
                    // MOVE changes nothing.
                    case MotionEvent.ACTION_DOWN:
                        pressed = true;
                    default:
                        // every action other than down and move counts as a release
                        if (v.getId() == R.id.btn_mic_i_know) {
                            knowButton.setTextColor(pressed ? knowPressedColor : knowTextColor);
                            if(!pressed) {
                                setKnowButtonBackground();
                            }
                        } else if (v.getId() == R.id.btn_mic_setting) {
                            settingButton.setTextColor(pressed ? settingPressedColor : settingTextColor);
                            if(!pressed) {
                                setSettingButtonBackground();
                            }
                        } else if (v.getId() == R.id.btn_mic_cancel) {
                            cancelButton.setTextColor(pressed ? cancelPressedColor : cancelTextColor);
                            if(!pressed) {
                                setCancelButtonBackground();
                            }
                        }
                        break;
                }
                // Returns false so the button still runs its own touch handling, including the
                // click that reaches onClick.
                return false;
            }
        };
        cancelButton.setOnTouchListener(btnsOnTouchListener);
        knowButton.setOnTouchListener(btnsOnTouchListener);
        settingButton.setOnTouchListener(btnsOnTouchListener);
    }

    private void bindClickListeners() {
        knowButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
    }

    private void clearState() {
    }

    /**
     * 重置按钮的显示
     */
    private void resetButtonsVisibility() {
        // Also called from showPanel, so a panel shown again starts with the same button set.
        VoiceLog.log(logTag, "resetButtonsVisibility");
        if (knowButton != null) {
            knowButton.setVisibility(View.GONE);
        }
        if (cancelButton != null) {
            cancelButton.setVisibility(View.VISIBLE);
        }
        if (settingButton != null) {
            settingButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a "package:" URI with the host app's package name for the application-details
     * settings screen. FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
     * application context, not from an Activity.
     */
    private void openAppSettings() {
        Context context = VoiceSearchManager.getApplicationContext().getApplicationContext();
        String packageName = context.getPackageName();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", packageName, null);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The null check matters because onDetachedFromWindow nulls the button fields, and a touch or
     * attach can reach these setters afterwards.
     */
    private void setKnowButtonBackground() {
        if (knowButton != null) {
            knowButton.setBackground(getContext().getResources().getDrawable(R.drawable.mms_voice_voice_dialog_confirm_selector));
        }
    }

    private void setCancelButtonBackground() {
        if (cancelButton != null) {
            cancelButton.setBackground(getContext().getResources().getDrawable(R.drawable.mms_voice_voice_dialog_cancel_selector));
        }
    }

    private void setSettingButtonBackground() {
        if (settingButton != null) {
            settingButton.setBackground(getContext().getResources().getDrawable(R.drawable.mms_voice_voice_dialog_confirm_selector));
        }
    }

    /**
     * Called only from onAttachedToWindow, and only when the container has no background.
     */
    private void setPermissionBackground() {
        if (permissionContainer != null) {
            permissionContainer.setBackground(getContext().getResources().getDrawable(R.drawable.mms_voice_input_dialog_mic_forbidden_round_corner));
        }
    }

    /**
     * isShown is true only when this view and all its ancestors are visible and the view is
     * attached to a window, so it can be false even when this view itself is VISIBLE.
     */
    public boolean isDialogShown() {
        return this.isShown();
    }


    @Override
    public void showPanel(boolean enforce) {
        // State is reset only on a change from hidden to visible. Calling this while already
        // visible leaves the buttons as they are, whatever the value of enforce.
        if (this.getVisibility() != View.VISIBLE) {
            this.setVisibility(View.VISIBLE);
            clearState();
            resetButtonsVisibility();
        }
    }


    @Override
    public void refreshPanel() {
    }

    @Override
    public void hidePanel() {
        // Only a VISIBLE panel is changed. An INVISIBLE one stays INVISIBLE rather than becoming
        // GONE.
        if (this.getVisibility() == View.VISIBLE)
            this.setVisibility(View.GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After a detach these fields are null, so they are found again from the still-inflated
        // layout before the null-background checks below.
        if (knowButton == null)
            knowButton = findViewById(R.id.btn_mic_i_know);
        if (cancelButton == null)
            cancelButton = findViewById(R.id.btn_mic_cancel);
        if (settingButton == null)
            settingButton = findViewById(R.id.btn_mic_setting);
        if (permissionContainer == null)
            permissionContainer = findViewById(R.id.dialog_mic_permission);


        // A background is reapplied only when it is missing, which is the case after
        // onDetachedFromWindow cleared it.
        if (knowButton.getBackground() == null) {
            setKnowButtonBackground();
        }
        if (settingButton.getBackground() == null) {
            setSettingButtonBackground();
        }
        if (cancelButton.getBackground() == null) {
            setCancelButtonBackground();
        }
        if (permissionContainer.getBackground() == null) {
            setPermissionBackground();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // All three buttons hide the panel first and report dismissal with the same argument, 0.
        // Hiding happens even when no presenter is set.
        if (R.id.btn_mic_i_know == id) {
            setVisibility(GONE);
            if (presenter == null) {
                return;
            }
            presenter.onMicDialogDismissed(0);
        } else if (R.id.btn_mic_cancel == id) {
            setVisibility(GONE);
            if (presenter == null) {
                return;
            }
            presenter.onMicDialogDismissed(0);
        } else if (R.id.btn_mic_setting == id) {
            // Unlike the other two branches, this one does not return when the presenter is null,
            // so the settings screen always opens.
            setVisibility(GONE);
            if (presenter != null) {
                presenter.onMicDialogDismissed(0);
            }
            openAppSettings();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops every background and button reference. onAttachedToWindow restores both if the
        // view is attached again.
        super.onDetachedFromWindow();
        if (knowButton != null) {
            knowButton.setBackgroundDrawable(null);
            knowButton = null;
        }
        if (settingButton != null) {
            settingButton.setBackgroundDrawable(null);
            settingButton = null;
        }
        if (cancelButton != null) {
            cancelButton.setBackgroundDrawable(null);
            cancelButton = null;
        }
        if (permissionContainer != null) {
            permissionContainer.setBackground(null);
            permissionContainer = null;
        }
    }

    /**
     * Can be replaced or set to null at any time; onClick reads the current value on each click.
     */
    public void setPresenter(InputDialogPresenter presenter) {
        this.presenter = presenter;
    }
}
