/*
 * Wraps one JDOM element with lookups of its attributes, direct children and descendants,
 * converting text to int or boolean where asked. The int readers return -1 for a missing value and
 * -2 for a blank one instead of throwing, but text that is not a number still throws
 * NumberFormatException. The list field is shared between getChildrenByName and its recursive
 * helper and is replaced with a new list on each call, so earlier results are not altered.
 */
package com.dranotia.unix.drivers.jprint.printeroptions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

public class PrinterOptionElement {
	
	private Element	element;
	private List		list;

	public PrinterOptionElement(Element ele) {
		element = ele;
		this.list = new ArrayList();
	}
	
	
	/**
	 * -2 applies only to a value of exactly one space; an empty attribute goes to parseInt and
	 * throws. Example: 12 gives 12.
	 */
	public int getAttributeIntValue(String key){
		String tempStr;
		int    attrValue;
		
		tempStr = element.getAttributeValue(key);
		if (tempStr == null)
		   attrValue = -1;
		else if (tempStr.equals(" "))
			attrValue = -2;	
		else 
			attrValue = Integer.parseInt(tempStr);
		
		return attrValue;
	}
	
	/**
	 * Only no, in any case, yields false; yes, No with a trailing space and any other text yield
	 * true.
	 */
	public boolean getAttributeBooleanValue(String key) {
		if(element.getAttributeValue(key).equalsIgnoreCase("no"))
			return false;
		   
		return true;
	}
	
	public String getAttributeValue(String key){
		return element.getAttributeValue(key);
	}
	
	public boolean isAttribute(String key){
		
		try {
			if(element.getAttribute(key)!=null)
				return true;
		} catch(Exception e) {
			System.err.println("\""+key+"\" is not a valid attribute");
			return false;
		}
		return false;
	}
	
	/**
	 * The array has one slot per child of that name, in document order, holding null where a child
	 * lacks the attribute.
	 */
	public String[] getChildrenAttribute(String name , String attribute){
		
		Element 				child;
		List 						children = element.getChildren(name);
		Iterator 				iter = children.iterator();
		String[]				str = new String[children.size()];
		int							i = 0;
		
		while (iter.hasNext()) {
			child = (Element)iter.next();
			str[i++]= child.getAttributeValue(attribute);
		}
		return str;
	}
	
	/**
	 * Returns the attribute of the first child with that name, or null when there is none.
	 */
	public String getChildAttribute(String name , String attribute){
		
		Element 		child;
		List 				children = element.getChildren(name);
		Iterator 		iter = children.iterator();
		
		while (iter.hasNext()) {
			child = (Element)iter.next();
			return child.getAttributeValue(attribute);
		}
		return null;
	}

	public String[] getChildrenText(String name){
		Element					child;
		List 						children = element.getChildren(name);
		Iterator 				iter = children.iterator();
		String[]				str = new String[children.size()];
		int							index = 0;
		
		while (iter.hasNext()) {
			child = (Element)iter.next();
			str[index++] = child.getTextTrim();
		}
		
		return str;
	}
	
	/**
	 * Matches are gathered in an array sized to all children, then copied into one of exactly the
	 * match count; 5 children with 2 matches give a length-2 array.
	 */
	public String[] getChildrenText(String name, String attribute, String value){
		Element 				child;
		List 						children = element.getChildren(name);
		Iterator 				iter = children.iterator();
		String[]    		str = new String[children.size()];
		String[]    		asuts;
		int							i = 0;
		
		while (iter.hasNext()) {
			child = (Element)iter.next();
			if (child.getAttributeValue(attribute).equals(value))
			  str[i++]= child.getTextTrim();
		}
		 
		asuts = new String[i];
		for (int j=0; j<i; j++)
			asuts[j] = str[j];
		
		return asuts;
	}
	
	public String getChildText(String name, String attribute, String value) {
		
		Element 		child;
		List 				children = element.getChildren(name);
		Iterator 		iter = children.iterator();
		
		while (iter.hasNext()) {
			child = (Element)iter.next();
			if (child.getAttributeValue(attribute).equals(value))
			  return child.getTextTrim();
		}
		return null;
	 }
	
	public String getChildText(String name) {
		return element.getChildTextTrim(name);
	}

	/**
	 * Child text is trimmed first, so whitespace-only content gives -2 and a missing child gives
	 * -1.
	 */
	public int getChildIntValue(String name) {
	 	String tempStr;
	 	int value;
	 		
	 	tempStr = element.getChildTextTrim(name);
	 	if (tempStr == null)
	 	   value = -1;
	 	else
	 		if (tempStr.equals(""))
	 		   value = -2;
	 		else 
	 		  value = Integer.parseInt(tempStr);
	 	
	 	return value;
	}

	
	public PrinterOptionElement getChildElement(String name) {
		return new PrinterOptionElement(element.getChild(name));
	}
	 
	/*
	 * Recursively collects descendants with the given name into the shared list;
	 * the children of a matching element are not searched.
	 */
	private void searchChildrenByName(Element element,String name) {
		
		Element child;
		List 		children = element.getChildren();
		Iterator iter = children.iterator();
		
		while (iter.hasNext()) {
			child = (Element) iter.next();
			if (child.getName().equals(name)==false) {
				searchChildrenByName(child,name);
				}
			else	
				this.list.add(child);	
		}
	}
	
	/**
	 * Descends through all levels below the given element, not the wrapped one, and resets the
	 * shared list first so results of separate calls never mix.
	 */
	public List getChildrenByName(Element element,String name) {
		
		this.list = new ArrayList();
		searchChildrenByName(element,name);
		
		return this.list;
	}
	
	
	/**
	 * Only direct children of the wrapped element are checked, unlike getChildrenByName.
	 */
	public List getChildrenByNameAndAttribute(String name , String attribute ,String value) {
		
		Element child;
		List 		children = element.getChildren(name);
		Iterator iter = children.iterator();
		List 		list = new ArrayList();
		
		while (iter.hasNext()) {
			child =(Element)iter.next();
			if (child.getAttributeValue(attribute).equals(value))
				list.add(child);
		}
		
		return list;
	}
}
