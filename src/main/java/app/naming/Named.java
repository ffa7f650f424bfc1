/*
 * Lets an implementing type expose a single Name through one getter.
 */
package app.naming;

import kotlin.reflect.jvm.internal.impl.name.Name;

public interface Named {
    Name getName();
}
