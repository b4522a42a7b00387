package com.dranotia.unix.drivers.jprint.printeroptions;

import com.dranotia.unix.drivers.jprint.util.NlsPrb;

import java.util.Hashtable;

import javax.swing.JLabel;

/*
 * The function of this class is used to provide a name for a GUI window by 
 * initializing the object.  
 */
public class ComponentTitle extends JPrintOptionComponent {
    private JLabel label;
    private NlsPrb resourceBundle; 
    
    public ComponentTitle (NlsPrb rb) {
        resourceBundle = rb ;
    } 
    
    public void init () {
        // The resource key is componentId without its last two characters. An id shorter than two
        // characters throws.
        String str = componentId.substring(0, componentId.length()-2);
        label= new JLabel(resourceBundle.getString(str));
        add(label);
    }
    //there is no use , since title has no default
    public void setDefault(String s) {
    }

    public void setDefaultIndex(int i) {
    }

    public void getOption(Hashtable jp_ht) {
    }
}
