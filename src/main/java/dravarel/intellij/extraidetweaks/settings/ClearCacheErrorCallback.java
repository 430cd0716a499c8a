/*
 * Shows an error dialog with the failure message when deleting the plugins browser cache fails,
 * then re-enables and focuses the settings form's cache button.
 */
package dravarel.intellij.extraidetweaks.settings;

import com.intellij.openapi.ui.Messages;

import dravarel.intellij.extraidetweaks.ErrorCallback;

class ClearCacheErrorCallback extends ErrorCallback {

    final SettingsForm sf;

    ClearCacheErrorCallback(SettingsForm settingsForm) {
        super();
        sf = settingsForm;
    }

    @Override
    public void run() {
        Messages.showErrorDialog("<html>Failed to delete plugins browser cache.<br>Error message:<br>"
                + "<code>" + getErrorMessage() + "</code></html>", "Error");
        sf.cacheButton.setEnabled(true);
        sf.cacheButton.grabFocus();
    }
}
