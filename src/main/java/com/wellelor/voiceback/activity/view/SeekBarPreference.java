/*
 * Dialog preference holding an int that is chosen with a seek bar, plus or minus buttons, or the
 * volume keys. The limits and the default come from unprefixed XML attributes, and the current
 * value comes from persisted storage. Every progress change is persisted at once, and closing the
 * dialog keeps that value or restores the snapshot taken when the dialog was bound. The dialog
 * text shows the title followed by a percentage, and it is announced when accessibility is on.
 */
package com.wellelor.voiceback.activity.view;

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

public class SeekBarPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener, View.OnKeyListener {
    public AccessibilityManager accessibilityManager;
    public int defaultValue;
    public Button increaseButton;
    public Button decreaseButton;
    public int maxValue;
    public int minValue;
    /**
     * Snapshot of value taken when the dialog view binds; cancelling the dialog restores and
     * persists it.
     */
    public int savedValue;
    public SeekBar seekBar;
    public TextView valueText;
    public int value;

    public SeekBarPreference(Context context) {
        this(context,null);
    }

    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.accessibilityManager = (AccessibilityManager) getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Attributes are read with a null namespace, so XML must write them without a prefix;
        // missing ones become 3, 0 and 10.
        this.defaultValue = attrs == null ? 3 : attrs.getAttributeIntValue(null, "defaultValue", 3);
        this.minValue = attrs == null ? 0 : attrs.getAttributeIntValue(null, "minValue", 0);
        this.maxValue = attrs == null ? 10 : attrs.getAttributeIntValue(null, "maxValue", 10);
        // A persisted value takes precedence over the attribute default.
        this.value = getPersistedInt(this.defaultValue);
        this.savedValue = this.value;
    }

    public int getValue() {
        return this.value;
    }

    public int getMaxValue() {
        return this.maxValue;
    }

    public int getMinValue() {
        return this.minValue;
    }

    public void setValue(int value) {
        // Equal values return early, so listeners and dependents are not notified without a real
        // change.
        if (this.value != value) {
            this.value = value;
            persistInt(value);
            notifyDependencyChange(shouldDisableDependents());
            notifyChanged();
        }
    }

    @Override
    public void onBindDialogView(View view) {
        super.onBindDialogView(view);
        // Remember the value so it can be restored when the dialog is cancelled.
        this.savedValue = this.value;
        this.seekBar = view.findViewById(R.id.seek_bar);
        this.valueText = view.findViewById(R.id.text_view);
        this.valueText.setInputType(InputType.TYPE_CLASS_NUMBER);
        this.seekBar.setOnSeekBarChangeListener(this);
        this.seekBar.setProgress(this.value);
        this.seekBar.setMax(this.maxValue);
        this.seekBar.setContentDescription(getTitle());
        // The key listener is set on both the seek bar and the dialog root, so the volume keys
        // work whichever of them has focus.
        this.seekBar.setOnKeyListener(this);
        this.increaseButton = view.findViewById(R.id.btn_increase);
        this.increaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changing progress re-enters onProgressChanged, which persists the new value and
                // refreshes the text.
                SeekBarPreference.this.seekBar.incrementProgressBy(1);
            }
        });
        this.decreaseButton = view.findViewById(R.id.btn_decrease);
        this.decreaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SeekBarPreference.this.seekBar.incrementProgressBy(-1);
            }
        });
        view.setOnKeyListener(this);
        view.setFocusableInTouchMode(true);
        // Giving the root focus lets volume key events reach onKey as soon as the dialog opens.
        view.requestFocus();
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            Log.i("Dialog closed", "You click positive button");
            // The value was already persisted during dragging; this writes it once more on
            // confirmation.
            persistInt(this.value);
            return;
        }
        Log.i("Dialog closed", "You click negative button");
        // On cancel, the snapshot is written back, undoing changes that onProgressChanged
        // persisted while the dialog was open.
        setPersistent(true);
        persistInt(this.savedValue);
        this.value = this.savedValue;
    }

    @Override
    public Object onGetDefaultValue(TypedArray a, int index) {
        // A missing default attribute yields 0.
        return a.getInt(index, 0);
    }

    // Volume keys step the seek bar when released.
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Each volume press moves the seek bar one step on release (key up); down
        // events are also consumed, while every other key returns false.
        if (keyCode != KeyEvent.KEYCODE_VOLUME_UP) {
            if (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) {
                return false;
            }
            if (event.getAction() == KeyEvent.ACTION_UP) {
                this.seekBar.incrementProgressBy(-1);
            }
            return true;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            this.seekBar.incrementProgressBy(1);
        }
        return true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.value = progress;
        persistInt(this.value);
        // Example: with min 2 and progress 1, the value 1 is persisted first, then setProgress(2)
        // re-enters this method with 2, and value ends at 2.
        int min = this.minValue;
        // Clamp progress to the configured minimum.
        if (progress < min) {
            seekBar.setProgress(min);
            this.value = this.minValue;
        }
        // Example: value 5 with max 10 gives 500 / 10 = 50, so the text becomes the title
        // followed by "50%".
        int percent = this.value * 100 / this.maxValue;
        this.valueText.setText(getTitle().toString() + percent + "%");
        if (this.accessibilityManager.isEnabled()) {
            // The content description is copied from the text so the announcement event speaks the
            // new percentage.
            this.seekBar.setContentDescription(this.valueText.getText());
            this.seekBar.sendAccessibilityEventUnchecked(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Only an exact SavedState restores the value; any other state goes entirely to the
        // superclass.
        if (state != null && state.getClass().equals(SavedState.class)) {
            SavedState myState = (SavedState) state;
            super.onRestoreInstanceState(myState.getSuperState());
            setValue(myState.value);
            return;
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // A persistent preference reloads its value from storage, so the value is saved only for
        // non-persistent ones.
        if (isPersistent()) {
            return superState;
        }
        SavedState myState = new SavedState(superState);
        myState.value = getValue();
        return myState;
    }

    @Override
    public void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // restoreValue reads storage and falls back to the current value; otherwise the attribute
        // default is used, and the defaultValue argument is ignored.
        setValue(restoreValue ? getPersistedInt(this.value) : this.defaultValue);
    }

    /**
     * Carries value across recreation; writeToParcel appends the int after the superclass data,
     * and the Parcel constructor reads it back in that same order.
     */
    public static class SavedState extends Preference.BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel parcel) {
                return new SavedState(parcel);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        public int value;

        public SavedState(Parcel source) {
            super(source);
            this.value = source.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.value);
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }
    }
}
