/*
 * Maps each skull-style icon to a texture id string and turns it into a named item. getStack asks
 * ItemUtils for a custom skull built from the id, then sets the display name and lore lines on it.
 * Each call builds its own stack, so callers can label the same head differently.
 */
package net.ixrivio.xpstorage;

import net.ixrivio.xpstorage.util.ItemUtils;

import org.bukkit.inventory.ItemStack;

public enum Heads {

	BLACK_1("d2a6f0e84daefc8b21aa99415b16ed5fdaa6d8dc0c3cd591f49ca832b575"),
	BLACK_10("b0cf9794fbc089dab037141f67875ab37fadd12f3b92dba7dd2288f1e98836"),
	BLACK_HASH("e94b5e3ddc7a8f33c79346860d3923c71a582fda16acdbf4ad3c0cc465fd926"),
	WHITE_1("ca516fbae16058f251aef9a68d3078549f48f6d5b683f19cf5a1745217d72cc"),
	WHITE_10("7af3fd473a648b847ccda1d2074479bb7672771dc435223468ed9ff7b76cb3"),
	WHITE_HASH("99b2bd29b9f36e265417d8d18745149259aad4c8fb5556bd53dc23d63a735a2"),

	RED_X("beb588b21a6f98ad1ff4e085c552dcb050efc9cab427f46048f18fc803475f7"),
	GREEN_S("3ed9d96c393e38a36b61aa3c859ede5eb744ef1e846d4f7d0ecbd6588a021"),

	COMMAND_BLOCK("27712ca655128701ea3e5f28ddd69e6a8e63adf28052c51b2fd5adb538e1"),

	UNDO("5d9c93f8b9f2f8f91aa4377551c2738002a78816d612f39f142fc91a3d713ad"),

	XP_BOTTLE("7054c29c78090471c1ea058bd641897391c9e4694aa9d140afbba8d0cc43637"),
	XP_ORBS("87d885b32b0dd2d6b7f1b582a34186f8a5373c46589a273423132b448b803462");

	/**
	 * Texture id passed unchanged to ItemUtils.getCustomSkull; each constant carries its own.
	 */
	private final String headId;

	Heads(String headId) {
		this.headId = headId;
	}

	public ItemStack getStack(String customName, String... customLines) {
		return ItemUtils.setDisplayNameAndLore(ItemUtils.getCustomSkull(headId, false), customName, customLines);
	}
}
