/*
 * Callback interfaces for the lib dialogs. Each passes back the clicked button view, and
 * OnConfirmListener also passes the check box state.
 */
package com.wellelor.lib.dialog;

import android.view.View;

/**
 * Listeners of the lib dialogs.
 */
public class DialogListeners {

    public interface OnConfirmListener {
        void onConfirm(View view, boolean isChecked);
    }

    public interface OnButtonClickListener {
        void onPositiveClick(View v);

        void onNegativeClick(View v);
    }
}
