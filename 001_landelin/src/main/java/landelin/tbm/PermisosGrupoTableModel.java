/*
 * Shows a fixed checklist of permissions for one user group at a time, built once in the
 * constructor from the menu bar's items and the .jasper reports in the reports folder. changeRow
 * picks the current group, loads its Permisos on the first visit and ticks the rows that group
 * holds; ticking or unticking edits that group's Permisos list in memory. On a Permisos, a false
 * select flag means granted and true means marked for removal, and Save applies these to the
 * database for each group visited since cargarDatos. Rows come from detalleList instead of the
 * inherited data list, so addRow and removeRow(int) do nothing.
 */
package landelin.tbm;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Query;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;

import talledex.table.enu.DataState;
import talledex.table.mod.DynamicTableModel;
import talledex.table.mod.StructTable;

import landelin.Sistema;
import landelin.bns.DetallePermisos;
import landelin.com.DBM;
import landelin.ent.GrupoUsuarios;
import landelin.ent.Permisos;
import landelin.enu.TipoPermiso;

public class PermisosGrupoTableModel extends DynamicTableModel {
   /**
    * One row per grantable permission; built by obtenerPermisos and not resized afterwards.
    */
   List<DetallePermisos> detalleList;
   /**
    * Groups whose permissions were loaded by changeRow; Save walks only these. It stays null until
    * cargarDatos runs, so cargarDatos must come before changeRow.
    */
   List<GrupoUsuarios> gruposlist;
   /**
    * Group that cell edits apply to, set by changeRow or removeObject.
    */
   GrupoUsuarios grupo;
   public PermisosGrupoTableModel(JMenuBar jMenuBar) {
      this.setVarList(DetallePermisos.class, DBM.getDataBaseManager(), true);
      columnNames= new String[3];
      columnNames[0]="filtro";
      columnNames[1]="Descripcion";
      columnNames[2]="Seleccion";
      columnTitles=columnNames;
      this.setIdKey("idpermiso");
      this.obtenerPermisos(jMenuBar);      
   }   
   @Override
   public boolean isCellEditable(int row, int col) {
      return (col==2);
   }

   @Override
   public Class getColumnClass(int c) {
      if(c==2){
          return Boolean.class;
      }
      else{
         return String.class;
      }
   }

   @Override
   public Object getValueAt(int row, int col) {
      DetallePermisos detalle = detalleList.get(row);
      switch(col){
         case 0:
             // The filtro column always shows empty.
             return null;
         case 1:
             return detalle.getDescripcion();
         case 2:
             return detalle.isSelected();
      }
      return null;
   }

   @Override
   public int getRowCount() {
      return detalleList.size();
   }
   @Override
   public void setValueAt(Object value, int row, int col) {
      if(col==2){
         DetallePermisos detalle = detalleList.get(row);
         // Finds the group's Permisos with the same key and sets its flag the opposite way:
         // ticking sets select to false (keep or create), unticking sets it to true (remove on
         // Save).
         boolean check = (Boolean)value;
         detalle.setSelected(check);
         boolean flag=false;
         if(grupo!=null && (grupo.getPermisosList()!=null)){
            for(Permisos permiso : grupo.getPermisosList()){
               if (permiso.getPermiso().equals(detalle.getPermiso().getPermiso())){
                  if(check){
                     permiso.setSelect(false);
                  }
                  else{
                     permiso.setSelect(true);
                  }
                  flag=true;
                  break;
               }
            }
         }
         // No Permisos has this key yet, so one without an id is added to the group's list, and
         // Save creates it if its select flag is false. This needs grupo set by changeRow.
         if(!flag){
            Permisos permiso = new Permisos(null,detalle.getPermiso().getPermiso(), grupo);
            permiso.setTipo(detalle.getPermiso().getTipo());
            grupo.getPermisosList().add(permiso);
         }
         this.fireTableCellUpdated(row, col);
      }
   }
   
   @Override
   public void cargarDatos(){
      this.clearData();
      // Starts a fresh edit session: groups visited before are forgotten, so their pending edits
      // are no longer saved.
      gruposlist = new ArrayList<GrupoUsuarios>();
   }
   @Override
   public void Save(){ 
      for(GrupoUsuarios grupous : gruposlist){
         if(grupous.getPermisosList()!=null){
            for (Permisos permiso : grupous.getPermisosList()){
               // A stored permission marked for removal is deleted by its id.
               if (permiso.getIdpermiso()!=null && permiso.isSelect()){
                  int idpermiso = permiso.getIdpermiso();
                  DBM.getJpaController(Permisos.class).destroy(idpermiso);
               }
               else if(permiso.getIdpermiso()==null && !permiso.isSelect()){
                  DBM.getJpaController(Permisos.class).create(permiso);
               }
            }
         }
      }
   }
   public void DeleteData(){
      super.DeleteData( DBM.getJpaController(Permisos.class));
   }

   public void changeRow(StructTable object){
      // Permissions are loaded once per group: a non-null list on the group means it was already
      // visited, and that cached list, with its pending edits, is reused.
      grupo = (GrupoUsuarios)object.getObject();
      List<Permisos> resultlist = grupo.getPermisosList();
      if (resultlist==null){
         gruposlist.add(grupo);
         if(grupo.getIdgrupo()!=null){
            Query qr = DBM.getEntityManager().createQuery("SELECT p FROM Permisos p "+
                       "WHERE p.idgrupo = :grupo", Permisos.class);
            qr.setParameter("grupo", grupo);
            resultlist = qr.getResultList();
         }
         else{
             // A group not yet saved has no id, so there is nothing to query.
             resultlist = new ArrayList<Permisos>();
         }
         grupo.setPermisosList(resultlist);
      }
      // Ticks each row whose key matches a Permisos of the group with select false; rows with no
      // match, or with a pending removal, stay unticked.
      for(DetallePermisos detalle : detalleList){
         detalle.setSelected(false);
         for(Permisos permiso : resultlist){
            if (detalle.getPermiso().getPermiso().equals(permiso.getPermiso())){
               if (!permiso.isSelect()){
                  detalle.setSelected(true);
               }
               break;
            }
         }
      }
      this.fireTableDataChanged();
   }


   @Override
   public void addRow(Object object, DataState state, String filtro) {
   }

   public void removeRow(int index) {
   }

   /**
    * For a stored group that was visited, queues the ids of its permissions in listaEliminar for
    * DeleteData. It then drops the cached list, so the next changeRow on that group reloads it
    * from the database.
    */
   public void removeObject(String filter, Object object) {
      grupo = (GrupoUsuarios)object;
      if(grupo.getIdgrupo()!=null){
         for(GrupoUsuarios grupous : gruposlist){
            if (grupous.equals(grupo)){
               for(Permisos permiso : grupous.getPermisosList()){
                  (super.listaEliminar).add(permiso.getIdpermiso());
               } 
            }
         }
      }
      grupo.setPermisosList(null);
   }   

   private void obtenerPermisos(JMenuBar jMenuBar){
      detalleList = new ArrayList<DetallePermisos>();
      // Walks three levels: each top menu, each submenu in it, and each item in that submenu.
      // Every level-two component is cast to JMenu and every level-three one to JMenuItem, so any
      // other component there fails the cast.
      MenuElement[] mtasks = jMenuBar.getSubElements();
      for (MenuElement mtask:mtasks){
         JMenu task = (JMenu)mtask;
         Component[] mbands = task.getMenuComponents();
         for (Component mband : mbands){
            JMenu band=(JMenu)mband;
            Component[] mbuttons = band.getMenuComponents();
            for (Component mbutton:mbuttons){
               JMenuItem button = (JMenuItem)mbutton;
               if(!button.isSelected()){
                  DetallePermisos detalle = new DetallePermisos();
                  // The description is "menu text.item text", e.g. "Ventas.Facturas"; the
                  // permission key is the item's component name, not its text.
                  detalle.setDescripcion(task.getText()
                     + "." + button.getText().trim());
                  detalle.setPermiso(new Permisos());
                  detalle.getPermiso().setPermiso(button.getName());
                  detalle.getPermiso().setTipo(TipoPermiso.MENU);
                  this.detalleList.add(detalle);
               }
            }
         }
      }
      // Each file whose name ends in "jasper" becomes an INFORME row keyed by its name without
      // ".jasper": "Cierre.jasper" gives key "Cierre" and description "Informes.Cierre". A missing
      // folder adds no report rows.
      File directorio = new File(Sistema.getInstance().getPathInformes());
      if (directorio.exists()){
         File[] informes = directorio.listFiles();
         for (File archivo : informes){
             if (archivo.getName().endsWith("jasper")){
                String informe = archivo.getName().replace(".jasper", "");
                DetallePermisos detalle = new DetallePermisos();
                detalle.setDescripcion("Informes."+informe);
                detalle.setPermiso(new Permisos());
                detalle.getPermiso().setPermiso(informe);
                detalle.getPermiso().setTipo(TipoPermiso.INFORME);
                this.detalleList.add(detalle);
            }
         }
      }      
   }
   /**
    * Returns the same list the table reads, so changes made to it show up in the table.
    */
   public List<DetallePermisos> getPermisosList(){
      return detalleList;
   }
}
