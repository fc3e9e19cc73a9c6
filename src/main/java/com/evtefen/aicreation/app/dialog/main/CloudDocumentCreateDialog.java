/*
 * The constructor inflates the layout, binds the four choice fields and wires each one. The three
 * blank-file choices call create with a file extension, and the template choice opens the template
 * screen and closes the dialog. create sends the extension to DocumentShareApi under a loading
 * overlay and settles everything in one callback.
 */
package com.evtefen.aicreation.app.dialog.main;

import android.app.Dialog;
import android.view.Window;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;
import com.evtefen.aicreation.app.activity.main.CloudDocumentMuBanActivity;
import com.evtefen.aicreation.app.fragment.main.CloudDocumentFragment;

import account.DocumentShareApi;
import app.http.ApiResult;
import callback.ResultCallback;
import max.main.AppContext;

/**
 * Creates a cloud document: a blank Word, Excel or PPT file, or one from a template. A new blank
 * document makes the cloud document list reload.
 */
public class CloudDocumentCreateDialog extends Dialog {

    Element ll_word;
    Element ll_excel;
    Element ll_ppt;
    Element ll_template;

    AppContext appContext;

    public CloudDocumentCreateDialog(AppContext appContext) {
        super(appContext.getActivity());
        this.appContext = appContext;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_cloud_document_create);
        // Must follow setContentView, since the fields are found in the decor view, and must
        // precede the click lines, which would hit null fields otherwise.
        appContext.binder(getWindow().getDecorView(), this);
        ll_word.click(view -> create("docx"));
        ll_excel.click(view -> create("xlsx"));
        ll_ppt.click(view -> create("pptx"));
        ll_template.click(view -> {
            CloudDocumentMuBanActivity.open();
            dismiss();
        });
    }

    void create(String type) {
        appContext.openLoading();
        DocumentShareApi.newInstance(appContext).createDocument(type, null, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                appContext.closeLoading();
                if (result.isSuccess()) {
                    appContext.toast("新建成功");
                    // CloudDocumentFragment's listener for this key runs load(false, true) and
                    // ignores the false value.
                    appContext.fireEvent(CloudDocumentFragment.EVENT_CHANGED, false);
                } else {
                    appContext.toast(result.getMessage());
                }
                // Reached on failure too, so the dialog closes after either toast.
                dismiss();
            }
        });
    }
}
