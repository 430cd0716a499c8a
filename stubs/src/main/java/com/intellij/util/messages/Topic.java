/* Stand-in for the IntelliJ Platform: a named message bus channel for one listener interface. */
package com.intellij.util.messages;

import org.jetbrains.annotations.NotNull;

public class Topic<L> {
    private final String name;
    private final Class<L> listenerClass;

    public Topic(@NotNull String name, @NotNull Class<L> listenerClass) {
        this.name = name;
        this.listenerClass = listenerClass;
    }

    public static <L> @NotNull Topic<L> create(@NotNull String name, @NotNull Class<L> listenerClass) {
        return new Topic<>(name, listenerClass);
    }

    public @NotNull Class<L> getListenerClass() {
        return listenerClass;
    }

    @Override
    public String toString() {
        return name;
    }
}
