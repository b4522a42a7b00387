package com.dranotia.unix.drivers.jprint.printeroptions;

import com.dranotia.unix.drivers.jprint.util.Debug;

import java.util.Hashtable;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A slider option. The setters only store values that init() reads, so they must be called before
 * init(). Changing them afterwards has no effect on the slider.
 */
public class SliderList extends JPrintOptionComponent
{
    private JSlider slider;
    private PDDMap pddMap;
    private int minValue;
    private int maxValue;
    private int defaultValue;
    private int tickSpacing;
    private int minortickSpacing;
    private boolean isVertical;
    private boolean isPaintLabel=true;
    private boolean isEnabled=true;
    
    public SliderList( PDDMap pdd )
    {
        pddMap = pdd;
        defaultValue=0;
        minValue=0;
        maxValue=0;
        tickSpacing=0;
        minortickSpacing=1;
        isVertical=false;
    }

    /**
     * JSlider throws IllegalArgumentException when the default lies outside minimum..maximum, so
     * the three values must agree here. With all three at their initial 0 the slider is valid but
     * has no range.
     */
    public void init()
    {
        // Create the slider
        slider = new JSlider( minValue, maxValue, defaultValue );
        if(isVertical)
          slider.setOrientation(JSlider.VERTICAL);
        // With the initial spacing of 0, no major ticks are drawn.
        slider.setMajorTickSpacing( tickSpacing );
        slider.setMinorTickSpacing( minortickSpacing );
        slider.setPaintTicks( true );
        slider.setPaintLabels( isPaintLabel );
        slider.setEnabled(isEnabled);
        slider.addChangeListener(new ChangeListener() 
        {
            public void stateChanged(ChangeEvent ce)
            {
                // If there is component listeners, tell them about the change
                if ( hasComponentListener )
                {
                    // Fire a change event: new slider value and state is "normal"
                    fireChange( slider.getValue(), "normal" );
                }
            }
        });
        add(slider);
    }
    
    public void setDefaultIndex(int index)
    {
        defaultValue = index;
    }
    
    public void setMinimum(int min)
    {
        minValue = min;
    }

    public void setMaximum(int max)
    {
        maxValue = max;
    }
    
    public void setTickSpacing(int step)
    {
        tickSpacing = step;
    }

    public void setPaintLabels(boolean value)
    {
        isPaintLabel = value;
    }
    
    public void setVerticalOrientation(boolean value)
    {
        isVertical = value;
    }
    
    public String getOption()
    {
        return optionId+"="+String.valueOf(slider.getValue());
    }

    /**
     * Before init() the slider is null, and the resulting NullPointerException makes the PDD
     * default the stored value.
     */
    public void getOption( Hashtable optionTable )
    {
        // Store the current slider value for the option
        try
        {
            optionTable.put( optionId, String.valueOf( slider.getValue() ) );
        }
        // If there's no slider yet, use default value
        catch( NullPointerException npe )
        {
            optionTable.put( optionId, pddMap.getDefault( optionId ) );
        }
    }

    /**
     * Requires init(). The stored value must be a decimal integer, or parseInt throws
     * NumberFormatException. JSlider clamps an out-of-range value to its bounds, but the explicit
     * event carries the unclamped parsed value. When setValue changes the value, the slider's own
     * listener has already fired, so listeners hear about it twice.
     */
    public void setOption( Hashtable optionTable )
    {
        // Look for the option. If it's not found, nothing to do
        if ( optionTable.containsKey( optionId ) )
        {
            // Get the value of the option
             int value = Integer.parseInt((String)optionTable.get( optionId ));
             
             // Set the slider to the new value
             slider.setValue(value);
             
             // If there is component listeners, tell them about the change
             if ( hasComponentListener )
             {
                 // Fire a change event: new slider value and state is "normal"
                 fireChange( value, "normal" );
             }

             Debug.TRACE( this, "Setting "+optionId+"="+value );
        }
    }
    
    public void setSliderEnabled(boolean value)
    {
        isEnabled = value;
    }
}
