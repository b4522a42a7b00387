/*
 * Holds an ImageList together with the GridBagConstraints used to place it, a group id and an
 * object id, each with a plain getter and setter. The constructor sets the list, the constraints
 * and the group id. The object id stays null until setImageObjId is called. Every value is stored
 * as given, without copying.
 */
package com.dranotia.unix.drivers.jprint.printeroptions;

import java.awt.GridBagConstraints;

/*
 * The class is used to create a new imageList with available constraints,
 * imageId, and group id.
 */
public class ImageObj {
    private ImageList imageList;
    private GridBagConstraints constraint;
    private String imageObjId;
    private String groupId;
    
    public ImageObj(ImageList aImageList, GridBagConstraints c, String s) {
    	imageList=        aImageList;
        constraint=       c;
        groupId=          s;
    }

    public void setImageList(ImageList aImageList) {
    	imageList = aImageList;
    }

    public ImageList getImageList() {
    	return imageList;
    }

    public void setConstraints(GridBagConstraints c) {
    	constraint = c;
    }
	
	public GridBagConstraints getConstraints() {
    	return constraint;
    }
    
    public void setImageObjId(String jp_objId) {
    	imageObjId = jp_objId;
    }
    
    public String getImageObjId() {
    	return imageObjId;
    }
	
	public void setGroupId(String jp_String) {
		groupId = jp_String;
	}
	
	public String getGroupId() {
		return groupId;
	}
}
