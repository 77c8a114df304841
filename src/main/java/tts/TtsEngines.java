/*
 * Queries the package manager for services handling the TTS service action. Each one is copied
 * into a TtsEngineInfo with its package name, label and system flag, in the order the query
 * returns them.
 */
package tts;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.speech.tts.TextToSpeech;

import com.google.android.accessibility.utils.TtsEngineUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The text-to-speech engines installed on the device: the services that answer TTS_SERVICE.
 */
public class TtsEngines {

    /** A new list each call, which callers may change. */
    public static List<TtsEngineUtils.TtsEngineInfo> getInstalledEngines(Context context) {
        PackageManager pm = context.getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only services whose filters take the default category.
        List<ResolveInfo> services = pm.queryIntentServices(
                new Intent(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE), PackageManager.MATCH_DEFAULT_ONLY);
        List<TtsEngineUtils.TtsEngineInfo> engines = new ArrayList<>();
        for (ResolveInfo resolveInfo : services) {
            ServiceInfo service = resolveInfo.serviceInfo;
            TtsEngineUtils.TtsEngineInfo engine = new TtsEngineUtils.TtsEngineInfo();
            // The engine is identified by its package, not by the service class name.
            engine.name = service.packageName;
            engine.label = String.valueOf(service.loadLabel(pm));
            // True for apps on the system image, including updated system apps.
            engine.system = (service.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            engines.add(engine);
        }
        return engines;
    }
}
