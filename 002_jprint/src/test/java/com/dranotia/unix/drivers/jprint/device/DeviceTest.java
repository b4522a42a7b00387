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

    private static DeviceModel devices;

    @BeforeClass
    public static void start() throws Exception {
        BackEnd.clear();
        BackEnd.addQueue("lp1", "lab1");
        JPrint.main(new String[] { "true", "root", System.getProperty("user.home") });
        devices = JPrint.getDeviceModel();
    }

    private static String deviceFile(String name) {
        return BackEnd.run("cat " + BackEnd.STATE + "vir_devices/" + name).toString();
    }

    @Test
    public void networkDeviceIsCheckedAndWritten() throws Exception {
        Vector found = new Vector();
        assertEquals(2, devices.checkDevice(1, "net1", "office-box", "public", "root", found));
        assertEquals("[office-box, OfficeBox, Demo Laser 100, Demo Laser 100]", found.toString());
        assertEquals(101, devices.checkDevice(1, "net1", "no-such-host", "public", "root", new Vector()));
        assertEquals(10, devices.checkDevice(1, "lab1", "office-box", "public", "root", new Vector()));
        assertEquals(12, devices.checkDevice(1, "net1", "office-box", "public", "nosuchuser", new Vector()));
        Device device = new Device("net1", "network", "Office box", "office-box");
        device.setIntType(1);
        device.setReadCommunity("public");
        device.setAdministratorID("root");
        device.setLogfile("/tmp/logfile");
        device.setUserInterventionType("mail");
        device.setAdmInterventionType("mail");
        device.setAdapter(true);
        device.setAdapterPort("2");
        device.setNoOfPorts(2);
        devices.addDevice(device);
        String file = deviceFile("net1");
        assertTrue(file, file.indexOf("network_host=office-box") >= 0 && file.indexOf("raptor_ports=2") >= 0);
        assertTrue(BackEnd.run("stubs/bin/lsdevice -l -G").contains("net1#network#Office box#office-box"));
        assertTrue(BackEnd.messages().indexOf("net1") >= 0);
    }

    @Test
    public void localDeviceNeedsAnExistingPath() throws Exception {
        assertEquals(0, devices.checkDevice(2, "par1", "/dev/null", null, null, null));
        assertEquals(11, devices.checkDevice(2, "par1", "/dev/nosuchport", null, null, null));
    }

    @Test
    public void aDeviceInUseIsNotRemoved() throws Exception {
        BackEnd.addQueue("lp2", "used1");
        JPrint.getPrinterModel().refresh();
        assertEquals(null, devices.removeDevice("used1"));
        assertTrue(BackEnd.messages(), BackEnd.messages().indexOf("lp2") >= 0);
        BackEnd.run("stubs/bin/rmqueue -G -q lp2");
        assertNotNull(devices.removeDevice("used1"));
        assertFalse(new File(BackEnd.STATE + "vir_devices/used1").exists());
    }

    @Test
    public void searchListsThePrintersInTheRange() throws Exception {
        final NPSearch search = new NPSearch(new JFrame());
        new Thread(() -> search.show()).start();
        for (int i = 0; i < 50 && !search.isShowing(); i++)
            Thread.sleep(100);
        JRadioButton range = null;
        Vector fields = new Vector();
        collect(search.getContentPane(), fields);
        for (Object o : fields)
            if (o instanceof JRadioButton && ((JRadioButton) o).getText().indexOf("range") >= 0)
                range = (JRadioButton) o;
        assertNotNull(range);
        range.doClick();
        Vector texts = new Vector();
        for (Object o : fields)
            if (o instanceof JTextField && ((JTextField) o).isEnabled() && ((JTextField) o).getColumns() == 15)
                texts.add(o);
        ((JTextField) texts.elementAt(0)).setText("127.0.0.10");
        ((JTextField) texts.elementAt(1)).setText("127.0.0.11");
        JButton start = null;
        for (Object o : fields)
            if (o instanceof JButton && "Start".equals(((JButton) o).getText()))
                start = (JButton) o;
        start.doClick();
        JTable table = (JTable) BackEnd.find(search.getContentPane(), JTable.class);
        for (int i = 0; i < 100 && table.getRowCount() < 3; i++)
            Thread.sleep(100);
        assertEquals(3, table.getRowCount());
        assertEquals("lab-laser", table.getValueAt(0, 0));
        javax.swing.SwingUtilities.invokeLater(() -> search.dispose());
    }

    @Test
    public void makeDeviceWritesADeviceFileThatTheBackEndLists() throws Exception {
        assertTrue(new MakeDevice("usb9", "usb", "Desk printer", "/dev/null", "true", "0").writeVirtualDevice());
        String file = deviceFile("usb9");
        assertTrue(file, file.indexOf("usb_device=other") >= 0 && file.indexOf("other_usb_device=/dev/null") >= 0);
        assertTrue(BackEnd.run("stubs/bin/lsdevice -l -G").contains("usb9#usb#Desk printer#/dev/null"));
    }

    @Test
    public void searchTestPrintsTheChosenPrinter() throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        java.io.PrintStream old = System.out;
        System.setOut(new java.io.PrintStream(out, true));
        BackEnd.trapExit();
        try {
            new Thread(() -> {
                try { NPSearchTest.main(new String[0]); } catch (BackEnd.Exit e) {}
            }).start();
            JTextField subnet = null;
            for (int i = 0; i < 50 && subnet == null; i++) {
                Thread.sleep(100);
                for (Window w : Window.getWindows())
                    if (w instanceof NPSearch && w.isShowing())
                        subnet = (JTextField) BackEnd.find((NPSearch) w, JTextField.class);
            }
            NPSearch search = (NPSearch) javax.swing.SwingUtilities.getWindowAncestor(subnet);
            subnet.setText("127.0.0.0");
            BackEnd.button(search, "Start").doClick();
            JTable table = (JTable) BackEnd.find(search.getContentPane(), JTable.class);
            for (int i = 0; i < 100 && table.getRowCount() < 6; i++)
                Thread.sleep(100);
            table.setRowSelectionInterval(1, 1);
            BackEnd.click(BackEnd.button(search, "OK"));
            for (int i = 0; i < 50 && BackEnd.exitStatus < 0; i++)
                Thread.sleep(100);
        } finally {
            System.setSecurityManager(null);
            System.setOut(old);
        }
        assertEquals(0, BackEnd.exitStatus);
        assertTrue(out.toString(), out.toString().indexOf("Hostname        = office-box") >= 0);
        assertTrue(out.toString().indexOf("Number of Ports = 2") >= 0);
    }

    private static void collect(java.awt.Container c, Vector into) {
        for (java.awt.Component child : c.getComponents()) {
            into.add(child);
            if (child instanceof java.awt.Container)
                collect((java.awt.Container) child, into);
        }
    }
}
