/*
 * Wraps the native baoyijnilib library, which is loaded once when the class initializes, and
 * exposes its entry points as static methods. getType calls JniReload while the stored type is
 * negative, then returns the field as it stands; the call_ methods forward to private natives.
 */
package com.wellelor.jni;

public class BaoyiJniLib {
  private static volatile int type;

  public static int getType() {
    if (type < 0) {
      JniReload();
    }

    return type;
  }

  public static int call_getTTSType(int hashCode) {
    return getTTSType(hashCode);
  }

  public static String call_getfielddata(int checkPackageName) {
    return getfielddata(checkPackageName);
  }

  // 动态库加载
  static {
    System.loadLibrary("baoyijnilib");
  }

  public static native int JniReload();

  public static native int updateAccountInfo(
      int gsonoid, long flag_lp, long ect_eksid);

  public static native int updateauthdata(byte[] dataBytes, String str);

  public static native int clearAccountInfo();

  private static native int getTTSType(int hashCode);


  private static native String getfielddata(int checkPackageName);

  public static native String getExternalKey();
}
