/*
 * Scans the changes selected for commit for configured keywords before the commit goes ahead, and
 * asks the user whether to continue when any are found. beforeCheckin returns COMMIT early unless
 * LicenseChecker reports a license and both settings flags are on. It then runs a cancellable
 * modal task that reads each change's before and after content and adds one HTML line per file
 * that holds keywords. A cancel is recorded in a shared CancelState. After the task, either a
 * cancel dialog or an HTML report is shown, and the user's answer picks CANCEL or COMMIT.
 */
package dravarel.intellij.extraidetweaks;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.vcs.CheckinProjectPanel;
import com.intellij.openapi.vcs.VcsException;
import com.intellij.openapi.vcs.changes.Change;
import com.intellij.openapi.vcs.changes.CommitContext;
import com.intellij.openapi.vcs.changes.ContentRevision;
import com.intellij.openapi.vcs.checkin.CheckinHandler;
import com.intellij.ui.ColorUtil;
import com.intellij.ui.JBColor;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import dravarel.intellij.extraidetweaks.settings.SettingsIDEService;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

import unnamed.LicenseChecker;

public class CommitAlertCheckinHandler extends CheckinHandler {

    /**
     * Supplies the selected changes and the project base path read inside the scanning task.
     */
    private final CheckinProjectPanel panel;
    private final CommitContext commitContext;

    private final static @NonNls Logger LOG = Logger.getInstance(CommitAlertCheckinHandler.class);

    // ignore files bigger than this size, in bytes.
    private final int maxFileSize = 100_000;

    /**
     * Entries carry the leading dot and are matched case-sensitively, so "logo.PNG" yields ".PNG"
     * and is still scanned; a match on either side skips the whole change.
     */
    private static final Set<String> IGNORED_EXTENSIONS = Set.of(
            ".svg",
            ".jpeg", ".jpg", ".png", ".bmp", ".gif", ".tiff", ".tga", ".psd", ".eps", ".webp", ".heif", ".ico",
            ".pdf",
            ".doc", ".docx", ".ppt", ".pptx", ".xls", ".xlsx", ".ods", ".ots", ".odf", ".odg", ".odm", ".odp", ".otg", ".otp", ".ott", ".vsd",
            ".avi", ".xvid", ".mp4", ".m4p", ".m4v", ".mkv", ".mpg", ".mpeg", ".webm", ".flv", ".vob", ".mov", ".wmv",
            ".mp1", ".mp2", ".mp3", ".ogg", ".oga", ".wav", ".flac", ".wma", ".3gp", ".aac", ".m4a", ".raw",
            ".zip", ".7z", ".s7z", ".gz", ".tar", ".bz", ".bz2", ".rar", ".jar", ".war", ".br", ".lz", ".lz4", ".lzma", ".lzo", ".xz",
            ".apk", ".dmg", ".bin", ".exe", ".dbg", ".dll", ".msi", ".msix", ".sys", ".dmp", ".dump", ".so", ".deb", ".rpm"
    );

    public CommitAlertCheckinHandler(CheckinProjectPanel panel, CommitContext commitContext) {
        this.panel = panel;
        this.commitContext = commitContext;
    }

    @Override
    public ReturnResult beforeCheckin() {
        if (!LicenseChecker.isLicensed()) {
            return ReturnResult.COMMIT;
        }

        final SettingsIDEService settings = SettingsIDEService.getInstance();
        if (!settings.getEnableAllFeatures() || !settings.getEnableCommitAlert()) {
            return ReturnResult.COMMIT;
        }

        // Filled inside the task and read only after queue(), so the scan results must be complete
        // once the modal task returns.
        final List<String> messages = new ArrayList<>();
        final CancelState cancelState = new CancelState(false);
        final ResourceBundle bundle = PluginBundle.getBundle();
        // Modified and moved files share the same color; only deleted files are shown gray.
        String colorMod = ColorUtil.toHex(JBColor.blue);
        String colorMoved = ColorUtil.toHex(JBColor.blue);
        String colorDel = ColorUtil.toHex(JBColor.gray);
        String colorInfos = ColorUtil.toHex(JBColor.gray);

        // Passing true makes the task cancellable, which is what lets onCancel set cancelState.
        new Task.Modal(null, bundle.getString("commit-alert.task.title"), true) {
            @Override
            public void run(@NotNull ProgressIndicator progressIndicator) {

                progressIndicator.setIndeterminate(false);
                int current = 0;
                final Collection<Change> changes = panel.getSelectedChanges();
                final int total = changes.size();
                String basePath = panel.getProject().getBasePath();
                // The trailing slash lets the later replace strip the separator too, so "/home/p"
                // becomes "/home/p/" and "/home/p/src/A.java" is shown as "src/A.java".
                if (basePath != null && !basePath.endsWith("/")) basePath = basePath + "/";
                final String[] words = settings.getCommitAlertKeywords().split(",");

                int configuredMaxFileSize = maxFileSize;
                try {
                    String sMaxFileSize = System.getProperty("extra-ide-tweaks.commit-alert.max.filesize", Integer.toString(maxFileSize));
                    // The property is parsed only when it differs from the default text, so
                    // leaving it unset or setting it to the default logs no warning.
                    if (!sMaxFileSize.equals(Integer.toString(maxFileSize))) {
                        configuredMaxFileSize = Integer.parseInt(sMaxFileSize);
                        LOG.warn("extra-ide-tweaks.commit-alert.max.filesize property configured to " + configuredMaxFileSize + " bytes by user");
                    }
                } catch (Exception e) {
                    // A non-numeric value such as "abc" throws while parsing; it is logged and the
                    // 100,000 default is kept.
                    LOG.warn(e);
                }

                LOG.info("configuredMaxFileSize=" + configuredMaxFileSize);

                for (Change change : changes) {
                    Change.Type type = change.getType();
                    // Cancellation is checked once per change, before its content is read.
                    if (progressIndicator.isCanceled()) break;

                    String displayedFileName = "";
                    try {
                        // Other change types are skipped, but the finally block still counts them
                        // toward progress.
                        if (type != Change.Type.NEW && type != Change.Type.MODIFICATION && type != Change.Type.DELETED && type != Change.Type.MOVED) {
                            continue;
                        }
                        String before = "";
                        String beforePath = "";
                        try {
                            final ContentRevision beforeRevision = change.getBeforeRevision();
                            if (beforeRevision != null) {
                                // The extension is taken from the last dot; a name with no dot is
                                // compared whole and so never matches.
                                String ext = beforeRevision.getFile().getName();
                                if (ext.contains(".")) {
                                    ext = ext.substring(ext.lastIndexOf("."));
                                }
                                if (IGNORED_EXTENSIONS.contains(ext)) {
                                    // Skipping here also skips the after side, and no message is
                                    // produced for this change.
                                    continue;
                                }
                                before = beforeRevision.getContent();
                                beforePath = beforeRevision.getFile().getPath();
                                // With the default limit, content of 150,000 characters is
                                // replaced by "" and is not searched, though the file is still
                                // listed if the other side matches.
                                if (before != null && before.length() > configuredMaxFileSize) {
                                    before = "";
                                }
                                if (before == null) {
                                    before = "";
                                }
                            }
                        } catch (VcsException e) {
                            // If reading fails, this side stays empty with no path, so only the
                            // other side is searched.
                            LOG.warnWithDebug("Failed to read revision before", e);
                        }
                        String after = "";
                        String afterPath = "";
                        try {
                            final ContentRevision afterRevision = change.getAfterRevision();
                            if (afterRevision != null) {
                                String ext = afterRevision.getFile().getName();
                                if (ext.contains(".")) {
                                    ext = ext.substring(ext.lastIndexOf("."));
                                }
                                if (IGNORED_EXTENSIONS.contains(ext)) {
                                    continue;
                                }
                                after = afterRevision.getContent();
                                afterPath = afterRevision.getFile().getPath();
                                if (after != null && after.length() > configuredMaxFileSize) {
                                    after = "";
                                }
                                if (after == null) {
                                    after = "";
                                }
                            }
                        } catch (VcsException e) {
                            LOG.warn("Failed to read revision after", e);
                        }

                        // Deleted files have no after revision, so their before path is shown
                        // instead.
                        displayedFileName = afterPath.isEmpty() ? beforePath : afterPath;
                        String strippedPathForDisplay = basePath == null ? displayedFileName : displayedFileName.replace(basePath, "");
                        // Joining both sides means a keyword found only in the old content, one
                        // this change removes, still raises the alert.
                        String codeToCheck = before + after;
                        List<String> detectedWords = new ArrayList<>();
                        for (String word : words) {
                            if (word != null && !word.isBlank() && codeToCheck.contains(word.trim())) {
                                // Angle brackets are escaped because the keyword is placed inside
                                // the HTML dialog text.
                                detectedWords.add(word.trim()
                                        .replaceAll("<", "&lt;")
                                        .replaceAll(">", "&gt;")
                                );
                            }
                        }

                        String color = "";
                        // NEW files get no color attribute and use the dialog's default text
                        // color.
                        switch (type) {
                            case NEW:
                                break;
                            case MOVED:
                                color = " color=\"#" + colorMoved + "\"";
                                break;
                            case DELETED:
                                color = " color=\"#" + colorDel + "\"";
                                break;
                            case MODIFICATION:
                                color = " color=\"#" + colorMod + "\"";
                                break;
                        }
                        // Each file gives at most one line, listing all of its matched keywords.
                        if (!detectedWords.isEmpty()) {
                            messages.add("-&nbsp;<font" + color + ">" + strippedPathForDisplay + "</font>: <code>"
                                    + String.join(", ", detectedWords)
                                    + "</code>");
                        }
                    } finally {
                        // Skipped and failed changes are counted here too, so the fraction ends at
                        // 1; total is never zero inside the loop because the loop only runs when
                        // there are changes.
                        current++;
                        progressIndicator.setFraction((float) current / total);
                        progressIndicator.setText(MessageFormat.format(bundle.getString("commit-alert.task.text1"), current, total));
                        progressIndicator.setText2(displayedFileName);
                    }
                }
            }

            @Override
            public void onCancel() {
                super.onCancel();
                // The flag is the only way the caller learns that the scan stopped before it
                // finished.
                cancelState.cancel(true);
            }
        }.queue();

        // After a cancel, partial results are not shown; the user is only asked whether to commit
        // anyway.
        if (cancelState.isCanceled()) {
            String msg = bundle.getString("commit-alert.dlg-canceled.msg");
            String title = bundle.getString("commit-alert.dlg.title");
            // A No answer cancels the commit, and any other answer falls through to COMMIT.
            if (Messages.NO == Messages.showYesNoDialog(msg, title, Messages.getWarningIcon())) {
                return ReturnResult.CANCEL;
            }
        } else {
            if (!messages.isEmpty()) {
                String htmlLis = String.join("<br>", messages);

                String title = bundle.getString("commit-alert.dlg.title");
                String msg = "<html>";
                int detectedWordsInFiles = messages.size();
                // The message count equals the number of files with matches, which selects the
                // plural or singular heading.
                if (detectedWordsInFiles > 1) {
                    msg += MessageFormat.format(bundle.getString("commit-alert.dlg-report.title.many-files"), detectedWordsInFiles);
                } else {
                    msg += bundle.getString("commit-alert.dlg-report.title.one-file");
                }
                msg += "<br>" + htmlLis;
                msg += "<br>";
                msg += "<br>";
                msg += "<b>" + bundle.getString("commit-alert.dlg-report.msg.part1") + "</b>";
                msg += "<br></br>";
                msg += "<small><font color=\"" + colorInfos + "\">" + bundle.getString("commit-alert.dlg-report.msg.part2") + "</font></small>";
                msg += "</html>\n";

                if (Messages.NO == Messages.showYesNoDialog(msg, title, Messages.getWarningIcon())) {
                    return ReturnResult.CANCEL;
                }
            }
        }
        // Reached when nothing matched, or when the user chose Yes in either dialog.
        return ReturnResult.COMMIT;
    }
}
