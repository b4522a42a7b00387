package com.dranotia.unix.drivers.jprint.jprint;

import com.dranotia.unix.drivers.jprint.util.MultiLineLabel;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JToolTip;
import javax.swing.border.EmptyBorder;

/**
 * Tool tip of the icon view: the tip text on several lines, split at "\n".
 */
public class JMultiLineToolTip extends JToolTip {

    private JLabel label = new JLabel();

    public JMultiLineToolTip() {
	setLayout( new BorderLayout() );
	label.setUI( new MultiLineLabel() );
	label.setBorder( new EmptyBorder(1, 3, 1, 3) );
	// the label covers the single line that the tool tip paints itself
	label.setOpaque( true );
	label.setBackground( getBackground() );
	label.setForeground( getForeground() );
	add( label, BorderLayout.CENTER );
    }

    public void setTipText( String tipText ) {
	super.setTipText( tipText );
	label.setText( tipText );
    }

    public Dimension getPreferredSize() {
	return label.getPreferredSize();
    }
}
