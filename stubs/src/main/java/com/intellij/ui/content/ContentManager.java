/* Stand-in for the IntelliJ Platform: the contents (tabs) of one tool window, in order. */
package com.intellij.ui.content;

import org.jetbrains.annotations.NotNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ContentManager {
    private final List<Content> contents = new CopyOnWriteArrayList<>();

    public void addContent(@NotNull Content content) {
        contents.add(content);
    }

    public @NotNull Content @NotNull [] getContents() {
        return contents.toArray(new Content[0]);
    }
}
