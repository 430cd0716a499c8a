/*
 * Asks the platform's licensing facade whether this product is licensed: null when the facade is
 * not available, false when it gives no confirmation stamp for the product code, true when it
 * gives one.
 */
package unnamed;

import com.intellij.ui.LicensingFacade;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LicenseFetcher {

    @Nullable
    public static Boolean checkLicense(@NotNull String productCode) {
        LicensingFacade facade = LicensingFacade.getInstance();
        if (facade == null) {
            return null;
        }
        String stamp = facade.getConfirmationStamp(productCode);
        return stamp != null && !stamp.isEmpty();
    }
}
