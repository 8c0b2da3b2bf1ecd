package talledex.tools.frm;

import java.awt.BorderLayout;
import java.awt.Image;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Undecorated window with an image and a version line, shown while a worker thread runs. It is not
 * kept on top, so a dialog that the thread opens can come in front of it.
 */
public class SplashForm extends javax.swing.JFrame {

    private final Thread thread;
    private final JLabel lblImagen;
    private final JLabel lblVersion;

    public SplashForm(Thread thread) {
        this.thread = thread;
        setUndecorated(true);
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        lblImagen = new JLabel();
        lblVersion = new JLabel(" ");
        lblVersion.setHorizontalAlignment(SwingConstants.RIGHT);
        lblVersion.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
        getContentPane().add(lblImagen, BorderLayout.CENTER);
        getContentPane().add(lblVersion, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(null);
    }

    public void setImage(Image image) {
        lblImagen.setIcon(new ImageIcon(image));
        pack();
        setLocationRelativeTo(null);
    }

    public void setVersion(String version) {
        lblVersion.setText(version);
        pack();
        setLocationRelativeTo(null);
    }

    /**
     * Starts the thread and blocks the caller until it ends, then disposes the splash. Call it from
     * the main thread, not from the event thread.
     */
    public void start() {
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException ex) {
            Logger.getLogger(SplashForm.class.getName()).log(Level.SEVERE, null, ex);
        }
        dispose();
    }
}
