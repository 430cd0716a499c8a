/* Stand-in for the IntelliJ Platform: the editable text of a file, kept in memory. */
package com.intellij.openapi.editor;

import org.jetbrains.annotations.NotNull;

public interface Document {

    @NotNull String getText();

    void setText(@NotNull CharSequence text);
}
