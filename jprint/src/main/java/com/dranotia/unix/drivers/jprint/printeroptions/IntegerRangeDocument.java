package com.dranotia.unix.drivers.jprint.printeroptions;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/*
 * class IntegerRangeDocument is a class that used to set the maximum and 
 * minimum value for the field.
 */
class IntegerRangeDocument extends PlainDocument {
    public final static String FILTERCHARS = "0123456789";
    protected int _min;
    protected int _max;
   	private String acceptedChars;

    public IntegerRangeDocument(int min, int max) {
	super();
	_min = min;
	_max = max;
    }
    
    public void insertString (int offset, 
			      String  str, 
			      AttributeSet a) 
    throws BadLocationException, NumberFormatException {	

		if(str == null)
			return;	

    	// A single non-digit rejects the whole insert, pasted text included.
    	for (int i = 0; i < str.length(); i++) {
			if((FILTERCHARS.indexOf(String.valueOf(str.charAt(i)))) == -1) 
	    		return; 
		}

		if (str.equals("-")) { 
	    	return; 
		}
	    
		// The new text is placed at the offset in the current text, e.g. "12" plus "5" at 0 is
		// checked as 512. A value too large for an int is refused.
		int newValue;
		try {
			newValue = Integer.parseInt(new StringBuilder(getText(0,
				    getLength())).insert(offset, str).toString().trim());
		} catch (NumberFormatException e) {
			return;
		}
		if (newValue >= _min && newValue <= _max) {
	    	super.insertString(offset, str, a);	    
		} 
    }
}
