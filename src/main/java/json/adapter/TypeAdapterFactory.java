/*
 * Contract for making a TypeAdapter for a given type from a Gson instance.
 */
package json.adapter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

public interface TypeAdapterFactory {
    TypeAdapter create(Gson mapper, TypeToken type);
}
