/*
 * Gson reads the JSON string "0" as Tile and "1" as SliderOrBanner.
 */
package iran.tikapp.tik.models.blockModels;

import com.google.gson.annotations.SerializedName;

public enum BlockTemplate {
    @SerializedName("0")
    Tile,
    @SerializedName("1")
    SliderOrBanner
}
