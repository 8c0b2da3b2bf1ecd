/*
 * Modal, undecorated Swing dialog that builds a data-entry form for a model class by reflection.
 * The form has one label and editor per field, own or inherited, marked DisplayName with edit
 * true: a combo box when DisplayEnum is present, otherwise a text field. Each editor carries its
 * field's name, which ties it back to the model. On save, editor text is parsed into a model
 * instance created in the constructor, preset parameter values are applied, Bean Validation runs,
 * and a valid object goes to the DataBaseManager's JPA controller create. Search fields open a
 * SearchForm on a key press and store the picked object. Callers register parameters and search
 * fields after construction and before showing the dialog, then read getSelectObject once it
 * closes.
 */
package talledex.table.frm;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;
import javax.validation.ValidatorFactory;

import talledex.table.ant.DisplayEnum;
import talledex.table.ant.DisplayName;
import talledex.table.enu.EnumInterface;
import talledex.table.mod.DynamicTableModel;
import talledex.table.utl.DataBaseManager;

public class DataForm extends javax.swing.JDialog {

    private boolean saveConfig;
    private final DataBaseManager dataBaseManager;
    /**
     * The model class: its fields shape the form, getJpaController is keyed on it, and every
     * getField lookup starts from it.
     */
    private final Class classModel;
    /**
     * The instance the form fills. It is created in the constructor, written by saveData and by
     * search picks, and set to null by cancelData.
     */
    private Object selectObject;
    /**
     * Pointer offset inside the title label at mouse press, used by the drag handler to move the
     * undecorated dialog.
     */
    private int posX, posY;
    /**
     * Field name to fixed value, written in saveData after the editors, so it overrides an edited
     * value for the same field.
     */
    private final Map<String, Object> parameterField;
    /**
     * Field name to the table model that a SearchForm lists when that field's text editor gets a
     * key.
     */
    private final Map<String, DynamicTableModel> parameterSearch;
    /**
     * True only after a valid save has reached create; cancelData sets it back to false.
     */
    private boolean done;

    /**
     * Creates new form DataForm
     */
    public DataForm(String title, Class dClass, DataBaseManager dataBaseManager) {
        // Delegates with no excluded fields and label width 0, which becomes the default of 70.
        this(title, dClass, dataBaseManager, "", 0);
    }

    public DataForm(String title, Class dClass, DataBaseManager dataBaseManager,
            String notfields) {
        this(title, dClass, dataBaseManager, notfields, 0);
    }

    /**
     * notfields holds names to leave out of the form; lw is the label column width in pixels,
     * where 0 means 70.
     */
    public DataForm(String title, Class dClass, DataBaseManager dataBaseManager,
            String notfields, int lw) {
        // Must run first: the layout below reads panelTitulo, jPanel1 and the buttons that
        // initComponents creates.
        initComponents();
        setTitle(title);
        lblTitulo.setText(title);
        this.dataBaseManager = dataBaseManager;
        classModel = dClass;
        parameterField = new HashMap<>();
        parameterSearch = new HashMap<>();
        try {
            // Needs an accessible no-argument constructor. On failure the exception is logged and
            // all the layout below is skipped, leaving selectObject null and the form bare.
            selectObject = classModel.newInstance();
            done = false;
            panelTitulo.setBackground(getForeground().darker());
            // Declared fields of the class first, then those of each superclass up to Object.
            Field[] fields = getFields(dClass);

            // posy is the top of the next row, starting just below the title panel, and width
            // grows to fit the widest row. With the generated panel height of 59, the first row
            // starts at 79.
            int posy = panelTitulo.getHeight() + 20;
            int height, width = 70, posx;
            Font font1 = new Font("Tahoma", Font.PLAIN, 12);
            Font font2 = new Font("Tahoma", Font.BOLD, 12);
            if (lw == 0) {
                lw = 70;
            }
            // one label and one editor per editable annotated field
            for (Field field : fields) {
                // Exclusion is a substring test on the whole notfields string. With notfields
                // "idCliente", a field named "id" is also left out.
                if (notfields.contains(field.getName())) {
                    continue;
                }
                DisplayName dn = field.getAnnotation(DisplayName.class);
                // Fields with no DisplayName, or with edit false, get no label or editor.
                if (dn != null && dn.edit()) {
                    JComponent fieldComponent;
                    if (field.isAnnotationPresent(DisplayEnum.class)) {
                        DisplayEnum de = field.getAnnotation(DisplayEnum.class);
                        // The combo box lists the enum's constants. saveData casts the selected
                        // constant to EnumInterface and stores its int code.
                        JComboBox fieldCombo = new JComboBox(de.enumClass().getEnumConstants());
                        fieldComponent = fieldCombo;
                        // Pressing Enter in a text field, or choosing in a combo box, moves focus
                        // to the next component.
                        fieldCombo.addActionListener(transferFocus);
                    } else {
                        JTextField fieldText = new JTextField();
                        fieldComponent = fieldText;
                        fieldText.addActionListener(transferFocus);
                    }

                    JLabel fieldLabel = new JLabel(dn.displayName() + ":");
                    fieldLabel.setFont(font2);
                    jPanel1.add(fieldLabel);
                    posx = 40;
                    fieldLabel.setBounds(posx, posy, lw, 24);
                    // The name links the editor to the model field. saveData, setFieldValue and
                    // setSearchField resolve it with getField over the model class and its
                    // superclasses.
                    fieldComponent.setName(field.getName());
                    fieldComponent.setFont(font1);
                    jPanel1.add(fieldComponent);
                    // The label width is now lw. With lw 70, the editor starts at 40 + 70 + 10 =
                    // 120 and is 250 wide, so the row needs 120 + 250 + 40 = 410 pixels. Each row
                    // adds 24 + 15 = 39 to posy.
                    posx += fieldLabel.getWidth() + 10;
                    fieldComponent.setBounds(posx, posy, 250, 24);
                    posy += fieldComponent.getHeight() + 15;
                    if (posx + fieldComponent.getWidth() + 40 > width) {
                        width = posx + fieldComponent.getWidth() + 40;
                    }
                }
            }
            // Room for the buttons below the last row. With two rows, posy is 79 + 39 + 39 = 157,
            // and the height is 157 + 23 + 20 = 200.
            height = posy + btnSave.getHeight() + 20;
            setSize(width, height);
            setLocationRelativeTo(null);
            // The title strip is stretched to the computed width; its generated bounds were 404
            // wide.
            panelTitulo.setSize(width, panelTitulo.getHeight());
            // Buttons sit on the row after the last editor, right-aligned with a 40-pixel margin.
            // For width 410, Cancel goes at x 410 − 75 − 40 = 295 and Save at 295 − 71 − 10 = 214.
            btnCancel.setLocation(width - btnCancel.getWidth() - 40, posy);
            btnSave.setLocation(btnCancel.getLocation().x - btnSave.getWidth() - 10, posy);

            // Escape anywhere in the window runs cancelData, the same as the Cancel button.
            getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(
                    KeyEvent.VK_ESCAPE, 0), "Cancel");

            getRootPane().getActionMap().put("Cancel", new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    cancelData();
                }

            });

            saveConfig = false;
        } catch (InstantiationException | IllegalAccessException ex) {
            Logger.getLogger(DataForm.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        panelTitulo = new javax.swing.JPanel();
        lblTitulo = new javax.swing.JLabel();
        btnSave = new javax.swing.JButton();
        btnCancel = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setIconImage(null);
        // Modal, so setVisible(true) blocks the caller until saveData or cancelData hides the
        // dialog.
        setModal(true);
        // No window title bar, so the title label's drag handlers move the dialog instead.
        setUndecorated(true);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowActivated(java.awt.event.WindowEvent evt) {
                formWindowActivated(evt);
            }
            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }
        });

        jPanel1.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        // Null layout: every child is placed with setBounds, as the constructor does for the
        // generated labels and editors.
        jPanel1.setLayout(null);

        lblTitulo.setFont(new java.awt.Font("Tahoma", 1, 15));
        lblTitulo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblTitulo.setText("Titulo");
        lblTitulo.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                lblTituloMousePressed(evt);
            }
        });
        lblTitulo.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseDragged(java.awt.event.MouseEvent evt) {
                lblTituloMouseDragged(evt);
            }
        });

        javax.swing.GroupLayout panelTituloLayout = new javax.swing.GroupLayout(panelTitulo);
        panelTitulo.setLayout(panelTituloLayout);
        panelTituloLayout.setHorizontalGroup(
            panelTituloLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(lblTitulo, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        panelTituloLayout.setVerticalGroup(
            panelTituloLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, panelTituloLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lblTitulo, javax.swing.GroupLayout.DEFAULT_SIZE, 37, Short.MAX_VALUE)
                .addContainerGap())
        );

        jPanel1.add(panelTitulo);
        panelTitulo.setBounds(3, 3, 404, 59);

        btnSave.setText("Aceptar");
        btnSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSaveActionPerformed(evt);
            }
        });
        btnSave.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                btnSaveKeyPressed(evt);
            }
        });
        jPanel1.add(btnSave);
        btnSave.setBounds(85, 225, 71, 23);

        btnCancel.setText("Cancelar");
        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });
        btnCancel.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                btnCancelKeyPressed(evt);
            }
        });
        jPanel1.add(btnCancel);
        btnCancel.setBounds(166, 225, 75, 23);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void formWindowActivated(java.awt.event.WindowEvent evt)//GEN-FIRST:event_formWindowActivated
    {//GEN-HEADEREND:event_formWindowActivated
    }//GEN-LAST:event_formWindowActivated

    private void formWindowClosed(java.awt.event.WindowEvent evt)//GEN-FIRST:event_formWindowClosed
    {//GEN-HEADEREND:event_formWindowClosed
    }//GEN-LAST:event_formWindowClosed

    private void btnCancelActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnCancelActionPerformed
    {//GEN-HEADEREND:event_btnCancelActionPerformed
        cancelData();
    }//GEN-LAST:event_btnCancelActionPerformed

    private void btnSaveActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnSaveActionPerformed
    {//GEN-HEADEREND:event_btnSaveActionPerformed
        saveData();
    }//GEN-LAST:event_btnSaveActionPerformed

    private void lblTituloMouseDragged(java.awt.event.MouseEvent evt)//GEN-FIRST:event_lblTituloMouseDragged
    {//GEN-HEADEREND:event_lblTituloMouseDragged
        // Event coordinates are relative to the label, so subtracting the press offset gives how
        // far the pointer moved. Adding that to the dialog position keeps the grabbed point under
        // the pointer.
        setLocation(getX() + (evt.getX() - posX), getY() + (evt.getY() - posY));
    }//GEN-LAST:event_lblTituloMouseDragged

    private void lblTituloMousePressed(java.awt.event.MouseEvent evt)//GEN-FIRST:event_lblTituloMousePressed
    {//GEN-HEADEREND:event_lblTituloMousePressed
        // Records where inside the label the drag began.
        posX = evt.getX();
        posY = evt.getY();
    }//GEN-LAST:event_lblTituloMousePressed

    private void btnSaveKeyPressed(java.awt.event.KeyEvent evt)//GEN-FIRST:event_btnSaveKeyPressed
    {//GEN-HEADEREND:event_btnSaveKeyPressed
        // Any key pressed while Save has focus triggers a save, not only Enter or Space.
        saveData();
    }//GEN-LAST:event_btnSaveKeyPressed

    private void btnCancelKeyPressed(java.awt.event.KeyEvent evt)//GEN-FIRST:event_btnCancelKeyPressed
    {//GEN-HEADEREND:event_btnCancelKeyPressed
        // Any key pressed while Cancel has focus cancels.
        cancelData();
    }//GEN-LAST:event_btnCancelKeyPressed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnCancel;
    private javax.swing.JButton btnSave;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel lblTitulo;
    private javax.swing.JPanel panelTitulo;
    // End of variables declaration//GEN-END:variables

    public Object getSelectObject() {
        // After a valid save this is the object given to create; after cancel it is null.
        return selectObject;
    }

    public void setParameterField(String field, Object object) {
        // The key must name a field of the model class or a superclass. Otherwise saveData logs
        // NoSuchFieldException and creates nothing.
        parameterField.put(field, object);
    }

    public void setFieldValue(String key, Object value) {
        // Only the generated editors carry names, so labels, buttons and the title panel are
        // skipped. This changes just the editor; the model object takes the value when saveData
        // reads the editors. A null value for a text-field editor throws NullPointerException at
        // toString.
        for (Component component : jPanel1.getComponents()) {
            if (component.getName() == null) {
                continue;
            }
            if (component.getName().equals(key)) {
                if (component instanceof JTextField) {
                    ((JTextField) component).setText(value.toString());
                } else if (component instanceof JComboBox) {
                    ((JComboBox) component).setSelectedItem(value);
                }
                break;
            }
        }
    }

    public void clearParameters() {
        // Clears both maps. Values already written into selectObject by earlier saves stay there.
        parameterField.clear();
        parameterSearch.clear();
    }

    public void setSearchField(String field, DynamicTableModel model) {
        parameterSearch.put(field, model);
        // cargarDatos is called once, at registration, not each time a search opens.
        model.cargarDatos();

        for (Component component : jPanel1.getComponents()) {
            if (component.getName() == null) {
                continue;
            }
            if (component.getName().equals(field)) {
                // Only a text-field editor gets the listener. A combo box registered under the
                // same name never opens a search.
                if (component instanceof JTextField) {
                    ((JTextField) component).addKeyListener(keyListener);
                }
                break;
            }
        }
    }

    private final ActionListener transferFocus = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            ((Component) e.getSource()).transferFocus();
        }
    };

    private final KeyListener keyListener = new KeyListener() {
        @Override
        public void keyTyped(KeyEvent e) {
        }

        @Override
        public void keyPressed(KeyEvent e) {
            char car = e.getKeyChar();
            // Enter, or a single ASCII letter or digit, opens the search; other keys such as
            // arrows or accented letters are ignored. The key's character is passed to the search
            // as its starting character.
            if (e.getKeyCode() == KeyEvent.VK_ENTER
                    || String.valueOf(car).matches("[a-zA-Z0-9]")) {
                for (Map.Entry<String, DynamicTableModel> ps
                        : parameterSearch.entrySet()) {
                    // Map keys are unique, so at most one entry can match the editor's name.
                    if (e.getComponent().getName().equals(ps.getKey())) {
                        SearchForm searchForm = new SearchForm(ps.getValue());
                        searchForm.setStartChar(car);
                        searchForm.setLocation(e.getComponent().getLocationOnScreen());
                        searchForm.setSize(500, 200);
                        searchForm.setVisible(true);
                        // The pick is read right after setVisible returns. When it is null, the
                        // field and its text stay unchanged.
                        if (searchForm.getSelectObject() != null
                                && e.getComponent() instanceof JTextField) {
                            try {
                                Field field = getField(e.getComponent().getName());
                                field.setAccessible(true);
                                // The picked object itself goes into the model field, so the
                                // field's type must accept it, and the editor shows its toString.
                                // saveData later skips this text field when its type is not
                                // double, int, Integer or String, so the picked object stays in
                                // place.
                                field.set(selectObject, searchForm.getSelectObject());
                                String valueString = field.get(selectObject).toString();
                                ((JTextField) e.getComponent()).setText(valueString);
                            } catch (NoSuchFieldException | SecurityException
                                    | IllegalArgumentException | IllegalAccessException ex) {
                                Logger.getLogger(DataForm.class.getName()).log(Level.SEVERE, null, ex);
                            }
                        }
                        searchForm.dispose();
                        // Returning after the matching entry means only one SearchForm is opened
                        // per key press.
                        return;
                    }
                }
            }
        }

        @Override
        public void keyReleased(KeyEvent e) {
        }
    };

    private void saveData() {
        // Fills selectObject from the editors, applies parameterField, validates, then creates.
        // Any failure keeps the dialog open, and values written before the failure stay on the
        // same instance for the next attempt.
        boolean valid = true;
        String message = "";
        try {
            for (Component component : jPanel1.getComponents()) {
                if (component instanceof JTextField) {
                    // Each named text field maps to a model field; a missing name throws
                    // NoSuchFieldException, which is caught below.
                    Field field = getField(component.getName());
                    field.setAccessible(true);
                    String value = ((JTextField) component).getText();
                    if (value.length() == 0) {
                        // Empty text becomes null. A String field is then set to null, while a
                        // numeric field keeps its current value.
                        value = null;
                    }
                    // Matching is by simple type name, uppercased: int gives "INT" and Integer
                    // "INTEGER", and both double and Double hit "DOUBLE". Other types are not
                    // written.
                    switch (field.getType().getSimpleName().toUpperCase()) {
                        case "DOUBLE":
                            if (value != null) {
                                // Non-numeric text throws NumberFormatException here. It is
                                // caught below with a message, and nothing is saved.
                                field.set(selectObject, Double.parseDouble(value));
                            }
                            break;
                        case "INT":
                        case "INTEGER":
                            if (value != null) {
                                // Non-numeric text throws NumberFormatException, handled below
                                // with a message.
                                field.set(selectObject, Integer.parseInt(value));
                            }
                            break;
                        case "STRING":
                            field.set(selectObject, value);
                            break;
                    }
                } else if (component instanceof JComboBox) {
                    Field field = getField(component.getName());
                    field.setAccessible(true);
                    Object objValue = ((JComboBox) component).getSelectedItem();
                    // The selected item must implement EnumInterface. The field receives its int
                    // code, so it must accept an int value.
                    int intValue = ((EnumInterface) objValue).getValue();
                    field.set(selectObject, intValue);
                }
            }

            for (Map.Entry<String, Object> e : parameterField.entrySet()) {
                // Runs after the editors, so these preset values win over anything typed for the
                // same field.
                Field field = getField(e.getKey());
                field.setAccessible(true);
                field.set(selectObject, e.getValue());
            }

            // A fresh validator factory is built on every save. Each violation adds one line to
            // the message, so two violations show as two lines in a single dialog.
            ValidatorFactory factory = Validation.buildDefaultValidatorFactory();
            Validator validator = factory.getValidator();
            Set<ConstraintViolation<Object>> violations =
                    validator.validate(selectObject);
            for (ConstraintViolation<Object> cv : violations) {
                message += (cv.getMessage() + "\r\n");
                valid = false;
            }

            if (valid) {
                // Reached only when there are no violations. Hiding the dialog then releases the
                // modal caller, which finds done true and selectObject filled.
                dataBaseManager.getJpaController(classModel).create(selectObject);
                done = true;
                setVisible(false);
            } else {
                JOptionPane.showMessageDialog(null, message);
            }

        } catch (IllegalAccessException | NoSuchFieldException | SecurityException ex) {
            // Reflection failures are only logged. The dialog stays open with no message, and
            // nothing is created.
            Logger.getLogger(DataForm.class.getName()).log(Level.SEVERE, null, ex);
        } catch (NumberFormatException ex) {
            // Parsing stops at the first bad number. Fields written before it keep their new
            // values on selectObject.
            JOptionPane.showMessageDialog(null, "Valor numérico no válido");
        }
    }

    private void cancelData() {
        done = false;
        // The caller sees a null getSelectObject after cancel, whatever was typed.
        selectObject = null;
        setVisible(false);
    }

    @SuppressWarnings("CallToThreadDumpStack")
    private Field[] getFields(Class mclass) {
        // Recursion collects the class's declared fields, then its superclass's, and ends at
        // Object, whose superclass is null. Private and static fields are included, and a field
        // shadowed by a subclass appears once per declaring class.
        List<Field> fields = new ArrayList<>();
        fields.addAll(Arrays.asList(mclass.getDeclaredFields()));
        if (mclass.getSuperclass() != null) {
            fields.addAll(Arrays.asList(getFields(mclass.getSuperclass())));
        }
        return fields.toArray(new Field[0]);
    }

    /**
     * The named field of the model class or of a superclass, the nearest first.
     */
    private Field getField(String name) throws NoSuchFieldException {
        // The list is rebuilt on each call. Subclass fields come first, so a field shadowing an
        // inherited one of the same name is the one returned.
        for (Field field : getFields(classModel)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new NoSuchFieldException(name);
    }
}
