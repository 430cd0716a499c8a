/*
 * Stand-in for the IntelliJ Platform: modal message dialogs. Every dialog is reported through
 * StandInHost.log and recorded (getShownDialogs). A yes/no dialog answers with the next answer queued
 * by queueAnswers; without one it shows a JOptionPane when a display is present (closing it means NO),
 * and in a headless run it answers YES. Info and error dialogs are shown only when a display is present.
 */
package com.intellij.openapi.ui;

import com.intellij.icons.AllIcons;
import com.intellij.idea.StandInHost;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.awt.GraphicsEnvironment;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.IntSupplier;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class Messages {
    public static final int YES = 0;
    public static final int NO = 1;
    public static final int OK = 0;
    public static final int CANCEL = 2;

    private static final Queue<Integer> QUEUED_ANSWERS = new ConcurrentLinkedQueue<>();
    private static final List<Shown> SHOWN = new CopyOnWriteArrayList<>();

    /** A dialog that was shown: its kind ("yes/no", "info", "error"), texts and answer (OK for plain messages). */
    public record Shown(@NotNull String kind, @NotNull String title, @NotNull String message, int answer) {
    }

    /** Answers for the next yes/no dialogs, used in order before any display or default. */
    public static void queueAnswers(int... answers) {
        for (int answer : answers) {
            QUEUED_ANSWERS.add(answer);
        }
    }

    public static @NotNull List<Shown> getShownDialogs() {
        return List.copyOf(SHOWN);
    }

    /** Drops the queued answers and the record of shown dialogs. */
    public static void reset() {
        QUEUED_ANSWERS.clear();
        SHOWN.clear();
    }

    public static int showYesNoDialog(@Nullable Project project, @NotNull String message, @NotNull String title, @Nullable Icon icon) {
        return showYesNoDialog(message, title, icon);
    }

    public static int showYesNoDialog(@NotNull String message, @NotNull String title, @Nullable Icon icon) {
        Integer queued = QUEUED_ANSWERS.poll();
        int answer;
        String source;
        if (queued != null) {
            answer = queued;
            source = "queued";
        } else if (GraphicsEnvironment.isHeadless()) {
            answer = YES;
            source = "headless default";
        } else {
            int choice = onEdt(() -> JOptionPane.showConfirmDialog(null, message, title, JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE));
            answer = choice == JOptionPane.YES_OPTION ? YES : NO;
            source = "user";
        }
        record("yes/no", title, message, answer, (answer == YES ? "YES" : answer == NO ? "NO" : String.valueOf(answer)) + " (" + source + ")");
        return answer;
    }

    public static void showErrorDialog(@NotNull String message, @NotNull String title) {
        showMessage("error", message, title, JOptionPane.ERROR_MESSAGE);
    }

    public static void showInfoMessage(@NotNull String message, @NotNull String title) {
        showMessage("info", message, title, JOptionPane.INFORMATION_MESSAGE);
    }

    public static @NotNull Icon getQuestionIcon() {
        return AllIcons.General.QuestionDialog;
    }

    public static @NotNull Icon getWarningIcon() {
        return AllIcons.General.WarningDialog;
    }

    public static @NotNull Icon getErrorIcon() {
        return AllIcons.General.ErrorDialog;
    }

    private static void showMessage(@NotNull String kind, @NotNull String message, @NotNull String title, int swingType) {
        record(kind, title, message, OK, "shown");
        if (!GraphicsEnvironment.isHeadless()) {
            onEdt(() -> {
                JOptionPane.showMessageDialog(null, message, title, swingType);
                return OK;
            });
        }
    }

    private static void record(@NotNull String kind, @NotNull String title, @NotNull String message, int answer, @NotNull String outcome) {
        SHOWN.add(new Shown(kind, title, message, answer));
        StandInHost.log("dialog (" + kind + ") '" + title + "': " + message + " -> " + outcome);
    }

    private static int onEdt(@NotNull IntSupplier call) {
        if (SwingUtilities.isEventDispatchThread()) {
            return call.getAsInt();
        }
        AtomicInteger result = new AtomicInteger(NO);
        try {
            SwingUtilities.invokeAndWait(() -> result.set(call.getAsInt()));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        }
        return result.get();
    }
}
