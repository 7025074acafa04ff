/*
 * Wraps a server recipe so it can be edited and reset. The constructor registers the recipe and
 * keeps it as the default. Subclasses build a new recipe from a RecipeInventory and swap it in
 * through replaceRecipe, and loadDefault swaps the default back. The modified flag is set by
 * subclasses after a successful swap and cleared on reset. All permission checks use the recipe
 * key.
 */
package net.ixrivio.xpstorage.recipe;

import net.ixrivio.xpstorage.ModConfig;
import net.ixrivio.xpstorage.Permissions;
import net.ixrivio.xpstorage.XPStorage;
import net.ixrivio.xpstorage.inventory.RecipeInventory;
import net.ixrivio.xpstorage.util.RecipeUtils;

import org.bukkit.Bukkit;
import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Recipe;

public abstract class EditableRecipe
{

    protected NamespacedKey name;
    protected Recipe recipe;
    protected String displayName;
    protected boolean modified = false;
    private boolean isEnabled = true;

    private final Recipe defaultRecipe;

    public EditableRecipe(Recipe recipe, String displayName)
    {
        this.defaultRecipe = recipe;
        this.recipe = recipe;
        this.displayName = displayName;

        // The cast requires every recipe passed in to implement Keyed. Replacements reuse this
        // key, so removal and the permission checks keep finding the recipe.
        this.name = ((Keyed) this.recipe).getKey();

        Bukkit.addRecipe(this.recipe);
    }

    public abstract void loadIntoInventory(RecipeInventory inventory);
    public abstract void saveFromInventory(RecipeInventory inventory);

    /**
     * Unregisters whatever is stored under this key before adding the replacement. A null recipe,
     * or a rejected add, is logged and returns false.
     */
    protected boolean replaceRecipe(Recipe recipeToReplace)
    {
        if (recipeToReplace != null)
        {
            RecipeUtils.removeRecipe(name);
            this.recipe = recipeToReplace;

            if (Bukkit.addRecipe(recipe))
                return true;
        }

        XPStorage.INSTANCE.getLogger().severe(String.format("Error while replacing recipe '%s'!", name));
        return false;
    }

    public void setIsEnabled(boolean isEnabled) { this.isEnabled = isEnabled; }
    public NamespacedKey getName() { return name; }
    public String getDisplayName() { return displayName; }
    public Recipe getRecipe() { return recipe; }
    public boolean isModified() { return modified; }
    public boolean isEnabled() { return isEnabled; }

    public void loadDefault()
    {
        if (replaceRecipe(defaultRecipe))
            modified = false;
    }

    public boolean canCraftRecipe(HumanEntity player)
    {
        // Admins may craft any recipe; everyone else needs the craft permission for this key.
        if (Permissions.hasPermission(player, Permissions.ADMIN)) return true;
        return Permissions.hasPermission(player, Permissions.CRAFT, name.getKey());
    }

    public boolean canAccessRecipe(HumanEntity player, boolean isEditMode)
    {
        if (Permissions.hasPermission(player, Permissions.ADMIN)) return true;
        // Disabled recipes are hidden from non-admins unless the config shows them. Otherwise edit
        // mode needs the edit permission for this key, and view mode needs the show permission.
        if (!isEnabled && !ModConfig.SHOW_DISABLED_RECIPES.get()) return false;

        return isEditMode && Permissions.hasPermission(player, Permissions.COMMAND_EDIT_RECIPE, name.getKey()) ||
                !isEditMode && Permissions.hasPermission(player, Permissions.COMMAND_SHOW_RECIPE, name.getKey());
    }
}
