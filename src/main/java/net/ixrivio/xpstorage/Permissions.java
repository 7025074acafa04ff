/*
 * Lists the plugin's permission nodes, each with a flag marking whether only operators get it by
 * default. hasPermission uses an explicitly set node as it is and otherwise falls back to that
 * flag.
 */
package net.ixrivio.xpstorage;

import org.bukkit.permissions.Permissible;

public enum Permissions {

	ADMIN("xps.admin", true),

	COMMAND_HELP("xps.commands.help", false),
	COMMAND_INFO("xps.commands.info", false),

	COMMAND_SHOW("xps.commands.show", true),
	COMMAND_SHOW_OTHERS("xps.commands.show.others", true),

	COMMAND_GIVE("xps.commands.give", true),
	COMMAND_GIVE_OTHERS("xps.commands.give.others", true),

	COMMAND_EDIT_RECIPE("xps.commands.editrecipe", true),
	COMMAND_SHOW_RECIPE("xps.commands.showrecipe", false),

	COMMAND_HOW_TO("xps.commands.howto", false),

	FULL_STORAGE_ACCESS("xps.fullaccess", true),

	CRAFT("xps.craft", false);

	String permission;
	boolean isDefaultOP;

	Permissions(String permission, boolean isDefaultOP) {
		this.permission = permission;
		this.isDefaultOP = isDefaultOP;
	}

	@Override
	public String toString() {
		return this.permission;
	}

	public static boolean hasPermission(Permissible entity, Permissions permission) {
		// Unset node: COMMAND_HELP is granted to everyone, ADMIN only to operators.
		if(!entity.isPermissionSet(permission.permission))
			return !permission.isDefaultOP || entity.isOp();

		return entity.hasPermission(permission.permission);
	}

	public static boolean hasPermission(Permissible entity, Permissions permission, String childNode) {
		// The child node extends the parent's string, so COMMAND_GIVE with x checks
		// xps.commands.give.x, but an unset child falls back on the parent's flag.
		if(!entity.isPermissionSet(permission.permission + "." + childNode))
			return !permission.isDefaultOP || entity.isOp();

		return entity.hasPermission(permission.permission + "." + childNode);
	}
}
