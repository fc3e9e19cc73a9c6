/*
 * Stores saved creation entries (name, description, content) in the default Realm, tagged with the
 * current user's id and a save time, and reads them back per user, newest first. add fills a
 * detached object, stamps it and copies it into Realm inside a transaction. get queries with the
 * same user-id rule and returns detached copies. Both fall back to user id "0" when the account
 * service has no user, so entries saved without a user are read back together under that id. The
 * realmGet$/realmSet$ pairs back the public getters and setters through the proxy interface.
 */
package com.evtefen.aicreation.model.realm;

import com.evtefen.aicreation.model.prop.UserModel;

import bootstrap.AppGlobals;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.Sort;
import io.realm.AiCreatorHistoryModelRealmProxyInterface;

import util.TimeUtils;

import java.util.List;

import account.AccountService;

public class AiCreatorHistoryModel extends RealmObject implements AiCreatorHistoryModelRealmProxyInterface {

    String userId;

    String name;
    String description;
    String content;

    long saveTime;

    public static void add(String name, String description, String content) {
        final AiCreatorHistoryModel model = new AiCreatorHistoryModel();
        model.setName(name);
        model.setContent(content);
        model.setDescription(description);
        // The save time comes from TimeUtils.currentTime, and get sorts on it in descending order,
        // so the latest add is listed first.
        model.setSaveTime(TimeUtils.instance().currentTime());
        UserModel userModel = AccountService.create(AppGlobals.context).getUser();

        // A missing user gives "0", the same fallback get uses, so entries are stored and read
        // under matching ids.
        model.setUserId(userModel != null ? userModel.getId() : "0");
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // copyToRealm stores a managed copy, and the local model stays unmanaged. This is
                // why its fields are filled with setters before the transaction rather than inside
                // it.
                realm.copyToRealm(model);
            }
        });
        // executeTransaction runs synchronously, so the instance is closed only after the copy has
        // been committed.
        realm.close();
    }

    public static List<AiCreatorHistoryModel> get() {
        UserModel userModel = AccountService.create(AppGlobals.context).getUser();
        String userId = userModel != null ? userModel.getId() : "0";
        Realm realm = Realm.getDefaultInstance();
        // copyFromRealm turns the managed results into a plain list of detached objects. A user id
        // with no entries gives an empty list.
        return realm.copyFromRealm(realm.where(AiCreatorHistoryModel.class).equalTo("userId", userId)
                .findAllSorted("saveTime", Sort.DESCENDING));
    }

    /**
     * Realm requires a public no-argument constructor on model classes.
     */
    public AiCreatorHistoryModel() {
    }


    public String getContent() {
        return realmGet$content();
    }

    public String getDescription() {
        return realmGet$description();
    }

    public String getName() {
        return realmGet$name();
    }

    public long getSaveTime() {
        return realmGet$saveTime();
    }

    public String getUserId() {
        return realmGet$userId();
    }

    @Override
    public String realmGet$content() {
        return content;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public long realmGet$saveTime() {
        return saveTime;
    }

    @Override
    public String realmGet$userId() {
        return userId;
    }

    @Override
    public void realmSet$content(String content) {
        this.content = content;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$saveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    @Override
    public void realmSet$userId(String userId) {
        this.userId = userId;
    }

    public void setContent(String content) {
        realmSet$content(content);
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public void setSaveTime(long saveTime) {
        realmSet$saveTime(saveTime);
    }

    public void setUserId(String userId) {
        realmSet$userId(userId);
    }
}
