/* Stand-in for the IntelliJ Platform: delivers published calls to the subscribers of a topic, in subscription order. */
package com.intellij.util.messages;

import com.intellij.openapi.Disposable;
import org.jetbrains.annotations.NotNull;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageBus {
    /** One entry per subscription: the connection, the topic and the listener. */
    record Subscription(MessageBusConnection connection, Topic<?> topic, Object listener) {
    }

    final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();

    public @NotNull MessageBusConnection connect() {
        return new MessageBusConnection(this);
    }

    public @NotNull MessageBusConnection connect(@NotNull Disposable parentDisposable) {
        return connect();
    }

    /** A proxy that calls the invoked method on every subscriber of the topic; a subscriber's exception reaches the caller. */
    public <L> @NotNull L syncPublisher(@NotNull Topic<L> topic) {
        Class<L> type = topic.getListenerClass();
        Object proxy = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (self, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return switch (method.getName()) {
                    case "equals" -> self == args[0];
                    case "hashCode" -> System.identityHashCode(self);
                    default -> "publisher of " + topic;
                };
            }
            for (Subscription s : subscriptions) {
                if (s.topic() == topic) {
                    deliver(method, s.listener(), args);
                }
            }
            return defaultValue(method.getReturnType());
        });
        return type.cast(proxy);
    }

    private static void deliver(Method method, Object listener, Object[] args) throws Throwable {
        try {
            method.setAccessible(true);
            method.invoke(listener, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    private static Object defaultValue(Class<?> type) {
        return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
    }
}
