package talledex.tools.frm;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Modal dialog to edit a free text. After setVisible(true) returns, isDone tells whether Aceptar
 * was pressed and getData gives the text. The caller sets size and location.
 */
public class DialogDataForm extends javax.swing.JDialog {

    private final JTextArea txtDatos;
    private boolean done;

    public DialogDataForm(String title, String text) {
        super((java.awt.Frame) null, title, true);
        done = false;
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        txtDatos = new JTextArea(text, 5, 40);
        txtDatos.setLineWrap(true);
        txtDatos.setWrapStyleWord(true);
        JButton btnAceptar = new JButton("Aceptar");
        btnAceptar.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                done = true;
                setVisible(false);
            }
        });
        JButton btnCancelar = new JButton("Cancelar");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                done = false;
                setVisible(false);
            }
        });
        JPanel panBotones = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        panBotones.add(btnAceptar);
        panBotones.add(btnCancelar);
        getContentPane().add(new JScrollPane(txtDatos), BorderLayout.CENTER);
        getContentPane().add(panBotones, BorderLayout.SOUTH);
        pack();
    }

    /**
     * True only when the dialog was closed with Aceptar.
     */
    public boolean isDone() {
        return done;
    }

    /**
     * The text as typed, or null when it is empty or blank.
     */
    public String getData() {
        String data = txtDatos.getText();
        return data.trim().isEmpty() ? null : data;
    }
}
