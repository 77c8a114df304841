package com.wellelor.voiceback;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.wellelor.rotor.function.RotorFunction;
import com.wellelor.voiceback.beans.RotorBean;

import java.util.ArrayList;
import java.util.List;

import rotor.RotorItemLoader;

/**
 * Receives the custom gestures that ShortcutProxyActivity sends under the VOICEBACK permission.
 * TALKBACK_BREAKOUT opens the express menu: the items the express-menu settings chose, in their
 * column count. A chosen item runs its RotorFunction on the screen reader running at that time,
 * with the text of the item the user was on.
 */
public class ExpressMenu extends BroadcastReceiver {

    static final String PERMISSION = "com.wellelor.feedback.permission.VOICEBACK";

    private final BoyhoodVoiceBackService service;

    private ExpressMenu(BoyhoodVoiceBackService service) {
        this.service = service;
    }

    static ExpressMenu register(BoyhoodVoiceBackService service) {
        ExpressMenu menu = new ExpressMenu(service);
        IntentFilter filter = new IntentFilter("performCustomGesture");
        if (Build.VERSION.SDK_INT >= 33) {
            service.registerReceiver(menu, filter, PERMISSION, null, Context.RECEIVER_EXPORTED);
        } else {
            service.registerReceiver(menu, filter, PERMISSION, null);
        }
        return menu;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("TALKBACK_BREAKOUT".equals(intent.getStringExtra("gestureName"))) {
            show();
        }
    }

    private void show() {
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
        grid.setOnItemClickListener((parent, view, position, id) -> {
            dialog.dismiss();
            run(items.get(position), text);
        });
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
