package com.wellelor.lib;

import com.wellelor.voiceback.R;

/**
 * Resource ids of the base activity frame, under the names the lib activities use.
 */
public final class RecognitionContract {
    public static final class layout {
        public static final int base_activity = R.layout.base_activity;
        public static final int umeng_onlineconfig = R.layout.umeng_onlineconfig;
    }

    public static final class id {
        public static final int base_content = R.id.base_content;
        public static final int base_title_top = R.id.base_title_top;
        public static final int base_title_interior = R.id.base_title_interior;
        public static final int base_title_line = R.id.base_title_line;
        public static final int base_up = R.id.base_up;
        public static final int intent_market = R.id.intent_market;
    }
}
