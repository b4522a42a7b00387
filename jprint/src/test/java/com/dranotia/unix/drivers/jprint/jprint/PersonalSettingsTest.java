/*
 * Starts JPrint once as an unprivileged user, with queues lp1 and lp2 in the back end and a
 * HOME/.jprint/1000 directory made beforehand. The tests check what that user can change: a
 * personal copy of a queue's settings, groups stored as files in the groups folder, and the
 * message view's export and clear. They also check the About dialog. When only the personal copy
 * changes, the shared queue file under BackEnd.STATE must stay as it was.
 */
package com.dranotia.unix.drivers.jprint.jprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dranotia.unix.drivers.jprint.queue.PrinterModel;

/** JPrint started as an ordinary user: personal settings, groups and the message view. */
public class PersonalSettingsTest {

    private static JFrame frame;
    private static PrinterModel model;
    private static final String HOME = System.getProperty("user.home");

    @BeforeClass
    public static void start() throws Exception {
        BackEnd.clear();
        BackEnd.addQueue("lp1", "lab1");
        BackEnd.addQueue("lp2", "lab1");
        // The 1000 directory exists before JPrint.main runs, because the personal queue copy and
        // the group files are expected inside it.
        new File(HOME + "/.jprint/1000").mkdirs();
        JPrint.main(new String[] { "false", "alice", HOME });
        frame = (JFrame) BackEnd.window(JPrint.class);
        model = JPrint.getPrinterModel();
    }

    @Test
    public void propertiesMakeAPersonalCopyThatDefaultSettingRemoves() throws Exception {
        // The personal copy keeps the shared layout vir_queues/lp1/.lp1, but rooted in the user's
        // directory rather than BackEnd.STATE.
        File personal = new File(HOME + "/.jprint/1000/vir_queues/lp1/.lp1");
        PrinterPopUpMenu menu = new PrinterPopUpMenu(frame, model, JPrint.getDeviceModel(), "lp1");
        PrinterPopUpMenu.setPrinterPopUpMenu(menu);
        BackEnd.click(BackEnd.menuItem(menu, "PS properties"));
        final AbstractButton longEdge = BackEnd.button("Long edge");
        assertNotNull(longEdge);
        BackEnd.edt(() -> longEdge.doClick());
        final AbstractButton ok = BackEnd.button(javax.swing.SwingUtilities.getWindowAncestor(longEdge), "OK");
        BackEnd.edt(() -> ok.doClick());
        // the copy is written on the event thread once the dialog has closed
        BackEnd.settle();
        // The personal copy holds ps_duplex=long while the shared file keeps ps_duplex=none, so
        // the change reached only this user's copy.
        assertTrue(new String(Files.readAllBytes(personal.toPath())).indexOf("ps_duplex=long") >= 0);
        assertTrue(BackEnd.run("cat " + BackEnd.STATE + "vir_queues/lp1/.lp1").contains("ps_duplex=none"));
        // lsqueue with -u and the user's directory still reports the queue as accepting.
        assertTrue(BackEnd.run("stubs/bin/lsqueue -G -l -u " + HOME + "/.jprint/1000").toString().indexOf("accepting:true") >= 0);
        BackEnd.edt(() -> new DefaultSettingAction("Default", null, frame, model, "lp1").actionPerformed(null));
        assertFalse(personal.exists());
    }

    @Test
    public void groupsAreAddedFilledAndDeleted() throws Exception {
        File groups = new File(HOME + "/.jprint/1000/groups");
        // the group menu of All Printers, as a right click on it opens it
        final javax.swing.JTree tree = (javax.swing.JTree) BackEnd.find(frame.getContentPane(), javax.swing.JTree.class);
        // a click that collapses All Printers leaves the tree drawn as it holds it
        BackEnd.edt(() -> {
            // Whatever the collapse does, the root must count as expanded exactly when rows below
            // it are shown.
            tree.collapseRow(0);
            assertEquals(tree.isExpanded(0), tree.getRowCount() > 1);
        });
        final java.awt.Rectangle root = tree.getRowBounds(0);
        // The right click is a MOUSE_CLICKED event with BUTTON3, META_DOWN_MASK and the
        // popup-trigger flag set, 5 pixels inside the root row; the popup it opens is then found
        // in the frame's layered pane.
        BackEnd.edt(() -> tree.dispatchEvent(new java.awt.event.MouseEvent(tree, java.awt.event.MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), java.awt.event.InputEvent.META_DOWN_MASK, root.x + 5, root.y + 5, 1, true,
                java.awt.event.MouseEvent.BUTTON3)));
        javax.swing.JPopupMenu groupMenu = (javax.swing.JPopupMenu) BackEnd.find(frame.getLayeredPane(), javax.swing.JPopupMenu.class);
        BackEnd.click((javax.swing.JMenuItem) groupMenu.getComponent(0));
        final GroupDialog dialog = (GroupDialog) BackEnd.window(GroupDialog.class);
        final JTextField field = (JTextField) BackEnd.find(dialog, JTextField.class);
        // Names the group "Second floor", moves the first listed queue in with ">", and saves with
        // OK.
        BackEnd.edt(() -> {
            field.setText("Second floor");
            ((JList) BackEnd.find(dialog, JList.class)).setSelectedIndex(0);
            BackEnd.button(dialog, ">").doClick();
            BackEnd.button(dialog, "OK").doClick();
        });
        // The file name swaps the space for an underscore, so "Second floor" is stored as
        // groups/Second_floor, and the file must not be empty.
        assertTrue(new String(Files.readAllBytes(new File(groups, "Second_floor").toPath())).trim().length() > 0);
        assertTrue(BackEnd.messages().indexOf("Second floor") >= 0);
        // dragging a queue onto a group adds it there
        BackEnd.edt(() -> model.addToGroup("Second floor", "lp2"));
        assertTrue(model.getGroupManager().getMemberList("Second floor").contains("lp2"));
        // The group returned by removeGroup is passed to fireChange, after which its file is gone.
        BackEnd.edt(() -> model.getGroupManager().fireChange(34, model.getGroupManager().removeGroup("Second floor")));
        assertFalse(new File(groups, "Second_floor").exists());
    }

    @Test
    public void messagesAreClearedAndExported() throws Exception {
        File export = new File(HOME, "messages.txt");
        // lp2 is enabled and accepting, so even an ordinary user's test page succeeds and leaves a
        // success message to export.
        BackEnd.edt(() -> model.printFile("lp2"));
        assertTrue(BackEnd.messages().indexOf("Print test page success lp2") >= 0);
        // The export writes HOME/messages.txt through the chooser; polling up to 50 times 100 ms,
        // about 5 seconds, allows the file to appear after the chooser closes.
        BackEnd.click(new javax.swing.JButton(new MessageExportAction("Export", null, JPrint.getMessageView())));
        BackEnd.choose(export);
        String exported = "";
        for (int i = 0; i < 50 && exported.indexOf("Print test page success lp2") < 0; i++) {
            Thread.sleep(100);
            exported = export.exists() ? new String(Files.readAllBytes(export.toPath())) : "";
        }
        assertTrue(exported.indexOf("Print test page success lp2") >= 0);
        // Clear is run with a null third argument and still empties the view, so no "Print test
        // page" message remains.
        BackEnd.edt(() -> new MessageClearAction("Clear", null, null).actionPerformed(null));
        assertFalse(BackEnd.messages().indexOf("Print test page") >= 0);
    }

    @Test
    public void aboutShowsTheVersionAndTheMemoryInDecimal() throws Exception {
        // Total memory is read before the dialog opens and again after the details are read, and
        // the shown value must lie between the two. With 256000000 before and 268435456 after, any
        // shown value from 256000000 to 268435456 passes.
        long before = Runtime.getRuntime().totalMemory();
        BackEnd.click(new javax.swing.JButton(new AboutAction("About", "props.LabelMain", "props.version", null, frame)));
        final AboutDialog about = (AboutDialog) BackEnd.window(AboutDialog.class);
        try {
            String text = "";
            for (javax.swing.JLabel label : labelsOf(about)) {
                text += label.getText() + "\n";
                // every line fits the dialog
                assertTrue(label.getText(), label.getWidth() >= label.getPreferredSize().width);
            }
            assertTrue(text, text.indexOf("Version 1.0") >= 0);
            // a click on the logo shows the details
            BackEnd.edt(() -> ((javax.swing.JButton) BackEnd.find(about, javax.swing.JButton.class)).doClick());
            String details = ((javax.swing.JTextArea) BackEnd.find(about, javax.swing.JTextArea.class)).getText();
            // The pattern takes only unbroken digits, so a grouped figure such as 268,435,456
            // would match just 268 and fail the range check.
            java.util.regex.Matcher total = java.util.regex.Pattern.compile("Total memory: (\\d+)").matcher(details);
            assertTrue(details, total.find());
            long shown = Long.parseLong(total.group(1));
            long after = Runtime.getRuntime().totalMemory();
            assertTrue(shown + " " + before + " " + after, shown >= Math.min(before, after) && shown <= Math.max(before, after));
        } finally {
            BackEnd.edt(() -> about.dispose());
        }
    }

    /**
     * Walks the component tree depth first and keeps each JLabel that is showing. It descends into
     * every Container, labels included, so nested labels come back in the order the components are
     * listed.
     */
    private static java.util.List<javax.swing.JLabel> labelsOf(java.awt.Container c) {
        java.util.List<javax.swing.JLabel> found = new java.util.ArrayList<>();
        for (java.awt.Component child : c.getComponents()) {
            if (child instanceof javax.swing.JLabel && child.isShowing())
                found.add((javax.swing.JLabel) child);
            if (child instanceof java.awt.Container)
                found.addAll(labelsOf((java.awt.Container) child));
        }
        return found;
    }
}
