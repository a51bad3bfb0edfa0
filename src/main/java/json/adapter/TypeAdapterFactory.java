package json.adapter;

import typeinfo.TypeRef;

/**
 * Returns the adapter the given mapper uses for the type reference.
 */
public interface TypeAdapterFactory {
    JsonTypeAdapter create(JsonMapper mapper, TypeRef type);
}
