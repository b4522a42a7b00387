/*
 * A property set that also carries a privileged flag, false until setPrivileged is called.
 */
package com.dranotia.unix.drivers.jprint.util;

import java.util.Properties;

public class JPrintProperties extends Properties {

    private boolean privileged;
    
    public void setPrivileged(boolean _privileged) {
        privileged = _privileged;
    }
    
    public boolean isPrivileged() {
        return privileged;
    }
}
