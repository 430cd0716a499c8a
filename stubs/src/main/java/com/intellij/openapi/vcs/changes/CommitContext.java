/* Stand-in for the IntelliJ Platform: the context shared by the checkin handlers of one commit. */
package com.intellij.openapi.vcs.changes;

public class CommitContext {
}
