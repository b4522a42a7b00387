package com.dranotia.unix.drivers.jprint.printeroptions;

import com.dranotia.unix.drivers.jprint.util.NlsPrb;

import java.awt.Color;
import java.awt.Component;
import java.util.Hashtable;

import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * A root class for all GUI components for presenting a Label and some value components.
 */
abstract class JPrintOptionComponent extends JPanel
    implements ComponentListener
{
    /**
     * Base panel for option widgets. Each one can fire state changes and also react to changes
     * fired by others.
     */
    protected String componentId;
    protected String optionId, optionType;
    protected String borderType;

    /** True if ComponentListeners have been registered */
    protected boolean hasComponentListener = false;
    
    /** List of all registered ComponentListeners */
    protected EventListenerList componentListeners = new EventListenerList();
    private String [] listenComponentId;
    private Color lineColor = Color.black;

    public JPrintOptionComponent()
    {
        // New components start with the "index" option type.
        optionType = "index";
    }

    abstract void init();

    /** Sets the default index of this component. */
    abstract void setDefaultIndex(int index);

    abstract void getOption(Hashtable out);

    /** Shows the option's value from the table; components without a value ignore it. */
    public void setOption(Hashtable in)
    {
    }
    public void setOptionId(String id)
    {
        this.optionId = id;
    }

    public String getOptionId()
    {
        return optionId;
    }

    public void setOptionType(String in)
    {
        this.optionType = in;
    }

    public String getOptionType()
    {
        return optionType;
    }

    /** 
     * Sets the Id for this component. 
     */ 
    public void setComponentId(String id)
    {
        this.componentId = id;
    }

    /**
     * Gets the Id for this component. 
    */ 
    public String getComponentId()
    {
        return componentId;
    }

   /**
     * Adds a ChangeListener.
    */ 
    public void addComponentListener(ChangeListener l) 
    {
        // Null listeners are ignored, so hasComponentListener turns true only after a real
        // registration.
        if (l != null)  {
            componentListeners.add(ChangeListener.class, l);
            hasComponentListener = true;
        }
    }

    /**
     * Names match the JPrintConstants color strings, compared case-sensitively. Any other name
     * gives black. Call this before setComBorder, because the line border takes the color in
     * effect at that time.
     */
    public void setLineColor(String fromXML) {
        //set up the line color for (type = line) Border
        if(fromXML.equals("black"))
            lineColor = Color.black;
        else if(fromXML.equals("blue"))
            lineColor = Color.blue;
        else if(fromXML.equals("cyan"))
            lineColor = Color.cyan;
        else if(fromXML.equals("darkGray"))
            lineColor = Color.darkGray;
        else if(fromXML.equals("gray"))
            lineColor = Color.gray;
        else if(fromXML.equals("green"))
            lineColor = Color.green;
        else if(fromXML.equals("lightGray"))
            lineColor = Color.lightGray;
        else if(fromXML.equals("magenta"))
            lineColor = Color.magenta;
        else if(fromXML.equals("orange"))
            lineColor = Color.orange;
        else if(fromXML.equals("pink"))
            lineColor = Color.pink;
        else if(fromXML.equals("red"))
            lineColor = Color.red;
        else if(fromXML.equals("white"))
            lineColor = Color.white;
        else if(fromXML.equals("yellow"))
            lineColor = Color.yellow;
        else 
            lineColor = Color.black;
    }

    /** This method determines the type of border of the Option
     *
     */
    public void setComBorder(String borderType, NlsPrb prb)
    {
        // A null or unrecognized border type leaves the current border unchanged. The title is
        // looked up by componentId, so that must be set first.
        if(borderType!= null)    {
            if( borderType.equals("line"))    {
                setBorder(new TitledBorder(new LineBorder(lineColor), prb.getString(componentId), TitledBorder.LEFT, TitledBorder.TOP, null));
            }
            else if( borderType.equals("etched"))    {
                setBorder(new TitledBorder(new EtchedBorder(), prb.getString(componentId), TitledBorder.LEFT,TitledBorder.TOP, null));
            }
		  else if( borderType.equals("bevel_up"))    {
			    setBorder(new TitledBorder(new BevelBorder(BevelBorder.RAISED), prb.getString(componentId), TitledBorder.LEFT,TitledBorder.TOP, null));
		   } 
		  else if ( borderType.equals("soft_bevel_up")) {
			 setBorder(new TitledBorder(new SoftBevelBorder(BevelBorder.RAISED), prb.getString(componentId),TitledBorder.LEFT,TitledBorder.TOP, null));
		  }
		  else if ( borderType.equals("bevel_down")) {
			 setBorder(new TitledBorder(new BevelBorder(BevelBorder.LOWERED), prb.getString(componentId), TitledBorder.LEFT,TitledBorder.TOP, null));
		  }
                
        }
    }
    /**
     * Notifies listeners that state has changed.
     * @param state the new state value.
     * @param compState the component state passed to the listeners.
     */
    public void fireChange(int state, String compState)
    {
        ChangeEvent changeEvent = null;
        changeEvent = new ChangeEvent(this);

        // Notify all registered listeners
        // Guaranteed to return a non-null array
        Object[] listeners = componentListeners.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length-2; i>=0; i-=2)
        {
            // Every ChangeListener is cast to ComponentListener, so only ComponentListener
            // implementations may be registered.
            if (listeners[i]==ChangeListener.class)
            	((ComponentListener)listeners[i+1]).componentStateChanged(changeEvent,compState,state,optionType,optionId);           
        }
    }
    /**
     * Invoked when the target of the listener has changed its state.
     *
     * @param e  a ChangeEvent object
     */
    public void stateChanged(ChangeEvent e)
    {
    }

    public void componentStateChanged(ChangeEvent e, String state,int idx, String optType, String optId)
    {
	   Component[] components = getComponents();
	   // Only "disable" and "enable" change the children's enabled state. Other states, including
	   // "normal", do nothing here, and idx, optType and optId are not used.
	   if (state.equals("disable"))
	   {
	  		for (int i = 0; i < components.length; i++)
				components[i].setEnabled(false);
	   }
		else if (state.equals("enable"))
		{	
        	for (int i = 0; i < components.length; i++)
				components[i].setEnabled(true);
		}
    }
    
    public void setListenComponentId(String [] listId) {
        listenComponentId = listId;
    }
    
    public String[] getListenComponentId() {
        return listenComponentId;
    }
   
    public boolean hasComponentListener()  {
		return hasComponentListener;
    }

}
