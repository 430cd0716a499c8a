/* Stand-in for the IntelliJ Platform: the host's Project implementation. */
package com.intellij.openapi.project.impl;

import com.intellij.idea.PluginXmlLoader;
import com.intellij.idea.ServiceContainer;
import com.intellij.openapi.project.Project;
import com.intellij.util.messages.MessageBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ProjectImpl implements Project {
    private final String name;
    private final @Nullable String basePath;
    private final boolean isDefault;
    private final MessageBus messageBus = new MessageBus();
    private final ServiceContainer services = new ServiceContainer(PluginXmlLoader.PROJECT_SERVICES, this, Project.class);
    private volatile boolean open;
    private volatile boolean initialized;
    private volatile boolean disposed;

    public ProjectImpl(@NotNull String name, @Nullable String basePath, boolean isDefault) {
        this.name = name;
        this.basePath = basePath;
        this.isDefault = isDefault;
        this.open = !isDefault;
        this.initialized = isDefault;
    }

    @Override
    public @NotNull String getName() {
        return name;
    }

    @Override
    public @Nullable String getBasePath() {
        return basePath;
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }

    @Override
    public boolean isOpen() {
        return open;
    }

    @Override
    public boolean isDefault() {
        return isDefault;
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized() {
        initialized = true;
    }

    @Override
    public @NotNull MessageBus getMessageBus() {
        return messageBus;
    }

    @Override
    public <T> T getService(@NotNull Class<T> serviceClass) {
        return services.getService(serviceClass);
    }

    /** Marks the project closed and disposed. */
    public void dispose() {
        // Disposal here only flips these flags; the project's services and message bus are not
        // disposed and keep working, unlike the platform, where disposing a project also disposes
        // its message bus.
        open = false;
        disposed = true;
    }

    @Override
    public String toString() {
        return "Project '" + name + "' (" + basePath + ")";
    }
}
