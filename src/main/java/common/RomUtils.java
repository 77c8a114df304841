package common;

import java.lang.reflect.Method;

/**
 * The version of the vendor's system (ROM) the device runs.
 */
public class RomUtils {

    private static final String[] VERSION_KEYS = {"ro.miui.ui.version.name", "ro.build.version.emui",
            "ro.build.version.opporom", "ro.vivo.os.version", "ro.build.version.magic"};

    /** The first vendor version property set on this device, or "" on a plain system. */
    public static String getRomVersion() {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            for (String key : VERSION_KEYS) {
                String value = (String) get.invoke(null, key);
                if (value != null && !value.isEmpty()) {
                    return value;
                }
            }
        } catch (ReflectiveOperationException e) {
            // no readable properties: a plain system
        }
        return "";
    }
}
