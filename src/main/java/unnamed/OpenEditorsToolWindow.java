/*
 * Builds a tool window panel that lists the project's open editor files, and optionally its
 * recently used files, in a tree whose leaf nodes open or close those files. When the license
 * check passes, the constructor wires the toolbar, the cell renderer and the mouse handlers, then
 * schedules a first refreshTree call that also registers a listener, so each relayed editor event
 * triggers another refresh; otherwise only an error message is shown. refreshTree gathers files
 * and icons in one background task and rebuilds the tree nodes in a second one on the UI thread,
 * filling nodeFiles and fileIcons, which the renderer and click handlers read to map nodes back to
 * files. Node text carries $$title$$ and $$folder$$ markers that only the renderer interprets and
 * strips before display.
 */
package unnamed;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileEditor.impl.EditorHistoryManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Iconable;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.ui.ColoredText;
import com.intellij.ui.ColoredTreeCellRenderer;
import com.intellij.ui.JBColor;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.ui.TreeUIHelper;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.components.JBScrollPane;
import com.intellij.ui.treeStructure.Tree;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.ui.JBUI;

import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.ResourceBundle;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import dravarel.intellij.extraidetweaks.PluginBundle;
import dravarel.intellij.extraidetweaks.settings.SettingsIDEService;
import dravarel.intellij.extraidetweaks.settings.SettingsProjectService;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class OpenEditorsToolWindow {

    @NonNls
    private static final Logger LOG = Logger.getInstance(OpenEditorsToolWindow.class);

    private JPanel rootPanel;
    private JPanel licensePanel;
    private JBLabel messageLabel;
    private JPanel toolbarPanel;
    private JCheckBox showRecentCheckBox;
    private JBScrollPane treeScrollPane;
    private Tree tree;
    private JButton reloadButton;

    /**
     * Maps each file leaf node to its file. DefaultMutableTreeNode does not override equals, so
     * lookups go by node identity; the map is cleared and refilled on every refresh because all
     * file nodes are recreated.
     */
    private final Map<DefaultMutableTreeNode, VirtualFile> nodeFiles;
    /**
     * Icon per file, computed during the gathering stage of refreshTree so the renderer only reads
     * a cached value; files missing here keep the renderer's default icon.
     */
    private final Map<VirtualFile, Icon> fileIcons;

    /**
     * Static, so every instance of this window in every open project shares it: refreshes and
     * repaints across all of them are serialized.
     */
    private static final ReentrantLock treeLock = new ReentrantLock();
    /**
     * Also static; serializes the node-rebuilding stage so two rebuilds never add children to the
     * same section nodes at once.
     */
    private static final ReentrantLock updateLock = new ReentrantLock();

    public OpenEditorsToolWindow(@NotNull Project project) {
        super();
        initComponents();

        nodeFiles = Collections.synchronizedMap(new HashMap<>());
        fileIcons = Collections.synchronizedMap(new HashMap<>());

        ResourceBundle bundle = PluginBundle.getBundle();
        // Only the licensed branch builds the tree model and wires the listeners; the unlicensed
        // branch leaves the tree hidden and gives it no model.
        if (LicenseChecker.isLicensed()) {
            licensePanel.setVisible(false);

            toolbarPanel.setVisible(true);
            showRecentCheckBox.setSelected(SettingsProjectService.getInstance(project).getEnableOpenEditorsShowRecentFiles());

            treeScrollPane.setVisible(true);
            treeScrollPane.setBorder(JBUI.Borders.empty());

            // Invisible root whose child at index 0 is always the open files section and child at
            // index 1, when present, the recent files section; the renderer and refreshTree both
            // rely on these positions.
            final DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode();
            final DefaultTreeModel treeModel = new DefaultTreeModel(rootNode);
            tree.setModel(treeModel);

            TreeUIHelper.getInstance().installTreeSpeedSearch(tree);

            reloadButton.setText(bundle.getString("open-editors.tool-window.btn.reload"));
            reloadButton.setFocusable(false);
            reloadButton.setIcon(AllIcons.Actions.Refresh);
            // Rebuilds the tree on demand from the current editor state.
            reloadButton.addActionListener(e -> refreshTree(rootNode, project));

            showRecentCheckBox.setText(bundle.getString("open-editors.tool-window.checkbox.show-recent-files"));
            showRecentCheckBox.setFocusable(false);
            showRecentCheckBox.setSelected(SettingsProjectService.getInstance(project).getEnableOpenEditorsShowRecentFiles());
            // Saves the choice in the project settings before refreshing, so refreshTree reads the
            // new checkbox state and adds or drops the recent files section.
            showRecentCheckBox.addActionListener(e -> {
                SettingsProjectService.getInstance(project).setEnableOpenEditorsShowRecentFiles(showRecentCheckBox.isSelected());
                refreshTree(rootNode, project);
            });

            tree.setCellRenderer(new ColoredTreeCellRenderer() {
                @Override
                public void customizeCellRenderer(@NotNull JTree tree,
                                                  Object value,
                                                  boolean selected,
                                                  boolean expanded,
                                                  boolean leaf,
                                                  int row,
                                                  boolean hasFocus) {

                    // Every node in this model is a DefaultMutableTreeNode, so the cast holds; the
                    // fallback branches below both use toString.
                    Object userObject = ((DefaultMutableTreeNode) value).getUserObject();

                    String txt;
                    if (userObject instanceof String) {
                        txt = userObject.toString();
                    } else if (userObject instanceof VirtualFile) {
                        VirtualFile virtualFile = (VirtualFile) userObject;
                        txt = virtualFile.getName();
                    } else {
                        txt = userObject.toString();
                    }


                    ColoredText.Builder builder = ColoredText.builder();

                    // A duplicate-name node holds text such as "Util.java $$folder$$src/a": the
                    // part before the marker, "Util.java " with its trailing space, is drawn
                    // normally and "src/a" is appended in gray after one more space.
                    if (txt.contains("$$folder$$")) {
                        String fileName = txt.substring(0, txt.indexOf("$$folder$$"));
                        String filePath = txt.substring(txt.indexOf("$$folder$$") + "$$folder$$".length());
                        builder.append(fileName, SimpleTextAttributes.REGULAR_ATTRIBUTES);
                        builder.append(" " + filePath, SimpleTextAttributes.GRAY_ATTRIBUTES);
                    } else if (txt.contains("$$title$$")) {
                        txt = txt.replace("$$title$$", "");
                        builder.append(txt, SimpleTextAttributes.REGULAR_BOLD_ATTRIBUTES);
                    } else {
                        builder.append(txt, SimpleTextAttributes.REGULAR_ATTRIBUTES);
                    }

                    append(builder.build());
                    DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) tree.getModel().getRoot();
                    // Until the first rebuild adds a section node, the text is drawn without
                    // choosing an icon.
                    if (!rootNode.children().hasMoreElements()) {
                        return;
                    }
                    TreeNode filesNode = rootNode.getFirstChild();
                    TreeNode recentFilesNode = null;
                    if (rootNode.getChildCount() > 1) {
                        recentFilesNode = rootNode.getChildAt(1);
                    }
                    // The icon is picked by position: index 0 gets the module icon, index 1 the
                    // history icon, and any other node is looked up as a file node.
                    if (value.equals(filesNode)) {
                        setIcon(AllIcons.Nodes.Module);
                    } else if (value.equals(recentFilesNode)) {
                        setIcon(AllIcons.Vcs.History);
                    } else {
                        VirtualFile file = nodeFiles.get(value);
                        // Nodes with no file mapping, such as placeholders, get the generic file
                        // type icon; mapped files without a cached icon keep whatever icon the
                        // renderer already holds.
                        if (file == null) {
                            setIcon(AllIcons.FileTypes.Any_type);
                        } else if (fileIcons.containsKey(file)) {
                            setIcon(fileIcons.get(file));
                        }
                    }
                }
            });

            tree.setRootVisible(false);
            // Single-click mode: a selected leaf opens its file only when the double-click setting
            // is off, and the selection is optionally cleared afterwards so the same file can be
            // selected again.
            tree.addTreeSelectionListener(e -> {
                DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();

                // Section nodes left empty are leaves too, so the nodeFiles check is what keeps
                // them from being treated as files.
                if (tree.getModel() != null && treeNode != null && treeNode.isLeaf()) {
                    if (nodeFiles.containsKey(treeNode)) {
                        SettingsIDEService settings = SettingsIDEService.getInstance();
                        if (!settings.getEnableOpenEditorsDoubleClickForFileOpen()) {
                            FileEditors.openFile(nodeFiles.get(treeNode), project);
                            if (settings.getEnableOpenEditorsClearSelectOnFileOpen()) {
                                tree.clearSelection();
                            }
                        }
                    }
                }
            });
            tree.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    // Double-click mode, the counterpart of the selection listener: it acts only
                    // when the double-click setting is on, so exactly one of the two handlers
                    // opens a file.
                    if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2) {
                        TreePath path = tree.getPathForLocation(e.getX(), e.getY());

                        if (path != null) {
                            DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) path.getLastPathComponent();

                            if (tree.getModel() != null && treeNode != null && treeNode.isLeaf()) {
                                if (nodeFiles.containsKey(treeNode)) {
                                    SettingsIDEService settings = SettingsIDEService.getInstance();
                                    if (settings.getEnableOpenEditorsDoubleClickForFileOpen()) {
                                        FileEditors.openFile(nodeFiles.get(treeNode), project);
                                        if (settings.getEnableOpenEditorsClearSelectOnFileOpen()) {
                                            tree.clearSelection();
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // A middle click closes the file under the pointer, whatever the click count
                    // and whatever the double-click setting.
                    if (SwingUtilities.isMiddleMouseButton(e)) { // closing file
                        TreePath path = tree.getPathForLocation(e.getX(), e.getY());

                        if (path != null) {
                            DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) path.getLastPathComponent();

                            if (tree.getModel() != null && treeNode != null && treeNode.isLeaf()) {
                                if (nodeFiles.containsKey(treeNode)) {
                                    FileEditors.closeFile(nodeFiles.get(treeNode), project);
                                }
                            }
                        }
                    }
                }
            });
            // First refresh is delayed by 500 ms; the event listener is registered only after that
            // first refresh has been started, and every event then refreshes the same root node.
            AppExecutorUtil.getAppScheduledExecutorService().schedule(() -> {
                refreshTree(rootNode, project);
                FileEditorEventRelay.register(project, (ignored, file) -> refreshTree(rootNode, project));
            }, 500, TimeUnit.MILLISECONDS);
        } else {
            // The unlicensed layout hides the toolbar and tree and shows the red error label
            // instead.
            licensePanel.setEnabled(true);

            toolbarPanel.setVisible(false);

            licensePanel.setVisible(true);

            messageLabel.setEnabled(true);
            messageLabel.setText(MessageFormat.format(bundle.getString("license.missing"), PluginConstants.PLUGIN_NAME));
            messageLabel.setForeground(JBColor.RED);
            messageLabel.setIcon(AllIcons.General.Error);

            treeScrollPane.setVisible(false);

        }
    }

    /**
     * Runs in two stages: the first task reads open and recent files and computes their icons
     * under treeLock, and the second, queued from inside it to the UI thread, rebuilds the tree
     * nodes under updateLock from those lists and the frequency maps captured by the lambdas.
     */
    private void refreshTree(DefaultMutableTreeNode rootNode, Project project) {
        BackgroundTasks.runInBackground("refresh Open Editors tree",
                true,
                () -> {
                    treeLock.lock();
                    try {
                        // A disposed project is skipped before any state is touched, so the
                        // checkbox is not disabled on this path.
                        if (project.isDisposed()) {
                            return;
                        }
                        // Disabled while the files are gathered; re-enabled in the finally block
                        // below once the rebuild task has been queued, which may be before that
                        // task has run.
                        showRecentCheckBox.setEnabled(false);
                        try {
                            // Both maps are emptied here, so nodes still shown from the last
                            // rebuild have no mapping until the second stage recreates them.
                            nodeFiles.clear();
                            fileIcons.clear();

                            Map<String, Boolean> fileFrequencyMap = new HashMap<>();
                            List<VirtualFile> openFiles = FileEditors.getOpenFiles(project);
                            // Sorted case-insensitively by name, e.g. "b.txt", "A.java" and "C.md"
                            // end up as A.java, b.txt, C.md.
                            openFiles.sort(Comparator.comparing(afile -> afile.getName().toUpperCase()));

                            openFiles.forEach(vfile -> {
                                String filename = vfile.getName();
                                // Value false marks a name seen once and true a name seen at least
                                // twice, e.g. two files named Util.java leave Util.java mapped to
                                // true.
                                if (fileFrequencyMap.containsKey(filename)) {
                                    fileFrequencyMap.put(filename, true);
                                } else {
                                    fileFrequencyMap.put(filename, false);
                                }
                                // The PSI icon includes read-only status; files without a PSI file
                                // fall back to their file type icon, or to the generic icon when
                                // the type has none.
                                PsiFile psiFile = PsiManager.getInstance(project).findFile(vfile);
                                Icon icon;
                                if (psiFile != null) {
                                    icon = psiFile.getIcon(Iconable.ICON_FLAG_READ_STATUS);
                                } else {
                                    icon = Objects.requireNonNullElse(vfile.getFileType().getIcon(), AllIcons.FileTypes.Any_type);
                                }
                                fileIcons.put(vfile, icon);
                            });

                            List<VirtualFile> recentFiles = EditorHistoryManager.getInstance(project).getFileList();
                            // Reverses the list as returned by the history manager before it is
                            // shown.
                            Collections.reverse(recentFiles);

                            // A separate frequency map, so a name is only decorated with its
                            // folder when it repeats inside the recent files list itself.
                            Map<String, Boolean> recentFileFrequencyMap = new HashMap<>();
                            recentFiles.forEach(vfile -> {
                                String filename = vfile.getName();
                                if (recentFileFrequencyMap.containsKey(filename)) {
                                    recentFileFrequencyMap.put(filename, true);
                                } else {
                                    recentFileFrequencyMap.put(filename, false);
                                }
                                PsiFile psiFile = PsiManager.getInstance(project).findFile(vfile);
                                Icon icon;
                                if (psiFile != null) {
                                    icon = psiFile.getIcon(Iconable.ICON_FLAG_READ_STATUS);
                                } else {
                                    icon = Objects.requireNonNullElse(vfile.getFileType().getIcon(), AllIcons.FileTypes.Any_type);
                                }
                                fileIcons.put(vfile, icon);
                            });

                            // Second stage, queued to the UI thread through BackgroundTasks; it
                            // reads the lists gathered above and only mutates the tree model and
                            // the shared maps.
                            BackgroundTasks.runLater("",
                                    () -> {
                                        updateLock.lock();
                                        try {
                                            // Stops if the project is no longer valid between the
                                            // two stages.
                                            if (!BackgroundTasks.isProjectValid(project)) return;
                                            DefaultMutableTreeNode filesNode;
                                            // On the first rebuild the section node is created;
                                            // the empty placeholder child makes it non-leaf so
                                            // expandPath can expand it, and the placeholder is
                                            // removed at once, leaving the section expanded.
                                            if (rootNode.getChildCount() == 0) {
                                                filesNode = new DefaultMutableTreeNode("$$title$$" + project.getName());
                                                rootNode.add(filesNode);
                                                filesNode.add(new DefaultMutableTreeNode(""));
                                                tree.expandPath(new TreePath(new Object[]{rootNode, filesNode}));
                                                filesNode.removeAllChildren();
                                            } else {
                                                filesNode = (DefaultMutableTreeNode) rootNode.getFirstChild();
                                                // On later rebuilds the existing section node is
                                                // kept, which keeps its expansion state, and all its
                                                // old file nodes are dropped.
                                                filesNode.add(new DefaultMutableTreeNode(""));
                                                filesNode.removeAllChildren();
                                            }
                                            openFiles.forEach(vfile -> {
                                                String basePath = project.getBasePath();
                                                try {
                                                    String fileName = vfile.getName();
                                                    // Path relative to the project base, e.g. base "/p"
                                                    // and path "/p/src/a/Util.java" give
                                                    // "src/a/Util.java"; with no base path, or for a file
                                                    // outside it, the full path is kept.
                                                    String s = vfile.getPath().substring(basePath == null || !vfile.getPath().startsWith(basePath + "/") ? 0 : basePath.length() + 1);
                                                    DefaultMutableTreeNode fileNode;
                                                    // Only repeated names whose relative path differs
                                                    // from the bare name get the folder suffix; for the
                                                    // example above, stripping the name leaves "src/a/"
                                                    // and then "src/a".
                                                    if (Boolean.TRUE == fileFrequencyMap.get(fileName) && !fileName.equals(s)) {
                                                        // multiple files have the same file name (not full path)
                                                        // => show the file's folder, relative to the project base path
                                                        s = s.substring(0, s.length() - fileName.length()); // keep '/' at the end
                                                        //noinspection ConstantConditions
                                                        if (s.endsWith("/")) {
                                                            s = s.substring(0, s.length() - 1); // remove '/' at the end
                                                        }
                                                        fileNode = new DefaultMutableTreeNode(fileName + " $$folder$$" + s); // mark node with de delimiter
                                                    } else {
                                                        fileNode = new DefaultMutableTreeNode(fileName);
                                                    }
                                                    nodeFiles.put(fileNode, vfile);
                                                    filesNode.add(fileNode);
                                                } catch (Exception e) {
                                                    LOG.warn(e);
                                                }
                                            });

                                            // Same rebuild as for open files, applied to the
                                            // recent files section at index 1 and its own
                                            // frequency map.
                                            if (showRecentCheckBox.isSelected()) {
                                                DefaultMutableTreeNode recentsNode;
                                                // Fewer than two children means the recent section
                                                // has not been created yet, or was removed when the
                                                // checkbox was last off.
                                                if (rootNode.getChildCount() < 2) {
                                                    ResourceBundle bundle = PluginBundle.getBundle();
                                                    recentsNode = new DefaultMutableTreeNode("$$title$$" + bundle.getString("open-editors.tool-window.tree.root.recent-files"));
                                                    rootNode.add(recentsNode);
                                                    recentsNode.add(new DefaultMutableTreeNode(""));
                                                    tree.expandPath(new TreePath(new Object[]{rootNode, recentsNode}));
                                                    recentsNode.removeAllChildren();
                                                } else {
                                                    recentsNode = (DefaultMutableTreeNode) rootNode.getChildAt(1);
                                                    recentsNode.add(new DefaultMutableTreeNode(""));
                                                    recentsNode.removeAllChildren();
                                                }
                                                recentFiles.forEach(vfile -> {
                                                    String basePath = project.getBasePath();
                                                    try {
                                                        String fileName = vfile.getName();
                                                        String s = vfile.getPath().substring(basePath == null || !vfile.getPath().startsWith(basePath + "/") ? 0 : basePath.length() + 1);
                                                        DefaultMutableTreeNode fileNode;
                                                        if (Boolean.TRUE == recentFileFrequencyMap.get(fileName) && !fileName.equals(s)) {
                                                            // multiple files have the same file name (not full path)
                                                            // => show the file's folder, relative to the project base path
                                                            s = s.substring(0, s.length() - fileName.length()); // keep '/' at the end
                                                            //noinspection ConstantConditions
                                                            if (s.endsWith("/")) {
                                                                s = s.substring(0, s.length() - 1); // remove '/' at the end
                                                            }
                                                            fileNode = new DefaultMutableTreeNode(fileName + " $$folder$$" + s); // mark node with de delimiter
                                                        } else {
                                                            fileNode = new DefaultMutableTreeNode(fileName);
                                                        }
                                                        nodeFiles.put(fileNode, vfile);
                                                        recentsNode.add(fileNode);
                                                    } catch (Exception e) {
                                                        LOG.warn(e);
                                                    }
                                                });
                                            } else if (rootNode.getChildCount() > 1) {
                                                rootNode.remove(1);
                                            }
                                            // Nodes were changed without model events, so the
                                            // whole tree UI is refreshed to show them.
                                            repaintTree();
                                        } finally {
                                            updateLock.unlock();
                                        }
                                    });
                        } finally {
                            showRecentCheckBox.setEnabled(true);
                        }
                    } finally {
                        treeLock.unlock();
                    }
                });
    }

    /**
     * Takes treeLock, so the UI is refreshed only when no first stage is gathering files.
     */
    private void repaintTree() {
        treeLock.lock();
        try {
            if (tree != null) {
                tree.updateUI();
            }
        } finally {
            treeLock.unlock();
        }
    }

    public JPanel getRootPanel() {
        return rootPanel;
    }

    /**
     * Lays out the license panel, the toolbar and the files tree.
     *
     * @noinspection ALL
     */
    private void initComponents() {
        rootPanel = new JPanel();
        // Three rows: license message at 0, toolbar at 1 and the tree scroll pane at 2, which
        // grows with the window.
        rootPanel.setLayout(new GridLayoutManager(3, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        licensePanel = new JPanel();
        licensePanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        rootPanel.add(licensePanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
        messageLabel = new JBLabel();
        messageLabel.setText("Label");
        licensePanel.add(messageLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        treeScrollPane = new JBScrollPane();
        rootPanel.add(treeScrollPane, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
        tree = new Tree();
        treeScrollPane.setViewportView(tree);
        toolbarPanel = new JPanel();
        // Three columns: reload button at 0, checkbox at 1 and a spacer at 2 that absorbs the
        // extra width so the controls stay at the left.
        toolbarPanel.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        rootPanel.add(toolbarPanel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0, false));
        final Spacer spacer1 = new Spacer();
        toolbarPanel.add(spacer1, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0, false));
        showRecentCheckBox = new JCheckBox();
        // Placeholder texts; the constructor replaces them with bundle strings when the license
        // check passes.
        showRecentCheckBox.setText("CheckBox");
        toolbarPanel.add(showRecentCheckBox, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        reloadButton = new JButton();
        reloadButton.setText("Reload");
        toolbarPanel.add(reloadButton, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
    }

    /**
     * @noinspection ALL
     */
    public JComponent getComponent() {
        return rootPanel;
    }

}
