package com.dranotia.unix.drivers.jprint.util;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Arrays;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * Static helpers shared by the JPrint dialogs: grid bag constraints, the splitting of
 * back-end command output and the quoting of command arguments.
 */
public class Utils {

    private static final Insets zeroInsets = new Insets(0, 0, 0, 0);

    /**
     * Sets the cell, size, weights, fill and anchor of the constraints. Insets and padding are
     * reset to zero on every call.
     */
    public static void gbc(GridBagConstraints gbc, int gridX, int gridY, int gridWidth, int gridHeight, int weightX, int weightY, int fill, int anchor) {
        gbc.gridx = gridX;
        gbc.gridy = gridY;
        gbc.gridwidth = gridWidth;
        gbc.gridheight = gridHeight;
        gbc.weightx = weightX;
        gbc.weighty = weightY;
        gbc.fill = fill;
        gbc.anchor = anchor;
        gbc.ipady = 0;
        gbc.ipadx = 0;
        gbc.insets = zeroInsets;
    }

    /**
     * Sets the insets, cell, size and anchor of the constraints, with no weight and no fill.
     */
    public static void gbc(GridBagConstraints gbc, int top, int left, int bottom, int right, int gridX, int gridY, int gridWidth, int gridHeight, int anchor) {
        gbc(gbc, gridX, gridY, gridWidth, gridHeight, 0, 0, GridBagConstraints.NONE, anchor);
        gbc.insets = new Insets(top, left, bottom, right);
    }

    /**
     * Splits each line of a command's output.
     * @param lines the lines, as SystemAction.execute returns them.
     * @param delim the text that separates the tokens of a line.
     * @return one Vector of tokens per line. An empty token keeps its place, as the description
     *         in "lab1#network##lab-laser"; those at the end of a line and empty lines give none.
     */
    public static Vector token(Vector lines, String delim) {
        Vector result = new Vector();
        for (int i = 0; i < lines.size(); i++) {
            Vector tokens = new Vector();
            String line = (String) lines.elementAt(i);
            if (line.length() > 0)
                tokens.addAll(Arrays.asList(line.split(Pattern.quote(delim))));
            result.addElement(tokens);
        }
        return result;
    }

    /**
     * Returns the part of the string after the last delimiter, or the whole string when it holds
     * none.
     */
    public static String getLastTokenInString(String s, String delim) {
        int i = s.lastIndexOf(delim);
        return (i < 0) ? s : s.substring(i + delim.length());
    }

    // Wraps an argument in single quotes so the shell passes it as one word.
    public static String shellQuote(String s) {
        // Each embedded quote closes the quoting, adds an escaped quote and reopens it. For
        // example it's becomes 'it'\''s'. String.valueOf turns null into the word 'null'.
        return "'" + String.valueOf(s).replace("'", "'\\''") + "'";
    }
}
