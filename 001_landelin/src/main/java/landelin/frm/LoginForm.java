/*
 * A modal login dialog that checks typed credentials against stored users. Pressing Enter in the
 * password field or clicking Aceptar runs aceptar, which queries users by the trimmed user name
 * and enabled state. It then compares the typed password with each stored clave after GenCod.Deco.
 * On a match it sets the session user, sets done and hides the dialog. On no match it shows an
 * error and clears the password. The caller reads isDone once the modal dialog returns.
 */
package landelin.frm;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.persistence.Query;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import talledex.tools.utl.GenCod;

import landelin.Sesion;
import landelin.com.DBM;
import landelin.ent.Usuarios;
import landelin.enu.TipoEstado;

/**
 * Asks for user and password. An enabled user whose stored clave decodes to the typed password
 * becomes the session's user and the dialog closes with isDone true.
 */
public class LoginForm extends JDialog {

    /**
     * Stays false unless aceptar finds a match; Cancelar and closing the window leave it false.
     */
    private boolean done;

    public LoginForm(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        done = false;
    }

    private void initComponents() {
        lblUsuario = new JLabel();
        txtUsuario = new JTextField();
        lblClave = new JLabel();
        txtClave = new JPasswordField();
        btnAceptar = new JButton();
        btnCancelar = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Inicio de Sesión");
        setResizable(false);
        getContentPane().setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

        lblUsuario.setText("Usuario:");
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        getContentPane().add(lblUsuario, gridBagConstraints);
        txtUsuario.setColumns(15);
        // Enter in the user field moves focus to the password field, where Enter submits.
        txtUsuario.addActionListener(evt -> txtClave.requestFocus());
        gridBagConstraints.gridx = 1;
        getContentPane().add(txtUsuario, gridBagConstraints);

        lblClave.setText("Clave:");
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        getContentPane().add(lblClave, gridBagConstraints);
        txtClave.setColumns(15);
        txtClave.addActionListener(evt -> aceptar());
        gridBagConstraints.gridx = 1;
        getContentPane().add(txtClave, gridBagConstraints);

        btnAceptar.setText("Aceptar");
        btnAceptar.addActionListener(evt -> aceptar());
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        getContentPane().add(btnAceptar, gridBagConstraints);

        btnCancelar.setText("Cancelar");
        btnCancelar.addActionListener(evt -> setVisible(false));
        gridBagConstraints.gridx = 1;
        getContentPane().add(btnCancelar, gridBagConstraints);

        pack();
    }

    private void aceptar() {
        // The query also requires estado HABILITADO, so a disabled user gets the same error as a
        // wrong password. It may return several rows, and the loop tries each of them.
        Query qr = DBM.getEntityManager().createQuery("SELECT u FROM Usuarios u WHERE u.usuario = :usuario AND u.estado = :estado", Usuarios.class);
        qr.setParameter("usuario", txtUsuario.getText().trim());
        qr.setParameter("estado", TipoEstado.HABILITADO.getValue());
        List<Usuarios> resultlist = qr.getResultList();
        // getPassword gives a char array; it is turned into a String so it can be compared with
        // the decoded clave.
        String clave = new String(txtClave.getPassword());
        for (Usuarios usuario : resultlist) {
            // The stored clave is encoded text, so it is decoded before the comparison; the typed
            // text is never encoded here.
            if (clave.equals(GenCod.Deco(usuario.getClave(), false))) {
                Sesion.getInstance().setUsuario(usuario);
                done = true;
                // Hiding the modal dialog returns control to the code that showed it; that code
                // then sees isDone as true.
                setVisible(false);
                return;
            }
        }
        // Reached when the query returns no rows or no row's clave matches.
        JOptionPane.showMessageDialog(this, "Usuario o clave incorrectos.", "Inicio de Sesión", JOptionPane.ERROR_MESSAGE);
        txtClave.setText("");
        txtClave.requestFocus();
    }

    public boolean isDone() {
        return done;
    }

    private JButton btnAceptar;
    private JButton btnCancelar;
    private JLabel lblClave;
    private JLabel lblUsuario;
    private JPasswordField txtClave;
    private JTextField txtUsuario;
}
