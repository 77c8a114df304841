/*
 * Keeps a list of owner, Handler and code registrations, guarded by the instance lock. register
 * appends, unregister drops entries by owner identity, and sendMessage posts a fresh copy to each
 * matching Handler, so each receiver owns and recycles its own Message.
 */
package com.baidu.voicesearchsdk.event;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * In-process message bus of the SDK. An owner registers a Handler for a message code (what);
 * each message sent goes, as its own copy, to every Handler registered for its code.
 */
public class EventCenter {

    /**
     * Eager singleton, built when the class loads.
     */
    private static final EventCenter instance = new EventCenter();

    /**
     * Kept in registration order. The same owner, handler and code may be added twice, and that
     * Handler then gets each message twice.
     */
    private final List<Registration> registrations = new ArrayList<>();

    public static EventCenter getInstance() {
        return instance;
    }

    public synchronized void register(Object owner, Handler handler, int what) {
        registrations.add(new Registration(owner, handler, what));
    }

    /**
     * Removes every registration of the owner.
     */
    public synchronized void unregister(Object owner) {
        // Walks backwards so that removing index i does not shift the entries still to visit.
        // Owners are compared with ==, not equals.
        for (int i = registrations.size() - 1; i >= 0; i--) {
            if (registrations.get(i).owner == owner) {
                registrations.remove(i);
            }
        }
    }

    public synchronized void sendMessage(Message message) {
        for (Registration r : registrations) {
            if (r.what == message.what) {
                // Message.obtain(message) makes a copy, so the caller's message itself is never
                // enqueued and stays usable after the call.
                r.handler.sendMessage(Message.obtain(message));
            }
        }
    }

    public void send(Message message) {
        sendMessage(message);
    }

    public synchronized boolean hasReceiver(int what) {
        return !getReceivers(what).isEmpty();
    }

    /**
     * Returns each owner once, in first-registration order, even when it has two Handlers for the
     * code. The set is empty when nobody listens for the code.
     */
    public synchronized Set<Object> getReceivers(int what) {
        Set<Object> owners = new LinkedHashSet<>();
        for (Registration r : registrations) {
            if (r.what == what) {
                owners.add(r.owner);
            }
        }
        return owners;
    }

    private static class Registration {
        final Object owner;
        final Handler handler;
        final int what;

        Registration(Object owner, Handler handler, int what) {
            this.owner = owner;
            this.handler = handler;
            this.what = what;
        }
    }
}
