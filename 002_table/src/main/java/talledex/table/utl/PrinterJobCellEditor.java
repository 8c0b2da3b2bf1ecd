/*
 * Replaces typing in a table cell with the platform print dialog. On confirm, the print service
 * name is recorded and the PrinterJob itself becomes the cell value; on cancel, the value is null.
 * The dialog runs after this method returns, through invokeLater, and fireEditingStopped ends the
 * edit.
 */
package talledex.table.utl;

import java.awt.Component;
import java.awt.print.PrinterJob;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

public class PrinterJobCellEditor extends DefaultCellEditor implements TableCellEditor {

	private static final int CLICK_COUNT_TO_START = 2;
	private JButton button;
	private JTextField textField;
	PrinterJob printerJob;
	private String printer=null;

	public PrinterJobCellEditor() {
		super(new JTextField());
		this.textField = new JTextField();
		// One PrinterJob per editor, reused across edits, so each dialog starts from the previous
		// choice.
		this.printerJob = PrinterJob.getPrinterJob();
	}

	public Object getCellEditorValue() {
		if (this.printer != null){
			return printerJob;
		}
		return null;
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,int column) {
		Runnable r = new Runnable() {
			public void run() {        
				if (printerJob.printDialog()){
					printer = printerJob.getPrintService().getName();
				}else{
					printer=null;
				}
				fireEditingStopped();
			} 
		};  
		SwingUtilities.invokeLater(r);   
		// The runnable has not run yet, so the field shows the printer name left by the previous
		// edit, or nothing.
		this.textField.setText(printer);
		return this.textField;
	}
}
