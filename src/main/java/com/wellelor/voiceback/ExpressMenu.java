package com.wellelor.voiceback;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.wellelor.rotor.function.RotorFunction;
import com.wellelor.voiceback.beans.RotorBean;
import com.wellelor.voiceback.util.SettingsUtil;

import java.util.ArrayList;
import java.util.List;

import rotor.RotorItemLoader;

/**
 * Receives the custom gestures that ShortcutProxyActivity sends under the VOICEBACK permission.
 * TALKBACK_BREAKOUT opens the express menu: the items the express-menu settings chose, in their
 * column count. A chosen item runs its RotorFunction on the screen reader running at that time,
 * with the text of the item the user was on, or, when "express_menu_up_to_execute" is on, as the
 * finger lifts from it. The stored shortcut gesture and shortcut key open the menu too, except
 * while the gesture tutorial teaches (LEARNING_GESTURE).
 */
public class ExpressMenu extends BroadcastReceiver {

    static final String PERMISSION = "com.wellelor.feedback.permission.VOICEBACK";

    private final BoyhoodVoiceBackService service;
    private boolean learning;
    /** When the first gesture of a two-step shortcut came, 0 when none is waiting. */
    private long firstGestureAt;

    private ExpressMenu(BoyhoodVoiceBackService service) {
        this.service = service;
    }

    static ExpressMenu register(BoyhoodVoiceBackService service) {
        ExpressMenu menu = new ExpressMenu(service);
        IntentFilter filter = new IntentFilter("performCustomGesture");
        IntentFilter learning = new IntentFilter("com.wellelor.action.LEARNING_GESTURE");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            service.registerReceiver(menu, filter, PERMISSION, null, Context.RECEIVER_EXPORTED);
            service.registerReceiver(menu, learning, Context.RECEIVER_NOT_EXPORTED);
        } else {
            service.registerReceiver(menu, filter, PERMISSION, null);
            service.registerReceiver(menu, learning);
        }
        return menu;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.wellelor.action.LEARNING_GESTURE".equals(intent.getAction())) {
            learning = intent.getBooleanExtra("learning_gesutre", false);
        } else if ("TALKBACK_BREAKOUT".equals(intent.getStringExtra("gestureName"))) {
            show();
        }
    }

    /**
     * Opens the menu on the shortcut gesture of the shortcut-gesture settings: the first gesture,
     * or with two steps the second within the interval after the first.
     */
    void onGesture(int gestureId) {
        if (learning) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        boolean twoStep = SettingsUtil.getInt(service, "shortcut_gesture_two_step") == 1;
        if (twoStep && firstGestureAt > 0 && gestureId == SettingsUtil.getInt(service, "shortcut_gesture_second")
                && now - firstGestureAt <= SettingsUtil.getInt(service, "shortcut_gesture_interval")) {
            firstGestureAt = 0;
            show();
        } else if (gestureId == SettingsUtil.getInt(service, "shortcut_gesture_first")) {
            firstGestureAt = twoStep ? now : 0;
            if (!twoStep) {
                show();
            }
        } else {
            firstGestureAt = 0;
        }
    }

    /** Opens the menu when the shortcut key is released after a long press. */
    void onKeyEvent(KeyEvent event) {
        if (!learning && event.getAction() == KeyEvent.ACTION_UP
                && event.getKeyCode() == SettingsUtil.getInt(service, "shortcut_key")
                && event.getEventTime() - event.getDownTime() >= ViewConfiguration.getLongPressTimeout()) {
            show();
        }
    }

    void show() {
        final ArrayList<RotorBean> items = RotorItemLoader.loadMenuItems(service);
        AccessibilityNodeInfo focus = service.findFocus(AccessibilityNodeInfo.FOCUS_ACCESSIBILITY);
        final String text = focus == null || focus.getText() == null ? null : focus.getText().toString();
        List<String> names = new ArrayList<>();
        for (RotorBean item : items) {
            names.add(item.itemName);
        }
        GridView grid = new GridView(service);
        grid.setId(android.R.id.list);
        grid.setNumColumns(service.getSharedPreferences("boyhood_setting", Context.MODE_PRIVATE)
                .getInt("express_menu_columns", 2));
        grid.setAdapter(new ArrayAdapter<>(service, android.R.layout.simple_list_item_1, names));
        final AlertDialog dialog = new AlertDialog.Builder(service)
                .setTitle(R.string.express_menu_title).setView(grid).create();
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                run(items.get(position), text);
            }
        });
        if (SettingsUtil.getBoolean(service, "express_menu_up_to_execute")) {
            // Touch exploration ends with a hover exit where the finger lifts.
            grid.setOnHoverListener(new View.OnHoverListener() {
                @Override
                public boolean onHover(View v, MotionEvent event) {
                    int position = ((GridView) v).pointToPosition((int) event.getX(), (int) event.getY());
                    if (event.getAction() != MotionEvent.ACTION_HOVER_EXIT || position == AdapterView.INVALID_POSITION) {
                        return false;
                    }
                    dialog.dismiss();
                    run(items.get(position), text);
                    return true;
                }
            });
        }
        dialog.show();
    }

    private static void run(RotorBean item, String text) {
        try {
            RotorFunction function = (RotorFunction) Class.forName(item.itemClassName)
                    .getDeclaredConstructor().newInstance();
            function.execute(BoyhoodVoiceBackService.getInstance(), text);
        } catch (ReflectiveOperationException e) {
            Log.w("ExpressMenu", "no command " + item.itemClassName, e);
        }
    }
}
