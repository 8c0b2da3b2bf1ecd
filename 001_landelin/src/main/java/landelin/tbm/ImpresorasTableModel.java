/*
 * Edits and stores the mapping from print documents to a report definition (the doco), a printer,
 * a copy count and a preview flag, one PrinterDoco per row. cargarDatos reads each XML file under
 * Sesion.PRINTERDOCO_PATH with XStream, takes each row's document name from its file name, and
 * appends a blank EMPTY row for entry. Cell edits change the PrinterDoco in place and mark the row
 * as updated, while removing a stored row queues its document name in deleteList. Save first
 * deletes the queued files, then writes every NEW or UPDATE row back as its name plus ".xml".
 */
package landelin.tbm;

import com.thoughtworks.xstream.XStream;

import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import talledex.table.enu.DataState;
import talledex.table.mod.DynamicTableModel;

import landelin.Sesion;
import landelin.bns.PrinterDoco;
import landelin.com.DBM;
import landelin.ent.Documentos;

public class ImpresorasTableModel extends DynamicTableModel {
   /**
    * Document names, which double as XML file names, of stored rows removed since the last
    * cargarDatos; Save deletes their files and cargarDatos empties the list.
    */
   protected List<String> deleteList;
   public ImpresorasTableModel() {
      this.setVarList(PrinterDoco.class, DBM.getDataBaseManager(), false);
      columnNames = new String[5];
      columnNames[0] = "Documento";
      columnNames[1] = "Doco";
      columnNames[2] = "Impresora";
      columnNames[3] = "Copias";
      columnNames[4] = "Vista Previa";
      columnTitles = columnNames;
      deleteList = new ArrayList<String>();
   }
   @Override
   public boolean isCellEditable(int row, int col) {
      return true;
   }

   @Override
   public Class getColumnClass(int c) {
      switch (c) {
         case 3:
            return Integer.class;
         case 4:
            return Boolean.class;
      }
      return String.class;
   }

   @Override
   public Object getValueAt(int row, int col) {
      PrinterDoco printerdoco = (PrinterDoco)dataList.get(row).getObject();
      switch (col) {
         case 0:
            return printerdoco.getDocumento();
         case 1:
            return printerdoco.getDoco();
         case 2:
            return printerdoco.getImpresora();
         case 3:
            return printerdoco.getCopias();
         case 4:
            return printerdoco.isPreview();
         default:
            return null;
      }
   }

   @Override
   public void setValueAt(Object value, int row, int col) {
      PrinterDoco printerdoco = (PrinterDoco)dataList.get(row).getObject();
      switch (col) {
         case 0: {
            // Value must be a Documentos: its file name becomes the row's document name and its
            // doco is copied too, unless that name is already taken (see setDocumento).
            Documentos documento = (Documentos)value;
            setDocumento(printerdoco, documento);
            setUpdate(row);
            fireTableRowsUpdated(row, row);
            }
            break;
         case 1:
            if(value != null) {
               printerdoco.setDoco(value.toString());
               // Resolves a duplicate name marked by setDocumento. With document "Factura_?" and
               // doco "/r/FacturaB.jasper", getDoco gives "FacturaB" and the name becomes
               // "Factura_FacturaB". A name without "_?" is left unchanged.
               printerdoco.setDocumento(printerdoco.getDocumento().replace("_?", "_"+getDoco(printerdoco.getDoco())));
               setUpdate(row);
               fireTableRowsUpdated(row, row);
            }
            break;
         case 2: {
            if (value != null) {
               // Value must be a configured PrinterJob; the row keeps only its print service name
               // and copy count, so the copies column changes too.
               PrinterJob printerjob = (PrinterJob) value;
               printerdoco.setImpresora(printerjob.getPrintService().getName());
               printerdoco.setCopias(printerjob.getCopies());
               setUpdate(row);
               fireTableRowsUpdated(row, row);
            }
         }
         break;
         case 3:
            // Value may arrive as an Integer or as text; a non-numeric string throws
            // NumberFormatException before the row is touched.
            printerdoco.setCopias(Integer.parseInt(value.toString()));
            setUpdate(row);
            fireTableCellUpdated(row, col);
            break;
         case 4:
            printerdoco.setPreview((Boolean)value);
            setUpdate(row);
            fireTableCellUpdated(row, col);
            break;
      }
   }   
   /**
    * Only rows in state NONE or UPDATE are queued for file deletion (id 1); rows in any other
    * state, such as NEW or EMPTY, are just dropped from the list.
    */
   public void removeRow(int index) {
      int id = 0;
      if(dataList.get(index).getState()==DataState.NONE ||
         dataList.get(index).getState()==DataState.UPDATE){
          id = 1;
      }
      removeRow(index, id);
   }
   
   @Override
   public void removeRow(int index, int id){
      if (id>0){
         PrinterDoco printerdoco = (PrinterDoco)dataList.get(index).getObject();
         deleteList.add(printerdoco.getDocumento());
      }
      dataList.remove(index);
      fireTableRowsDeleted(index, index);
   }

   @Override
   public void Save(){ 
      String ruta = Sesion.PRINTERDOCO_PATH;
      XStream xs = new XStream();
      // Deletions run before writes, so a name that was removed and then added again ends up
      // written, not deleted. A missing file is logged at SEVERE and delete is still called.
      for (String archivo : deleteList){
         File file = new File(ruta+archivo+".xml");
         try {
            FileReader fr = new FileReader(file);
            fr.close();
         }
         catch (FileNotFoundException ex) {
            Logger.getLogger(ImpresorasTableModel.class.getName()).log(Level.SEVERE, null, ex);
         }
         catch (IOException ex) {
            Logger.getLogger(ImpresorasTableModel.class.getName()).log(Level.SEVERE, null, ex);
         }
         file.delete();
      }
      for(int i=0 ; i<dataList.size(); i++){
         PrinterDoco printerdoco = (PrinterDoco)dataList.get(i).getObject();
         if (dataList.get(i).getState() == DataState.NEW ||
            dataList.get(i).getState() == DataState.UPDATE){
            try {
               // A name still containing "_?" has no doco chosen yet. Save shows a message and
               // returns at that row, so rows before it are already written and rows after it are
               // not.
               if (!printerdoco.getDocumento().contains("_?")) {
                  String documento = printerdoco.getDocumento();
                  String filename = documento + ".xml";
                  // The name lives only in the file name, so it is cleared while serializing and
                  // put back afterwards.
                  printerdoco.setDocumento(null);
                  File file = new File(ruta + filename);
                  try (FileOutputStream fos = new FileOutputStream(file)) {
                     xs.toXML(printerdoco, fos);
                  }
                  finally {
                     printerdoco.setDocumento(documento);
                  }
               } else{
                  JOptionPane.showMessageDialog(null, "Debe elegir un documento de impresión para " + printerdoco.getDocumento(), "Docos", JOptionPane.INFORMATION_MESSAGE);
                  return;
               }
            }
            catch (IOException ex) {
               Logger.getLogger(ImpresorasTableModel.class.getName()).log(Level.SEVERE, null, ex);
            }
         }
      }
   }
   
   @Override   
   public void cargarDatos(){
      this.clearData();
      if (deleteList.size()>0){
         deleteList.clear();
      }
      XStream xs=new XStream();
      String ruta = Sesion.PRINTERDOCO_PATH;
      // Older location of the same files; if it exists it is renamed to the current path before
      // loading, so its settings move over.
      String rutant = System.getProperty("user.dir")+System.getProperty("file.separator")+
            "Settings"+System.getProperty("file.separator")+"Impresoras"+
            System.getProperty("file.separator");
      File carpetant= new File(rutant);
      File carpeta= new File(ruta);
      try{
         if (carpetant.exists()){
            carpetant.renameTo(carpeta);
         }
         if (!carpeta.exists()){
            carpeta.mkdirs();
         }
         File[] filelist = carpeta.listFiles();
         for (File file : filelist){
            PrinterDoco printerdoco;
            try (FileInputStream fis = new FileInputStream(file)) {
               printerdoco = (PrinterDoco)xs.fromXML(fis);
            }
            // The name is rebuilt from the file name: "Factura_FacturaB.xml" gives
            // "Factura_FacturaB".
            printerdoco.setDocumento(file.getName().replaceAll("\\.xml$", ""));
            this.addRow(printerdoco, DataState.NONE);
         }
         // Trailing blank row where the user enters a new mapping. It is added only when every
         // file was read, because an IOException jumps straight to the catch.
         addRow(new PrinterDoco(), DataState.EMPTY);
      } 
      catch (IOException ex) {
         Logger.getLogger(ImpresorasTableModel.class.getName()).log(Level.SEVERE, null, ex);
      }
   }
   
   public void inicializarDatos(){
      // Same blank start as cargarDatos but without reading any file; deleteList is kept as it is.
      this.clearData();
      addRow(new PrinterDoco(), DataState.EMPTY);
   }
   
   /**
    * Collects, in row order, the names that contain an underscore after their first character, and
    * returns null rather than an empty list when none match.
    */
   public List<String> getDocList(){
      List<String> doclist = new ArrayList<String>();
      for (int index=0; index<dataList.size(); index++){
         PrinterDoco printerdoco = (PrinterDoco)dataList.get(index).getObject();
         if(printerdoco.getDocumento()!=null && printerdoco.getDocumento().indexOf("_")>0){
            doclist.add(printerdoco.getDocumento());
         }
      }
      if (doclist.isEmpty()){
         doclist = null;
      }
      return doclist;
   }

   /**
    * Takes the name from the chosen Documentos. If any row, this one included, already has that
    * name, the name gets the "_?" marker and the doco is cleared so the user must pick one in
    * column 1: choosing "Factura" again gives "Factura_?". Setting index to the list size ends the
    * scan after the first match.
    */
   private void setDocumento(PrinterDoco printerdoco, Documentos documento){
      String docname = documento.getFileName();
      printerdoco.setDoco(documento.getDoco());
      for (int index=0; index<dataList.size(); index++){
         PrinterDoco pdoco = (PrinterDoco)dataList.get(index).getObject();
         if (docname.equals(pdoco.getDocumento())){
            docname = docname+"_?";
            printerdoco.setDoco(null);
            index = dataList.size();
         }
      }
      printerdoco.setDocumento(docname);
   }
   /**
    * Keeps only the file name and strips ".jasper" and ".xdco" wherever they occur:
    * "/r/Ticket.xdco" gives "Ticket".
    */
   private String getDoco(String doco){
      File file = new File(doco);
      String doconame = file.getName().replace(".jasper", "");
      doconame = doconame.replace(".xdco", "");
      return doconame;
   }
}
