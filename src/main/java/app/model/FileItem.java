/*
 * Describes one file entry: id, name, a long size, a type string, a fileurl string and a lasttime
 * string, each tagged with its @ModelKey.
 */
package app.model;

import annotation.ModelField;
import annotation.ModelKey;
import base.BaseModel;

public class FileItem extends BaseModel {

   @ModelField
   @ModelKey(value = "id")
   String id;

   @ModelField
   @ModelKey(value = "name")
   String name;

   @ModelField
   @ModelKey(value = "size")
   long size;

   @ModelField
   @ModelKey(value = "type")
   String type;

   @ModelField
   @ModelKey(value = "fileurl")
   String fileurl;

   @ModelField
   @ModelKey(value = "lasttime")
   String lasttime;

   protected FileItem() {
      super(null);
   }

   public String getFileUrl() {
      return fileurl;
   }

   public String getLastTime() {
      return lasttime;
   }

   public long getSize() {
      return size;
   }

   public String getType() {
      return type;
   }

   public String getId() {
      return id;
   }

   public String getName() {
      return name;
   }

   /**
    * The only setter here, so name is the one field a caller can replace after construction.
    */
   public void setName(String name) {
      this.name = name;
   }

}
