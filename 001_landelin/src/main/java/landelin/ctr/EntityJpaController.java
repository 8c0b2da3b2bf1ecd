package landelin.ctr;

import java.io.Serializable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.swing.JOptionPane;

import talledex.table.mod.JpaController;

/**
 * create, edit and destroy for one entity class, shared by the XJpaController classes that DBM
 * hands out. Each action runs in its own transaction on a fresh EntityManager from the factory. A
 * failure is logged, rolled back and reported in a dialog, and nothing is thrown to the caller.
 */
public abstract class EntityJpaController extends JpaController implements Serializable {

    private EntityManagerFactory emf = null;
    private final Class<?> entityClass;

    protected EntityJpaController(EntityManagerFactory emf, Class<?> entityClass) {
        this.emf = emf;
        this.entityClass = entityClass;
    }

    /**
     * Every call returns a new EntityManager from the factory, so each action works in its own
     * persistence context.
     */
    public EntityManager getEntityManager() {
        return emf.createEntityManager();
    }

    /**
     * Persists the caller's own instance (not a copy), so the id the database generates is set on
     * it. Related entities are referenced as they are; they must already be stored.
     */
    @Override
    public void create(Object entity) {
        EntityManager em = null;
        try {
            em = getEntityManager();
            em.getTransaction().begin();
            em.persist(entity);
            em.getTransaction().commit();
        } catch (Exception ex) {
            fallo(em, ex, "No se pudo guardar el registro.");
        } finally {
            cerrar(em);
        }
    }

    /**
     * Merges the caller's instance into a stored row. The caller's instance itself stays detached.
     */
    @Override
    public void edit(Object entity) {
        EntityManager em = null;
        try {
            em = getEntityManager();
            em.getTransaction().begin();
            em.merge(entity);
            em.getTransaction().commit();
        } catch (Exception ex) {
            fallo(em, ex, "No se pudieron guardar los cambios.");
        } finally {
            cerrar(em);
        }
    }

    /**
     * Removes the row with this id (an Integer). An id that is no longer stored is left alone, so
     * destroying the same id twice does nothing the second time.
     */
    @Override
    public void destroy(Object id) {
        EntityManager em = null;
        try {
            em = getEntityManager();
            em.getTransaction().begin();
            Object entity = em.find(entityClass, id);
            if (entity != null) {
                em.remove(entity);
            }
            em.getTransaction().commit();
        } catch (Exception ex) {
            fallo(em, ex, "No se pudo eliminar el registro.");
        } finally {
            cerrar(em);
        }
    }

    private void fallo(EntityManager em, Exception ex, String mensaje) {
        Logger.getLogger(getClass().getName()).log(Level.SEVERE, entityClass.getSimpleName() + ": " + mensaje, ex);
        if (em != null && em.getTransaction().isActive()) {
            em.getTransaction().rollback();
        }
        JOptionPane.showMessageDialog(null, mensaje, "Error", JOptionPane.ERROR_MESSAGE);
    }

    private void cerrar(EntityManager em) {
        if (em != null && em.isOpen()) {
            em.close();
        }
    }

}
