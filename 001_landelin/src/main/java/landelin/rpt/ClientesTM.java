/*
 * Read-only Swing table model listing enabled clients sorted by name, in seven text columns.
 * cargarDatos must run before the table asks for rows or cells, because the list starts unset. It
 * replaces the list but raises no change event of its own.
 */
package landelin.rpt;

import java.util.List;

import javax.persistence.Query;
import javax.swing.table.AbstractTableModel;

import landelin.com.DBM;
import landelin.ent.Clientes;
import landelin.enu.TipoEstado;

public class ClientesTM extends AbstractTableModel {

    protected String[] columnNames;
    List<Clientes> clientesList;

    public ClientesTM() {
        this.columnNames = new String[7];
        columnNames[0] = "Codigo";
        columnNames[1] = "NIT";
        columnNames[2] = "Nombre";
        columnNames[3] = "Contacto";
        columnNames[4] = "Telefono";
        columnNames[5] = "E-mail";
        columnNames[6] = "Direccion";
    }

    @Override
    public String getColumnName(int column) {
        if (column >= 0) {
            return columnNames[column];
        }
        return "";
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    @Override
    public Class getColumnClass(int column) {

        switch (column) {
            // Every column index from 0 to 6 falls through to the default, so each column reports
            // String.class.
            case 8:
                return Integer.class;

            default:
                return String.class;
        }
    }

    @Override
    public Object getValueAt(int row, int column) {
        Clientes cliente = clientesList.get(row);
        switch (column) {
            case 0:
                return cliente.getCodigo();
            case 1:
                return cliente.getNit();
            case 2:
                return cliente.getNombre();
            case 3:
                // The "Contacto" column shows the client's empresa value.
                return cliente.getEmpresa();
            case 4:
                return cliente.getTelefono();
            case 5:
                return cliente.getEmail();
            case 6:
                return cliente.getDireccion();
            default:
                return null;
        }
    }

    @Override
    public void setValueAt(Object value, int row, int column) {

    }

    @Override
    public int getRowCount() {
        return clientesList.size();
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    public void cargarDatos() {

        // Detaches cached entities so the query returns clients as they are currently stored.
        DBM.getEntityManager().clear();

        Query qr = DBM.getEntityManager().createQuery("SELECT c FROM Clientes c "
                + "WHERE c.estado = :estado "
                + "ORDER BY c.nombre", Clientes.class);
        // Only clients whose estado equals the stored value of TipoEstado.HABILITADO are listed;
        // the enum's value is passed, not the constant itself.
        qr.setParameter("estado", TipoEstado.HABILITADO.getValue());
        clientesList = qr.getResultList();

    }
}
