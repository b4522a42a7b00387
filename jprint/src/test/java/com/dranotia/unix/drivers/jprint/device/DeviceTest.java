/*
 * Starts JPrint once against back-end state kept under BackEnd.STATE, with queue lp1 on device
 * lab1, then tests the device model and the windows built on it. These include checking, adding,
 * writing and removing devices, the network printer search dialog, the add-device wizard and the
 * NPSearchTest program. Every test shares the static device model, and state written by one test
 * stays for the others. Swing work goes through BackEnd.edt or BackEnd.click, and results that
 * arrive later are polled in short sleep loops.
 */
package com.dranotia.unix.drivers.jprint.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dranotia.unix.drivers.jprint.jprint.BackEnd;
import com.dranotia.unix.drivers.jprint.jprint.JPrint;

/** Devices and the network printer search on the stand-in back end, from JPrint's start. */
public class DeviceTest {

    /**
     * Set once in start. Because clear runs only there, devices and queues made by one test stay
     * visible to later ones.
     */
    private static DeviceModel devices;

    @BeforeClass
    public static void start() throws Exception {
        // Removes earlier state and the user's .jprint directory, so JPrint starts with only what
        // addQueue makes.
        BackEnd.clear();
        BackEnd.addQueue("lp1", "lab1");
        JPrint.main(new String[] { "true", "root", System.getProperty("user.home") });
        // The model is read back through JPrint's static getter after main has built it.
        devices = JPrint.getDeviceModel();
    }

    private static String deviceFile(String name) {
        // The result is the Vector of lines in its toString form, so the tests search it with
        // indexOf rather than comparing it exactly.
        return BackEnd.run("cat " + BackEnd.STATE + "vir_devices/" + name).toString();
    }

    @Test
    public void networkDeviceIsCheckedAndWritten() throws Exception {
        Vector found = new Vector();
        // The found Vector gets four entries from the host. Each later call changes one argument
        // (host, device name, administrator), and each must return its own code.
        assertEquals(2, devices.checkDevice(1, "net1", "office-box", "public", "root", found));
        assertEquals("[office-box, OfficeBox, Demo Laser 100, Demo Laser 100]", found.toString());
        assertEquals(101, devices.checkDevice(1, "net1", "no-such-host", "public", "root", new Vector()));
        assertEquals(10, devices.checkDevice(1, "lab1", "office-box", "public", "root", new Vector()));
        assertEquals(12, devices.checkDevice(1, "net1", "office-box", "public", "nosuchuser", new Vector()));
        final Device device = new Device("net1", "network", "Office box", "office-box");
        device.setIntType(1);
        device.setReadCommunity("public");
        device.setAdministratorID("root");
        device.setLogfile("/tmp/logfile");
        device.setUserInterventionType("mail");
        device.setAdmInterventionType("mail");
        device.setAdapter(true);
        device.setAdapterPort("2");
        device.setNoOfPorts(2);
        // addDevice runs on the event thread because it updates a model that the windows show.
        BackEnd.edt(() -> devices.addDevice(device));
        String file = deviceFile("net1");
        // The file text is the failure message, so a failed assertion shows what was written.
        assertTrue(file, file.indexOf("network_host=office-box") >= 0 && file.indexOf("raptor_ports=2") >= 0);
        assertTrue(BackEnd.run("stubs/bin/lsdevice -l -G").contains("net1#network#Office box#office-box"));
        assertTrue(BackEnd.messages().indexOf("net1") >= 0);
    }

    @Test
    public void localDeviceNeedsAnExistingPath() throws Exception {
        // With type 2 only the path is checked, so the community, administrator and result list
        // may be null.
        assertEquals(0, devices.checkDevice(2, "par1", "/dev/null", null, null, null));
        assertEquals(11, devices.checkDevice(2, "par1", "/dev/nosuchport", null, null, null));
        // a path with a space reaches ckdevice as one word
        File port = new File(BackEnd.STATE, "lp port");
        // The result of createNewFile is ignored, so an existing file also serves.
        port.createNewFile();
        assertEquals(0, devices.checkDevice(2, "par1", port.getAbsolutePath(), null, null, null));
    }

    @Test
    public void aDeviceInUseIsNotRemoved() throws Exception {
        BackEnd.addQueue("lp2", "used1");
        BackEnd.edt(() -> {
            // The printer model is refreshed so that lp2, made just before, counts as a queue
            // using used1.
            JPrint.getPrinterModel().refresh();
            // While a queue uses the device, removeDevice returns null and the message view names
            // that queue.
            assertEquals(null, devices.removeDevice("used1"));
        });
        assertTrue(BackEnd.messages(), BackEnd.messages().indexOf("lp2") >= 0);
        // Once the back end drops lp2, a second removeDevice succeeds and the device file is gone.
        BackEnd.run("stubs/bin/rmqueue -G -q lp2");
        BackEnd.edt(() -> assertNotNull(devices.removeDevice("used1")));
        assertFalse(new File(BackEnd.STATE + "vir_devices/used1").exists());
    }

    @Test
    public void searchListsThePrintersInTheRange() throws Exception {
        final NPSearch search = new NPSearch(new JFrame());
        // show is called through invokeLater so that a modal dialog cannot block the test thread.
        // The loop then waits up to 5 s for the dialog to appear.
        javax.swing.SwingUtilities.invokeLater(() -> search.show());
        for (int i = 0; i < 50 && !search.isShowing(); i++)
            Thread.sleep(100);
        JRadioButton range = null;
        Vector fields = new Vector();
        // collect gathers every component once, including fields that are disabled before the
        // range option is chosen.
        collect(search.getContentPane(), fields);
        for (Object o : fields)
            if (o instanceof JRadioButton && ((JRadioButton) o).getText().indexOf("range") >= 0)
                range = (JRadioButton) o;
        assertNotNull(range);
        final JRadioButton byRange = range;
        BackEnd.edt(() -> byRange.doClick());
        final Vector texts = new Vector();
        // After the click, the enabled 15-column fields are the range's start and end, in the
        // order collect found them.
        for (Object o : fields)
            if (o instanceof JTextField && ((JTextField) o).isEnabled() && ((JTextField) o).getColumns() == 15)
                texts.add(o);
        BackEnd.edt(() -> {
            ((JTextField) texts.elementAt(0)).setText("127.0.0.10");
            ((JTextField) texts.elementAt(1)).setText("127.0.0.11");
            BackEnd.button(search, "Start").doClick();
        });
        JTable table = (JTable) BackEnd.find(search.getContentPane(), JTable.class);
        // Rows arrive after Start, so the loop polls up to 10 s for the three rows expected from
        // the range .10 to .11.
        for (int i = 0; i < 100 && table.getRowCount() < 3; i++)
            Thread.sleep(100);
        assertEquals(3, table.getRowCount());
        assertEquals("lab-laser", table.getValueAt(0, 0));
        // The dispose is queued on the event thread, and the test does not wait for it.
        javax.swing.SwingUtilities.invokeLater(() -> search.dispose());
    }

    @Test
    public void makeDeviceWritesADeviceFileThatTheBackEndLists() throws Exception {
        assertTrue(new MakeDevice("usb9", "usb", "Desk printer", "/dev/null", "true", "0").writeVirtualDevice());
        String file = deviceFile("usb9");
        // The USB path is written as an "other" USB device, and the back end lists it with its
        // fields joined by '#'.
        assertTrue(file, file.indexOf("usb_device=other") >= 0 && file.indexOf("other_usb_device=/dev/null") >= 0);
        assertTrue(BackEnd.run("stubs/bin/lsdevice -l -G").contains("usb9#usb#Desk printer#/dev/null"));
        // the flag port of a parallel device says whether it is bidirectional
        assertTrue(new MakeDevice("par9", "parallel", "Desk", "/dev/null", "true", "1").writeVirtualDevice());
        assertTrue(deviceFile("par9").indexOf("bpp_device=yes") >= 0);
        // JPrint reads a serial device's line settings, as Serial Port Options shows them
        assertTrue(new MakeDevice("ser9", "serial", "Desk", "/dev/null", "true", "0").writeVirtualDevice());
        // devices.getIntType maps the type name to the number that readVirtualDevice expects.
        assertEquals("[9600, none, 8, xon_xoff]",
                java.util.Arrays.toString(devices.readVirtualDevice("ser9", devices.getIntType("serial")).getSerialOpts()));
        // a device written with no description is listed and read whole
        assertTrue(new MakeDevice("net9", "network", "", "lab-host", "false", "0").writeVirtualDevice());
        // The model is refreshed before isDevice so that the newly written net9 is known to it.
        BackEnd.edt(() -> devices.refresh());
        assertTrue(DeviceModel.isDevice("net9"));
        assertEquals("lab-host", devices.readVirtualDevice("net9", devices.getIntType("network")).getHost());
    }

    @Test
    public void closingTheDevicePropertiesWindowCancelsThem() throws Exception {
        // These steps use the real menu and buttons. window polls up to 10 s for each window to
        // show.
        JFrame frame = (JFrame) BackEnd.window(JPrint.class);
        BackEnd.click(BackEnd.menuBarItem(frame, "Device manager"));
        final Window manager = BackEnd.window(javax.swing.JDialog.class);
        final JTable table = (JTable) BackEnd.find(manager, JTable.class);
        BackEnd.edt(() -> table.setRowSelectionInterval(0, 0));
        // click queues the press, because Properties opens a modal dialog that would block
        // invokeAndWait.
        BackEnd.click(BackEnd.button(manager, "Properties"));
        final DeviceDialog dialog = (DeviceDialog) BackEnd.window(DeviceDialog.class);
        try {
            // The close event is sent on the event thread. The dialog must then be hidden and
            // report a cancel.
            BackEnd.edt(() -> dialog.dispatchEvent(new java.awt.event.WindowEvent(dialog, java.awt.event.WindowEvent.WINDOW_CLOSING)));
            assertFalse(dialog.isVisible());
            assertTrue(dialog.isCancel());
        } finally {
            BackEnd.edt(() -> {
                dialog.setVisible(false);
                manager.dispose();
            });
        }
    }

    @Test
    public void theAdapterPortChosenInTheSearchIsKept() throws Exception {
        JFrame frame = (JFrame) BackEnd.window(JPrint.class);
        BackEnd.click(BackEnd.menuBarItem(frame, "Device manager"));
        final Window manager = BackEnd.window(javax.swing.JDialog.class);
        BackEnd.click(BackEnd.button(manager, "Add"));
        final AddVirtualDevice add = (AddVirtualDevice) BackEnd.window(AddVirtualDevice.class);
        final javax.swing.AbstractButton next = BackEnd.button(add, "Next");
        BackEnd.edt(() -> {
            // Next moves the wizard to the page whose first showing field takes the device name.
            next.doClick();
            BackEnd.field(add, 0).setText("hub3");
        });
        BackEnd.click(BackEnd.button(add, "Search"));
        final NPSearch search = (NPSearch) BackEnd.window(NPSearch.class);
        BackEnd.edt(() -> {
            BackEnd.field(search, 0).setText("127.0.0");
            BackEnd.button(search, "Start").doClick();
        });
        final JTable table = (JTable) BackEnd.find(search.getContentPane(), JTable.class);
        // The search fills its table later, so the loop waits up to 10 s for five rows before
        // picking print-hub on port 3.
        for (int i = 0; i < 100 && table.getRowCount() < 5; i++)
            Thread.sleep(100);
        BackEnd.edt(() -> {
            for (int row = 0; row < table.getRowCount(); row++)
                if ("print-hub".equals(table.getValueAt(row, 0)) && "3".equals(table.getValueAt(row, 4)))
                    table.setRowSelectionInterval(row, row);
            BackEnd.button(search, "OK").doClick();
        });
        BackEnd.edt(() -> next.doClick());
        BackEnd.edt(() -> BackEnd.button(add, "Finish").doClick());
        // The device file is written after Finish returns, so the loop polls until it holds
        // no_of_ports.
        for (int i = 0; i < 100 && deviceFile("hub3").indexOf("no_of_ports") < 0; i++)
            Thread.sleep(100);
        String file = deviceFile("hub3");
        // The port chosen in the search is saved as raptor_ports, next to the hub's port count.
        assertTrue(file, file.indexOf("raptor_ports=3") >= 0 && file.indexOf("no_of_ports=4") >= 0);
        BackEnd.edt(() -> manager.dispose());
    }

    @Test
    public void searchTestPrintsTheChosenPrinter() throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        java.io.PrintStream old = System.out;
        // Standard output is captured so the printed result can be checked.
        System.setOut(new java.io.PrintStream(out, true));
        // trapExit makes System.exit in NPSearchTest throw Exit instead of ending the test JVM.
        BackEnd.trapExit();
        try {
            // main runs on its own thread because it waits for the user. Its Exit is caught there.
            new Thread(() -> {
                try { NPSearchTest.main(new String[0]); } catch (BackEnd.Exit e) {}
            }).start();
            final NPSearch search = (NPSearch) BackEnd.window(NPSearch.class);
            final JTextField field = (JTextField) BackEnd.find(search, JTextField.class);
            BackEnd.edt(() -> {
                field.setText("127.0.0.0");
                BackEnd.button(search, "Start").doClick();
            });
            final JTable table = (JTable) BackEnd.find(search.getContentPane(), JTable.class);
            for (int i = 0; i < 100 && table.getRowCount() < 6; i++)
                Thread.sleep(100);
            BackEnd.edt(() -> table.setRowSelectionInterval(1, 1));
            BackEnd.click(BackEnd.button(search, "OK"));
            // exitStatus stays -1 until the trapped System.exit records the status.
            for (int i = 0; i < 50 && BackEnd.exitStatus < 0; i++)
                Thread.sleep(100);
        } finally {
            // The trap's checkPermission allows everything, so it can be removed here.
            System.setSecurityManager(null);
            System.setOut(old);
        }
        assertEquals(0, BackEnd.exitStatus);
        assertTrue(out.toString(), out.toString().indexOf("Hostname        = office-box") >= 0);
        assertTrue(out.toString().indexOf("Number of Ports = 2") >= 0);
    }

    /**
     * Collects components depth first, each one before its children, with containers included as
     * well.
     */
    private static void collect(java.awt.Container c, Vector into) {
        for (java.awt.Component child : c.getComponents()) {
            into.add(child);
            if (child instanceof java.awt.Container)
                collect((java.awt.Container) child, into);
        }
    }
}
