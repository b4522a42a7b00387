package com.dranotia.unix.drivers.jprint.jprint;

import com.dranotia.unix.drivers.jprint.util.ImageLoader;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JWindow;

/*
 * A simple SplashWindow class
 *
 */
class SplashWindow extends JWindow {
    public SplashWindow(String image, JFrame parent) {
	super(parent);

	// Use to load the icon image so it will be read from
	// the jarFile.
	ImageLoader imageLoader = new ImageLoader();
	ImageIcon ii = imageLoader.getJarImage(image);
	JLabel l = new JLabel(ii);
	getContentPane().add(l, BorderLayout.CENTER);
	pack();
	Dimension screenSize =
	    Toolkit.getDefaultToolkit().getScreenSize();
	Dimension labelSize = l.getPreferredSize();
	// Centres the image on screen, e.g. a 400x300 image on 1024x768 is placed at (312,234).
	setLocation(screenSize.width/2 - (labelSize.width/2),
		    screenSize.height/2 - (labelSize.height/2));
	addMouseListener(new MouseAdapter() {
		// A mouse press hides the splash.
		public void mousePressed(MouseEvent e) {
		    setVisible(false);
		}
	    });
	final int pause = 300;
	// This thread only sleeps in 300 ms steps and never hides the window itself. Any exception is
	// printed and the loop carries on; an interrupt ends the thread.
	final Runnable closerRunner = new Runnable() {
	    public void run() {
		while (true) {
		    try {

			while(true) {
			    Thread.sleep(pause);
			}

		    } catch (InterruptedException e) {
			return;
		    } catch (Exception e) {
			e.printStackTrace();
		    }
		}
	    }
	};
	setVisible(true);
	Thread t = new Thread(closerRunner, "SplashThread");
	t.setDaemon(true);
	t.start();
    }
}
