/*
 * Stand-in for the IntelliJ Platform: reads every META-INF/plugin.xml on the class path and registers what
 * it declares: services, configurables, startup activities, tool windows, checkin handler factories,
 * notification groups, module attach listeners, application and project listeners, actions and groups.
 */
package com.intellij.idea;

import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.ProjectActivity;
import com.intellij.openapi.vcs.checkin.CheckinHandlerFactory;
import com.intellij.openapi.wm.ToolWindowFactory;
import com.intellij.platform.ModuleAttachListener;
import com.intellij.util.messages.MessageBus;
import com.intellij.util.messages.Topic;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PluginXmlLoader {
    /** Service class name (interface and implementation) to implementation class name. */
    public static final Map<String, String> APP_SERVICES = new ConcurrentHashMap<>();
    public static final Map<String, String> PROJECT_SERVICES = new ConcurrentHashMap<>();
    public static final List<String> CONFIGURABLES = new CopyOnWriteArrayList<>();
    public static final List<ProjectActivity> STARTUP_ACTIVITIES = new CopyOnWriteArrayList<>();
    public static final List<ToolWindowEP> TOOL_WINDOWS = new CopyOnWriteArrayList<>();
    public static final List<CheckinHandlerFactory> CHECKIN_HANDLER_FACTORIES = new CopyOnWriteArrayList<>();
    public static final List<ModuleAttachListener> MODULE_ATTACH_LISTENERS = new CopyOnWriteArrayList<>();
    public static final Set<String> NOTIFICATION_GROUPS = Collections.synchronizedSet(new LinkedHashSet<>());
    /** Project listeners as {topic interface, listener class}. */
    private static final List<String[]> PROJECT_LISTENERS = new CopyOnWriteArrayList<>();

    /** A toolWindow extension: its id, icon path and factory. */
    public record ToolWindowEP(@NotNull String id, @NotNull String icon, @NotNull ToolWindowFactory factory) {
    }

    private PluginXmlLoader() {
    }

    static void loadAll() {
        try {
            for (URL url : Collections.list(PluginXmlLoader.class.getClassLoader().getResources("META-INF/plugin.xml"))) {
                load(url);
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read plugin.xml", e);
        }
    }

    private static void load(@NotNull URL url) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        Element root;
        try (InputStream in = url.openStream()) {
            root = factory.newDocumentBuilder().parse(in).getDocumentElement();
        }
        for (Element section : children(root)) {
            switch (section.getTagName()) {
                case "extensions" -> children(section).forEach(PluginXmlLoader::extension);
                case "applicationListeners" -> {
                    MessageBus bus = ApplicationManager.getApplication().getMessageBus();
                    for (Element listener : children(section)) {
                        subscribe(bus, listener.getAttribute("topic"), createInstance(listener.getAttribute("class")));
                    }
                }
                case "projectListeners" -> children(section).forEach(l -> PROJECT_LISTENERS.add(new String[]{l.getAttribute("topic"), l.getAttribute("class")}));
                case "actions" -> actions(section);
                // Sections other than these four, such as depends or extensionPoints, are skipped
                // here, while the platform reads them.
                default -> {
                }
            }
        }
        StandInHost.log("plugin loaded: " + root.getElementsByTagName("id").item(0).getTextContent().trim());
    }

    private static void extension(@NotNull Element e) {
        String impl = e.getAttribute("implementation");
        switch (e.getTagName()) {
            case "applicationService", "projectService" -> {
                Map<String, String> services = e.getTagName().equals("applicationService") ? APP_SERVICES : PROJECT_SERVICES;
                String serviceImpl = e.getAttribute("serviceImplementation");
                services.put(serviceImpl, serviceImpl);
                if (e.hasAttribute("serviceInterface")) {
                    services.put(e.getAttribute("serviceInterface"), serviceImpl);
                }
            }
            case "applicationConfigurable", "projectConfigurable" -> CONFIGURABLES.add(e.getAttribute("instance"));
            case "postStartupActivity" -> STARTUP_ACTIVITIES.add((ProjectActivity) createInstance(impl));
            // Only the id, icon and factoryClass attributes are read; others the platform honours,
            // such as anchor, are dropped.
            case "toolWindow" -> TOOL_WINDOWS.add(new ToolWindowEP(e.getAttribute("id"), e.getAttribute("icon"),
                    (ToolWindowFactory) createInstance(e.getAttribute("factoryClass"))));
            case "checkinHandlerFactory" -> CHECKIN_HANDLER_FACTORIES.add((CheckinHandlerFactory) createInstance(impl));
            case "moduleAttachListener" -> MODULE_ATTACH_LISTENERS.add((ModuleAttachListener) createInstance(impl));
            case "notificationGroup" -> NOTIFICATION_GROUPS.add(e.getAttribute("id"));
            default -> StandInHost.log("extension not supported, ignored: " + e.getTagName());
        }
    }

    /** Registers each action and group (also nested ones) with the ActionManager. */
    private static void actions(@NotNull Element parent) {
        for (Element e : children(parent)) {
            // Only action and group children are handled, so add-to-group, keyboard-shortcut and
            // similar elements have no effect here, unlike in the platform.
            if (e.getTagName().equals("action") || e.getTagName().equals("group")) {
                // A group without a class attribute is not registered here, where the platform
                // would create a default group for it; its nested actions are still registered by
                // the recursive call.
                if (!e.getAttribute("class").isEmpty()) {
                    AnAction action = (AnAction) createInstance(e.getAttribute("class"));
                    Presentation presentation = action.getTemplatePresentation();
                    if ((presentation.getText() == null || presentation.getText().isEmpty()) && e.hasAttribute("text")) {
                        presentation.setText(e.getAttribute("text"));
                    }
                    if (action instanceof ActionGroup group && e.hasAttribute("popup")) {
                        group.setPopup(Boolean.parseBoolean(e.getAttribute("popup")));
                    }
                    ActionManager.getInstance().registerAction(e.getAttribute("id"), action);
                }
                actions(e);
            }
        }
    }

    /** Creates and subscribes the project listeners declared in plugin.xml. */
    public static void subscribeProjectListeners(@NotNull Project project) {
        for (String[] listener : PROJECT_LISTENERS) {
            subscribe(project.getMessageBus(), listener[0], createInstance(loadClass(listener[1]), project, Project.class));
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void subscribe(@NotNull MessageBus bus, @NotNull String topicInterface, @NotNull Object listener) {
        bus.connect().subscribe((Topic) findTopic(loadClass(topicInterface)), listener);
    }

    /** The first static field of type Topic in the listener interface. */
    private static @NotNull Topic<?> findTopic(@NotNull Class<?> listenerInterface) {
        for (Field field : listenerInterface.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && Topic.class.isAssignableFrom(field.getType())) {
                try {
                    field.setAccessible(true);
                    return (Topic<?>) field.get(null);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalStateException("no topic in " + listenerInterface.getName());
    }

    public static @NotNull Class<?> loadClass(@NotNull String className) {
        try {
            return Class.forName(className, true, PluginXmlLoader.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("class not found: " + className, e);
        }
    }

    private static @NotNull Object createInstance(@NotNull String className) {
        return createInstance(loadClass(className), null, null);
    }

    /** Creates an instance through a constructor taking the owner when there is one, else the no-arg one (any visibility). */
    public static @NotNull Object createInstance(@NotNull Class<?> c, @Nullable Object owner, @Nullable Class<?> ownerType) {
        try {
            if (owner != null) {
                for (Constructor<?> constructor : c.getDeclaredConstructors()) {
                    Class<?>[] params = constructor.getParameterTypes();
                    if (params.length == 1 && params[0].isAssignableFrom(ownerType)) {
                        constructor.setAccessible(true);
                        return constructor.newInstance(owner);
                    }
                }
            }
            Constructor<?> constructor = c.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException r) {
                throw r;
            }
            if (e.getCause() instanceof Error er) {
                throw er;
            }
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + c.getName(), e);
        }
    }

    private static List<Element> children(@NotNull Element parent) {
        List<Element> result = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element element) {
                result.add(element);
            }
        }
        return result;
    }
}
