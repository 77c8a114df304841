/*
 * Dumps accessibility working trees as readable text into a new timestamped file under a directory
 * on external storage, for debugging traversal. Both printWorkingTree overloads prepare the
 * directory and file name the same way, open the file for overwrite, and pass each tree to
 * printWorkingTreeInternal, which writes one indented line built by getNodeDesc. The map overload
 * separates trees with two extra line breaks. I/O failures are printed to the stack trace and the
 * call returns without throwing.
 */
package com.google.android.accessibility.utils.traversal;

import android.graphics.Rect;
import android.os.Environment;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * 调试遍历节点树使用
 */
public class WorkingTreePrinter {

    /**
     * Windows-style line ending written after every node line and twice between trees; it is a
     * mutable static, so changing it affects every later dump.
     */
    public static String LINE_BREAKER = "\r\n";

    /**
     * Resolved once when the class is initialised, so the storage root is fixed for the life of
     * the process.
     */
    public static final String SD_PATH = Environment.getExternalStorageDirectory().toString();
    public static final String LOG_DIR = SD_PATH + File.separator + "示例读屏";
    /**
     * The single %s receives the yyyyMMddHHmmss timestamp, giving one file name per second.
     */
    public static final String LOG_FILE = "WorkingTree_%s.txt";
    public static String NODE_LOG_FILE = "";

    /**
     * Indent width per level: a node at level 3 gets 3 * 2 = 6 spaces before the prefix.
     */
    public static final int LEVEL_PLACEHOLDER_MULTIPLE = 2;
    public static final char LEVEL_PLACEHOLDER = ' ';   //占位符
    public static final String NODE_START_PREFIX = "|--";  //节点开始标识

    /***
     * 每次调用都新建一个带时间戳的日志文件并写入
     */
    public static void printWorkingTree(Map<AccessibilityNodeInfoCompat, WorkingTree> trees) {

        File appDir = new File(LOG_DIR);
        if (!appDir.exists()) {
            // mkdir creates only the final directory, not any missing parents.
            appDir.mkdir();
        }

        // Second resolution: two dumps in the same second produce the same name, and the later one
        // overwrites the earlier because the writer is opened without append.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String time = format.format(new Date());
        String fileName = String.format(LOG_FILE, time);

        File file = new File(LOG_DIR, fileName);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
        // Checked again because createNewFile is skipped when the file already exists.
        if (file.exists()) {
            try {
                Writer out = new FileWriter(file, false);
                BufferedWriter buffered = new BufferedWriter(out);
                // Trees are written in the map's own iteration order.
                for (AccessibilityNodeInfoCompat key : trees.keySet()) {
                    printWorkingTreeInternal(trees.get(key), 0, buffered);
                    buffered.write(LINE_BREAKER);
                    buffered.write(LINE_BREAKER);
                }
                // Closing flushes the buffered text to the file.
                buffered.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void printWorkingTree(WorkingTree tree) {
        File appDir = new File(LOG_DIR);
        if (!appDir.exists()) {
            appDir.mkdir();
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String time = format.format(new Date());
        String fileName = String.format(LOG_FILE, time);

        File file = new File(LOG_DIR, fileName);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }

        if (file.exists()) {
            try {
                FileWriter out = new FileWriter(file, false);
                BufferedWriter buffered = new BufferedWriter(out);
                printWorkingTreeInternal(tree, 0, buffered);
                buffered.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds one line: class name with the view id in parentheses, screen bounds in brackets,
     * child count, then text, content description, enabled and clickable, each in its own
     * parentheses. Missing text or description leaves an empty pair of parentheses.
     */
    private static String getNodeDesc(WorkingTree tree) {
        if (tree == null) {
            return "Tree is null.";
        }
        AccessibilityNodeInfoCompat node = tree.getNode();
        if (node == null) {
            return "Node is null.";
        }

        StringBuilder builder = new StringBuilder();
        Rect bounds = new Rect();
        node.getBoundsInScreen(bounds);
        builder.append(node.getClassName())
                .append('(');
        if (node.getViewIdResourceName() != null) {
            builder.append(node.getViewIdResourceName());
        }

        builder.append(')')
                .append('[').append(bounds).append(']')
                .append(" Children: ").append(node.getChildCount())
                .append('(');
        if (node.getText() != null) {
            builder.append("Text: ").append(node.getText());
        }
        builder.append(')')
                .append('(');
        if (node.getContentDescription() != null) {
            builder.append("ContentDescription: ").append(node.getContentDescription());
        }

        builder.append(')').append('(').append("isEnabled: " + node.isEnabled()).append(')')
                .append('(').append("isClickable: " + node.isClickable()).append(')');
        return builder.toString();
    }

    /**
     * Writes the given tree as a single line; a nonzero level first adds level * 2 spaces and the
     * |-- prefix, while level 0 writes no indent. Exceptions are swallowed, so a failing node
     * write does not stop the caller's loop.
     */
    private static void printWorkingTreeInternal(WorkingTree tree, int level, BufferedWriter buffered) {
        try {
            if (level != 0) {
                buffered.write(repeat(LEVEL_PLACEHOLDER, level * LEVEL_PLACEHOLDER_MULTIPLE));
                buffered.write(NODE_START_PREFIX);
            }

            // A null tree still receives its indent before the marker text.
            if (tree == null) {
                buffered.write("Node is null");
                buffered.write(LINE_BREAKER);
                return;
            }

            buffered.write(getNodeDesc(tree));
            buffered.write(LINE_BREAKER);
        } catch (Exception e) {
        }
    }

    /**
     * Returns count copies of c; a count of 0 yields an empty string.
     */
    private static String repeat(char c, int count) {
        StringBuilder builder = new StringBuilder(count);
        for (int i = 0; i < count; i++) {
            builder.append(c);
        }
        return builder.toString();
    }
}
