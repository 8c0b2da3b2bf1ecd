/*
 * Shows a modal, undecorated dialog that edits one SpanModel through a SpanTable, with a title
 * label that drags the window and accept and cancel buttons. The constructor builds the widgets,
 * wraps the model in a SpanTable that uses the model's own renderer and editor, and then registers
 * listeners that move the selection forward after each edit and send focus to the accept button at
 * the end. Accept asks the model to validate, and only a passing check sets done before hiding the
 * dialog. Because the dialog is modal, setVisible(true) blocks, and callers read isDone and
 * getObject once it returns.
 */
package talledex.table.frm;

import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import talledex.table.spn.SpanModel;
import talledex.table.spn.SpanTable;

/**
 * A Dialog form with one Jlabel at top and a SpanTable under to show the
 * various column information that store like one row of table.
 */
public class DialogSpanForm extends javax.swing.JDialog {

    /**
     * Shared with the SpanTable built from it, so edits in the table land here, and both
     * validation and the result are read from it.
     */
    private final SpanModel modeloDatos;
    private final SpanTable tabDatos;
    /**
     * Mouse position inside the title label at press time, used by the drag handler as the fixed
     * grab point.
     */
    private int posX, posY;
    /**
     * Stays false unless aceptar passes validation; cancelar resets it.
     */
    private boolean done;

    /**
     * Construct the SpanForm for the SpanModel args[1] which that has
     * instanciated and loaded the data required, if not, then it is just a
     * form.
     *
     * @param title
     * @param model
     */
    public DialogSpanForm(String title, SpanModel model) {
        // Must run first, because it creates lblTitulo and jspDatos, which the following lines
        // use.
        initComponents();
        done = false;
        modeloDatos = model;
        tabDatos = new SpanTable(model);
        setTitle(title);
        lblTitulo.setText(title);
        // Only visible because initComponents makes the label opaque.
        lblTitulo.setBackground(this.getForeground().darker());
        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT keeps Enter bound while a cell editor inside the
        // table holds focus, so Enter moves to the next cell instead of reaching other handlers.
        tabDatos.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).
                put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false),
                        "selectNextColumnCell");
        jspDatos.setViewportView(tabDatos);
        // Registered for Object.class, so every column whose class has no more specific default
        // uses the model's renderer and editor.
        tabDatos.setDefaultRenderer(Object.class, model.getCellRenderer());
        tabDatos.setDefaultEditor(Object.class, model.getCellEditor());
        // Needs tabDatos assigned, since both listeners attach to its model and selection model.
        initListeners();
    }

    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        lblTitulo = new javax.swing.JLabel();
        jspDatos = new javax.swing.JScrollPane();
        btnAceptar = new javax.swing.JButton();
        btnCancelar = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Modal and undecorated: there is no title bar, so the label drag handlers are the only
        // way to move the window.
        setModal(true);
        setUndecorated(true);
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowOpened(java.awt.event.WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        jPanel1.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jPanel1.setLayout(new java.awt.GridBagLayout());

        lblTitulo.setFont(new java.awt.Font("Tahoma", 1, 15)); // NOI18N
        lblTitulo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblTitulo.setText("Titulo");
        lblTitulo.setOpaque(true);
        lblTitulo.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            @Override
            public void mouseDragged(java.awt.event.MouseEvent evt) {
                lblTituloMouseDragged(evt);
            }
        });
        lblTitulo.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mousePressed(java.awt.event.MouseEvent evt) {
                lblTituloMousePressed(evt);
            }
        });
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 10;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 10);
        jPanel1.add(lblTitulo, gridBagConstraints);

        // Height is pinned at 100 for minimum, preferred and maximum, while weightx and fill let
        // the width grow.
        jspDatos.setMaximumSize(new java.awt.Dimension(32767, 100));
        jspDatos.setMinimumSize(new java.awt.Dimension(23, 100));
        jspDatos.setPreferredSize(new java.awt.Dimension(2, 100));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 5, 10);
        jPanel1.add(jspDatos, gridBagConstraints);

        btnAceptar.setText("Aceptar");
        btnAceptar.setMaximumSize(new java.awt.Dimension(80, 25));
        btnAceptar.setMinimumSize(new java.awt.Dimension(80, 25));
        btnAceptar.setPreferredSize(new java.awt.Dimension(80, 25));
        btnAceptar.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAceptarActionPerformed(evt);
            }
        });
        btnAceptar.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                btnAceptarKeyPressed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        // Both buttons share cell (1,2) anchored NORTHEAST. Cancelar is 80 wide with a right inset
        // of 10, so it ends 90 pixels from the edge, and this inset of 92 places Aceptar just left
        // of it with a 2-pixel gap.
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 20, 92);
        jPanel1.add(btnAceptar, gridBagConstraints);

        btnCancelar.setText("Cancelar");
        btnCancelar.setMaximumSize(new java.awt.Dimension(80, 25));
        btnCancelar.setMinimumSize(new java.awt.Dimension(80, 25));
        btnCancelar.setPreferredSize(new java.awt.Dimension(80, 25));
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });
        btnCancelar.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                btnCancelarKeyPressed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 20, 10);
        jPanel1.add(btnCancelar, gridBagConstraints);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        pack();
    }

    private void btnAceptarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAceptarActionPerformed
        aceptar();
    }//GEN-LAST:event_btnAceptarActionPerformed

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        cancelar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    private void lblTituloMouseDragged(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lblTituloMouseDragged
        // The event point is relative to the label, which moves with the dialog, so its offset
        // from the press point is the distance to move. Pressing at (30,5) and dragging to (45,8)
        // moves the dialog 15 right and 3 down.
        setLocation(getX() + (evt.getX() - posX), getY() + (evt.getY() - posY));
    }//GEN-LAST:event_lblTituloMouseDragged

    private void lblTituloMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lblTituloMousePressed
        posX = evt.getX();
        posY = evt.getY();
    }//GEN-LAST:event_lblTituloMousePressed

    /**
     * Enter accepts, Right moves to Cancelar, and Up returns to the table on the last row.
     */
    private void btnAceptarKeyPressed(KeyEvent evt) {//GEN-FIRST:event_btnAceptarKeyPressed
        switch (evt.getKeyCode()) {
            case KeyEvent.VK_ENTER:
                aceptar();
                break;
            case KeyEvent.VK_RIGHT:
                btnCancelar.requestFocus();
                break;
            case KeyEvent.VK_UP:
                // Selects column 1 of the last row, the same column the dialog starts in, before
                // giving the table focus.
                tabDatos.changeSelection(tabDatos.getRowCount() - 1, 1, false, false);
                tabDatos.requestFocus();
                break;
        }
    }//GEN-LAST:event_btnAceptarKeyPressed

    /**
     * Mirrors the accept button, with Left moving back to Aceptar.
     */
    private void btnCancelarKeyPressed(KeyEvent evt) {//GEN-FIRST:event_btnCancelarKeyPressed
        switch (evt.getKeyCode()) {
            case KeyEvent.VK_ENTER:
                cancelar();
                break;
            case KeyEvent.VK_LEFT:
                btnAceptar.requestFocus();
                break;
            case KeyEvent.VK_UP:
                tabDatos.changeSelection(tabDatos.getRowCount() - 1, 1, false, false);
                tabDatos.requestFocus();
                break;
        }
    }//GEN-LAST:event_btnCancelarKeyPressed

    private void formWindowOpened(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowOpened
        // Starts editing at row 0, column 1, so typing goes straight into the second column.
        tabDatos.changeSelection(0, 1, false, false);
        tabDatos.requestFocus();
    }//GEN-LAST:event_formWindowOpened

    public boolean isDone() {
        return done;
    }

    /**
     * Get the object result
     *
     * @return
     */
    public Object getObject() {
        // Comes from the model whether or not the dialog was accepted, so callers check isDone
        // first.
        return modeloDatos.getObject();
    }

    private void initListeners() {

        // Reacts only to UPDATE events, which a committed cell edit produces. Any row but the last
        // advances the selection, and an edit on the last row passes focus on to the next
        // component.
        tabDatos.getModel().addTableModelListener(new TableModelListener() {

            @Override
            public void tableChanged(TableModelEvent e) {
                if (e.getType() == TableModelEvent.UPDATE) {
                    // count is the index of the last row. With 5 rows it is 4, so edits on rows 0
                    // to 3 advance and an edit on row 4 transfers focus.
                    int count = tabDatos.getRowCount() - 1, nextcolumn, nextrow;
                    if (e.getFirstRow() < count) {
                        // With two columns the selection moves down a row in the same column: an
                        // edit at (2,1) selects (3,1). With any other column count it moves right
                        // a column, wrapping past the last column to column 0.
                        if (tabDatos.getColumnCount() == 2) {
                            nextrow = e.getFirstRow() + 1;
                            if (nextrow >= tabDatos.getRowCount()) {
                                nextrow = 0;
                            }
                            tabDatos.changeSelection(nextrow, e.getColumn(), false, false);
                        } else {
                            nextcolumn = e.getColumn() + 1;
                            if (nextcolumn >= tabDatos.getColumnCount()) {
                                nextcolumn = 0;
                            }
                            tabDatos.changeSelection(e.getFirstRow(), nextcolumn, false, false);
                        }
                    } else {
                        tabDatos.transferFocus();
                    }
                }
            }
        });

        // A ListSelectionEvent's first and last indexes give the range of rows whose selection
        // changed, not the current selection. The range covers 0 through the last row only when
        // the selection jumps between the first and last rows, and focus then goes to Aceptar.
        tabDatos.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Skips the intermediate events of a mouse drag, so focus moves only once the
                // selection settles.
                if (e.getValueIsAdjusting()) {
                    return;
                }
                int count = tabDatos.getRowCount() - 1;
                if (e.getFirstIndex() == 0 && e.getLastIndex() >= count) {
                    btnAceptar.requestFocus();
                }
            }
        });
    }

    private void aceptar() {
        // The title text is passed to the model's check. On failure the dialog stays open and done
        // is left unchanged.
        if (modeloDatos.DataValidate(lblTitulo.getText())) {
            done = true;
            setVisible(false);
        }
    }

    private void cancelar() {
        // Cancel hides without validation and always reports not done.
        done = false;
        setVisible(false);
    }


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnAceptar;
    private javax.swing.JButton btnCancelar;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jspDatos;
    private javax.swing.JLabel lblTitulo;
    // End of variables declaration//GEN-END:variables
}
