/*
 * Keeps lesson playback history in the default Realm: a lesson id, title and image, session and
 * item numbers with an item title, a current position, a last play time, a user id and a nullable
 * flag. The static methods add, look up and delete records. Each save* method updates one field of
 * a managed record in its own write transaction, while the set* methods only assign. The lookups,
 * and the deletes built on them, match only records whose userId is "0"; removeAll is the
 * exception.
 */
package com.evtefen.aicreation.model.realm;

import bootstrap.AppGlobals;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.LessonPlayHistoryModelRealmProxyInterface;

import java.util.List;

import account.AccountService;

public class LessonPlayHistoryModel extends RealmObject implements LessonPlayHistoryModelRealmProxyInterface {

    String id;
    String image;
    String title;
    String itemTitle;
    long currTime;
    /**
     * playTime is the sort key for the list from get(), with the largest value first.
     */
    long playTime;
    /**
     * A record whose session or item is 0 is left out of the list from get(), but get(id) still
     * finds it.
     */
    int session;
    int item;
    String userId;
    /**
     * This is a boxed Boolean, so it can be null when it was never set or was set to null through
     * setWeLesson.
     */
    Boolean isWeLesson;

    /**
     * copyToRealm stores a managed copy, so later field changes through the passed object do not
     * reach the stored record. Fetch the record again with get(id) before calling a save* method.
     */
    public static void add(final LessonPlayHistoryModel model) {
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
     * Returns the first managed record that matches both this id and userId "0", or null when none
     * does. The result belongs to the Realm instance opened here.
     */
    public static LessonPlayHistoryModel get(String id) {
        AccountService.create(AppGlobals.context).getUser();

        Realm realm = Realm.getDefaultInstance();
        return realm.where(LessonPlayHistoryModel.class)
                .equalTo("id", id)
                .equalTo("userId", "0").findFirst();

    }

    /**
     * Returns detached copies of the records with a non-zero item, a non-zero session and userId
     * "0", ordered by playTime descending. For example, play times 300, 100 and 200 come back as
     * 300, 200, 100.
     */
    public static List<LessonPlayHistoryModel> get() {
        AccountService.create(AppGlobals.context).getUser();
        Realm realm = Realm.getDefaultInstance();
        return realm.copyFromRealm(
                realm.where(LessonPlayHistoryModel.class)
                        .notEqualTo("item", 0)
                        .notEqualTo("session", 0)
                        .equalTo("userId", "0")
                        .findAllSorted("playTime", Sort.DESCENDING));
    }

    /**
     * Deletes by id through removeById, so a detached copy from get() works too. Only a stored
     * record with userId "0" can be found and removed.
     */
    public static void remove(LessonPlayHistoryModel model) {
        removeById(model.getId());
    }

    public static void removeAll() {
        Realm realm = Realm.getDefaultInstance();
        // Unlike the lookups, this query has no filter, so records under every user id are
        // deleted. The results are gathered first, and deleteAllFromRealm runs inside the write
        // transaction, which it needs.
        final RealmResults<LessonPlayHistoryModel> realmResults = realm.where(LessonPlayHistoryModel.class).findAll();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm r) {
                realmResults.deleteAllFromRealm();
            }
        });
        realm.close();

    }

    /**
     * The record is looked up before the transaction opens and then deleted inside it; an id with
     * no record deletes nothing.
     */
    public static void removeById(String id) {
        Realm realm = Realm.getDefaultInstance();
        // get(id) applies the userId "0" filter as well, so a record stored under another user id
        // is not deleted even when its id matches.
        final LessonPlayHistoryModel model = get(id);
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm r) {
                if (model != null) {
                    model.deleteFromRealm();
                }
            }
        });
        realm.close();

    }


    /**
     * Realm requires a public no-argument constructor on model classes.
     */
    public LessonPlayHistoryModel() {
    }


    public long getCurrTime() {
        return realmGet$currTime();
    }

    public String getId() {
        return realmGet$id();
    }

    public String getImage() {
        return realmGet$image();
    }

    public int getItem() {
        return realmGet$item();
    }

    public String getItemTitle() {
        return realmGet$itemTitle();
    }

    public long getPlayTime() {
        return realmGet$playTime();
    }

    public int getSession() {
        return realmGet$session();
    }

    public String getTitle() {
        return realmGet$title();
    }

    public String getUserId() {
        return realmGet$userId();
    }

    /**
     * May return null, because the boxed field has no default value other than null.
     */
    public Boolean getWeLesson() {
        return realmGet$isWeLesson();
    }

    @Override
    public long realmGet$currTime() {
        return currTime;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$image() {
        return image;
    }

    @Override
    public Boolean realmGet$isWeLesson() {
        return isWeLesson;
    }

    @Override
    public int realmGet$item() {
        return item;
    }

    @Override
    public String realmGet$itemTitle() {
        return itemTitle;
    }

    @Override
    public long realmGet$playTime() {
        return playTime;
    }

    @Override
    public int realmGet$session() {
        return session;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public String realmGet$userId() {
        return userId;
    }

    @Override
    public void realmSet$currTime(long currTime) {
        this.currTime = currTime;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$image(String image) {
        this.image = image;
    }

    @Override
    public void realmSet$isWeLesson(Boolean isWeLesson) {
        this.isWeLesson = isWeLesson;
    }

    @Override
    public void realmSet$item(int item) {
        this.item = item;
    }

    @Override
    public void realmSet$itemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    @Override
    public void realmSet$playTime(long playTime) {
        this.playTime = playTime;
    }

    @Override
    public void realmSet$session(int session) {
        this.session = session;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$userId(String userId) {
        this.userId = userId;
    }

    /**
     * Use this on a managed record, such as one from get(id). Realm allows changes to managed
     * objects only inside a write transaction, and this method opens it, commits it and closes its
     * own instance.
     */
    public void saveCurrTime(final long currTime) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm r) {
                realmSet$currTime(currTime);
            }
        });
        realm.close();
    }

    /**
     * This follows the same transaction pattern as saveCurrTime, so the target must be a managed
     * record.
     */
    public void saveImage(final String image) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm r) {
                realmSet$image(image);
            }
        });
        realm.close();
    }

    /**
     * The primitive argument is boxed on assignment, so this always stores true or false; only
     * setWeLesson can store null.
     */
    public void saveIsWeLesson(final boolean isWeLesson) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm r) {
                realmSet$isWeLesson(isWeLesson);
            }
        });
        realm.close();
    }

    /**
     * Saving 0 hides the record from the list from get(), because that query excludes item 0.
     */
    public void saveItem(final int item) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm r) {
                realmSet$item(item);
            }
        });
        realm.close();
    }

    public void saveItemTitle(final String itemTitle) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm r) {
                realmSet$itemTitle(itemTitle);
            }
        });
        realm.close();
    }

    /**
     * playTime orders the list from get(), so saving a larger value moves this record toward the
     * front.
     */
    public void savePlayTime(final long playTime) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm r) {
                realmSet$playTime(playTime);
            }
        });
        realm.close();
    }

    /**
     * Saving 0 hides the record from the list from get(), because that query excludes session 0.
     */
    public void saveSession(final int session) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm r) {
                realmSet$session(session);
            }
        });
        realm.close();
    }

    public void saveTitle(final String title) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm r) {
                realmSet$title(title);
            }
        });
        realm.close();
    }

    /**
     * Plain assignment with no transaction, suited to an unmanaged model before add. On a managed
     * record, use saveCurrTime instead.
     */
    public void setCurrTime(long currTime) {
        realmSet$currTime(currTime);
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public void setImage(String image) {
        realmSet$image(image);
    }

    public void setItem(int item) {
        realmSet$item(item);
    }

    public void setItemTitle(String itemTitle) {
        realmSet$itemTitle(itemTitle);
    }

    public void setPlayTime(long playTime) {
        realmSet$playTime(playTime);
    }

    public void setSession(int session) {
        realmSet$session(session);
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    /**
     * add stores userId exactly as set here. Only records saved with "0" are reached by get,
     * get(id) and removeById.
     */
    public void setUserId(String userId) {
        realmSet$userId(userId);
    }

    /**
     * Accepts null, unlike saveIsWeLesson.
     */
    public void setWeLesson(Boolean weLesson) {
        realmSet$isWeLesson(weLesson);
    }
}
