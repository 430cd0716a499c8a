/* Stand-in for the IntelliJ Platform: the file type the stand-in gives to every file (plain text). */
package com.intellij.openapi.fileTypes;

import com.intellij.icons.AllIcons;

import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

public final class PlainTextFileType implements FileType {
    public static final PlainTextFileType INSTANCE = new PlainTextFileType();

    private PlainTextFileType() {
    }

    @Override
    public @NotNull String getName() {
        return "PLAIN_TEXT";
    }

    @Override
    public @NotNull Icon getIcon() {
        return AllIcons.FileTypes.Text;
    }
}
