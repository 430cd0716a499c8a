/*
 * Colourful icons on the classic UI: at project open EnablerActivity -> IconEnablerService installs the
 * classic table (own JVM, New UI off before the first project opens).
 */
package unnamed;

import com.intellij.openapi.util.IconLoader;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class IconsClassicTest {

    @Test
    void classicIconsInstalledAtProjectOpen(@TempDir Path dir) {
        System.setProperty("idea.stand-in.newui", "false");
        PluginTestSupport.openProject(dir);
        IconLoader.PathIcon push = (IconLoader.PathIcon) IconLoader.getIcon("/vcs/push.svg", getClass());
        assertEquals("extratci/icons/custom/tci_whennewui_push.svg", push.getPath());
        IconLoader.PathIcon coverage = (IconLoader.PathIcon) IconLoader.getIcon("/toolwindows/toolWindowCoverage.svg", getClass());
        assertEquals("extratci/icons/custom/tci_toolWindowCoverage.svg", coverage.getPath());
        assertNotNull(coverage.getURL());
    }
}
