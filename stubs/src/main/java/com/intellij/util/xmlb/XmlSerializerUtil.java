/* Stand-in for the IntelliJ Platform: copies the fields of one bean into another. */
package com.intellij.util.xmlb;

import org.jetbrains.annotations.NotNull;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public final class XmlSerializerUtil {
    private XmlSerializerUtil() {
    }

    /** Copies every non-static, non-final field that {@code from} declares (with superclasses) into {@code to}. */
    public static <T> void copyBean(@NotNull T from, @NotNull T to) {
        for (Class<?> c = from.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            if (!c.isInstance(to)) {
                continue;
            }
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || Modifier.isTransient(mod)) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(to, field.get(from));
                } catch (ReflectiveOperationException | RuntimeException e) {
                    throw new IllegalStateException("cannot copy field " + field, e);
                }
            }
        }
    }
}
