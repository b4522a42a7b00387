package com.dranotia.unix.drivers.jprint.device;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 *
 * @description 
 * The "NPSearchTest" class is used to test the "NPSearch" class.  You may run
 * this "main" method to invoke and test changes in the "NPSearch" class.
 * To test this application enter the following on the command line:
 *
 *     java com.dranotia.unix.drivers.jprint.device.NPSearchTest
 *
 */

public class NPSearchTest extends JDialog
{
	private NPSearch npsearch;
	
	public NPSearchTest(JFrame parent)
	{
		super(parent);
		
		npsearch = new NPSearch(parent);
		
		// The result is read as soon as show() returns.
		npsearch.show();
		
		// Check if the user pressed the OK button
			
		if (!npsearch.isCancel())
		{
			// The array must hold at least seven entries in the order printed below.
			String[] selected_device = npsearch.getSelectedDevice();
			System.out.println("Hostname        = " + selected_device[0]);
			System.out.println("IP_Address      = " + selected_device[1]);
			System.out.println("Printer Name    = " + selected_device[2]);
			System.out.println("Adapter Name    = " + selected_device[3]);
			System.out.println("Port Number     = " + selected_device[4]);
			System.out.println("Community Name  = " + selected_device[5]);
			System.out.println("Number of Ports = " + selected_device[6]);
		}
	}
				
  public static void main(String[] args) // TEST ROUTINE
  {
    JFrame f = new JFrame("Printer Search");
    f.setLocation(-30,150);
	new NPSearchTest(f);
    // Exit explicitly, because the frame and dialog created here would otherwise keep Swing's
    // threads running after main returns.
    System.exit(0);
  }
}
