package com.dranotia.unix.drivers.jprint.queue;

import com.dranotia.unix.drivers.jprint.util.Debug;
import com.dranotia.unix.drivers.jprint.util.NlsMgr;
import com.dranotia.unix.drivers.jprint.util.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
  * GroupManager - Manages all groups in the GUI.
  * <br>
  * This manager creates a hashtable of all group names that the GUI holds as well as
  * the contents in the group file.
  * <br>
  * This class also reads and writes the group files in the group directory.
  * <br>
  */
public class GroupManager
{
  /**
   * Keys are display names, with underscores from the file names turned into spaces; values are
   * the QueueGroups read from those files.
   */
  private Hashtable            table;
  private QueueGroup           rootGroup;
  private EventListenerList    changeListeners;
  private String               groupDir;
  private String               rootName;
  private String[]             defaultChildren = { "none"};
  private ResourceBundle       prb;
  private boolean              isMyPrinter = false;
  /**
   * Cached ChangeListener class, used as the key for every listener added and looked up in
   * changeListeners; loaded on first use.
   */
  static Class                 changeListenerClass;

  /**
   * Creates a new instance of GroupManager
   */
  public GroupManager(String groupFile)
    {
      groupDir = groupFile;
      table = new Hashtable();
      rootGroup = new QueueGroup( "root");
      changeListeners = new EventListenerList();
      prb = NlsMgr.getBundle("props.LabelMain");
    }


  /**
   * Convenience method to read groups from files and load them into the
   * table of group names and member sets.  There is one file per group.
   * @param groupNames names of the group files to read in
   */
  public void loadGroups(Vector groupNames, boolean clearGroups)
    {
      // Destroy all previous groups
      if(clearGroups==true)
      {
         table.clear();    
      }
      
      String tempName = "";

      for(int i=0; i<groupNames.size(); i++)
      {
        tempName = groupNames.elementAt(i).toString();
        // The "My_Printers" file is stored under the localized label rather than its file name, so
        // the GUI shows it in the user's language.
        if(tempName.equalsIgnoreCase("My_Printers"))
        {
          String myPrinters = prb.getString("Label.Common.MyPrinters");
          myPrinters = myPrinters.replace('_', ' ');
          // The file path uses the raw name from groupNames, not the converted key.
          QueueGroup read = readGroup(groupDir + groupNames.elementAt(i).toString());
          if(read != null)
          {
            table.put( myPrinters, read );
          }
        }
        else
        {
          // Other groups are keyed by file name with underscores turned into spaces, e.g. "Lab_2"
          // becomes "Lab 2".
          tempName = tempName.replace('_', ' ');
          QueueGroup read = readGroup(groupDir + groupNames.elementAt(i).toString());
          if(read != null)
          {
            table.put( tempName, read );
          }
        }
      }
      groupNames = null;
      tempName = null;
  }

  /**
   * Returns the group associated with the key name
   * @param groupName the name of the group to look up
   */
  public QueueGroup lookup(String groupName)
    {
      return (QueueGroup) table.get(groupName);
    }

  /**
   * Add a new group to the hashtable and write the change to its file.
   * @param name the name of the group
   * @param newGroup the QueueGroup created
   */
  public void addGroup(String name, QueueGroup newGroup)
    {
      table.put(name, newGroup);
      // Write out the new group
      writeGroup(newGroup);
    }

   /**
    * Removes the group's file and its table entry. The file name is the key with spaces turned
    * back into underscores, the reverse of loadGroups. Errors while deleting are ignored, and the
    * entry is removed either way.
    */
   public QueueGroup removeGroup(String groupName)
    {
      try
      {
        // Delete the group's file
        File toDelete = new File(groupDir+groupName.replace(' ', '_'));
        if( toDelete.exists() )
        {
          toDelete.delete();
        }
      }
      catch(Exception e)
      {
        e.getMessage();
      }
      return (QueueGroup) table.remove( groupName );
    }

  /**
   * Returns the number of groups in the table
   */
  public int groupCount()
    {
      return table.size();
    }

  /**
   * Returns true if the table contains the group name
   * @param groupName the name of the group to check for
   */
  public boolean contains(String groupName)
    {
      return table.containsKey(groupName);
    }

  /**
   * Adds a printer to the members of the given group.
   * @param member the member to add to the group (queueName)
   * @param groupName the name of the group to add the member to
   */
  public void addToGroup(String groupName, String member)
    {
      // Find the QueueGroup associated with the groupName and add
      // the queue to the set of members.
      QueueGroup group = lookup(groupName);
      try
      {
        group.addMember(member);  
      }
      catch(NullPointerException ne)
      {
        System.out.println(" NullPointerException " + ne.getMessage());
        return;
      }
      
      writeGroup( group );
    }


  /**
   * Adds printers to the members of the given group.
   * @param item an array of printer name(s) to add as members of the group
   * @param groupName the name of the group to add the members to
   */
  public void addToGroup(String groupName, String[] item)
    {
      QueueGroup group = lookup(groupName);
      if(group == null)
      {
        return;
      }
      try
      {
        group.addMembers(item);    
      }
      catch(NullPointerException ne)
      {
      }
      
      writeGroup( group );
    }

  /**
   * Adds printers to the members of the given group.
   * @param item a set of printer name(s) to add as members of the group
   * @param groupName the name of the group to add the members to
   */
  public void addToGroup(String groupName, Set item)
    {
      QueueGroup group = lookup(groupName);
      if(group == null)
      {
        return;
      }
      try
      {
        group.addMembers(item);    
      }
      catch(NullPointerException ne)
      {
      }
      
      writeGroup( group );
    }

   public void removeFromGroup(String groupName, String item)
    {
      // Find the QueueGroup associated with the groupName and remove
      // the queue from the set of members.
      QueueGroup group = lookup(groupName);
      try
      {
        group.removeMember(item);
        // The file is rewritten only after the member is removed; an unknown group skips both.
        writeGroup( group );     
      }
      catch(NullPointerException ne)
      {
      }
    }

  public void removeFromAllGroups(String item)
    {
      // Copies the keys so the loop runs over a fixed snapshot. Each group's file is rewritten by
      // removeFromGroup.
      Object[] keys = table.keySet().toArray();
      for(int i=0; i< keys.length; i++)
      {
        removeFromGroup((String)keys[i], item);
      }
    }

  /**
   * Returns the member set of the group with the given group name
   * @param groupName the name of the group to retrieve
   */
  public Set getMemberList(String groupName)
    {
      QueueGroup group = lookup(groupName);
      return group.getMemberList();
    }

  /**
   * Returns the list of the current groups available.
   */
  public Set getGroupList()
    {
      // This is Hashtable's live key view, so later table changes show through it.
      Set s = table.keySet();
      return s;
    }


  /**
   * Writes the group's members to a file in groupDir, one per line. For example, members lp1 and
   * lp2 give "lp1\nlp2\n". Returns false if the directory cannot be made or the write fails.
   */
  public boolean writeGroup(QueueGroup group)
    {
      File dir = new File(groupDir);
      boolean worked = true;
      String shortName = "";

      if(!dir.exists())
      {
        // mkdir creates only the last directory level; a missing parent makes this fail.
        if(!dir.mkdir())
        {
          Debug.TRACE(this, "Creating dir: "+groupDir+" failed.");
          return false;
        }
      }
      // Groups read from files carry their full path as name, so only the part after the last "/"
      // is used as the file name.
      shortName = Utils.getLastTokenInString(group.getName(), "/");
      if( shortName.equalsIgnoreCase(prb.getString("Label.Common.MyPrinters")) )
      {
              // The localized My Printers label is saved under the fixed name "My_Printers", so
              // loadGroups finds it again in any locale.
              shortName = "My Printers";
      }
      shortName = shortName.replace(' ', '_');

      try
      {
        File file = new File(dir, shortName.toString());
        // FileWriter replaces the whole file, so the file always matches the current member set.
        FileWriter out = new FileWriter(file);
        try
        {
          Iterator i = group.members();
          while( i.hasNext() )
          {
            out.write( i.next()+"\n" );
          }
        }
        finally
        {
          out.close();
        }
        Debug.TRACE(this, "Writing group file: "+file.getAbsolutePath());
      }
      catch( IOException e )
      {
        Debug.TRACE(this, "I/O exception on writeGroup() method.\n"+e.getMessage());
        worked = false;
      }
      dir = (File)null;
      shortName = null;
      return worked;
    }

    /**
     * True once any path ending in "My_Printers" was passed to readGroup; it is never reset to
     * false.
     */
    public boolean getMyPrinterExist()
    {
    	return isMyPrinter;
    }

  /**
   * Reads one group file and returns a QueueGroup holding its members.
   * @param group path of the group file to read
   */
  private QueueGroup readGroup(String group)
    {
      // The flag is set before the existence check, so a missing My_Printers file still sets it.
      if( group.endsWith("My_Printers") )
      {
    	  isMyPrinter = true;
      }
      File groupFile = new File(group);
      if(!groupFile.exists())
      {
        Debug.TRACE(this, group+" file not exists!");
        groupFile = null;
        group = null;
        // Returns null when the file does not exist.
        return null;
      }
      // Create the new QueueGroup
      QueueGroup groupSD = new QueueGroup(group);

      FileReader fr = null;
      BufferedReader in = null;
      String buffer;
      try
      {
        fr = new FileReader(groupFile);
        try {
            in = new BufferedReader(fr);
            buffer = null;
            while((buffer = in.readLine()) !=null)
            {
                // Members are split on whitespace, so a line "lp1 lp2" adds two members and blank
                // lines add none.
                StringTokenizer token = new StringTokenizer(buffer);
                while(token.hasMoreTokens())
                {
                  groupSD.addMember( token.nextToken() );
                }
            }
        }
        catch(IOException exception)
        {
          // On a read error, the members read so far are kept.
          Debug.TRACE(this, exception.getMessage());
        }
		finally{
    	    if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {}
    	    }
    	}
      }
      catch(IOException exception)
      {
        System.out.println(exception.getMessage());
      }
      finally{
    	    if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {}
    	    }
      }
      buffer = null;
      groupFile = null;
      return groupSD;
    }

  /**
   * root must not be null. rootName stays null until this is called, so isRoot returns false
   * before then.
   */
  public void setRootGroup(QueueGroup root)
  {
    rootGroup = root;
    rootName = root.getName();
  }

  public Set getRootMembers()
  {
    return rootGroup.getMemberList();
  }

  public void addRootMember(String name)
  {
    rootGroup.addMember(name);
  }

  /**
   * The printer is also removed from every group, and each group's file is rewritten.
   */
  public void removeRootMember(String name)
  {
    rootGroup.removeMember(name);
    // Remove the printer deleted from the root memberList
    // from all groups as well.
    removeFromAllGroups(name);
  }

  public boolean isRoot(String name)
  {
    return (name.equals(rootName));
  }

  public String getRootGroupName()
  {
    return rootName;
  }

  /**
   * Group member sets are cut down only in memory; no group file is rewritten here.
   */
  public void refreshQueues(Set available)
  {
    rootGroup.refresh(available);
    // Weed out all members that aren't available.
    Enumeration allGroups = table.elements();
    while( allGroups.hasMoreElements() )
    {
      // Intersect the member list with available
      ((QueueGroup)allGroups.nextElement()).getMemberList().retainAll(available);
    }
  }

  public void addChangeListener(ChangeListener listener)
  {
    // The listener is stored under the ChangeListener class key; fireChange matches on the same
    // key.
    changeListeners.add( (changeListenerClass==null
                          ? (changeListenerClass=loadClass("javax.swing.event.ChangeListener"))
                          : changeListenerClass),
                         listener);
  }

  /**
   * Forward a ChangeEvent to all ChangeListeners.
   */
  public synchronized void fireChange(int mode, String name)
  {
    ChangeEvent e = new ChangeEvent(this);
    Object[] listeners = changeListeners.getListenerList();
    // getListenerList holds class/listener pairs, so i steps by 2. Walking backwards notifies the
    // last-added listener first.
    for(int i= listeners.length-2; i>= 0; i-=2)
    {
      if(listeners[i]==( changeListenerClass==null
                         ? (changeListenerClass=loadClass("javax.swing.event.ChangeListener"))
                         : changeListenerClass) )
      {
        ((GroupChangeListener)listeners[i+1]).groupStateChanged(e, mode, name);
      }
    }
    listeners = null;
    e = null;
  }

  /**
   * Forward a ChangeEvent to all ChangeListeners.
   */
  public void fireChange(int mode, QueueGroup group)
  {
    ChangeEvent e = new ChangeEvent(this);
    Object[] listeners = changeListeners.getListenerList();
    for(int i=listeners.length-2; i>=0; i-=2)
    {
      if(listeners[i]==( changeListenerClass==null
                         ? (changeListenerClass=loadClass("javax.swing.event.ChangeListener"))
                         : changeListenerClass) )
      {
        ((GroupChangeListener)listeners[i+1]).groupStateChanged(e, mode, group);
      }
    }
  }

  // Utilities
  static Class loadClass(String str)
  {
    try
    {
      return Class.forName(str);
    }
    catch(ClassNotFoundException ce)
    {
      // A missing class is rethrown as an Error, since the callers cannot go on without it.
      throw new NoClassDefFoundError(ce.getMessage());
    }
  }

}
