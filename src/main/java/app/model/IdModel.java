/*
 * Wraps a single string id tagged "id"; getId returns null until it is assigned.
 */
package app.model;

import annotation.ModelField;
import annotation.ModelKey;
import base.BaseModel;

public class IdModel extends BaseModel {
   @ModelField
   @ModelKey(value = "id")
   String id;

   public String getId() {
      return id;
   }

   protected IdModel() {
      super(null);
   }

}
