/*
 * Activity made only of a dialog. On creation it asks for a description in a dialog titled with
 * the next number, and the OK button saves that description through AdapterRepository. Every way
 * of dismissing the dialog finishes the activity.
 */
package com.wellelor.voiceback.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.wellelor.adapter.AdapterRepository;
import com.wellelor.voiceback.R;

public class GetBoyAdapterActivity extends Activity {

    private AdapterRepository adapterRepository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapterRepository = new AdapterRepository(this);
        showDescriptionDialog();
    }

    private void showDescriptionDialog() {
        View view = LayoutInflater.from(GetBoyAdapterActivity.this).inflate(
                R.layout.dialog_view, null);
        final EditText descriptionEdit = view.findViewById(R.id.des);
        // The title number is the stored count plus 1, so with 3 saved the dialog shows 4.
        String message = String.format(getString(R.string.adapter_enter_description_format),
                adapterRepository.getCount() + 1);

        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(message).setView(view)
                .setPositiveButton(getString(R.string.ok_button_text),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                adapterRepository.save(descriptionEdit
                                        .getText().toString(),
                                        null, false);
                                finish();
                            }
                        })
                .setNegativeButton(getString(R.string.cancel_button_text),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                .show();
        // The listener is attached after show(), but dismissal can only happen on a later UI
        // event, so it is still caught.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }
}
