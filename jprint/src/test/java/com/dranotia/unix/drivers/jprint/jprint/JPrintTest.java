/*
 * Drives JPrint as a privileged user. start() empties BackEnd, adds queue lp1 on device lab1, runs
 * JPrint.main once for the whole class, and keeps the main frame and the PrinterModel in static
 * fields. Each test acts through that model, its actions or Swing components, mostly inside
 * BackEnd.edt blocks. It checks the outcome with stubs/bin commands run through BackEnd.run, or
 * with files under BackEnd.STATE. All tests share one model and one back end, so each one makes
 * its own queue names and none relies on another having run first.
 */
package com.dranotia.unix.drivers.jprint.jprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.util.Hashtable;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.ListModel;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dranotia.unix.drivers.jprint.device.Device;
import com.dranotia.unix.drivers.jprint.queue.PrinterModel;
import com.dranotia.unix.drivers.jprint.queue.PrinterQueue;
import com.dranotia.unix.drivers.jprint.util.TableSorter;

/** JPrint started as a privileged user on the stand-in back end. */
public class JPrintTest {

    private static JFrame frame;
    private static PrinterModel model;

    @BeforeClass
    public static void start() throws Exception {
        BackEnd.clear();
        BackEnd.addQueue("lp1", "lab1");
        // The arguments are "true", the user root and the home directory; PersonalSettingsTest
        // passes "false" and an ordinary user instead.
        JPrint.main(new String[] { "true", "root", System.getProperty("user.home") });
        frame = (JFrame) BackEnd.window(JPrint.class);
        model = JPrint.getPrinterModel();
    }

    /**
     * For "lp3" this gives BackEnd.STATE + "vir_queues/lp3/.lp3", the queue's settings file.
     */
    private static String queueFile(String q) {
        return BackEnd.STATE + "vir_queues/" + q + "/." + q;
    }

    /**
     * Each queue made here has type Demo Laser 100 and device lab1, is enabled and accepting, and
     * names its file demolaser, which the lsqueue listing shows stored as demolaser.b.
     */
    private static PrinterQueue newQueue(String q, String desc) {
        return new PrinterQueue(q, "Demo Laser 100", desc, "lab1", "automatic_plus", "demolaser",
                "enabled", "accepting", "false");
    }

    @Test
    public void startShowsAnIconPerQueue() throws Exception {
        BackEnd.settle();
        assertNotNull(model.getPrinterQueue("lp1"));
        assertNotNull(BackEnd.find(frame.getContentPane(), PrinterIcon.class));
        assertEquals("Demo Laser 100", model.getPrinterQueue("lp1").getPrinterType());
    }

    @Test
    public void refreshFollowsTheBackEnd() throws Exception {
        // Each actionPerformed(null) brings the model in line with the back end, so lp2 appears
        // after BackEnd.addQueue and is gone again once rmqueue removes it outside JPrint.
        final RefreshAction refresh = new RefreshAction("Refresh", null, frame, model);
        BackEnd.addQueue("lp2", "lab1");
        BackEnd.edt(() -> refresh.actionPerformed(null));
        assertNotNull(model.getPrinterQueue("lp2"));
        BackEnd.run("stubs/bin/rmqueue -G -q lp2");
        BackEnd.edt(() -> refresh.actionPerformed(null));
        assertNull(model.getPrinterQueue("lp2"));
    }

    @Test
    public void addPrinterWizardMakesTheQueueAndWritesItsFile() throws Exception {
        BackEnd.click(BackEnd.menuBarItem(frame, "Add printer"));
        final Window wizard = BackEnd.window(com.dranotia.unix.drivers.jprint.queue.QueueWizardDialog.class);
        final JTable devices = (JTable) BackEnd.find((java.awt.Container) wizard, JTable.class);
        // Disposing the wizard in finally keeps a failed step from leaving it open for the window
        // lookups of later tests.
        try {
            final javax.swing.AbstractButton next = BackEnd.button((java.awt.Container) wizard, "Next");
            BackEnd.edt(() -> {
                // Selects the row whose first column is lab1, the device lp3 will use, then
                // presses Next.
                for (int row = 0; row < devices.getRowCount(); row++)
                    if ("lab1".equals(devices.getValueAt(row, 0)))
                        devices.setRowSelectionInterval(row, row);
                next.doClick();
            });
            // the type is chosen and Next pressed at once, with no change of focus
            BackEnd.edt(() -> {
                BackEnd.field((java.awt.Container) wizard, 0).setText("lp3");
                BackEnd.field((java.awt.Container) wizard, 1).setText("Office");
                ((javax.swing.JComboBox) BackEnd.find((java.awt.Container) wizard, javax.swing.JComboBox.class)).setSelectedItem("Demo Laser 100");
                next.doClick();
            });
            assertNotNull(BackEnd.button((java.awt.Container) wizard, "Post script emulation"));
            BackEnd.edt(() -> next.doClick());
            // After the third press the button reads Finish; the fourth press runs the finish
            // step.
            assertEquals("Finish", next.getText());
            BackEnd.edt(() -> next.doClick());
        } finally {
            BackEnd.edt(() -> wizard.dispose());
        }
        // Polls up to 100 times 100 ms, about 10 seconds, because the model may gain lp3 only
        // after the wizard has closed.
        for (int i = 0; i < 100 && model.getPrinterQueue("lp3") == null; i++)
            Thread.sleep(100);
        // A listing line runs name:type:description:device:..., so this one match checks the type,
        // the description and the device together.
        assertTrue(BackEnd.run("stubs/bin/lsqueue -G -l").toString().indexOf("lp3:Demo Laser 100:Office:lab1:") >= 0);
        String file = BackEnd.run("cat " + queueFile("lp3")).toString();
        assertTrue(file, file.indexOf("pdd=demolaser.b") >= 0);
        // a name that the back end knows already is refused
        assertEquals(2, model.isNameUnique("lp3"));
        // isNameUnique gives 2 for a name the back end already has, 0 for a free name, and 1 for
        // "9bad", which opens with a digit.
        assertEquals(0, model.isNameUnique("new_q"));
        assertEquals(1, model.isNameUnique("9bad"));
        // the finished wizard's device list no longer follows the device model
        final int rows = devices.getRowCount();
        final Device spare = new Device("spare1", "parallel", "Spare", "/dev/null");
        BackEnd.edt(() -> JPrint.getDeviceModel().fireChange(1, spare));
        assertEquals(rows, devices.getRowCount());
        BackEnd.edt(() -> JPrint.getDeviceModel().fireChange(3, spare));
    }

    @Test
    public void aQueueHoldingJobsIsNotRemoved() throws Exception {
        BackEnd.edt(() -> {
            model.addPrinterQueue(newQueue("lp4", "Held"), new Hashtable(), null);
            // Disabling lp4 first keeps the test page from printFile waiting in the queue, and
            // that waiting job is what makes the removal below refuse.
            model.setPrinterEnabled(false, "lp4");
            model.printFile("lp4");
            assertFalse(model.removePrinterQueue("lp4"));
            assertTrue(BackEnd.messages(), BackEnd.messages().indexOf("Jobs queued lp4") >= 0);
            // enabling prints what the queue held, and then it can go
            model.setPrinterEnabled(true, "lp4");
            assertTrue(new File(BackEnd.STATE + "output/lp4").list().length == 1);
            assertTrue(model.removePrinterQueue("lp4"));
        });
        assertFalse(new File(queueFile("lp4")).exists());
    }

    @Test
    public void enableAcceptDescriptionAndDeviceChangeTheBackEnd() throws Exception {
        BackEnd.edt(() -> {
            // Change codes 2 and 3 are checked by the listing below, which expects the description
            // "New desc" and the device "lab2".
            model.addPrinterQueue(newQueue("lp5", "Old"), new Hashtable(), null);
            model.setPrinterAccept(false, "lp5");
            model.setPrinterEnabled(false, "lp5");
            model.changeQueue("lp5", 2, "New desc");
            model.changeQueue("lp5", 3, "lab2");
        });
        // Traced against the listing format: lp5, the type, the description, device lab2,
        // automatic_plus, demolaser.b, then disabled and rejecting from the two calls above, then
        // false.
        assertTrue(BackEnd.run("stubs/bin/lsqueue -G -l").toString()
                .indexOf("lp5:Demo Laser 100:New desc:lab2:automatic_plus:demolaser.b:disabled:rejecting:false") >= 0);
        // a rejecting queue takes no jobs
        BackEnd.edt(() -> model.printFile("lp5"));
        assertTrue(BackEnd.messages().indexOf("Print test page failed lp5") >= 0);
    }

    @Test
    public void classMessagesNameTheClassAndTheQueue() throws Exception {
        // handleClasses takes the queue, a class to join and a class to leave; after the join,
        // lsqueue -a lists the pair as "office:lp1" on its first line.
        BackEnd.edt(() -> model.handleClasses("lp1", "office", null));
        assertEquals("office:lp1", BackEnd.run("stubs/bin/lsqueue -G -a").elementAt(0));
        assertTrue(BackEnd.messages().indexOf("The queue lp1 has been added to the class office.") >= 0);
        BackEnd.edt(() -> model.handleClasses("lp1", null, "office"));
        assertTrue(BackEnd.messages().indexOf("The queue lp1 has been removed from the class office.") >= 0);
    }

    @Test
    public void printerStatusListsTheJobsOfTheQueue() throws Exception {
        BackEnd.edt(() -> model.addPrinterQueue(newQueue("lp6", "Status"), new Hashtable(), null));
        PrinterPopUpMenu menu = new PrinterPopUpMenu(frame, model, JPrint.getDeviceModel(), "lp6");
        JMenuItem status = BackEnd.menuItem(menu, "Printer status");
        assertNotNull(status);
        // an idle queue opens an empty list
        BackEnd.click(status);
        final JDialog idle = BackEnd.dialogWith(JTable.class);
        assertEquals(0, ((JTable) BackEnd.find(idle, JTable.class)).getRowCount());
        // The first dialog is closed before any job is queued, so the next click opens a fresh
        // one. Disabling lp6 keeps the test page waiting, which gives exactly one row, and its
        // column 1 holds root, the user JPrint was started as.
        BackEnd.edt(() -> {
            idle.dispose();
            model.setPrinterEnabled(false, "lp6");
            model.printFile("lp6");
        });
        BackEnd.click(status);
        final JDialog dialog = BackEnd.dialogWith(JTable.class);
        JTable jobs = (JTable) BackEnd.find(dialog, JTable.class);
        assertEquals(1, jobs.getRowCount());
        assertEquals("root", jobs.getValueAt(0, 1));
        BackEnd.edt(() -> dialog.dispose());
    }

    @Test
    public void detailViewActsOnTheSelectedRowsAfterASort() throws Exception {
        BackEnd.edt(() -> {
            model.addPrinterQueue(newQueue("lp7", "Seven"), new Hashtable(), null);
            model.addPrinterQueue(newQueue("lp8", "Eight"), new Hashtable(), null);
            new DetailViewAction("Detail", null).actionPerformed(null);
        });
        DraggablePrinterDetailView view = (DraggablePrinterDetailView) BackEnd.find(frame.getContentPane(), DraggablePrinterDetailView.class);
        final JTable table = (JTable) BackEnd.find(view, JTable.class);
        final TableSorter sorter = (TableSorter) table.getModel();
        BackEnd.edt(() -> {
            // After the second sort on column 0, row 0 holds lp8, so the view order is no longer
            // the order in which the queues were added.
            sorter.sortByColumn(0);
            sorter.sortByColumn(0);
            assertEquals("lp8", table.getValueAt(0, 0));
            // View rows 0 and 1 are selected, then a right click reaches cell (0, 0) as a
            // MOUSE_CLICKED event with BUTTON3 and the popup-trigger flag set.
            table.setRowSelectionInterval(0, 1);
            java.awt.Rectangle cell = table.getCellRect(0, 0, true);
            table.dispatchEvent(new java.awt.event.MouseEvent(table, java.awt.event.MouseEvent.MOUSE_CLICKED,
                    System.currentTimeMillis(), java.awt.event.InputEvent.BUTTON3_DOWN_MASK, cell.x + 5, cell.y + 5, 1, true,
                    java.awt.event.MouseEvent.BUTTON3));
        });
        // The click leaves its menu where the static getPrinterPopUpMenu returns it; the first
        // item opens a confirmation with a JList of the queue names it acts on.
        final PrinterPopUpMenu menu = PrinterPopUpMenu.getPrinterPopUpMenu();
        BackEnd.click((JMenuItem) menu.getComponent(0));
        final JDialog confirm = BackEnd.dialogWith(JList.class);
        ListModel names = ((JList) BackEnd.find(confirm, JList.class)).getModel();
        BackEnd.edt(() -> {
            confirm.dispose();
            menu.setVisible(false);
        });
        // The names come out in view order, lp8 then lp7, which shows that the selected view rows
        // are mapped through the sorter to the right queues.
        assertEquals(2, names.getSize());
        assertEquals("lp8", names.getElementAt(0));
        assertEquals("lp7", names.getElementAt(1));
        BackEnd.edt(() -> new IconViewAction("Icon", null).actionPerformed(null));
    }

    @Test
    public void printFileSendsTheChosenFileToTheQueue() throws Exception {
        File ps = new File(BackEnd.STATE, "letter.ps");
        java.nio.file.Files.write(ps.toPath(), "%!PS-Adobe-3.0\nshowpage\n".getBytes());
        assertEquals(1, model.sniff(ps.getAbsolutePath()));
        BackEnd.edt(() -> model.addPrinterQueue(newQueue("aq1", "Files"), new Hashtable(), null));
        PrinterPopUpMenu menu = new PrinterPopUpMenu(frame, model, JPrint.getDeviceModel(), "aq1");
        BackEnd.click(BackEnd.menuItem(menu, "Print file"));
        BackEnd.choose(ps);
        File out = new File(BackEnd.STATE + "output/aq1");
        // Polls up to 50 times 100 ms, about 5 seconds, until output/aq1 holds a job file;
        // out.list() stays null until that directory exists.
        for (int i = 0; i < 50 && (out.list() == null || out.list().length == 0); i++)
            Thread.sleep(100);
        String job = BackEnd.run("cat " + out.getPath() + "/" + out.list()[0]).toString();
        assertTrue(job, job.indexOf("showpage") >= 0);
    }

    @Test
    public void webPageAndHelpOpenTheBrowser() throws Exception {
        // The loop below rereads browser.log every 100 ms, for up to about 10 seconds, until it
        // holds four lines, one for each action run here.
        BackEnd.edt(() -> {
            new PrinterWebPageAction("Web", null, model, "lab-laser").actionPerformed(null);
            new HelpAction("Guide", null, model.getProperties()).actionPerformed(null);
            new HelpAction("Printer guide", null, model.getProperties(), "doc/printers/").actionPerformed(null);
            new FeedbackAction("Feedback", null, model.getProperties()).actionPerformed(null);
        });
        java.util.Vector opened = new java.util.Vector();
        for (int i = 0; i < 100 && opened.size() < 4; i++) {
            Thread.sleep(100);
            opened = BackEnd.run("cat " + BackEnd.STATE + "browser.log");
        }
        String log = opened.toString();
        assertTrue(log, log.indexOf("http://lab-laser") >= 0);
        assertTrue(log, log.indexOf("stubs/doc/jprint_guide.html") >= 0);
        assertTrue(log, log.indexOf("stubs/doc/printers/") >= 0);
        assertTrue(log, log.indexOf("http://localhost/jprint/feedback.html") >= 0);
        // the licence is shown for reading only: OK closes it
        BackEnd.click(new javax.swing.JButton(new LicenseWindowAction("Licence", null, frame)));
        final javax.swing.AbstractButton ok = BackEnd.button("OK");
        assertNotNull(ok);
        assertNull(BackEnd.button((java.awt.Container) javax.swing.SwingUtilities.getWindowAncestor(ok), "Disagree"));
        BackEnd.edt(() -> ok.doClick());
    }
}
