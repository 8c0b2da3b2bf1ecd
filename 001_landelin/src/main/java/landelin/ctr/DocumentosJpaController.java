/*
 * Binds the shared EntityJpaController to Documentos, so destroy looks each id up in that class.
 */
package landelin.ctr;

import javax.persistence.EntityManagerFactory;

import landelin.ent.Documentos;

/**
 * create, edit and destroy for Documentos.
 */
public class DocumentosJpaController extends EntityJpaController {

    public DocumentosJpaController(EntityManagerFactory emf) {
        super(emf, Documentos.class);
    }

}
