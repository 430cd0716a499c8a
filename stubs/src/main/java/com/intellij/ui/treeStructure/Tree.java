/* Stand-in for the IntelliJ Platform: the platform's tree, a JTree with fixed-height rows (large-model layout) that starts with an empty model. */
package com.intellij.ui.treeStructure;

import org.jetbrains.annotations.NotNull;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

public class Tree extends JTree {

    public Tree() {
        this(new DefaultTreeModel(new DefaultMutableTreeNode()));
    }

    public Tree(@NotNull TreeModel model) {
        super(model);
        setRowHeight(20);
        setLargeModel(true);
    }
}
