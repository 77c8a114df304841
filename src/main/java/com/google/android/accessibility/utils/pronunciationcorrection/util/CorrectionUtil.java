package com.google.android.accessibility.utils.pronunciationcorrection.util;

import android.os.Environment;

/**
 * 朗读修正工具类
 */
public class CorrectionUtil {
    //朗读修正文件路径
    public static String CORRECTION_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/示例应用/朗读修正";
}
