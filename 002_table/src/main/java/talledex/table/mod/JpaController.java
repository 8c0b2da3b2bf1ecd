/*
 * Persistence hooks: create and edit take an entity, destroy its id.
 */
package talledex.table.mod;

public abstract class JpaController {
    
    public abstract void create(Object entity);
    public abstract void edit(Object entity);
    public abstract void destroy(Object id);
    
}
