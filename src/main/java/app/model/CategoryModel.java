/*
 * Holds one category's numeric id, descriptive strings and its list of FormField definitions, each
 * tagged with a @ModelKey name and read back through plain getters.
 */
package app.model;

import annotation.ModelField;
import annotation.ModelKey;
import base.BaseModel;
import java.util.List;

public class CategoryModel extends BaseModel {

   @ModelField
   @ModelKey(value = "id")
   int id;

   @ModelField
   @ModelKey(value = "name")
   String name;

   @ModelField
   @ModelKey(value = "title")
   String title;

   @ModelField
   @ModelKey(value = "description")
   String description;

   @ModelField
   @ModelKey(value = "seo_title")
   String seoTitle;

   @ModelField
   @ModelKey(value = "icon")
   String icon;

   @ModelField
   @ModelKey(value = "fields")
   List<FormField> fields;

   protected CategoryModel() {
      super(null);
   }

   public String getDescription() {
      return description;
   }

   /**
    * Returns the stored list itself rather than a copy, so changes a caller makes to it are seen
    * by every other holder of this model.
    */
   public List<FormField> getFields() {
      return fields;
   }

   public String getIcon() {
      return icon;
   }

   public int getId() {
      return id;
   }

   public String getSeoTitle() {
      return seoTitle;
   }

   public String getName() {
      return name;
   }

   public String getTitle() {
      return title;
   }
}
