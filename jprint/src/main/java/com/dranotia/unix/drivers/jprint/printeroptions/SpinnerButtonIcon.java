package com.dranotia.unix.drivers.jprint.printeroptions;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * An icon for a spinner button. It's a small triangle,
 * consisting of 3 lines up to 6 pixels wide, that sit
 * together to form a rough triangle. The direction
 * (up or down) is set during construction.
 *
 */
class SpinnerButtonIcon implements Icon 
{
    /**
     * Painting tests only for UP, so DOWN or any other value draws the down-pointing triangle.
     */
    public static final int UP = 1;
    public static final int DOWN = 2;
    public static final int ICONWIDTH = 6;
    /**
     * UP uses rows 0 to 2 and DOWN rows 1 to 3, so a height of 4 covers both. The widest row spans
     * x 0 to 5, which gives the width of 6.
     */
    public static final int ICONHEIGHT = 4;

    private int direction;
    
    // Constructor. Parameter sets the direction to be either UP or DOWN
    public SpinnerButtonIcon(int direction) 
    {
        this.direction = direction;
    }

    // Called whenever the icon should be painted
    public void paintIcon(Component c, final Graphics g, int x, int y) 
    {
        // Component we're dealing with. Needed for component specific info.
        JComponent component = (JComponent)c;

        // Translate the graphics origin to painting origin
        g.translate(x, y);
        
        // Enabled icon gets drawn black, disabled icon lighter
        g.setColor(component.isEnabled() ? Color.black :
                                           new Color(0x999999CC));

        // UP icon
        if (direction == UP) 
        {
            // The widest row is at the bottom and narrows upward: 6, then 4, then 2 pixels.
            g.drawLine(0, 2, 5, 2);
            g.drawLine(1, 1, 4, 1);
            g.drawLine(2, 0, 3, 0);
        } 
        // DOWN icon
        else 
        {
            // This mirrors UP: 6 pixels on row 1, narrowing to 2 pixels on row 3.
            g.drawLine(0, 1, 5, 1);
            g.drawLine(1, 2, 4, 2);
            g.drawLine(2, 3, 3, 3);
        }

        // Translate the graphics origin to what it was before
        g.translate(-x, -y);
    }
    
    // Called to determine the width (in pixels) of the icon.
    public int getIconWidth() 
    {
        return ICONWIDTH;
    }
    
    // Called to determine the height (in pixels) of the icon.
    public int getIconHeight() 
    {
        return ICONHEIGHT;
    }
}
