/*
 * Builds a printer options form from an XML element. Optional group panels are created first, then
 * each printer_option child becomes a Swing control chosen by its component_type, laid out with
 * GridBagLayout and placed in its named group or directly on this panel. Every created component
 * is registered in comObjHolder under its title, and that table later drives listener wiring and
 * the bulk getOptions/setOptions calls. Image lists are also recorded in the caller-supplied
 * imageObjHolder with a cloned copy of their constraints, so controls declared after them can
 * register as their listeners. Per-option scratch fields are overwritten for each option in
 * document order.
 */
package com.dranotia.unix.drivers.jprint.printeroptions;

import com.dranotia.unix.drivers.jprint.util.NlsPrb;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.event.ChangeListener;

import org.jdom.Element;

/**
 * The constructor builds all of the panel's contents; afterwards callers only read or write option
 * values through getOptions and setOptions.
 */
public class PrinterOptionsPanel extends JPanel{

	/**
	 * Holds the most recently created component of each kind, which is replaced by the next option
	 * of that kind, so only comObjHolder keeps every component.
	 */
	private ImageList  imageList;
	private ComboList  comboList;
	private RadioList  radioList;
	private WindowList windowList;
	private SliderList slider;
	private TextInput  textInput;
	private CheckBoxList  checkBoxList;
	private NumericalSpinner numSpinner;
	private ComponentTitle componentTitle;
	private MultiLineDesc desc;
	private NoneUIComponent noneUICom;
	
	/**
	 * One panel per group_info entry; null when option_groups is absent, in which case isGroup is
	 * false and no addToGroup call is reached.
	 */
	private OptionGroupPanel[] groupPanel;
	/**
	 * The one layout instance shared by this panel and every group panel, so constraints
	 * registered through it follow a component into whichever of those containers it is added to.
	 */
	private GridBagLayout gridbag; // default is GridBagLayout
	/**
	 * A single mutable constraints object reused for every component; GridBagLayout.setConstraints
	 * stores a copy, so later edits here do not move components already registered.
	 */
	private GridBagConstraints constraint;
		
	private String[] comboListenclass;
	private Vector defaultData;
	/**
	 * Supplied by the caller and filled here, keyed by image title; values are ImageObj records
	 * holding the image list, its cloned constraints and its group id.
	 */
	private Hashtable imageObjHolder;
	/**
	 * Every created component and group panel, keyed by its component id, which is its title text
	 * (separate title labels add "_T"); a second entry with the same id replaces the first.
	 */
	private Hashtable comObjHolder;
	private Hashtable defaultOptions;
	private boolean newQueue;
	/**
	 * Per-option values set by setFlags, setComponentType and setGroupId before each component is
	 * built; the init*Component methods read isListen from this field, so setFlags must run before
	 * them.
	 */
	private boolean isJoinGroup;
	private boolean isBorder;
	private boolean isGroup;
	private boolean isListen;
	private NlsPrb resourceBundle;
	private String comType;
	private String groupId;
	
	private Element optionsPanelElement; // input XML data 
	
	/**
	 * Passed to every option control except image lists, titles and descriptions.
	 */
	private PDDMap pddMap;
	
	public PrinterOptionsPanel(Element optionsPanelElement, 
							   ResourceBundle bundle,
						       Hashtable imageObjHolder,
						       boolean newQueue,
						       PDDMap pddMap){
		this.optionsPanelElement = optionsPanelElement;
		this.newQueue = newQueue;
		// The bundle must actually be an NlsPrb, or this cast throws ClassCastException.
		resourceBundle = (NlsPrb)bundle;
		this.imageObjHolder = imageObjHolder;
		this.pddMap = pddMap;
		
		// The layout, the constraints and both holders must exist before init runs, because group
		// building and component registration use them immediately.
		gridbag = new GridBagLayout();
		constraint = new GridBagConstraints();
		setLayout(gridbag);
		
		comObjHolder = new Hashtable();
		defaultOptions = new Hashtable();
		init();
	}	
	
	/**
	 * Works in two passes. The loop creates and places components in XML order and attaches image
	 * listeners only for images already in imageObjHolder. The final pass wires the remaining
	 * listen_component links through comObjHolder once every component exists. Calling init again
	 * would add a second set of group panels and components to this panel.
	 */
	public void init(){
		// Init all the group components and add them to the panel
		groupPanel = initGroupComponents(optionsPanelElement.getChild("option_groups"));
		// Images already present in imageObjHolder before the option loop are placed into their
		// groups now, using the constraints stored with them.
		if(isGroup){
			// after init all the group components, add all the image components that add to groups
			addToGroup(imageObjHolder);
			// put all the groups to component object holder
			for(int i=0; i<groupPanel.length; i++){
				// Group titles share one key space with component titles, so a component titled
				// like a group replaces the group's entry in this table.
				comObjHolder.put(groupPanel[i].getComponentId(), groupPanel[i]);
			}
		}
	
		Iterator component_iter = (optionsPanelElement.getChildren("printer_option")).iterator();
		while(component_iter.hasNext()){
			PrinterOptionElement printer_option = new PrinterOptionElement((Element)component_iter.next());
			// get the all the boolean flags in each component definition
			setFlags(printer_option);
			// get the component type of each component
			setComponentType(printer_option);
			// config its own constraints
			configConstraints(printer_option.getChildElement("layout_constrains"), constraint);
			
			// to get the group name
			setGroupId(printer_option);
				
			// create the component object according to its component type
			if(comType.equals("image")){
				// An image is registered in comObjHolder for option handling and in
				// imageObjHolder, so that later controls whose listen_component names this title
				// can find it.
				imageList = initImageComponent(printer_option, printer_option.getAttributeBooleanValue("use_internaltitle"));			
				gridbag.setConstraints(imageList, constraint);
				comObjHolder.put( imageList.getComponentId(), imageList );

				// store the image object defined in group to the hashtable
				GridBagConstraints currentConstraints = (GridBagConstraints)constraint.clone();
				// The constraints are cloned because the shared object is rewritten for the next
				// option; addToGroup(Hashtable) applies this clone when it places the image later.
				ImageObj newImageObj = new ImageObj( imageList, currentConstraints , groupId ); //creates a new instance
				String imageObjId = printer_option.getChildText("title"); // use title as name for the retreiving the ImageObj object.
				newImageObj.setImageObjId(imageObjId);
				imageObjHolder.put( imageObjId , newImageObj); // keeps a copy of the constraints with the image object

				// plug the component into proper groups or the main panel
				if(isGroup && isJoinGroup){
					// A component whose join_group matches no group id is added nowhere, neither
					// to a group nor to this panel.
					addToGroup(imageList, groupId);
				}else
					add(imageList);
			}else if(comType.equals("combo")){	
				// there are listener components involved			
				boolean useInternalTitle = printer_option.getAttributeBooleanValue("use_internaltitle");
				comboList = initComboComponent(printer_option, useInternalTitle);
				gridbag.setConstraints(comboList, constraint);
				comObjHolder.put( comboList.getComponentId(), comboList );
								
				// init the title component if it is used;
				if(!useInternalTitle){
					componentTitle = initTitleComponent(printer_option);
					// The title goes one column left of the combo; for example, a combo at gridx 3
					// puts its title at gridx 2. setConstraints has already copied the combo's
					// constraints, so this shift does not move the combo.
					constraint.gridx--;
					gridbag.setConstraints(componentTitle, constraint);
					comObjHolder.put( componentTitle.getComponentId(), componentTitle );
				}
				
				//plug the component into panel or objectGroup
				if(isGroup && isJoinGroup){	
					addToGroup(comboList, groupId);
					if(!useInternalTitle)
						addToGroup(componentTitle, groupId);
				}
				else{
					add(comboList);
					if(!useInternalTitle)
						add(componentTitle);
				}
				
				// An image is wired here only if its title is already in imageObjHolder, so the
				// image option must come earlier in the XML or be preloaded by the caller. The
				// combo registers under its option id with the kind "index".
				String[] listenerComIds = printer_option.getChildrenText("listen_component");
				for(int i=0; i<listenerComIds.length; i++){
					if( !imageObjHolder.isEmpty() && imageObjHolder.containsKey(listenerComIds[i]) ){
						ImageList imageList = ((ImageObj)imageObjHolder.get(listenerComIds[i])).getImageList();
						imageList.registry(comboList.getOptionId(), "index" );
						comboList.addComponentListener(imageList);
					}
				}
			}else if(comType.equals("radio")){
				// there are listener components involved
				radioList = initRadioComponent(printer_option);
				gridbag.setConstraints(radioList, constraint);
				comObjHolder.put( radioList.getComponentId(), radioList );
				// add the component to the same group or the main panel
				if(isGroup && isJoinGroup){
					addToGroup(radioList, groupId);
				}else {
					add(radioList);
				}
				//get the components which this compoent will be listening to
				String[] listenerComIds = printer_option.getChildrenText("listen_component");
				for(int i=0; i<listenerComIds.length; i++){
					if( !imageObjHolder.isEmpty() && imageObjHolder.containsKey(listenerComIds[i]) ){
						ImageList imageList = ((ImageObj)imageObjHolder.get(listenerComIds[i])).getImageList();
						// A radio list registers with its own option_type as the kind, not with a
						// fixed string.
						imageList.registry(radioList.getOptionId(),  radioList.getOptionType());
						radioList.addComponentListener(imageList);
					}
				}			
			}else if(comType.equals("checkbox")){
				checkBoxList = initCheckBoxComponent(printer_option);
				gridbag.setConstraints(checkBoxList, constraint);
				comObjHolder.put( checkBoxList.getComponentId(), checkBoxList );
				if(isGroup && isJoinGroup){
					addToGroup(checkBoxList, groupId);
				}else {
					add(checkBoxList);
				}
				
				String[] listenerComIds = printer_option.getChildrenText("listen_component");
				for(int i=0; i<listenerComIds.length; i++){
					if( !imageObjHolder.isEmpty() && imageObjHolder.containsKey(listenerComIds[i]) ){
						ImageList imageList = ((ImageObj)imageObjHolder.get(listenerComIds[i])).getImageList();
						imageList.registry(checkBoxList.getOptionId(), checkBoxList.getOptionType());
						checkBoxList.addComponentListener(imageList);
					}
				}
			}else if(comType.equals("spinner")){
				boolean useInternalTitle = printer_option.getAttributeBooleanValue("use_internaltitle");
				numSpinner = initSpinnerComponent(printer_option, useInternalTitle);
				gridbag.setConstraints(numSpinner, constraint);
				comObjHolder.put( numSpinner.getComponentId(), numSpinner );
				if(!useInternalTitle){
					componentTitle = initTitleComponent(printer_option);
					// Spinner and text titles shift left by the control's full width rather than
					// by one column; for example, gridx 4 with gridwidth 2 puts the title at gridx
					// 2.
					constraint.gridx = constraint.gridx - constraint.gridwidth;
					gridbag.setConstraints(componentTitle, constraint);
					comObjHolder.put( componentTitle.getComponentId(), componentTitle );
				}
				if(isGroup && isJoinGroup){
					addToGroup(numSpinner, groupId);
					if(!useInternalTitle)
						addToGroup(componentTitle, groupId);
				}
				else{
					add(numSpinner);
					if(!useInternalTitle)
						add(componentTitle);
				}
				// get the components which this compoent will be listening to
				String[] listenerComIds = printer_option.getChildrenText("listen_component");
				for(int i=0; i<listenerComIds.length; i++){
					if( !imageObjHolder.isEmpty() && imageObjHolder.containsKey(listenerComIds[i]) ){
						ImageList imageList = ((ImageObj)imageObjHolder.get(listenerComIds[i])).getImageList();
						// A spinner always registers with the kind "boolean", whatever its
						// option_type.
						imageList.registry(numSpinner.getOptionId(), "boolean" );
						numSpinner.addComponentListener(imageList);
					}
				}
			}else if(comType.equals("slider")){
				slider = initSliderComponent(printer_option);
				gridbag.setConstraints(slider, constraint);
				comObjHolder.put( slider.getComponentId(), slider );
				if(isGroup && isJoinGroup){
					addToGroup(slider, groupId);
				}else {
					add(slider);
				}
				String[] listenerComIds = printer_option.getChildrenText("listen_component");
				for(int i=0; i<listenerComIds.length; i++){
					if( !imageObjHolder.isEmpty() && imageObjHolder.containsKey(listenerComIds[i]) ){
						ImageList imageList = ((ImageObj)imageObjHolder.get(listenerComIds[i])).getImageList();
						imageList.registry(slider.getOptionId(), "index" );
						slider.addComponentListener(imageList);
					}
				}
			}else if(comType.equals("string")){
				boolean useInternalTitle = printer_option.getAttributeBooleanValue("use_internaltitle");
				textInput = initTextComponent(printer_option, useInternalTitle);
				gridbag.setConstraints(textInput, constraint);
				comObjHolder.put( textInput.getComponentId(), textInput );
				if(!useInternalTitle){
					componentTitle = initTitleComponent(printer_option);
					constraint.gridx = constraint.gridx - constraint.gridwidth;
					gridbag.setConstraints(componentTitle, constraint);
					comObjHolder.put( componentTitle.getComponentId(), componentTitle );
				}
				if(isGroup && isJoinGroup){
					addToGroup(textInput, groupId);
					if(!useInternalTitle)
						addToGroup(componentTitle, groupId);
				}else {
					add(textInput);
					if(!useInternalTitle)
						add(componentTitle);
				}
			}else if(comType.equals("winlist")){
				windowList = initWinListComponent(printer_option, printer_option.getAttributeBooleanValue("use_internaltitle"));
				gridbag.setConstraints(windowList, constraint);
				comObjHolder.put( windowList.getComponentId(), windowList );
				if(isGroup && isJoinGroup){
					addToGroup(windowList, groupId);
				}else {
					add(windowList);
				}
				// get the components which this compoent will be listening to
				String[] listenerComIds = printer_option.getChildrenText("listen_component");
				for(int i=0; i<listenerComIds.length; i++){
					if( !imageObjHolder.isEmpty() && imageObjHolder.containsKey(listenerComIds[i]) ){
						ImageList imageList = ((ImageObj)imageObjHolder.get(listenerComIds[i])).getImageList();
						imageList.registry(windowList.getOptionId(), "index" );
						windowList.addComponentListener(imageList);
					}
				}
			}else if(comType.equals("desc")){
				desc = initDescComponent(printer_option);
				gridbag.setConstraints(desc, constraint);
				comObjHolder.put( desc.getComponentId(), desc );
				if(isGroup && isJoinGroup){
					addToGroup(desc, groupId);
				}else {
					add(desc);
				}
			}
			// deal with pdd_group for none ui components
			else if(comType.equals("none")){
				// Non-visual options get no constraints and are never added to a container; they
				// live only in comObjHolder, which is how getOptions reaches their values.
				noneUICom = initNoneUIComponent(printer_option);
				comObjHolder.put( noneUICom.getComponentId(), noneUICom );				
			}
		} // end while(component_iter.hasNext())

		
		// set all the component ids to the component objects which listens to other components
		Enumeration componentEnum = comObjHolder.elements();
		// Hashtable enumeration order is unspecified, so listeners are attached in no fixed order.
		// Each listed id must map to a comObjHolder entry that implements ChangeListener, or the
		// cast throws ClassCastException; an id that is absent yields null, which is passed to
		// addComponentListener. Image lists, titles, descriptions and non-UI components are not
		// handled in this pass.
		while(componentEnum.hasMoreElements()){
			Object com = componentEnum.nextElement();
			if(com instanceof ComboList){
				ComboList combo = (ComboList)com;
				
				// set up the combo box to listen to other components
				String[] listenerComIds = combo.getListenComponentId();
				if (listenerComIds != null)
				{
					for(int i=0; i<listenerComIds.length; i++){ 
						combo.addComponentListener( (ChangeListener)comObjHolder.get(listenerComIds[i]) );
					}
				}
			}else if(com instanceof RadioList ){
				RadioList radio = (RadioList)com;
				
				// set up the radio list to listen to other components
				String[] listenerComIds = radio.getListenComponentId();
				if (listenerComIds != null)
				{
					for(int i=0; i<listenerComIds.length; i++) {
						radio.addComponentListener( (ChangeListener)comObjHolder.get(listenerComIds[i]) );
					}
				}
			}else if(com instanceof NumericalSpinner ){
				NumericalSpinner spinner = (NumericalSpinner)com;
				
				// set up the spinner to listen to other components
				String[] listenerComIds = spinner.getListenComponentId();
				if (listenerComIds != null)
				{
					for(int i=0; i<listenerComIds.length; i++) {
						spinner.addComponentListener( (ChangeListener)comObjHolder.get(listenerComIds[i]) );
					}
				}
			}else if(com instanceof SliderList ){
				SliderList slider = (SliderList)com;
				
				// set up the slider to listen to other components
				String[] listenerComIds = slider.getListenComponentId();
				if (listenerComIds != null)
				{
					for(int i=0; i<listenerComIds.length; i++){
						slider.addComponentListener( (ChangeListener)comObjHolder.get(listenerComIds[i]) );
					}
				}
			}else if(com instanceof CheckBoxList ){
				CheckBoxList checkbox = (CheckBoxList)com;
				
				// set up the check box list to listen to other components
				String[] listenerComIds = checkbox.getListenComponentId();
				if (listenerComIds != null)
				{
					for(int i=0; i<listenerComIds.length; i++){
						checkbox.addComponentListener( (ChangeListener)comObjHolder.get(listenerComIds[i]) );
					}
				}
			}else if(  com instanceof TextInput ){
				TextInput input = (TextInput)com;
				
				// set up the text input to listen to other components
				String[] listenerComIds = input.getListenComponentId();
				if (listenerComIds != null)
				{
					for(int i=0; i<listenerComIds.length; i++){
						input.addComponentListener( (ChangeListener)comObjHolder.get(listenerComIds[i]) );
					}
				}
			}else if( com instanceof WindowList )
			{
				WindowList listbox = (WindowList)com;
				
				// set up the window list to listen to other components
				String[] listenerComIds = listbox.getListenComponentId();
				if (listenerComIds != null)
				{
					for(int i=0; i<listenerComIds.length; i++){
						listbox.addComponentListener( (ChangeListener)comObjHolder.get(listenerComIds[i]) );
					}
				}
			}
		}
	}

	/**
	 * Overwrites the insets, grid position, grid size and anchor of constr from the layout
	 * element's attributes; fill and weights are not touched and keep whatever constr already
	 * held.
	 */
	private void configConstraints(PrinterOptionElement option, GridBagConstraints constr) {
		//read all the constraints defined in the component;
		// set global constraint
		constr.insets.top = option.getAttributeIntValue("insets_top");
		constr.insets.left = option.getAttributeIntValue("insets_left");
		constr.insets.right = option.getAttributeIntValue("insets_right");
		constr.insets.bottom = option.getAttributeIntValue("insets_bottom");
		constr.gridx = option.getAttributeIntValue("gridx");
		constr.gridy = option.getAttributeIntValue("gridy");
		constr.gridwidth = option.getAttributeIntValue("gridwidth");
		constr.gridheight = option.getAttributeIntValue("gridheight");
		constr.anchor = setAnchor(option.getAttributeValue("anchor"));
	}

	/**
	 * Maps a lowercase anchor name to its GridBagConstraints constant; any other string, including
	 * "west" or a misspelling, yields WEST.
	 */
	private int setAnchor(String anchorString){
		if(anchorString.equals("center"))
			return GridBagConstraints.CENTER;
		if(anchorString.equals("north"))
			return GridBagConstraints.NORTH;
		if(anchorString.equals("northeast"))
			return GridBagConstraints.NORTHEAST;
		if(anchorString.equals("northwest"))
			return GridBagConstraints.NORTHWEST;
		if(anchorString.equals("south"))
			return GridBagConstraints.SOUTH;
		if(anchorString.equals("southeast"))
			return GridBagConstraints.SOUTHEAST;
		if(anchorString.equals("southwest"))
			return GridBagConstraints.SOUTHWEST;
		if(anchorString.equals("east"))
			return GridBagConstraints.EAST;
		else
			return GridBagConstraints.WEST;
	}
	
	/**
	 * Both flags are reassigned for every option, so their values never carry over from the
	 * previous one.
	 */
	private void setFlags(PrinterOptionElement option){
		isJoinGroup = option.getAttributeBooleanValue("is_joingroup");
		isListen = option.getAttributeBooleanValue("is_listen");
	}
	
	private void setComponentType(PrinterOptionElement option){
		comType = option.getAttributeValue("component_type");
	}
	
	private void setGroupId(PrinterOptionElement option){
		groupId = option.getChildText("join_group");
	}
	
	/**
	 * Builds one panel per group_info child in document order. Each is identified by its title
	 * text, bordered from border_info and added directly to this panel with its own layout
	 * constraints. As a side effect it sets isGroup, which init checks immediately afterwards. The
	 * shared constraint is left holding the last group's layout values.
	 */
	private OptionGroupPanel[] initGroupComponents(Element groupElement){
		if(groupElement!=null){
			isGroup = true;
			List componentGroups = groupElement.getChildren("group_info");
			OptionGroupPanel[] groupPanel = new OptionGroupPanel[componentGroups.size()];
			int idx = 0;
			
			Iterator groupIter = componentGroups.iterator();
			while(groupIter.hasNext()){
				groupPanel[idx] = new OptionGroupPanel();
				groupPanel[idx].setLayout(gridbag);
				PrinterOptionElement printerOptionGroup = new PrinterOptionElement((Element)groupIter.next());
				groupPanel[idx].setComponentId( printerOptionGroup.getChildText("title") );
				 
				// Initialize the border 
				String borderType = (printerOptionGroup.getChildElement("border_info")).getAttributeValue("type");
				// Only line borders read a color attribute, and that color is handed to the group
				// before setComBorder and init are called.
				if( borderType.equals("line") ) {
					String borderColor = (printerOptionGroup.getChildElement("border_info")).getAttributeValue("color");
					groupPanel[idx].setLineColor(borderColor);
				}
				groupPanel[idx].setComBorder(borderType, resourceBundle);
				groupPanel[idx].init();
			
				configConstraints(printerOptionGroup.getChildElement("layout_constrains"), constraint);
				
				gridbag.setConstraints(groupPanel[idx], constraint);
				add(groupPanel[idx]);
				idx++;  // get the next group
			} // while(groupIter.hasNext())
			return groupPanel;
		}else{
			isGroup = false;
			return null;
		}
	}
	
	/**
	 * Adds the component to every group whose id equals groupId; with no match or a null groupId,
	 * the call does nothing.
	 */
	private void addToGroup(Object com, String groupId){
		for(int i=0; i<groupPanel.length; i++){
			if( (groupPanel[i].getComponentId()).equals(groupId) ){
				groupPanel[i].add( (Component)com );
			}
		}
	}
	
	// add the image objects which are defined in a group to groups
	private void addToGroup(Hashtable imageObjHolder) {
		// Runs once in init before any printer_option is read, so it only affects images placed in
		// the holder beforehand; images whose group id matches no group are left out.
		if(imageObjHolder.isEmpty())
			return;
		Enumeration imageObjHolderE = imageObjHolder.elements();
		while(imageObjHolderE.hasMoreElements()){
			// get the image object and all its information
			ImageObj imageObj = (ImageObj)imageObjHolderE.nextElement();
			
			// get the group id and plug the component into its owner group
			for(int i=0; i<groupPanel.length; i++){
				if( (groupPanel[i].getComponentId()).equals(imageObj.getGroupId()) ){
					ImageList imageList = imageObj.getImageList();
					// Uses the constraints stored with the image, not the shared object, which at
					// this point holds the last group's layout values.
					gridbag.setConstraints( imageList, imageObj.getConstraints() );
					groupPanel[i].add( imageList );
				}
			}
		}// end of while(imageObjHolderE.hasMoreElements())	
	}
	
	private ComponentTitle initTitleComponent(PrinterOptionElement option){
		ComponentTitle componentTitle = new ComponentTitle(resourceBundle);
		// The "_T" suffix keeps the title's id distinct from that of its control, which is
		// registered under the plain title.
		String titleId = (option.getChildText("title"))+"_T";
		componentTitle.setComponentId(titleId);
		if(isListen)
			componentTitle.setListenComponentId( option.getChildrenText("listen_component") );
		componentTitle.init();
		return componentTitle;
	}
	
	/**
	 * With an internal title, the image names also serve as titles and init() builds the
	 * component; otherwise initImage() is used. A border applies only when show_border is true and
	 * border_info has a type. Listen ids are set after the component is built.
	 */
	private ImageList initImageComponent(PrinterOptionElement option, boolean useInternalTitle) {
		ImageList imagelist = new ImageList(useInternalTitle, resourceBundle);
		PrinterOptionElement imageInfo = option.getChildElement("image_info");
		imagelist.setImageSet( imageInfo.getAttributeIntValue("imageSet_count") );
		imagelist.setImageSource( imageInfo.getChildrenAttribute("image_name", "source") );
		imagelist.setComponentId( option.getChildText("title") );
		
		if(useInternalTitle){
			imagelist.setImageTitle( imageInfo.getChildrenText("image_name") );
		}
		// set up the default image index
		imagelist.setDefaultIndex( imageInfo.getAttributeIntValue("default_index") );
		// if use border, set up border
		if( (option.getAttributeBooleanValue("show_border")) ){
			PrinterOptionElement borderInfo = option.getChildElement("border_info");
			String borderType = borderInfo.getAttributeValue("type");
			if(borderType != null){
				imagelist.setComBorder(borderType);
				if( borderType.equals("line") ){
					String borderColor = borderInfo.getAttributeValue("color");
					imagelist.setLineColor(borderColor);
				}
			}
		}
		
		if(useInternalTitle)
			imagelist.init();
		else
			imagelist.initImage();
		// set up the components this image list listens to
		if(isListen){
			imagelist.setListenComponentId( option.getChildrenText("listen_component") );
		}
	
		return imagelist;
	}
	
	/**
	 * Items and the default index come from the pdd_group nested inside the outer one, which
	 * supplies the pdd_tag used as option id. A controller combo needs a non-negative
	 * enable_index; when it is negative, the error is printed and setController is not called at
	 * all, unlike the non-controller path, which passes false and -1.
	 */
	private ComboList initComboComponent(PrinterOptionElement option, boolean useTitle){
		boolean isController;
		if( option.isAttribute("is_controller") )
			isController = option.getAttributeBooleanValue("is_controller");
		else
			isController = false;
		ComboList comboList = new ComboList(useTitle, resourceBundle, pddMap);
		// get "pdd_group" element
		PrinterOptionElement pdd_group = option.getChildElement("pdd_group");
		// get "pdd_group" sub-range element
		PrinterOptionElement pdd_group_sub = pdd_group.getChildElement("pdd_group");
		comboList.setItems( pdd_group_sub.getChildrenText("pdd_item", "id", "label") );
		comboList.setDefaultIndex( pdd_group_sub.getAttributeIntValue("default_index") );
		comboList.setOptionId( pdd_group.getChildText("pdd_tag") );
		comboList.setComponentId( option.getChildText("title") );
		// A row_count of zero or less leaves the combo's own row setting unchanged.
		if( option.getAttributeIntValue("row_count") > 0 )
			comboList.setRows( option.getAttributeIntValue("row_count") );
		if(useTitle){
			comboList.setLabelPos(option.getChildAttribute("title", "position"));
		}
		
		if(isController) {
			if( option.getAttributeIntValue("enable_index")>=0 ) {
				comboList.setController( option.getAttributeBooleanValue("is_controller"), option.getAttributeIntValue("enable_index") );
			} else {
				System.out.println("XMLERROR:enable_index is missing in component_type=combo");
			}
		} else {
			comboList.setController( false, -1);
		}

		if(isListen){
			comboList.setListenComponentId(option.getChildrenText("listen_component"));
		}
		// Only the presence of is_disable counts, so is_disable="false" still disables the combo;
		// the slider and text input follow the same rule.
		if( (option.isAttribute("is_disable")) ) {
			comboList.setComboEnabled(false);
		}
		comboList.init();		
		return comboList;
	}

	private RadioList initRadioComponent(PrinterOptionElement option){
		// When use_internalimage is true, the image count, sources and image position are read
		// from image_info; otherwise image_info is not consulted.
		boolean useInternalImage = option.getAttributeBooleanValue("use_internalimage");
		RadioList radioList = new RadioList(useInternalImage, resourceBundle, pddMap);
		PrinterOptionElement pdd_group = option.getChildElement("pdd_group");
		PrinterOptionElement pdd_group_sub = pdd_group.getChildElement("pdd_group");
		if(useInternalImage){
			PrinterOptionElement imageInfo = option.getChildElement("image_info");
			radioList.setImageSet( imageInfo.getAttributeIntValue("imageSet_count") );
			radioList.setImageSource( imageInfo.getChildrenAttribute("image_name", "source") );
			radioList.setImagePosition( imageInfo.getAttributeValue("image_position") );
		}
		radioList.setButtonLabel(pdd_group_sub.getChildrenText("pdd_item", "id", "label"));
		// set the default index
		radioList.setDefaultIndex( pdd_group_sub.getAttributeIntValue("default_index") );
		// set the number of rows for each component
		radioList.setRows( option.getAttributeIntValue("row_count"));
		// set the component ID for each component
		radioList.setComponentId( option.getChildText("title") );
		radioList.setOptionId( pdd_group.getChildText("pdd_tag") );
		radioList.setOptionType( option.getAttributeValue("option_type") );
		// if use border, set up border
		if( (option.getAttributeBooleanValue("show_border")) ){
			PrinterOptionElement borderInfo = option.getChildElement("border_info");
			String borderType = borderInfo.getAttributeValue("type");
			if(borderType != null){
				radioList.setComBorder(borderType, resourceBundle);
				if( borderType.equals("line") ){
					String borderColor = borderInfo.getAttributeValue("color");
					radioList.setLineColor(borderColor);
				}
			}
		}
		if(isListen){
			radioList.setListenComponentId( option.getChildrenText("listen_component") );
		}		
		radioList.init();
		return radioList;
	}
	
	private CheckBoxList initCheckBoxComponent(PrinterOptionElement option){
		String optionType = option.getAttributeValue("option_type");
		boolean useInternalImage = option.getAttributeBooleanValue("use_internalimage");  // directly using attribute, not by isAttribute()
		CheckBoxList checkBoxList = new CheckBoxList(useInternalImage, resourceBundle, pddMap);
		PrinterOptionElement pdd_group = option.getChildElement("pdd_group");
		PrinterOptionElement pdd_group_sub = pdd_group.getChildElement("pdd_group");
		// is_controller is honoured only when option_type is "boolean"; any other type forces a
		// non-controller list.
		if( optionType.equals("boolean") ) {
			checkBoxList.setController( option.getAttributeBooleanValue("is_controller") );
		}else{
			checkBoxList.setController( false );
		}
		if(useInternalImage){
			PrinterOptionElement imageInfo = option.getChildElement("image_info");
			checkBoxList.setImageSource( imageInfo.getChildrenAttribute("image_name", "source") );
			checkBoxList.setImagePosition( imageInfo.getAttributeValue("image_position") );
		}
		checkBoxList.setButtonLabel(pdd_group_sub.getChildrenText("pdd_item", "id", "label"));
		// set the default index
		checkBoxList.setDefaultIndex( pdd_group_sub.getAttributeIntValue("default_index") );
		// set the number of rows for each component
		checkBoxList.setRows( option.getAttributeIntValue("row_count"));
		// set the component ID for each component
		checkBoxList.setComponentId( option.getChildText("title") );
		checkBoxList.setOptionId( pdd_group.getChildText("pdd_tag") );
		checkBoxList.setOptionType( optionType );
		// if use border, set up border
		if( (option.getAttributeBooleanValue("show_border")) ){
			PrinterOptionElement borderInfo = option.getChildElement("border_info");
			String borderType = borderInfo.getAttributeValue("type");
			if(borderType != null){
				checkBoxList.setComBorder(borderType, resourceBundle);
				if( borderType.equals("line") ){
					String borderColor = borderInfo.getAttributeValue("color");
					checkBoxList.setLineColor(borderColor);
				}
			}
		}
		if(isListen){
			checkBoxList.setListenComponentId( option.getChildrenText("listen_component") );
		}		
		checkBoxList.init();
		return checkBoxList;
	}
	
	private NumericalSpinner initSpinnerComponent(PrinterOptionElement option, boolean useInternalTitle) {
		NumericalSpinner numSpinner = new NumericalSpinner(useInternalTitle, resourceBundle, pddMap);
		PrinterOptionElement pdd_group = option.getChildElement("pdd_group");
		PrinterOptionElement pdd_group_sub = pdd_group.getChildElement("pdd_group");
		// Max and min are pdd_item texts parsed with Integer.parseInt, which throws
		// NumberFormatException on non-integer text; the default is passed through unparsed.
		numSpinner.setMaximum( Integer.parseInt(pdd_group_sub.getChildText("pdd_item", "id", "max")) );
		numSpinner.setMinimum( Integer.parseInt(pdd_group_sub.getChildText("pdd_item", "id", "min")) );
		numSpinner.setDefault( pdd_group_sub.getChildText("pdd_item", "id", "default_value") );
		numSpinner.setOptionId( pdd_group.getChildText("pdd_tag") );
		numSpinner.setComponentId( option.getChildText("title") );
		numSpinner.setOptionType( option.getAttributeValue("option_type") );

		if(useInternalTitle){
			numSpinner.setTitlePos(option.getChildAttribute("title", "position"));
		}
		if(isListen){
			numSpinner.setListenComponentId( option.getChildrenText("listen_component") );
		}		
		numSpinner.init();		
		return numSpinner;
	}
	
	private SliderList initSliderComponent(PrinterOptionElement option) {
		SliderList slider = new SliderList(pddMap);
		PrinterOptionElement pdd_group = option.getChildElement("pdd_group");
		PrinterOptionElement pdd_group_sub = pdd_group.getChildElement("pdd_group");
		// When is_list is present and true, the range and default come from attributes on the
		// option itself (for example min_val 0, max_val 4, default_val 2). Otherwise they are
		// pdd_item texts parsed as integers.
		if( option.isAttribute("is_list") && ( option.getAttributeBooleanValue("is_list") ) ) {
			slider.setMaximum( option.getAttributeIntValue("max_val") );
			slider.setMinimum( option.getAttributeIntValue("min_val") );
			slider.setDefaultIndex( option.getAttributeIntValue("default_val") );
		} else {
			slider.setMaximum( Integer.parseInt(pdd_group_sub.getChildText("pdd_item", "id", "max")) );
			slider.setMinimum( Integer.parseInt(pdd_group_sub.getChildText("pdd_item", "id", "min")) );
			slider.setDefaultIndex( Integer.parseInt(pdd_group_sub.getChildText("pdd_item", "id", "default_value")) );
		}
		slider.setOptionId( pdd_group.getChildText("pdd_tag") );
		slider.setComponentId( option.getChildText("title") );
		slider.setOptionType( option.getAttributeValue("option_type") );
		// A positive spacing sets the tick spacing and turns labels on; zero or a negative value
		// hides labels and leaves the tick spacing unset.
		if( option.getAttributeIntValue("spacing") > 0 ) {
			slider.setTickSpacing( option.getAttributeIntValue("spacing") );
			slider.setPaintLabels(true);
		} else {
			slider.setPaintLabels(false);
		}
		slider.setVerticalOrientation( option.getAttributeBooleanValue("is_vertical") );
		if(isListen){
			slider.setListenComponentId( option.getChildrenText("listen_component") );
		}		
		if( (option.isAttribute("is_disable")) ) {
			slider.setSliderEnabled(false);
		}
		slider.init();		
		return slider;
	}
	
	private TextInput initTextComponent(PrinterOptionElement option, boolean useTitle){
		boolean useBrowse = option.getAttributeBooleanValue("use_browse");
		TextInput textInput = new TextInput(useTitle, useBrowse, resourceBundle, pddMap);
		PrinterOptionElement pdd_group = option.getChildElement("pdd_group");
		PrinterOptionElement pdd_group_sub = pdd_group.getChildElement("pdd_group");
		textInput.setDefault(pdd_group_sub.getChildText("pdd_item", "id", "default_string"));
		textInput.setTextfieldLength( option.getAttributeIntValue("textfield_length") );
		textInput.setOptionId( pdd_group.getChildText("pdd_tag") );
		textInput.setComponentId( option.getChildText("title") );
		textInput.setOptionType( option.getAttributeValue("option_type") );
		// max_length is parsed as an integer, so every string option needs a numeric max_length
		// item.
		textInput.setMaxInputLength( Integer.parseInt(pdd_group_sub.getChildText("pdd_item", "id", "max_length")) );
		textInput.setIncludeCharsSet( pdd_group_sub.getChildText("pdd_item", "id", "include_chars_set") );
		textInput.setExcludeCharsSet( pdd_group_sub.getChildText("pdd_item", "id", "exclude_chars_set") );
		
		// password_style is applied only when the attribute is present.
		if( option.isAttribute("password_style") )
			textInput.setPasswordType(option.getAttributeBooleanValue("password_style"));
		
		if(useTitle){
			textInput.setTitlePos(option.getChildAttribute("title", "position"));
		}
		if(isListen){
			textInput.setListenComponentId( option.getChildrenText("listen_component") );
		}		
		textInput.init();
		// Unlike the combo and the slider, disabling here happens after init and goes through
		// setEnabled.
		if( (option.isAttribute("is_disable")) ) {
			textInput.setEnabled(false);
		}
		return textInput;
	}	
	
	private WindowList initWinListComponent(PrinterOptionElement option, boolean useTitle){
		WindowList _winList = new WindowList(useTitle, resourceBundle, pddMap);
		// get the pdd_group element
		PrinterOptionElement pdd_group = option.getChildElement("pdd_group");
		PrinterOptionElement pdd_group_sub = pdd_group.getChildElement("pdd_group");
		
		// The list data, default index and visible row count come from the same nested-group
		// layout that the combo uses.
		_winList.setListData( pdd_group_sub.getChildrenText("pdd_item", "id", "label") );
		_winList.setDefaultIndex( pdd_group_sub.getAttributeIntValue("default_index") );
		_winList.setVisibleRowCount( option.getAttributeIntValue("row_count") );
		_winList.setComponentId( option.getChildText("title") );
		_winList.setOptionId( pdd_group.getChildText("pdd_tag") );
		if(isListen){
			_winList.setListenComponentId( option.getChildrenText("listen_component") );
		}
		_winList.init();
		return _winList;
	}
	
	private MultiLineDesc initDescComponent(PrinterOptionElement option) {
		MultiLineDesc desc = new MultiLineDesc(resourceBundle);
		desc.setComponentId( option.getChildText("title") );
		desc.init();
		return desc;
	}

	// handle the objects which do not have a UI
	// 	1. init the NoneUIComponent object, 2. get the pdd tag 3. get the optionID
	private NoneUIComponent initNoneUIComponent( PrinterOptionElement option ){
		// Only the component id and the option id are set, and no init call is made.
		NoneUIComponent op = new NoneUIComponent(pddMap);
		PrinterOptionElement pdd_group = option.getChildElement("pdd_group");
		op.setComponentId( option.getChildText("title") );
		op.setOptionId( pdd_group.getChildText("pdd_tag") );
		return op;
	}
	
	/**
	 * Scans "key=value" strings and returns the value paired with optionId. Each string is split
	 * on "=" and tokens are taken in pairs, so "copies=2" gives key "copies" and value "2". If
	 * nothing matches, the last entry's value is returned: ["duplex=on","copies=2"] with "tray"
	 * gives "2". An empty vector gives null, and a string with an odd token count such as
	 * "copies=" makes nextToken throw NoSuchElementException.
	 */
	private String getDefault(String optionId, Vector vector){
		String key = null;
		String value = null;
		for(int i=0; i< vector.size(); i++){
			String data = (String)vector.get(i);
			StringTokenizer stokenizer = new StringTokenizer(data, "=");
			while(stokenizer.hasMoreTokens()){
				key = stokenizer.nextToken();
				value = stokenizer.nextToken();
			}
			if(optionId.equals(key)){
				break;
			}
		}
		return value;
	}
	
	/**
	 * Asks each value-bearing component to write its value into options; titles, image lists,
	 * descriptions and group panels are skipped. Non-UI components are included, so their values
	 * are reported even though they have no control.
	 */
	public void getOptions(Hashtable options){
		Enumeration ens = comObjHolder.elements();
		while(ens.hasMoreElements()){
			Object obj = ens.nextElement();
			if(obj instanceof ComboList){
				ComboList op = (ComboList)obj;
				op.getOption(options);
			}else if( obj instanceof RadioList ){
				RadioList op = (RadioList)obj;
				op.getOption(options);
			}else if( obj instanceof NumericalSpinner ){
				NumericalSpinner op = (NumericalSpinner)obj;
				op.getOption(options);
			}else if( obj instanceof SliderList ){
				SliderList op = (SliderList)obj;
				op.getOption(options);
			}else if( obj instanceof CheckBoxList ){
				CheckBoxList op = (CheckBoxList)obj;
				op.getOption(options);
			}else if( obj instanceof TextInput ){
				TextInput op = (TextInput)obj;
				op.getOption(options);	
			}else if( obj instanceof WindowList ){	
				WindowList op = (WindowList)obj;
				op.getOption(options);
			}else{
				if( obj instanceof NoneUIComponent ) {
					NoneUIComponent op = (NoneUIComponent)obj;
					op.getOption(options);
				}
			}
		}// end while
	}

	/**
	 * Pushes values from options into each control in unspecified order; unlike getOptions,
	 * NoneUIComponent entries are not updated.
	 */
	public void setOptions(Hashtable options){
		Enumeration ens = comObjHolder.elements();
		while(ens.hasMoreElements()){
			Object obj = ens.nextElement();
			if(obj instanceof ComboList){
				ComboList op = (ComboList)obj;
				op.setOption(options);
			}else if( obj instanceof RadioList ){
				RadioList op = (RadioList)obj;
				op.setOption(options);
			}else if( obj instanceof NumericalSpinner ){
				NumericalSpinner op = (NumericalSpinner)obj;
				op.setOption(options);
			}else if( obj instanceof SliderList ){
				SliderList op = (SliderList)obj;
				op.setOption(options);
			}else if( obj instanceof CheckBoxList ){
				CheckBoxList op = (CheckBoxList)obj;
				op.setOption(options);
			}else if( obj instanceof TextInput ){
				TextInput op = (TextInput)obj;
				op.setOption(options);	
			}else if( obj instanceof WindowList ){	
				WindowList op = (WindowList)obj;
				op.setOption(options);
			}
		}
	}
}
