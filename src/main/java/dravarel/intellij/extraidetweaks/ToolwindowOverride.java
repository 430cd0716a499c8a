/*
 * Settings bean naming a tool window, by id, and the title to give it. SettingsIDEService keeps a
 * list of them, and ToolWindowActivator applies them to the open projects.
 */
package dravarel.intellij.extraidetweaks;

public class ToolwindowOverride {

    public String id;
    public String title;

    public ToolwindowOverride() {
    }

    public ToolwindowOverride(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
