/*
 * Stores an int setting chosen in a dialog with a seek bar, two step buttons and the volume keys.
 * Each progress change is persisted at once and raised to minValue if below it. savedValue records
 * the value when the dialog opens, and closing with the negative button writes it back. Spoken
 * feedback announces each new value when accessibility is enabled. Instance state is saved only
 * when the preference is not persistent.
 */
package com.wellelor.voiceback.activity;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.wellelor.voiceback.R;

public class SeekBarPreference extends DialogPreference implements
        View.OnKeyListener, SeekBar.OnSeekBarChangeListener {
    /**
     * savedValue is the value when the dialog was opened and is restored on cancel.
     */
    protected int defaultValue, minValue, maxValue, value, savedValue;
    protected SeekBar seekBar;
    private TextView valueView;
    private Button increaseButton;
    private Button decreaseButton;
    /**
     * Field initializers run after super(context, attrs), so getContext() is already usable here.
     */
    private AccessibilityManager accessibilityManager = (AccessibilityManager) getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);

    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The attributes are read with a null namespace, so the XML uses unprefixed defaultValue,
        // minValue and maxValue; the fallbacks are 3, 0 and 10.
        defaultValue = attrs == null ? 3 : attrs.getAttributeIntValue(null, "defaultValue", 3);
        minValue = attrs == null ? 0 : attrs.getAttributeIntValue(null, "minValue", 0);
        maxValue = attrs == null ? 10 : attrs.getAttributeIntValue(null, "maxValue", 10);
        value = getPersistedInt(defaultValue);
        savedValue = value;
    }

    public SeekBarPreference(Context context) {
        this(context, null);
    }

    public void setValue(int value) {
        // Setting the same value again persists nothing and sends no notifications.
        if (this.value != value) {
            this.value = value;
            persistInt(this.value);
            notifyDependencyChange(shouldDisableDependents());
            notifyChanged();
        }
    }

    public int getValue() {
        return value;
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        savedValue = value;
        seekBar = view.findViewById(R.id.seek_bar);
        valueView = view.findViewById(R.id.text_view);
        valueView.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The listener is set before setProgress, so a changed progress fires onProgressChanged
        // and fills in the value text.
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setProgress(value);
        seekBar.setMax(maxValue);
        seekBar.setContentDescription(getTitle());
        seekBar.setOnKeyListener(this);
        increaseButton = view.findViewById(R.id.btn_increase);
        increaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seekBar.incrementProgressBy(1);
            }
        });
        decreaseButton = view.findViewById(R.id.btn_decrease);
        decreaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seekBar.incrementProgressBy(-1);
            }
        });
        // The key listener on the root view, plus the focus request, lets the volume keys work
        // while no child holds focus.
        view.setOnKeyListener(this);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            Log.i("Dialog closed", "You click positive button");
            persistInt(value);
        } else {
            Log.i("Dialog closed", "You click negative button");
            // Progress changes were already persisted while dragging, so cancel writes savedValue
            // back. setValue is bypassed, so no change notification is sent.
            setPersistent(true);
            persistInt(savedValue);
            value = savedValue;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // The raw progress is persisted before clamping. Example: with minValue 2 and progress 1,
        // this stores 1, then setProgress(2) fires this callback again, which stores 2.
        value = progress;
        persistInt(value);
        if (progress < minValue) {
            seekBar.setProgress(minValue);
            value = minValue;
        }
        // The title and the number are joined with no separator.
        valueView.setText(getTitle().toString() + value);
        if (accessibilityManager.isEnabled()){
            this.seekBar.setContentDescription(valueView.getText());
            this.seekBar.sendAccessibilityEventUnchecked(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    protected Object onGetDefaultValue(TypedArray array, int index) {
        // The XML default is read here, but onSetInitialValue uses the attribute-based
        // defaultValue field instead.
        return array.getInt(index, 0);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // When restoring, the persisted int is used, falling back to the current value.
        setValue(restoreValue ? getPersistedInt(this.value) : this.defaultValue);
    }

    @Override
    protected Parcelable onSaveInstanceState() {

        final Parcelable superState = super.onSaveInstanceState();
        // A persistent preference gets its value back from storage, so only the superclass state
        // is kept.
        if (isPersistent()) {
            return superState;
        }
        final SavedState myState = new SavedState(superState);
        myState.value = getValue();
        return myState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // An exact class match is required; any other state goes to the superclass unchanged.
        if (state == null || !state.getClass().equals(SavedState.class)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState myState = (SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        setValue(myState.value);

    }

    private static class SavedState extends Preference.BaseSavedState {
        int value;

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        public SavedState(Parcel source) {
            super(source);
            // The int is read after the superclass data, in the same order writeToParcel writes
            // it.
            value = source.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(value);
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // The volume keys step only on ACTION_UP, but both down and up are consumed, so the system
        // volume does not change while the dialog handles them. Other keys are left for normal
        // handling.
        boolean processed = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    seekBar.incrementProgressBy(1);
                }
                break;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    seekBar.incrementProgressBy(-1);
                }
                break;
            default:
                processed = false;
                break;
        }
        return processed;
    }
}
