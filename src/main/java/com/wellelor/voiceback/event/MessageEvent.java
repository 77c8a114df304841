package com.wellelor.voiceback.event;

/**
 * EventBus message: a code and, for a tap, its screen position.
 */
public class MessageEvent {
    public final int code;
    public final int x;
    public final int y;

    public MessageEvent(int code) {
        this(code, 0, 0);
    }

    public MessageEvent(int code, int x, int y) {
        this.code = code;
        this.x = x;
        this.y = y;
    }
}
