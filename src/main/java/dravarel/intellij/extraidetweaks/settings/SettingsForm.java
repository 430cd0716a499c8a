/*
 * The plugin's settings page, built with plain Swing in createComponent: one labelled control per
 * setting of SettingsIDEService that the plugin reads, and a row showing the plugins browser cache size
 * with a button that purges it (offered only when licensed). Lists are edited one item per line:
 * toolwindow overrides as "id=title", favorite projects as "path|group". Buttons beside their
 * controls fill the favorite projects from the recent-project groups, test jcmd and list the local
 * JVM names. reset, isModified and apply go through the service's getters and setters; apply then
 * schedules the GC again when its settings changed and applies the IDEA-341174 workaround.
 */
package dravarel.intellij.extraidetweaks.settings;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.ui.Messages;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import dravarel.intellij.extraidetweaks.FavoriteProject;
import dravarel.intellij.extraidetweaks.JcmdResult;
import dravarel.intellij.extraidetweaks.ToolwindowOverride;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.FavoriteProjects;
import unnamed.GCTools;
import unnamed.Idea341174Workaround;
import unnamed.LicenseChecker;
import unnamed.PluginCacheTools;
import unnamed.PluginConstants;

/**
 * createComponent must run before reset, isModified and apply do anything to the controls, because
 * the bindings they walk are built there.
 */
public class SettingsForm implements Configurable {

    /**
     * Purges the plugins browser cache; disabled while a purge runs. ClearCacheErrorCallback
     * enables it again when the purge fails.
     */
    JButton cacheButton;
    /**
     * Set from the cache size text when the page is built, and set again after each successful
     * purge.
     */
    private JLabel cacheSizeLabel;
    private JPanel panel;
    /**
     * The next free GridBag row: addRow takes it and moves it on by one, and the vertical filler
     * takes whatever row is left after the last control.
     */
    private int row;

    /**
     * One control: loads it from the settings, compares it with them, and stores it.
     */
    private record Binding(Runnable reset, BooleanSupplier modified, Runnable apply) {
    }

    /**
     * One binding per edited control, in page order. It is empty until createComponent runs, so
     * isModified is then false and apply stores nothing.
     */
    private final List<Binding> bindings = new ArrayList<>();

    public SettingsForm() {
    }

    @Override
    public String getDisplayName() {
        return PluginConstants.PLUGIN_NAME;
    }

    @Nullable
    @Override
    public JComponent createComponent() {
        final SettingsIDEService s = SettingsIDEService.getInstance();
        // Cleared so that building the page a second time leaves no bindings to the controls of
        // the previous panel.
        bindings.clear();
        panel = new JPanel(new GridBagLayout());
        // Row numbering restarts with each new panel.
        row = 0;

        checkBox("Enable all features", s::getEnableAllFeatures, s::setEnableAllFeatures);
        checkBox("IDEA-341174 workaround (rename Version Control to Git)", s::getEnableIDEA341174Workaround, s::setEnableIDEA341174Workaround);
        number("IDEA-341174 workaround delay (s)", s::getIdeaA341174WorkaroundDelayInSec, s::setIdeaA341174WorkaroundDelayInSec);
        checkBox("Override tool window titles", s::getEnableToolwindowsOverrides, s::setEnableToolwindowsOverrides);
        number("Tool window overrides delay (s)", s::getToolwindowsOverridesDelayInSec, s::setToolwindowsOverridesDelayInSec);
        // The text is split at the first '=', so "a=b=c" gives id "a" and title "b=c", and both
        // parts are trimmed. A line with no '=' or starting with '=' parses to null and is
        // dropped.
        lines("Tool window overrides (id=title)", s::getToolwindowsOverrides, s::setToolwindowsOverrides,
            o -> o.getId() + "=" + o.getTitle(),
            line -> line.indexOf('=') > 0 ? new ToolwindowOverride(line.substring(0, line.indexOf('=')).trim(), line.substring(line.indexOf('=') + 1).trim()) : null);
        checkBox("Schedule GC of the IDE", s::getEnableScheduleGC, s::setEnableScheduleGC);
        number("IDE GC delay", s::getScheduleGCDelay, s::setScheduleGCDelay);
        combo("IDE GC time unit", TimeUnit.values(), s::getScheduleGCTimeUnit, s::setScheduleGCTimeUnit);
        checkBox("Schedule GC of other local JVMs", s::getEnableScheduleGCOtherVMs, s::setEnableScheduleGCOtherVMs);
        number("Other JVMs GC delay", s::getScheduleGCOtherVMsDelay, s::setScheduleGCOtherVMsDelay);
        combo("Other JVMs GC time unit", TimeUnit.values(), s::getScheduleGCOtherVMsTimeUnit, s::setScheduleGCOtherVMsTimeUnit);
        // Each non-blank line is kept as its own pattern text; both conversions are identity, so
        // only trimming and blank-line removal change the list.
        lines("Other JVMs name regexes", s::getScheduleGCOtherVMsRegexes, s::setScheduleGCOtherVMsRegexes, Function.identity(), Function.identity());
        button("Show local JVM names", () -> Messages.showInfoMessage(String.join("\n", GCTools.listJvmNames()), "Local JVMs"));
        // The field is stored as typed, so an empty field stores an empty string.
        text("jcmd path (empty: search it)", s::getScheduleGCOtherVMsJCMDPath, s::setScheduleGCOtherVMsJCMDPath);
        button("Test jcmd", () -> {
            JcmdResult result = GCTools.runJcmd();
            if (result.ok()) {
                Messages.showInfoMessage(result.out(), "jcmd");
            } else {
                // String.valueOf shows "null" in the dialog when the failed run has no error text.
                Messages.showErrorDialog(String.valueOf(result.err()), "jcmd");
            }
        });
        checkBox("Open Editors tool window", s::getEnableOpenEditors, s::setEnableOpenEditors);
        checkBox("Open Editors: clear selection after opening a file", s::getEnableOpenEditorsClearSelectOnFileOpen, s::setEnableOpenEditorsClearSelectOnFileOpen);
        checkBox("Open Editors: double-click to open a file", s::getEnableOpenEditorsDoubleClickForFileOpen, s::setEnableOpenEditorsDoubleClickForFileOpen);
        checkBox("Open folder as project action", s::getEnableOpenAsProjectAction, s::setEnableOpenAsProjectAction);
        checkBox("Open with program 1", s::getEnableOpenFilesWithAction1, s::setEnableOpenFilesWithAction1);
        text("Program 1 label", s::getOpenFilesWithAction1Label, s::setOpenFilesWithAction1Label);
        text("Program 1 command (%1 file, %2 folder, %_ space)", s::getOpenFilesWithAction1ProgramPath, s::setOpenFilesWithAction1ProgramPath);
        checkBox("Open with program 2", s::getEnableOpenFilesWithAction2, s::setEnableOpenFilesWithAction2);
        text("Program 2 label", s::getOpenFilesWithAction2Label, s::setOpenFilesWithAction2Label);
        text("Program 2 command (%1 file, %2 folder, %_ space)", s::getOpenFilesWithAction2ProgramPath, s::setOpenFilesWithAction2ProgramPath);
        checkBox("Ask before opening sensitive files", s::getEnablePreventFileOpen, s::setEnablePreventFileOpen);
        lines("Sensitive file path regexes", s::getPreventFileOpenRegexes, s::setPreventFileOpenRegexes, Function.identity(), Function.identity());
        checkBox("Better New UI folder icons", s::getEnableBetterNewUIFolderIcons, s::setEnableBetterNewUIFolderIcons);
        checkBox("Better folder icons on the classic UI too", s::getEnableBetterNewUIFolderIconsEvenOnRegularUI, s::setEnableBetterNewUIFolderIconsEvenOnRegularUI);
        // The theme choices are the indexes 0 to N-1, where N is the service's theme count; with N
        // = 3 the combo offers 0, 1 and 2.
        Integer[] themes = new Integer[SettingsIDEService.DEFAULT_NB_BETTER_NEW_UI_FOLDER_ICONS_THEME];
        Arrays.setAll(themes, i -> i);
        combo("Folder icons theme", themes, s::getBetterNewUIFolderIconsThemeIdx, s::setBetterNewUIFolderIconsThemeIdx);
        checkBox("Work folders menu", s::getEnableWorkFolders, s::setEnableWorkFolders);
        checkBox("Work folders: show projects one level deeper", s::getEnableWorkFoldersShowChildrenLvl1, s::setEnableWorkFoldersShowChildrenLvl1);
        checkBox("Favorite projects menu", s::getEnableFavoriteProjects, s::setEnableFavoriteProjects);
        // A favorite with a null or empty group is written as the bare path, and one with a group
        // as "path|group". The returned consumer lets the fill button replace the area's text.
        Consumer<List<FavoriteProject>> showFavorites = lines("Favorite projects (path|group)", s::getFavoriteProjectsItems, s::setFavoriteProjectsItems,
            p -> p.group() == null || p.group().isEmpty() ? p.prjPath() : p.prjPath() + "|" + p.group(),
            line -> {
                // The path is whatever comes before the first '|', or the whole line when there is
                // none, trimmed.
                String path = (line.contains("|") ? line.substring(0, line.indexOf('|')) : line).trim();
                // The path doubles as the display name. "/work/app | Tools" gives path and name
                // "/work/app" with group "Tools", and a line without '|' gets the empty group.
                return new FavoriteProject(path, path, line.contains("|") ? line.substring(line.indexOf('|') + 1).trim() : "");
            });
        // Only the text area changes here; isModified then reports the difference, and the
        // settings change only on apply.
        button("Fill from recent-project groups", () -> showFavorites.accept(FavoriteProjects.getFavoriteProjects()));
        checkBox("Project header color from project health", s::getEnableChangeProjectHeaderColorByHealthStatus, s::setEnableChangeProjectHeaderColorByHealthStatus);
        checkBox("Exclude folders from modules", s::getEnableExcludedFolders, s::setEnableExcludedFolders);
        lines("Folder names to exclude", s::getExcludedFolders, s::setExcludedFolders, Function.identity(), Function.identity());
        checkBox("Commit alert", s::getEnableCommitAlert, s::setEnableCommitAlert);
        text("Commit alert keywords (comma separated)", s::getCommitAlertKeywords, s::setCommitAlertKeywords);
        checkBox("Activate all tool windows action", s::getEnableActivateAllToolWindows, s::setEnableActivateAllToolWindows);
        checkBox("File and folder properties action", s::getEnableFileFolderProperties, s::setEnableFileFolderProperties);
        checkBox("Show settings in the Tools menu", s::getShowExtraIDETweaksToolsMenu, s::setShowExtraIDETweaksToolsMenu);
        checkBox("Show plugins in the Tools menu", s::getShowPluginsToolsMenu, s::setShowPluginsToolsMenu);

        cacheSizeLabel = new JLabel(PluginCacheTools.getCacheSizeText());
        cacheButton = new JButton("Clear cache");
        // Unlicensed, purgePluginCache returns without a callback, so the button is not offered.
        cacheButton.setEnabled(LicenseChecker.isLicensed());
        // The button stays disabled while the purge runs, so a second click cannot start another
        // purge.
        cacheButton.addActionListener(e -> {
            cacheButton.setEnabled(false);
            // The success callback goes through invokeLater, so the label and button are updated
            // on the UI thread.
            PluginCacheTools.purgePluginCache(() -> ApplicationManager.getApplication().invokeLater(() -> {
                cacheSizeLabel.setText(PluginCacheTools.getCacheSizeText());
                cacheButton.setEnabled(true);
            }), new ClearCacheErrorCallback(this));
        });
        JPanel cacheRow = new JPanel();
        cacheRow.add(cacheSizeLabel);
        cacheRow.add(cacheButton);
        addRow("Plugins browser cache", cacheRow);

        // The empty panel in the last row takes all extra height through weighty 1, which keeps
        // the controls packed at the top.
        GridBagConstraints filler = new GridBagConstraints();
        filler.gridy = row;
        filler.weighty = 1;
        panel.add(new JPanel(), filler);
        // Loads the current settings into the new controls before the page is shown.
        reset();
        return new JScrollPane(panel);
    }

    @Override
    public boolean isModified() {
        // True as soon as one control differs from its setting. An empty binding list gives false.
        return bindings.stream().anyMatch(b -> b.modified().getAsBoolean());
    }

    @Override
    public void apply() throws ConfigurationException {
        final SettingsIDEService s = SettingsIDEService.getInstance();
        // Snapshots of the IDE GC settings taken before and after the bindings store their values.
        // Comparing them tells whether the running schedule has to change.
        final Supplier<List<Object>> gc = () -> List.of(s.getEnableScheduleGC(), s.getScheduleGCDelay(), s.getScheduleGCTimeUnit());
        final Supplier<List<Object>> otherVmsGc = () -> List.of(s.getEnableScheduleGCOtherVMs(), s.getScheduleGCOtherVMsDelay(),
            s.getScheduleGCOtherVMsTimeUnit(), List.copyOf(s.getScheduleGCOtherVMsRegexes()));
        final List<Object> gcBefore = gc.get();
        final List<Object> otherVmsGcBefore = otherVmsGc.get();
        try {
            // Bindings store in page order, so when a number field fails to parse, the bindings
            // before it have already been stored.
            bindings.forEach(b -> b.apply().run());
        } catch (NumberFormatException e) {
            // Turning the parse failure into a ConfigurationException lets the settings dialog
            // show the message instead of failing.
            throw new ConfigurationException("Not a number: " + e.getMessage());
        }
        // The old schedule is cancelled before a new one is made, so at most one runs. Changing
        // the delay from 10 to 20 minutes, for example, makes the snapshots differ, cancels the
        // 10-minute schedule and schedules 20 minutes. Disabling only cancels.
        if (!gcBefore.equals(gc.get())) {
            GCTools.cancelScheduledGc();
            if (s.getEnableScheduleGC()) {
                GCTools.scheduleGc(s.getScheduleGCDelay(), s.getScheduleGCTimeUnit());
            }
        }
        // Same cancel-then-reschedule rule for the other JVMs; a change of enable flag, delay,
        // unit or regex list triggers it.
        if (!otherVmsGcBefore.equals(otherVmsGc.get())) {
            GCTools.cancelGcOnMatchingJvms();
            if (s.getEnableScheduleGCOtherVMs()) {
                GCTools.scheduleGcOnMatchingJvms(s.getScheduleGCOtherVMsDelay(), s.getScheduleGCOtherVMsDelay(),
                    s.getScheduleGCOtherVMsTimeUnit(), s.getScheduleGCOtherVMsRegexesAsPatterns());
            }
        }
        // Runs on every apply while the setting is on, whether or not anything changed, with a
        // no-op completion callback.
        if (s.getEnableIDEA341174Workaround()) {
            Idea341174Workaround.applyWorkaroundToOpenProjects(() -> {});
        }
    }

    @Override
    public void reset() {
        // Each control is loaded from the service through its binding, which discards any
        // unapplied edits.
        bindings.forEach(b -> b.reset().run());
    }

    private void addRow(@NotNull String label, @NotNull JComponent component) {
        GridBagConstraints c = new GridBagConstraints();
        // Post-increment: the label and the component share the current row, and the next call
        // gets the row below.
        c.gridy = row++;
        c.insets = new Insets(2, 4, 2, 4);
        c.anchor = GridBagConstraints.NORTHWEST;
        panel.add(new JLabel(label), c);
        // The label stays in column 0 at its natural width. The component in column 1 takes the
        // extra width and stretches horizontally.
        c.gridx = 1;
        c.weightx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        panel.add(component, c);
    }

    private void button(@NotNull String text, @NotNull Runnable action) {
        JButton button = new JButton(text);
        button.addActionListener(e -> action.run());
        // An empty label keeps the button in the component column, under the control it acts on.
        addRow("", button);
    }

    private void checkBox(@NotNull String label, @NotNull Supplier<Boolean> get, @NotNull Consumer<Boolean> set) {
        JCheckBox box = new JCheckBox();
        addRow(label, box);
        // The box is compared with the current setting on each isModified call, not with the value
        // loaded at reset.
        bindings.add(new Binding(() -> box.setSelected(get.get()), () -> box.isSelected() != get.get(), () -> set.accept(box.isSelected())));
    }

    private void text(@NotNull String label, @NotNull Supplier<String> get, @NotNull Consumer<String> set) {
        JTextField field = new JTextField();
        addRow(label, field);
        // A null setting is shown and compared as empty text, so a null setting with an empty
        // field does not count as modified. Apply, however, stores the empty string.
        bindings.add(new Binding(() -> field.setText(Objects.toString(get.get(), "")),
            () -> !field.getText().equals(Objects.toString(get.get(), "")), () -> set.accept(field.getText())));
    }

    private void number(@NotNull String label, @NotNull Supplier<Integer> get, @NotNull Consumer<Integer> set) {
        JTextField field = new JTextField();
        addRow(label, field);
        // The comparison uses the trimmed text against the decimal form of the setting: " 15 "
        // against 15 is unchanged, "015" is modified and stores 15. Non-numeric text counts as
        // modified, and its NumberFormatException surfaces in apply.
        bindings.add(new Binding(() -> field.setText(String.valueOf(get.get())),
            () -> !field.getText().trim().equals(String.valueOf(get.get())), () -> set.accept(Integer.parseInt(field.getText().trim()))));
    }

    private <T> void combo(@NotNull String label, @NotNull T[] values, @NotNull Supplier<T> get, @NotNull Consumer<T> set) {
        JComboBox<T> box = new JComboBox<>(values);
        addRow(label, box);
        // Apply takes the value from the values array by the selected index, so only the offered
        // values can be stored.
        bindings.add(new Binding(() -> box.setSelectedItem(get.get()), () -> !Objects.equals(box.getSelectedItem(), get.get()),
            () -> set.accept(values[box.getSelectedIndex()])));
    }

    /**
     * One item per line; blank lines, and lines that parse to null, are dropped. Returns what shows
     * a list in the area.
     */
    private <T> Consumer<List<T>> lines(@NotNull String label, @NotNull Supplier<List<T>> get, @NotNull Consumer<List<T>> set,
                                        @NotNull Function<T, String> format, @NotNull Function<String, T> parse) {
        JTextArea area = new JTextArea(4, 40);
        addRow(label, new JScrollPane(area));
        // The area text is split on newlines, each line is trimmed, blank lines are dropped, and
        // lines that parse to null are dropped. For example " a \n\n b" gives the items for "a"
        // and "b".
        Supplier<List<T>> edited = () -> Arrays.stream(area.getText().split("\n")).map(String::trim).filter(l -> !l.isEmpty())
            .map(parse).filter(Objects::nonNull).collect(Collectors.toCollection(ArrayList::new));
        Function<List<T>, String> join = list -> list.stream().map(format).collect(Collectors.joining("\n"));
        // Both sides are compared in their formatted form. Extra spaces, blank lines or
        // unparseable lines therefore do not count as changes, while a different order does.
        bindings.add(new Binding(() -> area.setText(join.apply(get.get())), () -> !join.apply(edited.get()).equals(join.apply(get.get())),
            () -> set.accept(edited.get())));
        // Only the text is replaced; nothing is stored until apply.
        return list -> area.setText(join.apply(list));
    }
}
