/*
 * Inflates the title_bar layout, whose root must be a TextView, and fills it with the activity's
 * title at construction. Later title changes need setTitle, and the caller adds getView to its own
 * layout.
 */
package com.wellelor.lib.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.wellelor.voiceback.R;

/**
 * The title shown at the top of the base activities.
 */
public class TitleBar {

    private final TextView titleView;

    public TitleBar(Activity activity) {
        // Inflated with no parent, so the root's layout params are dropped and the view is not yet
        // attached.
        titleView = (TextView) activity.getLayoutInflater().inflate(R.layout.title_bar, null);
        titleView.setText(activity.getTitle());
    }

    public View getView() {
        return titleView;
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }
}
