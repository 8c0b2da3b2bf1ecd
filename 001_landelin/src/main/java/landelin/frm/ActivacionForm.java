/*
 * Stand-in for the maker's activation service, which is not part of this program: the dialog asks
 * for the activation code and refuses every code. isDone stays false, so without the licence file
 * the maker issues the program ends at this dialog.
 */
package landelin.frm;

import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class ActivacionForm extends JDialog {

    public ActivacionForm(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    private void initComponents() {
        lblCodigo = new JLabel();
        txtCodigo = new JTextField();
        btnActivar = new JButton();
        btnCancelar = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Activación");
        setResizable(false);
        getContentPane().setLayout(new FlowLayout());

        lblCodigo.setText("Código de activación:");
        getContentPane().add(lblCodigo);
        txtCodigo.setColumns(20);
        getContentPane().add(txtCodigo);

        btnActivar.setText("Activar");
        btnActivar.addActionListener(evt -> activar());
        getContentPane().add(btnActivar);

        btnCancelar.setText("Cancelar");
        btnCancelar.addActionListener(evt -> setVisible(false));
        getContentPane().add(btnCancelar);

        pack();
    }

    private void activar() {
        JOptionPane.showMessageDialog(this, "Código de activación no válido.", "Activación", JOptionPane.ERROR_MESSAGE);
        txtCodigo.setText("");
    }

    public boolean isDone() {
        return false;
    }

    private JButton btnActivar;
    private JButton btnCancelar;
    private JLabel lblCodigo;
    private JTextField txtCodigo;
}
