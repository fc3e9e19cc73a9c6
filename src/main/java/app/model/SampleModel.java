/*
 * Holds one sample with an int id, a name and content text.
 */
package app.model;

import annotation.ModelField;
import annotation.ModelKey;
import base.BaseModel;
import util.StringChecker;

public class SampleModel extends BaseModel {
   @ModelField
   @ModelKey(value = "id")
   int id;

   @ModelField
   @ModelKey(value = "content")
   String content;

   @ModelField
   @ModelKey(value = "name")
   String name;

   public int getId() {
      return id;
   }

   /**
    * Unescapes literal backslash sequences the same way ChatMessage.getContent does, so a stored
    * backslash followed by t becomes a tab. Content the checker reports empty comes back as "".
    */
   public String getContent() {
      if (StringChecker.getInstance().isNotEmpty(content)) {
         return content.replace("\\r", "\r").replace("\\n", "\n").replace("\\r\\n", "\r\n")
               .replace("\\t", "\t");
      } else
         return "";
   }

   public String getName() {
      return name;
   }

   protected SampleModel() {
      super(null);
   }

}
