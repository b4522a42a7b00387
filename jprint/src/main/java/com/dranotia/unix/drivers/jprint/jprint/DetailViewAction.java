package com.dranotia.unix.drivers.jprint.jprint;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/** DetailViewAction.java
    DetailViewAction is an action that is invoked when the
    user clicks the "Detail View" button on the JPrint toolbar.  It
    switches JPrint to the detail view.
    @see JPrint
*/

public class DetailViewAction extends AbstractAction {
  
  /**
  * Constructor
  * @param actionName a name for this action
  * @param twScrew an icon for this action
  **/
  public DetailViewAction( String actionName, Icon twScrew ) {
    // The action keeps no state. Each invocation calls the static JPrint.changeView with 2, the
    // detail view.
    super(actionName,twScrew);
  }
  
  /**
  * Activated by the user
  * @param ev detailed action event information
  */  
  public void actionPerformed( ActionEvent ev ) {
    // 2 selects the detail view
    JPrint.changeView(2);                
  }
}
