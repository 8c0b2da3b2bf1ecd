/*
 * Runs a Swing sales window in which a sale is built, saved, voided, deleted, reloaded and
 * printed, using three linked tables: a header table for document, client and a product-entry row,
 * a detail table of sale lines, and a footer of totals. Table-model listeners move the data along:
 * finishing the quantity cell adds a priced line, any detail change refreshes the footer subtotal,
 * and an edited footer total spreads back over line prices. The toolbar overrides check flagEvent
 * and then route into guardarVenta, cargarVenta, imprimirVenta or inicializarDatos, which resets
 * all three models together. For resolution documents, validarResolucion checks the resolution
 * again whenever the form is reset or the document changes, and locks the form when it fails.
 */
package landelin.frm;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.Query;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import talledex.print.utl.Ticket;
import talledex.table.frm.InternalForm;
import talledex.table.frm.SearchForm;
import talledex.table.mod.DynamicTableModel;
import talledex.table.spn.SpanTable;
import talledex.table.utl.FormatCellEditor;
import talledex.table.utl.FormatCellRenderer;
import talledex.table.utl.SpanCellEditor;
import talledex.table.utl.SpanCellRenderer;
import talledex.table.utl.TabSettings;
import talledex.tools.frm.DialogDataForm;
import talledex.tools.frm.MenuForm;
import talledex.tools.utl.NsrTools;

import landelin.Sesion;
import landelin.Sistema;
import landelin.bns.DocoPrint;
import landelin.bns.PrinterDoco;
import landelin.com.DBM;
import landelin.ctr.VentaJPA;
import landelin.ent.AsignacionPrecios;
import landelin.ent.DetalleVenta;
import landelin.ent.Documentos;
import landelin.ent.Resoluciones;
import landelin.ent.Servicios;
import landelin.ent.Usuarios;
import landelin.ent.Ventas;
import landelin.enu.TipoDocumento;
import landelin.enu.TipoEstado;
import landelin.enu.TipoEstadoOpe;
import landelin.enu.TipoImpresion;
import landelin.enu.TipoResolucion;
import landelin.rpt.VentasDS;
import landelin.spm.FooterVentasSpanModel;
import landelin.spm.VentaSpanModel;
import landelin.tbm.DetalleVentaTableModel;
import landelin.tbm.SearchPreciosTableModel;
import landelin.tbm.SearchVentasTableModel;
import landelin.utl.ParkingTools;

/**
 * Internal frame for one sale at a time; overrides the InternalForm methods nuevo, cancelar,
 * guardar, eliminar and evento and keeps the header, detail and footer models in step through the
 * listeners set up in initListeners.
 */
public class VentasForm extends InternalForm{

	private DetalleVentaTableModel modeloDetalle;
	/**
	 * Built with the detail model's column count so footer column i matches detail column i;
	 * columnMarginChanged copies widths by that same index.
	 */
	private final FooterVentasSpanModel modeloFooter;
	/**
	 * In tabVenta, row 2 column 1 is the cell that focus goes back to after a line is added or a
	 * client is resolved, and its id is what is stored as the VentasProd setting when the frame
	 * closes.
	 */
	private final SpanTable tabVenta, tabFooter;
	private final VentaSpanModel modeloVenta;
	
	private TipoDocumento tipodoc;
	
	/**
	 * flagEvent makes the toolbar actions return without acting. flagPrint marks a print started
	 * from the IMPRIMIR event on a saved sale: cash is printed as the total, change as 0.00, and a
	 * reason is asked for on resolution tickets. inicializarDatos resets both flags.
	 */
	private boolean saveConfig,flagEvent,flagPrint;
	
	/**
	 * Day-month-four-digit-year pattern, used only for the sale, resolution and expiry dates on
	 * resolution tickets.
	 */
	private final SimpleDateFormat dateFormat=new SimpleDateFormat("dd-MM-yyyy");
	/**
	 * 12-hour clock with an AM/PM marker; it formats the current time for HORA, not the time the
	 * sale was recorded.
	 */
	private final SimpleDateFormat timeFormat=new SimpleDateFormat("hh:mm a");
	
    private JScrollPane jScrollPane2;
    private JScrollPane jspDatosVenta;
    private JScrollPane jspFooter;
    private JLabel lblMensaje;
    private JTable tabDetVenta;
	
	/**
	 * The order of steps matters: all three models must exist before inicializarDatos and
	 * initListeners use them, and the column layout must be loaded before alignments are set by
	 * view index.
	 */
	public VentasForm() {
		initComponents();
		
		lblMensaje.setText("");
		modeloVenta=new VentaSpanModel();
		tabVenta=new SpanTable(modeloVenta);
		// Enter in the header table is bound to the action key selectColumnCell instead of the
		// table's default Enter handling.
		tabVenta.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0,false),"selectColumnCell");
		jspDatosVenta.setViewportView(tabVenta);
		
		tabVenta.setDefaultRenderer(Object.class, new SpanCellRenderer());
		tabVenta.setDefaultEditor(Object.class, modeloVenta.getCellEditor());
		FormatCellRenderer render=new FormatCellRenderer();
		FormatCellEditor editor=new FormatCellEditor();
		
		modeloDetalle=new DetalleVentaTableModel();
		
		// The footer is sized from the detail model, so modeloDetalle must be created first.
		modeloFooter=new FooterVentasSpanModel(modeloDetalle.getColumnCount());
		tabFooter=new SpanTable(modeloFooter,25);
		tabFooter.setRowSelectionAllowed(false);
		tabFooter.setColumnSelectionAllowed(false);
		jspFooter.setViewportView(tabFooter);
		tabFooter.setDefaultRenderer(Object.class, new SpanCellRenderer(18));
		tabFooter.setDefaultEditor(Object.class, new SpanCellEditor());
		
		// Replaces the placeholder single-column model that initComponents installed.
		tabDetVenta.setModel(modeloDetalle);		
		// Enter moves to the next cell in the row, so the user can tab through the columns of a
		// detail line.
		tabDetVenta.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                "selectNextColumnCell");

		// Runs before initListeners, so the clears done here reach no handler of this form.
		inicializarDatos();
		
		initListeners();
		
		// Cleared before the saved column layout is loaded; the width listeners are attached only
		// after loading, so widths set by the load do not count as user changes.
		saveConfig=false;
		
		TabSettings.setPath(Sesion.TEMPLATES_PATH);
		TabSettings.loadColsSet(tabDetVenta, "DetVenta");
		// One ColumnListener per detail column; a user resize sets saveConfig so the layout is
		// written when the frame closes.
		for (int i=0;i<tabDetVenta.getColumnCount();i++){
			TableColumn col=tabDetVenta.getColumnModel().getColumn(i);
			col.addPropertyChangeListener(new ColumnListener());
		}
		
		TabSettings.loadColsSet(tabVenta, "DatosVenta");
		
		// Alignment is keyed by view index, so it is computed after loadColsSet because a saved
		// layout can reorder columns; for example, if Cantidad is model column 0 but shown third,
		// index 2 is centred.
		int colc=tabDetVenta.convertColumnIndexToView(modeloDetalle.findColumn("Cantidad"));
		render.setColAlignment(colc, SwingConstants.CENTER);
		editor.setColAlignment(colc, SwingConstants.CENTER);
		// A single editor and a single renderer instance serve String, Double and Integer cells,
		// so the centred Cantidad setting applies whatever that column's class is.
		tabDetVenta.setDefaultEditor(String.class,editor);
		tabDetVenta.setDefaultEditor(Double.class, editor);
		tabDetVenta.setDefaultEditor(Integer.class, editor);
		tabDetVenta.setDefaultRenderer(String.class,render);
		tabDetVenta.setDefaultRenderer(Double.class, render);
		tabDetVenta.setDefaultRenderer(Integer.class, render);		
	}
	
    /**
     * Lays out a four-row GridBag: header table (row 0, fixed at 100 px high), message label (row
     * 1), detail table (row 2) and footer (row 3, fixed at 80 px high). Only the detail table has
     * a vertical weight, so it takes any extra height.
     */
    private void initComponents() {
        jspDatosVenta = new JScrollPane();
        jScrollPane2 = new JScrollPane();
        tabDetVenta = new JTable();
        jspFooter = new JScrollPane();
        lblMensaje = new JLabel();

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        // Only the closed event is handled; it persists the form settings.
        addInternalFrameListener(new InternalFrameListener() {
            public void internalFrameActivated(InternalFrameEvent evt) {
            }
            public void internalFrameClosed(InternalFrameEvent evt) {
                formInternalFrameClosed(evt);
            }
            public void internalFrameClosing(InternalFrameEvent evt) {
            }
            public void internalFrameDeactivated(InternalFrameEvent evt) {
            }
            public void internalFrameDeiconified(InternalFrameEvent evt) {
            }
            public void internalFrameIconified(InternalFrameEvent evt) {
            }
            public void internalFrameOpened(InternalFrameEvent evt) {
            }
        });
        getContentPane().setLayout(new GridBagLayout());

        jspDatosVenta.setMaximumSize(new Dimension(32767, 100));
        jspDatosVenta.setMinimumSize(new Dimension(23, 100));
        jspDatosVenta.setPreferredSize(new Dimension(2, 100));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 1112;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(20, 30, 5, 30);
        getContentPane().add(jspDatosVenta, gridBagConstraints);

        tabDetVenta.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Detalle"
            }
        ));
        tabDetVenta.setRowHeight(27);
        tabDetVenta.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                tabDetVentaKeyPressed(evt);
            }
        });
        jScrollPane2.setViewportView(tabDetVenta);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 1112;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 30, 0, 30);
        getContentPane().add(jScrollPane2, gridBagConstraints);

        jspFooter.setMaximumSize(new Dimension(32767, 80));
        jspFooter.setMinimumSize(new Dimension(23, 80));
        jspFooter.setPreferredSize(new Dimension(2, 80));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 1112;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 30, 20, 30);
        getContentPane().add(jspFooter, gridBagConstraints);

        // Opaque with a red background so any warning text stands out; the constructor blanks the
        // text so the bar is empty until a message is set.
        lblMensaje.setBackground(Color.red);
        lblMensaje.setFont(new Font("Tahoma", 1, 14)); // NOI18N
        lblMensaje.setHorizontalAlignment(SwingConstants.CENTER);
        lblMensaje.setText("El rango");
        lblMensaje.setToolTipText("");
        lblMensaje.setOpaque(true);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 30, 0, 30);
        getContentPane().add(lblMensaje, gridBagConstraints);

        pack();
    }

    /**
     * Writes the detail column layout only if a width changed during the session, but stores the
     * header row 2 column 1 id and saves the form settings on every close.
     */
    private void formInternalFrameClosed(InternalFrameEvent evt) {
    	
    	if (saveConfig) TabSettings.saveColsSet(tabDetVenta, "DetVenta");
    	
    	Sesion.getInstance().getFormSettings().setVentasProd(modeloVenta.getIdDato(2, 1));
    	Sesion.getInstance().saveFormSettings();
    }

    /**
     * Dispatches keys in the detail table; the branches are tried in order and the first match
     * wins, so Ctrl+F2 on Descripción still shows the service detail, while Ctrl+F2 on Precio
     * reaches the cost branch.
     */
    private void tabDetVentaKeyPressed(KeyEvent evt) {
    	
    	int selrow=tabDetVenta.getSelectedRow();
    	int row=tabDetVenta.convertRowIndexToModel(tabDetVenta.getSelectedRow());
    	int col=tabDetVenta.convertColumnIndexToModel(tabDetVenta.getSelectedColumn());
    	// Returns when nothing is selected, so the branches below can index the detail list by
    	// row.
    	if (row==-1 || col==-1) return;
    	String colname=modeloDetalle.getColumnName(col);
    	
    	if (!modeloDetalle.isReadOnly() && colname.equals("Descripción") && (evt.getKeyCode()==KeyEvent.VK_DELETE)){
    		
    		// Delete on the Descripción cell of an editable sale removes the line and then
    		// reselects the same view index if it still exists; for example, deleting row 2 of 5
    		// selects the new row 2, but deleting row 4 of 5 leaves no row 4 to select.
    		modeloDetalle.removeRow(row);
    		if (selrow<tabDetVenta.getRowCount())
    			tabDetVenta.setRowSelectionInterval(selrow,selrow);
    	}else if (evt.getKeyCode()==KeyEvent.VK_UP && tabDetVenta.getSelectedRow()==0){
    		
    		// Up on the first line moves focus back to the product-entry cell of the header, the
    		// reverse of Down in the header's keyReleased.
    		tabVenta.changeSelection(2, 1, false, false);
    		tabVenta.requestFocusInWindow();
    		
    	}else if (!modeloDetalle.isReadOnly() && colname.equals("Precio") && evt.getKeyCode()==KeyEvent.VK_F2 && !evt.isControlDown()){
    		
    		// F2 on Precio of an editable sale opens the price list of this line's service;
    		// choosing a fixed price copies its value into the line.
    		DetalleVenta detalle=modeloDetalle.getDetalleList().get(row);
    		
    		SearchPreciosTableModel modelop=new SearchPreciosTableModel(detalle.getServicio());
    		
    		SearchForm bsqprecios=new SearchForm(modelop);
    		modelop.cargarDatos();
    		bsqprecios.setLocationRelativeTo(null);
    		bsqprecios.setSize(300, 200);
    		bsqprecios.setVisible(true);
    		
    		if (bsqprecios.getSelectObject()!=null){
    			
    			AsignacionPrecios asignacion=(AsignacionPrecios) bsqprecios.getSelectObject();
    			// A formula-based price is not applied from this dialog: the line keeps its
    			// current price and the dialog is closed.
    			if (!asignacion.getPrecio().getFormula().isEmpty()){
    				bsqprecios.dispose();
    				return;
    			}
    			detalle.setPrecio(asignacion.getValor());
    			modeloDetalle.fireTableRowsUpdated(row, row);
    			
    		}
    		bsqprecios.dispose();
    		
    	}else if (evt.getKeyCode()==KeyEvent.VK_F7 && row>=0){
    		
    		// F7 opens the line's observations on any column and even for read-only sales, but the
    		// edited text is stored only when the sale is editable and the dialog returned text.
    		String observaciones=modeloDetalle.getRow(row).getObservaciones();
    		DialogDataForm obform=new DialogDataForm("Observaciones",observaciones);
    		obform.setLocationRelativeTo(null);
    		obform.setSize(500, 200);
    		obform.setVisible(true);
    		if (obform.isDone()){
    			
    			observaciones=obform.getData();
    			if (!modeloDetalle.isReadOnly() && observaciones!=null){
    				modeloDetalle.getRow(row).setObservaciones(observaciones);
    			}
    		}
    		obform.dispose();
    		
    	}else if (evt.getKeyCode()==KeyEvent.VK_F2 && colname.equals("Descripción")){
    		
    		// A service with no detail text shows an empty message instead of "null".
    		DetalleVenta detalle=modeloDetalle.getDetalleList().get(row);
    		String mensaje="";
    		if (detalle.getServicio().getDetalle()!=null)
    			mensaje=detalle.getServicio().getDetalle();
    		
    		JOptionPane.showMessageDialog(this,"Detalle: "+mensaje,"Detalle",JOptionPane.INFORMATION_MESSAGE,null);
    		
    	}else if (evt.isControlDown() && evt.getKeyCode()==KeyEvent.VK_F2 && colname.equals("Precio")){
    		
    		DetalleVenta detalle=modeloDetalle.getDetalleList().get(row);
    		JOptionPane.showMessageDialog(this,"Costo: "+detalle.getServicio().getCosto(),"Costo",JOptionPane.INFORMATION_MESSAGE,null);
    		
    	}
    }

	/**
	 * Builds a new line for the service and quantity from the entry row and prices it from the
	 * service's first price assignment, ordered by preo descending. A null service adds nothing,
	 * and with no assignments the price is 0 and no assignment is linked.
	 */
	private void agregarDetalle(Servicios servicio, double cantidad) {
		
		if (servicio!=null){
			int row=-1;
			DetalleVenta detalle=new DetalleVenta();
			detalle.setServicio(servicio);
			
			Query qr=DBM.getEntityManager().createQuery("SELECT a FROM AsignacionPrecios a WHERE a.idservicio = :servicio ORDER BY a.preo DESC",AsignacionPrecios.class);
			qr.setParameter("servicio", servicio);
			List<AsignacionPrecios> asignacionlist=qr.getResultList();
			if (!asignacionlist.isEmpty()){
				AsignacionPrecios asignacion=asignacionlist.get(0);
				// A non-empty formula is evaluated with TOTAL set to the detail total before this
				// line is added, VALOR to the assignment's value and COSTO to the service cost;
				// otherwise the assignment value is used as is.
				if (!asignacion.getPrecio().getFormula().isEmpty()){
					Map<String, Object> parametros=new HashMap<>();
					parametros.put("TOTAL", modeloDetalle.getTotalPrecio());
					parametros.put("VALOR", asignacion.getValor());
					parametros.put("COSTO", asignacion.getServicio().getCosto());
					double precio=NsrTools.evaluateFormulates(asignacion.getPrecio().getFormula(), parametros);
					detalle.setPrecio(precio);
					detalle.setAsgPrecio(asignacion);
				}else{
					detalle.setAsgPrecio(asignacion);
					detalle.setPrecio(asignacion.getValor());
				}
				
			}else {
				detalle.setPrecio(0d);
			}
			// The line's cost is taken from the service at the time of entry, independent of the
			// chosen price.
			detalle.setCosto(servicio.getCosto());
			detalle.setCantidad(cantidad);
			modeloDetalle.addRow(detalle);
			// Scrolls to the last view row so the end of the list stays in sight as lines are
			// added.
			row=tabDetVenta.getRowCount()-1;
			Rectangle rect=tabDetVenta.getCellRect(row, 0, true);
			tabDetVenta.scrollRectToVisible(rect);
		}
	}
	
	private void cargarVenta() {
		cargarVenta(null);
	}
	
	/**
	 * Given no sale, it opens a search of sales filtered by the selected document when that
	 * document has a non-zero id, otherwise by the cash register; cancelling the search leaves the
	 * form unchanged.
	 */
	private void cargarVenta(Ventas venta) {
		if (venta==null){
			SearchVentasTableModel modelo=new SearchVentasTableModel();
			SearchForm busquedaVenta=new SearchForm(modelo,3,Sistema.getInstance().isAsterisco(),true);
			
			if (modeloVenta.getDocumento()==null || modeloVenta.getDocumento().getIddocumento()==0){
				modelo.setCaja(modeloVenta.getCaja());
				modelo.cargarDatos();
			}else{
				modelo.setDocumento(modeloVenta.getDocumento());
				modelo.cargarDatos();
			}
			
			busquedaVenta.setLocationRelativeTo(this);
			busquedaVenta.setSize(650,200);
			busquedaVenta.setVisible(true);
			venta=(Ventas) busquedaVenta.getSelectObject();
			busquedaVenta.dispose();
		}
		
		if (venta!=null){
			// Clears the form first, which also resets the flags and the message bar, before the
			// chosen sale is bound to the header and detail models.
			inicializarDatos();
			if (venta.getDocumento()!=null) tipodoc=venta.getDocumento().getTipo();
			modeloVenta.setVenta(venta);
			modeloDetalle.setVenta(venta);
			if (venta.getEstado()==TipoEstadoOpe.ANULADO) lblMensaje.setText("VENTA ANULADA");
			
			// Lines are read again from the database in their stored order instead of using any
			// list held by the sale entity.
			Query qr=DBM.getEntityManager().createQuery("SELECT d FROM DetalleVenta d WHERE d.idventa = :venta ORDER BY d.orden",DetalleVenta.class);
			qr.setParameter("venta", venta);
			List<DetalleVenta> detalleventa=qr.getResultList();
			for (DetalleVenta detalle:detalleventa){
				modeloDetalle.addRow(detalle);
			}
			// A loaded sale is always read-only; a new editable sale requires nuevo or cancelar.
			setReadOnly(true);
		}
	}
	
	/**
	 * Resets the form to an empty editable sale: all three models are cleared and the detail model
	 * is bound to the fresh sale. The flags and the message bar are reset, then the resolution is
	 * checked, which can lock the form again.
	 */
	private void inicializarDatos() {		
		modeloFooter.clearData();
		modeloDetalle.clearData();
		modeloVenta.clearData();
		// The line limit comes from whatever document the header model still reports after
		// clearing.
		if (modeloVenta.getDocumento()!=null) modeloDetalle.setMaxRows(modeloVenta.getDocumento().getMaxLines());
		modeloDetalle.setVenta(modeloVenta.getVenta());
		setReadOnly(false);
		flagEvent=false;
		flagPrint=false;
		lblMensaje.setText("");
		
		if (Sistema.getInstance().getTipoResolucion()!=TipoResolucion.NINGUNA){
			verificarResolucion();
		}
	}
	
	@Override
	public void nuevo() {
		if (flagEvent) return;
		// A saved sale (id not null) is used as a template for a new unsaved one; an unsaved sale
		// is simply discarded.
		if (modeloVenta.getVenta().getIdventa()!=null)
			nuevaVenta(modeloVenta.getVenta());
		else inicializarDatos();
	}

	@Override
	public void cancelar() {
		if (flagEvent) return;
		inicializarDatos();		
	}

	@Override
	public void guardar() {
		if (flagEvent) return;
		if (!modeloVenta.isReadOnly()){
			// A resolution document that isAsignacionDocos reports as not assigned to this
			// register cannot be used to save.
			if (modeloVenta.getDocumento() instanceof Resoluciones && !modeloVenta.isAsignacionDocos()){
				JOptionPane.showMessageDialog(this,"Documento con Resolución asignado a otra Caja.","Venta",JOptionPane.ERROR_MESSAGE);
				return;
			}
			guardarVenta();
		}else{
			JOptionPane.showMessageDialog(this,"La venta en pantalla es solo de lectura.","Venta",JOptionPane.ERROR_MESSAGE);
		}
	}

	@Override
	public void eliminar() {
		boolean flag;
		// Does nothing while busy, for an unsaved sale or for a sale that is already annulled.
		if (flagEvent || modeloVenta.getVenta().getIdventa()==null || modeloVenta.getVenta().getEstado()==TipoEstadoOpe.ANULADO) return;
		if (ParkingTools.validarUsuario("Usuario sin privilegio para anular ventas.")){
			// The id and description are captured before the JPA call so the log entry can still
			// be written after the sale changes.
			int identidad=modeloVenta.getVenta().getIdventa();
			String[] selections={"Si","No"};
			String opcion=(String)NsrTools.optionDialog(this,"Confirma que desea anular la venta en pantalla?","Anulación de Venta",
					JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE,selections,selections[1]);
			if (opcion.equalsIgnoreCase("si")){
				String descripcion=modeloVenta.getVenta().toString();
				
				VentaJPA anularventa=new VentaJPA(DBM.getEntityManager().getEntityManagerFactory());
				anularventa.setDeleteData(modeloVenta.getVenta());
				// A sale with no document is deleted outright; one with a document is annulled
				// through annulData.
				if (modeloVenta.getVenta().getDocumento()==null){
					flag=anularventa.deleteData();
				}else flag=anularventa.annulData();
				
				if (flag){
					ParkingTools.guardarBitacora(identidad, Ventas.class, "Anulación, "+descripcion);
					inicializarDatos();
				}else JOptionPane.showMessageDialog(this,"No se pudo anular la Venta.","Anulación de Venta",JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	@Override
	public void evento(String key) {
		
		if (flagEvent) return;
		// Keys are matched in upper case, and unknown keys are ignored.
		switch (key.toUpperCase()){
			case "CARGAR":				
				cargarVenta();				
				break;
			case "EDITAR":
				JOptionPane.showMessageDialog(this,"La venta en pantalla no se puede editar, es solo de lectura.","Venta",JOptionPane.ERROR_MESSAGE);
				break;
			case "ALTSHIFTF2":
				// Toggles the header table's column headers and saves its column layout when they
				// are being hidden.
				boolean isVisible=tabVenta.getTableHeader().isVisible();
				tabVenta.setHeaderVisible(!isVisible);
				if (isVisible)
					TabSettings.saveColsSet(tabVenta, "DatosVenta");
				break;
			case "IMPRIMIR":
				// Marks the print of a saved sale as a reprint. The flag stays set until the form is
				// cleared.
				flagPrint=modeloVenta.getVenta().getIdventa()!=null;
				imprimirVenta(modeloVenta.getDocumento());
				break;
			case "ELIMINAR":
				if (flagEvent) return;
				// Hard deletion is refused for resolution documents, unsaved sales and annulled
				// sales; unlike eliminar, this asks for confirmation before checking the user's
				// privilege.
				if (modeloVenta.getVenta().getDocumento() instanceof Resoluciones ||
					modeloVenta.getVenta().getIdventa()==null ||
					modeloVenta.getVenta().getEstado()==TipoEstadoOpe.ANULADO) return;
					
				int identidad=modeloVenta.getVenta().getIdventa();
				String[] selections={"Si","No"};
				String opcion=(String)NsrTools.optionDialog(this,"Confirma que desea ELIMINAR la venta en pantalla?","Eliminar Venta",
						JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE,selections,selections[1]);
				if (opcion.equalsIgnoreCase("si")){
					if (ParkingTools.validarUsuario("Usuario sin privilegio para ELIMINAR venta.")){
						String descripcion=modeloVenta.getVenta().toString();
						VentaJPA deleteventa=new VentaJPA(DBM.getEntityManager().getEntityManagerFactory());
						deleteventa.setDeleteData(modeloVenta.getVenta());
						if (deleteventa.deleteData()){
							ParkingTools.guardarBitacora(identidad, Ventas.class, "Eliminación, "+descripcion);
							inicializarDatos();
						}else JOptionPane.showMessageDialog(this,"No se pudo eliminar la Venta.","Eliminar Venta",JOptionPane.ERROR_MESSAGE);
					}
				}
				break;
		}
	}

	public DynamicTableModel getModel() {
		return null;
	}
	
	/**
	 * Shows a two-entry menu after saving; option 1 prints and 2 only continues. An option of 0,
	 * which neither entry maps to, returns false so the caller keeps the sale on screen; otherwise
	 * it returns true and the caller clears the form.
	 */
	private boolean opcionesVenta(){
		
		MenuForm menuform=new MenuForm(null,true);
		menuform.setLocationRelativeTo(null);
		
		LinkedHashMap opcionesMap=new LinkedHashMap();
		opcionesMap.put("Imprimir",1);
		opcionesMap.put("Nueva operación",2);
		menuform.setOpciones(opcionesMap,300);
		menuform.setVisible(true);
		
		int opcion=menuform.getOpcion();
		menuform.dispose();
		if (opcion==0) return false;
		if (opcion==1){
			imprimirVenta(modeloVenta.getDocumento());
		}
		return true;
	}
	
	/**
	 * Prints a saved sale in one of two ways, chosen by the printer configured for the document's
	 * file name: a SISTEMA printer prints through DocoPrint with the VentasDS data, any other type
	 * prints a ticket built from header, detail and footer sections. An unsaved sale is refused,
	 * and with no document the parameters are built but nothing is printed.
	 */
	private void imprimirVenta(Documentos documento) {
		if (modeloVenta.getVenta().getIdventa()==null){
			JOptionPane.showMessageDialog(this,"Debe guardar para poder imprimir.","Imprimir Venta",JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		VentasDS ventads=new VentasDS(modeloVenta.getVenta());
		DocoPrint docoprint=new DocoPrint();
		// Turns the sale amount into words with "quetzales" as the currency word, for
		// TOTAL_EN_LETRAS.
		String enletras=NsrTools.getLetterOfNumber(modeloVenta.getVenta().getMonto(),"quetzales");
		Usuarios usuario=Sesion.getInstance().getUsuario();
		
		Map<String,Object> parametros=new HashMap<>();
		parametros.put("CLIENTE", modeloVenta.getVenta().getCliente().getNombre());
		parametros.put("EMPRESA", modeloVenta.getVenta().getCliente().getEmpresa());
		parametros.put("NIT", modeloVenta.getVenta().getCliente().getNit());
		parametros.put("CODIGO", modeloVenta.getVenta().getCliente().getCodigo());
		parametros.put("DIRECCION", modeloVenta.getVenta().getCliente().getDireccion());
		parametros.put("TELEFONO", modeloVenta.getVenta().getCliente().getTelefono());
		parametros.put("FECHA", modeloVenta.getVenta().getFecha());
		parametros.put("HORA", timeFormat.format(Calendar.getInstance().getTime()));
		if (documento!=null) parametros.put("DOCUMENTO", documento.toString());
		parametros.put("NUMERO", modeloVenta.getVenta().getNumero());
		parametros.put("TOTAL", modeloVenta.getVenta().getMonto());
		parametros.put("SUBTOTAL", modeloFooter.getSubTotal());
		parametros.put("TOTAL_EN_LETRAS", enletras);
		
		// On a reprint the cash is reported as the full amount and the change as "0.00", because
		// the footer's cash and change values belong to the original payment.
		if (flagPrint){
			parametros.put("EFECTIVO", modeloVenta.getVenta().getMonto());
			parametros.put("VUELTO", "0.00");
		} else {
			parametros.put("EFECTIVO", modeloFooter.getEfectivo());
			parametros.put("VUELTO", modeloFooter.getVuelto());
			
		}
		
		if (usuario!=null)
			parametros.put("USUARIO", usuario.getNombre());
		else parametros.put("USUARIO", null);
		parametros.put("OBSERVACIONES", modeloVenta.getVenta().getObservaciones());
		
		if (documento==null) return;
		
		PrinterDoco printerdoco=ParkingTools.getPrinterDoco(documento.getFileName());
		if (printerdoco!=null){
			if (printerdoco.getTipo()==TipoImpresion.SISTEMA){
				docoprint.printDoco(
						documento,
						ventads,
						parametros);
			}else{
				
				// Only the ticket path adds resolution data and asks for a reprint reason; the
				// SISTEMA path prints without them.
				if (modeloVenta.getDocumento() instanceof Resoluciones){
					
					Resoluciones resolucion=(Resoluciones)modeloVenta.getDocumento();
					parametros.put("RESOLUCION", resolucion.getResolucion());
					// FECHA is replaced by a formatted string here, so resolution tickets get
					// day-month-year text instead of the date object.
					parametros.put("FECHA", dateFormat.format(modeloVenta.getVenta().getFecha()));
					parametros.put("FECHA_RES", dateFormat.format(resolucion.getFecha()));
					parametros.put("FECHA_VEN", dateFormat.format(resolucion.getFechaVen()));
					// For example, a resolution numbered from 1 to 500 gives "Del 1 Al 500".
					parametros.put("RANGO", "Del "+resolucion.getNumeroIni()+" Al "+resolucion.getNumeroFin());
					parametros.put("FACTURA", resolucion.getDescripcion()+" Serie "+resolucion.getSerie()+" No. "+modeloVenta.getVenta().getNumero());
					parametros.put("REIMPRESION","");
					
					if (flagPrint){
						String descrip=null;
						DialogDataForm reform=new DialogDataForm("Razón de Reimpresión","");
						reform.setLocationRelativeTo(null);
						reform.setSize(500, 200);
						reform.setVisible(true);
						if (reform.isDone()){
							
							descrip=reform.getData();
						}
						reform.dispose();
						
						// Closing the dialog, or a dialog that returns no text, cancels the
						// reprint with a warning; nothing is logged or printed.
						if (descrip==null){
							JOptionPane.showMessageDialog(null,"Debe especificar la razón de reimpresión.","Reimpresión",JOptionPane.WARNING_MESSAGE);
							return;
						}
						
						// Each reprint of a resolution document is logged against the resolution
						// with its number, amount and reason before printing.
						ParkingTools.guardarBitacora(resolucion.getIdresolucion(), Resoluciones.class, "Reimpresión de la Venta con "+resolucion.toString()+" No. "+modeloVenta.getVenta().getNumero()+" por "+modeloVenta.getVenta().getMonto()+". Razón: "+descrip);
						parametros.put("REIMPRESION", "---REIMPRESION---\n");
						parametros.put("EFECTIVO", modeloVenta.getVenta().getMonto());
						parametros.put("VUELTO", "0.00");
					}
				}
				
				Ticket ticket=new Ticket(printerdoco.getDoco(),printerdoco.getImpresora());
				ticket.printHeader(parametros);
				
				// One map is reused for every line; each iteration overwrites all five keys before
				// printDetail is called.
				Map<String,Object> fields=new HashMap<>();
				
				// Ticket lines are read from the database, so they show the lines as saved, not
				// any unsaved edits in the table.
				Query qr=DBM.getEntityManager().createQuery("SELECT d FROM DetalleVenta d WHERE d.idventa = :venta ORDER BY d.orden",DetalleVenta.class);
				qr.setParameter("venta", modeloVenta.getVenta());
				List<DetalleVenta> detallelist=qr.getResultList();
				for(DetalleVenta detalle:detallelist){
					fields.put("cantidad", detalle.getCantidad());
					fields.put("codigo", detalle.getServicio().getCodigo());
					fields.put("descripcion", detalle.getServicio().getDescripcion());
					fields.put("precio", detalle.getPrecio());
					fields.put("monto", detalle.getMontoPrecio());
					ticket.printDetail(fields);
				}
				
				ticket.printFooter(parametros);
			}
		}else JOptionPane.showMessageDialog(this,"No se ha definido una impresora.","Impresión",JOptionPane.WARNING_MESSAGE);
	}	
	
	/**
	 * Marks the column layout as changed on any preferredWidth change; the flag is never cleared,
	 * so once set the layout is saved on close.
	 */
	class ColumnListener implements PropertyChangeListener{
		@Override
		public void propertyChange(PropertyChangeEvent e) {
			if (e.getPropertyName().equals("preferredWidth")){
				
				saveConfig=true;
			}
		}
	}

	private void initListeners(){
		
    	// Drives data entry in the header: each cell update is routed by the id of the edited
    	// cell, and other event types are ignored.
    	tabVenta.getModel().addTableModelListener(new TableModelListener() {
			
			@Override
			public void tableChanged(TableModelEvent e) {
				if (e.getType()!=TableModelEvent.UPDATE) return;
				
				String dato=modeloVenta.getIdDato(e.getFirstRow(), e.getColumn());
				
				if (dato.equalsIgnoreCase("documento")){
					
					// Choosing a document resets the sale date to the system date, applies that
					// document's line limit and checks its resolution again.
					modeloVenta.setFecha(Sistema.getInstance().getDate());
					if (modeloVenta.getDocumento()!=null) modeloDetalle.setMaxRows(modeloVenta.getDocumento().getMaxLines());
					if (Sistema.getInstance().getTipoResolucion()!=TipoResolucion.NINGUNA){
						verificarResolucion();
					}
					
				}else if (dato.equalsIgnoreCase("cliente") || dato.equalsIgnoreCase("nit")){
					
					// After a client or NIT entry, focus moves to the product cell only if a
					// client was resolved; otherwise it stays in the header table.
					if (modeloVenta.getVenta().getCliente()!=null)
						tabVenta.changeSelection(2, 1, false, false);
					else tabVenta.requestFocusInWindow();
					
				}else if (dato.equalsIgnoreCase("servicio")){
					
					if (modeloVenta.getServicio()!=null){
						// Picking a service presets the quantity to 1 and moves to column 4 of the
						// entry row.
						modeloVenta.setCantidad(1d);
						tabVenta.changeSelection(2, 4, false, false);
					}else tabVenta.requestFocus();
					
				}else if (dato.equalsIgnoreCase("cantidad")){
					
					if (modeloVenta.getServicio()!=null){
						// Confirming the quantity adds the line, returns to the product cell and
						// clears the entry row for the next product.
						agregarDetalle(modeloVenta.getServicio(),modeloVenta.getCantidad());
						tabVenta.changeSelection(2, 1, false, false);
						modeloVenta.clearProducto();
					}else{
						tabVenta.changeSelection(2, 1, false, false);
					}
					
				}else if (dato.equalsIgnoreCase("numerodoc")){
					
					// An entered document number that matches an existing sale for the same
					// document loads that sale read-only in place of the one being typed.
					Query qr=DBM.getEntityManager().createQuery("SELECT v FROM Ventas v WHERE v.numero = :numero AND v.iddocumento = :documento",Ventas.class);
					qr.setParameter("numero", modeloVenta.getVenta().getNumero());
					qr.setParameter("documento", modeloVenta.getDocumento());
					qr.setMaxResults(1);
					List<Ventas> resultlist=qr.getResultList();
					if (!resultlist.isEmpty()){
						
						cargarVenta(resultlist.get(0));
					}
				}
			}
		});
    	
    	tabVenta.addKeyListener(new KeyListener() {
			
			@Override
			public void keyTyped(KeyEvent e) {}
			
			@Override
			public void keyReleased(KeyEvent e) {
				// Down, released on the entry row, moves into the first detail line when there is
				// at least one line.
				if (tabVenta.getSelectedRow()==2 && tabDetVenta.getRowCount()>0 && e.getKeyCode()==KeyEvent.VK_DOWN){
					tabDetVenta.changeSelection(0, 0, false, false);
					tabDetVenta.requestFocusInWindow();
				}
			}
			
			@Override
			public void keyPressed(KeyEvent e) {

				int row=tabVenta.getSelectedRow();				
				int col=tabVenta.getSelectedColumn();
				
				// Ctrl+F2 on header cell (0,2) unlocks that cell for editing, but only after the
				// user passes the privilege check.
				if (e.isControlDown() && e.getKeyCode()==KeyEvent.VK_F2 && row==0 && col==2){
					
					if(ParkingTools.validarUsuario("Usuario sin privilegio para modificar número.")){
						modeloVenta.habilitarEdicion(row,col);
					}
					
				}
			}
		});
    	
    	// Any change to the detail lines recalculates the footer subtotal from the line prices.
    	tabDetVenta.getModel().addTableModelListener(new TableModelListener() {
			
			@Override
			public void tableChanged(TableModelEvent e) {
				double total=modeloDetalle.getTotalPrecio();
				modeloFooter.setSubTotal(total);
			}
		});
    	
    	tabDetVenta.getColumnModel().addColumnModelListener(new TableColumnModelListener() {

			@Override
			public void columnAdded(TableColumnModelEvent e) {}
			
			@Override
			public void columnRemoved(TableColumnModelEvent e) {}
			
			@Override
			public void columnMoved(TableColumnModelEvent e) {}
			
			// Pins each footer column to the current width of the detail column at the same index
			// by setting min and max width, so the totals stay under their columns when the user
			// resizes.
			@Override
			public void columnMarginChanged(ChangeEvent e) {
				TableColumnModel tableColumnModel = tabDetVenta.getColumnModel(); 
				TableColumnModel footerColumnModel = tabFooter.getColumnModel();
				
				for (int i = 0; i < tableColumnModel.getColumnCount(); i++) {
					int w = tableColumnModel.getColumn(i).getWidth();
					footerColumnModel.getColumn(i).setMinWidth(w);
					footerColumnModel.getColumn(i).setMaxWidth(w);
				}
				tabFooter.doLayout();
				tabFooter.repaint();
				VentasForm.this.repaint();
			}
			
			@Override
			public void columnSelectionChanged(ListSelectionEvent e) {}
		});
    	
    	tabFooter.getModel().addTableModelListener(new TableModelListener() {
			
			@Override
			public void tableChanged(TableModelEvent e) {
				// Acts only when the footer reports that its total was edited; the flag is cleared
				// before prices change, so any footer update those changes cause returns here
				// instead of distributing again.
				if (e.getType()!=TableModelEvent.UPDATE || !modeloFooter.isCambioTotal()) return;
				modeloFooter.setCambioTotal(false);
				// Spreads the new total over the line prices, then recomputes the subtotal from
				// the adjusted lines.
				modeloDetalle.distribuirPrecios(modeloFooter.getSubTotal(),modeloFooter.getTotal());
				double total=modeloDetalle.getTotalPrecio();
				modeloFooter.setSubTotal(total);
			}
		});
    	
    	tabFooter.addKeyListener(new KeyListener() {
			
			@Override
			public void keyTyped(KeyEvent e) {}
			
			@Override
			public void keyReleased(KeyEvent e) {}
			
			@Override
			public void keyPressed(KeyEvent e) {
				// On the subtotal cell, Ctrl+F2 shows the sale's cost, Ctrl+U its profit, and
				// Escape hides both.
				String colname=modeloFooter.getIdDato(tabFooter.getSelectedRow(), tabFooter.getSelectedColumn());
				
				if (colname.equals("subtotal")){
					if (e.isControlDown() && e.getKeyCode()==KeyEvent.VK_F2){
						Double costo=modeloDetalle.getCostoVenta();
						modeloFooter.setCosto(costo);
					}else if (e.isControlDown() && e.getKeyCode()==KeyEvent.VK_U){
						Double utilidad=modeloDetalle.getUtilidadVenta();
						modeloFooter.setUtilidad(utilidad);
					}else if (e.getKeyCode()==KeyEvent.VK_ESCAPE){
						modeloFooter.setUtilidad(null);
						modeloFooter.setCosto(null);
					}
				}
			}
		});
    	
    	addMouseListener(new MouseAdapter() {
    		@Override
    		public void mouseClicked(MouseEvent e) {
    			// Clicking the frame gives the clicked component the focus.
    			Component component=e.getComponent();
    			component.requestFocus();
    		}
		});
	}		
	
	/**
	 * The header, detail and footer models are always locked or unlocked together.
	 */
	private void setReadOnly(boolean value) {
		modeloVenta.setReadOnly(value);
		modeloDetalle.setReadOnly(value);
		modeloFooter.setReadOnly(value);
	}
	
	/**
	 * Saves the sale only when a document and a client are set and the document type is VENTA; the
	 * amount stored is the footer total, not the sum of the lines.
	 */
	private void guardarVenta() {
		
		if (modeloVenta.getDocumento()==null){
			JOptionPane.showMessageDialog(this,"Debe seleccionar un Documento.","Venta",JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		
		if (modeloVenta.getVenta().getCliente()==null){
			JOptionPane.showMessageDialog(this,"Debe asignar un Cliente.","Venta",JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		
		flagEvent=true;
		
		modeloVenta.getVenta().setMonto(modeloFooter.getTotal());
		
		if (modeloVenta.getDocumento().getTipo()==TipoDocumento.VENTA){
			
			flagEvent=false;

			VentaJPA ventajpa=new VentaJPA(DBM.getEntityManager().getEntityManagerFactory());
			ventajpa.setSaveData(modeloVenta.getVenta(),modeloDetalle.getDetalleList(),null);
			
			// On a failed save nothing is reported here and the form keeps the unsaved sale.
			if (ventajpa.saveData()){
				ParkingTools.guardarBitacora(modeloVenta.getVenta().getIdventa(),Ventas.class, "Venta, "+modeloVenta.getVenta());
				
				boolean limpiar=true;
				// A resolution document prints at once and the form is cleared; a document with a
				// doco offers the print menu; any other document clears the form straight away.
				if (modeloVenta.getDocumento() instanceof Resoluciones){
					imprimirVenta(modeloVenta.getDocumento());
				}else if (modeloVenta.getDocumento().getDoco()!=null)
					limpiar=opcionesVenta();
				if (limpiar)
					inicializarDatos();
			}
			
		}else{
			JOptionPane.showMessageDialog(this,"Operacion con Tipo de Documento no disponible.","Venta",JOptionPane.INFORMATION_MESSAGE);
		}
		flagEvent=false;
	}
	
	/**
	 * Returns false only for an expired range or a correlativo past the end of the range. In those
	 * two cases the user is warned, the resolution is set to DESHABILITADO and saved. A range that
	 * is nearly used up only shows the message and returns true.
	 */
	private boolean validarResolucion(Resoluciones resolucion){
		lblMensaje.setText("");
		if (Sistema.getInstance().getDate().after(resolucion.getFechaVen())){
			lblMensaje.setText("Rango de Facturas vencidas."); 
		}else if (resolucion.getCorrelativo()>resolucion.getNumeroFin()){
			lblMensaje.setText("El número de Factura excede el rango autorizado.");
		}else if ((resolucion.getNumeroFin()-resolucion.getCorrelativo())+1<=resolucion.getCantidadMin()){
			lblMensaje.setText("El rango autorizado de Facturas concluye en "+resolucion.getNumeroFin()+".  Facturas Restantes: "+
					(resolucion.getNumeroFin()+1-resolucion.getCorrelativo()));
			return true;
		}
		// The label text doubles as the failure flag: any text left after the checks means the
		// range is no longer usable.
		if (!lblMensaje.getText().isEmpty()){
			JOptionPane.showMessageDialog(null,lblMensaje.getText(),"Mensaje",JOptionPane.WARNING_MESSAGE);
			resolucion.setEstado(TipoEstado.DESHABILITADO);
			DBM.getJpaController(Resoluciones.class).edit(resolucion);
			return false;
		}
		return true;
	}
	
	/**
	 * Locks the whole form when the selected document is a resolution that fails validation; other
	 * documents leave the form as it is.
	 */
	private void verificarResolucion() {
		lblMensaje.setText("");
		
		if (modeloVenta.getDocumento()!=null && modeloVenta.getDocumento() instanceof Resoluciones)
			if (!validarResolucion((Resoluciones) modeloVenta.getDocumento()))
				setReadOnly(true);
	}
	
	/**
	 * Starts an unsaved copy of a saved sale: the client, parqueo, amount, observations and
	 * document are copied, and the date is set to the system date.
	 */
	private void nuevaVenta(Ventas venta) {
		// The lines are taken before inicializarDatos clears the detail model.
		List<DetalleVenta> detallelist=modeloDetalle.getDetalleList();
		inicializarDatos();
		modeloVenta.getVenta().setParqueo(venta.getParqueo());
		modeloVenta.getVenta().setCliente(venta.getCliente());
		modeloVenta.getVenta().setMonto(venta.getMonto());
		modeloVenta.getVenta().setObservaciones(venta.getObservaciones());
		modeloVenta.setDocumento(venta.getDocumento());
		modeloVenta.getVenta().setFecha(Sistema.getInstance().getDate());
		for (DetalleVenta detalle:detallelist){
			// Each line becomes a new unsaved DetalleVenta with the same service, cost, discount,
			// observations, price and quantity; the price assignment is not carried over and
			// prices are not recalculated.
			DetalleVenta newdetalle=new DetalleVenta();
			newdetalle.setServicio(detalle.getServicio());
			newdetalle.setCosto(detalle.getCosto());
			newdetalle.setDescuento(detalle.getDescuento());
			newdetalle.setObservaciones(detalle.getObservaciones());
			newdetalle.setPrecio(detalle.getPrecio());
			newdetalle.setCantidad(detalle.getCantidad());
			modeloDetalle.addRow(newdetalle);
		}
		setReadOnly(false);
	}
}
