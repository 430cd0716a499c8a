/*
 * Outcome of one jcmd run: whether it succeeded, and its trimmed standard and error output.
 */
package dravarel.intellij.extraidetweaks;

public record JcmdResult(boolean ok, String out, String err) {
}
