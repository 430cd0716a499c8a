/*
 * Tests the licence state: the refusing licensing stand-in gives false, the answer is checked
 * once and cached, the fresh answer wins over the stored one, and the refresh scheduled at frame
 * creation stores the state in the config folder.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;
import static unnamed.PluginTestSupport.*;

import com.intellij.idea.StandInHost;
import com.intellij.openapi.application.PathManager;

import java.nio.file.Files;
import java.nio.file.Path;

import dravarel.intellij.extraidetweaks.settings.SettingsIDEService;

import org.junit.jupiter.api.*;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class LicenceTest {

    // getOptionsPath creates the IDE's options folder, which a real IDE config always has
    static final Path STATE = Path.of(PathManager.getOptionsPath(), "dravarel-extra-ide-tweaks-2.txt");

    @Test
    @Order(1)
    void storedStateRoundTrips() {
        for (Boolean v : new Boolean[]{true, false, null}) {
            SettingsIDEService.setLicenseOKInCfg(v);
            assertEquals(v, SettingsIDEService.getLicenseOKInCfg());
        }
    }

    @Test
    @Order(2)
    void refusedLicenceIsStoredByTheRefreshAtFrameCreation() throws Exception {
        setLicence(null);
        startHost();
        assertFalse(LicenseChecker.isLicensed());
        for (int i = 0; i < 100 && getStatic(LicenseState.class, "cachedLicenseOk") == null; i++) {
            Thread.sleep(100);
        }
        assertEquals(Boolean.FALSE, getStatic(LicenseState.class, "cachedLicenseOk"));
        assertEquals("state=9", Files.readString(STATE));
    }

    @Test
    @Order(3)
    void freshAnswerWinsOverStoredOneAndIsCached() {
        SettingsIDEService.setLicenseOKInCfg(true);
        setLicence(null);
        assertFalse(LicenseChecker.isLicensed());
        assertFalse(LicenseState.isLicensed());
        long checks = StandInHost.events().stream().filter(s -> s.contains("licence check")).count();
        assertFalse(LicenseChecker.isLicensed());
        assertFalse(LicenseState.isLicensed());
        assertEquals(checks, StandInHost.events().stream().filter(s -> s.contains("licence check")).count());
    }
}
