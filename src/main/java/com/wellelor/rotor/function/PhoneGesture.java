/*
 * Rotor command that flips the boolean "is_open_answer_phone" setting, shows a toast for the new
 * state and then returns what the base execute returns.
 */
package com.wellelor.rotor.function;

import android.widget.Toast;

import com.wellelor.voiceback.util.ToastUtil;
import com.wellelor.voiceback.BoyhoodVoiceBackService;
import com.wellelor.voiceback.R;
import com.wellelor.voiceback.util.SettingsUtil;

/**
 *  电话手势功能
 */
public class PhoneGesture extends RotorFunction {

    @Override
    public Object execute(BoyhoodVoiceBackService service, Object object) {
        if(service==null){
            // With no service, the setting is left untouched.
            return null;
        }else{
            boolean gestureOn = SettingsUtil.getBoolean(service,"is_open_answer_phone");
            SettingsUtil.putBoolean(service,"is_open_answer_phone",!gestureOn);
            // gestureOn is the value from before the flip, so false means the gesture was just
            // enabled.
            if(!gestureOn){
                ToastUtil.show(service, service.getString(R.string.open_phone_gesture), Toast.LENGTH_SHORT);
            }else{
                ToastUtil.show(service, service.getString(R.string.close_phone_gesture), Toast.LENGTH_SHORT);
            }
            return super.execute(service, object);
        }
    }
    
}
