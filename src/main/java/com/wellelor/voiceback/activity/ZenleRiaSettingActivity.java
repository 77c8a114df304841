/*
 * Lets the user choose which shortcut menu items are shown, in what order, and how many columns
 * the menu uses, storing everything in the boyhood_setting preferences. loadSelectedItems merges
 * all known items with the stored comma-separated class name list and puts the selected items
 * first. List clicks, the search screen result, select all, clear all and restore default all
 * change isSelectItem in the shared menuItems list and then write the selection back. The column
 * count and the up-to-execute switch are kept under their own keys and saved as soon as they
 * change.
 */
package com.wellelor.voiceback.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.wellelor.lib.activity.BaseActivity;
import com.wellelor.lib.utils.DialogUtil;
import com.wellelor.lib.utils.SPUtils;
import com.wellelor.rotor.RotorSearchActivity;
import com.wellelor.utils.AppContextUtils;
import com.wellelor.voiceback.R;
import com.wellelor.voiceback.activity.adapter.RotorAdapter;
import com.wellelor.voiceback.beans.RotorBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rotor.RotorItemLoader;

import serialize.SerializeUtils;

import com.wellelor.lib.toast.ToastUtils;

/**
 * 快捷菜单设置界面
 */
public class ZenleRiaSettingActivity extends BaseActivity  implements AdapterView.OnItemClickListener{
    @BindView(R.id.list_view)
    ListView mListView;
    @BindView(R.id.cbk_up_to_execute)
    Switch mUpToExecuteCheckBox;
    @BindView(R.id.btn_express_menu_style)
    Button mMenuStyleButton;
    @BindView(R.id.mEtSearch)
    EditText mEtSearch;
    public RotorAdapter rotorAdapter;
    public SharedPreferences preferences;
    /**
     * One list object shared by the adapter and every handler; it is reordered in place so the
     * adapter keeps seeing the same list.
     */
    public ArrayList<RotorBean> menuItems = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_menu_setting);
        setTitle(R.string.express_menu_setting);

        ButterKnife.bind(this);

        Context appContext = AppContextUtils.getAppContext(this);
        preferences = appContext.getSharedPreferences("boyhood_setting", Context.MODE_PRIVATE);

        // Falls back to 2 columns when nothing is stored.
        int zenleRiaColumns = preferences.getInt("express_menu_columns", 2);

        int[] values = getResources().getIntArray(R.array.express_menu_sytle_values);
        String[] sytleNames = getResources().getStringArray(R.array.express_menu_sytle_names);
        // binarySearch relies on the values array being sorted ascending and containing the stored
        // count, so that location indexes the matching style name.
        int location = Arrays.binarySearch(values, zenleRiaColumns);
        String menuStyle = getString(R.string.express_menu_style_format, sytleNames[location]);
        mMenuStyleButton.setText(menuStyle);

        boolean upToExecute = preferences.getBoolean("express_menu_up_to_execute", false);
        mUpToExecuteCheckBox.setChecked(upToExecute);

        // Must run before the adapter is created, so the adapter gets the filled and ordered list.
        loadSelectedItems();

        rotorAdapter = new RotorAdapter(this, menuItems);
        mListView.setAdapter(rotorAdapter);

        mListView.setOnItemClickListener(this);
        // The search screen gets the current items serialized under the key data and answers
        // through onActivityResult with request code 100.
        mEtSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RotorSearchActivity.class);
                intent.putExtra("data", SerializeUtils.serialize(menuItems));
                startActivityForResult(intent,100);
            }
        });
    }

    /**
     * Appends to menuItems, so callers start from an empty list. Example: known items A, B, C, D
     * and a stored list of C,A give the order C, A, B, D, with C and A selected.
     */
    public final void loadSelectedItems() {
        String selectedItems = preferences.getString("express_menu_selected_items", null);

        menuItems.addAll(RotorItemLoader.loadAllItems(this));

        // With no stored list, known items whose class name matches a default from
        // R.raw.shortcut_menu_default are flagged, the defaults are saved through
        // saveSelectedItems, and the string is read back for the parsing below.
        if (TextUtils.isEmpty(selectedItems)) {
            // 加载默认的
            ArrayList<RotorBean> defaultSelectedItems = RotorItemLoader.loadItemsFromRaw(this, R.raw.shortcut_menu_default);

            preferences.edit().putString("express_menu_selected_items", selectedItems).apply();
            int menuSize = menuItems.size();
            for (int i = 0; i < menuSize; i++) {
                RotorBean item = menuItems.get(i);

                int selectItemSize = defaultSelectedItems.size();
                for (int j = 0; j < selectItemSize; j++) {
                    defaultSelectedItems.get(j).isSelectItem = true;

                    if (item.itemClassName.equals(defaultSelectedItems.get(j).itemClassName)) {
                        menuItems.get(i).isSelectItem = true;
                        break;
                    }
                }
            }

            saveSelectedItems(defaultSelectedItems);
            selectedItems = preferences.getString("express_menu_selected_items", null);
        }

        // Doubled commas are collapsed so that split gives one entry per name; names that match no
        // known item are skipped.
        selectedItems = selectedItems.replace(",,", ",");

        // Parallel to menuItems by index, so indexOf on a class name finds its item.
        List<String> selectedClassNames = new ArrayList<>();
        int size = menuItems.size();
        for (int i = 0; i < size; i++) {
            selectedClassNames.add(menuItems.get(i).itemClassName);
        }

        ArrayList<RotorBean> selectedItemsTemp = new ArrayList<>();

        String[] itemClassNames = selectedItems.split(",");

        for (String className : itemClassNames) {
            int index = selectedClassNames.indexOf(className);

            if (index != -1) {
                menuItems.get(index).isSelectItem = true;

                if (menuItems.get(index).isSelectItem) {
                    selectedItemsTemp.add(menuItems.get(index));
                }
            }
        }

        // Unselected items keep their original order and follow the selected ones.
        ArrayList<RotorBean> unSelectedItems = new ArrayList<>();

        for (RotorBean item : menuItems) {
            if (!item.isSelectItem) {
                unSelectedItems.add(item);
            }
        }

        menuItems.clear();
        menuItems.addAll(selectedItemsTemp);
        menuItems.addAll(unSelectedItems);
    }

    /**
     * @param items 菜单项，其中选中的项会被保存
     */
    public void saveSelectedItems(ArrayList<RotorBean> items) {
        // Joins the selected class names in list order with commas and drops the trailing comma,
        // so A selected, B not and C selected gives A,C; with nothing selected an empty string is
        // stored.
        StringBuilder stringBuilder = new StringBuilder();

        for (int i = 0, size = items.size(); i < size; i++) {
            RotorBean item = items.get(i);

            if (item.isSelectItem) {
                stringBuilder.append(item.itemClassName).append(',');
            }
        }

        if (stringBuilder.length() > 0) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }


        String selectedItems = stringBuilder.toString().replace(",,", ",");

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("express_menu_selected_items", selectedItems).apply();
    }

    @OnCheckedChanged(R.id.cbk_up_to_execute)
    public void onUpToExecutedChanged(CompoundButton checkBox, boolean isChecked) {
        // Saved on every change of the switch.
        preferences.edit().putBoolean("express_menu_up_to_execute", isChecked).apply();
    }

    /**
     * which is the index chosen in the dialog and is used for both the column value and the style
     * name, so the two arrays must line up.
     */
    private void applyMenuStyle(int[] menuStyles, String[] sytleNames, DialogInterface dialog, int which) {
        int columns = menuStyles[which];

        try {
            preferences.edit().putInt("express_menu_columns", columns).apply();
            String menuStyle = getString(R.string.express_menu_style_format, sytleNames[which]);
            mMenuStyleButton.setText(menuStyle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Flips the item, then edits the stored string by name instead of saving the whole list: a
        // name already stored is removed, otherwise it is appended. Example: stored A,B,C and a
        // click on B gives A,C, while a click on D gives A,B,C,D. The on-screen order is left
        // unchanged here.
        RotorBean item = menuItems.get(position);
        item.isSelectItem = !item.isSelectItem;

        rotorAdapter.notifyDataSetChanged();

        String selectedItems = preferences.getString("express_menu_selected_items", null);
        // While nothing is stored yet, the whole list is saved from the flags instead.
        if (TextUtils.isEmpty(selectedItems)) {
            saveSelectedItems(menuItems);
        } else {
            selectedItems = selectedItems.replace(",,", ",");

            boolean isSelectItem = false;
            String itemClassName = item.itemClassName;
            String[] classNameArray = selectedItems.split(",");
            StringBuilder stringBuilder = new StringBuilder();
            for (String aClassNameArray : classNameArray) {
                if (itemClassName.equals(aClassNameArray)) {
                    isSelectItem = true;
                } else {
                    stringBuilder.append(aClassNameArray).append(",");
                }
            }

            if (!isSelectItem) {
                stringBuilder.append(itemClassName).append(",");
            }

            // Drops the comma left after the last name; deselecting the only stored name leaves none.
            selectedItems = stringBuilder.length() > 0
                    ? stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1) : "";

            // save all item shortcuts
            SPUtils.put(preferences, "express_menu_selected_items", selectedItems);
        }
    }

    @OnClick({R.id.btn_express_menu_style, R.id.restore_default,
            R.id.rotor_select_all,R.id.rotor_clear_select_all})
    public void onMenuStyleButtonClick(View v) {
        switch (v.getId()){
            case R.id.btn_express_menu_style:
                int[] values = getResources().getIntArray(R.array.express_menu_sytle_values);
                String[] sytleNames = getResources().getStringArray(R.array.express_menu_sytle_names);

                int zenleRiaColumns = preferences.getInt("express_menu_columns", 2);
                // The current column count becomes the preselected choice in the dialog.
                int location = Arrays.binarySearch(values, zenleRiaColumns);

                DialogUtil.createSingleChoiceDialog(this, getString(R.string.express_menu_style_title),
                        sytleNames, location, getString(R.string.cancel), (dialog, which) -> {
                            applyMenuStyle(values, sytleNames, dialog, which);
                        });

                break;
            case R.id.restore_default:

                DialogUtil.createDialog(this, null, "是否要还原默认快捷菜单项目设置？点击确认后将还原快捷菜单的默认布局", getString(R.string.confirm),
                        getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Storing an empty list makes loadSelectedItems take its default
                                // path, which writes the defaults back.
                                preferences.edit()
                                        .putString("express_menu_selected_items","").apply();

                                // Cleared first because loadSelectedItems appends to the list.
                                menuItems.clear();
                                loadSelectedItems();
                                rotorAdapter.notifyDataSetChanged();
                                ToastUtils.showTextRes(getActivity(),R.string.restore_data_successful);
                            }
                        }, null).show();
                break;

            case R.id.rotor_select_all:
            case R.id.rotor_clear_select_all:
                // One branch serves both buttons: every item is selected unless the clear button
                // was pressed, and then the full list is saved.
                for (int i = 0, size = menuItems.size(); i < size; i++) {
                    menuItems.get(i).isSelectItem = v.getId() != R.id.rotor_clear_select_all;
                }

                rotorAdapter.notifyDataSetChanged();
                saveSelectedItems(menuItems);
                ToastUtils.showText(getApplicationContext(), getString(v.getId()
                        != R.id.rotor_clear_select_all ? R.string.selected_all : R.string.clear_selected_all));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                // Only result code 100 with data is handled: the item whose class name matches the
                // className extra is toggled, and a toast shows its new state and name.
                if (resultCode == 100) {
                    if (data != null) {
                        String itemClassName = data.getStringExtra("className");
                        for (int i = 0; i < menuItems.size(); i++) {
                            RotorBean item = menuItems.get(i);
                            if (item.itemClassName.equals(itemClassName)) {
                                item.isSelectItem = !item.isSelectItem;
                                ToastUtils.showText(getApplicationContext(),
                                        (menuItems.get(i).isSelectItem ? "已选中" : "已取消")  + menuItems.get(i).itemName);
                                break;
                            }
                        }

                        // Selected items move to the front, each group keeping its order, and the
                        // list is saved, so the stored order follows the new display order.
                        ArrayList<RotorBean> selectedItems = new ArrayList<>();
                        ArrayList<RotorBean> unSelectedItems = new ArrayList<>();
                        for (int i = 0; i < menuItems.size(); i++) {
                            if (menuItems.get(i).isSelectItem) {
                                selectedItems.add(menuItems.get(i));
                            } else {
                                unSelectedItems.add(menuItems.get(i));
                            }
                        }
                        menuItems.clear();
                        menuItems.addAll(selectedItems);
                        menuItems.addAll(unSelectedItems);
                        rotorAdapter.notifyDataSetChanged();
                        saveSelectedItems(menuItems);
                    }
                }
                break;
        }
    }

}
