package com.dranotia.unix.drivers.jprint.printeroptions;

import com.dranotia.unix.drivers.jprint.util.NlsPrb;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;

/**
 * This class is an implementation of a radio button list
 * where a input method is needed
 */
public class RadioList extends JPrintOptionComponent implements ItemListener
{
	/**
	 * radioButton is a radio button list
	 */
	private JRadioButton[] radioButton;
	/**
	 * buttonGroup is used for a a set of radio button
	 */
	private ButtonGroup buttongroup;
	/**
	 * buttonLabel is a list of name of buttons
	 */
	private String[] buttonLabel;
	/**
	 * image is a ImageList object
	 */
	private ImageList image;
	/**
	 * selectedOption is a name of selected button
	 */
	private String selectedOption;
	/**
	 * defaultOption is a name of default button
	 */
	private String defaultOption;
	/**
	 * imagePos is a sting for image position
	 */
	private String imagePos;
	/**
	 * defaultIndex is an index value for the default button
	 */
	private int defaultIndex;
	/**
	 * rows is a number of row in the button panel
	 */
	private int rows;
	/**
	 * numberOfButton is the number of buttons
	 */
	private int numberOfButton;
	/**
	 * selectedIndex is an index number
	 */
	private int selectedIndex;
	/**
	 * isImage boolean value defines if input method is need or not
	 */
	private boolean isImage;
	private NlsPrb resourceBundle;
	private PDDMap pddMap;

	/**
	 * Constructor of the class
	 * @param slectImage boolean value defines if input method is need or not
	 * @param nls is a resourceBundle
	 * @param pdd is a PDDMap object
	 */
	public RadioList(boolean slectImage, NlsPrb nls, PDDMap pdd)
	{
		super();

		this.resourceBundle = nls;
		this.pddMap=pdd;
		isImage = slectImage;

		if(isImage)
		{
			image = new ImageList(false, this.resourceBundle);
			image.initImage();
		}
		selectedIndex=0;
		rows=0;
		buttonLabel=null;
	}

	/**
	 * Initialization of the class
	 */
	public void init()
	{
		JPanel leftPanel = new JPanel();
		// setButtonLabel and setRows must be called first. rows of 0 throws on the division.
		// Example: 5 buttons in 2 rows gives column 2, and GridLayout then derives the real column
		// count from rows.
		numberOfButton = buttonLabel.length;
		int column = numberOfButton/rows;

		radioButton = new JRadioButton[numberOfButton];
		buttongroup = new ButtonGroup();
		leftPanel.setLayout(new GridLayout(rows,column));

		for(int i=0;i<numberOfButton;i++)
		{
			radioButton[i] = new JRadioButton(resourceBundle.getString(buttonLabel[i]));
			radioButton[i].addItemListener(this);

			// selectedIndex may already have been set by setDefaultIndex, so the default is
			// preselected here.
			if(i==selectedIndex)
			{
				radioButton[i].setSelected(true);
			}

			buttongroup.add(radioButton[i]);
			leftPanel.add(radioButton[i]);
		}
		leftPanel.setBorder(new EmptyBorder(2,10,0,0));

		// When imagePos is null, the image goes right of the buttons. Any value other than the
		// four handled ones leaves the panel empty.
		if(isImage)
		{
			addComponentListener(image);
			image.registry(optionId, optionType );

			if(imagePos==null)
			{
				this.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 2));
				this.add(leftPanel);
				this.add(image);
			}
			else if(imagePos.equals("top"))
			{
				this.setLayout(new BorderLayout());
				this.add(image, BorderLayout.NORTH);
				this.add(leftPanel, BorderLayout.CENTER);
			}
			else if(imagePos.equals("left"))
			{
				this.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 2));
				this.add(image);
				this.add(leftPanel);
			}
			else if(imagePos.equals("bottom"))
			{
				this.setLayout(new BorderLayout());
				this.add(image, BorderLayout.SOUTH);
				this.add(leftPanel, BorderLayout.CENTER);
			}
			else if(imagePos.equals("right"))
			{
				this.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 2));
				this.add(leftPanel);
				this.add(image);
			}
		}
		else
		{
			this.add(leftPanel, BorderLayout.CENTER);
		}
	}

	/**
	 * componentStateChanged is called when event arises
	 * @param e is a object of ChangeEvent
	 * @param state is a state of the changed state of component
	 * @param label is a name of the event
	 * @param name is label for the event
	 */
	public void componentStateChanged(ChangeEvent e, String state,
		int deviceVersion, String label, String name) {
		// States other than "disable" and "enable" are ignored.
		if(state.equals("disable")) {
			setEnabled(false) ;
		} else if ( state.equals("enable")) {
			setEnabled(true);
		}
	}

	@Override
	public void itemStateChanged(ItemEvent e)
	{
		ItemSelectable isel = e.getItemSelectable();	

		for(int i=0;i<numberOfButton;i++)
		{
			// Only SELECTED is handled. ButtonGroup also reports the old button's deselect, which
			// is ignored, so selectedIndex ends on the new button.
			if(  (isel == radioButton[i])&&(e.getStateChange() == ItemEvent.SELECTED)	)
			{
				selectedIndex = i;
				if ( hasComponentListener ) {
					// Listeners get a 1-based index, matching setDefaultIndex.
					fireChange(i+1, "normal");
				}
			}
		}
	}

	/**
	 * returns a String of the optionId of the RadioList and the selected option
	 * @return String similar to option=value
	 */
	public String getOption()
	{
		String selected;
		// Yields "optionId=value", where value is the PDD value of the selected label, not the
		// label itself.
		selected = new StringBuffer().append(optionId).append("=").append(pddMap.getPddValue(optionId, buttonLabel[selectedIndex])).toString();
		return selected;
	}

	@Override
	public void getOption(Hashtable optionTable)
	{
		try {
			optionTable.put(optionId,pddMap.getPddValue(optionId, buttonLabel[selectedIndex]));
		} catch(NullPointerException e) {
			optionTable.put(optionId, pddMap.getDefault(optionId));
		}
	}

	@Override
	public void setOption(Hashtable optionTable)
	{
		if(optionTable.containsKey(optionId))
		{
			// The stored value is mapped back to a label. If no button matches, or the key is
			// absent, the current selection stays.
			String optionLabel=pddMap.getPddLabel(optionId, (String)optionTable.get(optionId)) ;
			for(int i=0;i<numberOfButton;i++)
			{
				if(buttonLabel[i].equals(optionLabel))
				{
					radioButton[i].setSelected(true);
					selectedIndex=i;
					if( hasComponentListener ) {
						fireChange(i+1, "normal");
					}
				}
			}
		}
	}

	/**
	 * sets the labels for the buttons
	 * @param label is a String array of the labels for the buttons
	 */
	public void setButtonLabel(String[] label)
	{
		buttonLabel = label;
	}

	/**
	 * sets the number of rows
	 * @param row is the number of rows needed
	 */
	public void setRows(int row)
	{
		rows = row;
	}

	/**
	 * sets the default button
	 * @param index is the index number of the default button
	 */
	public void setDefaultIndex(int index)
	{
		// Takes a 1-based index; the image list receives it unchanged.
		selectedIndex = index-1;
		if(isImage)
			image.setDefaultIndex(index);
	}

	/**
	 * sets the list of image source
	 * @param source is the String array list of the image source
	 */
	public void setImageSource(String[] source)
	{
		// The image setters require construction with slectImage true; otherwise image is null.
		image.setImageSource(source);
	}

	/**
	 * sets the image title
	 * @param title is the String array list of the image title
	 */
	public void setImageTitle(String[] title)
	{
		image.setImageTitle(title);
	}

	/**
	 * sets the position of the image
	 * @param position is the string value of the position of the image
	 */
	public void setImagePosition(String position)
	{
		imagePos=position;
	}

	/**
	 * sets the image set
	 * @param set is the number of the image set
	 */
	public void setImageSet(int set)
	{
		image.setImageSet(set);
	}

	@Override
	public void stateChanged(ChangeEvent e)
	{

	}

	@Override
	public void setEnabled(boolean enable) {
		// Before init, numberOfButton is 0, so only the image is affected.
		for(int i=0;i<numberOfButton;i++) {
			radioButton[i].setEnabled(enable);
		}
		if(isImage)
			image.setEnabled(enable);
	}
}
