/*
 * Command-line tool that writes a virtual device property file of key=value lines from six
 * arguments: name, transport type, description, host or path, a custom flag and a number. The
 * constructor parses the number and flag, and writeVirtualDevice writes keys chosen by transport
 * type. main exits 0 on success and 1 on write failure; the constructor exits 2 when the number
 * does not parse.
 */
package com.dranotia.unix.drivers.jprint.device;

import com.dranotia.unix.drivers.jprint.util.Debug;
import com.dranotia.unix.drivers.jprint.util.NlsMgr;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ResourceBundle;

public class MakeDevice
{
	private String dName;
	private String dType;
	private String dDesc;
	/**
	 * Network host for the network type, device path for the other types.
	 */
	private String host_or_path;
	private String devicePath;
	private boolean isOther;
	private boolean isAdapter;
	/**
	 * For network adapters it is written as raptor_ports. For parallel devices, 0 and 1 select
	 * bpp_device no and yes, and any other value writes no bpp line.
	 */
	private int    port;
	
	public MakeDevice(String devName, 
					  String devType, 
					  String desc, 
					  String hostpath, 
					  String otherFlag,
					  String portNum
	)
	{
		dName = devName;
		dDesc = desc;
		dType = devType;
		host_or_path = hostpath;
		
		try
		{
			port = Integer.parseInt(portNum);
		}
		catch (NumberFormatException nfe2)
		{
			System.out.println("Invalid value for port.");
			System.exit(2);
		}
		
		// Only the exact string "true" sets a flag. It marks a network device as an adapter and
		// any other type as a custom path.
		if (otherFlag.equals("true"))
		{
			if (devType.equals("network"))
				isAdapter = true;
			else
				isOther   = true;
		}
	}
	
	// Write virtual device's property file.
	public boolean writeVirtualDevice()
	{
		boolean 	  retVal = true;
		ResourceBundle rb    = NlsMgr.getBundle("props.path");
		// The bundle value is used as a plain prefix with no separator added, so it must end with
		// one for the name to form its own file.
		String   filename = new StringBuffer(rb.getString("path.device")).append(dName).toString();
		
		try 
		{
		   File     f        = new File(filename);
		   FileWriter fw     = new FileWriter(f);
		   fw.write(new StringBuffer("device_name=").append(dName).append("\n").toString());
		   fw.write(new StringBuffer("device_desc=").append(dDesc).append("\n").toString());
		   fw.write(new StringBuffer("transport_type=").append(dType).append("\n").toString());
		   // Any type other than network, parallel or serial is written as usb.
		   if (dType.equals("network"))
		   {
		       fw.write(new StringBuffer("network_host=").append(host_or_path).append("\n").toString());
			   fw.write("read_net_host_comm=public\n");
			   fw.write("write_net_host_comm=public\n");
			   
			   if (isAdapter)
		         fw.write(new StringBuffer("raptor_ports=").append(port).append("\n").toString());
			   fw.write("administrator=root\n");
			   fw.write("logfile=/tmp/logfile\n");
			   fw.write("ir_user=mail\n");
			   fw.write("ir_admin=mail\n");
			   fw.write("pr_user=none\n");
			   fw.write("pr_admin=none\n");
		   }
		   else if (dType.equals("parallel"))
		   {
			  if (isOther) 
			  {
			    fw.write("parallel_device=other\n");
			    fw.write(new StringBuffer("other_parallel_device=").append(host_or_path).append("\n").toString());
			  }
		      else
		        fw.write(new StringBuffer("parallel_device=").append(host_or_path).append("\n").toString());

		      switch (port)
	          {
	           case 0 : fw.write("bpp_device=no\n");
			              break;
                       
               case 1 : fw.write("bpp_device=yes\n");
			              break;
			              
			   default  : break;
	         }
		   }
		   else if (dType.equals("serial"))
		   {
			   if (isOther)
			   {
				   fw.write("serial_device=other\n");
				   fw.write(new StringBuffer("other_serial_device=").append(host_or_path).append("\n").toString());
			   }
			   else
				   fw.write(new StringBuffer("serial_device=").append(host_or_path).append("\n").toString());
				   
			   // Serial line settings are always written as these fixed values, whatever the
			   // arguments.
			   fw.write("parity=none\n");
			   fw.write("serial_protocol=xon_xoff\n");
			   fw.write("data_bits=8\n");
			   fw.write("baud_rate=9600\n");
		   }
		   else   // usb
		   {
		   	  if (isOther)
		   	  {
		   	  	fw.write("usb_device=other\n");
		   	  	fw.write(new StringBuffer("other_usb_device=").append(host_or_path).append("\n").toString());
		   	  }
		   	  else
		   	  	fw.write(new StringBuffer("usb_device=").append(host_or_path).append("\n").toString());
		   }
		   fw.close();
		}
		catch (IOException ioe)
		{
		    // On an IOException a trace is logged and false is returned, which makes main exit
		    // with 1.
		    Debug.TRACE(this, new StringBuffer("Writing ").append(filename).append(" Failed!").toString());
		    retVal = false;
		} 
		return retVal;
	}
	
	public static void main(String[] args)
	{
		// With fewer than six arguments, main prints a message and returns without calling
		// System.exit.
		if (args.length < 6)
		{
		   System.out.println("Usage: missing arguments!");
		} 
		else
		{
	       MakeDevice mDev = new MakeDevice(args[0], 
	                                        args[1],
	                                        args[2],
	                                        args[3],
	                                        args[4],
	                                        args[5]
	       								);
		   if (mDev.writeVirtualDevice())	
		     System.exit(0);
		   else
		     System.exit(1);
		}  
	}


}
