package com.dranotia.unix.drivers.jprint.device;

import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Three overloads, told apart by how the device is identified: with a new value vector, as a
 * Device, or by name. returnCode is the result from DeviceModel.
 */
public interface DeviceChangeListener extends ChangeListener
{
	/**
	  * This method gets called when a device file gets edited
	  * @param ce the source ChangeEvent object
	  * @param returnCode - returnValue from the DeviceModel
	  * @param device - this device has to be changed
	  * @param to - New value for the device
	  */
	public void deviceStateChanged(ChangeEvent ce ,int returnCode ,Device device ,Vector to);
	/**
	  * This method gets called when a device file gets edited
	  * @param ce the source ChangeEvent object
	  * @param returnCode - returnValue from the DeviceModel
	  * @param device - this device has to be changed
	  */
	public void deviceStateChanged(ChangeEvent ce ,int returnCode ,Device device);
	/**
	  * This method gets called when a device file gets edited
	  * @param ce the source ChangeEvent object
	  * @param returnCode - returnValue from the DeviceModel
	  * @param deviceName - name of the device that has to be changed
	  */
	public void deviceStateChanged(ChangeEvent ce ,int returnCode ,String deviceName);
}
