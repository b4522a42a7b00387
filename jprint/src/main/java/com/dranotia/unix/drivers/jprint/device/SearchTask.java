package com.dranotia.unix.drivers.jprint.device;

import com.dranotia.unix.drivers.jprint.util.StreamChangeListener;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * Runs one shell command and collects its standard output and standard error line by line. After
 * go returns, getSearchValue holds the "In" and "Err" Vectors of those lines. Each output line is
 * also passed to registered listeners as it arrives.
 */
public class SearchTask
{
    private volatile boolean isDone;
    private int exitValue;
    private Hashtable searchValue;
    private String outputLine;
    private volatile Thread inThread, errThread;
    private volatile Process process;

    // * -----------------------------------
    // * Constructor
    // * -----------------------------------
    public SearchTask()
    {
        // This stays -1 when the command could not be started or waiting for it failed.
        exitValue = -1;
        searchValue = new Hashtable(2);
        changeListeners = new EventListenerList();
    }       // ==== end of SearchTask() constructor ====



    // * -------------------------------------------
    // * Get the process return value
    // * -------------------------------------------
    public int getExitValue()
    {
        return exitValue;
    }   //==== end of getExitValue() =====



    // * ------------------------------------------
    // * Get the out put after execute the command
    // * ------------------------------------------
    public Hashtable getSearchValue()
    {
        return searchValue;
    }   // ==== end of getSearchValue() ====



    // * -----------------------------------------
    // * Get the standard error out put
    // * -----------------------------------------
    public Vector getError()
    {
        // Returns null until go has stored the vectors.
        return (Vector)searchValue.get("Err");
    }   // ==== end of getError() ====



    // * --------------------------------------------
    // * Get out put
    // * --------------------------------------------
    public Vector getOutput()
    {
        return (Vector)searchValue.get("In");
    }   // ===== end of getOutput() ======



    // * --------------------------------------
    // * Get the next line of the out put line
    // * --------------------------------------
    public String getOutputLine()
    {
        return this.outputLine;
    }   // ==== end of getOutputLine() ====



    // * ------------------------------------
    // * Execute comand
    // * ------------------------------------
    public void go(String command)
    {
        Vector in = new Vector();
        Vector err = new Vector(1);
        String lineIn = null;
        String lineErr = null;
        // Running the command through /bin/sh -c lets the command string use pipes, redirection
        // and other shell syntax.
        String[] cmd = {"/bin/sh", "-c", command};
        try
        {
            Process prc = Runtime.getRuntime().exec(cmd);
            process = prc;

            // Both streams are drained on their own threads while waitFor blocks. Otherwise a
            // child that fills one pipe would stall, and waitFor would never return.
            Thread inT = inThread = new StreamReadThread(this, prc.getInputStream(), in, true);
            inT.start();

            Thread errT = errThread = new StreamReadThread(this, prc.getErrorStream(), err, false);
            errT.start();
            exitValue = prc.waitFor();
            try
            {
                // Joining after waitFor makes sure every line of both streams is in the vectors
                // before they are stored.
                inT.join();
                errT.join();
                isDone = true;
            }
            catch(InterruptedException e)
            {
                isDone = true;
            }
        }
        catch(Exception err1)
        {
            // Any failure still marks the task done and stores whatever lines were read, possibly
            // none.
            isDone = true ;
        }
        // The vectors are stored only at the end, so getOutput and getError return null while go
        // is running.
        searchValue.put("In", in);
        searchValue.put("Err", err);
    }   // ==== end of go() ====


    // * -------------------------------------------
    // * Return the value isDone
    // * -------------------------------------------
    public boolean done()
    {
        return isDone;
    }   // ==== end of done() ====


    //* ----------------------------
    // * Stop the read thread of IO
    // * ---------------------------
    public void stop()
    {
        // The fields are cleared, so a second call does nothing.
        Process p = process;
        if(p != null)
        {
            p.destroy();
            process = null;
        }
        if(inThread != null)
        {
            inThread.interrupt();
            inThread =null;
        }
        if(errThread != null)
        {
            errThread.interrupt();
            errThread = null;
        }
    }   // ===== end of stop() ===



    // * ----------------------------------------
    // * Add change listener
    // * ----------------------------------------
    public void addChangeListener(ChangeListener l)
    {
        // The listener class is looked up once and cached in the static field.
        changeListeners.add((changeListenerClass == null ?
                                changeListenerClass = classForName("javax.swing.event.ChangeListener") :
                                changeListenerClass), l);
    }   // ===== end of addChangeListener() =====



    // * ----------------------------------------
    // * Remove change listener
    // * ----------------------------------------
    public void removeChangeListener(ChangeListener l)
    {
        changeListeners.remove((changeListenerClass == null ?
                                    changeListenerClass = classForName("javax.swing.event.ChangeListener") :
                                    changeListenerClass), l);
    }   // ==== end of removeChangeListener() ====



    /**
      * Notify all listeners that have registered interest for
      * notification on this event type.  The event instance
      * is lazily created using the parameters passed into
      * the fire method.
      * @see EventListenerList
      */
    public void fireChange(String value)
    {
        // This runs on the stdout reader thread, not the Swing event thread. Only listeners that
        // are also StreamChangeListeners receive the line.
        ChangeEvent changeEvent = null;
        // Guaranteed to return a non-null array
        Object[] listeners = changeListeners.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for(int i = listeners.length-2; i>=0; i-=2)
        {
            // The list alternates class and listener, so index i holds the class and i+1 its
            // listener. One event object is shared by all listeners.
            if(listeners[i] == (changeListenerClass == null ?
                                    changeListenerClass = classForName("javax.swing.event.ChangeListener") :
                                    changeListenerClass) && listeners[i+1] instanceof StreamChangeListener)
            {
                if(changeEvent == null)
                    changeEvent = new ChangeEvent(this);
                ((StreamChangeListener)listeners[i+1]).streamStateChanged(changeEvent, value);
            }
        }
    }   // ===== end of fireChange() =====



    // * ---------------------------
    // * Get ListenerClass
    // * ---------------------------
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
            // The checked exception is converted to an Error so callers need no exception
            // handling.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }   // ==== end of classForName() =====



    private EventListenerList changeListeners = null;
    static Class changeListenerClass;








    // * ----------------------------
    // * Thread of read output stream
    // * ----------------------------
    static class StreamReadThread extends Thread
    {
        private InputStream in;
        private Vector output;
        private boolean isFire;

        public StreamReadThread(SearchTask s, InputStream in, Vector out, boolean fire)
        {
            searchTask = s;
            this.in = in;
            this.output = out;
            isFire = fire;
        }   // ===== end of StreamReadThread() constructor ====

        /**
         * Any exception ends reading quietly, and lines already added stay in the vector. Bytes
         * are decoded with the platform default charset.
         */
        public void run()
        {
            InputStreamReader isr = null;
            BufferedReader br = null;
            String line = null;

            try{
                isr = new InputStreamReader(in);
                br = new BufferedReader(isr);
                while((line = br.readLine()) != null)
                {
                    // Only the stdout reader fires events; stderr lines are just collected.
                    if(isFire)
                        searchTask.fireChange(line);
                    output.add(line);
                }
            }
            catch(Exception e){
            }
        }   // ==== end of run() ====
        private final SearchTask searchTask;
    }   // ===== end of StreamReadThread class ======
}   // ==== end of SearchTask class ====
