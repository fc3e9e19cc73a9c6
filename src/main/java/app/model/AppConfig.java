/*
 * Holds the app's remote configuration as string fields, each tagged with @ModelField and a
 * @ModelKey name, and turns them into typed answers for callers. Every flag getter treats only the
 * exact string "1" as true, so null, "0", "true" or any other text reads as false. The plain
 * getters hand back the stored string unchanged. getServiceQq substitutes a fixed fallback when
 * its value is empty. isVersionNewer compares two dotted version strings part by part as integers.
 */
package app.model;

import annotation.ModelField;
import annotation.ModelKey;
import base.BaseModel;
import max.main.AppContext;
import max.main.AppEnvironment;

public class AppConfig extends BaseModel {

   @ModelField
   @ModelKey(value = "wechat_app_id")
   String weChatAppId;

   @ModelField
   @ModelKey(value = "vip_image")
   String vipImage;

   @ModelField
   @ModelKey(value = "wechat_pay_notify")
   String wechatPayNotify;

   @ModelField
   @ModelKey(value = "is_review")
   String isReview;

   @ModelField
   @ModelKey(value = "is_show_ad")
   String isShowAd;

   @ModelField
   @ModelKey(value = "service_qq")
   String serviceQq;

   @ModelField
   @ModelKey(value = "service_email")
   String serviceEmail;

   @ModelField
   @ModelKey(value = "current_version")
   String currentVersion;

   @ModelField
   @ModelKey(value = "min_version")
   String minVersion;

   @ModelField
   @ModelKey(value = "download_url")
   String downloadUrl;

   @ModelField
   @ModelKey(value = "is_support_app_store_review")
   String isSupportAppStoreReview;

   @ModelField
   @ModelKey(value = "enable_excel_templete")
   String enableExcelTemplate;

   @ModelField
   @ModelKey(value = "enable_free_vip_free_ocr_table")
   String enableFreeVipFreeOcrTable;

   @ModelField
   @ModelKey(value = "enable_free_share")
   String enableFreeShare;

   @ModelField
   @ModelKey(value = "vip_order_video_url")
   String vipOrderVideoUrl;

   @ModelField
   @ModelKey(value = "enable_search_spread_temp")
   String enableSearchSpreadTemp;

   @ModelField
   @ModelKey(value = "empty_ppt_url")
   String emptyPptUrl;

   @ModelField
   @ModelKey(value = "empty_excel_url")
   String emptyExcelUrl;

   @ModelField
   @ModelKey(value = "empty_word_url")
   String emptyWordUrl;

   @ModelField
   @ModelKey(value = "company_wechat_customer_url")
   String companyWechatCustomerUrl;

   @ModelField
   @ModelKey(value = "user_privacy_version")
   String userPrivacyVersion;

   @ModelField
   @ModelKey(value = "user_privacy_title")
   String userPrivacyTitle;

   @ModelField
   @ModelKey(value = "user_privacy_content")
   String userPrivacyContent;

   public AppConfig(AppContext max) {
      super(max);
   }

   /**
    * The null check has to come first, because calling equals on a null field would throw
    * NullPointerException. The same guard is repeated in every flag getter below.
    */
   public boolean isEnableExcelTemplate() {
      if (enableExcelTemplate == null) {
         return false;
      }
      return enableExcelTemplate.equals("1");
   }

   public boolean isEnableFreeShare() {
      if (enableFreeShare == null) {
         return false;
      }
      return enableFreeShare.equals("1");
   }

   public boolean isEnableFreeVipFreeOcrTable() {
      if (enableFreeVipFreeOcrTable == null) {
         return false;
      }
      return enableFreeVipFreeOcrTable.equals("1");
   }

   public boolean isEnableSearchSpreadTemp() {
      if (enableSearchSpreadTemp == null) {
         return false;
      }
      return enableSearchSpreadTemp.equals("1");
   }

   public String getCompanyWechatCustomerUrl() {
      return companyWechatCustomerUrl;
   }

   public String getCurrentVersion() {
      return currentVersion;
   }

   public String getDownloadUrl() {
      return downloadUrl;
   }

   public String getEmptyExcelUrl() {
      return emptyExcelUrl;
   }

   public String getEmptyPptUrl() {
      return emptyPptUrl;
   }

   public String getEmptyWordUrl() {
      return emptyWordUrl;
   }

   public String getMinVersion() {
      return minVersion;
   }

   public String getServiceEmail() {
      return serviceEmail;
   }

   /**
    * Unlike the other getters, this never returns an empty serviceQq as is. When the shared
    * strings helper reports it empty, a fixed built-in string is returned instead.
    */
   public String getServiceQq() {
      if (AppEnvironment.getInstance().strings().isEmpty(serviceQq))
         return "123456789";
      else
         return serviceQq;
   }

   public String getUserPrivacyContent() {
      return userPrivacyContent;
   }

   public String getUserPrivacyTitle() {
      return userPrivacyTitle;
   }

   public String getUserPrivacyVersion() {
      return userPrivacyVersion;
   }

   public String getVipImage() {
      return vipImage;
   }

   /**
    * @return the vipOrderVideoUrl
    */
   public String getVipOrderVideoUrl() {
      return vipOrderVideoUrl;
   }

   public String getWechatAppId() {
      return weChatAppId;
   }

   public String getWechatPayNotify() {
      return wechatPayNotify;
   }

   /**
    * Returns true when compareVersion is later than version, comparing dot-separated parts as
    * integers from the left and deciding at the first part that differs. Because the comparison is
    * numeric, ("1.9", "1.10") gives true since 10 > 9, where a string comparison would not.
    * ("1.2.10", "1.3") also gives true, decided at the second part. Identical strings give false
    * without any parsing.
    */
   public boolean isVersionNewer(String version, String compareVersion) {
      String[] strArray;
      String[] compareStrArray;
      try {
         if (version.equals(compareVersion)) {
            return false;
         }

         // split takes a regular expression, so the dot must be escaped. An unescaped "." would
         // match every character and leave an empty array.
         strArray = version.split("\\.");
         compareStrArray = compareVersion.split("\\.");
         // idx is the shorter of the two lengths, so indexing either array inside the loop stays
         // in range.
         int idx = strArray.length < compareStrArray.length ? strArray.length
               : compareStrArray.length;
         for (int i = 0; i < idx; i++) {
            if (Integer.parseInt(compareStrArray[i]) > Integer.parseInt(strArray[i])) {
               return true; // version < compareVersion
            } else if (Integer.parseInt(compareStrArray[i]) < Integer.parseInt(strArray[i])) {
               return false; // version > compareVersion
            }
         }
      } catch (Exception e) {
         // A null argument, or a part that is not a whole number such as "1.2b", throws inside the
         // try and is reported as not newer.
         return false;
      }
      // Reached when every shared part is equal but the lengths differ: the longer one is newer,
      // so ("1.2", "1.2.1") is true and ("1.2.1", "1.2") is false.
      return compareStrArray.length > strArray.length;
   }

   /**
    * Reads true only for "1". The field and this method share the name isReview, which Java allows
    * because fields and methods live in separate namespaces.
    */
   public boolean isReview() {
      if (isReview == null) {
         return false;
      }
      return isReview.equals("1");
   }

   public boolean isShowAd() {
      if (isShowAd == null) {
         return false;
      }
      return isShowAd.equals("1");
   }

   public boolean isSupportAppStoreReview() {
      if (isSupportAppStoreReview == null) {
         return false;
      }
      return isSupportAppStoreReview.equals("1");
   }
}
