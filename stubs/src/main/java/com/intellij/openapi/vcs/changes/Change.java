/* Stand-in for the IntelliJ Platform: a file change to commit; its type follows from the two revisions. */
package com.intellij.openapi.vcs.changes;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Change {
    public enum Type {
        MODIFICATION, NEW, DELETED, MOVED
    }

    private final @Nullable ContentRevision beforeRevision;
    private final @Nullable ContentRevision afterRevision;

    public Change(@Nullable ContentRevision beforeRevision, @Nullable ContentRevision afterRevision) {
        this.beforeRevision = beforeRevision;
        this.afterRevision = afterRevision;
    }

    /** NEW without before, DELETED without after, MOVED when the paths differ, else MODIFICATION. */
    public @NotNull Type getType() {
        if (beforeRevision == null) {
            return Type.NEW;
        }
        if (afterRevision == null) {
            return Type.DELETED;
        }
        if (!beforeRevision.getFile().getPath().equals(afterRevision.getFile().getPath())) {
            return Type.MOVED;
        }
        return Type.MODIFICATION;
    }

    public @Nullable ContentRevision getBeforeRevision() {
        return beforeRevision;
    }

    public @Nullable ContentRevision getAfterRevision() {
        return afterRevision;
    }
}
