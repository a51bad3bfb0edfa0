/*
 * Declares one accessor returning a set of enum constants of any enum type.
 */
package com.jalvenex.tubeprinter.model.data.materials;

import java.util.Set;

public interface NestedEnum {

    Set<Enum<?>> getNested();
}
