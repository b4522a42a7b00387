/*
 * Turns two successive mouse events into the size of a selection rectangle; other components pass
 * these events in through mouseEventChanged. The first event stores the start point and requests
 * keyboard focus, and the second stores the end point and computes the size. Key events only print
 * messages.
 */
package com.dranotia.unix.drivers.jprint.jprint;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class SelectableArea extends JPanel implements KeyListener
{
    private Rectangle selectedRect; // Area user selected
    private Point firstPoint;
    private Point secondPoint;
    /**
     * Records whether a start point is waiting for its end point; it starts as false.
     */
    private boolean firstClick;

    public SelectableArea()
    {
	addKeyListener(this);
    }

    public void keyTyped(KeyEvent e)
    {
    }

    public void keyPressed(KeyEvent e)
    {
	System.out.println("key pressed");
	if (e.getKeyCode() == KeyEvent.VK_CONTROL)
	{
	    System.out.println("Control key pressed");
	}
    }

    public void keyReleased(KeyEvent e)
    {
	System.out.println("key released");
	if (e.getKeyCode() == KeyEvent.VK_CONTROL)
	{
	    System.out.println("Control key released");
	}
    }

    public void mouseEventChanged(MouseEvent e, Component c)
    {
	// Convert MouseEvent's point wrt the given Component to a point
	// wrt this Component.
	e = SwingUtilities.convertMouseEvent(c, e, this);

	// The flag flips on each call, so calls 1, 3 and 5 start a selection and calls 2, 4 and 6
	// finish one.
	if (!firstClick)
	{
	    firstClick = true;
	    firstPoint = e.getPoint();
	    requestFocus();
	}
	else
	{
	    firstClick = false;
	    secondPoint = e.getPoint();
	    selectedRect = drawRect(firstPoint, secondPoint);
	    System.out.println(selectedRect.width + "   " + selectedRect.height);
	}
    }

    private Rectangle drawRect(Point one, Point two)
    {
	int paneWidth = getWidth();
	int paneHeight = getHeight();

	int xDiff = one.x - two.x;
	int yDiff = one.y - two.y;

	int width = 0;
	int height = 0;
	int xPos;
	int yPos;

	// Every branch gives the width and height as absolute differences, with the smaller
	// coordinates as the corner; for example, (10,40) and (50,20) give width 40, height 20 and
	// corner (10,20).
	if (xDiff < 0 && yDiff < 0)
	{
	    width = 0 - xDiff;
	    height = 0 - yDiff;
	    xPos = one.x;
	    yPos = one.y;

	}
	else if (xDiff < 0 && yDiff > 0)
	{
	    width = 0 - xDiff;
	    height = 0 + yDiff;
	    xPos = one.x;
	    yPos = two.y;
	}
	else if (xDiff > 0 && yDiff < 0)
	{
	    width = 0 + xDiff;
	    height = 0 - yDiff;
	    xPos = two.x;
	    yPos = one.y;
	}
	else
	{
	    width = Math.abs(xDiff);
	    height = Math.abs(yDiff);
	    xPos = Math.min(one.x, two.x);
	    yPos = Math.min(one.y, two.y);
	}

	// Clips the size at the panel's right and bottom edges; for example, xPos 90 with width 40 in
	// a 100-wide panel gives width 10.
	if (xPos + width > paneWidth)
	    width = paneWidth - xPos;

	if (yPos + height > paneHeight)
	    height = paneHeight - yPos;

	return new Rectangle(width, height);
    }
}
