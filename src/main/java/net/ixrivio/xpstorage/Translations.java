/*
 * Holds every user-visible message as an enum constant pairing a YAML key with built-in English
 * text. The text field is mutable shared state. saveToConfig writes defaults for the keys the file
 * lacks, loadFromConfig replaces the text of each key the file has, and from then on every caller
 * sees the loaded text. getFormatted fills {Name} placeholders, while toString returns the text
 * without substitution; both turn & color codes into chat colors.
 */
package net.ixrivio.xpstorage;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;

public enum Translations {

	BLOCK_XP_BARREL("blocks.xp-barrel", "&2XP-Barrel"),
	BLOCK_XP_BOTTLER("blocks.xp-bottler", "&2XP-Bottler"),

	ITEM_CUSTOM_XP_BOTTLE("items.custom-xp-bottle", "&2Custom XP-Bottle"),

	OWNER("common.owner", "&6Owner"),
	INFO("common.info", "&6Information"),
	SETTINGS("common.settings", "Settings"),
	BACK("common.back", "Back"),
	PUBLIC_ACCESS("common.public-access", "Public Access"),
	PRIVATE_ACCESS("common.private-access", "Private Access"),
	NO_ACCESS("common.no-access", "&cYou can't do that, you're not the owner!"),
	YES("common.yes", "&aYes"),
	NO("common.no", "&cNo"),
	SAVE("common.save", "Save"),
	LOAD_DEFAULT("common.load-default", "Load Default"),

	RECIPE("recipes.singular", "Recipe"),
	RECIPES("recipes.plural", "Recipes"),
	RECIPE_VIEW("recipes.view", "[Left Click] Show Recipe"),
	RECIPE_EDIT("recipes.edit", "[Right Click] Edit Recipe"),
	RECIPE_SHAPED("recipes.shaped", "Shaped Recipe"),
	RECIPE_SHAPELESS("recipes.shapeless", "Shapeless Recipe"),
	RECIPE_DISABLED("recipes.disabled", "&eNote: This recipe is currently disabled by config!"),
	RECIPE_NOT_FOUND("recipes.not-found", "&cRecipe &r'{RecipeName}'&c not found!"),

	EXPERIENCE_ADD("experience.add", "Add {Levels}"),
	EXPERIENCE_ADD_ALL("experience.add-all", "Add All"),
	EXPERIENCE_GET("experience.get", "Get {Levels}"),
	EXPERIENCE_GET_ALL("experience.get-all", "Get All"),
	EXPERIENCE_STORE("experience.stored-text", "Stored &a{XPLevels}&5 levels and &a{XPInBar}&5 experience"),

	XP_BARREL_COLLECT_XP("xp-barrel.collect-xp", "&aCollect Experience in Range"),

	XP_BOTTLER_FILL_BOTTLE("xp-bottler.fill-bottle", "Fill XP-Bottle."),

	COMMAND_HELP_DESC("commands.help.desc", "&8-- Displays the help."),
	COMMAND_INFO_DESC("commands.info.desc", "&8-- Displays some information about this plugin."),
	COMMAND_RELOAD_DESC("commands.reload.desc", "&8-- Reloads the configuration of this plugin."),
	COMMAND_SHOW_DESC("commands.show.desc", "&8-- Show how many experience points a player have."),
	COMMAND_SHOW_TEXT("commands.show.text", "Player &6{PlayerName}&r has &a{XPTotal}&r total experience points (&a{XPLevels}&r levels and &a{XPInBar}&r experience). Needs &a{XPNextLevel}&r experience points to level up."),
	COMMAND_GIVE_DESC("commands.give.desc", "&8-- Gives a player a block/item of this plugin."),
	COMMAND_HOWTO_DESC("commands.how-to.desc", "&8-- Tells the player how to use the xp barrel."),
	COMMAND_HOW_TO_RECIPE_CLICK("commands.how-to.recipe-click", "Click to view recipe."),
	COMMAND_HOW_TO_CHOOSE_TOPIC("commands.how-to.choose-topic", "Choose topic: "),
	COMMAND_HOW_TO_UNKNOWN_TOPIC("commands.how-to.unknown-topic", "Unknown topic!"),
	COMMAND_RECIPES_DESC("commands.recipes.desc", "&8-- Shows all recipes and how to craft them."),
	COMMAND_SHOWRECIPE_DESC("commands.showrecipe.desc", "&8-- Shows a recipe."),
	COMMAND_EDITRECIPE_DESC("commands.editrecipe.desc", "&8-- Opens a recipe for editing."),

	NO_PERMISSION("commands.common.no-permission", "&4Sorry, but you don't have the permission to do that!"),
	NOT_A_PLAYER("commands.common.not-a-player", "&4This command can only executed as a player!"),
	PLAYER_NOT_FOUND("commands.common.player-not-found", "&cPlayer &r'{PlayerName}'&c not found!"),
	CONVERT_FAIL("commands.common.convert-fail", "&cCan't convert {Parameter}!"),
	INVENTORY_FULL("commands.common.inventory-full", "&cInventory of &r'{PlayerName}'&c is full!"),

	HOW_TO_XP_BARREL_STEP1("how-to.xp-barrel.step1", "1. Craft the XP-Barrel: "),
	HOW_TO_XP_BARREL_STEP2("how-to.xp-barrel.step2", "2. Place the XP-Barrel and open it with right click."),
	HOW_TO_XP_BARREL_STEP3("how-to.xp-barrel.step3", "3. Add or remove experience with the labeled head stacks. (Add 1, Add 10, ...)"),
	HOW_TO_XP_BARREL_STEP4("how-to.xp-barrel.step4", "4. You can enable automatic xp collection or set the access level in the settings. (Command Block Head)"),

	HOW_TO_XP_BOTTLER_STEP1("how-to.xp-bottler.step1", "1. Craft the XP-Bottler: "),
	HOW_TO_XP_BOTTLER_STEP2("how-to.xp-bottler.step2", "2. Place the XP-Bottler and open it with right click."),
	HOW_TO_XP_BOTTLER_STEP3("how-to.xp-bottler.step3", "3. Add or remove experience with the labeled head stacks. (Add 1, Add 10, ...)"),
	HOW_TO_XP_BOTTLER_STEP4("how-to.xp-bottler.step4", "4. Place empty glass bottles over the info book und click the XP-Bottle-Head to craft the custom xp bottle."),


	/**
	 * The lone semicolon ends the constant list, so new constants can go above it without changing
	 * the previous line's comma.
	 */
	;

	private final String key;
	/**
	 * Not final because loadFromConfig overwrites it with the text from the translation file.
	 */
	private String translation;

	Translations(String key, String translation) {
		this.key = key;
		this.translation = translation;
	}

	/**
	 * Convenience for a single placeholder that wraps it in a one-entry map:
	 * EXPERIENCE_ADD.getFormatted("Levels", 10) gives "Add 10".
	 */
	public String getFormatted(String key, Object replacement) {
		return getFormatted(new HashMap<String, Object>() {
			{
				put(key, replacement);
			}
		});
	}

	public String getFormatted(Map<String, Object> replacements) {
		// Starts from the current translation, which is still the built-in default if
		// loadFromConfig has not run or the file lacks the key.
		String text = this.translation;

		for(Map.Entry<String, Object> replacement : replacements.entrySet()) {
			// Replaces every occurrence of the braced name with the value's toString, so a null
			// value throws. Placeholders absent from the map stay in the text with their braces.
			text = text.replace("{" + replacement.getKey() + "}", replacement.getValue().toString());
		}

		// Color codes are translated after substitution, so & codes inside inserted values, such
		// as a player name, become colors too.
		return ChatColor.translateAlternateColorCodes('&', text);
	}

	@Override
	public String toString() {
		// No placeholder substitution happens here, so a text such as RECIPE_NOT_FOUND keeps
		// {RecipeName} literally.
		return ChatColor.translateAlternateColorCodes('&', this.translation);
	}

	public static void saveToConfig(YamlConfiguration configuration) {
		for(Translations translation : Translations.values()) {
			// Only missing keys are added, so texts a user already changed in the file are never
			// overwritten.
			if(!configuration.contains(translation.key))
				configuration.set(translation.key, translation.translation);
		}
	}

	public static void loadFromConfig(YamlConfiguration configuration) {
		for(Translations translation : Translations.values()) {
			if(configuration.contains(translation.key))
				translation.translation = (String) configuration.get(translation.key, translation.translation);
		}
	}
}
