/*
 * Each load parses a raw resource afresh with Gson; loadMenuItems picks the stored selection out
 * of the full list and falls back to a separate default list.
 */
package rotor;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.wellelor.utils.AppContextUtils;
import com.wellelor.voiceback.R;
import com.wellelor.voiceback.beans.RotorBean;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Reads express-menu items from raw JSON lists: [{"itemClassName": "...", "itemName": "..."}, ...].
 */
public class RotorItemLoader {

    /** Every command the express menu offers (R.raw.rotor_items). */
    public static ArrayList<RotorBean> loadAllItems(Context context) {
        return loadItemsFromRaw(context, R.raw.rotor_items);
    }

    /**
     * Any failure gives an empty list: a missing resource, bad JSON, or an empty file (Gson then
     * yields null and Arrays.asList throws). The result is a new ArrayList the caller may change.
     */
    public static ArrayList<RotorBean> loadItemsFromRaw(Context context, int rawId) {
        try (InputStreamReader reader = new InputStreamReader(
                context.getResources().openRawResource(rawId), StandardCharsets.UTF_8)) {
            return new ArrayList<>(Arrays.asList(new Gson().fromJson(reader, RotorBean[].class)));
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * The items the express menu shows, in order: the class names the express-menu settings
     * stored (boyhood_setting, express_menu_selected_items), or the default list when none are.
     */
    public static ArrayList<RotorBean> loadMenuItems(Context context) {
        SharedPreferences preferences = AppContextUtils.getAppContext(context)
                .getSharedPreferences("boyhood_setting", Context.MODE_PRIVATE);
        String selectedItems = preferences.getString("express_menu_selected_items", null);
        // Both a missing key and an empty string select the default list.
        if (TextUtils.isEmpty(selectedItems)) {
            return loadItemsFromRaw(context, R.raw.shortcut_menu_default);
        }
        ArrayList<RotorBean> items = new ArrayList<>();
        ArrayList<RotorBean> allItems = loadAllItems(context);
        // Output follows the stored order: with stored "B,A" and all items [A,B,C] the result is
        // [B,A]. Names with no match are dropped, including ones with spaces around the comma, and
        // a name stored twice appears twice.
        for (String className : selectedItems.split(",")) {
            for (RotorBean item : allItems) {
                if (item.itemClassName.equals(className)) {
                    items.add(item);
                }
            }
        }
        return items;
    }
}
