/*
 * Lists enabled parking lots (Parqueos whose estado is HABILITADO), ordered by description, with a
 * checkbox on each row for picking some of them. The check state lives on each entity's select
 * flag, which cargarDatos resets to false. getParqueosList and getParqueosIdList turn the current
 * picks into comma-separated strings of descriptions or ids.
 */
package landelin.tbm;

import java.util.List;

import javax.persistence.Query;

import talledex.table.enu.DataState;
import talledex.table.mod.DynamicTableModel;

import landelin.com.DBM;
import landelin.ent.Parqueos;
import landelin.enu.TipoEstado;

public class ListParqueosTableModel extends DynamicTableModel {
   public ListParqueosTableModel() {
      this.setVarList(Parqueos.class, DBM.getDataBaseManager(), false);
      columnNames= new String[2];
      columnNames[0]="Parqueo";
      columnNames[1]="Seleccion";
      columnTitles=columnNames;
      this.setIdKey("idparqueo");
   }
   @Override
   public boolean isCellEditable(int row, int col) {
      // Only the checkbox is editable; descriptions are display-only.
      return col==1;
   }

   @Override
   public Class getColumnClass(int c) {
      if(c==1){
          return Boolean.class;
      }
      else{
         return String.class;
      }
   }

   @Override
   public Object getValueAt(int row, int col) {
      Parqueos parqueo =(Parqueos)dataList.get(row).getObject();
      switch(col){
         case 0:
             return parqueo.getDescripcion();
         case 1:
             return parqueo.isSelect();
      }
      return null;
   }
   @Override
   public void setValueAt(Object value, int row, int col) {
      if(col==1){
         Parqueos parqueo =(Parqueos)dataList.get(row).getObject();
         parqueo.setSelect((Boolean)value);
      }
   }
   @Override
   public void cargarDatos(){
      Query qr  =  DBM.getEntityManager().createQuery("SELECT p FROM Parqueos p "+
                   "WHERE p.estado = :estado ORDER BY p.descripcion", Parqueos.class);
      qr.setParameter("estado",TipoEstado.HABILITADO.getValue());
      List<Parqueos> resultlist = qr.getResultList();
      for(Parqueos parqueo : resultlist){
         // The flag is kept on the entity, not in the row, so it is cleared here so that each load
         // starts with nothing picked.
         parqueo.setSelect(false);
         this.addRow(parqueo, DataState.NONE);
      }
   }
   public String getModelName(){
      return "ParqueosList";
   }
   /**
    * Joins the picked descriptions in row order with commas and no spaces: picks "Patio" and
    * "Sotano" give "Patio,Sotano", and with nothing picked the result is "".
    */
   public String getParqueosList(){
      String result="";
      for (int index=0 ; index<dataList.size(); index++){
         Parqueos parqueo =(Parqueos)dataList.get(index).getObject();
         if (parqueo.isSelect()){
            if (result.isEmpty())
               result=parqueo.getDescripcion();
            else
               result=result+","+parqueo.getDescripcion();
         }
      }
      return result;
   }
   /**
    * Same as getParqueosList but with idparqueo values, e.g. "2,5". The first id needs toString
    * because the result starts as a String, while later ids are converted by concatenation.
    */
   public String getParqueosIdList(){
      String result="";
      for (int index=0 ; index<dataList.size(); index++){
         Parqueos parqueo =(Parqueos)dataList.get(index).getObject();
         if (parqueo.isSelect()){
            if (result.isEmpty())
               result=parqueo.getIdparqueo().toString();
            else
               result=result+","+parqueo.getIdparqueo();
         }
      }
      return result;
   }   
}
