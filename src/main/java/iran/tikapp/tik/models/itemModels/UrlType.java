/*
 * Kinds of link target. Gson reads each one from its numeric string, with None as -1 for no
 * target.
 */
package iran.tikapp.tik.models.itemModels;

import com.google.gson.annotations.SerializedName;

public enum UrlType {

   @SerializedName("-1")None(-1),
   @SerializedName("0")WebUrl(0),
   @SerializedName("1")Page(1),
   @SerializedName("2")Block(2),
   @SerializedName("3")item(3),
   @SerializedName("4")Service(4);

   /**
    * Holds the same number as the SerializedName string and is exposed through getValue.
    */
   private final int value;



   UrlType(int value) {
      this.value = value;
   }

   public final int getValue(){
      return value;
   }
}
