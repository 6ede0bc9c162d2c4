/*
 * A 600 by 400 frame with a centred welcome label, which SplashScreenDemo opens after its splash;
 * closing this frame exits the JVM.
 */
package un.asyreport.extractions.client;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

class MainApplicationWindow extends JFrame {
    private static final long serialVersionUID = 875136964313108040L;

    public MainApplicationWindow() {
        setTitle("Main Application");
        setSize(600, 400);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        add(new JLabel("Welcome to the application!", SwingConstants.CENTER));
    }
}
