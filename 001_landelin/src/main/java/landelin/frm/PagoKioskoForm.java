/*
 * An undecorated dialog that stacks a plate, a total and an optional fine in one column, and
 * records whether Pagar ended it. The caller builds it with the plate, calls setMonto to fill the
 * amounts and size the window, shows it, then reads isDone. Both buttons only hide the dialog, so
 * it can still be read after it closes.
 */
package landelin.frm;

import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Shows the amount the customer pays for a plate. isDone is true only when the customer confirms
 * the payment; otherwise the fine shown here applies.
 */
public class PagoKioskoForm extends JDialog {

    /**
     * Set only by the Pagar action. It stays false when Cancelar hides the dialog.
     */
    private boolean done;

    public PagoKioskoForm(Frame parent, boolean modal, String placa) {
        super(parent, modal);
        initComponents();
        lblPlaca.setText("Placa: " + placa);
        // Reset after the components exist, so every new dialog starts as not paid.
        done = false;
    }

    private void initComponents() {
        lblPlaca = new JLabel();
        lblMonto = new JLabel();
        lblMulta = new JLabel();
        btnPagar = new JButton();
        btnCancelar = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Pago de Parqueo");
        // With no title bar, the two buttons are how the user leaves the dialog.
        setUndecorated(true);
        // Zero rows and one column put each added component in its own equal-height row, in the
        // order added, with 10-pixel gaps.
        getContentPane().setLayout(new GridLayout(0, 1, 10, 10));

        lblPlaca.setFont(new Font("Tahoma", Font.BOLD, 24));
        lblPlaca.setHorizontalAlignment(SwingConstants.CENTER);
        getContentPane().add(lblPlaca);
        lblMonto.setFont(new Font("Tahoma", Font.BOLD, 36));
        lblMonto.setHorizontalAlignment(SwingConstants.CENTER);
        getContentPane().add(lblMonto);
        lblMulta.setFont(new Font("Tahoma", Font.PLAIN, 18));
        lblMulta.setHorizontalAlignment(SwingConstants.CENTER);
        getContentPane().add(lblMulta);

        btnPagar.setFont(new Font("Tahoma", Font.BOLD, 24));
        btnPagar.setText("Pagar");
        btnPagar.addActionListener(evt -> {
            // Recorded before hiding, because for a modal dialog setVisible(true) returns once it
            // is hidden and the caller reads isDone right after.
            done = true;
            setVisible(false);
        });
        getContentPane().add(btnPagar);

        btnCancelar.setFont(new Font("Tahoma", Font.BOLD, 24));
        btnCancelar.setText("Cancelar");
        // Cancelar only hides the dialog, so done keeps the value it already had.
        btnCancelar.addActionListener(evt -> setVisible(false));
        getContentPane().add(btnCancelar);
    }

    /**
     * The fine is shown only when there is one.
     */
    public void setMonto(double monto, Double multa) {
        // Two decimals with the default locale's separator, e.g. 15 becomes "Total: Q 15.00".
        lblMonto.setText(String.format("Total: Q %.2f", monto));
        // A null multa clears the label so no earlier fine stays on screen, and the empty row
        // keeps its place in the grid.
        lblMulta.setText(multa != null ? String.format("Sin completar el pago se cobra una multa de Q %.2f", multa) : "");
        // Repacked because the new texts change the preferred size. Calling setMonto before
        // showing sizes the window to the amounts.
        pack();
    }

    public boolean isDone() {
        return done;
    }

    private JButton btnCancelar;
    private JButton btnPagar;
    private JLabel lblMonto;
    private JLabel lblMulta;
    private JLabel lblPlaca;
}
