/*
 * Paints a label's text as several lines split at newlines, with any icon at the top left and each
 * line drawn after it. getLines builds the line list that both the size calculation and the
 * painting use, so the measured height always matches the lines drawn.
 */
package com.dranotia.unix.drivers.jprint.util;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicLabelUI;

/**
 * Label look that paints the text on several lines, split at "\n", left aligned after the icon.
 * The label is as wide as its widest line and as high as all its lines.
 */
public class MultiLineLabel extends BasicLabelUI {

    /**
     * Empty lines in the middle are kept, but a trailing newline gives no extra line. For example,
     * "a\n\nb" gives tokens a, \n, \n, b and so the lines [a, "", b]. Text that is null or empty
     * gives no lines.
     */
    private Vector getLines(JLabel label) {
        Vector lines = new Vector();
        String text = label.getText();
        if (text == null)
            return lines;
        StringTokenizer st = new StringTokenizer(text, "\n", true);
        // Because this starts as a newline, text that opens with a newline gets an empty first
        // line.
        String last = "\n";
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            if (!token.equals("\n"))
                lines.addElement(token);
            else if (last.equals("\n"))
                lines.addElement("");
            last = token;
        }
        return lines;
    }

    public Dimension getPreferredSize(JComponent c) {
        JLabel label = (JLabel) c;
        FontMetrics fm = label.getFontMetrics(label.getFont());
        Vector lines = getLines(label);
        int width = 0;
        for (int i = 0; i < lines.size(); i++)
            width = Math.max(width, fm.stringWidth((String) lines.elementAt(i)));
        // With 3 lines of height 15 and an icon 32 high, the height is max(45, 32) = 45.
        int height = lines.size() * fm.getHeight();
        Icon icon = label.getIcon();
        if (icon != null) {
            width += icon.getIconWidth() + label.getIconTextGap();
            height = Math.max(height, icon.getIconHeight());
        }
        Insets insets = label.getInsets();
        return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
    }

    public Dimension getMinimumSize(JComponent c) {
        // The minimum equals the preferred size, so a layout cannot shrink the label below its
        // widest line.
        return getPreferredSize(c);
    }

    public void paint(Graphics g, JComponent c) {
        JLabel label = (JLabel) c;
        Insets insets = label.getInsets();
        int x = insets.left;
        Icon icon = label.getIcon();
        if (icon != null) {
            icon.paintIcon(c, g, x, insets.top);
            x += icon.getIconWidth() + label.getIconTextGap();
        }
        // A disabled label is drawn in a darker shade of its background, not in its foreground.
        g.setColor(label.isEnabled() ? label.getForeground() : label.getBackground().darker());
        g.setFont(label.getFont());
        FontMetrics fm = g.getFontMetrics();
        Vector lines = getLines(label);
        // drawString places the baseline at y, so the first line starts one ascent below the top
        // inset.
        int y = insets.top + fm.getAscent();
        for (int i = 0; i < lines.size(); i++) {
            g.drawString((String) lines.elementAt(i), x, y);
            // Each line steps down by the full font height, which is the same amount
            // getPreferredSize counts per line.
            y += fm.getHeight();
        }
    }
}
