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
        JPrint.main(new String[] { "true", "root", System.getProperty("user.home") });
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++)
            if (windows[i] instanceof JPrint)
                frame = (JFrame) windows[i];
        model = JPrint.getPrinterModel();
    }

    private static String queueFile(String q) {
        return BackEnd.STATE + "vir_queues/" + q + "/." + q;
    }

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
        RefreshAction refresh = new RefreshAction("Refresh", null, frame, model);
        BackEnd.addQueue("lp2", "lab1");
        refresh.actionPerformed(null);
        assertNotNull(model.getPrinterQueue("lp2"));
        BackEnd.run("stubs/bin/rmqueue -G -q lp2");
        refresh.actionPerformed(null);
        assertNull(model.getPrinterQueue("lp2"));
    }

    @Test
    public void addPrinterMakesTheQueueAndWritesItsFile() throws Exception {
        Hashtable options = new Hashtable();
        options.put("ps_copies", "2");
        model.addPrinterQueue(newQueue("lp3", "Office"), options, null);
        assertNotNull(model.getPrinterQueue("lp3"));
        assertTrue(BackEnd.run("stubs/bin/lsqueue -G -l").toString().indexOf("lp3:Demo Laser 100:Office:lab1:") >= 0);
        String file = BackEnd.run("cat " + queueFile("lp3")).toString();
        assertTrue(file, file.indexOf("ps_copies=2") >= 0 && file.indexOf("pdd=demolaser.b") >= 0);
        // a name that the back end knows already is refused
        assertEquals(2, model.isNameUnique("lp3"));
        assertEquals(0, model.isNameUnique("new_q"));
        assertEquals(1, model.isNameUnique("9bad"));
    }

    @Test
    public void aQueueHoldingJobsIsNotRemoved() throws Exception {
        model.addPrinterQueue(newQueue("lp4", "Held"), new Hashtable(), null);
        model.setPrinterEnabled(false, "lp4");
        model.printFile("lp4");
        assertFalse(model.removePrinterQueue("lp4"));
        assertTrue(BackEnd.messages(), BackEnd.messages().indexOf("Jobs queued lp4") >= 0);
        // enabling prints what the queue held, and then it can go
        model.setPrinterEnabled(true, "lp4");
        assertTrue(new File(BackEnd.STATE + "output/lp4").list().length == 1);
        assertTrue(model.removePrinterQueue("lp4"));
        assertFalse(new File(queueFile("lp4")).exists());
    }

    @Test
    public void enableAcceptDescriptionAndDeviceChangeTheBackEnd() throws Exception {
        model.addPrinterQueue(newQueue("lp5", "Old"), new Hashtable(), null);
        model.setPrinterAccept(false, "lp5");
        model.setPrinterEnabled(false, "lp5");
        model.changeQueue("lp5", 2, "New desc");
        model.changeQueue("lp5", 3, "lab2");
        assertTrue(BackEnd.run("stubs/bin/lsqueue -G -l").toString()
                .indexOf("lp5:Demo Laser 100:New desc:lab2:automatic_plus:demolaser.b:disabled:rejecting:false") >= 0);
        // a rejecting queue takes no jobs
        model.printFile("lp5");
        assertTrue(BackEnd.messages().indexOf("Print test page failed lp5") >= 0);
    }

    @Test
    public void classMessagesNameTheClassAndTheQueue() throws Exception {
        model.handleClasses("lp1", "office", null);
        assertEquals("office:lp1", BackEnd.run("stubs/bin/lsqueue -G -a").elementAt(0));
        assertTrue(BackEnd.messages().indexOf("The queue lp1 has been added to the class office.") >= 0);
        model.handleClasses("lp1", null, "office");
        assertTrue(BackEnd.messages().indexOf("The queue lp1 has been removed from the class office.") >= 0);
    }

    @Test
    public void printerStatusListsTheJobsOfTheQueue() throws Exception {
        model.addPrinterQueue(newQueue("lp6", "Status"), new Hashtable(), null);
        PrinterPopUpMenu menu = new PrinterPopUpMenu(frame, model, JPrint.getDeviceModel(), "lp6");
        JMenuItem status = BackEnd.menuItem(menu, "Printer status");
        assertNotNull(status);
        // an idle queue opens an empty list
        status.doClick();
        JDialog dialog = BackEnd.dialogWith(JTable.class);
        assertEquals(0, ((JTable) BackEnd.find(dialog, JTable.class)).getRowCount());
        dialog.dispose();
        model.setPrinterEnabled(false, "lp6");
        model.printFile("lp6");
        status.doClick();
        dialog = BackEnd.dialogWith(JTable.class);
        JTable jobs = (JTable) BackEnd.find(dialog, JTable.class);
        assertEquals(1, jobs.getRowCount());
        assertEquals("root", jobs.getValueAt(0, 1));
        dialog.dispose();
    }

    @Test
    public void detailViewActsOnTheSelectedRowsAfterASort() throws Exception {
        model.addPrinterQueue(newQueue("lp7", "Seven"), new Hashtable(), null);
        model.addPrinterQueue(newQueue("lp8", "Eight"), new Hashtable(), null);
        new DetailViewAction("Detail", null).actionPerformed(null);
        BackEnd.settle();
        DraggablePrinterDetailView view = (DraggablePrinterDetailView) BackEnd.find(frame.getContentPane(), DraggablePrinterDetailView.class);
        final JTable table = (JTable) BackEnd.find(view, JTable.class);
        TableSorter sorter = (TableSorter) table.getModel();
        sorter.sortByColumn(0);
        sorter.sortByColumn(0);
        assertEquals("lp8", table.getValueAt(0, 0));
        table.setRowSelectionInterval(0, 1);
        java.awt.Rectangle cell = table.getCellRect(0, 0, true);
        table.dispatchEvent(new java.awt.event.MouseEvent(table, java.awt.event.MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), java.awt.event.InputEvent.BUTTON3_DOWN_MASK, cell.x + 5, cell.y + 5, 1, true,
                java.awt.event.MouseEvent.BUTTON3));
        PrinterPopUpMenu menu = PrinterPopUpMenu.getPrinterPopUpMenu();
        final JMenuItem delete = (JMenuItem) menu.getComponent(0);
        new Thread(new Runnable() { public void run() { delete.doClick(); } }).start();
        JDialog confirm = BackEnd.dialogWith(JList.class);
        ListModel names = ((JList) BackEnd.find(confirm, JList.class)).getModel();
        confirm.dispose();
        menu.setVisible(false);
        assertEquals(2, names.getSize());
        assertEquals("lp8", names.getElementAt(0));
        assertEquals("lp7", names.getElementAt(1));
        new IconViewAction("Icon", null).actionPerformed(null);
    }

    @Test
    public void printFileSendsTheChosenFileToTheQueue() throws Exception {
        File ps = new File(BackEnd.STATE, "letter.ps");
        java.nio.file.Files.write(ps.toPath(), "%!PS-Adobe-3.0\nshowpage\n".getBytes());
        assertEquals(1, model.sniff(ps.getAbsolutePath()));
        model.addPrinterQueue(newQueue("aq1", "Files"), new Hashtable(), null);
        PrinterPopUpMenu menu = new PrinterPopUpMenu(frame, model, JPrint.getDeviceModel(), "aq1");
        BackEnd.click(BackEnd.menuItem(menu, "Print file"));
        BackEnd.choose(ps);
        File out = new File(BackEnd.STATE + "output/aq1");
        for (int i = 0; i < 50 && (out.list() == null || out.list().length == 0); i++)
            Thread.sleep(100);
        String job = BackEnd.run("cat " + out.getPath() + "/" + out.list()[0]).toString();
        assertTrue(job, job.indexOf("showpage") >= 0);
    }

    @Test
    public void webPageAndHelpOpenTheBrowser() throws Exception {
        new PrinterWebPageAction("Web", null, model, "lab-laser").actionPerformed(null);
        new HelpAction("Guide", null, model.getProperties()).actionPerformed(null);
        new HelpAction("Printer guide", null, model.getProperties(), "doc/printers/").actionPerformed(null);
        new FeedbackAction("Feedback", null, model.getProperties()).actionPerformed(null);
        Thread.sleep(1500);
        String log = BackEnd.run("cat " + BackEnd.STATE + "browser.log").toString();
        assertTrue(log, log.indexOf("http://lab-laser") >= 0);
        assertTrue(log, log.indexOf("stubs/doc/jprint_guide.html") >= 0);
        assertTrue(log, log.indexOf("stubs/doc/printers/") >= 0);
        assertTrue(log, log.indexOf("http://localhost/jprint/feedback.html") >= 0);
        // the licence is shown for reading only: OK closes it
        BackEnd.click(new javax.swing.JButton(new LicenseWindowAction("Licence", null, frame)));
        javax.swing.AbstractButton ok = BackEnd.button("OK");
        assertNotNull(ok);
        assertNull(BackEnd.button((java.awt.Container) javax.swing.SwingUtilities.getWindowAncestor(ok), "Disagree"));
        ok.doClick();
    }
}
