/*
 * Looks up the four choice views in the dialog's decor view and stores them on the dialog. The
 * dialog constructor calls this through appContext.binder right after setContentView and attaches
 * its click handlers only afterwards, since the fields are null until then; unBind clears them
 * again.
 */
package com.evtefen.aicreation.app.dialog.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.ViewBinder;

/**
 * Binds the four choices of dialog_cloud_document_create.
 */
public class CloudDocumentCreateDialog$MBinder<T extends CloudDocumentCreateDialog> implements ViewBinder.Binder<T> {
    @Override
    public void bind(AppContext appContext, ViewBinder.ViewFinder viewFinder, Object source, T target) {
        target.ll_word = (Element) viewFinder.find(appContext, source, R.id.ll_word);
        target.ll_excel = (Element) viewFinder.find(appContext, source, R.id.ll_excel);
        target.ll_ppt = (Element) viewFinder.find(appContext, source, R.id.ll_ppt);
        target.ll_template = (Element) viewFinder.find(appContext, source, R.id.ll_template);
    }

    public void unBind(T target) {
        target.ll_word = null;
        target.ll_excel = null;
        target.ll_ppt = null;
        target.ll_template = null;
    }
}
