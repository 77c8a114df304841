/*
 * Rewrites text for speech by replacing symbols with spoken descriptions, according to a mode kept
 * in shared preferences. Symbols come from a raw resource of "<>"-separated rows. The manual
 * selection is stored as JSON in preferences and is seeded from the resource's default-selected
 * rows when absent. Both in-memory lists load lazily on the first correctionText call in each
 * mode, and setMode or clear empties them so the next call reloads.
 */
package com.google.android.accessibility.utils.symbolcorrection.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import com.google.android.accessibility.utils.R;
import com.google.android.accessibility.utils.pronunciationcorrection.util.ParserJsonUtils;
import com.google.android.accessibility.utils.symbolcorrection.bean.SymbolCorrectionBean;
import com.google.gson.reflect.TypeToken;
import com.wellelor.lib.utils.SPUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class SymbolCorrectionManager {
    /**
     * Single shared instance; the context passed to the first getInstance call is kept for its
     * whole lifetime.
     */
    private static SymbolCorrectionManager mSymbolCorrectionManager;
    private SharedPreferences mSharedPreferences;
    private ArrayList<SymbolCorrectionBean> mSymbolCorrectionSelectBeans = new ArrayList<>();
    private ArrayList<SymbolCorrectionBean> mSymbolCorrectionAllBeans = new ArrayList<>();
    private Context mContext;
    // 0: 关闭符号修正  1：手动选择 2：符号全读
    private int mMode;

    public SymbolCorrectionManager(Context context) {
        this.mContext = context;
        mSharedPreferences = SPUtils.getSharedPerf(context, "boyhood_setting");
        // The mode is read once here; later changes reach this object only through setMode.
        mMode = mSharedPreferences.getInt("symbol_correction_way", 0);
    }

    public static SymbolCorrectionManager getInstance(Context context) {
        if (mSymbolCorrectionManager == null) {
            mSymbolCorrectionManager = new SymbolCorrectionManager(context);
        }
        return mSymbolCorrectionManager;
    }

    public void clear() {
        mSymbolCorrectionSelectBeans.clear();
        mSymbolCorrectionAllBeans.clear();
    }

    public String correctionText(String text) {
        if (mMode == 0) {
            return text;
        }
        String result = text;
        if (mMode == 1) {
            // An empty list means it is not loaded yet; if parsing yields nothing, it is reloaded
            // on every call.
            if (mSymbolCorrectionSelectBeans.size() == 0) {
                parser();
            }
            for (SymbolCorrectionBean bean : mSymbolCorrectionSelectBeans) {
                // Lists parsed from saved JSON can contain entries with the flag off, so each one
                // is checked.
                if (!bean.isSelect()) {
                    continue;
                }
                // The marker holds the comma's place until all replacements finish, so an entry
                // whose symbol is "," cannot rewrite an inserted comma. For example, "a!b" with
                // "!" mapped to "bang" becomes "abanggetSpeakDesb", then "abang,b".
                result = result.replace(bean.getSymbol(), bean.getSpeakDes() + "getSpeakDes");
            }
        } else {
            // Any mode other than 0 and 1 lands here and speaks every symbol in the table.
            if (mSymbolCorrectionAllBeans.size() == 0) {
                mSymbolCorrectionAllBeans.addAll(getSymbolCorrectionBeans());
            }
            for (SymbolCorrectionBean bean : mSymbolCorrectionAllBeans) {
                result = result.replace(bean.getSymbol(), bean.getSpeakDes() + "getSpeakDes");
            }
        }
        result = result.replace("getSpeakDes", ",");
        //最大字数限制
        if (result.length() >= TextToSpeech.getMaxSpeechInputLength()) {
            // If the expanded text reaches the TextToSpeech input limit, the uncorrected text is
            // returned whole.
            return text;
        }
        return result;
    }

    public void setMode(int mode) {
        this.mMode = mode;
        // Only the other mode's list is dropped; switching to 0 drops the manual list, and each
        // list reloads lazily when next needed.
        if (mode == 1) {
            mSymbolCorrectionAllBeans.clear();
        } else {
            mSymbolCorrectionSelectBeans.clear();
        }
    }

    /**
     * Each four-field row becomes an unselected bean of symbol, spoken and UI description; other
     * rows are skipped. Returns a new list without touching the cached ones, and on a read error
     * returns the rows read so far.
     */
    public ArrayList<SymbolCorrectionBean> getSymbolCorrectionBeans() {
        ArrayList<SymbolCorrectionBean> beans = new ArrayList<>();
        try {
            InputStream inputStream = mContext.getResources().openRawResource(R.raw.symbol_correction);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String str;
            while ((str = bufferedReader.readLine()) != null) {
                String[] array = str.split("<>");
                if (array.length == 4) {
                    SymbolCorrectionBean bean = new SymbolCorrectionBean();
                    bean.setSymbol(array[0]);
                    bean.setSpeakDes(array[1]);
                    bean.setUiDes(array[2]);
                    bean.setSelect(false);
                    beans.add(bean);
                }
            }
            bufferedReader.close();
            inputStreamReader.close();
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return beans;
    }

    public ArrayList<SymbolCorrectionBean> getSelectSymbolCorrectionBeans() {
        try {
            mSymbolCorrectionSelectBeans.clear();
            InputStream inputStream = mContext.getResources().openRawResource(R.raw.symbol_correction);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String str;
            while ((str = bufferedReader.readLine()) != null) {
                String[] array = str.split("<>");
                // Only rows whose fourth field is "1" count as selected by default.
                if (array.length == 4 && array[3].equals("1")) {
                    SymbolCorrectionBean bean = new SymbolCorrectionBean();
                    bean.setSymbol(array[0]);
                    bean.setSpeakDes(array[1]);
                    bean.setUiDes(array[2]);
                    bean.setSelect(array[3].equals("1"));
                    mSymbolCorrectionSelectBeans.add(bean);
                }
            }
            bufferedReader.close();
            inputStreamReader.close();
            inputStream.close();
        } catch (
                IOException e) {
            e.printStackTrace();
        }
        // The list is saved even after a read error, so later parser() calls use it instead of the
        // resource.
        mSharedPreferences.edit().putString("symbol_correction_way_select_list", ParserJsonUtils.toJson(mSymbolCorrectionSelectBeans)).apply();
        return mSymbolCorrectionSelectBeans;
    }

    public ArrayList<SymbolCorrectionBean> parser() {
        return parser(mSharedPreferences.getString("symbol_correction_way_select_list", ""));
    }

    public ArrayList<SymbolCorrectionBean> parser(String jsonStr) {
        // With no saved selection, the defaults come from the resource and are saved.
        if (TextUtils.isEmpty(jsonStr)) {
            return getSelectSymbolCorrectionBeans();
        }
        mSymbolCorrectionSelectBeans.clear();
        ArrayList<SymbolCorrectionBean> beans = ParserJsonUtils.fromJson(jsonStr, new TypeToken<ArrayList<SymbolCorrectionBean>>() {
        });
        // Unparseable JSON gives null, which leaves the list empty.
        if (beans != null) {
            mSymbolCorrectionSelectBeans.addAll(beans);
        }
        return mSymbolCorrectionSelectBeans;
    }
}
