/*
 * Decides focus order between two components by their place in the component tree. compareTabOrder
 * climbs from the first component until a parent also holds the second, then lets depthFindFirst
 * walk that parent. When no such parent exists, the inherited ordering decides.
 */
package com.dranotia.unix.drivers.jprint.util;

import java.awt.Component;
import java.awt.Container;

import javax.swing.DefaultFocusManager;

public class ContainerOrderFocusManager extends DefaultFocusManager {

    @Override
    public boolean compareTabOrder(Component c1, Component c2) {
        Component cnt1 = c1;
        Component cnt2;

        Container parent;
        // walk up from c1 until a container holding c2 is found
        while (cnt1 != null) {
            parent = cnt1.getParent();
            cnt2 = c2;
            while (parent != null && cnt2 != null) {
                if (parent.isAncestorOf(cnt2)) {
                    // cnt1 is a direct child of parent, so true means cnt1 comes before the branch
                    // holding cnt2, or contains it; children [A, B] with c2 inside A gives 2, so
                    // false.
                    return depthFindFirst(parent, cnt1, cnt2) == 1;
                }
                cnt2 = cnt2.getParent();
            }
            cnt1 = parent;
        }
        return super.compareTabOrder(c1, c2);
    }

    /**
     * Pre-order search: a child is matched before its own subtree is searched; 0 means neither was
     * found.
     */
    protected int depthFindFirst(Container root, Component c1, Component c2) {
        Component[] comps = root.getComponents();
        for (int i = 0; i < comps.length; i++) {
            if (comps[i] == c1) {
                return 1;
            } else if (comps[i] == c2) {
                return 2;
            } else if (comps[i] instanceof Container) {
                int sub = depthFindFirst((Container) comps[i], c1, c2);
                if (sub > 0) {
                    return sub;
                }
            }
        }
        return 0;
    }
}
