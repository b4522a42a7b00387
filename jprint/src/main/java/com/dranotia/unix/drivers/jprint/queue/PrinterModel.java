/*
 * Keeps the in-memory list of printer queues by running external queue commands (lsqueue, mkqueue,
 * rmqueue, chqueue, print_file) and parsing their colon-separated output, and reports each change
 * to registered listeners as an integer event code. The constructor loads the printer catalogs and
 * the groups and reads the support type and process id. loadQueues must then run once: queue lines
 * reach populate through streamStateChanged, a background thread parses the model documents those
 * queues name, and a timer task starts calling doRefresh under the model's lock. doRefresh
 * compares queueTable with a fresh listing and fires remove and add events for the differences.
 * currentGroup and currentGroupName track which queues the view shows, and group events keep them
 * in step.
 */
package com.dranotia.unix.drivers.jprint.queue;

import com.dranotia.unix.drivers.jprint.device.DeviceModel;
import com.dranotia.unix.drivers.jprint.plugins.PluginManager;
import com.dranotia.unix.drivers.jprint.printeroptions.JPrintConstants;
import com.dranotia.unix.drivers.jprint.printeroptions.XMLReader;
import com.dranotia.unix.drivers.jprint.util.Debug;
import com.dranotia.unix.drivers.jprint.util.JPrintProperties;
import com.dranotia.unix.drivers.jprint.util.NlsMgr;
import com.dranotia.unix.drivers.jprint.util.StreamChangeListener;
import com.dranotia.unix.drivers.jprint.util.SystemAction;
import com.dranotia.unix.drivers.jprint.util.Utils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Random;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

import org.jdom.Document;

/**
 * Registered with its own SystemAction to receive streamed output lines, and with the GroupManager
 * to receive group events.
 */
public class PrinterModel implements StreamChangeListener, GroupChangeListener
{

	/**
	 * Label bundle used for error dialogs and for the "all printers" group label that refresh
	 * switches to.
	 */
	private ResourceBundle prb;

	private JPrintProperties props;

	/**
	 * Static, so every instance shares it; each constructor call replaces it through initGroups.
	 */
	private static GroupManager groupManager;

	private PluginManager pm;

	private EventListenerList changeListeners = null;

	/**
	 * Set lazily by classForName to the ChangeListener class; it is the type key under which
	 * listeners are stored and later matched in fireChange.
	 */
	static Class changeListenerClass;

	/**
	 * Singleton slot filled only by setPrinterModel; the constructor does not set it.
	 */
	private static PrinterModel instance_ = null;

	// printer queues, keyed by queue name
	private Hashtable queueTable;

	// printer catalog entries, keyed by printer name
	private Hashtable printerTable;

	// jdom documents of the printer models, keyed by model key
	private Hashtable domTable;

	private Document jdom;

	// keys of the printer model documents to be loaded in the background
	private Set domkeySet;

	// the current group view
	private Set currentGroup;

	/**
	 * Null until loadQueues sets it to the root group name; doRefresh, removeFromGroup and
	 * groupStateChanged compare against it.
	 */
	private String currentGroupName;

	/**
	 * One Timer for the model's lifetime; tasks are scheduled on it by loadQueues and refresh.
	 */
	private Timer timer;

	/**
	 * Created in the constructor but first scheduled by loadQueues; refresh replaces it because a
	 * cancelled TimerTask cannot be scheduled again.
	 */
	private TimerTask task;

	/**
	 * Milliseconds between timed refreshes, computed in loadQueues and reused by refresh; Timer
	 * rejects a period of zero, so refresh needs loadQueues to have run first.
	 */
	private int scheduleRate;

	/**
	 * Runs every external command; each caller reads getExitValue right after its own execute
	 * call.
	 */
	private SystemAction sysAction;

	/**
	 * Concatenated directly in front of command names, so it has to carry its own trailing
	 * separator.
	 */
	private String commandPath;

	/**
	 * Each virtual queue lives in queuePath + queueName, with its file named "." + queueName
	 * inside that directory.
	 */
	private String queuePath;

	/**
	 * Resource prefix for model documents, loaded from xmlpath + key + ".xml".
	 */
	private String xmlpath;

	/**
	 * Only used to build the -u argument of the non-privileged lsqueue call.
	 */
	private String logDir;

	/**
	 * Embedded in temporary file names by replaceQueueContext.
	 */
	private String processID;

	/**
	 * Selects system or local paths for logs and groups, and whether writeVirtualQueue runs chown.
	 */
	private boolean privileged;

	// unless "yes", catalog entries mentioning Asian printers are skipped
	private String enable_asian;

	/**
	 * Appended to the lsqueue commands.
	 */
	private String debugArg = "";

	// exit value of "lsqueue -t"; 3 allows a port to be passed to mkqueue
	private int supportType;

	/**
	 * Order matters: the stream listener is registered before any command runs, the catalogs load
	 * before the groups, and the timer is created without scheduling anything until loadQueues.
	 */
	public PrinterModel( final JPrintProperties props, final PluginManager pm )
	{

		debugArg = Debug.getDebugArg( this, " -x" );
		prb = NlsMgr.getBundle( "props.LabelMain" );

		this.props = props;
		this.pm = pm;
		final JPrintConstants pConstants = new JPrintConstants();
		xmlpath = pConstants.getPrintersXmlDir();
		enable_asian = pConstants.getEnableAsian();

		// Placeholder until the exit value of "lsqueue -t" replaces it a few lines below.
		supportType = -1;

		commandPath = props.getProperty( "command.path" ); // path where 'xxx' commands reside
		queuePath = props.getProperty( "queue.path" ); // where to search virtual printers
		privileged = props.isPrivileged();

		if ( privileged )
		{
			logDir = props.getProperty( "systemlog.path" );
		}
		else
		{
			logDir = props.getProperty( "locallog.path" );
		}

		changeListeners = new EventListenerList();

		printerTable = new Hashtable();
		queueTable = new Hashtable();
		domTable = new Hashtable();
		domkeySet = new HashSet();

		sysAction = new SystemAction();
		// Makes streamed command output arrive in streamStateChanged, which hands each line to
		// populate.
		sysAction.addChangeListener( this );

		// a missing or unreadable first catalog is fatal, the second one is optional
		initPrinterCatalog( "/printers/xml/Printer.catalog", 1 );
		initPrinterCatalog( "/printers/Printer.catalog", 2 );

		initGroups();

		// Only the exit value is kept; addPrinterQueue compares it with 3 through supportFor.
		sysAction.execute( commandPath + "lsqueue -t" + debugArg, false );
		supportType = sysAction.getExitValue();

		processID = getProcessID();

		// Built now so refresh and loadQueues have a task to cancel or schedule.
		task = new RefreshTask( this );
		timer = new Timer();

	}

	/**
	 * Parses one catalog resource into printerTable; a messageType of 1 turns any failure into an
	 * error dialog and exit code 77, any other value only traces the failure.
	 */
	private void initPrinterCatalog( final String path, final int messageType )
	{
		InputStream in = null;
		try
		{
			in = getClass().getResourceAsStream( path );
			final InputStreamReader is = new InputStreamReader( in );
			final BufferedReader br = new BufferedReader( is );

			// each line holds printer name, file name and printer language, separated by "="
			Object token = null;

			String line;

			while ( ( line = br.readLine() ) != null )
			{
				// Lines starting with "#" are skipped, and so is any line containing "Asian"
				// anywhere unless enable_asian equals "yes" in any letter case.
				if ( !line.startsWith( "#" )
				    && ( enable_asian.equalsIgnoreCase( "yes" ) || line.indexOf( "Asian" ) < 0 ) )
				{
					// A line such as "Foo=foo_f=PCL" gives name Foo, file foo_f and language PCL;
					// a line with fewer than three fields throws NoSuchElementException, which the
					// generic handler catches, so reading stops there. A name seen again, within a
					// catalog or in the second one, replaces the earlier entry.
					final StringTokenizer st = new StringTokenizer( line, "=" );
					final PrinterInfo printer = new PrinterInfo();
					while ( st.hasMoreTokens() )
					{
						final String printerName = st.nextToken();
						printer.setPrinterName( printerName );
						token = st.nextToken();
						printer.setFileName( (String) token );
						token = st.nextToken();
						printer.setPrinterLanguage( (String) token );
						printerTable.put( printerName, printer );
					}
				}
			}

			is.close();
			br.close();
		}
		catch ( final FileNotFoundException fnfe )
		{
			Debug.TRACE( this, "File Missing: " + path );
			if ( messageType == 1 )
			{
				warning( 0 );
				System.exit ( 77 );
			}
		}
		catch ( final IOException ioe )
		{
			Debug.TRACE( this, "Printer catalog I/O exception\n" + ioe.getMessage() );
			if ( messageType == 1 )
			{
				warning( 1 );
				System.exit ( 77 );
			}
		}
		catch ( final Exception e )
		{
			Debug.TRACE( this, "Printer catalog Exception\n" + e.getMessage() );
			if ( messageType == 1 )
			{
				warning( 1 );
				System.exit ( 77 );
			}
		}
		finally
		{
			// Runs on every path, including the ones that exit, so the resource stream is closed
			// once more after the readers.
			closeQuietly( in );
		}
	}

	/**
	 * Ignores null and swallows close failures so it can be used in finally blocks.
	 */
	private static void closeQuietly( final Closeable c )
	{
		if ( c != null )
		{
			try
			{
				c.close();
			}
			catch ( final IOException ioe )
			{
				// nothing more can be done here
			}
		}
	}

	/**
	 * An argument of 1 shows the read-error message; any other value shows the missing-file
	 * message, both formatted with "Printer.catalog".
	 */
	private void warning( final int i )
	{
		final Object[] arguments =
		{
			"Printer.catalog"
		};

		String msg = "";

		if ( i == 1 )
		{
			msg = MessageFormat.format( prb.getString( "Label.XMLReader.FileReadError" ), arguments );
		}
		else
		{
			msg = MessageFormat.format( prb.getString( "Label.XMLReader.FileMissError" ), arguments );
		}

		JOptionPane.showMessageDialog( null, msg, prb.getString( "Label.Common.Error" ),
		    JOptionPane.ERROR_MESSAGE );
	}

	/**
	 * Parses the document for each key in domkeySet into domTable on the thread loadQueues starts;
	 * getJDom loads any key that has not arrived yet on demand, so nothing depends on this
	 * finishing first.
	 */
	private Runnable loadJDom()
	{
		return new Runnable()
		{
			public void run()
			{

				Object value = null;
				for ( final Iterator i = domkeySet.iterator(); i.hasNext(); )
				{
					value = i.next();
					final String path = xmlpath + value + ".xml";
					Document odl = null;
					final InputStream in = getClass().getResourceAsStream( path );
					odl = XMLReader.getJDom( path, in, true );

					domTable.put( (String) value, odl );
				}
			}
		};
	}

	/**
	 * Captures the group names before reloading the groups from a directory listing, then uses
	 * groupManager.fireChange to report code 34 for each captured name missing from the reloaded
	 * list and code 33 for each reloaded group not among the captured objects.
	 */
	public synchronized void refreshGroups()
	{
		final Collection allgroup = groupManager.getGroupList();
		final Iterator ite = allgroup.iterator();
		final Hashtable allgroupCopy = new Hashtable();
		final String[] allgroups = new String[allgroup.size()];
		int i = 0;
		Object value;

		while ( ite.hasNext() )
		{
			value = ite.next(); // group object
			allgroups[ i ] = value.toString(); // group name
			allgroupCopy.put( value, value ); // key(groupObject) -- value(groupObject)
			i++;
		}

		String grouppath = null;
		if ( privileged )
		{
			grouppath = props.getProperty( "systemgroup.path" );
		}
		else
		{
			grouppath = props.getProperty( "localgroup.path" );
		}

		synchronized ( this )
		{
			// The listing of the group directory is passed straight to loadGroups; here the second
			// argument is true, where initGroups passes false.
			groupManager.loadGroups( sysAction.execute( props.getProperty( "ls.path" ) + " "
			    + grouppath, false ), true );
		}

		final Collection allgroup1 = groupManager.getGroupList();
		for ( int j = 0; j < allgroups.length; j++ )
		{
			if ( !( allgroup1.contains( allgroups[ j ] ) ) )
			{ // only when it has been deleted
				groupManager.fireChange( 34, allgroups[ j ] );
			}
		}

		final Iterator ite1 = allgroup1.iterator();
		final Object allgroups1[] = new Object[allgroup1.size()];

		int k = 0;
		while ( ite1.hasNext() )
		{
			allgroups1[ k++ ] = ite1.next(); // group object
		}

		for ( int m = 0; m < allgroups1.length; m++ )
		{
			if ( !( allgroupCopy.contains( allgroups1[ m ] ) ) )
			{ // only when it was new added
				groupManager.fireChange( 33, allgroups1[ m ].toString() );
			}
		}
	}

	/**
	 * Cancels the timed task, refreshes with the view name set to the all-printers label,
	 * schedules a fresh task, then restores the previous group name and replays the view for it
	 * through currentGroupChanged.
	 */
	public synchronized void refresh()
	{

		task.cancel();
		final String currentGroupName = this.getCurrentGroupName();
		this.setCurrentGroupName( prb.getString( "Label.Common.AllPrinters" ) );

		doRefresh();

		task = new RefreshTask( this );
		// scheduleRate is both the first delay and the period, so the next timed refresh comes a
		// full period after this manual one.
		timer.schedule( task, scheduleRate, scheduleRate );
		this.setCurrentGroupName( currentGroupName );
		this.currentGroupChanged( currentGroupName );
	}

	/**
	 * Reloads groups and devices, lists the queues, then compares the listing with queueTable:
	 * changed queues fire 1 with the old object and then 0 with the new one, new queues fire 0
	 * only in the root view, and vanished queues fire 1. Codes 17 and 47 go out before the work
	 * and 18 and 45 after it.
	 */
	private void doRefresh()
	{

		Vector bads = null;
		Object obj = null;

		refreshGroups();
		fireChange( 17, null );
		fireChange( 47, null );
		DeviceModel.getDeviceModel().refresh();

		final Vector deads = new Vector();
		bads = DeviceModel.getDeviceModel().getCorruptDevices();

		String lsqueuecommand;
		if ( privileged )
		{
			lsqueuecommand = commandPath + "lsqueue -G -l " + debugArg;
		}
		else
		{
			// A non-privileged user needs a numeric gen.unique.user.dir value; otherwise an error
			// dialog is shown and the process exits with status 1. The value is appended to logDir
			// with no separator in between.
			lsqueuecommand = NlsMgr.getBundle( "props.gen" ).getString( "gen.unique.user.dir" );

			try
			{
				Long.parseLong( lsqueuecommand );
			}
			catch ( final NumberFormatException nfe )
			{
				final String errormsg = prb.getString( "Label.Common.ErrorRunSetup" );
				JOptionPane.showMessageDialog( null, errormsg, prb.getString(
				    "Label.Common.Error" ), JOptionPane.ERROR_MESSAGE );
				nfe.printStackTrace();
				System.exit( 1 );
			}

			lsqueuecommand = commandPath + "lsqueue -G -l -u " + logDir + lsqueuecommand + debugArg;
		}

		// one line per queue, fields separated by ":"
		final Vector v = sysAction.execute( lsqueuecommand, false );

		// Evaluated before the table changes; it decides whether newly found queues are shown at
		// once.
		final boolean isRoot = groupManager.isRoot( currentGroupName );

		// A failed listing fires 46 and returns, leaving the table, the view and the
		// corrupt-device list as they were and firing neither 18 nor 45.
		if ( sysAction.getExitValue() == 0 )
		{
			String queueName = null;
			String queueDesc = null;
			String printerType = null;
			String queueDevice = null;
			String printerModelName = null; // printer model name in that .xml printer model file
			String pdd = null;
			String dsList = null;
			PrinterQueue queue = null;
			PrinterQueue curpq = null;
			String token = null;

			final Vector curqtable = new Vector(); // this queue exists now

			if ( !v.isEmpty() )
			{
				for ( final Enumeration e = v.elements(); e.hasMoreElements(); )
				{
					// Each pass of the inner loop takes nine fields, so a line holding eighteen
					// fields yields two queues; StringTokenizer treats consecutive colons as one
					// separator, so an empty field is not counted.
					final StringTokenizer st = new StringTokenizer( e.nextElement().toString(), ":" );
					while ( st.hasMoreTokens() )
					{
						try
						{
							token = st.nextToken();
							queueName = token;
							token = st.nextToken();
							queueDesc = token;
							token = st.nextToken();
							printerType = token;
							token = st.nextToken();
							queueDevice = token;
							token = st.nextToken();
							printerModelName = token;
							token = st.nextToken();
							pdd = token;
							token = st.nextToken();
							dsList = token;
							token = st.nextToken(); // locale information
							final String locale = token;
							token = st.nextToken();

							queue = new PrinterQueue( queueName, queueDesc, printerType, queueDevice,
							    printerModelName, pdd, dsList, locale, token );

							// The table always receives the new object, even when it equals the
							// old one, so later reads see the latest listing.
							if ( queueTable.containsKey( queueName ) )
							{ // this queue has been in the table

								curpq = (PrinterQueue) queueTable.get( queueName );
								if ( !( queue.equals( curpq ) ) )
								{ // this one has been changed
									fireChange( 1, curpq ); // from the view
									synchronized ( this )
									{
										queueTable.put( queueName, queue );
									}
									fireChange( 0, queue ); // added to current view
								}
								else
								{ // actually this one hasn't been changed, just put them into table
									synchronized ( this )
									{
										queueTable.put( queueName, queue );
									}
								}
							} // if
							else
							{ // table doesn't contain this queue, add it
								// New queues enter the table in any view but only reach the
								// displayed list when the root view is showing.
								synchronized ( this )
								{
									queueTable.put( queueName, queue );
								}
								if ( isRoot )
								{
									fireChange( 0, queue );
								}
							}

							// whether it is root or not, this queue still exists
							curqtable.add( queueName );

							// get device and check if there is any corruption
							if ( bads != null )
							{
								queueDevice = ( (PrinterQueue) queueTable.get( queueName ) )
								    .getQueueDevice();

								if ( queueDevice != null )
								{
									if ( ( bads.contains( queueDevice ) ) && !( deads.contains( queueDevice ) ) )
									{
										deads.add( queueDevice );
									}
								}
							}
						}
						catch ( final NoSuchElementException nse )
						{
							Debug.TRACE( this, "Found system exists malformed virtual queue(s) !" );
						}
					}
				}
			} // if
			else
			{
				// An empty listing from a successful command removes every known queue, firing 1
				// for each.
				if ( !queueTable.isEmpty() )
				{ // did not find any queues, but the table is not empty, made changes
					for ( final Enumeration e = queueTable.keys(); e.hasMoreElements(); )
					{
						token = (String) e.nextElement();
						fireChange( 1, (PrinterQueue) queueTable.get( token ) );
						queueTable.remove( token );
					}
				}
			}

			// Any table key missing from this pass's names was removed by something else and is
			// dropped with code 1.
			if ( !curqtable.isEmpty() )
			{ // queues may have been deleted outside jprint

				for ( final Enumeration e = queueTable.keys(); e.hasMoreElements(); )
				{
					obj = e.nextElement();
					if ( !( curqtable.contains( obj ) ) )
					{
						fireChange( 1, getPrinterQueue( (String) obj ) );
						synchronized ( this )
						{
							queueTable.remove( obj );
						}
					}
				}
			}

		}
		else
		{ // list queue command failed
			fireChange( 46, null );
			Debug.TRACE( this, "Refresh queue failed !" );
			return;
		}

		groupManager.refreshQueues( queueTable.keySet() );

		// In the root view currentGroup is the live key view of queueTable, so it follows later
		// puts and removes, and removing a name from it also removes that queue from the table.
		if ( !isRoot )
		{ // change currentGroup to the latest group that're selected, but the contents may be
			// different
			currentGroup = groupManager.getMemberList( currentGroupName );
		}
		else
		{ // isRoot
			currentGroup = queueTable.keySet(); // the contents should be identical
		}

		DeviceModel.getDeviceModel().setCorruptDevices( deads );

		fireChange( 18, null );
		fireChange( 45, null );

		// plugin change? notify all printerChangelisteners
		if ( pm.hasPluginChanges() )
		{
			pm.fireChange();
		}
	}

	// start a virtual loop here to call lsqueue and separate them by ":"
	public void loadQueues()
	{

		final Date start = new Date();
		final long start_ms = start.getTime();

		fireChange( 17, null );

		String lsqueuecommand;

		if ( privileged )
		{
			lsqueuecommand = commandPath + "lsqueue -G -l " + debugArg;
		}
		else
		{
			lsqueuecommand = NlsMgr.getBundle( "props.gen" ).getString( "gen.unique.user.dir" );

			try
			{
				Long.parseLong( lsqueuecommand );
			}
			catch ( final NumberFormatException nfe )
			{
				final String errormsg = prb.getString( "Label.Common.ErrorRunSetup" );
				JOptionPane.showMessageDialog( null, errormsg, prb.getString(
				    "Label.Common.Error" ), JOptionPane.ERROR_MESSAGE );
				nfe.printStackTrace();
				System.exit( 1 );
			}

			lsqueuecommand = commandPath + "lsqueue -G -l -u " + logDir + lsqueuecommand + debugArg;
		}

		// The returned lines are not used here; the queues arrive through streamStateChanged and
		// populate while the command runs.
		sysAction.execute( lsqueuecommand, true );
		final Date end = new Date();
		final long end_ms = end.getTime();

		if ( sysAction.getExitValue() != 0 )
		{
			Debug.TRACE( this, "App exits on loadQueues() method do to failing to excute lsqueue." );

			final Object args[] =
			{
				props.getProperty( "setup.script" )
			};

			final String errormsg = prb.getString( "Label.PrinterModel.ListQueuesFailed" );
			JOptionPane.showMessageDialog( null, MessageFormat.format( errormsg, args ), prb
			    .getString( "Label.Common.Error" ), JOptionPane.ERROR_MESSAGE );
			System.exit( 1 );
		}

		// load jdom in another thread
		( new Thread( loadJDom() ) ).start();

		// let the timer do its refresh
		// Calculate the time the process takes as a guide on how often to reschedule
		final int iss = (int) ( end_ms - start_ms ) / 1000;

		// Fast listings refresh every 600000 ms (ten minutes); slower ones add twice the measured
		// time, e.g. 45 s gives 600000 + 90000 = 690000 ms.
		if ( iss < 30 )
		{
			scheduleRate = 600000;
			timer.schedule( task, scheduleRate, scheduleRate );
		}
		else
		{
			scheduleRate = 600000 + 2 * iss * 1000;
			timer.schedule( task, scheduleRate, scheduleRate );
		}

		fireChange( 18, null );

		// The view starts as the root group, backed by the live key set of queueTable.
		currentGroup = queueTable.keySet();
		currentGroupName = groupManager.getRootGroupName();
		groupManager.refreshQueues( queueTable.keySet() );
	}

	/**
	 * Adds a queue read from a listing line: a queue of the same name is first removed from the
	 * view with code 4, then the new one is stored, shown with code 0, added to the root group,
	 * and its model key queued for loadJDom.
	 */
	public PrinterQueue addPrinterQueue( final String queueName, final String queueDesc,
	    final String printerType, final String queueDevice, final String printerTypeName,
	    final String pdd, final String ds_list, final String locale, final String createdBy )
	{

		final PrinterQueue pq = new PrinterQueue( queueName, queueDesc, printerType, queueDevice,
		    printerTypeName, pdd, ds_list, locale, createdBy );

		if ( pq != null )
		{
			synchronized ( this )
			{
				if ( queueTable.containsKey( queueName ) )
				{
					removeQueueFromView( queueName );
				}
				queueTable.put( queueName, pq );
			}
			fireChange( 0, pq );

			// A pdd shorter than two characters throws StringIndexOutOfBoundsException here, after
			// the queue has already been added and shown; "abc.b" yields the key "abc".
			domkeySet.add( pdd.substring( 0, pdd.length() - 2 ) ); // pdd without its ".b" suffix
			groupManager.addRootMember( queueName );
		}

		return pq;
	}

	/**
	 * Creates the queue on the system with mkqueue, then writes its virtual queue file. Exit 0
	 * with a written file stores the queue, adds it to root and fires 2; exit 7 fires 54, exit 8
	 * fires 53, and any other exit or a null queue fires 3. If mkqueue succeeds but the file
	 * cannot be written, no event fires and the table is unchanged.
	 */
	public PrinterQueue addPrinterQueue( final PrinterQueue printerqueue,
	    final Hashtable userOptions, final String portNumber )
	{

		if ( printerqueue != null )
		{

			final String queueName = printerqueue.getQueueName();
			String mkqueueCommand = commandPath + "mkqueue -G -q " + queueName + " -d "
			    + printerqueue.getQueueDevice();
			// The port is passed only when lsqueue -t returned 3 and the port string is non-empty.
			if ( supportFor() == 3 )
			{
				if ( portNumber != null && portNumber.length() > 0 )
				{
					mkqueueCommand += " " + portNumber;
				}
			}

			sysAction.execute( mkqueueCommand, false );

			if ( sysAction.getExitValue() == 0 )
			{
				final String vq = queuePath + queueName;
				final boolean success = writeVirtualQueue( vq, printerqueue, userOptions );
				if ( success )
				{
					synchronized ( this )
					{
						if ( queueTable.containsKey( queueName ) )
						{
							removeQueueFromView( queueName );
						}
						queueTable.put( queueName, printerqueue );
					}

					groupManager.addRootMember( queueName );
					fireChange( 2, printerqueue );
				}
			}
			else if ( sysAction.getExitValue() == 7 )
			{
				fireChange( 54, printerqueue );
			}
			else if ( sysAction.getExitValue() == 8 )
			{
				fireChange( 53, printerqueue );
			}
			else
			{
				fireChange( 3, printerqueue );
			}

		}
		else
		{
			fireChange( 3, printerqueue );
		}

		return printerqueue;
	}

	/**
	 * Code 4 is fired before removal so listeners can still find the queue in the table;
	 * currentGroup must be set, which loadQueues does.
	 */
	private void removeQueueFromView( final String qn )
	{

		// in case it has been in the view before, remove it from the view
		fireChange( 4, getPrinterQueue( qn ) );
		synchronized ( this )
		{
			queueTable.remove( qn );
		}

		groupManager.removeRootMember( qn ); // remove from root
		currentGroup.remove( qn ); // just in case it will be added again
	}

	/**
	 * Removes the queue with rmqueue, then deletes its virtual queue directory with rm; only when
	 * both succeed does it fire 4, drop the queue from the table, root and view, and return true.
	 * rmqueue exit 1 fires 5, exit 2 fires 51, other failures fire 52; an rm failure fires nothing
	 * and leaves the table unchanged.
	 */
	public boolean removePrinterQueue( final String queueName )
	{

		final String options[] = { "-G -q " + queueName, // permanently remove queue
		        "-R " + queuePath + queueName }; // remove the virtual queue directory

		final PrinterQueue pq = getPrinterQueue( queueName );
		sysAction.execute( commandPath + "rmqueue " + options[0], false );

		if ( sysAction.getExitValue() == 0 )
		{
			sysAction.execute( props.getProperty( "rm.path" ) + " " + options[1], false );
			if ( sysAction.getExitValue() == 0 )
			{
				fireChange( 4, pq );

				synchronized ( this )
				{
					queueTable.remove( queueName );
				}
				groupManager.removeRootMember( queueName ); // remove from root
				currentGroup.remove( queueName );

				return true;
			}
		}
		else if ( sysAction.getExitValue() == 1 )
		{
			fireChange( 5, pq );
		}
		else if ( sysAction.getExitValue() == 2 )
		{
			fireChange( 51, pq );
		}
		else
		{
			fireChange( 52, pq );
		}

		return false;
	}

	/**
	 * The queue must be in the table; its flag changes only when chqueue exits 0. Enable fires 6
	 * or 7 on failure, disable fires 8 or 9 on failure.
	 */
	public void setPrinterEnabled( final boolean enable, final String queueName )
	{

		final PrinterQueue pq = getPrinterQueue( queueName );

		String command = null;
		if ( enable )
		{
			command = commandPath + "chqueue -G -q " + queueName + " -m enable";
			sysAction.execute( command, false );
			if ( sysAction.getExitValue() == 0 )
			{
				pq.setEnabled( true );
				fireChange( 6, pq );
			}
			else
			{
				fireChange( 7, pq );
			}
		}
		else
		{
			command = commandPath + "chqueue -G -q " + queueName + " -m disable";
			sysAction.execute( command, false );
			if ( sysAction.getExitValue() == 0 )
			{
				pq.setEnabled( false );
				fireChange( 8, pq );
			}
			else
			{
				fireChange( 9, pq );
			}
		}
	}

	/**
	 * Same pattern as setPrinterEnabled with chqueue accept or reject: accept fires 10 or 11,
	 * reject fires 12 or 13.
	 */
	public void setPrinterAccept( final boolean accept, final String queueName )
	{

		final PrinterQueue pq = getPrinterQueue( queueName );

		if ( accept )
		{
			final String command = commandPath + "chqueue -G -q " + queueName + " -m accept";

			sysAction.execute( command, false );
			if ( sysAction.getExitValue() == 0 )
			{
				pq.setAccept( true );
				fireChange( 10, pq );
			}
			else
			{
				fireChange( 11, pq );
			}
		}
		else
		{
			final String command = commandPath + "chqueue -G -q " + queueName + " -m reject";

			sysAction.execute( command, false );
			if ( sysAction.getExitValue() == 0 )
			{
				pq.setAccept( false );
				fireChange( 12, pq );
			}
			else
			{
				fireChange( 13, pq );
			}
		}

	}

	/**
	 * Changes only the in-memory flag and runs no command; turning it off fires 27 and deletes
	 * localsetting.path + name + "/." + name, which does nothing if that file is absent. Turning
	 * it on fires 26.
	 */
	public void setPrinterLocalSetting( final String queueName, final boolean localsetting )
	{
		final PrinterQueue pq = getPrinterQueue( queueName );

		if ( localsetting )
		{
			pq.setLocalSetting( true );
			fireChange( 26, pq );
		}
		else
		{
			pq.setLocalSetting( false );
			fireChange( 27, pq );

			try
			{
				final String localsetting_path = props.getProperty( "localsetting.path" );
				final File f = new File( localsetting_path + queueName + "/." + queueName );
				f.delete();
			}
			catch ( final NullPointerException npe )
			{
			// queue is bad, no action on it
			}
		}
	}

	/**
	 * Returns null for an unknown name, which most callers pass straight into events or
	 * dereference.
	 */
	public PrinterQueue getPrinterQueue( final String qn )
	{
		return (PrinterQueue) queueTable.get( qn );
	}

	/**
	 * Live key view: it reflects later table changes, and removing from it removes queues.
	 */
	public Set getQueueList()
	{
		return queueTable.keySet();
	}

	/**
	 * Listeners are stored under the ChangeListener class key, but the queue-event fireChange
	 * methods cast each one to PrinterChangeListener, so registered objects must implement that
	 * interface.
	 */
	public void addChangeListener( final javax.swing.event.ChangeListener l )
	{
		changeListeners.add( ( changeListenerClass == null ) ? (changeListenerClass = classForName( "javax.swing.event.ChangeListener" ))
		    : changeListenerClass, l );
	}

	public void removeChangeListener( final javax.swing.event.ChangeListener l )
	{
		changeListeners.remove( ( changeListenerClass == null ) ? (changeListenerClass = classForName( "javax.swing.event.ChangeListener" ))
		    : changeListenerClass, l );
	}

	// contents table viewer
	public void fireChange( final int it, final PrinterQueue pq )
	{
		final ChangeEvent ce = new ChangeEvent( this );
		final Object[] listeners = changeListeners.getListenerList();
		for ( int i = listeners.length - 2; i >= 0; i -= 2 )
		{
			if ( listeners[ i ] == ( ( changeListenerClass == null ) ? (changeListenerClass = classForName( "javax.swing.event.ChangeListener" ))
			    : changeListenerClass ) )
			{
				( (PrinterChangeListener) listeners[ i + 1 ] ).printerStateChanged( ce, it, pq );
			}
		}
	}

	/**
	 * Same traversal as the queue variant, passing cls as the payload.
	 */
	public void fireChange( final int it, final String cls, final boolean on )
	{
		final ChangeEvent ce = new ChangeEvent( this );
		final Object[] listeners = changeListeners.getListenerList();
		for ( int i = listeners.length - 2; i >= 0; i -= 2 )
		{
			if ( listeners[ i ] == ( ( changeListenerClass == null ) ? (changeListenerClass = classForName( "javax.swing.event.ChangeListener" ))
			    : changeListenerClass ) )
			{
				( (PrinterChangeListener) listeners[ i + 1 ] ).printerStateChanged( ce, it, cls );
			}
		}
	}

	/**
	 * Only listeners that also implement ClassChangeListener receive these class events; the
	 * others are skipped.
	 */
	public void fireChange( final int it, final String classname0, final String classname1 )
	{
		final ChangeEvent ce = new ChangeEvent( this );
		final Object[] listeners = changeListeners.getListenerList();
		for ( int i = listeners.length - 2; i >= 0; i -= 2 )
		{
			if ( listeners[ i ] == ( ( changeListenerClass == null ) ? (changeListenerClass = classForName( "javax.swing.event.ChangeListener" ))
			    : changeListenerClass ) )
			{
				if ( listeners[ i + 1 ] instanceof ClassChangeListener )
				{
					( (ClassChangeListener) listeners[ i + 1 ] ).classStateChanged( ce, it,
					    classname0, classname1 );
				}
			}
		}
	}

	public JPrintProperties getProperties()
	{
		return props;
	}

	/**
	 * Returns the live catalog table filled by initPrinterCatalog, not a copy.
	 */
	public Hashtable getPrinterTable()
	{
		return printerTable;
	}

	// 0 if the name is already used, 1 if it is unique, 2 on any other result
	public int isNameUnique( final String qn )
	{
		final String namecommand = commandPath + "lsqueue -c system -q " + qn + debugArg;
		sysAction.execute( namecommand, false );

		if ( sysAction.getExitValue() == 1 )
		{
			return 0; // duplicate
		}
		else if ( sysAction.getExitValue() == 9 )
		{
			return 1; // unique
		}

		return 2;
	}

	/**
	 * Updates the in-memory queue before rewriting its file, so a failed write still leaves the
	 * new value in memory; cells 1 to 3 fire 20/22/24 on success and 21/23/25 on failure, while
	 * other cells rewrite the file silently.
	 */
	public void changeQueue( final String qn, final int cell, final String value )
	{
		final PrinterQueue pq = (PrinterQueue) queueTable.get( qn );
		pq.setContext( cell, value );

		final boolean success = replaceQueueContext( queuePath + qn + "/." + qn, cell, value );

		if ( success )
		{
			if ( cell == 1 )
			{ // backend
				fireChange( 20, pq );
			}
			else if ( cell == 2 )
			{ // description
				fireChange( 22, pq );
			}
			else if ( cell == 3 )
			{ // device
				fireChange( 24, pq );
			}
		}
		else
		{
			if ( cell == 1 )
			{
				fireChange( 21, pq );
			}
			else if ( cell == 2 )
			{
				fireChange( 23, pq );
			}
			else if ( cell == 3 )
			{
				fireChange( 25, pq );
			}
		}

	}

	// writes the virtual queue file "<path_name>/.<queue name>" and sets its permissions
	public boolean writeVirtualQueue( final String path_name, final PrinterQueue pq,
	    final Hashtable h )
	{

		try
		{
			File dir = null;
			try
			{
				dir = new File( path_name );
				if ( !( dir.exists() ) )
				{
					if ( dir.mkdir() == false )
					{
						Debug.TRACE( this, "Creating dir: " + path_name + " failed." );
						return false;
					}
					else
					{
						Debug.TRACE( this, "Created dir: " + path_name );
					}

				}
			}
			catch ( final NullPointerException npe )
			{
			}

			// For queue "lp1" the file becomes path_name/.lp1, the same name changeQueue later
			// rewrites.
			String fileName = "/.";
			final String queueNameFull = pq.getQueueName();
			fileName = fileName.concat( queueNameFull );

			final File file = new File( dir, fileName );

			final FileWriter fw = new FileWriter( file );
			try
			{
			fw.write( "queue_name=" + pq.getQueueName() + "\n" );
			fw.write( "printer_desc=" + pq.getQueueDesc() + "\n" );
			fw.write( "printer_type=" + pq.getPrinterType() + "\n" );
			fw.write( "device_name=" + pq.getQueueDevice() + "\n" );
			// ".b" is added back to the file name, the suffix that addPrinterQueue strips when
			// building document keys.
			fw.write( "pdd=" + pq.getFilename() + ".b" + "\n" );
			final String ds_list = pq.getPrinterLanguage();
			fw.write( "ds_list=" + ds_list + "\n" );

			// The locale comes from the user.locale system property, defaulting to "en", rather
			// than from the queue object.
			final String locale_name = System.getProperty( "user.locale", "en" );
			fw.write( "locale=" + locale_name + "\n" );

			// User options follow the fixed keys in hashtable order, with values written through
			// toString.
			if ( h != null )
			{
				String key = null;
				Object value = null;
				for ( final Enumeration enu = h.keys(); enu.hasMoreElements(); )
				{
					key = (String) enu.nextElement();
					value = h.get( key );
					fw.write( key + "=" + value + "\n" );
				}
			}

			}
			finally
			{
				fw.close();
			}

			sysAction.execute( props.getProperty( "chmod.path" ) + " "
			    + props.getProperty( "dir.permissions" ) + " " + path_name, false );
			sysAction.execute( props.getProperty( "chmod.path" ) + " "
			    + props.getProperty( "file.permissions" ) + " " + file.getAbsolutePath(), false );
			if ( privileged )
			{
				sysAction.execute( props.getProperty( "chown.path" ) + " -R "
				    + props.getProperty( "owner" ) + ":" + props.getProperty( "group" ) + " "
				    + path_name, false );
			}

			return true;
		}
		catch ( final IOException ioe )
		{
			Debug.TRACE( this, "I/O exception on writeVirtualQueue() method.\n"
			    + ioe.getMessage() );
			return false;
		}
	}

	// replaces the value of the key selected by cell in the given queue file
	private boolean replaceQueueContext( final String fileName_path, final int cell, final String str )
	{

		FileReader fr = null;
		FileWriter fw = null;
		try
		{

			// read the file, replace the line, write to the tmp file, then copy back
			final File file = new File( fileName_path );
			fr = new FileReader( file );
			final BufferedReader br = new BufferedReader( fr );
			// The process id in the prefix keeps separate jprint processes apart in /tmp;
			// createTempFile adds a unique part after it.
			final File tmpfile = File.createTempFile( "vpd.tmp." + processID + ".", null, new File( "/tmp" ) );
			final String tmp = tmpfile.getPath(); // temporary file name
			fw = new FileWriter( tmpfile );
			StringTokenizer st = null;

			String token = null;
			String fline = "none";

			if ( cell == 0 )
			{
				fline = "queue_name";
			}
			else if ( cell == 1 )
			{ // Backend
				fline = "printer_type";
			}
			else if ( cell == 2 )
			{ // Description
				fline = "printer_desc";
			}
			else if ( cell == 3 )
			{ // device
				fline = "device_name";
			}

			String lline;

			while ( ( lline = br.readLine() ) != null )
			{
				st = new StringTokenizer( lline, "=" );
				if ( st.hasMoreTokens() )
				{
					token = st.nextToken();
					if ( token.equals( fline ) )
					{ // change this line
						// Everything after the key is replaced, so a line "printer_desc=Old" with
						// str "New" becomes "printer_desc=New".
						fw.write( token + "=" + str + "\n" ); // write the new line
					}
					else
					{ // write the old line
						fw.write( lline + "\n" );
					}
				}
			}

			// Closed explicitly so the temporary file is complete before cp reads it; the finally
			// block's second close has no effect.
			fr.close();
			br.close();
			fw.close();

			// this new file will become the old one
			sysAction.execute( props.getProperty( "cp.path" ) + " " + tmp + " " + fileName_path,
			    false );
			final boolean copied = sysAction.getExitValue() == 0;
			// no matter if it success or not, delete the tmp file
			tmpfile.delete();
			return copied;
		}
		catch ( final FileNotFoundException fnfe )
		{
			Debug.TRACE( this, "FileNotFoundException:\n" + fnfe.getMessage() );
			return false;
		}
		catch ( final IOException ioe )
		{
			Debug.TRACE( this, "IOException:\n" + ioe.getMessage() );
			return false;
		}
		finally
		{
			closeQuietly( fr );
			closeQuietly( fw );
		}
	}

	/**
	 * The queue must be in the table; fires 28 without a queue.
	 */
	private void setMyPrinter( final String name, final boolean set )
	{
		( (PrinterQueue) queueTable.get( name ) ).setMyPrinter( set );
		fireChange( 28, null );
	}

	public GroupManager getGroupManager()
	{
		return groupManager;
	}

	/**
	 * Replaces the shared GroupManager, loads it from a listing of the group directory and
	 * subscribes this model to its events.
	 */
	private synchronized void initGroups()
	{
		String grouppath = null;

		if ( privileged )
		{
			grouppath = props.getProperty( "systemgroup.path" );
		}
		else
		{
			grouppath = props.getProperty( "localgroup.path" );
		}
		groupManager = new GroupManager( grouppath );
		groupManager.loadGroups( sysAction.execute( props.getProperty( "ls.path" ) + " "
		    + grouppath, false ), false );

		groupManager.addChangeListener( this );
	}

	public JPrintProperties getJPrintProps()
	{
		return props;
	}

	// removes the old group's queues from the view and shows the new group's queues
	public void currentGroupChanged( final String gName )
	{
		Object value = null;

		for ( final Iterator ite = currentGroup.iterator(); ite.hasNext(); )
		{
			value = ite.next();
			fireChange( 1, getPrinterQueue( (String) value ) );
		}

		try
		{
			// changed to which group
			if ( groupManager.isRoot( gName ) )
			{
				currentGroup = queueTable.keySet();
			}
			else
			{ // other printer groups
				currentGroup = ( groupManager.lookup( gName ) ).getMemberList();
			}

			for ( final Iterator ite = currentGroup.iterator(); ite.hasNext(); )
			{
				value = ite.next();
				fireChange( 0, getPrinterQueue( (String) value ) );
			}
			currentGroupName = gName;
		}
		catch ( final NullPointerException npe )
		{
			// the group or its members are not available yet
		}
	}

	/**
	 * Does nothing when the queue is already a member; groupName must name an existing group or
	 * lookup yields a NullPointerException.
	 */
	public void addToGroup( final String groupName, final String queueName )
	{

		if ( !( groupManager.lookup( groupName ).isMember( queueName ) ) )
		{
			groupManager.addToGroup( groupName, queueName );
			setMyPrinter( queueName, true );
			fireChange( 14, getPrinterQueue( queueName ) );
		}
	}

	/**
	 * Outside the root view the queue leaves the displayed set and 15 fires; in the root view it
	 * stays visible and 16 fires.
	 */
	public void removeFromGroup( final String groupName, final String queueName )
	{

		groupManager.removeFromGroup( groupName, queueName );
		setMyPrinter( queueName, false );

		// if currentGroup is not root, then remove from the contents table
		if ( !( groupManager.isRoot( currentGroupName ) ) )
		{
			fireChange( 15, getPrinterQueue( queueName ) );
			currentGroup.remove( queueName );
		}
		else
		{ // i am in the all-group view, do not remove
			fireChange( 16, getPrinterQueue( queueName ) );
		}
	}

	/**
	 * Returns the lsqueue -G -a lines split on ":" by Utils.token, or null on a non-zero exit or
	 * empty output.
	 */
	public Vector getClasses()
	{

		final String classcommand = commandPath + "lsqueue -G -a" + debugArg;
		final Vector v = sysAction.execute( classcommand, false );
		if ( sysAction.getExitValue() == 0 && !v.isEmpty() )
		{
			Vector vp = null;
			final String token = ":";
			vp = Utils.token( v, token );
			return vp;
		}

		return null;
	}

	public int supportFor()
	{

		return supportType;
	}

	// adds the queue to each class in hadd and removes it from each class in kadd
	public int handleClasses( final String qn, final String hadd, final String kadd )
	{
		String command;
		Object value = null;

		if ( hadd != null && hadd.length() > 0 )
		{
			final StringTokenizer st = new StringTokenizer( hadd, " " );
			while ( st.hasMoreTokens() )
			{
				value = st.nextToken();
				command = commandPath + "chqueue -G -c -a " + value + " -q " + qn;
				sysAction.execute( command, false );

				if ( sysAction.getExitValue() == 0 )
				{
					fireChange( 36, (String) value, qn );
				}
				else
				{
					fireChange( 37, (String) value, qn ); // failed
				}
			}
		}

		if ( kadd != null && kadd.length() > 0 )
		{
			final StringTokenizer st = new StringTokenizer( kadd, " " );
			while ( st.hasMoreTokens() )
			{
				value = st.nextToken();
				command = commandPath + "chqueue -G -c -r " + value + " -q " + qn;
				sysAction.execute( command, false );

				if ( sysAction.getExitValue() == 0 )
				{
					fireChange( 38, (String) value, qn );
				}
				else
				{
					fireChange( 39, (String) value, qn ); // failed
				}
			}
		}

		return 0;
	}

	/**
	 * Same shape as getClasses, for one queue's status: split lines, or null on failure or empty
	 * output.
	 */
	public Vector getPrinterStatus( final String qn )
	{
		final String statuscommand = commandPath + "lsqueue -q " + qn + " -c system" + debugArg;

		final Vector v = sysAction.execute( statuscommand, false );
		if ( sysAction.getExitValue() == 0 && !v.isEmpty() )
		{
			Vector vp = null;
			final String token = ":";
			vp = Utils.token( v, token );
			return vp;
		}

		return null;
	}

	public void setJDom( final String key, final Document dom )
	{
		synchronized ( this )
		{
			domTable.put( key, dom );
		}
	}

	/**
	 * In debug mode the document is parsed again on every call and replaces the cached one;
	 * otherwise the cache is used and a miss parses and caches the document.
	 */
	public Document getJDom( final String key )
	{

		if ( key == null )
		{
			return null;
		}

		Document od = null;

		// debug: always reload the document
		if ( Debug.debug( this ) )
		{
			Document doc = null;
			final String path = xmlpath + key + ".xml";
			final InputStream in = getClass().getResourceAsStream( path );
			doc = XMLReader.getJDom( path, in, true );
			domTable.put( key, doc );
			return doc;
		}
		else
		{

			if ( domTable.containsKey( key ) )
			{
				od = (Document) domTable.get( key );
				return od;
			}
			else
			{
				Document doc = null;
				final String path = xmlpath + key + ".xml";
				final InputStream in = getClass().getResourceAsStream( path );
				doc = XMLReader.getJDom( path, in, true );
				domTable.put( key, doc );
				return doc;
			}
		}

	}

	public void stateChanged( final javax.swing.event.ChangeEvent sce )
	{
	}

	/**
	 * Each streamed output line from SystemAction is parsed as queue data.
	 */
	public void streamStateChanged( final javax.swing.event.ChangeEvent sce, final String s )
	{
		populate( s );
	}

	/**
	 * Uses the nine-field format of doRefresh; each complete group of nine fields becomes a queue
	 * through addPrinterQueue, and a shorter remainder is only traced.
	 */
	private void populate( final String s )
	{

		String queueName = null;
		String queueDesc = null;
		String printerType = null;
		String queueDevice = null;
		String printerTypeName = null;
		String pdd = null;
		String ds_list = null;
		String createdBy = null;

		final StringTokenizer st = new StringTokenizer( s, ":" );
		while ( st.hasMoreTokens() )
		{
			try
			{
				queueName = st.nextToken();
				queueDesc = st.nextToken();
				printerType = st.nextToken();
				queueDevice = st.nextToken();
				printerTypeName = st.nextToken();
				pdd = st.nextToken();
				ds_list = st.nextToken();

				final String token = st.nextToken(); // locale information
				createdBy = st.nextToken();
				addPrinterQueue( queueName, queueDesc, printerType, queueDevice, printerTypeName,
				    pdd, ds_list, token, createdBy );
			}
			catch ( final NoSuchElementException nse )
			{
				Debug.TRACE( this, "Found system exists malformed virtual queue !" );
			}
		}
	}

	/**
	 * Returns the exit value of the sniff command, with the argument wrapped in double quotes.
	 */
	public int sniff( final String executable )
	{
		sysAction.execute( commandPath + "sniff \"" + executable + "\"", false );
		return sysAction.getExitValue();
	}

	/**
	 * Prints with -t under the real.user property's user name; fires 29 on success and 30 on
	 * failure.
	 */
	public void printFile( final String qn )
	{
		final PrinterQueue pq = getPrinterQueue( qn );

		// always use the local user's name
		sysAction.execute( commandPath + "print_file -q " + qn + " -t" + " -u "
		    + props.getProperty( "real.user" ), false );
		if ( sysAction.getExitValue() == 0 )
		{
			fireChange( 29, pq );
		}
		else
		{
			fireChange( 30, pq );
		}
	}

	/**
	 * Prints file fn on the queue, firing 31 on success and 32 on failure.
	 */
	public void printFile( final String qn, final String fn )
	{

		sysAction.execute( commandPath + "print_file -q " + qn + " " + fn, false );
		if ( sysAction.getExitValue() == 0 )
		{
			fireChange( 31, getPrinterQueue( qn ) );
		}
		else
		{
			fireChange( 32, getPrinterQueue( qn ) );
		}
	}

	// groupChangeListener
	public void groupStateChanged( final javax.swing.event.ChangeEvent sce, final int what,
	    final String gn )
	{
	}

	/**
	 * Reacts only to events for the current group: 35 brings the view in line with the group's
	 * members, and 34 removes the current group through the GroupManager. currentGroupName must
	 * already be set.
	 */
	public void groupStateChanged( final javax.swing.event.ChangeEvent sce, final int what,
	    final QueueGroup g )
	{
		if ( currentGroupName.equals( g.getName() ) )
		{ // view is been changed for current group
			if ( what == 35 )
			{
				final Set newqueues = g.getMemberList(); // the latest one in group

				// case A: if a item is in the newqueues list but not in the current view
				String qn; // queuename
				for ( final Object obj : newqueues )
				{
					qn = (String) obj;
					if ( !( currentGroup.contains( qn ) ) )
					{
						currentGroup.add( qn );
						fireChange( 0, getPrinterQueue( qn ) );
					}
				}

				// case B: if a item is in the current view but not in the new list
				final HashSet hsoldseen = new HashSet( currentGroup ); // create one readonly copy
				for ( final Object obj : hsoldseen )
				{
					qn = (String) obj;
					if ( !( newqueues.contains( qn ) ) )
					{
						currentGroup.remove( qn );
						fireChange( 1, getPrinterQueue( qn ) );
					}
				}
			}
			else if ( what == 34 )
			{
				groupManager.removeGroup( currentGroupName );
			}
		}
	}

	public String getCurrentGroupName()
	{
		return currentGroupName;
	}

	public void setCurrentGroupName( final String string )
	{
		currentGroupName = string;
	}

	public static void setPrinterModel( final PrinterModel pm )
	{
		instance_ = pm;
	}

	public static PrinterModel getPrinterModel()
	{
		return instance_;
	}

	/**
	 * Uses the first output line of lsqueue -p; if that fails, a random int, which can be
	 * negative, such as "-12345".
	 */
	private String getProcessID()
	{
		final String command = commandPath + "lsqueue -p" + debugArg;

		final Vector v = sysAction.execute( command, false );
		if ( sysAction.getExitValue() == 0 && !v.isEmpty() )
		{
			return v.get( 0 ).toString();
		}

		return Integer.toString( ( new Random() ).nextInt() );
	}

	/**
	 * Turns the checked ClassNotFoundException into an Error so the listener methods need not
	 * declare it.
	 */
	static Class classForName( final String className )
	{
		try
		{
			return Class.forName( className );
		}
		catch ( final ClassNotFoundException e )
		{
			throw new NoClassDefFoundError( e.getMessage() );
		}
	}

	/**
	 * Runs doRefresh on the Timer thread while holding the model's monitor, the same lock the
	 * synchronized methods use, so a timed refresh cannot overlap refresh or refreshGroups.
	 */
	private static class RefreshTask extends TimerTask
	{

		private final PrinterModel printerModel;

		private RefreshTask( final PrinterModel printerModel )
		{
			this.printerModel = printerModel;
		}

		public void run()
		{
			synchronized ( printerModel )
			{
				printerModel.doRefresh();
			}
		}
	}

}
