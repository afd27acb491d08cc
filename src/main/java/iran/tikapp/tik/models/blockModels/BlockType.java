/*
 * Gson reads the JSON string "0" as Static and "1" as Dynamic.
 */
package iran.tikapp.tik.models.blockModels;

import com.google.gson.annotations.SerializedName;

public enum BlockType {
    @SerializedName("0")
    Static,
    @SerializedName("1")
    Dynamic
}
