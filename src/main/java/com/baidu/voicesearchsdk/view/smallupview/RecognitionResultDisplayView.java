package com.baidu.voicesearchsdk.view.smallupview;

import android.content.Context;
import android.widget.TextView;

/**
 * The recognised text on the panel.
 */
public class RecognitionResultDisplayView extends TextView {

    public RecognitionResultDisplayView(Context context) {
        super(context);
    }

    public void setResult(String confidence, String content) {
        setText(content);
    }

    public String getContentText() {
        return getText().toString();
    }
}
