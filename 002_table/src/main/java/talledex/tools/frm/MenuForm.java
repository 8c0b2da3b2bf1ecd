package talledex.tools.frm;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Menu dialog with one button per option. setVisible(true) returns when a button is clicked or the
 * dialog is closed; the caller then reads getOpcion (0 when closed) and getTexto.
 */
public class MenuForm extends javax.swing.JDialog {

    private final JPanel panOpciones;
    private int opcion;
    private String texto;

    public MenuForm(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        opcion = 0;
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);
        panOpciones = new JPanel(new GridLayout(0, 1, 0, 5));
        panOpciones.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        getContentPane().add(panOpciones, BorderLayout.CENTER);
        pack();
    }

    /**
     * Builds one button per entry, in the map's order, each width pixels wide. The button text is
     * the key; clicking it sets the option to the entry's value and hides the dialog. Options that
     * would not fit the screen's height go on in further columns.
     */
    public void setOpciones(LinkedHashMap<String, Integer> opciones, int width) {
        panOpciones.removeAll();
        int filas = (GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds().height - 80) / 45;
        panOpciones.setLayout(new GridLayout(Math.max(1, Math.min(opciones.size(), filas)), 0, 5, 5));
        for (final Map.Entry<String, Integer> entry : opciones.entrySet()) {
            JButton button = new JButton(entry.getKey());
            button.setPreferredSize(new Dimension(width, 40));
            button.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    opcion = entry.getValue();
                    texto = entry.getKey();
                    setVisible(false);
                }
            });
            panOpciones.add(button);
        }
        pack();
        // The size changed, so the dialog is centred again.
        setLocationRelativeTo(null);
    }

    public int getOpcion() {
        return opcion;
    }

    /**
     * The key of the chosen option, null when none was chosen.
     */
    public String getTexto() {
        return texto;
    }
}
