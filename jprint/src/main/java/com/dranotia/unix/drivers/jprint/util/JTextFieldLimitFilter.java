/*
 * Restricts what a Swing text field's document will hold: each insertion is accepted whole or
 * dropped, never trimmed. A constructor fixes the maximum length and the allowed characters, taken
 * from a numbered set code, that code plus extra characters, or a literal string;
 * setNegativeAccepted can then add a dash. insertString applies, in order, the length limit, case
 * folding, the character check, a single-decimal-point rule, a first-character rule per set code
 * and the dash position rule. It passes the text to PlainDocument only if all of them hold.
 */
package com.dranotia.unix.drivers.jprint.util;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 *
 * An implementation of PlainDocument to ensure user cannot insert invalid
 * data into a Field.
 *
 */
public class JTextFieldLimitFilter extends PlainDocument {
    
    public static final String LOWERCASE = "abcdefghijklmnopqrstuvwxyz";
    public static final String UPPERCASE = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    public static final String ALPHA = LOWERCASE + UPPERCASE;
    public static final String NUMERIC = "0123456789";
    public static final String FLOAT   = "0123456789.";
    public static final String PUNCTRUATION = "!@#$%^&*()-=+_[]{}|\\:;'<>,.?/\" ";
    public static final String ALPHA_NUMERIC_PUNC = ALPHA + NUMERIC + PUNCTRUATION;
    public static final String ALPHA_NUMERIC = ALPHA + NUMERIC;   
    public static final String QUEUESTRING = ALPHA_NUMERIC + "_-";
    public static final String QUEUESTRING_COMMA = ALPHA_NUMERIC + "_-,";
    public static final String QUEUESTRING_NO_DASH = ALPHA_NUMERIC + "_";
    public static final String QUEUESTRING_DESC = ALPHA_NUMERIC + "-_+., ";
    /**
     * Same characters as FLOAT, so the equals checks against FLOAT in insertString also match an
     * IP field; hence the IP_NAME exclusion there.
     */
    public static final String IP_ADDRESS = "0123456789.";
    public static final String HOSTNAME_STRING = ALPHA_NUMERIC + ".-_:%";
    public static final String ALLNAMES = ALPHA_NUMERIC + "_ ";
    public static final String LOGFILE_NAME = ALPHA_NUMERIC + "-_.//";

    /**
     * Each code selects the set in the same position of the constructors' switches, e.g. QUEUENAME
     * 8 selects QUEUESTRING; those switches use the literal numbers, so changing a value here
     * needs matching case edits.
     */
    public static final int LC = 1;
    public static final int UC = 2;
    public static final int LC_UC = 3;
    public static final int NUM = 4;
    public static final int FL = 5;
    public static final int LC_UC_NUM = 6;
    public static final int LC_UC_NUM_FUNC = 7;
    public static final int QUEUENAME = 8;
    public static final int NAME = 9;
    public static final int IP_NAME = 10;
    public static final int HOSTNAME = 11;
    public static final int QUEUENAME_COMMA = 12;
    public static final int NAME_OF_LOGFILE = 13;
    public static final int QUEUENAME_NO_DASH = 14;
    public static final int QUEUE_DESC = 15;
    
    /**
     * Exact string comparisons against the set constants decide case folding, the decimal-point
     * rule and whether setNegativeAccepted acts, so any added character turns those off.
     */
    protected String acceptedChars = null;
    protected boolean negativeAccepted = false;
    
    private int limit;
    private boolean toUppercase = false;
    /**
     * Stays 0 with the string constructor, which is not QUEUE_DESC and matches no case in
     * insertString's switch.
     */
    private int characterSet;
    
    /**
     * Instantiates a new JTextFieldLimitFilter
     * @param limit the maximunm amount of chars this TextField will allow
     * @param charSet the character set constant to use
     * @param addCharSet extra characters to accept in addition to the character set
     */
    public JTextFieldLimitFilter(int limit, int charSet, String addCharSet)
    {
        
        super();
        this.limit = limit;
        characterSet = charSet;

        String tempCharSet = null;

        switch(charSet)
        {
            case 1:   
                tempCharSet = LOWERCASE;
                break;
            case 2:
                tempCharSet = UPPERCASE;
                break;
            case 3:
                tempCharSet = ALPHA;
                break;
            case 4:
                tempCharSet = NUMERIC;
                break;
            case 5:
                tempCharSet = FLOAT;
                break;
            case 6:
                tempCharSet = ALPHA_NUMERIC;
                break;
            case 7:
                tempCharSet = ALPHA_NUMERIC_PUNC;
                break;
            case 8:
                tempCharSet = QUEUESTRING;
                break;
            case 9:
                tempCharSet = ALLNAMES;
                break;
            case 10:
                tempCharSet = IP_ADDRESS;
                break;
            case 11:
                tempCharSet = HOSTNAME_STRING;
                break;
            case 12:
                tempCharSet = QUEUESTRING_COMMA;
                break;
            case 13:
                tempCharSet = LOGFILE_NAME;
                break;
            case 14:
                tempCharSet = QUEUESTRING_NO_DASH;
                break;
            case 15:
                tempCharSet = QUEUESTRING_DESC;
                break;
            default:
                break;
        }

        // An unrecognised charSet leaves tempCharSet null; concat then throws and the field falls
        // back to ALPHA_NUMERIC without the extra characters. With extras the set no longer equals
        // any constant, e.g. charSet 2 plus "0" gives no upper-casing.
        try{
            acceptedChars = tempCharSet.concat(addCharSet);
        } 
        catch (NullPointerException e) { 
            acceptedChars = ALPHA_NUMERIC;
        }  
    }
    
    /**
     * Instantiates a new JTextFieldLimitFilter
     * @param limit the maximunm amount of chars this TextField will allow
     * @param charSet the character set constant to use
     */
    public JTextFieldLimitFilter(int limit, int charSet)
    {
        super();
        this.limit = limit;
        characterSet = charSet;

        // Same numbering as the three-argument constructor, but nothing is appended.
        switch(charSet)
        {
            case 1:           
                acceptedChars = LOWERCASE;
                break;
            case 2:
                acceptedChars = UPPERCASE;
                break;
            case 3:
                acceptedChars = ALPHA;
                break;
            case 4:
                acceptedChars = NUMERIC;
                break;
            case 5:
                acceptedChars = FLOAT;
                break;
            case 6: 
                acceptedChars = ALPHA_NUMERIC;
                break;
            case 7:
                acceptedChars = ALPHA_NUMERIC_PUNC;
                break;
            case 8: 
                acceptedChars = QUEUESTRING;
                break;
            case 9: 
                acceptedChars = ALLNAMES;
                break;
            case 10:
                acceptedChars = IP_ADDRESS;
                break;
            case 11:
                acceptedChars = HOSTNAME_STRING;
                break;
            case 12: 
                acceptedChars = QUEUESTRING_COMMA;
                break;
            case 13: 
                acceptedChars= LOGFILE_NAME;
                break;
            case 14: 
                acceptedChars = QUEUESTRING_NO_DASH;
                break;
            case 15: 
                acceptedChars = QUEUESTRING_DESC;
                break;
            default:
                break;
        }
    }
    
    /**
     * Instantiates a new JTextFieldLimitFilter
     * @param limit the maximum amount of chars this TextField will allow
     * @param acceptedChars the Chars accepted in this TextField
     */
    public JTextFieldLimitFilter(int limit, String acceptedChars)
    {
        
        super();        
        this.limit = limit;
        this.acceptedChars = acceptedChars;
    }
    
    /**
     * Acts only when the set is exactly NUMERIC, FLOAT, ALPHA_NUMERIC or ALPHA_NUMERIC_PUNC, and
     * appends the dash whatever b is; afterwards the set no longer matches, so later calls change
     * nothing.
     */
    public void setNegativeAccepted(boolean b) 
    {
        if(acceptedChars.equals(NUMERIC) || acceptedChars.equals(FLOAT) || 
           acceptedChars.equals(ALPHA_NUMERIC) || acceptedChars.equals(ALPHA_NUMERIC_PUNC))
        {
            negativeAccepted = b;
            acceptedChars += "-";
        }
    }
    
    /**
     * Enforces that the amount of chars in this TextField does not exceed
     * its limit.
     * @param offset the offset at which to begin insertion
     * @param str the String to insert
     * @param attr the attributes for the <code>str</code>
     */
    public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
            
        if (str == null) return;

        // The whole insertion must fit: with limit 5 and 4 characters present, pasting "ab" gives
        // 6 and is dropped rather than cut to "a".
        if ((getLength() + str.length()) <= limit) 
        {
            // Folding happens before the character check, so a typed "a" in an uppercase-only
            // field becomes "A" and passes.
            if(acceptedChars.equals(UPPERCASE)) str = str.toUpperCase();
            else if(acceptedChars.equals(LOWERCASE)) str = str.toLowerCase();

            //disallow use of certiain characters (like "^")
            String str2 = "~!@#$%^&*(){}[]|\";:/?><,`\\=";

            // Description fields test against the blocked list only, ignoring acceptedChars, so
            // characters such as an apostrophe, which is not in QUEUESTRING_DESC, still get in.
            if(characterSet == QUEUE_DESC) {
                //make sure no characters in str2 are used in str
                for (int i = 0; i < str.length(); i++)
                    if (str2.indexOf(String.valueOf(str.charAt(i))) != -1)
                                return;
            }
            else {
                //make sure that the string chars match the accepted chars
                for (int i = 0; i < str.length(); i++)
                    if (acceptedChars.indexOf(String.valueOf(str.charAt(i))) == -1)
                                return;
            }
            
            // Allows at most one decimal point in float fields, with or without a leading minus:
            // with "1.5" present a typed "." is dropped, and pasting "1.2" into an empty field
            // passes but "1.2.3" does not.
            if(((acceptedChars.equals(FLOAT) || (acceptedChars.equals("0123456789.-") && negativeAccepted))
               && characterSet != IP_NAME) && (str.indexOf(".") != -1 && (getText(0, getLength()).indexOf(".") != -1
               || str.indexOf(".") != str.lastIndexOf(".")))){
                    return;
            }
            
            // First-character rules apply only to text inserted at offset 0, and check just its
            // first character.
            switch(characterSet) {
              case 6: 
              case 7:  
                    // A leading space is refused.
                    if(offset == 0 && " ".indexOf(String.valueOf(str.charAt(0))) == 0)
                        return;
                    break;
              case 8:
              case 9:
              case 12:
              case 14:
                    // Queue and name fields must start with a letter, e.g. "1abc" typed into an
                    // empty field is dropped.
                    if(offset == 0 && ALPHA.indexOf(String.valueOf(str.charAt(0))) == -1) 
                        return;
                    break;
              case 10:
                    // IP fields must start with a digit.
                    if(offset == 0 && NUMERIC.indexOf(String.valueOf(str.charAt(0))) == -1) 
                        return;
                    break;
              case HOSTNAME:
                    break;
              default:
                    break;
            }
            // With negatives on, a dash must be the first character of text placed at offset 0:
            // "-5" at the start passes, while "5-" or a "-" typed after existing digits is
            // dropped.
            if(negativeAccepted && str.indexOf("-") != -1) {
               if(str.indexOf("-") != 0 || offset != 0) return;
            }
            super.insertString(offset, str, attr);
        }
    }
}
