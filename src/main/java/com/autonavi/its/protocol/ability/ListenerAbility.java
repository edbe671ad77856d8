/*
 * Keeps a list of listeners, each held only by a weak reference, and passes events to them through
 * a hook that subclasses implement for a single delivery. addListener and notifyListener both walk
 * the list from the end under one lock object. Along the way they drop entries whose listener has
 * been garbage collected. setInvalid turns every later call to the three-argument notifyListener
 * into a no-op.
 */
package com.autonavi.its.protocol.ability;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 基本功能描述：为初始化类提供添加，移除，通知Listener功能
 *
 */

public abstract class ListenerAbility<L extends Listener, EVENT, OBJECT, ATTACH> {

    /**
     * Weak references let a registered listener be collected without an explicit remove; stale
     * entries are pruned lazily during add and notify.
     */
    private List<WeakReference<L>> myListener;
    private boolean myIsInvalid = false;

    private final Object mLock = new Object();

    public ListenerAbility() {
        super();
        myListener = new ArrayList<WeakReference<L>>(2);
    }

    public void addListener(L listener) {
        if (myListener == null) {
            myListener = new Vector<WeakReference<L>>(2);
        }

        L li;
        synchronized (mLock) {
            // The scan runs backwards so that removing index i does not shift entries not yet
            // visited; a listener already present by identity is not added a second time.
            for (int i = myListener.size() - 1; i >= 0; i--) {
                li = myListener.get(i).get();

                if (li == null) {
                    myListener.remove(i);
                    continue;
                }

                if (li == listener) {
                    return;
                }
            }

            myListener.add(new WeakReference(listener));
        }
    }

    public void clearListener() {
        if (myListener == null) {
            return;
        }
        synchronized (mLock) {
            myListener.clear();
        }
    }

    public boolean isInvalid() {
        return myIsInvalid;
    }

    /**
     * Delivers one event to one live listener; it is called with mLock held, once per reachable
     * listener.
     */
    protected abstract void notifyListener(L l, EVENT event, OBJECT object,
            ATTACH attach);

    public void notifyListener(EVENT event, OBJECT object, ATTACH attach) {
        if (myIsInvalid) {
            return;
        }

        synchronized (mLock) {

            L li;
            if (myListener == null || myListener.size() == 0) {
                return;
            }

            // A listener may clear the list, or add one and so prune others, from its callback:
            // the index is kept inside the list as it shrinks.
            for (int i = myListener.size() - 1; i >= 0; i = Math.min(i, myListener.size()) - 1) {
                li = myListener.get(i).get();

                if (li == null) {
                    myListener.remove(i);
                    continue;
                } else {
                    // This runs while mLock is held, so a callback that calls addListener or
                    // clearListener on the same thread re-enters the lock instead of blocking.
                    notifyListener(li, event, object, attach);
                }
            }
        }
    }

    /**
     * A one-way switch: nothing here clears it, so after this call notifyListener never delivers
     * again.
     */
    public void setInvalid() {
        myIsInvalid = true;
    }

}
