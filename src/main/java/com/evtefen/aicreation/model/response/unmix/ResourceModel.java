/*
 * Adds file download behaviour to the article model, reading the file address, size and prices
 * from the inherited extend object. getDownloadModel fetches or creates the stored download record
 * for this id and can refresh its url. isExcelTemplate classifies the file by the text after its
 * last dot.
 */
package com.evtefen.aicreation.model.response.unmix;

import com.evtefen.aicreation.model.realm.DownloadResourceModel;

import constants.ApiPaths;

import max.main.AppContext;

public class ResourceModel extends ArticleModel {

    public ResourceModel(AppContext max) {
        super(max);
    }

    /**
     * Delegates to extend, so extend must be present; getVipConsumeCoin below needs the same.
     */
    public int getConsumeCoin() {
        return getExtend().getConsumeCoin();
    }

    public DownloadResourceModel getDownloadModel() {
        return getDownloadModel(true);
    }

    /**
     * A new record is seeded with the file url when there is one. When saveUrl is true, the
     * current url is also passed to saveUrl on every call, for new and existing records alike.
     */
    public DownloadResourceModel getDownloadModel(boolean saveUrl) {
        DownloadResourceModel model = DownloadResourceModel.get(getId());
        if (model == null) {
            model = new DownloadResourceModel();
            model.setId(getId());

            String fileUrl = getFileUrl();
            if (fileUrl != null) {
                model.setUrl(fileUrl);
            }

            DownloadResourceModel.add(model);
        }

        if (saveUrl && getFileUrl() != null) {
            model.saveUrl(getFileUrl());
        }

        return model;
    }

    public String getFileSize() {
        if (getExtend() != null) {
            return getExtend().getFilesize();
        }

        return "";
    }

    public String getFileUrl() {
        if (getExtend() != null) {
            return getExtend().getFile();
        }

        return null;
    }

    public int getVipConsumeCoin() {
        return getExtend().getVipConsumeCoin();
    }

    /**
     * Uppercases the text after the last dot and checks it against ApiPaths.EXCEL_EXTENSIONS, so
     * a.xlsx gives XLSX. A url with no dot uses the whole url as the extension.
     */
    public boolean isExcelTemplate() {
        String fileUrl = null;

        if (getExtend() != null) {
            fileUrl = getExtend().getFile();
        }

        if (fileUrl != null) {
            String[] parts = fileUrl.split("\\.");
            if (parts.length > 0) {
                String ext = parts[parts.length - 1];
                ext = ext.toUpperCase();

                return ApiPaths.EXCEL_EXTENSIONS.contains(ext);
            }
        }

        return false;
    }

    /**
     * True when extend holds no file url; extend must be present.
     */
    public boolean isNeedConsumeResource() {
        return max().util().str().isEmpty(getExtend().getFile());
    }
}
