/*
 * Application service that swaps IDE icons for the plugin's colourful ones. The first enableFor
 * call installs an icon path patcher over the table for the current UI (New UI Remix or classic);
 * later calls do nothing. A requested path is looked up whole, then without its leading slash, then
 * by file name, and the matching icon is loaded from this plugin's class loader. A key with a "__"
 * suffix also matches by its part before "__", after the plain keys; the first in table order wins.
 */
package unnamed;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.IconLoader;
import com.intellij.openapi.util.IconPathPatcher;
import com.intellij.ui.NewUI;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import dravarel.intellij.extratci.IconModel;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class IconEnablerService {
    @NonNls
    private static final Logger LOG = Logger.getInstance(IconEnablerService.class);

    private final AtomicBoolean enabled = new AtomicBoolean(false);

    public IconEnablerService() {
    }

    public static IconEnablerService getInstance() {
        return ApplicationManager.getApplication().getService(IconEnablerService.class);
    }

    public void enableFor(@NotNull Project project) {
        if (!enabled.compareAndSet(false, true)) {
            return;
        }
        final Map<String, IconModel> table = NewUI.isEnabled() ? NewUIRemixIcons.getOrderedIcons() : ClassicUIIcons.getOrderedIcons();
        final Map<String, IconModel> icons = new LinkedHashMap<>(table);
        table.forEach((key, icon) -> {
            if (key.contains("__")) {
                icons.putIfAbsent(key.substring(0, key.indexOf("__")), icon);
            }
        });
        LOG.info("Install icon path patcher with " + icons.size() + " icons (first project: " + project.getName() + ")");
        IconLoader.installPathPatcher(new IconPathPatcher() {
            @Nullable
            @Override
            public String patchPath(@NotNull String path, @Nullable ClassLoader classLoader) {
                IconModel icon = icons.get(path);
                if (icon == null && path.startsWith("/") && path.length() > 2) {
                    icon = icons.get(path.substring(1));
                }
                if (icon == null) {
                    icon = icons.get(new File(path).getName());
                }
                return icon == null ? null : icon.getPath();
            }

            @Nullable
            @Override
            public ClassLoader getContextClassLoader(@NotNull String path, @Nullable ClassLoader originalClassLoader) {
                return IconEnablerService.class.getClassLoader();
            }
        });
    }
}
