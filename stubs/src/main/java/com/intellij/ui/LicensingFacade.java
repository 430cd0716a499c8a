/* Stand-in for the IntelliJ Platform: licence look-up. This host holds no licences: every check is refused. */
package com.intellij.ui;

import com.intellij.idea.StandInHost;
import org.jetbrains.annotations.Nullable;

public final class LicensingFacade {
    private static final LicensingFacade INSTANCE = new LicensingFacade();

    private LicensingFacade() {
    }

    public static @Nullable LicensingFacade getInstance() {
        return INSTANCE;
    }

    /** Always null: no confirmation stamp for any product code. */
    public @Nullable String getConfirmationStamp(@Nullable String productCode) {
        StandInHost.log("licence check for " + productCode + ": refused");
        return null;
    }
}
