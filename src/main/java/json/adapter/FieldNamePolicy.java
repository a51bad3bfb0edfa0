/*
 * Contract for turning a reflected field into the name it is given.
 */
package json.adapter;

import java.lang.reflect.Field;

public interface FieldNamePolicy {
    String translateName(Field field);
}
