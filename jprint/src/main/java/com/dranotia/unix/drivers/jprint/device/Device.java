package com.dranotia.unix.drivers.jprint.device;

/**
  * device Class
  * Creat, Name and Description
  * used from the device manager for device file management(creation and deletion)
  * uses every panel from the device manager for its values
  * All possible device creation layouts put the values in this device object
  */
public class Device
{
	// general device attributes name / type / description
	private String deviceName;
	/**
	 * Plain value holder filled by the creation panels. The setters do no validation.
	 */
	private String deviceType;
	private String deviceDesc;
	// network parameter host / readCommunity / writeCommunity
	private String deviceHost;
	private String deviceRead;
	private String deviceWrite;
	// parallel parameter devicePath / administratorID,
	// loggfile , userInterventionType , administratorInterventionType
	private String devicePath;
	private String deviceAdmId;
	private String deviceLogfile;
	private String userInterventionType;
	private String admInterventionType;
	// if network adapter
	private String adapterPort;
	// if parallel
	private boolean isBPP;
	private boolean isOther;
	private boolean isAdapter;
	// if serial - serialOpts is a Array of Strings which contain the serial options below
	private String[] serialOpts;
	// the device int to devine the device ( parallel , bpp , ...)
	private int deviceIntType;
  private int pathIndex;
  /**
   * Stays 0 until set. The wizard sets 2, 3 or 4.
   */
  private int noOfPorts;
	/**
	 * Default Constructor
	 */
	public Device()
	{

	}
	/**
	 * Constructor sets Name , Type , Description in the Object
	 * @param deviceName  	name of the device entry
	 * @param deviceType  	type of the device
	 * @param deviceDesc description for device entry
	 */
	public Device(String deviceName ,String deviceType ,String deviceDesc)
	{
		this.deviceName = deviceName;
		this.deviceType = deviceType;
		this.deviceDesc = deviceDesc;
	}
	public Device(String deviceName , String deviceType ,String deviceDesc , String deviceHost)
	{
		this.deviceName = deviceName;
		this.deviceType = deviceType;
		this.deviceDesc = deviceDesc;
		this.deviceHost = deviceHost;
	}
	/**
	 * Set the type attribute (type of device)
	 * @param deviceType  	name of the type
	 */
	public void setType(String deviceType)
	{
		this.deviceType = deviceType;
	}
	/**
	 * Get the to the device Type
	 */
	public String getType()
	{
		return deviceType;
	}
	/**
	 * Set the deviceIntType attribute (type of device as int)
	 * @param deviceIntType  	type of the device as int
	 */
	public void setIntType(int deviceIntType)
	{
		this.deviceIntType = deviceIntType;
	}
	/**
	 * Get the to the device Type
	 */
	public int getIntType()
	{
		return deviceIntType;
	}
	/**
	 * Set the deviceName attribute (name of device)
	 * @param deviceName  	name of the device
	 */
	public void setName(String deviceName)
	{
		this.deviceName = deviceName;
	}
	/**
	 * Get the to the device Name
	 */
	public String getName()
	{
		return deviceName;
	}

	/**
	 * Set the deviceDesc attribute (description of device)
	 * @param deviceDesc  	description of the device
	 */
	public void setDescription(String deviceDesc)
	{
		this.deviceDesc = deviceDesc;
	}
	/**
	 * Get the to the device Desc
	 */
	public String getDescription()
	{
		return deviceDesc;
	}
	/**
	 * Set the deviceHost attribute (host of an IP device)
	 * @param deviceHost  	host of the device
	 */
	public void setHost(String deviceHost)
	{
		this.deviceHost = deviceHost;
	}
	/**
	 * Get the to the device Host
	 */
	public String getHost()
	{
		return deviceHost;
	}
	/**
	 * Set the deviceRead attribute (Read Community of an IP device)
	 * @param deviceRead  	read community of the device
	 */
	public void setReadCommunity(String deviceRead)
	{
		this.deviceRead = deviceRead;
	}
	/**
	 * Get the to the device Read Community
	 */
	public String getReadCommunity()
	{
		return deviceRead;
	}
	/**
	 * Set the Write Community attribute (Write Community of an IP device)
	 * @param deviceWrite  	write community of the device
	 */
	public void setWriteCommunity(String deviceWrite)
	{
		this.deviceWrite = deviceWrite;
	}
	/**
	 * Get the to the device Write Community
	 */
	public String getWriteCommunity()
	{
		return deviceWrite;
	}
	/**
	 * Set the deviceAdmId attribute (administratorID of each device)
	 * @param deviceAdmId  	administrator ID of the device
	 */
	public void setAdministratorID(String deviceAdmId)
	{
		this.deviceAdmId = deviceAdmId;
	}
	/**
	 * Get the to the device administratorID
	 */
	public String getAdministratorID()
	{
		return deviceAdmId;
	}
	/**
	 * Set the deviceLogfile attribute (Logfile of each device)
	 * @param deviceLogfile  	name of the Logfile
	 */
	public void setLogfile(String deviceLogfile)
	{
		this.deviceLogfile = deviceLogfile;
	}
	/**
	 * Get the to the device Logfile
	 */
	public String getLogfile()
	{
		return deviceLogfile;
	}
	/**
	 * Set the userInterventionType attribute
	 * @param userType  	user intervention type of the device
	 */
	public void setUserInterventionType(String userType)
	{
		this.userInterventionType = userType;
	}
	/**
	 * Get the to the user intervention type
	 */
	public String getUserInterventionType()
	{
		return userInterventionType;
	}
	/**
	 * Set the admInterventionType attribute
	 * @param admType  	administrator intervention type of the device
	 */
	public void setAdmInterventionType(String admType)
	{
		this.admInterventionType = admType;
	}
	/**
	 * Get the to the administrator intervention type
	 */
	public String getAdmInterventionType()
	{
		return admInterventionType;
	}

	/**
	 * Set the isBPP attribute ( bpp device )
	 * @param value  	"yes" for a bpp device
	 */
	public void setBPP(String value)
	{
		// value must not be null. Only the exact, case-sensitive "yes" sets BPP.
		if(value.equals("yes"))
		{
			isBPP = true;
		} else {
			isBPP = false;
		}
	}
	/**
	 * Get the to the isBPP attribute
	 */
	public boolean isBPP()
	{
		return isBPP;
	}
	/**
	 * Set the devicePath attribute (path of an serial , parallel or USB device)
	 * @param devicePath  	the path
	 */
	public void setDevicePath(String devicePath)
	{
		this.devicePath = devicePath;
	}
	/**
	 * Get the to the device Path
	 */
	public String getDevicePath()
	{
		return devicePath;
	}
	/**
	 * Set the String serialOpts[] attribute (serial port values)
	 * @param serialOpts  	the serial device options
	 */
	public void setSerialOpts(String[] serialOpts)
	{
		// Stores the caller's array itself, so later changes to it show through here.
		this.serialOpts = serialOpts;
	}
	/**
	 * Get the to the serial Options
	 */
	public String[] getSerialOpts()
	{
		return serialOpts;
	}

	/**
	 * Set the isOther attribute
	 * @param value  	true or false
	 */
	public void setIsOther(boolean value)
	{
		isOther = value;
	}
	/**
	 * Get the to the isOther attribute
	 */
	public boolean isOther()
	{
		return isOther;
	}
  /**
   * Set the pathIndex attribute
   * @param value  	the path index
   */
  public void setPathIndex(int value)
  {
    pathIndex = value;
  }
  /**
   * Get the to the pathIndex attribute
   */
  public int getPathIndex()
  {
    return pathIndex;
  }

  public void setAdapterPort(String value)
  {
    // Null stores "1" and leaves isAdapter unchanged. Any other value also marks the device as an
    // adapter, so a later setAdapter(false) undoes that.
    if(value == null)
    {
      adapterPort = "1";
    } else {
      adapterPort = value;
      isAdapter = true;
    }
  }
  public String getAdapterPort()
  {
    // Never returns null; the default is "1".
    if(adapterPort != null)
    {
      return adapterPort;
    } else {
      return "1";
    }
  }
	/**
	 * Set the isAdapter attribute ( adapter device )
	 * @param value  	true or false
	 */
	public void setAdapter(boolean value)
	{
		isAdapter = value;
	}

  public int getNoOfPorts()
  {
    return noOfPorts;
  }
  public void setNoOfPorts(int value)
  {
    noOfPorts = value;
  }
  /**
	 * Get the to the isAdapter attribute
	 */
	public boolean isAdapter()
	{
		return isAdapter;
	}
	/**
	* Test the Equality
	* @param obj    the Instace Object which will be tested
	*/

	public boolean equals(Object obj)
	{
		// Equality covers only name, type, description and host; all other fields are ignored.
		if(obj == null || !(obj instanceof Device))
		{
			return false;
		}

  	Device dev = (Device)obj;

		// A null field equals only a null field on the other side.
		if(!sameValue(dev.getName(), this.deviceName))
		{
			return false;
		}

		if(!sameValue(dev.getType(), this.deviceType))
		{
			return false;
		}

		if(!sameValue(dev.getDescription(), this.deviceDesc))
		{
			return false;
		}

		if(!sameValue(dev.getHost(), this.deviceHost))
		{
			return false;
		}
		return true;
	}

	private static boolean sameValue(String a, String b)
	{
		return a == null ? b == null : a.equals(b);
	}


}
