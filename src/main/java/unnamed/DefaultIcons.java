/*
 * The icon table the New UI Remix table starts from: a new IconMap holding the classic table's
 * entries, in the same order.
 */
package unnamed;

import java.util.Map;

import dravarel.intellij.extratci.IconMap;
import dravarel.intellij.extratci.IconModel;

import org.jetbrains.annotations.NotNull;

public class DefaultIcons {

    @NotNull
    public static Map<String, IconModel> getOrderedIcons() {
        Map<String, IconModel> icons = new IconMap<>();
        icons.putAll(ClassicUIIcons.getOrderedIcons());
        return icons;
    }
}
