/*
 * Inflates activity_photo_recognition_record and looks up each of its views by id once, so callers
 * reach them through the public fields and the root through getRoot.
 */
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
    public final View recordClear;
    /** copy */
    public final View recordCopy;
    /** delete */
    public final View recordDelete;
    /** edit */
    public final View recordEdit;
    /** select all */
    public final TextView recordSelectAll;
    /** search box */
    public final EditText recordSearch;
    /** records */
    public final ListView recordList;
    /** the two tabs */
    public final RecordTabView recordTabs;
    /** the action buttons */
    public final View recordActions;

    /**
     * findViewById gives null for an id the layout lacks, so such a field would be null rather
     * than the constructor failing.
     */
    private ActivityPhotoRecognitionRecordBinding(View root) {
        rootView = root;
        recordClear = root.findViewById(R.id.record_clear);
        recordCopy = root.findViewById(R.id.record_copy);
        recordDelete = root.findViewById(R.id.record_delete);
        recordEdit = root.findViewById(R.id.record_edit);
        recordSelectAll = root.findViewById(R.id.record_select_all);
        recordSearch = root.findViewById(R.id.record_search);
        recordList = root.findViewById(R.id.record_list);
        // The layout has to declare this view as RecordTabView, which the inflater builds through
        // its (Context, AttributeSet) constructor.
        recordTabs = root.findViewById(R.id.record_tabs);
        recordActions = root.findViewById(R.id.record_actions);
    }

    /**
     * Inflated with no parent, so the root's own layout_ attributes are not turned into layout
     * parameters until the root is attached.
     */
    public static ActivityPhotoRecognitionRecordBinding inflate(LayoutInflater inflater) {
        return new ActivityPhotoRecognitionRecordBinding(
                inflater.inflate(R.layout.activity_photo_recognition_record, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
