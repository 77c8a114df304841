/*
 * Fragment-to-host callbacks for finishing, detachment and full-screen changes; Parcelable so it
 * can travel in a Bundle.
 */
package com.baidu.voicesearchsdk.view.api;

import android.app.Fragment;
import android.os.Parcelable;

public interface SmallUpScreenFragmentCallback extends Parcelable {

    void finishFragment(Fragment fragment);

    void onFragmentDetached();

    void onEnterFullScreen();

    void onExitFullScreen();
}
