/*
 * Holds one recognised screen element: its text, its screen bounds, and a mutable list of word
 * bounds that the presenter fills after construction.
 */
package com.wellelor.voiceback.virtualscreen;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * 识别出的一个屏幕元素：文字、屏幕上的位置和各个词的位置
 */
public class VirtualNode {
    private final String text;
    private final Rect bounds;
    private final List<Rect> segments = new ArrayList<>();

    public VirtualNode(String text, Rect bounds) {
        this.text = text;
        this.bounds = bounds;
    }

    public String getText() {
        return text;
    }

    public Rect getBounds() {
        return bounds;
    }

    /** Bounds of the node's words, in screen coordinates, in reading order. */
    public List<Rect> getSegments() {
        // The list itself is returned, so adding to it changes the node; VirtualNodeView reads it
        // for word movement.
        return segments;
    }
}
