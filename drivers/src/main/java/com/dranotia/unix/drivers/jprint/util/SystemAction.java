package com.dranotia.unix.drivers.jprint.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/** This class invokes a shell command allowing for each line of standard
 *   output to be accessible.  After execution, the exit value of the shell command
 *   can be obtained.
 *
 */
public class SystemAction
{
     /**
      * Negative codes keep failures of execute apart from shell exit statuses, which are never
      * negative.
      */
     final int IOEXCEPTION  = -500;
     final int EXCEPTION    = -501;
     final int SCRIPTNOTFOUND = -502;

     private EventListenerList changeListeners = null;
     /**
      * Holds -1 until execute has run once. Later calls overwrite it.
      */
     private int exitValue = -1;

    public SystemAction()
    {
        changeListeners = new EventListenerList();
    }


   /** Execute the passed in shell command.
    *   @param  command to execute
    *   @param  isFire true if stdout is to be fired
    *
    **/
    public Vector execute(String command, boolean isFire)
    {
        Vector inVector = new Vector();
        Vector errVector = new Vector(1);
        Process proc = null;

        // Running through sh -c lets the command use pipes, redirection and quoting. The string is
        // parsed by the shell.
        String[] comm = new String[3];
        comm[0] = "/bin/sh";
        comm[1] = "-c";
        comm[2] = command;

        try
        {
            proc = Runtime.getRuntime().exec(comm);

            //read stdout stream
            Thread inThread = new StreamReadThread(proc.getInputStream(), inVector, isFire);
            inThread.start();

            //read stderr stream
            Thread errThread = new StreamReadThread(proc.getErrorStream(), errVector, false);
            errThread.start();

            // Joining after waitFor ensures both vectors hold every line before they are read
            // below.
            exitValue = proc.waitFor();
            inThread.join();
            errThread.join();
        }
        catch (Exception e)
        {
            // Any failure, including interruption, sets -501. Lines already read are still
            // returned.
            exitValue = EXCEPTION;
            e.printStackTrace();
        }

        // The stdout/stderr dump prints whenever DEBUG is set. The TRACE line prints only if this
        // class is also listed in props.Debug.
        if( Debug.DEBUG )
        {
           Debug.TRACE(this, "\nExecuted Command \""+command+"\"  ExitValue = " + exitValue);
            System.err.println("\nStdOut:");
            for(int i=0; i<inVector.size(); i++)
                System.err.println(inVector.elementAt(i).toString());

            System.err.println("\nStdErr:");
            for(int i=0; i<errVector.size(); i++)
                System.err.println(errVector.elementAt(i).toString());
        }

        // Only stdout lines are returned. stderr is collected just for the debug dump.
        return inVector;
    }


   /** Return the exit value.
    *
    **/
    public int getExitValue()
    {
        return exitValue;
    }


   /** Adds a change listener.
    *
    *   @param  x ChangeListener added
    *
    **/
    public void addChangeListener(ChangeListener x)
    {
        changeListeners.add(ChangeListener.class, x);
    }


   /** Removes a change listener.
    *
    *   @param  x ChangeListener removed
    *
    **/
    public void removeChangeListener(ChangeListener x)
    {
        changeListeners.remove(ChangeListener.class, x);
    }


    /** A change has occured. Alert everyone who cares.
    *
    *   @param  str is the particular line that needs to be accessed.
    *
    */
    public void fireChange(String str)
    {
         // Runs on the reader thread, not the Swing event thread, so listeners must switch threads
         // before touching components.
         ChangeEvent event = new ChangeEvent( this );

         //store info about who is listening.
         Object[] listener = changeListeners.getListenerList();

         // look through this instance always
         for (  int q = listener.length - 2; q >= 0; q -= 2)
         {
             if (  listener[q]  ==  ChangeListener.class && listener[ q + 1] instanceof StreamChangeListener)
             {
                  // Only listeners implementing StreamChangeListener receive lines.
                  StreamChangeListener classList = (  StreamChangeListener ) listener[ q + 1];

                  //send each line from output stream transport to the one who cares
                  classList.streamStateChanged(event, str);
             }
         }
    }


   /** Private class for implementing Thread read stdout stream methods
    *
    */
    class StreamReadThread extends Thread
    {
       private InputStream in;
       private Vector output;
       private boolean isFire;


       /** constructor
       *   @param  in is the InputStream
       *   @param  output is the Vector
       *   @param  isFire is true if each line is to be fired to the listeners
       */
       public StreamReadThread(InputStream in, Vector output, boolean isFire)
       {
           this.in = in;
           this.output = output;
           this.isFire = isFire;
       }


      /** Run this thread...
       *
       */
       public void run( )
       {
           String line = null;

           // A read failure ends this thread and is reported on stderr. Lines read before it stay
           // in the vector.
           try
           {
               InputStreamReader inReader = new InputStreamReader( in );
               BufferedReader reader = new BufferedReader( inReader );

               //keep reading until there is nothing left to do.
               while( ( line = reader.readLine( ) ) != null )
               {
                   if(isFire)
                   {
                      try
                      {
                          fireChange(line);
                      }
                      catch(Exception e)
                      {
                          e.printStackTrace();
                      }
                   }

                   // Vector.add is synchronized, so execute reads the vector only after join.
                   output.add(line);
               }
           }
           catch(Exception e)
           {
               e.printStackTrace();
           }
       }
    }
}
