/*
 * Holds one content item from a response, with each field tagged by @ModelKey with the response
 * key it belongs to; author, extend, more and recommends are themselves models of the nested
 * classes or of this class. The integer type code selects the display label, the detail page URL
 * pattern and the result of the isX predicates. Display helpers derive text from raw fields: a
 * compact hit count, a shortened title, and an image that falls back to the thumbnail from more.
 * The item can also be turned into a question and answer pair of ChatMessage objects built from
 * its title and excerpt.
 */
package com.evtefen.aicreation.model.response.unmix;

import annotation.ModelKey;

import com.evtefen.aicreation.model.prop.UserModel;

import util.StringChecker;

import java.util.ArrayList;
import java.util.List;

import max.main.AppContext;
import max.main.AppEnvironment;

import account.AccountService;

import org.json.JSONObject;

import base.BaseModel;

import constants.ApiPaths;

import app.model.ChatMessage;

import annotation.ModelField;

public class ArticleModel extends BaseModel {

    /**
     * Kept as a string; getIdInt parses it, and it is copied into chat messages and formatted into
     * detail URLs.
     */
    @ModelField
    @ModelKey("id")
    String id;

    /**
     * Type code read by getTypeName, getDetailUrl and the isX predicates: 0 isArticle, 1 isVideo,
     * 2 isLesson, 3 isFile, 4 isTao, 5 isCreator, 7 isWeLesson.
     */
    @ModelField
    @ModelKey("post_type")
    int type;

    @ModelField
    @ModelKey("category_id")
    int cid;

    @ModelField
    @ModelKey("post_title")
    String title;

    @ModelField
    @ModelKey("author")
    AuthorModel author;

    /**
     * Stored as an int flag; isShareFree reports true only for the value 1, and isVip below treats
     * its flag the same way.
     */
    @ModelField
    @ModelKey("share_free")
    int shareFree;

    @ModelField
    @ModelKey("is_vip")
    int isVip;

    /**
     * Exposed only as a raw int through getPrivate and setPrivate, with no boolean accessor.
     */
    @ModelField
    @ModelKey("is_private")
    int is_private;

    @ModelField
    @ModelKey("published_time")
    String publishedTime;

    @ModelField
    @ModelKey("update_time")
    String updateTime;

    @ModelField
    @ModelKey("image")
    String image;

    @ModelField
    @ModelKey("post_excerpt")
    String excerpt;

    @ModelField
    @ModelKey("post_hits")
    int hits;

    @ModelField
    @ModelKey("post_like")
    int like;

    @ModelField
    @ModelKey("post_source")
    String source;

    @ModelField
    @ModelKey("collected")
    boolean collected;

    /**
     * Raw JSON text of extension data, parsed again on every getExtendJsonObject call; extend
     * below holds the decoded object form of the separate extend key.
     */
    @ModelField
    @ModelKey("extend_json")
    String extendJson;

    @ModelField
    @ModelKey("extend")
    ArticleExtendModel extend;

    @ModelField
    @ModelKey("post_keywords")
    String keywords;

    @ModelField
    @ModelKey("post_content")
    String content;

    /**
     * Supplies the thumbnail that getImage returns when image is empty.
     */
    @ModelField
    @ModelKey("more")
    ArticleMoreModel more;

    /**
     * A list of this same model, so each recommended item carries the full set of fields.
     */
    @ModelField
    @ModelKey("recommends")
    List<ArticleModel> recommends;

    public ArticleModel(AppContext max) {
        super(max);

    }

    /**
     * Maps a type code to a heading for recommendation lists; any code without its own case,
     * negative ones included, gets the same heading as type 0.
     */
    public static String getRecommendTypeName(int type) {
        if (type == 0) {
            return "热门攻略";
        }

        if (type == 2) {
            return "推荐课程";
        }

        if (type == 3) {
            return "精选资源";
        }

        if (type == 1) {
            return "精彩视频";
        }

        if (type == 4) {
            return "精选商品";
        }

        return "热门攻略";
    }

    /**
     * Short type label used by the instance getTypeName; codes outside 1 to 4 fall back to the
     * label for 0, so types 5 and 7 also get the label for type 0.
     */
    public static String getTypeName(int type) {
        if (type == 0) {
            return "攻略";
        }

        if (type == 2) {
            return "课程";
        }

        if (type == 3) {
            return "秘籍";
        }

        if (type == 1) {
            return "视频";
        }

        if (type == 4) {
            return "商品";
        }

        return "攻略";
    }

    public AuthorModel getAuthor() {
        return author;
    }

    public int getCid() {
        return cid;
    }

    public String getContent() {
        return content;
    }

    /**
     * Formats the item id into one of three ApiPaths patterns: the file pattern for type 3, the
     * lesson pattern for type 2, and the article pattern for every other type.
     */
    public String getDetailUrl() {
        if (getType() == 3) {
            return AppEnvironment.getInstance().str().format(
                    ApiPaths.WEB_FILE,
                    getId());
        } else if (getType() == 2) {
            return AppEnvironment.getInstance().str().format(
                    ApiPaths.WEB_LESSON,
                    getId());
        } else {
            return AppEnvironment.getInstance().str().format(
                    ApiPaths.WEB_ARTICLE,
                    getId());
        }
    }

    public String getExcerpt() {
        return excerpt;
    }

    public ArticleExtendModel getExtend() {
        return extend;
    }

    public String getExtendJson() {
        return extendJson;
    }

    /**
     * Any exception while parsing is swallowed and null returned, so callers must check for null
     * rather than catch.
     */
    public JSONObject getExtendJsonObject() {
        try {
            return new JSONObject(extendJson);
        } catch (Exception ex) {
        }
        return null;
    }

    public int getHits() {
        return hits;
    }

    /**
     * Formats the hit count compactly: below 10000 as the plain number, below 100000000 in units
     * of 万 (ten thousand), otherwise in units of 亿 (hundred million), with one decimal place.
     */
    public String getHitsStr() {
        if (hits < 10000) {
            return "" + hits;
        }

        if (hits < 100000000) {
            // The "0.0" pattern is expected to give one fractional digit: 15000 gives "1.5" and so
            // 1.5万, while 20000 gives "2.0", whose ".0" is stripped to give 2万. Indexing [1]
            // relies on the formatted text containing a dot.
            String results = max().util().str().formatDecimal(hits / 10000.0, "0.0");
            if (results.split("\\.")[1].equals("0")) {
                return results.split("\\.")[0] + "万";
            } else {
                return results + "万";
            }
        }

        // Same trimming for the 亿 range: 250000000 gives "2.5" and so 2.5亿, while 300000000 gives
        // "3.0" and so 3亿.
        String results = max().util().str().formatDecimal(hits / 100000000.0, "0.0");
        if (results.split("\\.")[1].equals("0")) {
            return results.split("\\.")[0] + "亿";
        }

        return max().util().str().formatDecimal(hits / 100000000.0, "0.0") + "亿";
    }

    public String getId() {
        return id;
    }

    /**
     * Integer.parseInt throws NumberFormatException when id is null or not a plain decimal
     * integer.
     */
    public int getIdInt() {
        return Integer.parseInt(id);
    }

    /**
     * Prefers image; only when it is empty and more is present does it return the thumbnail from
     * more, which may itself be null. With more absent, the empty image value is returned as it
     * is.
     */
    public String getImage() {
        if (StringChecker.getInstance().isEmpty(image)) {
            if (getMore() != null) {
                return getMore().getThumbnail();
            }
        }

        return image;
    }

    /**
     * Appends the "#round" fragment to whatever getImage resolves, thumbnail fallback included.
     */
    public String getImageRound() {
        return getImage() + "#round";
    }

    public String getKeywords() {
        return keywords;
    }

    public int getLike() {
        return like;
    }

    public ArticleMoreModel getMore() {
        return more;
    }

    public int getPrivate() {
        return is_private;
    }

    public String getPublishedTime() {
        return publishedTime;
    }

    public List<ArticleModel> getRecommends() {
        return recommends;
    }

    public String getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Shortens the title through the environment's ellipsis helper with a limit of 30.
     */
    public String getTitleEllipsis() {
        return AppEnvironment.getInstance().str().ellipsis(title, 30);
    }

    public int getType() {
        return type;
    }

    public String getTypeName() {
        return getTypeName(type);
    }

    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * Each predicate below compares getType against one fixed code, so an item matches at most one
     * of them.
     */
    public boolean isArticle() {
        return getType() == 0;
    }

    public boolean isCollected() {
        return collected;
    }

    public boolean isCreator() {
        return getType() == 5;
    }

    public boolean isFile() {
        return getType() == 3;
    }

    public boolean isLesson() {
        return getType() == 2;
    }

    public boolean isShareFree() {
        return shareFree == 1;
    }

    public boolean isTao() {
        return getType() == 4;
    }

    public boolean isVideo() {
        return getType() == 1;
    }

    public boolean isVip() {
        return isVip == 1;
    }

    public boolean isWeLesson() {
        return getType() == 7;
    }

    public void setAuthor(AuthorModel author) {
        this.author = author;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExcerpt(String excerpt) {
        this.excerpt = excerpt;
    }

    public void setExtend(ArticleExtendModel extend) {
        this.extend = extend;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public void setMore(ArticleMoreModel more) {
        this.more = more;
    }

    public void setPrivate(int is_private) {
        this.is_private = is_private;
    }

    public void setPublishedTime(String publishedTime) {
        this.publishedTime = publishedTime;
    }

    public void setRecommends(List<ArticleModel> recommends) {
        this.recommends = recommends;
    }

    public void setShareFree(int shareFree) {
        this.shareFree = shareFree;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Builds the answer half of a chat pair: the excerpt as content, type 2, marked ended and not
     * truncated. toAiChatQuestion builds the matching half from the title with type 1, and both
     * carry the article id.
     */
    public ChatMessage toAiChatAnswer() {
        ChatMessage message = new ChatMessage(max());
        message.setContent(getExcerpt());
        message.setEnd(true);
        message.setTruncated(false);
        message.setId(getId());
        message.setType(2);
        return message;
    }

    public ChatMessage toAiChatQuestion() {
        ChatMessage message = new ChatMessage(max());
        message.setContent(getTitle());
        message.setEnd(true);
        message.setTruncated(false);
        message.setId(getId());
        message.setType(1);
        return message;
    }

    /**
     * A non-static inner class, so each instance needs an enclosing ArticleModel; the same holds
     * for ArticleExtendModel, AuthorModel and the nested ArticlePhotoModel.
     */
    public class ArticleMoreModel extends BaseModel {

        @ModelField
        @ModelKey("thumbnail")
        String thumbnail;

        @ModelField
        @ModelKey("thumbnail_width")
        int thumbnail_width;
        @ModelField
        @ModelKey("thumbnail_height")
        int thumbnail_height;

        @ModelField
        @ModelKey("photos")
        List<ArticlePhotoModel> photos;

        public ArticleMoreModel(AppContext max) {
            super(max);
        }

        /**
         * Collects each photo's url, in list order, into a new list; a null or empty photo list
         * yields an empty list, never null.
         */
        public List<String> getImages() {
            List<String> urls = new ArrayList<>();
            if (getPhotos() != null && getPhotos().size() > 0) {
                for (ArticlePhotoModel photo : getPhotos()) {
                    urls.add(photo.getUrl());
                }
            }

            return urls;
        }

        public List<ArticlePhotoModel> getPhotos() {
            return photos;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public int getThumbnail_height() {
            return thumbnail_height;
        }

        public int getThumbnail_width() {
            return thumbnail_width;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public void setThumbnail_height(int thumbnail_height) {
            this.thumbnail_height = thumbnail_height;
        }

        public void setThumbnail_width(int thumbnail_width) {
            this.thumbnail_width = thumbnail_width;
        }

        public class ArticlePhotoModel extends BaseModel {

            @ModelField
            @ModelKey("url")
            String url;

            @ModelField
            @ModelKey("name")
            String name;

            public ArticlePhotoModel(AppContext max) {
                super(max);
            }

            public String getName() {
                return name;
            }

            public String getUrl() {
                return url;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }

    /**
     * Prices arrive as strings and are parsed on every call; each coin value is the matching
     * resource value times 100.
     */
    public class ArticleExtendModel extends BaseModel {

        @ModelField
        @ModelKey("consume_resource")
        String consumeResource;

        @ModelField
        @ModelKey("vip_consume_resource")
        String vipConsumeResource;

        @ModelField
        @ModelKey("fileurl")
        String file;

        @ModelField
        @ModelKey("filesize")
        String filesize;


        @ModelField
        @ModelKey("video_image")
        String videoImage;

        public ArticleExtendModel(AppContext max) {
            super(max);
        }

        /**
         * For example, a consume_resource of "5" gives 500 coins.
         */
        public int getConsumeCoin() {
            return getConsumeResource() * 100;
        }

        /**
         * An empty string gives 0, and so does any text Integer.parseInt rejects, such as "1.5" or
         * "abc".
         */
        public int getConsumeResource() {
            if (AppEnvironment.getInstance().str().isEmpty(consumeResource)) {
                return 0;
            }
            try {
                return Integer.parseInt(consumeResource);
            } catch (Exception ex) {
                return 0;
            }
        }

        public String getFile() {
            return file;
        }

        public String getFilesize() {
            return filesize;
        }

        public int getFinalConsumeCoin() {
            return getFinalConsumeResource() * 100;
        }

        /**
         * Picks the VIP price only when AccountService returns a user who is a VIP; with no user
         * or a non-VIP user it picks the normal price. The account is looked up on every call, so
         * the result follows whatever user is current at that moment.
         */
        public int getFinalConsumeResource() {
            UserModel user = AccountService.create(max()).getUser();
            if (user != null && user.isVip()) {
                return getVipConsumeResource();
            }
            return getConsumeResource();
        }

        public String getVideoImage() {
            return videoImage;
        }

        public int getVipConsumeCoin() {
            return getVipConsumeResource() * 100;
        }

        /**
         * Parsed the same way as getConsumeResource: empty or non-integer text gives 0.
         */
        public int getVipConsumeResource() {
            if (AppEnvironment.getInstance().str().isEmpty(vipConsumeResource)) {
                return 0;
            }
            try {
                return Integer.parseInt(vipConsumeResource);
            } catch (Exception ex) {
                return 0;
            }
        }

        public void setFile(String file) {
            this.file = file;
        }

        public void setFilesize(String filesize) {
            this.filesize = filesize;
        }

    }

    public class AuthorModel extends BaseModel {

        /**
         * Bound to the response key "id" but exposed as uid.
         */
        @ModelField
        @ModelKey("id")

        String uid;
        @ModelField
        @ModelKey("user_nickname")
        String name;
        @ModelField
        @ModelKey("avatar")
        String avatar;

        public AuthorModel(AppContext max) {
            super(max);
        }

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public String getUid() {
            return uid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
