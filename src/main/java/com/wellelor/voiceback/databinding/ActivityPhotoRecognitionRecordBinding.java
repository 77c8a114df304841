package com.wellelor.voiceback.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.wellelor.voiceback.R;
import com.wellelor.voiceback.photo.RecordTabView;

/**
 * View binding of layout activity_photo_recognition_record.
 */
public final class ActivityPhotoRecognitionRecordBinding {
    private final View rootView;
    /** clear all */
    public final View b;
    /** copy */
    public final View c;
    /** delete */
    public final View d;
    /** edit */
    public final View e;
    /** select all */
    public final TextView f;
    /** search box */
    public final EditText g;
    /** records */
    public final ListView h;
    /** the two tabs */
    public final RecordTabView i;
    /** the action buttons */
    public final View j;

    private ActivityPhotoRecognitionRecordBinding(View root) {
        rootView = root;
        b = root.findViewById(R.id.record_clear);
        c = root.findViewById(R.id.record_copy);
        d = root.findViewById(R.id.record_delete);
        e = root.findViewById(R.id.record_edit);
        f = root.findViewById(R.id.record_select_all);
        g = root.findViewById(R.id.record_search);
        h = root.findViewById(R.id.record_list);
        i = root.findViewById(R.id.record_tabs);
        j = root.findViewById(R.id.record_actions);
    }

    public static ActivityPhotoRecognitionRecordBinding c(LayoutInflater inflater) {
        return new ActivityPhotoRecognitionRecordBinding(
                inflater.inflate(R.layout.activity_photo_recognition_record, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
