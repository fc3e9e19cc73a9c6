/*
 * Keeps search keys in the default Realm, one record per distinct key, each stamped with the time
 * it was last added. addKey inserts a new key or refreshes the time of an existing one, clear
 * deletes every key, and get returns the keys with the most recent first.
 */
package com.evtefen.aicreation.model.realm;

import bootstrap.AppGlobals;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.Sort;
import io.realm.SearchKeyHistoryModelRealmProxyInterface;

import java.util.List;

import max.main.AppEnvironment;

public class SearchKeyHistoryModel extends RealmObject implements SearchKeyHistoryModelRealmProxyInterface {

    String key;

    long currTime;

    public static void addKey(String key) {
        // A key that the text utility treats as empty is ignored, and no Realm instance is opened
        // for it.
        if(AppEnvironment.instance().text().isNotEmpty(key)){
            Realm realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            // The key is looked up inside the open transaction, so an existing record is updated
            // in place rather than duplicated. For example, adding "cat" twice leaves a single
            // record holding the later time.
            SearchKeyHistoryModel entity = realm.where(SearchKeyHistoryModel.class).equalTo("key", key).findFirst();
            if(entity == null){
                entity = new SearchKeyHistoryModel();
                entity.setKey(key);
                entity.setCurrTime(AppGlobals.context.util().time().currentTime());
                realm.copyToRealm(entity);
            }else{
                // The entity here is managed, so it can be changed directly inside the open
                // transaction.
                entity.setCurrTime(AppGlobals.context.util().time().currentTime());
            }
            realm.commitTransaction();
            realm.close();
        }
    }

    public static void clear(){
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Deletes records of every key in one transaction.
        realm.where(SearchKeyHistoryModel.class).findAll().deleteAllFromRealm();
        realm.commitTransaction();
        realm.close();
    }

    public static List<SearchKeyHistoryModel> get(){
        // Returns managed results sorted by currTime descending, not detached copies like the
        // lesson history list.
        return Realm.getDefaultInstance().where(SearchKeyHistoryModel.class).findAllSorted("currTime", Sort.DESCENDING);
    }

    public long getCurrTime() {
        return realmGet$currTime();
    }

    public String getKey() {
        return realmGet$key();
    }

    @Override
    public long realmGet$currTime() {
        return currTime;
    }

    @Override
    public String realmGet$key() {
        return key;
    }

    @Override
    public void realmSet$currTime(long currTime) {
        this.currTime = currTime;
    }

    @Override
    public void realmSet$key(String key) {
        this.key = key;
    }

    public void setCurrTime(long currTime) {
        realmSet$currTime(currTime);
    }

    public void setKey(String key) {
        realmSet$key(key);
    }
}
