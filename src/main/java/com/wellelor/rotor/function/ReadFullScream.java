/*
 * Rotor command that asks the service to read the full screen, but only when the service and both
 * its speech and cursor controllers exist.
 */
package com.wellelor.rotor.function;

import com.wellelor.voiceback.BoyhoodVoiceBackService;

/**
 * 朗读全屏内容功能
 */
public class ReadFullScream extends RotorFunction {

    @Override
    public Object execute(BoyhoodVoiceBackService service, Object object) {
        if (service == null
                || service.getSpeechController() == null
                || service.getCursorController() == null)
            return null;
        service.readFullScreen();
        return null;
    }

}
