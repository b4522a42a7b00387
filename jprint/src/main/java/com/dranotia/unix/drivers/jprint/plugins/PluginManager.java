/*
 * Wraps the external plugin_manager command. Each public operation builds a command line from the
 * command.path property, runs it through one shared SystemAction and reads that action's exit
 * value straight after. It then parses the output lines as ':'-separated fields. Installed plugins
 * are cached in a static Hashtable keyed by plugin name: loadPlugins fills it, installPlugin and
 * removePlugin keep it current, and hasPluginChanges compares it with a fresh listing. Failure
 * text from a command is kept for exitString, and two static flags, one for a UI-driven plugin
 * change and one for a restart message, are set by methods that also notify this instance's
 * registered PluginChangeListeners.
 */
package com.dranotia.unix.drivers.jprint.plugins;

import com.dranotia.unix.drivers.jprint.util.JPrintProperties;
import com.dranotia.unix.drivers.jprint.util.SystemAction;
import com.dranotia.unix.drivers.jprint.util.Utils;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * Manages plugin information through the plugin_manager command and notifies
 * registered listeners of plugin changes.
 * 
 */
public class PluginManager {
    /**
     * Shared by every instance and by the static helpers; it stays null until some instance is
     * constructed with flag true, and until then getSize throws NullPointerException.
     */
    private static Hashtable pluginList;

    /**
     * Joined directly in front of each command text below with nothing in between.
     */
    private String commandPath;

    private JPrintProperties prop;

    /**
     * For the commands that take a plugin, the shell-quoted name is appended straight after these
     * strings.
     */
    final String ListPlugins = "plugin_manager -l -G";

    final String InstallPlugin = "plugin_manager -G -i";

    final String RemovePlugin = "plugin_manager -G -r";

    final String CheckPluginEULA = "plugin_manager -c";

    /**
     * Reused for every command; getExitValue reports the most recent execute, so each method reads
     * it before running another command.
     */
    private SystemAction sysAction;

    /**
     * Holds the message from the last removePlugin failure, the last checkPluginEULA call or
     * installPlugin failure, or the last entry added by a successful installPlugin; read through
     * exitString.
     */
    private String sysExitString;

    /**
     * Per instance, unlike the static flags, so fireChange only reaches listeners added to this
     * PluginManager.
     */
    private EventListenerList changeListeners;

    /**
     * Private and only ever set to true in this class, so once set, every later hasPluginChanges
     * call returns true.
     */
    private static boolean uiPluginChange = false;

    private static boolean restartMsg = false;

    /**
     * Filled on first use with the ChangeListener Class by class$ and used as the listener-type
     * key in changeListeners.
     */
    static Class class$javax$swing$event$ChangeListener;

    /**
     * With flag true the shared table is replaced by a new one and refilled from the command,
     * dropping whatever an earlier instance had cached; with false the existing table, possibly
     * null, is reused.
     */
    public PluginManager(JPrintProperties prop, boolean flag) {
        commandPath = prop.getProperty("command.path");
        sysAction = new SystemAction();
        this.prop = prop;
        changeListeners = new EventListenerList();
        if (flag) {
            pluginList = new Hashtable();
            loadPlugins(); // load plugins in to hashtable
        }

    }

    // Splits a ':'-separated plugin entry into its fields and stores them in
    // the hashtable under the first field.
    public static boolean addPluginToHash(String s) {

        // Example: "lp:1.0:Laser" is stored under key "lp" as the vector [lp, 1.0, Laser]. The
        // entry must contain ':' or substring throws an uncaught StringIndexOutOfBoundsException;
        // a null entry or a table never created lands in the NullPointerException catch and
        // returns false.
        try {
            String s1 = s.substring(0, s.indexOf(":"));
            Vector vector = new Vector();
            // StringTokenizer skips empty fields, so "a::c" yields [a, c] and the later fields
            // move down one position.
            StringTokenizer stringtokenizer = new StringTokenizer(s, ":");

            while (stringtokenizer.hasMoreTokens()) {
                try {
                    vector.add(stringtokenizer.nextToken());
                } catch (NoSuchElementException nosuchelementexception) {
                    System.err.println("EXCEPTION: Problem in loading Plugins.");
                    return false;
                }
            }

            // An existing entry with the same name is replaced.
            getHashtable().put(new String(s1), vector);
            return true;
        } catch (NullPointerException nullpointerexception) {
            return false;
        }
    }

    public int removePlugin(String pluginName) {

        Vector removePluginStatus = sysAction.execute(
                (new StringBuffer()).append(commandPath).append(
                        RemovePlugin).append(Utils.shellQuote(pluginName)).toString(), false);

        String token = "";
        if (sysAction.getExitValue() != 0) {
            // Each output line is split into fields; after the loop token holds the first field of
            // the last line, which becomes the failure message, and with no output it stays empty.
            Vector revisedStatus = Utils.token(removePluginStatus, "\n");
            for (int i = 0; i < revisedStatus.size(); i++) {
                Vector individualStatus = (Vector) revisedStatus.elementAt(i);
                token = (String) individualStatus.elementAt(0);
            }
            sysExitString = token;
            return sysAction.getExitValue();
        } else

            // if this plugin is already been installed, remove
            // the plugin info from hashtable
            try {
                // The cache is touched only after the command succeeded, so a failed removal
                // leaves the entry listed.
                if (getHashtable().containsKey(pluginName)) {
                    getHashtable().remove(pluginName);
                }
            } catch (NullPointerException nullpointerexception) {
            }

        return sysAction.getExitValue();
    }

    public static int getSize() {
        return pluginList.size();
    }

    public static Hashtable getHashtable() {
        return pluginList;
    }

    /**
     * Runs the same listing as loadPlugins but fills a new table that the shared cache never sees;
     * on a nonzero exit the result is empty.
     */
    public Hashtable loadPluginsToCheck() {
        Vector plugins = sysAction.execute(
                (new StringBuffer()).append(commandPath).append(ListPlugins)
                        .toString(), false);

        Hashtable pluginsToCheck = new Hashtable<String, Vector>();

        if (sysAction.getExitValue() == 0) {

            // Every row must have at least six fields or elementAt throws; fields past the sixth
            // are dropped when the row is rebuilt below.
            Vector status = Utils.token(plugins, ":");

            for (int i = 0; i < status.size(); i++) {

                Vector individualStatus = (Vector) status.elementAt(i);
                // Example: row [a, b, c, d, e, f] becomes "a:b:c:d:e:f" and is stored under "a",
                // the same way addPluginToHash stores it.
                String pluginELement = (new StringBuffer()).append(
                        (String) individualStatus.elementAt(0)).append(":")
                        .append((String) individualStatus.elementAt(1))
                        .append(":").append(
                                (String) individualStatus.elementAt(2))
                        .append(":").append(
                                (String) individualStatus.elementAt(3))
                        .append(":").append(
                                (String) individualStatus.elementAt(4))
                        .append(":").append(
                                (String) individualStatus.elementAt(5))
                        .toString();

                try {
                    String s1 = pluginELement.substring(0, pluginELement
                            .indexOf(":"));
                    Vector vector = new Vector();
                    StringTokenizer stringtokenizer = new StringTokenizer(
                            pluginELement, ":");

                    while (stringtokenizer.hasMoreTokens()) {
                        try {
                            vector.add(stringtokenizer.nextToken());
                        } catch (NoSuchElementException nosuchelementexception) {
                            System.err
                                    .println("EXCEPTION: Problem in loading PluginsToCheck.");
                            return pluginsToCheck;
                        }
                    }

                    pluginsToCheck.put(new String(s1), vector);

                } catch (NullPointerException nullpointerexception) {
                    System.out
                            .println("Exception: PluginManager- loadPluginsToCheck");
                    return pluginsToCheck;
                }

            }

        }
        return pluginsToCheck;

    }

    /**
     * Adds to the existing shared table rather than clearing it, so entries that are no longer
     * listed stay cached until removed.
     */
    public void loadPlugins() {

        Vector plugins = sysAction.execute(
                (new StringBuffer()).append(commandPath).append(ListPlugins)
                        .toString(), false);
        // On failure only the exit code goes to standard error and the table is left unchanged.
        if (sysAction.getExitValue() != 0) {
            System.err.println((new StringBuffer()).append("Exit Code: ")
                    .append(sysAction.getExitValue()).append("\n").toString());
        } else {
            Vector status = Utils.token(plugins, ":");
            for (int i = 0; i < status.size(); i++) {
                Vector individualStatus = (Vector) status.elementAt(i);
                addPluginToHash((new StringBuffer()).append(
                        (String) individualStatus.elementAt(0)).append(":")
                        .append((String) individualStatus.elementAt(1))
                        .append(":").append(
                                (String) individualStatus.elementAt(2))
                        .append(":").append(
                                (String) individualStatus.elementAt(3))
                        .append(":").append(
                                (String) individualStatus.elementAt(4))
                        .append(":").append(
                                (String) individualStatus.elementAt(5))
                        .toString());
            }

        }

    }

    public String exitString() {
        return sysExitString;
    }

    // Checks for changes in the plugins since they were loaded
    public boolean hasPluginChanges() {

        // A change already made through the UI returns at once without running the command.
        if (uiPluginChange == true)
            return true;
        Hashtable pluginsLoadedHash = getHashtable();
        int pluginsLoadedHashsize = getSize();
        Hashtable pluginsToCHeckHash = loadPluginsToCheck();

        // A differing count means a plugin was added or removed without going through this cache.
        if (pluginsLoadedHashsize != pluginsToCHeckHash.size()) {

            return true;
        } else {
            // With equal counts, any listed name absent from the cache counts as a change;
            // example: cached {a, b} and listed {a, c} returns true. The same names with different
            // fields count as no change.
            for (Enumeration e = pluginsToCHeckHash.keys(); e
                    .hasMoreElements();) {

                if (!pluginsLoadedHash.containsKey(e.nextElement())) {

                    return true;
                }
            }
        }
        return false;
    }

    public int checkPluginEULA(String pluginName) {

        // The last line's first field becomes the message whatever the exit value is.
        Vector pluginInstalled = sysAction.execute(
                (new StringBuffer()).append(commandPath).append(
                        CheckPluginEULA).append(Utils.shellQuote(pluginName))
                        .toString(), false);

        int exit_value = sysAction.getExitValue();

        Vector revisedStatus = Utils.token(pluginInstalled, "\n");
        String token = "";
        int i = 0;
        // If a row cannot be read, the exception is caught and the message keeps the last field
        // read before it.
        try {
            for (i = 0; i < revisedStatus.size(); i++) {
                Vector individualStatus = (Vector) revisedStatus.elementAt(i);
                token = (String) individualStatus.elementAt(0);
            }

            sysExitString = token;
            return exit_value;
        } catch (Exception e) {
            sysExitString = token;
            return exit_value;
        }
    }

    public int installPlugin(String installedPlugin) {

        // The command names the plugin and, after -u, the shell-quoted real.user property.
        Vector pluginInstalled = sysAction.execute(
                (new StringBuffer()).append(commandPath).append(
                        InstallPlugin).append(Utils.shellQuote(installedPlugin))
                        .append(" -u ").append(
                                Utils.shellQuote(prop.getProperty("real.user"))).toString(),
                false);

        int exit_value = sysAction.getExitValue();

        if (exit_value != 0) {

            // On failure the message is taken as in removePlugin: the first field of the last
            // output line.
            Vector revisedStatus = Utils.token(pluginInstalled, "\n");
            String token = "";
            int i = 0;
            try {
                for (i = 0; i < revisedStatus.size(); i++) {
                    Vector individualStatus = (Vector) revisedStatus
                            .elementAt(i);
                    token = (String) individualStatus.elementAt(0);
                }

                sysExitString = token;
                return exit_value;
            } catch (Exception e) {
                sysExitString = token;
                return exit_value;
            }
        } else {

            // On success each ':'-separated output row is rebuilt from its first six fields and
            // added to the shared cache, so the message ends as the last row's string; a row with
            // fewer than six fields throws out of this method.
            Vector revisedStatus = Utils.token(pluginInstalled, ":");
            String token = "";
            int s;

            if (revisedStatus.size() > 0) {

                for (s = 0; s < revisedStatus.size(); s++) {

                    Vector individualStatus = (Vector) revisedStatus
                            .elementAt(s);
                    token = (new StringBuffer()).append(
                            (String) individualStatus.elementAt(0)).append(":")
                            .append((String) individualStatus.elementAt(1))
                            .append(":").append(
                                    (String) individualStatus.elementAt(2))
                            .append(":").append(
                                    (String) individualStatus.elementAt(3))
                            .append(":").append(
                                    (String) individualStatus.elementAt(4))
                            .append(":").append(
                                    (String) individualStatus.elementAt(5))
                            .toString();
                    sysExitString = token;
                    addPluginToHash(token);
                }
            }

            return exit_value;
        }

    }

    /**
     * The flag is static and stays set; this instance's listeners are told at once.
     */
    public void setRestartMsg() {

        restartMsg = true;
        fireChange();
    }

    /**
     * Listeners are stored under the ChangeListener key, but fireChange casts them to
     * PluginChangeListener, so a listener that does not implement it causes ClassCastException
     * when a change fires.
     */
    public void addChangeListener(ChangeListener changelistener) {
        changeListeners.add(class$javax$swing$event$ChangeListener == null
                ? (class$javax$swing$event$ChangeListener = class$("javax.swing.event.ChangeListener"))
                : class$javax$swing$event$ChangeListener, changelistener);
    }

    public synchronized void fireChange() {
        new ChangeEvent(this);
        Object aobj[] = changeListeners.getListenerList();
        Object obj = null;
        // EventListenerList keeps type and listener in alternating slots, so the loop steps by two
        // from the end and calls the most recently added listener first.
        for (int i = aobj.length - 2; i >= 0; i -= 2)
            if (aobj[i] == (class$javax$swing$event$ChangeListener == null
                    ? (class$javax$swing$event$ChangeListener = class$("javax.swing.event.ChangeListener"))
                    : class$javax$swing$event$ChangeListener))
                ((PluginChangeListener) aobj[i + 1]).pluginStateChanged();

        obj = null;
        ChangeEvent changeevent = null;
        ChangeListener changelistener = null;
    }

    public boolean getRestartMsg() {
        return restartMsg;
    }

    public void setUiPluginChanged() {

        uiPluginChange = true;
        fireChange();
    }

    public boolean getUiPluginChanged() {
        return uiPluginChange;
    }

    /**
     * Resolves a class by name and turns a missing class into NoClassDefFoundError.
     */
    static Class class$(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

}
