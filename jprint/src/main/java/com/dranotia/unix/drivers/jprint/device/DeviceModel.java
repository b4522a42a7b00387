package com.dranotia.unix.drivers.jprint.device;

import com.dranotia.unix.drivers.jprint.util.Debug;
import com.dranotia.unix.drivers.jprint.util.JPrintProperties;
import com.dranotia.unix.drivers.jprint.util.NlsMgr;
import com.dranotia.unix.drivers.jprint.util.SystemAction;
import com.dranotia.unix.drivers.jprint.util.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * A central model for all the devices in the program.
 */

public class DeviceModel
{
    // All commands and its arguments
    private String debugArg = Debug.getDebugArg(this, " -x");
    final String ListDevice      = "lsdevice -l -G" + debugArg;
    final String ListDeviceType  = "lsdevice -p" + debugArg;
    final String ValidateDevice  = "ckdevice";
    final String RemoveDevice    = "rmdevice";
    final String MakeDevice      = "mkdevice";

    // add a static instance;
    private static DeviceModel instance_ = null;

    private ResourceBundle prb;

    // declare change listener
    private EventListenerList changeListeners = null;

    /** All loaded devices */
    private static Hashtable deviceTable;

    /**
     * This map holds the names of the existing devices as keys
     * and its state as the value
     */
    private Map deviceMap;

    /** The class that executes system commands for us. */
    private SystemAction sysAction;

    /** The container of various properties. */
    private JPrintProperties prop;

    /** The path for commands. */
    private String commandPath;

    /** The path for devices. */
    private String devicePath;

    /** All parallel devices. */
    private Object[] parallelDevice;

    /** All serial devices. */
    private Object[] serialDevice;

    /** All usb devices. */
    private Object[] usbDevice;

    /** The list contains devices types supported. */
    private Vector supportedType;

    /** The flag indicates if the Bidirection Port Profile supported. */
    private boolean bpp;

    // flag for first run of refresh()
    private static boolean first_ = true;

    // List of corrupt devices
    private Vector corruptDevices_ = null;

    /** The DeviceConstants instance.
      */
    private DeviceConstants dConst = new DeviceConstants();



    /**
     * Creates an instance.
     *
     * @param prop The container of various properties.
     */
    public DeviceModel(JPrintProperties prop)
    {
        prb = NlsMgr.getBundle("props.LabelMain");

        this.prop = prop;
        commandPath = prop.getProperty("command.path");
        devicePath = prop.getProperty("device.path");

    	changeListeners = new EventListenerList();

        deviceTable = new Hashtable();

        sysAction = new SystemAction();
       
        corruptDevices_ = new Vector();
    }

    public static DeviceModel getDeviceModel() { return instance_; }

    public static void setDeviceModel(DeviceModel md) { instance_ = md; }

    public Vector getCorruptDevices() { return corruptDevices_; }

    public void setCorruptDevices(Vector corruptDevices)
    {
        corruptDevices_ = corruptDevices;
        if(!corruptDevices_.isEmpty())
        {
            for (int i =0; i < corruptDevices_.size(); i++)
                fireChange(30,(String)corruptDevices_.elementAt(i),false);

        }
    }

    public void removeFromDeviceMap(String devName)
    {
        deviceMap.remove(devName);
    }

    /**
     * Check whether the corrupt devices are updated or not
     */
    public int refresh()
    {
        initDeviceMap();

        int exitValue = loadDevices();

        if(0 == exitValue)
        {
            Iterator iter = deviceMap.keySet().iterator();
            while(iter.hasNext())
            {

                String key = (String)iter.next();
                if(!((Boolean)deviceMap.get(key)).booleanValue())
                {
                    if(isDevice(key))
                         deviceTable.remove(key);

                    if(!corruptDevices_.contains(key))
                        corruptDevices_.add(key);

                }
                else
                    while(corruptDevices_.contains(key))
                        corruptDevices_.remove(key);

            }
        fireChange(25, null);
        initDeviceMap(); //unset the flag for each device
        }
        else
        {
            fireChange(26, null);
        }

        return exitValue;
    }

    /**
     * Loads all devices to the model.
     * It calls the lsdevice command to extract
     * the devices and insert them into the model.
     *
     */
    public int loadDevices()
    {
        // execute lsdevice
        Vector localdeviceList = sysAction.execute(commandPath+ListDevice, false);
        if (sysAction.getExitValue() != 0)
        {
            System.out.println("loadDevices():\n");
            System.out.println("command: " + commandPath+ListDevice + "\n" );
            System.out.println("Exit Code: " + sysAction.getExitValue() +"\n");
            Object[] messageArguments = {prop.getProperty("setup.script")};
            JOptionPane.showMessageDialog(null,
                    MessageFormat.format(prb.getString("Label.DeviceModel.LoadDeviceError"),messageArguments),
                    prb.getString("Label.Common.Error"),
                    JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
        else
        {
            Vector eachDevice = Utils.token(localdeviceList, "#");
            for (int i = 0; i < eachDevice.size(); i++)
            {
                Vector subDevice = (Vector) eachDevice.elementAt(i);
                addDevice((String)subDevice.elementAt(0), // name
                        (String)subDevice.elementAt(1),   // description
                        (String)subDevice.elementAt(2),   // device path
                        (String)subDevice.elementAt(3));  // host network address
            }
        }
        return loadDeviceType();
    }

    /**
     * Loads all possible device types to the model.
     */
    private int loadDeviceType()
    {
        // execute lsdevice
        Vector localdeviceTypeList = sysAction.execute(commandPath+ListDeviceType, false);

        Vector parallel = new Vector(4, 1);
        Vector serial = new Vector(4, 1);
        Vector usb = new Vector(4, 1);
        supportedType = new Vector(3);
        String type = null;

        if (sysAction.getExitValue() != 0){
            System.out.println("Executes " + ListDeviceType + debugArg + " failed! ");
            JOptionPane.showMessageDialog(null,
                    prb.getString("Label.DeviceModel.ReadingDeviceSettingError"),
                    prb.getString("Label.Common.Error"),
                    JOptionPane.ERROR_MESSAGE);
            System.exit(0);
        } else {
            Vector eachDevice = Utils.token(localdeviceTypeList, "#");
            for (int i = 0; i < eachDevice.size(); i++)
            {
                Vector subDevice = (Vector) eachDevice.elementAt(i);
                if (subDevice.elementAt(0).equals("parallel")) {
                    parallel.add(subDevice.elementAt(1));
                    type = "Label.DeviceTypeChooser.Parallel";
                } else if (subDevice.elementAt(0).equals("serial")) {
                    serial.add(subDevice.elementAt(1));
                    type = "Label.DeviceTypeChooser.Serial";
                } else if (subDevice.elementAt(0).equals("usb")) {
                    usb.add(subDevice.elementAt(1));
                    type = "Label.DeviceTypeChooser.USB";
                } else if (subDevice.elementAt(0).equals("bpp")) {
                    bpp = true;
                }

                if (type != null && !supportedType.contains(type)) {
                        supportedType.add(type);
                }
            }
            parallelDevice = parallel.toArray();
            serialDevice = serial.toArray();
            usbDevice = usb.toArray();
        }
        first_ = false;
        return 0;
    }

    /**
     * Adds a local device to the device model.
     *
     * @param name The name of the device.
     * @param description The description of the device.
     * @param type The type of the device.
     *
     * @return The device object added to the device model.
     */
    public Device addDevice(String name, String description, String type)
    {
        Device device = new Device(name, description, type);

        if (device != null)
        {
            synchronized (this)
            {
                deviceTable.put(name, device);
                if(!first_)
                {
                    deviceMap.put(name,new Boolean(true));
                    corruptDevices_.remove(name);
                }
            }
        }
        return device;
    }

    /**
     * Adds a network device to the array.
     *
     * @param name The name of the device.
     * @param description The description of the device.
     * @param type The type of the device.
     * @param option The secondary attribute of the printer.
     *               If this device is a printer, its value is the network address of the printer.
     *               If this device is an adapter, its value is its number of ports.
     *
     * @return The device appended to the device model.
     */
    public Device addDevice(String name, String description, String type, String option)
    {
        Device device = new Device(name, description, type, option);
        if (device != null)
        {
            synchronized (this)
            {
                deviceTable.put(name, device);
                if(!first_)
                {
                    deviceMap.put(name,new Boolean(true));
                    corruptDevices_.remove(name);
                }
            }
        }
        return device;
    }

    /**
     * Adds a virtual device to the array.
     *
     * @param device The instance of Device to add
     *
     * @return The device model object.
     */
    public Device addDevice(Device device)
    {
        String name = device.getName();

        if (device != null)
        {
            if(writeVirtualDevice(device))
            {
                synchronized (this)
                {
                    deviceTable.put(name, device);
                    deviceMap.put(name,new Boolean(true));
                    while(corruptDevices_.contains(name)) corruptDevices_.remove(name);
                }
                fireChange(1, device);
            }
            else
            {
                fireChange(2, device);
            }
        }
        else fireChange(2, device);
        return device;
    }


    /**
     * Shows a warning message dialog.
     *
     * @param code The warning code.
     *
     * @return true if the user presses "Yes"; false otherwise.
     */
    private boolean showWarning(int code)
    {
        return AddVirtualDevice.showWarning(code);
    }

    /**
     * Determines if a device can be removed by calling "rmdevice -G -d deviceName".
     *
     * @param deviceName The name of a device.
     *
     * @return true if the device can be removed; false otherwise.
     */
    private boolean isDeviceRemovable(String deviceName)
    {
        int exitValue;
        String command = commandPath + RemoveDevice + " -G -d " + Utils.shellQuote(deviceName) + debugArg;
        Vector vResponseToRemove;

        // execute remove
        vResponseToRemove = sysAction.execute(command, false);
        exitValue = sysAction.getExitValue();

        if ( exitValue == 0 ){
            return true;
        } else if (exitValue == 1) {
            fireChange(30, deviceName, false);
        } else if (exitValue == 2) {
            fireChange(6, getDevice(deviceName), vResponseToRemove);
        } else if (exitValue == 3) {
            fireChange(7, getDevice(deviceName));
        } else {
            fireChange(8, getDevice(deviceName));
        }

        return false;
    }

    //public method added to remove device from view.
    public void removeDeviceFromView(String name)
    {
        synchronized (instance_)
        {
            deviceTable.remove(name);
        }
    }

    /**
     * Removes a device from the device model.
     *
     * @param name The name of the device.
     *
     * @return The removed device, or null if the device could not be removed.
     */
    public Device removeDevice(String name)
    {
        Device device = null;

        if (name != null)
            device = getDevice(name);

        if (!isDeviceRemovable(name))
            return null;

        synchronized (this)
        {
            deviceTable.remove(name);
            deviceMap.remove(name);
            corruptDevices_.remove(name);
        }
        fireChange(3, device);
        return device;
    }

    /**
     * Change a virtual device to the array.
     *
     * @param device The instance of Device to change
     *
     */
    public void changeDevice(Device device)
    {
        String name = device.getName();

        if (device != null)
        {
            if(writeVirtualDevice(device))
            {
                synchronized (this)
                {
                    deviceTable.put(name, device);
                }
                fireChange(22, device);
            }
            else
            {
                fireChange(21, device);
            }
        }
        else fireChange(21, device);
    }

    /**
     * Returns a device of the name specified.
     *
     * @param name The name of a device.
     *
     * @return The device found in the device model.
     */
    public Device getDevice(String name)
    {
        return (Device)deviceTable.get(name);
    }

    /**
     * Returns a Boolean value for a device of the name specified.
     *
     * @param name Name of a device.
     *
     * @return true if a device was found in the device model.
     */
    public static boolean isDevice(String name)
    {
        if ( (Device)deviceTable.get(name) != null)
            return true;
        else
            return false;
    }

    /**
     * Returns an Enumeration of the Device name found in the device model.
     *
     * @return An Enumeration of the Device name as keys.
     */
    public Enumeration getKeys()
    {
        return deviceTable.keys();
    }

    /**
     * Returns an Iterator of the Device name found in the device model.
     *
     * @return An Iterator of the Device name as keys.
     */
    public Iterator getKeysAsIterator()
    {
        Iterator i_sorted = new TreeSet(deviceTable.keySet()).iterator();
        return i_sorted;
    }

    /**
     * adds the specified change listener
     */
    public void addChangeListener(ChangeListener l)
    {
        changeListeners.add(ChangeListener.class, l);
    }

    /**
     * removes the specified change listener
     */
    public void removeChangeListener(ChangeListener l)
    {
        // remove this listener
        changeListeners.remove(ChangeListener.class, l);

    }

    /**
     * Notifies listeners of a new change event
     */
    public void fireChange(int eventType,Device currentDevice,Vector vResponseFromRemove)
    {
        //create ChangeEvent
        ChangeEvent changeEvent = new ChangeEvent(this);

        // Guaranteed to return a non-null array
        Object[] listeners = changeListeners.getListenerList();

        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == ChangeListener.class)
            {
                ((DeviceChangeListener)listeners[i+1]).deviceStateChanged(changeEvent,eventType,currentDevice,vResponseFromRemove);
            }
        }
    }

    /**
     * Overloaded method
     */
    public void fireChange(int eventType,Device currentDevice)
    {
        //create ChangeEvent
        ChangeEvent changeEvent = new ChangeEvent(this);

        // Guaranteed to return a non-null array
        Object[] listeners = changeListeners.getListenerList();

        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == ChangeListener.class)
            {
                ((DeviceChangeListener)(listeners[i+1])).deviceStateChanged(changeEvent,eventType,currentDevice);
            }
        }
    }

    /**
     * Overloaded method
     */
    public void fireChange(int eventType,String currentDevice, boolean another)
    {
        //create ChangeEvent
        ChangeEvent changeEvent = new ChangeEvent(this);

        // Guaranteed to return a non-null array
        Object[] listeners = changeListeners.getListenerList();

        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == ChangeListener.class)
            {
                ((DeviceChangeListener)listeners[i+1]).deviceStateChanged(changeEvent,eventType,currentDevice);
            }
        }
    }

    /**
     * Calls ckdevice to validate the network
     * device.
     *
     * @param flag The flag represents whether the device is a printer
     *          (flag = 1) or not.
     * @param device The device name.
     * @param hostname The host name of the device.
     * @param description The description of the device.
     * @param type The type of the device.
     * @param result The vector to hold the execution result.
     *
     * @return The exit value of the executed command.
     */
    public int checkDevice(int flag, String device, String hostname, String description, String type, Vector result)
    {
        Vector response = null;
        if (flag == 1)
        {
            String command = commandPath + ValidateDevice + " -d " + Utils.shellQuote(device) +
                " -i " + Utils.shellQuote(hostname) +
                " -c " + Utils.shellQuote(description) +
                " -u " + Utils.shellQuote(type);

            response = (Vector) Utils.token(sysAction.execute(command, false), "#").elementAt(0);
            for (int i = 0; i < response.size(); i++)
            {
                result.add(response.elementAt(i));
            }
        }
        else
        {
            String command = commandPath + ValidateDevice + " -d " + Utils.shellQuote(device) +
                " -p" + Utils.shellQuote(hostname);

                sysAction.execute(command,false);
        }

        return sysAction.getExitValue();
    }

    /**
     * Overloaded method
     * Checks whether the file path exists in the system.  If the file path already exists,
     * it gives an error message. If the directory path is not valid, it gives error
     * message. This method is meant to be used only for validating the Log File field
     * in the <b><i>AddVirtualDevice</i></b> or the <b><i>AddAdapterDevice</i></b> dialogs.
     *
     * @param flag Specifies whether the call originated from an add or change operation.
     * @param filePath The path of the file that needs to be checked.
     *
     * @return The exit value of the checkDevice call, or -1 for an unknown flag.
     */
    public int checkDevice(int flag, String filePath)
    {
        int exitValue = 0;
        if (filePath.length() > 0)
        {
            if (filePath.charAt(0) != '/')
                filePath = "/" + filePath;
        }
        String command = commandPath + ValidateDevice + " -p " + Utils.shellQuote(filePath);

        switch(flag)
        {
            case 1:
                File file = new File(filePath);
                if ((file.isDirectory()) || (filePath.lastIndexOf('/') == filePath.length()-1))
                {
                    exitValue = 50;
                }
                else if ( (!filePath.equals("/tmp/logfile")) && (file.exists()) )
                {
                    exitValue = 51;

                }
                else
                {
                    int slashPosition = filePath.lastIndexOf('/');
                    String directoryName = filePath.substring(0, slashPosition);
                    if ( slashPosition >= 0 &&
                         filePath.substring(slashPosition+1).length() > 0 &&
                         filePath.substring(slashPosition+1).charAt(0) == '-' )
                    {
                         exitValue = 50;
                    }
                    else
                    {
                        if (slashPosition == 0)
                            directoryName = "/";

                        File directory =  new File(directoryName);
                        if (directory.isDirectory())
                        {
                            exitValue = 0;
                        }
                        else
                        {
                            exitValue = 50;
                        }
                    }
                }
                break;
            case 2:
            case 3:
            case 4:
                sysAction.execute(command, false);
                exitValue = sysAction.getExitValue();
                break;
            default:
                exitValue = -1;
                break;
        }
        return exitValue;
    }

    /**
     * Calls ckdevice to validate the local
     * device.
     *
     * @param flag The flag selects the "-u" option (flag = 1)
     *          or the "-p" option (any other value).
     * @param device The device name.
     * @param path The path of a local device.
     *
     * @return The exit value of the executed command.
     */
    public int checkDevice(int flag, String device, String path)
    {
        if (flag != 1)
        {
            String command = commandPath + ValidateDevice + " -d " + Utils.shellQuote(device) +
                " -p " + Utils.shellQuote(path);
            sysAction.execute(command, false);
        }
        else
        {
            String command = commandPath + ValidateDevice + " -d " + Utils.shellQuote(device) +
                " -u " + Utils.shellQuote(path);
            sysAction.execute(command, false);
        }
        return sysAction.getExitValue();
    }

    /**
     * Checks the device attributes by calling ckdevice with the "-c" option.
     * This call is meant to be used only from the <b><i>AddVirtualDevice</i></b> dialog.
     *
     * @param flag Whether we are doing an add operation (1) or change operation (2).
     * @param device The device name.
     * @param hostname The host name of the device.
     * @param description The description of the device.
     * @param type The type of the device.
     * @param result The vector to hold the execution result.
     * @param deviceType The device change code.
     *
     * @return The exit value of the executed command, or -1 for an unknown flag.
     */
    public int checkDevice(int flag, String device, String hostname, String description, String type,
                            Vector result, int deviceType)
    {
        Vector response = null;
        StringBuffer userDefined;
        String command;
        userDefined = new StringBuffer(commandPath + ValidateDevice + " -c ");

        switch(flag)
        {
            case 1:
                command = userDefined.append(getStringForDeviceChangeCode(flag,device, hostname, description, type, deviceType)).toString();
                response = (Vector) Utils.token(sysAction.execute(command, false), "#").elementAt(0);
                for (int i = 0; i < response.size(); i++)
                {
                    result.add(response.elementAt(i));
                }
                break;
            case 2:
                break;
            default:
                return -1;
        }

        return sysAction.getExitValue();
    }

    /**
     * From the device change code and the attributes this string is loaded for the -c option for
     * command ckdevice.
     * @param flag Whether we are doing an add operation or change operation.
     * @param device The device name to be passed.
     * @param hostname The hostname to be passed.
     * @param description The description of the device.
     * @param type The device type string that is to be passed in -c.
     * @param deviceType The device change code.
     *
     * @return The option string, or null for an unknown code.
     */

    private String getStringForDeviceChangeCode(int flag, String device, String hostname, String description, String type, int deviceType)
    {
        switch(deviceType)
        {
            case 0:
            case 2:
                return( Utils.shellQuote(description) + " -u " + Utils.shellQuote(type));
            case 1:
                return( Utils.shellQuote(description) + " -i " + Utils.shellQuote(hostname));
            case 3:
            case 4:
                return( Utils.shellQuote(description) + " -i " + Utils.shellQuote(hostname));
            case 5:
            case 6:
                return( Utils.shellQuote(description) + " -i " + Utils.shellQuote(hostname) + " -u " + Utils.shellQuote(type));
        }
        return null;
    }

    /**
     * Finds and returns the integer value for a device.
     *
     * @param type A device's type.
     *
     * @return The integer value for the found device.
     */
    public int getIntType(String type)
    {
        if (type.equalsIgnoreCase(dConst.getString("network")))
            return 1;
        else if (type.equalsIgnoreCase(dConst.getString("parallel")))
            return 2;
        else if (type.equalsIgnoreCase(dConst.getString("serial")))
            return 3;
        else if (type.equalsIgnoreCase(dConst.getString("usb")))
            return 4;
        else
            return -1;
    }

    /**
     * Returns devices' types found in the device model.
     *
     * @param type The type of the device.
     *
     * @return An array of strings that are devices' types.
     */
    public Object[] getLocalDevice(String type)
    {
        if (type.equalsIgnoreCase(dConst.getString("parallel")))
        {
            return parallelDevice;
        }
        else if (type.equalsIgnoreCase(dConst.getString("serial")))
        {
            return serialDevice;
        }
        else if (type.equalsIgnoreCase(dConst.getString("usb")))
        {
            return usbDevice;
        }
        else
        {
            return null;
        }
    }

    public Object[] getParallelDevice()
    {
        return parallelDevice;
    }

    public Object[] getSerialDevice()
    {
        return serialDevice;
    }

    public Object[] getUsbDevice()
    {
        return usbDevice;
    }

    /**
     * Returns the Privileged flag.
     *
     * @return The Privileged flag.
     */
    public boolean isPrivileged()
    {
        return prop.isPrivileged();
    }

    /**
     * Returns the BPP flag.
     *
     * @return The BPP flag.
     */
    public boolean isBPP()
    {
        return bpp;
    }

    /**
     * Returns supported types.
     *
     * @return The types supported.
     */
    public Vector getSupportedType()
    {
        return supportedType;
    }

    /**
     * Writes the local or network device as a file to the device path
     * directory.
     *
     * @param device The new device to be written.
     *
     * @return true if the file has been written; false otherwise.
     */
    public boolean writeVirtualDevice(Device device)
    {
        String serialOpt[];
        String fileName = device.getName();
        String filePath = devicePath + fileName;
        boolean ok = true;

        try
        {
            File filepath = new File(filePath);

            FileWriter out = new FileWriter(filepath);

            out.write("device_name="+device.getName()+"\n");
            out.write("device_desc="+device.getDescription()+"\n");

            if (device.getIntType() == 1)
            {
                out.write("transport_type=network"+"\n");
                out.write("network_host="+device.getHost()+"\n");
                out.write("read_net_host_comm="+device.getReadCommunity()+"\n");
                out.write("write_net_host_comm="+device.getWriteCommunity()+"\n");
                if(device.isAdapter())
                {
                    out.write("raptor_ports="+device.getAdapterPort()+"\n");
                    out.write("no_of_ports="+device.getNoOfPorts()+"\n");
                }
                out.write("administrator="+device.getAdministratorID()+"\n");
                out.write("logfile="+device.getLogfile()+"\n");
                out.write("ir_user="+device.getUserInterventionType()+"\n");
                out.write("ir_admin="+device.getAdmInterventionType()+"\n");
                out.write("pr_user=none" + "\n");
                out.write("pr_admin=none" + "\n");
            }
            else if (device.getIntType() == 2)
            {
                out.write("transport_type=parallel"+"\n");
                if(device.isOther())
                {
                    out.write("parallel_device=other"+"\n");
                    out.write("other_parallel_device="+device.getDevicePath()+"\n");
                }
                else
                    out.write("parallel_device="+device.getDevicePath()+"\n");

                if(device.isBPP())
                    out.write("bpp_device=yes"+"\n");
                else
                    out.write("bpp_device=no"+"\n");
            }
            else if (device.getIntType() == 3)
            {
                out.write("transport_type=serial"+"\n");

                if(device.isOther())
                {
                    out.write("serial_device=other"+"\n");
                    out.write("other_serial_device="+device.getDevicePath()+"\n");
                }
                else
                {
                    out.write("serial_device="+device.getDevicePath()+"\n");
                }

                serialOpt = device.getSerialOpts();

                out.write("parity="+serialOpt[1]+"\n");
                out.write("serial_protocol="+serialOpt[3]+"\n");
                out.write("data_bits="+serialOpt[2]+"\n");
                out.write("baud_rate="+serialOpt[0]+"\n");
            }
            else
            {
                out.write("transport_type=usb"+"\n");

                if(device.isOther())
                {
                    out.write("usb_device=other"+"\n");
                    out.write("other_usb_device="+device.getDevicePath()+"\n");
                }
                else
                    out.write("usb_device="+device.getDevicePath()+"\n");
            }

            out.close();

            sysAction.execute(prop.getProperty("chmod.path")+
                              " "+prop.getProperty("file.permissions")+
                              " "+Utils.shellQuote(filepath.getAbsolutePath()),false);

            sysAction.execute(prop.getProperty("chown.path")+
                              " "+prop.getProperty("owner")+
                              ":"+prop.getProperty("group")+
                              " "+Utils.shellQuote(filepath.getAbsolutePath()),false);

        }
        catch (IOException e)
        {
            ok = false;
            Debug.TRACE(this,"Writing "+filePath+" Failed!");
        }
        return ok;
    }

    /**
     * Reads the virtual device file
     *
     * @param device The device to be read.
     * @param type The integer type of the device.
     *
     * @return The device read.
     */
    public Device readVirtualDevice(String device, int type)
    {
        String filePath;            // file name
        Device vdev = new Device(); // New Virtual device

        filePath = devicePath + device;

        vdev.setIntType(type);

        try
        {
            File filepath = new File(filePath);

            FileReader fr = new FileReader(filepath);
            BufferedReader in = new BufferedReader(fr);
            try
            {

            String line = null;
            String token = null;
            StringTokenizer  toksplit = null;
            String serialOpt[] = new String[4];

            while((line=in.readLine()) != null)
            {
                int eq = line.indexOf('=');
                if (eq < 0 || eq == line.length() - 1)
                    continue;
                toksplit = new StringTokenizer(line.substring(0, eq) + "\n" + line.substring(eq + 1), "\n");
                while(toksplit.hasMoreTokens())
                {
                    token = toksplit.nextToken();
                    if(token.equals("device_name"))
                        vdev.setName(toksplit.nextToken());
                    else if(token.equals("device_desc"))
                        vdev.setDescription(toksplit.nextToken());
                    else if(token.equals("transport_type"))
                        vdev.setType(toksplit.nextToken());

                    switch(type)
                    {
                        case 1:
                            if(token.equals("network_host"))
                                vdev.setHost(toksplit.nextToken());
                            else if(token.equals("read_net_host_comm"))
                                vdev.setReadCommunity(toksplit.nextToken());
                            else if(token.equals("write_net_host_comm"))
                                vdev.setWriteCommunity(toksplit.nextToken());
                            else if(token.equals("raptor_ports"))
                                vdev.setAdapterPort(toksplit.nextToken());
                            else if(token.equals("no_of_ports"))
                            {
                                vdev.setNoOfPorts(Integer.parseInt(toksplit.nextToken()));
                                vdev.setAdapter(true);
                            }
                            else if(token.equals("administrator"))
                                vdev.setAdministratorID(toksplit.nextToken());
                            else if(token.equals("logfile"))
                                vdev.setLogfile(toksplit.nextToken());
                            else if(token.equals("ir_user"))
                                vdev.setUserInterventionType(toksplit.nextToken());
                            else if(token.equals("ir_admin"))
                                vdev.setAdmInterventionType(toksplit.nextToken());
                            break;
                        case 2:
                            if(token.equals("parallel_device"))
                            {
                                vdev.setDevicePath(toksplit.nextToken());
                                vdev.setIsOther(false);
                            }
                            else if(token.equals("other_parallel_device"))
                            {
                                vdev.setDevicePath(toksplit.nextToken());
                                vdev.setIsOther(true);
                            }
                            else if(token.equals("bpp_device"))
                            {
                                vdev.setBPP(toksplit.nextToken());
                            }

                            //
                            // Set the hostname as the device path
                            //
                            if(vdev.getDevicePath() != null)
                            {
                                vdev.setHost(vdev.getDevicePath());
                            }
                            break;
                        case 3:
                            if(token.equals("serial_device"))
                            {
                                vdev.setDevicePath(toksplit.nextToken());
                                vdev.setIsOther(false);
                            }
                            else if(token.equals("other_serial_device"))
                            {
                                vdev.setDevicePath(toksplit.nextToken());
                                vdev.setIsOther(true);
                            }
                            else if(token.equals("parity"))
                                serialOpt[1] = toksplit.nextToken();
                            else if(token.equals("serial_protocol"))
                                serialOpt[3] = toksplit.nextToken();
                            else if(token.equals("data_bits"))
                                serialOpt[2] = toksplit.nextToken();
                            else if(token.equals("baud_rate"))
                                serialOpt[0] = toksplit.nextToken();

                            vdev.setSerialOpts(serialOpt);

                            //
                            // Set the hostname as the device path
                            //
                            if(vdev.getDevicePath() != null)
                            {
                                vdev.setHost(vdev.getDevicePath());
                            }
                            break;
                        case 4:
                            if(token.equals("usb_device"))
                            {
                                vdev.setDevicePath(toksplit.nextToken());
                                vdev.setIsOther(false);
                            }
                            else if(token.equals("other_usb_device"))
                            {
                                vdev.setDevicePath(toksplit.nextToken());
                                vdev.setIsOther(true);
                            }

                            //
                            // Set the hostname as the device path
                            //
                            if(vdev.getDevicePath() != null)
                            {
                                vdev.setHost(vdev.getDevicePath());
                            }
                            break;
                    }
                }
            }
            }
            finally
            {
                in.close();
            }
        }
        catch (FileNotFoundException e) {System.out.println(filePath + " not found");}
        catch (IOException e) {System.out.println("Reading " + filePath + " failed");}

        return vdev;
    }

    /**
     * Initialize the deviceMap by setting all its values to false;
     */
    private void initDeviceMap()
    {
        Iterator iterator = deviceMap.keySet().iterator();
        while(iterator.hasNext())
        {
            deviceMap.put((String)iterator.next(),new Boolean(false));
        }
    }

    public void buildDeviceMap()
    {
        deviceMap = new HashMap();
        Iterator iterDev = getKeysAsIterator();
        while(iterDev.hasNext())
        {
            deviceMap.put((String)iterDev.next(),new Boolean(false));
        }
    }

    public String getDeviceNameAsFiller()
    {
        String device = null;

        Iterator iterDev = getKeysAsIterator();
        device = (String)iterDev.next();
        System.out.println("DevMod:Filler name "+device);

        return device;
    }

}
