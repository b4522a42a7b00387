package com.dranotia.unix.drivers.jprint.util;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;

/**
 * A small window whose bar moves while a LongTask runs. The caller starts the task and the timer
 * and disposes the window when the work is done.
 */
public class ProgressBar extends JFrame {

    private static final int MAX = 20;
    private LongTask task;
    private Timer timer;

    public ProgressBar(String title) {
        super(title);
        task = new LongTask(MAX);
        final JProgressBar bar = new JProgressBar(0, MAX);
        timer = new Timer(100, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                bar.setValue(task.getCurrent());
            }
        });
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(new EmptyBorder(20, 20, 20, 20));
        panel.add(bar, BorderLayout.CENTER);
        getContentPane().add(panel);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    }

    public LongTask getLongTask() {
        return task;
    }

    public Timer getTimer() {
        return timer;
    }

    public void dispose() {
        timer.stop();
        super.dispose();
    }
}
