package com.dranotia.unix.drivers.jscan.scan;

import com.dranotia.unix.drivers.jprint.util.Debug;
import com.dranotia.unix.drivers.jprint.util.ImageLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;

/**
 * The Splash window class implements the <code>JWindow</code> 
 * class and displays the splash bar which is a graphic image
 * and a JBar which fills up from left to right.
 *
 */
class SplashWindow extends JWindow { 		
	int i = 0;
	int max = 150;					//maximum value of the progress bar
	private JProgressBar progress;	//progress bar shown below the splash image

	/**
	 * Sets up the splash image and progress bar in a panel and shows
	 * the window in the center of the screen.
	 */	
	public SplashWindow(String filename, JFrame f) {
		super(f);
		JPanel jpanel = new JPanel();
		jpanel.setLayout(new BorderLayout());
		JLabel lbImage = new JLabel(new ImageLoader().getJarImage(filename));
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension labelSize = lbImage.getPreferredSize();
		// sets the progress bar to go from 0 to 150
		int minimum = 0;
		int maximum = max;
		progress = new JProgressBar(JProgressBar.HORIZONTAL, minimum, maximum);
		if (progress != null) {
		  if (labelSize != null) {
		    progress.setPreferredSize(new Dimension(labelSize.width, 5));
		  }
		  progress.setBackground(Color.WHITE);
		  progress.setForeground(new Color(2,64,114));
		  progress.setIndeterminate(true);
		  progress.setBorderPainted(false);
		  progress.setValue(10);
		  jpanel.add(lbImage, BorderLayout.CENTER);
		  jpanel.add(progress, BorderLayout.SOUTH);
              Container c = getContentPane();
              c.add(jpanel, BorderLayout.CENTER);
              pack();
              // put in the center of the screen
              if (screenSize != null) {
                setLocation(screenSize.width/2 - labelSize.width/2,
                           screenSize.height/2 - labelSize.height/2);
              }
		  addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
			}
		  });
		  setVisible(true);
		  toBack();
		}
	}
	
	public void updateBar(int value) {
		progress.setValue(value);
	}
	
	public void dispose() {
		this.updateBar(max);  	//fill the progress bar before closing
		try {
			Thread.sleep(100);
		}
		catch (InterruptedException e) {
			if (Debug.DEBUG) e.printStackTrace();
		}
		super.dispose();
	}
}
