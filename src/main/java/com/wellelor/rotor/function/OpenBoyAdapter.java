/*
 * Rotor command that flips the boolean "horver_adapter" setting and shows a toast naming the new
 * state.
 */
package com.wellelor.rotor.function;

import android.widget.Toast;

import com.wellelor.voiceback.BoyhoodVoiceBackService;
import com.wellelor.voiceback.R;
import com.wellelor.voiceback.util.SettingsUtil;
import com.wellelor.voiceback.util.ToastUtil;

public class OpenBoyAdapter extends RotorFunction {

    @Override
    public Object execute(BoyhoodVoiceBackService service, Object object) {
        boolean adapterOn = SettingsUtil.getBoolean(service,
                "horver_adapter");

        SettingsUtil.putBoolean(service, "horver_adapter", !adapterOn);

        // adapterOn holds the value from before the flip, so false means the adapter was just
        // switched on.
        if (!adapterOn) {
            ToastUtil.show(service, service.getString(R.string.open_adapter), Toast.LENGTH_SHORT);
        } else {
            ToastUtil.show(service, service.getString(R.string.close_adapter), Toast.LENGTH_SHORT);
        }

        return null;
    }

}
