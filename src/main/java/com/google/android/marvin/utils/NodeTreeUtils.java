/*
 * Writes an accessibility node tree to a text file on external storage, and searches a tree for a
 * node by its view id resource name. printNodeTree makes sure the directory and file exist, then
 * walks the tree depth-first through printNodeTreeInternal, which writes one line per node built
 * by getNodeDesc. findNodeByViewId checks the root itself and then searches the children
 * depth-first through findNodeByViewIdInternal, returning the first match in child order. Child
 * nodes fetched during either walk are recycled once used, except a matching node, which goes back
 * to the caller.
 */
package com.google.android.marvin.utils;

import android.graphics.Rect;
import android.os.Environment;
import android.view.accessibility.AccessibilityNodeInfo;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class NodeTreeUtils {

    public static final char LEVEL_PLACEHOLDER = ' ';
    /**
     * Indent width is level times this value, so a node at level 2 gets four spaces before
     * NODE_START_PREFIX.
     */
    public static final int LEVEL_PLACEHOLDER_MULTIPLE = 2;
    public static final String NODE_START_PREFIX = "|--";

    public static String LINE_BREAKER = "\r\n";
    public static final String LOG_FILE = "NodeTree.txt";
    public static String NODE_LOG_FILE = "";
    public static final String SD_PATH = Environment.getExternalStorageDirectory().toString();
    public static final String LOG_DIR = SD_PATH + File.separator + "Boy_Log";

    public static void printNodeTree(AccessibilityNodeInfo nodeInfo) {
        File path = new File(LOG_DIR);
        if (!path.exists()) {
            // The result of mkdir is not checked; if the directory cannot be made, createNewFile
            // below throws and the method returns without writing.
            path.mkdir();
        }
        File logFile = new File(LOG_DIR, LOG_FILE);
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }

        if (logFile == null || !logFile.exists()) {
            return;
        }
        try {
            // Passing false truncates the file, so each call replaces the previous dump.
            FileWriter fileWriter = new FileWriter(logFile, false);
            BufferedWriter writer = new BufferedWriter(fileWriter);
            printNodeTreeInternal(nodeInfo, 0, writer);
            // Closing flushes the buffered text; printNodeTreeInternal catches its own exceptions,
            // so this line is reached even if a node fails to print.
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 查询包含相应ID的节点
     * 
     * @param root 根节点
     * @param viewId id
     */
    public static AccessibilityNodeInfo findNodeByViewId(AccessibilityNodeInfo root, String viewId) {
        if (root == null) {
            return null;
        }
        // A matching root is returned as the same object passed in, so the caller must not recycle
        // it twice.
        if (root.getViewIdResourceName() != null
                && root.getViewIdResourceName().equals(viewId)) {
            return root;
        }

        return findNodeByViewIdInternal(root, viewId);
    }

    /**
     * 遍历查询包含相应ID的节点,忽略根节点。
     * 
     * @param root 根节点
     * @param viewId id
     */
    private static AccessibilityNodeInfo findNodeByViewIdInternal(AccessibilityNodeInfo root, String viewId) {
        AccessibilityNodeInfo child = null;
        AccessibilityNodeInfo target = null;
        for (int i = 0, count = root.getChildCount(); i < count; i++) {
            child = root.getChild(i);
            // A child that is gone or not available is skipped.
            if (child == null) {
                continue;
            }
            if (child.getViewIdResourceName() != null
                    && child.getViewIdResourceName().equals(viewId)) {
                target = child;
                // The match breaks out before the recycle below, so the returned node is still
                // usable by the caller.
                break;
            }
            target = findNodeByViewIdInternal(child, viewId);
            // The child is recycled even when the match came from its subtree, since only the
            // descendant is returned.
            child.recycle();
            if (target != null) {
                break;
            }
        }
        return target;
    }

    /**
     * 遍历AccessibilityNodeInfo树
     * 
     * @param root 根节点
     * @param level 节点层级
     * @param writer 写文件的工具对象
     */
    private static void printNodeTreeInternal(AccessibilityNodeInfo root, int level,
            BufferedWriter writer) {
        try {
            // The root line has no indent or prefix; only children are indented.
            if (level != 0) {
                writer.write(repeat(LEVEL_PLACEHOLDER, level * LEVEL_PLACEHOLDER_MULTIPLE));
                writer.write(NODE_START_PREFIX);
            }
            if (root == null) {
                // A missing child still gets a line, so the printed child lines match the Children
                // count of its parent.
                writer.write("Node is null");
                writer.write(LINE_BREAKER);
            } else {
                writer.write(getNodeDesc(root));
                writer.write(LINE_BREAKER);
                AccessibilityNodeInfo child;
                for (int i = 0, count = root.getChildCount(); i < count; i++) {
                    child = root.getChild(i);
                    printNodeTreeInternal(child, level + 1, writer);
                    if (child != null) {
                        child.recycle();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取AccessibilityNodeInfo对象的信息描述
     * 
     * @param node AccessibilityNodeInfo对象
     * @return 对象信息描述
     */
    private static String getNodeDesc(AccessibilityNodeInfo node) {
        if (node == null) {
            return "Node is null.";
        }

        StringBuilder builder = new StringBuilder();
        final Rect bounds = new Rect();
        node.getBoundsInScreen(bounds);

        // Builds a line such as android.widget.Button()[Rect(0, 0 - 100, 50)] Children: 0(Text:
        // OK)(), keeping empty parentheses when id, text or description is null.
        builder.append(node.getClassName()).append('(');
        if (node.getViewIdResourceName() != null) {
            builder.append(node.getViewIdResourceName());
        }
        builder.append(')').append('[').append(bounds).append(']');
        builder.append(" Children: ").append(node.getChildCount()).append('(');
        if (node.getText() != null) {
            builder.append("Text: ").append(node.getText());
        }
        builder.append(')').append('(');
        if (node.getContentDescription() != null) {
            builder.append("ContentDescription: ").append(node.getContentDescription());
        }
        builder.append(')');

        return builder.toString();
    }

    /**
     * 生成几个相同字符的字符串 在这里用于生成N个结点定界符
     * 
     * @param p placeholder
     * @param n repeat count
     */
    private static String repeat(char p, int n) {
        // A count of zero yields an empty string, as for the root level.
        StringBuilder builder = new StringBuilder(n);
        for (int i = 0; i < n; i++) {
            builder.append(p);
        }
        return builder.toString();
    }
}
