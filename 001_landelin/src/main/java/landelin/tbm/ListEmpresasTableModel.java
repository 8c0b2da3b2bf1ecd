/*
 * Lists enabled companies (Empresas whose estado is HABILITADO), ordered by name, with a checkbox
 * on each row for picking some of them. The check state lives on each entity's select flag, which
 * cargarDatos resets to false. getEmpresasList and getEmpresasIdList turn the current picks into
 * comma-separated strings of names or ids.
 */
package landelin.tbm;

import java.util.List;

import javax.persistence.Query;

import talledex.table.enu.DataState;
import talledex.table.mod.DynamicTableModel;

import landelin.com.DBM;
import landelin.ent.Empresas;
import landelin.enu.TipoEstado;

public class ListEmpresasTableModel extends DynamicTableModel {
   public ListEmpresasTableModel() {
      this.setVarList(Empresas.class, DBM.getDataBaseManager(), false);
      columnNames= new String[2];
      columnNames[0]="Empresa";
      columnNames[1]="Seleccion";
      columnTitles=columnNames;
      this.setIdKey("idempresa");
   }
   @Override
   public boolean isCellEditable(int row, int col) {
      // Only the checkbox is editable; names are display-only.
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
      Empresas empresa =(Empresas)dataList.get(row).getObject();
      switch(col){
         case 0:
             return empresa.getNombre();
         case 1:
             return empresa.isSelect();
      }
      return null;
   }

   @Override
   public void setValueAt(Object value, int row, int col) {
      // Edits to any other column are ignored; the Boolean goes straight onto the entity.
      if(col==1){
         Empresas empresa =(Empresas)dataList.get(row).getObject();
         empresa.setSelect((Boolean)value);
      }
   }
   @Override
   public void cargarDatos(){
      Query qr  =  DBM.getEntityManager().createQuery("SELECT e FROM Empresas e "+
                   "WHERE e.estado = :estado ORDER BY e.nombre", Empresas.class);
      qr.setParameter("estado",TipoEstado.HABILITADO.getValue());
      List<Empresas> resultlist = qr.getResultList();
      for(Empresas empresa : resultlist){
         // The flag is kept on the entity, not in the row, so it is cleared here so that each load
         // starts with nothing picked.
         empresa.setSelect(false);
         this.addRow(empresa, DataState.NONE);
      }
   }
   
   public String getModelName(){
      return "EmpresasList";
   }   
   /**
    * Joins the picked names in row order with commas and no spaces: picks "Norte" and "Sur" give
    * "Norte,Sur", and with nothing picked the result is "".
    */
   public String getEmpresasList(){
      String result="";
      for (int index=0 ; index<dataList.size(); index++){
         Empresas empresa =(Empresas)dataList.get(index).getObject();
         if (empresa.isSelect()){
            if (result.isEmpty())
               result=empresa.getNombre();
            else
               result=result+","+empresa.getNombre();
         }
      }
      return result;
   }
   /**
    * Same as getEmpresasList but with idempresa values, e.g. "3,7". The first id needs toString
    * because the result starts as a String, while later ids are converted by concatenation.
    */
   public String getEmpresasIdList(){
      String result="";
      for (int index=0 ; index<dataList.size(); index++){
         Empresas empresa =(Empresas)dataList.get(index).getObject();
         if (empresa.isSelect()){
            if (result.isEmpty())
               result=empresa.getIdempresa().toString();
            else
               result=result+","+empresa.getIdempresa();
         }
      }
      return result;
   }   
}
