/*
 * Replaces typing in a table cell with a file chooser. When editing starts, the cell's current
 * value is kept as the path; the chooser opens on a later event-dispatch pass, and editing stops
 * with the chosen path as the cell value. Without a filter the chooser selects directories; with a
 * filter it selects matching files.
 */
package talledex.table.utl;

import java.awt.Component;
import java.io.File;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.TableCellEditor;

public class FileChooserCellEditor extends DefaultCellEditor implements TableCellEditor {

	private static final int CLICK_COUNT_TO_START = 2;
	private JButton button;
	private JTextField textField;

	private JFileChooser fileChooser;
	private String file="";

	public FileChooserCellEditor() {
		this(null);
	}

	public FileChooserCellEditor(FileNameExtensionFilter filter) {
		super(new JTextField());
		this.textField = new JTextField();
		this.fileChooser = new JFileChooser();
		this.fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (filter != null){
			this.fileChooser.setFileFilter(filter);
			this.fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		}
	}


	public Object getCellEditorValue() {
		return this.file;
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,int column) {
		
		// Reset on every edit; a null cell value leaves file null, so the chooser keeps whatever
		// selection it already had.
		this.file = null;
		if (value != null){
			this.file = value.toString();
		}
		
		Runnable r = new Runnable() {
			public void run() {  
				if (file != null){
					fileChooser.setSelectedFile(new File(file));
				}
				// If the dialog is cancelled, file keeps the value read from the cell above, so
				// the cell is unchanged.
				if (fileChooser.showOpenDialog(button)==JFileChooser.APPROVE_OPTION){
					if (fileChooser.getFileSelectionMode() == JFileChooser.FILES_ONLY){
						file= fileChooser.getSelectedFile().getAbsolutePath();
					} else {
						file= fileChooser.getSelectedFile().getPath();
					}
				}
				fireEditingStopped();
			} 
		};  
		// invokeLater lets this method return the text field first; fireEditingStopped then makes
		// the table store getCellEditorValue, which is file.
		SwingUtilities.invokeLater(r);   
		this.textField.setText(file);
		return this.textField;
	}
}
