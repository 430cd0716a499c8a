/* Stand-in for the IntelliJ Platform: a text editor showing a document. */
package com.intellij.openapi.editor;

import org.jetbrains.annotations.NotNull;

public interface Editor {

    @NotNull Document getDocument();
}
