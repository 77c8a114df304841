/*
 * Builds two equal-width text tabs in code, records first and files second, and colours the chosen
 * one. A tap goes through select, which recolours the tabs with show and then tells the listener.
 * The constructor calls show alone, so the first tab starts chosen without any onChange call.
 */
package com.wellelor.voiceback.photo;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellelor.voiceback.R;

/**
 * Two tabs, records and files; choosing one reports its position.
 */
public class RecordTabView extends LinearLayout {

    public interface OnChangeListener {
        void onChange(int position);
    }

    private final TextView[] tabs = new TextView[2];
    private OnChangeListener onChangeListener;

    public RecordTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int[] labels = {R.string.photo_records_tab, R.string.photo_files_tab};
        for (int i = 0; i < tabs.length; i++) {
            final int position = i;
            tabs[i] = new TextView(context);
            tabs[i].setText(labels[i]);
            tabs[i].setGravity(Gravity.CENTER);
            // The padding of 24 is in pixels, not density-independent units.
            tabs[i].setPadding(0, 24, 0, 24);
            tabs[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                }
            });
            // A width of 0 with weight 1 splits the row evenly between the tabs.
            addView(tabs[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        show(0);
    }

    public void setOnChangeListener(OnChangeListener listener) {
        onChangeListener = listener;
    }

    /**
     * Runs on every tap, including a tap on the tab already chosen, so the listener can get the
     * same position twice in a row.
     */
    private void select(int position) {
        show(position);
        if (onChangeListener != null) {
            onChangeListener.onChange(position);
        }
    }

    private void show(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == position);
            tabs[i].setBackgroundColor(i == position ? Color.rgb(25, 118, 210) : Color.rgb(224, 224, 224));
            tabs[i].setTextColor(i == position ? Color.WHITE : Color.BLACK);
        }
    }
}
