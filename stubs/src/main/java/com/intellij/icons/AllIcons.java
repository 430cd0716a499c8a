/*
 * Stand-in for the IntelliJ Platform: the platform icons the plugin reads, each an IconLoader icon of
 * its platform path. The platform's SVGs are not on the class path here, so these icons resolve to no
 * URL unless an installed IconPathPatcher maps their path to an existing resource.
 */
package com.intellij.icons;

import com.intellij.openapi.util.IconLoader;

import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

public final class AllIcons {

    private AllIcons() {
    }

    private static @NotNull Icon load(@NotNull String path) {
        return IconLoader.getIcon(path, AllIcons.class);
    }

    public static final class Actions {
        public static final @NotNull Icon CloseHovered = load("/actions/closeHovered.svg");
        public static final @NotNull Icon MenuOpen = load("/actions/menu-open.svg");
        public static final @NotNull Icon Refresh = load("/actions/refresh.svg");
    }

    public static final class FileTypes {
        public static final @NotNull Icon Any_type = load("/fileTypes/anyType.svg");
        public static final @NotNull Icon Text = load("/fileTypes/text.svg");
    }

    public static final class General {
        public static final @NotNull Icon Error = load("/general/error.svg");
        public static final @NotNull Icon ErrorDialog = load("/general/errorDialog.svg");
        public static final @NotNull Icon QuestionDialog = load("/general/questionDialog.svg");
        public static final @NotNull Icon WarningDialog = load("/general/warningDialog.svg");
    }

    public static final class Nodes {
        public static final @NotNull Icon Favorite = load("/nodes/favorite.svg");
        public static final @NotNull Icon Folder = load("/nodes/folder.svg");
        public static final @NotNull Icon IdeaProject = load("/nodes/ideaProject.svg");
        public static final @NotNull Icon Module = load("/nodes/Module.svg");
    }

    public static final class Vcs {
        public static final @NotNull Icon History = load("/vcs/history.svg");
    }
}
