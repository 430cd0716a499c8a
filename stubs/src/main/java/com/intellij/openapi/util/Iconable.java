/* Stand-in for the IntelliJ Platform: something that can give an icon, with decoration flags. */
package com.intellij.openapi.util;

import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public interface Iconable {
    int ICON_FLAG_VISIBILITY = 0x0001;
    int ICON_FLAG_READ_STATUS = 0x0002;

    @Nullable Icon getIcon(int flags);
}
