package com.wellelor.lib.utils;

import android.util.Log;

/**
 * 日志工具类
 * 尽可能使用此类进行日志打印
 *
 */
public class LogUtils {
    /**
     * 不能创建对象
     */
    private LogUtils(){
        throw new Error("Do not need instantiate!");
    }
    public static final boolean DEBUG_SYSOUT = false;
    public static final int DEBUG_LEVEL = 0;

    /**
     * v(低优先级)
     * 任意对象 --> 字符串[非空时调用toString(),空时返回默认值"obj == null"]
     *
     * 打印日志: 类名(或类自定义命名)
     *
     * @param obj 需要被打印的引用
     */
    public static void v(Object obj) {
        Log.v(getClassName(), obj != null ? obj.toString() : "obj == null");
    }

    /**
     * d
     * 任意对象 --> 字符串[非空时调用toString(),空时返回默认值"obj == null"]
     *
     * 打印日志: 预设
     *
     * @param obj 需要被打印的引用
     */
    public static void d(Object obj) {
        Log.d(getClassName(), obj != null ? obj.toString() : "obj == null");
    }

    /**
     * Information(信息)
     * 任意对象 --> 字符串[非空时调用toString(),空时返回默认值"obj == null"]
     *
     * 打印日志: 预设
     *
     * @param obj 需要被打印的引用
     */
    public static void i(Object obj) {
        Log.i(getClassName(), obj != null ? obj.toString() : "obj == null");
    }

    /**
     * w
     * 任意对象 --> 字符串[非空时调用toString(),空时返回默认值"obj == null"]
     *
     * 打印日志: 预设
     *
     * @param obj 需要被打印的引用
     */
    public static void w(Object obj) {
        Log.w(getClassName(), obj != null ? obj.toString() : "obj == null");
    }

    /**
     * e
     * 任意对象 --> 字符串[非空时调用toString(),空时返回默认值"obj == null"]
     *
     * 打印日志: 预设
     *
     * @param obj 需要被打印的引用
     */
    public static void e(Object obj) {
        Log.e(getClassName(), obj != null ? obj.toString() : "obj == null");
    }

    /**
     * wtf
     * 任意对象 --> 字符串[非空时调用toString(),空时返回默认值"obj == null"]
     *
     * 打印日志: 预设
     *
     * @param obj 需要被打印的引用
     */
    public static void wtf(Object obj) {
        Log.wtf(getClassName(), obj != null ? obj.toString() : "obj == null");
    }

    /**
     * v(低优先级)
     * 字符串 --> 字符串
     *
     * 打印日志: 预设
     *
     * @param keyword 关键字
     * @param obj 需要被打印的引用
     */
    public static void v(String keyword, String obj) {
        Log.v(keyword, obj);
    }

    /**
     * d
     * 字符串 --> 字符串
     *
     * 打印日志: 预设
     *
     * @param keyword 关键字
     * @param obj 需要被打印的引用
     */
    public static void d(String keyword, String obj) {
        Log.d(keyword, obj);
    }

    /**
     * i
     * 字符串 --> 字符串
     *
     * 打印日志: 预设
     *
     * @param keyword 关键字
     * @param obj 需要被打印的引用
     */
    public static void i(String keyword, String obj) {
        Log.i(keyword, obj);
    }

    /**
     * w
     * 字符串 --> 字符串
     *
     * 打印日志: 预设
     *
     * @param keyword 关键字
     * @param obj 需要被打印的引用
     */
    public static void w(String keyword, String obj) {
        Log.w(keyword, obj);
    }

    /**
     * e
     * 字符串 --> 字符串
     *
     * 打印日志: 预设
     *
     * @param keyword 关键字
     * @param obj 需要被打印的引用
     */
    public static void e(String keyword, String obj) {
        Log.e(keyword, obj);
    }

    /**
     * wtf
     * 字符串 --> 字符串
     *
     * 打印日志: 预设
     *
     * @param keyword 关键字
     * @param obj 需要被打印的引用
     */
    public static void wtf(String keyword, String obj) {
        Log.wtf(keyword, obj);
    }

    /**
     * 打印日志: 类名(或类自定义命名)
     * 无参 --> v(低优先级)
     *
     *
     */
    public static void print() {
        Log.v(getClassName(),callMethodAndLine());
    }
    /**
     * 打印日志: 类名(或类自定义命名)
     * 输入一个对象！- 原来的输入内容以toString()方式改为String
     *
     * @param obj 需要被打印的引用
     */
    public static void print(Object obj) {
        String className = getClassName();
        String callMethodAndLine = callMethodAndLine();
        Log.d(className, obj != null ? obj.toString() + "                    ----    " + callMethodAndLine : " ##                 ----    " + callMethodAndLine);
    }
    /**
     * 打印错误日志: 类名(或类自定义命名)
     * 输入一个对象！- 原来的输入内容以toString()方式改为String
     *
     * @param obj 需要被打印的引用
     */
    public static void printError(Object obj) {
        String className = getClassName();
        String callMethodAndLine = callMethodAndLine();
        Log.e(className, obj != null ? obj.toString() + "                    ----    " + callMethodAndLine : " ##                     ----    " + callMethodAndLine);
    }

    /**
     * 打印调用者的类名和方法名（被调用方法所在行数）及调用层次
     */
    public static void printCallHierarchy() {
        Log.v(getClassName(), callMethodAndLine() + getCallHierarchy());
    }
    public static void printMyLog(Object obj) {
        String callMethodAndLine = callMethodAndLine();
        String tag = "MYLOG";
        Log.d(tag, obj != null ? obj.toString() + "                    ----    " + callMethodAndLine : " ##                 ----    " + callMethodAndLine);
    }
    /*****************************
     *             private       *
     ******************************/

    /**
     * 获取调用者层次关系
     * @return 字符串
     */
    private static String getCallHierarchy() {
        String result = "";

        StackTraceElement[] trace = (new Exception()).getStackTrace();
        for (int i = 2; i < trace.length; i++) {
            result = result + "\r\t" + trace[i].getClassName() + "." + trace[i].getMethodName() + "():"
                    + trace[i].getLineNumber();
        }

        return result;
    }

    /**
     * 获取类名
     *
     * @return 字符串
     */
    private static String getClassName() {
        //noinspection ClassGetName
        return new Exception().getStackTrace()[2].getClassName();
    }

    /**
     * 此方法通过异常堆栈获得调用者的方法名和行数
     *
     * @return 字符串
     */
    private static String callMethodAndLine() {

        StackTraceElement targetStackTraceElement = new Exception().getStackTrace()[2];
        String result = "at ";
        result += targetStackTraceElement.getClassName() + ".";
        result += targetStackTraceElement.getMethodName();
        result += "(" + targetStackTraceElement.getFileName();
        result += ":" + targetStackTraceElement.getLineNumber() + ")  ";

        return result;
    }
}
