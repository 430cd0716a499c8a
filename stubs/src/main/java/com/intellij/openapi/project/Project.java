/* Stand-in for the IntelliJ Platform: an open project (a folder) with its own services and message bus. */
package com.intellij.openapi.project;

import com.intellij.util.messages.MessageBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Project {
    @NotNull String getName();

    @Nullable String getBasePath();

    boolean isDisposed();

    boolean isOpen();

    boolean isDefault();

    boolean isInitialized();

    @NotNull MessageBus getMessageBus();

    <T> T getService(@NotNull Class<T> serviceClass);
}
