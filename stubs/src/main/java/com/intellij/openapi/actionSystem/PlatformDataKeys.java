/* Stand-in for the IntelliJ Platform: platform data keys, including the component an action was invoked from. */
package com.intellij.openapi.actionSystem;

import java.awt.Component;

public class PlatformDataKeys extends CommonDataKeys {
    public static final DataKey<Component> CONTEXT_COMPONENT = DataKey.create("contextComponent");
}
