/*
 * Shows an undecorated splash window with an image, a status label and a progress bar, then fills
 * the bar from 0 to 100 on a SwingWorker thread. Values go through publish to process on the event
 * dispatch thread, which sets the bar and, every 20 steps, the module label. When the worker ends,
 * done closes the splash and opens MainApplicationWindow. The constructor starts the worker
 * itself, so creating the object runs the whole sequence.
 */
package un.asyreport.extractions.client;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

public class SplashScreenDemo extends JWindow {
    private static final long serialVersionUID = -6349918249009366049L;
	private JProgressBar progressBar;
    private JLabel statusLabel;

    public SplashScreenDemo() {
        progressBar = new JProgressBar();
        statusLabel = new JLabel("Loading modules...", SwingConstants.CENTER);
            // Initialize the splash screen
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));

        JLabel imageLabel = new JLabel(new ImageIcon("path/to/your/logo.png"), SwingConstants.CENTER);
        panel.add(imageLabel, BorderLayout.CENTER);

        JPanel progressPanel = new JPanel(new GridLayout(2, 1));
        statusLabel.setForeground(Color.BLUE);
        statusLabel.setFont(new Font("Arial", Font.BOLD, 12));
        progressBar.setStringPainted(true);
        progressPanel.add(statusLabel);
        progressPanel.add(progressBar);
        panel.add(progressPanel, BorderLayout.SOUTH);

        add(panel);
        setSize(400, 250);
        setLocationRelativeTo(null);
        // The window is shown before the worker starts, so the first progress updates are visible.
        setVisible(true);

        // Start the loading process
        startLoadingProcess();
    }

    private void startLoadingProcess() {
        SwingWorker<Void, Integer> worker = new SwingWorker<Void, Integer>() {
            @Override
            protected Void doInBackground() throws Exception {
                // This publishes 101 values, 0 to 100, with 50 ms pauses, for about 5 seconds in
                // total.
                for (int i = 0; i <= 100; i++) {
                    publish(i); // Publish progress
                    Thread.sleep(50); // Simulate loading time
                }
                return null;
            }

            @Override
            protected void process(List<Integer> chunks) {
                // publish may batch several values into one list; each value is applied in order,
                // so the bar ends on the last one.
                for (int value : chunks) {
                    progressBar.setValue(value);
                    // Value 0 shows "module 1 of 6", 20 shows 2, and so on until 100 shows 6;
                    // values in between keep the previous text.
                    if (value % 20 == 0) {
                        statusLabel.setText("Loading module " + (value / 20 + 1) + " of 6...");
                    }
                }
            }

            @Override
            protected void done() {
                // done runs on the event dispatch thread after doInBackground has finished.
                dispose(); // Close the splash screen
                // Launch the main application window
                try {
                    new MainApplicationWindow().setVisible(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        worker.execute();
    }


    public static void main(String[] args) {
        // Construction is moved onto the event dispatch thread because it creates and shows Swing
        // components.
        SwingUtilities.invokeLater(() -> new SplashScreenDemo());
    }
}
