package com.wellelor.rotor.function;

import com.wellelor.voiceback.BoyhoodVoiceBackService;

/**
 * A command of the express menu (rotor). The menu creates it by its class name and runs it.
 */
public class RotorFunction {

    /**
     * @param service the running screen reader, or null when it is gone
     * @param object  the text of the item the user is on, or null
     */
    public Object execute(BoyhoodVoiceBackService service, Object object) {
        return null;
    }

}
