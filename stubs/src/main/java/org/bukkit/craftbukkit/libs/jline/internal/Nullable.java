/* Stand-in for the jline Nullable annotation that Spigot 1.16.5 ships relocated; written for XPStorage. */
package org.bukkit.craftbukkit.libs.jline.internal;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface Nullable {
}
