/*
 * Records a downloadable resource by id, with its URL and a download id, in the default Realm, and
 * derives a local file path under external storage from the URL. The static add and get methods
 * store and look up records. saveUrl and saveDownloadId change a field inside a write transaction,
 * while the set methods assign it without one. isDownloadFinish relies on both the download id and
 * the existence of the derived file.
 */
package com.evtefen.aicreation.model.realm;

import android.os.Environment;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.DownloadResourceModelRealmProxyInterface;

import java.io.File;

import max.main.AppEnvironment;

import files.FileNameUtils;

public class DownloadResourceModel extends RealmObject implements DownloadResourceModelRealmProxyInterface {

    String id;
    String url;

    int downloadId;

    /**
     * copyToRealm inserts a managed copy, so the passed object stays unmanaged afterwards.
     */
    public static void add(final DownloadResourceModel model) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealm(model);
            }
        });
        realm.close();
    }

    /**
     * Returns the first managed record whose id equals the argument, or null when no record
     * matches.
     */
    public static DownloadResourceModel get(String id) {
        Realm realm = Realm.getDefaultInstance();
        return realm.where(DownloadResourceModel.class)
                .equalTo("id", id).findFirst();
    }


    public DownloadResourceModel() {
    }


    public int getDownloadId() {
        return realmGet$downloadId();
    }

    public String getId() {
        return realmGet$id();
    }

    public String getPath() {
        // When the text utility reports the URL as empty, no path is built and null is returned.
        if (AppEnvironment.instance().text().isEmpty(getUrl())) {
            return null;
        }
        // The path is the external storage root, then "/sampleapp/downloadfiles/", then the file
        // name and extension that FileNameUtils takes from the same URL, joined with a dot.
        return Environment.getExternalStorageDirectory() + "/sampleapp/downloadfiles/" + FileNameUtils.fileName(getUrl()) + "." + FileNameUtils.fileExtension(realmGet$url());
    }

    public long getSoFarBytes() {
        getDownloadId();
        return 0;
    }

    public long getTotalBytes() {
        getDownloadId();
        return 0;
    }

    public String getUrl() {
        return realmGet$url();
    }

    public boolean isDownloadFinish() {
        // A download id of 0 counts as not finished without touching the file system. Otherwise
        // the answer depends only on whether the file at getPath exists.
        if (getDownloadId() == 0) {
            return false;
        }

        return new File(getPath()).exists();
    }

    public boolean isDownloadPause() {
        getDownloadId();
        return false;
    }

    public boolean isDownloading() {
        getDownloadId();
        return false;
    }

    /**
     * A download is needed only when isDownloading and isDownloadFinish are both false.
     */
    public boolean isNeedDownload() {
        return !isDownloading() && !isDownloadFinish();
    }

    @Override
    public int realmGet$downloadId() {
        return downloadId;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$url() {
        return url;
    }

    @Override
    public void realmSet$downloadId(int downloadId) {
        this.downloadId = downloadId;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$url(String url) {
        this.url = url;
    }

    /**
     * Use this on a managed record. Realm rejects changes to managed objects outside a write
     * transaction, and this method opens the transaction, commits it and closes its instance.
     */
    public void saveDownloadId(final int downloadId) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realmSet$downloadId(downloadId);
            }
        });
        realm.close();
    }

    /**
     * This follows the same rule as saveDownloadId, and because getPath is derived from the URL,
     * the derived path changes with it.
     */
    public void saveUrl(final String url) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realmSet$url(url);
            }
        });
        realm.close();
    }

    /**
     * Plain assignment with no transaction, suited to an unmanaged object before it is passed to
     * add.
     */
    public void setDownloadId(int downloadId) {
        realmSet$downloadId(downloadId);
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public void setUrl(String url) {
        realmSet$url(url);
    }
}
