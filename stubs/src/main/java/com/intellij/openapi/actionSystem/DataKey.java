/* Stand-in for the IntelliJ Platform: typed name of a value in a DataContext; one key per name. */
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class DataKey<T> {
    private static final ConcurrentMap<String, DataKey<?>> KEYS = new ConcurrentHashMap<>();

    private final String name;

    private DataKey(@NotNull String name) {
        this.name = name;
    }

    @SuppressWarnings("unchecked")
    public static <T> @NotNull DataKey<T> create(@NotNull String name) {
        return (DataKey<T>) KEYS.computeIfAbsent(name, DataKey::new);
    }

    public @NotNull String getName() {
        return name;
    }

    @SuppressWarnings("unchecked")
    public @Nullable T getData(@NotNull DataContext dataContext) {
        return (T) dataContext.getData(name);
    }

    @Override
    public String toString() {
        return name;
    }
}
