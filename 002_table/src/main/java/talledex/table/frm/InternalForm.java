package talledex.table.frm;

import talledex.table.mod.DynamicTableModel;

/**
 * An Internal Form with a generic dataModel. Base class for the data forms
 * backed by a DynamicTableModel.
 */
public abstract class InternalForm extends javax.swing.JInternalFrame {

    
    /**
     * Subclasses supply the data-form actions and the DynamicTableModel behind the form.
     */
    public abstract void nuevo();

    public abstract void cancelar();

    public abstract void guardar();

    public abstract void eliminar();

    public abstract void evento(String modo);

    public abstract DynamicTableModel getModel();
}
