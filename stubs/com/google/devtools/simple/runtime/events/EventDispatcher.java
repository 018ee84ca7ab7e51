// Stand-in for the form runtime's EventDispatcher: hands components' events to the forms registered for them.
package com.google.devtools.simple.runtime.events;

import com.google.devtools.simple.runtime.components.HandlesEventDispatching;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class EventDispatcher {
    private record Registration(HandlesEventDispatching dispatcher, String componentName) {
    }

    /** The registrations of each event name. */
    private static final Map<String, Set<Registration>> registrations = new HashMap<>();

    public static void registerEventForDelegation(final HandlesEventDispatching dispatcher, final String componentName, final String eventName) {
        registrations.computeIfAbsent(eventName, name -> new LinkedHashSet<>()).add(new Registration(dispatcher, componentName));
    }

    public static void unregisterEventForDelegation(final String componentName, final String eventName) {
        final Set<Registration> registered = registrations.get(eventName);
        if (registered != null) {
            registered.removeIf(registration -> registration.componentName().equals(componentName));
        }
    }

    public static String makeFullEventName(final String componentName, final String eventName) {
        return componentName + "$" + eventName;
    }

    /** Hands the event to each dispatcher registered for its name, with the registered component name. */
    public static void dispatchEvent(final Object component, final String eventName, final Object... args) {
        for (final Registration registration : new ArrayList<>(registrations.getOrDefault(eventName, Set.of()))) {
            registration.dispatcher().dispatchEvent(component, registration.componentName(), eventName, args);
        }
    }
}
