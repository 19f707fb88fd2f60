/*
 * Wraps a kind code and two arguments so that one Runnable can run one of three static calls
 * later. The run method switches on the kind and casts the two stored objects to the types that
 * call takes.
 */
package com.google.firebase.components;

import com.google.firebase.events.Event;
import com.google.firebase.inject.Provider;

import java.util.Map;

public final class f_2 implements Runnable {
    public final int f;
    public final Object h;
    public final Object g;

    public f_2(int kind, Object first, Object second) {
        f = kind;
        h = first;
        g = second;
    }

    @Override
    public final void run() {
        // Kind 0 and kind 1 each have a case, and every other value falls through to the EventBus
        // branch. Each kind must be paired with matching argument types, or the casts throw
        // ClassCastException.
        switch (f) {
            case 0:
                ComponentRuntime.b((OptionalProvider) h, (Provider) g);
                return;
            case 1:
                ComponentRuntime.d((LazySet) h, (Provider) g);
                return;
            default:
                EventBus.a((Map.Entry) h, (Event) g);
                return;
        }
    }
}
