/*
 * Keeps a history of clipboard texts as a JSON array under "cloud_clips" in the "other_settings"
 * preferences. Each time the screen is created, the current clipboard text moves to the front, the
 * list is trimmed to "cloud_clip_count" (10 by default), saved back and shown. Tapping a row
 * copies that text back to the clipboard.
 */
package com.wellelor.clip;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.accessibility.utils.pronunciationcorrection.util.ParserJsonUtils;
import com.wellelor.lib.activity.BaseActivity;
import com.wellelor.lib.toast.ToastUtils;
import com.wellelor.utils.AppContextUtils;
import com.wellelor.voiceback.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 云剪贴板: the texts that were on the clipboard, newest first, at most "cloud_clip_count" of them
 * (set in the user centre); a tap puts one back on the clipboard.
 */
public class ClipActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private List<String> clips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.cloud_clip);
        ListView listView = new ListView(this);
        setContentView(listView);

        SharedPreferences sp = AppContextUtils.getAppContext(this).getSharedPreferences("other_settings", MODE_PRIVATE);
        // Wrapped in a new ArrayList because Arrays.asList gives a fixed-size list that would
        // throw on the remove and add below.
        clips = new ArrayList<>(Arrays.asList(ParserJsonUtils.fromJson(sp.getString("cloud_clips", "[]"), String[].class)));
        ClipData clip = ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).getPrimaryClip();
        if (clip != null && clip.getItemCount() > 0) {
            // Only the first clip item counts. coerceToText also turns a URI or intent item into
            // text.
            String text = clip.getItemAt(0).coerceToText(this).toString();
            if (!text.isEmpty()) {
                // Removing first keeps each text once, so copying an old entry again moves it to
                // the front rather than duplicating it.
                clips.remove(text);
                clips.add(0, text);
            }
        }
        int count = sp.getInt("cloud_clip_count", 10);
        // Trims from the end, dropping the oldest: with a count of 10 and 12 entries, entries 11
        // and 12 go. A count of zero or less empties the list.
        while (clips.size() > count) {
            clips.remove(clips.size() - 1);
        }
        sp.edit().putString("cloud_clips", ParserJsonUtils.toJson(clips)).apply();

        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, clips));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, clips.get(position)));
        ToastUtils.show(this, R.string.clip_copied);
    }
}
