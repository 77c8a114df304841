/*
 * Check box preference that asks for confirmation before it is unchecked. A click on a checked box
 * shows a dialog whose positive button unchecks it, while the negative button leaves it checked. A
 * click on an unchecked box takes the normal CheckBoxPreference path. The dialog's message and
 * button labels come from the XML attributes alertText, positiveButton and negativeButton. Each
 * attribute may be a resource reference or a literal string, and they are read once, in the
 * constructors.
 */
package com.wellelor.voiceback.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.CheckBoxPreference;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class AlertCheckBoxPreference extends CheckBoxPreference {

    private String message;
    private String positiveText;
    private String negativeText;

    public AlertCheckBoxPreference(Context context) {
        // With null attrs, readAttributes returns early, so the message and both labels stay null.
        this(context, null);
    }

    public AlertCheckBoxPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    public AlertCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
    }

    @Override
    protected void onClick() {
        // The box's shown state decides, whether or not a value is stored.
        boolean checked = isChecked();
        if (checked) {
            showAlert();
        } else {
            // The normal path toggles the box on and persists the new value.
            super.onClick();
        }
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        // The null namespace matches attributes written without a prefix. When the attribute is
        // missing or not a resource reference, -1 comes back and the raw string is used instead,
        // which may itself be null.
        int messageId = attrs.getAttributeResourceValue(null, "alertText", -1);
        if (messageId < 0) {
            message = attrs.getAttributeValue(null, "alertText");
        } else {
            message = getContext().getResources().getString(messageId);
        }
        int positiveTextId = attrs.getAttributeResourceValue(null, "positiveButton", -1);
        if (positiveTextId < 0) {
            positiveText = attrs.getAttributeValue(null, "positiveButton");
        } else {
            positiveText = getContext().getResources().getString(positiveTextId);
        }
        int negativeTextId = attrs.getAttributeResourceValue(null, "negativeButton", -1);
        if (negativeTextId < 0) {
            negativeText = attrs.getAttributeValue(null, "negativeButton");
        } else {
            negativeText = getContext().getResources().getString(negativeTextId);
        }
    }

    private void showAlert() {
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setMessage(message)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // setChecked(false) updates the box and persists the value; this is the
                        // only way a checked box becomes unchecked.
                        uncheck();
                    }
                })
                .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {

                    // Does nothing, so the dialog just closes and the box stays checked.
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();

        // An empty TextView with number input is put in the dialog's content area; setView runs
        // after create and before show.
        TextView textView = new TextView(getContext());
        textView.setInputType(InputType.TYPE_CLASS_NUMBER);
        dialog.setView(textView);
        dialog.show();
    }

    private void uncheck() {
        this.setChecked(false);
    }
}
