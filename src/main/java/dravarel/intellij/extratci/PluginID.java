/*
 * Third-party plugins whose icons the icon tables replace.
 */
package dravarel.intellij.extratci;

public enum PluginID {
    JB_JUNIE,
    X_GAFNER_AZURE_DEVOPS
}
