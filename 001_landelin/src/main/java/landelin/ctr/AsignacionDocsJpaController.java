/*
 * Binds the shared EntityJpaController to AsignacionDocs, so destroy looks each id up in that
 * entity class.
 */
package landelin.ctr;

import javax.persistence.EntityManagerFactory;

import landelin.ent.AsignacionDocs;

/**
 * create, edit and destroy for AsignacionDocs.
 */
public class AsignacionDocsJpaController extends EntityJpaController {

    public AsignacionDocsJpaController(EntityManagerFactory emf) {
        super(emf, AsignacionDocs.class);
    }

}
