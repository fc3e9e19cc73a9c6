/*
 * Represents one chat message: an id, text stored under the "result" key, an int type and
 * end/truncated flags, plus a local pending flag. Messages can also be built locally through
 * create. getContent turns escaped line-break and tab sequences into real control characters.
 */
package app.model;

import annotation.ModelField;
import annotation.ModelKey;
import base.BaseModel;
import max.main.AppContext;
import util.StringChecker;

public class ChatMessage extends BaseModel {

   @ModelField
   @ModelKey(value = "id")
   String id;

   @ModelField
   @ModelKey(value = "result")
   String content;

   @ModelField
   @ModelKey(value = "type")
   int type;

   @ModelField
   @ModelKey(value = "is_truncated")
   boolean truncated;

   @ModelField
   @ModelKey(value = "is_end")
   boolean end;

   /**
    * Not annotated, so it is plain in-memory state that starts false and changes only through
    * setPending.
    */
   boolean pending = false;

   public ChatMessage(AppContext max) {
      super(max);
   }

   /**
    * Builds a finished local message around the given text: id "0", end set and truncated cleared,
    * so isEnd reports it complete.
    */
   public static ChatMessage create(AppContext max, String prompt, int type) {
      ChatMessage response = new ChatMessage(max);
      response.setType(type);
      response.setTruncated(false);
      response.setEnd(true);
      response.setId("0");
      response.setContent(prompt);
      return response;
   }

   public boolean isEnd() {
      return end;
   }

   public boolean isPending() {
      return pending;
   }

   public boolean isTruncated() {
      return truncated;
   }

   public void setEnd(boolean end) {
      this.end = end;
   }

   public void setPending(boolean pending) {
      this.pending = pending;
   }

   /**
    * Turns literal backslash sequences into control characters, so a stored backslash followed by
    * n becomes a newline. When StringChecker reports content empty, this returns "" rather than
    * null.
    */
   public String getContent() {
      if (StringChecker.getInstance().isNotEmpty(content)) {
         return content.replace("\\r", "\r").replace("\\n", "\n").replace("\\r\\n", "\r\n")
               .replace("\\t", "\t");
      } else
         return "";
   }

   public int getType() {
      return type;
   }

   public void setTruncated(boolean truncated) {
      this.truncated = truncated;
   }

   public void setContent(String content) {
      this.content = content;
   }

   public void setId(String id) {
      this.id = id;
   }

   public void setType(int type) {
      this.type = type;
   }

}
