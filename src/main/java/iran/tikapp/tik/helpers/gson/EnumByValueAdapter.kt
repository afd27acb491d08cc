/*
 * Maps enum constants to and from JSON as their HasValue string instead of their name, for
 * registration with Gson on an enum type.
 */
package iran.tikapp.tik.helpers.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class EnumByValueAdapter<T> : JsonDeserializer<T>, JsonSerializer<T> where T : Enum<T>, T : HasValue {
    private var values: Map<String, T>? = null

    override fun deserialize(json: JsonElement, type: Type, context: JsonDeserializationContext): T? {
        // The value-to-constant map is built once on the first call; with duplicate values the
        // last constant wins.
        val local = values ?: run {
            val newValues = (type as Class<T>)
                    .enumConstants.associateBy { it.value }
            values = newValues
            newValues
        }

        // Strings that match no value give null.
        return local[json.asString]
    }

    override fun serialize(src: T, type: Type, context: JsonSerializationContext): JsonElement {
        return JsonPrimitive(src.value)
    }
}
