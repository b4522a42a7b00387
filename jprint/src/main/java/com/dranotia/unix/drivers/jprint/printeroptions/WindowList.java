/*
 * Shows a scrollable single-selection list of localized choices for one printer option, with an
 * optional title above it. setListData keeps the raw keys in listData and their translated labels
 * in listVector in the same order, so an index names the same item in both, and init builds the
 * list from the labels. Selections reach listeners as one-based numbers. Option values are
 * converted to and from list keys through the PDD map.
 */
package com.dranotia.unix.drivers.jprint.printeroptions;

import com.dranotia.unix.drivers.jprint.util.NlsPrb;

import java.awt.BorderLayout;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class WindowList extends JPrintOptionComponent 
                        implements ListSelectionListener 
{
    final int MIN_ROWCOUNT = 2;

    private JList list;
    private JLabel internalTitle;
    private PDDMap pddMap;
    private Vector listVector;
    private String listData[];
    /**
     * Zero-based position in listData, while setDefaultIndex takes a one-based value.
     */
    private int selectedIndex;
    private int rowCount;
    private boolean isLabel;
    private  NlsPrb resourceBundle;
    
    public WindowList( boolean label,NlsPrb res,PDDMap pdd)
    {
        super();
        resourceBundle=res;
        pddMap = pdd;
        isLabel=label;
        selectedIndex=0;
        rowCount=MIN_ROWCOUNT;
        listData=null;
        listVector=new Vector();
        internalTitle=null;
    }

    /**
     * setListData, setDefaultIndex and setVisibleRowCount must run before this, since the list is
     * built from their values here.
     */
    public void init() 
    {

        JScrollPane pane=new JScrollPane();
        list=new JList(listVector);
        list.setSelectedIndex(selectedIndex);
        list.addListSelectionListener(this);
        list.setVisibleRowCount(rowCount);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        pane.getViewport().setView(list);

	// If label is required,create it and add it with other component 
        if(isLabel)
        {

            internalTitle=new JLabel (resourceBundle.getString(componentId));

            this.setLayout(new BorderLayout());
            this.add(internalTitle, BorderLayout.NORTH);
            this.add(pane, BorderLayout.CENTER);
        }
        else
        {
            this.add(pane);
        }
    }

    public void valueChanged(ListSelectionEvent lse)
    {
        // With no selection getSelectedIndex gives -1, so listeners then receive 0.
        selectedIndex= list.getSelectedIndex();
        if ( hasComponentListener )
        {
            // Fire a change event: new  selected index and state is "normal"
            fireChange( selectedIndex+1, "normal" );
        }

    }

    public String getOption()
    {
        // Maps the selected key to its PDD value, so listData must be set.
        return optionId+"="+pddMap.getPddValue(optionId,listData[selectedIndex]);
    }

    public void getOption( Hashtable optionTable )
    {
        if( list.isSelectionEmpty() )
        {
            optionTable.put( optionId, pddMap.getDefault( optionId ));
        }
        else
        {
            try
            {
                optionTable.put( optionId ,pddMap.getPddValue(optionId,
                              listData[list.getSelectedIndex()]));
            }
            catch(NullPointerException npe)
            {
                optionTable.put( optionId, pddMap.getDefault( optionId ));
            }
        }
    }

    public void setOption( Hashtable optionTable )
    {
        // Look for the option. If it's not found, nothing to do
        if ( optionTable.containsKey( optionId ) )
        {
             // The stored PDD value is turned back into a list key before matching; the loop does
             // not stop at a match, so if a key appears twice the last one is selected.
             String value = pddMap.getPddLabel(optionId, (String) optionTable.get( optionId ));

             // Look for matching option name and make sure it is valid
             for ( int i=0; i < listData.length; i++ )
             {
                  if ( listData[i].equals(value) )
                  {
                      list.setSelectedIndex(i);
                      selectedIndex=i;

                      // If there is component listeners, tell them about this
                      if ( hasComponentListener )
                      {
                          // Fire a change event: selected item has changed
                          fireChange( i+1, "normal" );
                      }
                 }
             }
        }
    }


    public void setListData(String listdata[])
    {
        listData=listdata;
        for ( int i = 0; i < listData.length; i++ )
        {
            // Labels are appended to listVector in key order, keeping indexes aligned with
            // listData.
            listVector.add( resourceBundle.getString(listData[i]));
        }
    }

    public void setVisibleRowCount(int row)
    {
        rowCount=row;
    }

    public void setDefaultIndex(int index)
    {
        // Converts a one-based index to zero-based, so 1 selects the first item.
        selectedIndex=index-1;

    }
}
