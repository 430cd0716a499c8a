/* Stand-in for the IntelliJ Platform: a plain ProgressIndicator that just keeps its values. */
package com.intellij.openapi.progress.util;

import com.intellij.openapi.progress.ProgressIndicator;
import org.jetbrains.annotations.Nullable;

/**
 * Cancelling here only sets a flag that isCanceled reports; the platform's indicator also has
 * start, stop and checkCanceled, so a task run with this one must poll isCanceled itself.
 */
public class ProgressIndicatorBase implements ProgressIndicator {
    private volatile String text;
    private volatile String text2;
    private volatile double fraction;
    private volatile boolean indeterminate = true;
    private volatile boolean canceled;

    @Override
    public void setText(@Nullable String text) {
        this.text = text;
    }

    @Override
    public @Nullable String getText() {
        return text;
    }

    @Override
    public void setText2(@Nullable String text) {
        this.text2 = text;
    }

    @Override
    public @Nullable String getText2() {
        return text2;
    }

    @Override
    public void setFraction(double fraction) {
        this.fraction = fraction;
    }

    @Override
    public double getFraction() {
        return fraction;
    }

    @Override
    public void setIndeterminate(boolean indeterminate) {
        this.indeterminate = indeterminate;
    }

    @Override
    public boolean isIndeterminate() {
        return indeterminate;
    }

    @Override
    public void cancel() {
        canceled = true;
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }
}
