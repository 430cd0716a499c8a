/*
 * Builds the Remix variant of the New UI icon table. A fresh IconMap is flagged for lazy loading,
 * filled with every entry from DefaultIcons.getOrderedIcons(), and then given Remix replacements
 * from "extratci/icons/custom-remix". Because the defaults go in first, each later put with an
 * existing key replaces that default, and a key the defaults lack is added.
 */
package unnamed;

import java.util.Map;

import dravarel.intellij.extratci.IconMap;
import dravarel.intellij.extratci.IconModel;

import org.jetbrains.annotations.NotNull;

/**
 * Icons for the New UI, Remix variant.
 * <br/>
 * Starts from the {@link DefaultIcons} icons and overrides some of them.
 */
public class NewUIRemixIcons {

    @NotNull
    public static Map<String, IconModel> getOrderedIcons() {
        IconMap<String, IconModel> icons = new IconMap<>();

        // The flag is set before any entry is inserted.
        icons.setLazyLoad(true);
        // start from the default icons, then override some of them below
        icons.putAll(DefaultIcons.getOrderedIcons());

        // ######## Close icons
        icons.put("actions/close.svg", IconModel.of("extratci/icons/custom-remix/tci_closeSmall.svg"));
        // The puts below must run after putAll; in the reverse order the default entries would
        // overwrite the Remix ones. "closeDarkGrey.svg" reuses the same file as "close.svg", so
        // both look alike here.
        icons.put("actions/closeDarkGrey.svg", IconModel.of("extratci/icons/custom-remix/tci_closeSmall.svg"));
        icons.put("actions/closeHovered.svg", IconModel.of("extratci/icons/custom-remix/tci_closeSmallHovered.svg"));
        icons.put("ide/notification/close.svg", IconModel.of("extratci/icons/custom-remix/tci_close.svg"));
        // Both notification close keys map to tci_close.svg, so hover shows no change.
        icons.put("ide/notification/closeHover.svg", IconModel.of("extratci/icons/custom-remix/tci_close.svg"));

        icons.put("reset.svg", IconModel.of("extratci/icons/custom-remix/tci_reset.svg"));
        icons.put("add.svg", IconModel.of("extratci/icons/custom-remix/tci_add.svg"));
        icons.put("remove.svg", IconModel.of("extratci/icons/custom-remix/tci_remove.svg"));
        icons.put("removeSlot.svg", IconModel.of("extratci/icons/custom-remix/tci_removeSlot.svg"));

        // ######## VCS icons
        icons.put("commit.svg", IconModel.of("extratci/icons/custom-remix/tci_commit.svg"));
        icons.put("branch.svg", IconModel.of("extratci/icons/custom-remix/tci_branch.svg", "VCS branch selector (IDE's bottom-right corner)"));
        icons.put("branchNode.svg", IconModel.of("extratci/icons/custom-remix/tci_branch.svg", "Branch nodes in VCS Log > Branches"));
        icons.put("merge.svg", IconModel.of("extratci/icons/custom-remix/tci_merge.svg"));

        // ######## Action icons
        icons.put("back.svg", IconModel.of("extratci/icons/custom-remix/tci_back.svg"));
        icons.put("forward.svg", IconModel.of("extratci/icons/custom-remix/tci_forward.svg"));
        icons.put("redo.svg", IconModel.of("extratci/icons/custom-remix/tci_redo.svg"));
        icons.put("undo.svg", IconModel.of("extratci/icons/custom-remix/tci_undo.svg"));

        icons.put("/actions/collapseall.svg", IconModel.of("extratci/icons/custom-remix/tci_collapseAll.svg"));
        // This key and "/actions/collapseall.svg" point to the same file. The two keys differ in
        // folder and letter case, and String keys only match exactly, so each spelling needs its
        // own entry.
        icons.put("/expui/general/collapseAll.svg", IconModel.of("extratci/icons/custom-remix/tci_collapseAll.svg", "WriterSide"));
        icons.put("/actions/expandall.svg", IconModel.of("extratci/icons/custom-remix/tci_expandAll.svg"));
        icons.put("/expui/general/expandAll.svg", IconModel.of("extratci/icons/custom-remix/tci_expandAll.svg", "WriterSide"));
        // Collapse maps to the chevron-down file and expand to the chevron-up file.
        icons.put("/toolbar/collapse.svg", IconModel.of("extratci/icons/custom-remix/tci_chevronDown.svg"));
        icons.put("/toolbar/expand.svg", IconModel.of("extratci/icons/custom-remix/tci_chevronUp.svg"));

        icons.put("refresh.svg", IconModel.of("extratci/icons/custom-remix/tci_refresh_newui.svg"));
        icons.put("rollback.svg", IconModel.of("extratci/icons/custom-remix/tci_rollback_newui.svg"));
        icons.put("/vcs/push.svg", IconModel.of("extratci/icons/custom-remix/tci_push.svg"));
        icons.put("/actions/checkOut.svg", IconModel.of("extratci/icons/custom-remix/tci_update.svg"));
        icons.put("/actions/diff.svg", IconModel.of("extratci/icons/custom-remix/tci_diff.svg"));
        icons.put("/vcs/fetch.svg", IconModel.of("extratci/icons/custom-remix/tci_fetch.svg"));

        icons.put("locked.svg", IconModel.of("extratci/icons/custom-remix/tci_locked.svg"));
        icons.put("unlocked.svg", IconModel.of("extratci/icons/custom-remix/tci_unlocked.svg"));
        // "readwrite.svg" reuses the unlocked file and "readonly.svg" the locked one, so these
        // four keys share two files.
        icons.put("readwrite.svg", IconModel.of("extratci/icons/custom-remix/tci_unlocked.svg"));
        icons.put("readonly.svg", IconModel.of("extratci/icons/custom-remix/tci_locked.svg"));

        icons.put("/expui/general/history.svg", IconModel.of("extratci/icons/custom-remix/tci_history.svg"));
        // Both history keys, the expui path and the vcs path, share one file.
        icons.put("/vcs/history.svg", IconModel.of("extratci/icons/custom-remix/tci_history.svg"));

        // ######## Code Coverage ToolWindow icon
        icons.put("toolWindowCoverage.svg", IconModel.of("extratci/icons/custom-remix/tci_coverage.svg"));

        // The returned map is the IconMap with its lazy-load flag set, exposed only as a Map.
        return icons;
    }

}
