/*
 * Wraps one boolean tagged "free", false until assigned and read through isFree.
 */
package app.model;

import annotation.ModelField;
import annotation.ModelKey;
import base.BaseModel;

public class FreeStatus extends BaseModel {

   @ModelField
   @ModelKey(value = "free")
   boolean free;

   public boolean isFree() {
      return free;
   }

   protected FreeStatus() {
      super(null);
   }
}
