/*
 * Stand-in for the IntelliJ Platform: the services of one container (application, project or module). One
 * instance per class, created on first use: the class registered for it in plugin.xml, else the class itself
 * when concrete. A constructor taking the owner (e.g. the Project) is preferred over the no-arg one.
 */
package com.intellij.idea;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ServiceContainer {
    private final Map<String, String> registered;
    private final @Nullable Object owner;
    private final @Nullable Class<?> ownerType;
    private final Map<String, Object> instances = new LinkedHashMap<>();

    public ServiceContainer(@NotNull Map<String, String> registered, @Nullable Object owner, @Nullable Class<?> ownerType) {
        this.registered = registered;
        this.owner = owner;
        this.ownerType = ownerType;
    }

    public synchronized <T> @Nullable T getService(@NotNull Class<T> serviceClass) {
        String implName = registered.get(serviceClass.getName());
        Class<?> impl;
        if (implName != null) {
            impl = PluginXmlLoader.loadClass(implName);
        } else if (serviceClass.isInterface() || Modifier.isAbstract(serviceClass.getModifiers())) {
            return null;
        } else {
            impl = serviceClass;
        }
        Object instance = instances.get(impl.getName());
        if (instance == null) {
            instance = PluginXmlLoader.createInstance(impl, owner, ownerType);
            instances.put(impl.getName(), instance);
        }
        return serviceClass.cast(instance);
    }
}
