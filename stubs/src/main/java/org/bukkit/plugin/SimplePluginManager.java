/* Stand-in for the Spigot 1.16.5 server API, written for XPStorage from what it calls; not Spigot code. */
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/** Calls each @EventHandler method whose parameter takes the event, by priority. */
public final class SimplePluginManager implements PluginManager {
    private static final class Registration {
        final Listener listener;
        final Plugin plugin;
        final Method method;
        final EventHandler handler;

        Registration(Listener listener, Plugin plugin, Method method) {
            this.listener = listener;
            this.plugin = plugin;
            this.method = method;
            this.handler = method.getAnnotation(EventHandler.class);
        }
    }

    private final List<Registration> registrations = new ArrayList<>();

    /**
     * A disabled plugin may register here, where Spigot throws IllegalPluginAccessException. The
     * loop also takes non-public handlers declared in superclasses, which Spigot leaves out
     * because it reads only public and the class's own declared methods.
     */
    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Class<?> c = listener.getClass(); c != null && c != Object.class; c = c.getSuperclass())
            for (Method method : c.getDeclaredMethods())
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && Event.class.isAssignableFrom(method.getParameterTypes()[0]) && !method.isBridge()) {
                    method.setAccessible(true);
                    registrations.add(new Registration(listener, plugin, method));
                }
        registrations.sort(Comparator.comparing(r -> r.handler.priority()));
    }

    public void unregisterAll(Plugin plugin) { registrations.removeIf(r -> r.plugin == plugin); }

    @Override
    public void callEvent(Event event) {
        for (Registration r : new ArrayList<>(registrations)) {
            if (!r.method.getParameterTypes()[0].isInstance(event) || !r.plugin.isEnabled()) continue;
            if (r.handler.ignoreCancelled() && event instanceof Cancellable && ((Cancellable) event).isCancelled()) continue;
            try {
                r.method.invoke(r.listener, event);
            } catch (InvocationTargetException e) {
                r.plugin.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to " + r.plugin.getName(), e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
