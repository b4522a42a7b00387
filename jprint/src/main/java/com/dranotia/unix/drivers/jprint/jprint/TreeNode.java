/*
 * A tree node that keeps its name and reports itself as a non-leaf, because isParent is only ever
 * set to true. explore runs its body at most once per node and then marks the node explored.
 */
package com.dranotia.unix.drivers.jprint.jprint;

import javax.swing.tree.DefaultMutableTreeNode;

public class TreeNode extends DefaultMutableTreeNode {
    private String nodeName;
    private String[] children;
    private String[] defaultChildren;
    private boolean explored;
    private boolean isParent;

    //Constructor.
    public TreeNode(String str) {
        super(str, true);
        nodeName = str;
        explored = false;
        isParent = true;
    }

    public boolean isLeaf() {
        return !isParent;
    }

    public boolean isExplored() {
        return explored;
    }

    public void explore(String[][] list) {
        if (!isExplored() && !isLeaf()) {
            // A first child of "none" counts as having no children.
            if (children != null && !children[0].equals("none")) {
                for (int i=0; i<children.length; i++) {
                }
            }
            explored = true;
        }
    }
}
