/*
 * Page kinds that Gson reads from and writes as the strings "0" to "2".
 */
package iran.tikapp.tik.models.itemModels;

import com.google.gson.annotations.SerializedName;

public enum PageType {
    @SerializedName("0")Group,
    @SerializedName("1")Tab,
    @SerializedName("2")Section
}
