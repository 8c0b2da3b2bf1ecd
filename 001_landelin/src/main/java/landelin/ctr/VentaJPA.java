/*
 * Saves, annuls and deletes a sale together with its detail lines and linked record, each
 * operation in its own transaction on a new EntityManager from the factory. Callers first stage
 * data with setSaveData or setDeleteData, which fill the shared venta, detalleList and registro
 * fields, then call saveData, annulData or deleteData. saveData validates the staged sale, numbers
 * it against its document, and writes the sale, its details and the record. Failures are logged
 * and reported to the user in a dialog, and each public operation returns whether it committed.
 */
package landelin.ctr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Query;
import javax.swing.JOptionPane;
import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;
import javax.validation.ValidatorFactory;

import landelin.Sesion;
import landelin.com.DBM;
import landelin.ent.DetalleVenta;
import landelin.ent.Documentos;
import landelin.ent.Registros;
import landelin.ent.Ventas;
import landelin.enu.TipoEstadoDoc;
import landelin.enu.TipoEstadoOpe;

public class VentaJPA implements Serializable {
    
    private EntityManagerFactory emf = null;
    
    /**
     * Staged by setSaveData and read by save and validarDatos; save replaces it with an empty list
     * when it is null.
     */
    private List<DetalleVenta> detalleList;
    private Ventas venta;
    private Registros registro;

    public VentaJPA(EntityManagerFactory emf){
        this.emf = emf;
        this.venta = null;
        this.detalleList = null;
        this.registro = null;    }
 
    public EntityManager getEntityManager() {
        return emf.createEntityManager();
    }
    
    /**
     * Only stages the objects; nothing is written until saveData runs. annulData also works on the
     * sale staged here.
     */
    public void setSaveData(Ventas venta, List<DetalleVenta> detallelist, Registros registro){
        this.venta = venta;
        this.detalleList = detallelist;
        this.registro = registro;
    }

    /**
     * Stages only the sale, for deleteData or annulData, and leaves detalleList and registro as
     * they were.
     */
    public void setDeleteData(Ventas venta){
        this.venta = venta;
    }
    
    /**
     * Returns false without opening a transaction when validation fails. If save refuses the
     * document number, the transaction is rolled back; any exception is logged, the manager is
     * closed and an error dialog is shown.
     */
    public boolean saveData(){
        if (validarDatos(this.venta)){
            EntityManager em = null;
            try {
                em = getEntityManager();
                em.getTransaction().begin();
                if (!save(em)){
                    em.getTransaction().rollback();
                    em.close();
                    return false;
                }
                em.getTransaction().commit();
                em.close();
                
            } catch (Exception ex) {
                Logger.getLogger(VentaJPA.class.getName()).log(Level.SEVERE, null, ex);
                if (em != null) {
                    em.close();
                }
                JOptionPane.showMessageDialog(null, "No se pudo Guardar la Operación.", "Error", JOptionPane.ERROR_MESSAGE);
                return false;
            }
            return true;
        }
        return false;
    }
    
    /**
     * Marks the staged sale as annulled and returns its record to the in-collection state in one
     * transaction; returns true only after commit.
     */
    public boolean annulData(){
        EntityManager em = null;
        try {
            em = getEntityManager();
            em.getTransaction().begin();
            
            annul(em);
            
            em.getTransaction().commit();
            em.close();
            return true;
        } catch (Exception ex) {
            Logger.getLogger(VentaJPA.class.getName()).log(Level.SEVERE, null, ex);
            if (em != null) {
                em.close();
            }
            JOptionPane.showMessageDialog(null, "No se pudo Anular la Operación.", "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }
    
    /**
     * Removes the staged sale and every detail row found for it in one transaction; the sale must
     * already have an id.
     */
    public boolean deleteData(){
        EntityManager em = null;
        try {
            em = getEntityManager();
            em.getTransaction().begin();
            
            delete(em);
            
            em.getTransaction().commit();
            em.close();
            return true;
        } catch (Exception ex) {
            Logger.getLogger(VentaJPA.class.getName()).log(Level.SEVERE, null, ex);
            if (em != null) {
                em.close();
            }
            JOptionPane.showMessageDialog(null, "No se pudo Eliminar la Operación.", "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }

    /**
     * Runs inside the caller's open transaction. It returns false only when the document number is
     * rejected, and leaves the rollback to saveData.
     */
    private boolean save(EntityManager em) {
        if (this.venta != null){
            //-- asignamos el responsable ----
            venta.setUsuario(Sesion.getInstance().getUsuario());
            //-- asignamos la lista de detalles
            if (detalleList == null){
                detalleList = new ArrayList();
            }
            
            if (venta.getEstado() == null){
                venta.setEstado(TipoEstadoOpe.OPERADO);
            }
            
            // Numbering applies only when a document is set. The sale's number must be non-null
            // here, because getNumeroOpe unboxes it.
            if (venta.getDocumento() != null){
                long numero = getNumeroOpe(venta);
                if (numero == -1){  //-- el numero de documento ya fue ingresado
                    return false;
                }
                
                // Only a new sale on an automatically numbered document advances the counter, to
                // one past the number used: number 57 stores correlativo 58. Edits to an existing
                // sale leave the counter unchanged.
                if (venta.getIdventa() == null && venta.getDocumento().getCorrelativo() > 0){
                    venta.getDocumento().setCorrelativo(numero + 1);
                    em.merge(venta.getDocumento());
                }
                venta.setNumero(numero);
            }
        }
        
        if (venta != null){
            if (venta.getIdventa() == null) {
                venta.setRegistro(this.registro);
                em.persist(venta);
            } else {
                // The managed copy returned by merge replaces the field, so the new detail lines
                // below are linked to it.
                venta = em.merge(venta);
            }
            // Order numbers start at 1 and grow only for lines that are persisted or merged. For
            // lines [new with quantity 2, new with quantity 0, existing], the first gets 1, the
            // second is skipped and the existing one gets 2.
            Short orden = Short.valueOf("1");
            for (DetalleVenta detalle : detalleList) {
                if (detalle != null) {
                    detalle.setOrden(orden);
                    if (detalle.getIddetalle() == null && detalle.getCantidad() > 0) {
                        detalle.setVenta(venta);
                        em.persist(detalle);
                        orden++;
                    }else if (detalle.getIddetalle() != null){
                        detalle = em.merge(detalle);
                        orden++;
                    }
                }
            }
        }
        
        // Marks the linked record as collected; annul sets it back to in collection.
        if (this.registro != null){
            this.registro.setEstado(TipoEstadoDoc.COBRADO);
            em.merge(this.registro);
        }
        
        return true;
    }
    
    private void annul(EntityManager em){
        if (this.venta != null){
            // Reverses the COBRADO state that save sets, so the record can be collected again.
            if (this.venta.getRegistro() != null){
                this.venta.getRegistro().setEstado(TipoEstadoDoc.EN_COBRO);
                em.merge(this.venta.getRegistro());
            }
            this.venta.setEstado(TipoEstadoOpe.ANULADO);
            em.merge(this.venta);
        }
    }

    private void delete(EntityManager em){
        if (venta != null){
                //-- recuperamos el detalle de operacion asociado -----
                Query qr = DBM.getEntityManager().createQuery("SELECT d FROM DetalleVenta d WHERE d.idventa = :venta ORDER BY d.orden", DetalleVenta.class);
                qr.setParameter("venta", venta);
                List<DetalleVenta> resultlist = qr.getResultList();
                // Each detail is removed through a reference by id in this transaction's manager,
                // before the sale itself.
                for (DetalleVenta detalle : resultlist){
                    DetalleVenta detalledel = em.getReference(DetalleVenta.class, detalle.getIddetalle());
                    em.remove(detalledel);
                }
                // The sale is removed last, after all of its detail rows.
                Ventas ventadel = em.getReference(Ventas.class, venta.getIdventa());
                em.remove(ventadel);
        }
    }
    
    /**
     * Collects every problem into one message and shows it in a single dialog. Returns true for a
     * null object or when nothing is found. The checks are a number of 0, no detail lines unless
     * the sale is annulled, and the sale's bean validation constraints.
     */
    private boolean validarDatos(Object object){
        String message = "";
        if (object != null){
            Ventas operacion = (Ventas) object;
            int size = 0;
            if (detalleList != null){
                size = detalleList.size();
            }
            
            if (operacion.getNumero() != null && operacion.getNumero() == 0){
                message = "El número de documento debe ser diferente de 0\r\n";
            }
            
            if (size == 0 && operacion.getEstado() != TipoEstadoOpe.ANULADO){
                message += "Debe agregar un detalle a la operación\r\n";
            }

            ValidatorFactory factory = Validation.buildDefaultValidatorFactory();
            Validator validator = factory.getValidator();
            Set<ConstraintViolation<Object>> violations = validator.validate(object);

            for(ConstraintViolation<Object> cv : violations){
                message += cv.getMessage() + "\r\n";
            }

            if (!message.isEmpty()){
                JOptionPane.showMessageDialog(null, message,"Validación",JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the first free number for the sale's document, starting from the sale's own number.
     * When that number is taken and the document is numbered by hand (correlativo 0), it shows a
     * dialog and returns -1. When editing, the sale itself is left out of the clash check. On an
     * automatic document with 10 and 11 already used, a start of 10 returns 12.
     */
    private long getNumeroOpe(Ventas venta){
        Documentos documento = venta.getDocumento();
        long newnum = venta.getNumero();
        if (documento != null){
            boolean valid = false;
            //-- buscar el número de documento ------
            while (valid == false){
                Query qr;
                if (venta.getIdventa() != null){
                    qr = DBM.getEntityManager().createQuery("SELECT v FROM Ventas v WHERE v.numero = :numero AND v.iddocumento = :documento AND v != :venta", Ventas.class);
                    qr.setParameter("venta", venta);
                }else{
                    qr = DBM.getEntityManager().createQuery("SELECT v FROM Ventas v WHERE v.numero = :numero AND v.iddocumento = :documento", Ventas.class);
                }

                qr.setParameter("numero", newnum);
                qr.setParameter("documento", documento);
                List<Ventas> ventaslist = qr.getResultList();
                if (!ventaslist.isEmpty() && documento.getCorrelativo() == 0){
                    JOptionPane.showMessageDialog(null, "El número de documento ya fue ingresado.", "Documento de operación", JOptionPane.ERROR_MESSAGE);
                    return -1;
                }else if (ventaslist.isEmpty()){
                    valid = true;
                }else{
                    newnum += 1;
                }
            }
        }
        return newnum;
    }
    
}
