/*
 * One favorite project of the settings: a display name, the project folder path and an optional
 * group name. An empty or null group puts the project at the top level of the favorites menu.
 */
package dravarel.intellij.extraidetweaks;

public record FavoriteProject(String prjName, String prjPath, String group) {
}
