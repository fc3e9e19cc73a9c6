/*
 * Describes one input field of a form: its key, name, type and a data string whose meaning depends
 * on the type. For text, textarea and number fields, data serves as placeholder text, and
 * getMaxLength reads a limit from the part after "/". For select and multiple_select fields, data
 * is parsed once into FormOption pairs. options and selectedValue carry no tags and are local
 * state.
 */
package app.model;

import annotation.ModelField;
import annotation.ModelKey;
import base.BaseModel;
import java.util.ArrayList;
import java.util.List;
import util.StringChecker;

public class FormField extends BaseModel {

   @ModelField
   @ModelKey(value = "key")
   String key;

   @ModelField
   @ModelKey(value = "name")
   String name;

   @ModelField
   @ModelKey(value = "descript")
   String descript;

   @ModelField
   @ModelKey(value = "type")
   String type;

   @ModelField
   @ModelKey(value = "data")
   String data;

   @ModelField
   @ModelKey(value = "customer")
   int customer;

   List<FormOption> options;

   String selectedValue;

   protected FormField() {
      super(null);
   }

   public String getData() {
      return data;
   }

   public String getDescript() {
      return descript;
   }

   public String getKey() {
      return key;
   }

   /**
    * Non-empty data is returned as is for the three text-like types. Otherwise the default "0/N"
    * is used, with N of 100, 1000 or 500 by type, and 100 for any other or null type.
    */
   public String getPlaceholder() {
      // 根据不同类型设定默认描述
      if (type != null) {
         if (type.equals("text")) {
            if (StringChecker.getInstance().isEmpty(this.getData())) {
               return "0/100";
            } else {
               return this.getData();
            }
         } else if (type.equals("textarea")) {
            if (StringChecker.getInstance().isEmpty(this.getData())) {
               return "0/1000";
            } else {
               return this.getData();
            }
         } else if (type.equals("number")) {
            if (StringChecker.getInstance().isEmpty(this.getData())) {
               return "0/500";
            } else {
               return this.getData();
            }
         }
      }

      return "0/100";
   }

   /**
    * Takes the second "/"-separated part of the placeholder as the limit, so "0/1000" gives 1000
    * and "x/20/y" gives 20. A placeholder with no "/" keeps 100. A non-integer part such as
    * "0/abc" throws inside the try and also yields 100.
    */
   public int getMaxLength() {
      try {
         int length = 100;

         String[] arr = getPlaceholder().split("/");
         if (arr.length > 1) {
            length = Integer.parseInt(arr[1]);
         }

         return length;
      } catch (Exception e) {
         return 100;
      }
   }

   /**
    * Parses data once and caches the list, so later changes to data or type are not reflected.
    * "a:Apple,b:Banana" becomes two options, while entries like "c" or "d:e:f" are dropped. Other
    * types get an empty list, never null.
    */
   public List<FormOption> getOptions() {
      if (options == null) {
         options = new ArrayList<>();
         // data holds "key:value" pairs separated by commas
         if (("select".equals(type) || "multiple_select".equals(type)) && StringChecker.getInstance().isNotEmpty(data)) {
            String[] pairs = data.split(",");
            if (pairs != null && pairs.length > 0) {
               for (String item : pairs) {
                  String[] parts = item.split(":");
                  if (parts.length == 2) {
                     String key = parts[0];
                     String value = parts[1];
                     FormOption option = new FormOption();
                     option.setKey(key);
                     option.setValue(value);
                     options.add(option);
                  }
               }
            }
         }
      }

      return options;
   }

   public String getName() {
      return name;
   }

   public String getType() {
      return type;
   }

   public String getSelectedValue() {
      return selectedValue;
   }

   public void setSelectedValue(String selectedValue) {
      this.selectedValue = selectedValue;
   }

   /**
    * True only for 1; 0, 2 or any other number reads as false.
    */
   public boolean isCustomer() {
      return customer == 1;
   }

   public static class FormOption {
      @ModelField
      @ModelKey(value = "key")
      String key;

      @ModelField
      @ModelKey(value = "value")
      String value;

      public String getKey() {
         return key;
      }

      public String getValue() {
         return value;
      }

      public void setKey(String key) {
         this.key = key;
      }

      public void setValue(String value) {
         this.value = value;
      }

   }

}
