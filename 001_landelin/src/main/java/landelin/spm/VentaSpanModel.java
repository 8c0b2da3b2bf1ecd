/*
 * Drives a three-row, eight-column form grid for entering one sale, backed by a Ventas object held
 * by the parent span model. Fixed label cells and data cells are mapped by position, and
 * getValueAt/setValueAt turn each data key into reads or writes on the sale or on fields held
 * here. The service and quantity line stays in this model rather than on the sale. Choosing a
 * parking lot recomputes the cash register, rebuilds the document combo and reloads the document
 * number. The constructor must run setCellEditor, then clearData, then setDocsEditor, because each
 * step reads the register, parking lot or sale that the previous step set.
 */
package landelin.spm;

import com.toedter.calendar.JDateChooserCellEditor;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Query;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;

import talledex.table.frm.DataForm;
import talledex.table.spn.SpanModel;
import talledex.table.utl.SearchCellEditor;
import talledex.table.utl.SpanCellEditor;
import talledex.tools.utl.NsrTools;

import landelin.Sesion;
import landelin.Sistema;
import landelin.com.DBM;
import landelin.ent.Bitacora;
import landelin.ent.Cajas;
import landelin.ent.Clientes;
import landelin.ent.Documentos;
import landelin.ent.Parqueos;
import landelin.ent.Resoluciones;
import landelin.ent.Servicios;
import landelin.ent.Ventas;
import landelin.enu.TipoDocumento;
import landelin.enu.TipoEstado;
import landelin.enu.TipoEstadoC;
import landelin.enu.TipoResolucion;
import landelin.enu.TipoUsuario;
import landelin.tbm.SearchClientesTableModel;
import landelin.tbm.SearchServiciosTableModel;

public class VentaSpanModel extends SpanModel {

    List<Ventas> ventasList;
    /**
     * Tells whether the document combo holds documents assigned to the current register (true) or
     * fell back to every enabled sale document (false); setDocsEditor recomputes it.
     */
    private boolean isAsignacion;
    private Documentos docencaja;
    /**
     * Set from outside through setExistenPagos and reset to false by clearData.
     */
    private boolean flagPagos;
    private boolean isDocos;
    /**
     * Row and column of one cell forced editable by habilitarEdicion, overriding every other rule
     * in isCellEditable; -1 in both means no forced cell.
     */
    private int rowedit;
    private int coledit;

    /**
     * Register used to pick the assignable documents; getCaja(Parqueos) derives it whenever the
     * parking lot changes.
     */
    private Cajas caja;

    /**
     * Audit values filled by setVenta: the sale's stored date, plus the user name and time from
     * its first Bitacora entry, when one exists.
     */
    protected Date fechaoperada;
    protected Date horaop;
    protected String usuario;

    /**
     * Product line being entered; it is not written to the Ventas object here.
     */
    protected Servicios servicio;
    protected BigDecimal cantidad;
    /**
     * Defaults remembered across clearData: the parking lot from setCellEditor or the last edit,
     * and the document picked by setDocsEditor or the last edit.
     */
    protected Parqueos parqueo;
    protected Documentos documento;

    protected SearchServiciosTableModel modeloServicios;

    /**
     * Row 0 holds document, number and date; row 1 holds NIT, client name and parking lot; row 2
     * holds service and quantity. A span of 3 lets a cell cover three columns, e.g. the client
     * name covers columns 3 to 5.
     */
    public VentaSpanModel() {
        super(new String[]{"Col1", "Col2", "Col3", "Col4", "Col5", "Col6", "Col7", "Col8"}, Ventas.class);

        addToLabelMap(0, 0, " Documento:");
        addToDataMap(0, 1, "documento");
        addToDataMap(0, 2, "numerodoc");
        addToLabelMap(0, 3, "");
        addToSpanMap(0, 3, 3);
        addToLabelMap(0, 6, " Fecha:");
        addToDataMap(0, 7, "fecha");

        addToLabelMap(1, 0, " NIT:");
        addToDataMap(1, 1, "nit");
        addToLabelMap(1, 2, " Cliente:");
        addToDataMap(1, 3, "cliente");
        addToSpanMap(1, 3, 3);
        addToLabelMap(1, 6, " Parqueo:");
        addToDataMap(1, 7, "parqueo");

        addToLabelMap(2, 0, " Descripcion:");
        addToDataMap(2, 1, "servicio");
        addToSpanMap(2, 1, 2);
        addToLabelMap(2, 3, " Cantidad:");
        addToDataMap(2, 4, "cantidad");
        addToLabelMap(2, 5, "");

        // setCellEditor loads the parking lot and register, clearData copies that parking lot onto
        // the sale, and setDocsEditor then queries documents for that register and parking lot.
        setCellEditor();
        clearData();
        setDocsEditor();
        addToSpanMap(2, 5, 3);
    }

    @Override
    public int getRowCount() {
        return 3;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // A cell opened by habilitarEdicion is editable even when the rules below would lock it.
        if (row == rowedit && column == coledit) {
            return true;
        }
        // Under a Resoluciones document the number comes from the document's correlative, so the
        // number cell (0,2) is locked.
        if (getDocumento() instanceof Resoluciones) {
            if (row == 0 && column == 2) {
                return false;
            }
        }
        boolean flag = false;
        // The date cell (0,7) is locked for a logged-in user who is not a supervisor, or for
        // anyone when resolutions are per register. A supervisor with another resolution type can
        // edit it, and with no user logged in the parent's rule applies.
        if (Sesion.getInstance().getUsuario() != null) {
            if (Sesion.getInstance().getUsuario().getGrupo().getTipo() != TipoUsuario.SUPERVISOR
                    || Sistema.getInstance().getTipoResolucion() == TipoResolucion.POR_CAJA) {
                flag = true;
            }
        }
        if (row == 0 && column == 7 && flag) {
            return false;
        }
        return super.isCellEditable(row, column);
    }

    @Override
    public Object getValueAt(int row, int column) {
        // The sale is fetched before the label check, so it is read even for label cells.
        Ventas venta = getVenta();
        if (isLabelCell(row, column)) {
            return getLabelMap(row, column);
        }
        String dato = getDataMap(row, column);
        if (dato == null) {
            return null;
        }
        switch (dato) {
            // Each data key reads through the sale's client, parking lot or document and returns
            // null when that link is null, so an empty sale shows blank cells instead of failing.
            case "nit":
                if (venta.getCliente() != null && venta.getCliente().getNit() != null) {
                    return venta.getCliente().getNit();
                } else {
                    return null;
                }
            case "cliente":
                if (venta.getCliente() != null) {
                    return venta.getCliente().getNombre();
                } else {
                    return null;
                }
            case "parqueo":
                if (venta.getParqueo() != null) {
                    return venta.getParqueo().getDescripcion();
                } else {
                    return null;
                }
            // Both "codigo" and "servicio" show the held service's description, not its code.
            case "codigo":
                if (servicio != null) {
                    return servicio.getDescripcion();
                }
                return null;
            case "documento":
                if (venta.getDocumento() != null) {
                    return venta.getDocumento().toString();
                } else {
                    return null;
                }
            case "numerodoc":
                return getVenta().getNumero();
            case "fecha":
                return getVenta().getFecha();

            case "servicio":
                if (servicio != null) {
                    return servicio.getDescripcion();
                }
                return null;
            case "cantidad":
                return cantidad;

        }
        return null;
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        String dato = getDataMap(row, column);

        if (dato != null) {
            switch (dato) {
                // The typed text is looked up as a NIT or client code. Columns 1 and 3 are
                // refreshed because the NIT and the client name both come from the client just
                // set.
                case "nit":
                    getVenta().setCliente(getClienteNit(value.toString()));
                    fireTableCellUpdated(row, 1);
                    fireTableCellUpdated(row, 3);
                    break;
                case "cliente":
                    getVenta().setCliente((Clientes) value);
                    fireTableCellUpdated(row, 1);
                    fireTableCellUpdated(row, 3);
                    break;
                // Changing the parking lot can change the register, so the document list is
                // rebuilt. setDocsEditor picks a new default document into the field, and
                // setDocumento applies it to the sale and reloads its number.
                case "parqueo":
                    parqueo = (Parqueos) value;
                    getVenta().setParqueo(parqueo);
                    caja = getCaja(getVenta().getParqueo());
                    setDocsEditor();
                    setDocumento(this.documento);
                    fireTableCellUpdated(row, column);
                    break;
                case "cantidad":
                    // Text that NsrTools.isDouble rejects is ignored with no message, and the old
                    // quantity stays.
                    if (NsrTools.isDouble(value.toString())) {
                        cantidad = new BigDecimal(value.toString());
                        fireTableCellUpdated(row, column);
                    }
                    break;
                case "codigo":
                    if (value != null) {
                        if (!value.toString().isEmpty()) {
                            // Only the first service with the typed code is used; with no match a
                            // warning is shown and the previous service is kept.
                            Query qr = DBM.getEntityManager().createQuery("SELECT s FROM Servicios s WHERE s.codigo = :codigo", Servicios.class);
                            qr.setParameter("codigo", value.toString());
                            qr.setParameter("type", Servicios.class);

                            List<Servicios> serlist = qr.getResultList();
                            if (!serlist.isEmpty()) {
                                servicio = serlist.get(0);
                            } else {
                                JOptionPane.showMessageDialog(null, "Código no válido", "Mensaje", JOptionPane.WARNING_MESSAGE);
                            }
                            fireTableCellUpdated(row, column);
                        }
                    }
                    break;
                case "servicio":
                    servicio = (Servicios) value;
                    fireTableCellUpdated(row, column);
                    break;
                case "documento":
                    // The field is updated as well as the sale, so clearData reapplies this
                    // document to the next sale.
                    this.documento = (Documentos) value;
                    setDocumento(documento);
                    break;
                case "numerodoc":
                    // The value's text must parse as a long; Long.parseLong throws
                    // NumberFormatException otherwise.
                    getVenta().setNumero(Long.parseLong(value.toString()));
                    fireTableCellUpdated(row, column);
                    break;
                case "fecha":
                    Date fecha = (Date) value;
                    getVenta().setFecha(fecha);
                    fireTableCellUpdated(row, column);
                    break;

            }
        }
    }

    @Override
    public void clearData() {
        super.clearData();
        servicio = null;
        cantidad = null;
        fechaoperada = null;
        horaop = null;
        usuario = null;
        getVenta().setFecha(Sistema.getInstance().getDate());
        if (documento != null) {
            getVenta().setDocumento(documento);
            // The number starts from the correlative held on the remembered document, not from a
            // fresh query as in setDocumento.
            getVenta().setNumero(documento.getCorrelativo());
        }
        if (parqueo != null) {
            getVenta().setParqueo(parqueo);
        }
        ventasList = null;
        flagPagos = false;
        // Clears any cell forced open by habilitarEdicion.
        rowedit = -1;
        coledit = -1;
    }

    /**
     * Clears only the product line and refreshes its two data cells (service at 2,1 and quantity
     * at 2,4), leaving client and document as they are.
     */
    public void clearProducto() {
        servicio = null;
        cantidad = null;

        fireTableCellUpdated(2, 1);
        fireTableCellUpdated(2, 4);
    }

    public Ventas getVenta() {
        return (Ventas) super.getObject();
    }

    /**
     * The audit fields are filled from the log only for a sale that already has an id; a new sale
     * leaves user and time null.
     */
    public void setVenta(Ventas venta) {
        super.setObject(venta);
        fechaoperada = venta.getFecha();
        usuario = null;
        horaop = null;
        if (venta.getIdventa() != null) {
            Query qr = DBM.getEntityManager().createQuery("SELECT b FROM Bitacora b WHERE b.identidad = :identidad AND b.ctype = :type", Bitacora.class);
            qr.setParameter("identidad", venta.getIdventa());
            // Log entries are matched by entity id and by the simple class name "Ventas".
            qr.setParameter("type", Ventas.class.getSimpleName());
            List<Bitacora> resultlist = qr.getResultList();
            if (!resultlist.isEmpty()) {
                usuario = resultlist.get(0).getUsuario() != null ? resultlist.get(0).getUsuario().getNombre() : null;
                horaop = resultlist.get(0).getHora();
            }
        }
    }

    public Documentos getDocumento() {
        return getVenta().getDocumento();
    }

    /**
     * Clearing the entity manager detaches every managed entity, so the query below reads the
     * document's correlative from the database rather than a cached copy. When the document is not
     * found, or is null, the number is set to null.
     */
    public void setDocumento(Documentos documento) {
        if (documento != null) {
            getVenta().setDocumento(documento);
            DBM.getEntityManager().clear();
            Query qr = DBM.getEntityManager().createQuery("SELECT d FROM Documentos d WHERE d = :documento");
            qr.setParameter("documento", documento);
            List<Documentos> resultlist = qr.getResultList();
            if (!resultlist.isEmpty()) {
                getVenta().setNumero(resultlist.get(0).getCorrelativo());
            } else {
                getVenta().setNumero(null);
            }
        } else {
            getVenta().setDocumento(null);
            getVenta().setNumero(null);
        }
        // Refreshes the document cell and the number cell, because both can change together.
        fireTableCellUpdated(0, 1);
        fireTableCellUpdated(0, 2);
    }

    public Cajas getCaja() {
        return caja;
    }

    public void setFecha(Date fecha) {
        getVenta().setFecha(fecha);
        fireTableCellUpdated(0, 7);
    }

    public void setExistenPagos(boolean value) {
        flagPagos = value;
    }

    public boolean isExistenPagos() {
        return flagPagos;
    }

    public boolean isAsignacionDocos() {
        return isDocos;
    }

    /**
     * Forces one cell editable until clearData resets it, for example habilitarEdicion(0, 7) to
     * allow a date edit a user could not make otherwise.
     */
    public void habilitarEdicion(int row, int col) {
        rowedit = row;
        coledit = col;
    }

    public Servicios getServicio() {
        return servicio;
    }

    public Double getCantidad() {
        if (cantidad != null) {
            return cantidad.doubleValue();
        }
        return null;
    }

    /**
     * Ignored when no service is chosen. With a service, the argument must not be null. The value
     * is rounded half-even to the system's quantity decimals: with 2 decimals, 2.345 becomes 2.34
     * and 2.355 becomes 2.36.
     */
    public void setCantidad(Double cantidad) {
        if (servicio != null) {
            this.cantidad = new BigDecimal(cantidad.toString()).setScale(Sistema.getInstance().getDecimalesCan(), RoundingMode.HALF_EVEN);
        }
    }

    public void setCellEditor() {
        // Replaces the whole editor set, so every per-cell editor is installed again here.
        cellEditor = new SpanCellEditor();

        setClientesEditor();

        modeloServicios = new SearchServiciosTableModel();

        modeloServicios.cargarDatos();
        // Service search picker for the description cell (2,1); its list is loaded before the
        // editor is built.
        SearchCellEditor editorp = new SearchCellEditor(modeloServicios, 1, Sistema.getInstance().isAsterisco(), Sistema.getInstance().isLimpiarFiltro());
        editorp.setSize(800, 200);
        this.cellEditor.setEditor(2, 1, editorp);

        this.cellEditor.setEditor(0, 7, new JDateChooserCellEditor());

        //AGREGAR PARQUEOS
        JComboBox combop = new JComboBox();
        // The session's register is the starting value; it is recomputed below once a default
        // parking lot is chosen.
        caja = Sesion.getInstance().getCaja();

        List<Parqueos> parqueoslist = getParqueos();
        for(Parqueos itemp: parqueoslist){
            combop.addItem(itemp);
        }
        this.cellEditor.setEditor(1, 7, new DefaultCellEditor(combop));
        parqueo = null;
        // The first enabled parking lot becomes the default, and the register is derived from it.
        if(parqueoslist != null){
        if (!parqueoslist.isEmpty()) {
            parqueo = parqueoslist.get(0);
            caja = getCaja(parqueo);
        }
        }
    }

    /**
     * Matches the text against either the NIT or the client code, among enabled clients only, and
     * takes the first match. With no match a new-client form opens prefilled with the text and
     * with status set to enabled, and the result is whatever object that form returns.
     */
    private Clientes getClienteNit(String nit) {
        Query qr = DBM.getEntityManager().createQuery("SELECT c FROM Clientes c WHERE (c.nit = :nit OR c.codigo = :codigo) AND c.estado = :estado", Clientes.class);
        qr.setParameter("nit", nit);
        qr.setParameter("codigo", nit);
        qr.setParameter("estado", TipoEstadoC.HABILITADO.getValue());
        List<Clientes> clientesList = qr.getResultList();
        Clientes cliente;
        if (!clientesList.isEmpty()) {
            cliente = clientesList.get(0);
        } else {
            DataForm newcliente = new DataForm("Nuevo Cliente", Clientes.class, DBM.getDataBaseManager(), "idlocalidad,limitec,maxventasc,diascredito,estado", 100);

            newcliente.setFieldValue("nit", nit);
            newcliente.setParameterField("estado", TipoEstadoC.HABILITADO.getValue());
            newcliente.setVisible(true);
            cliente = (Clientes) newcliente.getSelectObject();
            newcliente.dispose();
        }
        return cliente;
    }

    /**
     * Looks up a client by exact name without any status filter; with no match it opens the same
     * new-client form prefilled with the name.
     */
    private Clientes getClienteNombre(String nombre) {
        Query qr = DBM.getEntityManager().createQuery("SELECT c FROM Clientes c WHERE c.nombre = :nombre", Clientes.class);
        qr.setParameter("nombre", nombre);
        List<Clientes> clientesList = qr.getResultList();
        Clientes cliente;
        if (!clientesList.isEmpty()) {
            cliente = clientesList.get(0);
        } else {
            DataForm newcliente = new DataForm("Nuevo Cliente", Clientes.class, DBM.getDataBaseManager(), "idlocalidad,limitec,maxventasc,diascredito,estado", 100);

            newcliente.setFieldValue("nombre", nombre);
            newcliente.setParameterField("estado", TipoEstadoC.HABILITADO.getValue());
            newcliente.setVisible(true);
            cliente = (Clientes) newcliente.getSelectObject();
            newcliente.dispose();
        }
        return cliente;
    }

    /**
     * Client search picker for the client name cell (1,3); setValueAt casts its result to
     * Clientes.
     */
    private void setClientesEditor() {
        SearchClientesTableModel modeloClientes = new SearchClientesTableModel();
        SearchCellEditor editorc = new SearchCellEditor(modeloClientes, 1, Sistema.getInstance().isAsterisco());
        editorc.setSize(800, 200);
        this.cellEditor.setEditor(1, 3, editorc);
        modeloClientes.cargarDatos();
    }

    /**
     * Documents are searched in three tiers: those assigned to the register and the sale's parking
     * lot, then those assigned to the register with no parking lot, then every enabled sale
     * document by description. The first two are ordered by preo descending, so the highest preo
     * becomes the default. isDocos is true only when one of the assigned tiers matched.
     */
    private void setDocsEditor() {
        docencaja = null;
        isDocos = false;

        JComboBox combo = new JComboBox();

        List<Documentos> resultlist = new ArrayList<>();
        List<Documentos> doclist = new ArrayList<>();
        // With no register all three searches are skipped, leaving an empty combo and a null
        // default document.
        if (caja != null) {
            Query qr = DBM.getEntityManager().createQuery("SELECT a.iddocumento FROM AsignacionDocs a WHERE a.idcaja = :caja AND a.idparqueo = :parqueo AND a.iddocumento.tipo = :tipo AND a.iddocumento.estado = :estado ORDER BY a.preo DESC", Documentos.class);
            qr.setParameter("parqueo", getVenta().getParqueo());
            qr.setParameter("tipo", TipoDocumento.VENTA.getValue());
            qr.setParameter("caja", caja);
            qr.setParameter("estado", TipoEstado.HABILITADO.getValue());
            resultlist = qr.getResultList();
            if (resultlist.isEmpty()) {
                qr = DBM.getEntityManager().createQuery("SELECT a.iddocumento FROM AsignacionDocs a WHERE a.idcaja = :caja AND a.idparqueo IS NULL AND a.iddocumento.tipo = :tipo AND a.iddocumento.estado = :estado ORDER BY a.preo DESC", Documentos.class);
                qr.setParameter("tipo", TipoDocumento.VENTA.getValue());
                qr.setParameter("caja", caja);
                qr.setParameter("estado", TipoEstado.HABILITADO.getValue());
                resultlist = qr.getResultList();
            }
            if (resultlist.isEmpty()) {
                combo = new JComboBox();

                qr = DBM.getEntityManager().createQuery("SELECT d FROM Documentos d WHERE d.tipo = :tipo AND d.estado = :estado ORDER BY d.descripcion", Documentos.class);
                qr.setParameter("tipo", TipoDocumento.VENTA.getValue());
                qr.setParameter("estado", TipoEstado.HABILITADO.getValue());
                resultlist = qr.getResultList();
            } else {
                isDocos = true;
            }
        }
        for (Documentos doc : resultlist) {
            boolean flag;
            if (doclist.isEmpty()) {
                flag = true;
            } else {
                flag = false;
                for (int index = 0; index < doclist.size(); index++) {
                    if (doc.equals(doclist.get(index))) {
                        flag = true;
                    }
                }
            }

            if (flag) {
                combo.addItem(doc);
            }

        }
        // The document cell's editor is replaced each time, so the combo always matches the
        // current register and parking lot.
        this.cellEditor.setEditor(0, 1, new DefaultCellEditor(combo));
        documento = null;
        if (!resultlist.isEmpty()) {
            documento = resultlist.get(0);
        }
    }

    /**
     * The session's register wins when one is set. Otherwise the register comes from the first
     * assignment for this parking lot, then from the first enabled register that appears in no
     * assignment, and null when neither exists.
     */
    private Cajas getCaja(Parqueos parqueo) {
        if (Sesion.getInstance().getCaja() == null) {
            Query qr = DBM.getEntityManager().createQuery("SELECT a.idcaja FROM AsignacionDocs a WHERE a.idparqueo = :parqueo", Cajas.class);
            qr.setParameter("parqueo", parqueo);
            List<Cajas> resultlist = qr.getResultList();
            if (!resultlist.isEmpty()) {
                return resultlist.get(0);
            } else {
                qr = DBM.getEntityManager().createQuery("SELECT c FROM Cajas c WHERE c NOT IN (SELECT a.idcaja FROM AsignacionDocs a) AND c.estado = :estado", Cajas.class);
                 qr.setParameter("estado", TipoEstado.HABILITADO.getValue());
                 resultlist = qr.getResultList();
                 if (!resultlist.isEmpty()) {
                     return resultlist.get(0);
                 }
                return null;

            }
        }
        return Sesion.getInstance().getCaja();
    }

    /**
     * Only enabled parking lots are offered in the combo.
     */
    private List<Parqueos> getParqueos(){
        Query qr = DBM.getEntityManager().createQuery("SELECT p FROM Parqueos p WHERE p.estado = :estado", Parqueos.class);
        qr.setParameter("estado", TipoEstado.HABILITADO.getValue());
        return qr.getResultList();
    }
}
