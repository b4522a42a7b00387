/*
 * A frame with a caption, a progress bar and a status line for a running scan. Call start() to
 * show it, setTotal to switch the bar from indeterminate to a 0..total range, setCurrent and
 * updateText to report progress, and stop() to close it. The close button disposes the frame, but
 * windowClosed shows it again unless stop() ran first. As a result the user cannot dismiss the
 * window, and only stop() ends it.
 */
package com.dranotia.unix.drivers.jscan.scan;

import com.dranotia.unix.drivers.jprint.util.ImageLoader;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.WindowConstants;

/**
 * This class is used to construct and display a status window with a progress bar for the scan operation in
 * progress. The window can only be closed by calling stop().
 *
 */
@SuppressWarnings("serial")
public class ProgressStatusWindow extends JFrame implements WindowListener
{

    private int total = 0;
    private int current = 0;

    private boolean stop = false;
    private JProgressBar progressBar;
    private JLabel progressLabel;

    public ProgressStatusWindow(String title, String progressText)
    {
        // Closing is handled by windowClosing below, which disposes the frame and thereby triggers
        // the re-show check in windowClosed.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(this);
        JLabel label;
        JLabel empty;
        JPanel panel;
        JPanel contentPane = (JPanel) getContentPane();
        panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));

        setTitle(title);
        label = new JLabel(progressText);
        panel.add(label);
        empty = new JLabel(" ");
        panel.add(empty);

        JProgressBar bar = new JProgressBar();
        bar.setIndeterminate(true);
        panel.add(bar);
        progressBar = bar;

        JLabel progressLabel = new JLabel("");
        JPanel labelPanel = new JPanel();
        labelPanel.add(progressLabel, BorderLayout.CENTER);
        panel.add(labelPanel);
        this.progressLabel = progressLabel;

        JPanel outerPanel = new JPanel();
        outerPanel.add(panel, BorderLayout.CENTER);

        contentPane.add(outerPanel, BorderLayout.CENTER);
        empty = new JLabel(" ");
        panel.add(empty);

        // This runs before pack while the size is still zero, so the explicit centering below
        // decides the final position.
        setLocationRelativeTo(null);
        setIconImage(new ImageIcon(new ImageLoader().getClass().getResource("/graphics/TaskBarIcon.gif")).getImage());

        setContentPane(contentPane);
        pack();

        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

        int w = getSize().width;
        int h = getSize().height;
        int x = 0;
        int y = 0;
        if (dim != null)
        {
            // Example: a 1920x1080 screen and a 400x150 window give x=760 and y=465.
            x = (dim.width - w) / 2;
            y = (dim.height - h) / 2;
        }
        // -- Set the location for the dialog
        setLocation(x, y);

    }

    public void start()
    {
        setVisible(true);
    }

    public void stop()
    {
        // stop is set before dispose so that windowClosed sees it and does not show the window
        // again.
        stop = true;
        dispose();
    }

    /**
     * @param total the total to set
     */
    public void setTotal(int total)
    {
        this.total = total;

        // A total of 0 or less keeps the bar indeterminate. For example, setTotal(10) followed by
        // setCurrent(3) fills 30% of the bar.
        if (total > 0)
        {
            progressBar.setIndeterminate(false);
            progressBar.setMaximum(total);
            progressBar.setMinimum(0);
        }
    }

    /**
     * @param current the current to set
     */
    public void setCurrent(int current)
    {
        this.current = current;
        progressBar.setValue(current);
    }

    public void updateText(String text)
    {
        progressLabel.setText(text);
    }

    /* WINDOW LISTENER METHODS */

    @Override
	public void windowActivated(WindowEvent e)
    {
    }

    @Override
	public void windowDeactivated(WindowEvent e)
    {
    }

    @Override
	public void windowOpened(WindowEvent e)
    {
    }

    @Override
	public void windowIconified(WindowEvent e)
    {
    }

    @Override
	public void windowDeiconified(WindowEvent e)
    {
    }

    @Override
	public void windowClosing(WindowEvent e)
    {
        // Disposing fires windowClosed, which decides whether the window comes back.
        dispose();
    }

    @Override
	public void windowClosed(WindowEvent e)
    {
        if (!stop)
        {
            // stop is only set by stop(), so any other close shows the window again
            setVisible(true);
        }
    }
}
