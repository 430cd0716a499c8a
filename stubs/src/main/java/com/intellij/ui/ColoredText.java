/* Stand-in for the IntelliJ Platform: an immutable sequence of text fragments, each with its attributes. */
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public final class ColoredText {
    private final List<Fragment> fragments;

    private ColoredText(@NotNull List<Fragment> fragments) {
        this.fragments = List.copyOf(fragments);
    }

    public static @NotNull Builder builder() {
        return new Builder();
    }

    public @NotNull List<Fragment> fragments() {
        return fragments;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        fragments.forEach(f -> sb.append(f.text()));
        return sb.toString();
    }

    /**
     * A record with text() and attributes(); the platform's Fragment is an interface with
     * fragmentText() and fragmentAttributes().
     */
    public record Fragment(@NotNull String text, @NotNull SimpleTextAttributes attributes) {
    }

    public static final class Builder {
        private final List<Fragment> fragments = new ArrayList<>();

        public @NotNull Builder append(@NotNull String text, @NotNull SimpleTextAttributes attributes) {
            fragments.add(new Fragment(text, attributes));
            return this;
        }

        public @NotNull ColoredText build() {
            return new ColoredText(fragments);
        }
    }
}
