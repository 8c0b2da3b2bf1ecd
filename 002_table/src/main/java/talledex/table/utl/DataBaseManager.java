/*
 * Declares, with no shared state, the database hooks a subclass must supply: an EntityManager, a
 * JpaController for each entity class, and two path strings.
 */
package talledex.table.utl;

import javax.persistence.EntityManager;

import talledex.table.mod.JpaController;

public abstract class DataBaseManager {
    public abstract EntityManager getEntityManager();
    public abstract JpaController getJpaController(Class clazz);
    public abstract String getPath();
    public abstract String getTemplatePath();
    
}
