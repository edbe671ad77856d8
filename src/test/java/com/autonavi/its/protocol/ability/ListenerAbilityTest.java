/*
 * Checks that a listener may clear the ability's listener list from inside its own notification.
 * The first callback records its name and clears the list, so the second listener is never reached
 * and a later notification calls nobody.
 */
package com.autonavi.its.protocol.ability;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ListenerAbilityTest {
    interface Named extends Listener {
        String name();
    }

    @Test
    public void listenerMayClearTheListFromItsCallback() {
        final List<String> called = new ArrayList<>();
        final ListenerAbility<Named, String, Object, Object> ability = new ListenerAbility<Named, String, Object, Object>() {
            @Override
            protected void notifyListener(Named listener, String event, Object object, Object attach) {
                called.add(listener.name());
                clearListener();
            }
        };
        Named first = () -> "first";
        Named second = () -> "second";
        ability.addListener(first);
        ability.addListener(second);

        ability.notifyListener("event", null, null);
        // Had the loop also called the second listener, the list would hold two names here.
        assertEquals(1, called.size());
        ability.notifyListener("event", null, null);
        assertEquals(1, called.size());
    }
}
