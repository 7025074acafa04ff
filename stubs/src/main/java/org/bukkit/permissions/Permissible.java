/* Stand-in for the Spigot 1.16.5 server API, written for XPStorage from what it calls; not Spigot code. */
package org.bukkit.permissions;

public interface Permissible {
    boolean isOp();
    boolean isPermissionSet(String name);
    boolean hasPermission(String name);
}
