/*
 * Stand-in for the IntelliJ Platform: gives the in-memory Document of a text file, loaded from disk on
 * first request. The same Document is returned for the same file while the file exists; changes stay
 * in memory (the stand-in never saves documents). Folders and binary files (a NUL byte in the first
 * 8 KB) have no document.
 */
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class FileDocumentManager {
    private final Map<String, Document> documents = new HashMap<>();

    public static @NotNull FileDocumentManager getInstance() {
        return ApplicationManager.getApplication().getService(FileDocumentManager.class);
    }

    public synchronized @Nullable Document getDocument(@NotNull VirtualFile file) {
        if (!file.exists() || file.isDirectory()) {
            documents.remove(file.getPath());
            return null;
        }
        Document document = documents.get(file.getPath());
        if (document == null) {
            byte[] bytes;
            try {
                bytes = Files.readAllBytes(file.toNioPath());
            } catch (IOException e) {
                return null;
            }
            for (int i = 0; i < Math.min(bytes.length, 8192); i++) {
                if (bytes[i] == 0) {
                    return null;
                }
            }
            document = new TextDocument(new String(bytes, StandardCharsets.UTF_8));
            documents.put(file.getPath(), document);
        }
        return document;
    }

    private static final class TextDocument implements Document {
        private String text;

        TextDocument(@NotNull String text) {
            this.text = text;
        }

        @Override
        public synchronized @NotNull String getText() {
            return text;
        }

        @Override
        public synchronized void setText(@NotNull CharSequence text) {
            this.text = text.toString();
        }
    }
}
