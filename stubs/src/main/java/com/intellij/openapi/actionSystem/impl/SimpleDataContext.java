/* Stand-in for the IntelliJ Platform: a DataContext backed by a map, optionally falling back to a parent. */
package com.intellij.openapi.actionSystem.impl;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DataKey;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import java.util.Map;

public final class SimpleDataContext implements DataContext {
    private final Map<String, Object> data;
    private final @Nullable DataContext parent;

    private SimpleDataContext(@NotNull Map<String, Object> data, @Nullable DataContext parent) {
        this.data = Map.copyOf(data);
        this.parent = parent;
    }

    public static @NotNull Builder builder() {
        return new Builder();
    }

    public static <T> @NotNull DataContext getSimpleContext(@NotNull DataKey<T> key, @NotNull T value) {
        return builder().add(key, value).build();
    }

    @Override
    public @Nullable Object getData(@NotNull String dataId) {
        Object value = data.get(dataId);
        return value != null || parent == null ? value : parent.getData(dataId);
    }

    public static final class Builder {
        private final Map<String, Object> data = new HashMap<>();
        private @Nullable DataContext parent;

        /** A null value leaves the key unset. */
        public <T> @NotNull Builder add(@NotNull DataKey<T> key, @Nullable T value) {
            if (value != null) {
                data.put(key.getName(), value);
            }
            return this;
        }

        public @NotNull Builder setParent(@Nullable DataContext parent) {
            this.parent = parent;
            return this;
        }

        public @NotNull DataContext build() {
            return new SimpleDataContext(data, parent);
        }
    }
}
