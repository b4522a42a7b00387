/*
 * Runs an external helper whose path comes from the "path.sbrowser" key of the props.path bundle,
 * passing one flag per operation: -l lists, -d reads the default, -c checks, -s stores and -r
 * removes. Each operation records the command's exit value, which getRetval returns. Setup lists
 * and reads the default at start, then runs a check followed by a store, or a remove.
 */
package com.dranotia.unix.drivers.jscan.setup;

import com.dranotia.unix.drivers.jprint.util.NlsMgr;
import com.dranotia.unix.drivers.jprint.util.SystemAction;

import java.util.ResourceBundle;
import java.util.Vector;

/**
* A simple class that runs the external browser setup command.
*
* Actions are executed with <code>SystemAction</code> class.
*
* Available methods: <code>listBrowsers()</code>, <code>defaultBrowser()</code>
*                    <code>checkBrowser()</code>,<code>rmBrowser()</code>, <code>setBrowser()</code>
*
* getRetval returns the exit value of the last command, 0 = success.
*/

class sBrowser
{
    /**
     * Exit value of the most recent command, where 0 means success. Every public operation
     * overwrites it.
     */
    private int retval;

    private SystemAction action;
    private String command;
    private static ResourceBundle pathProps;

    public  sBrowser ()
    {
        action  =   new SystemAction();

        // Static, and reloaded by every constructor.
        pathProps = NlsMgr.getBundle("props.path");
        command = pathProps.getString("path.sbrowser");

    }

    public String listBrowsers()
    {
        Vector output = action.execute(command+" -l", false);
        setRetval(action.getExitValue());

        String outputString;

        // Only the first output line is used. A nonzero exit or empty output yields "none", which
        // Setup treats as no default.
        if ((action.getExitValue() == 0) && (output != null) && (output.size() > 0))
            outputString   = output.get(0).toString();
        else
            outputString = "none";

        return outputString;
    }

    public String defaultBrowser()
    {
        Vector output = action.execute(command+" -d",   false);
        setRetval(action.getExitValue());

        String outputString;

        if ((action.getExitValue() == 0) && (output != null) && (output.size() > 0))
            outputString   = output.get(0).toString();
        else
            outputString = "none";

        return outputString;
    }

    public int checkBrowser(String browser)
    {
        // The browser string follows the flag after a space. The same exit value is stored for
        // getRetval and returned.
        action.execute(command+" -c "+browser, false);
        setRetval(action.getExitValue());
        return action.getExitValue();
    }

    public int setBrowser(String browser)
    {
        action.execute(command+" -s"+" "+browser, false);
        setRetval(action.getExitValue());
        return action.getExitValue();
    }

    public int rmBrowser()
    {
        action.execute(command+" -r ",     false);
        setRetval(action.getExitValue());
        return action.getExitValue();
    }

    private void setRetval(int retval)
    {
        this.retval = retval;
    }

    public int getRetval()
    {
        return retval;
    }



}
