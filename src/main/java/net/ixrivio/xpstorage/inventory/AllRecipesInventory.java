/*
 * Shows each recipe the viewer may see as a clickable result item in a chest, and opens a
 * RecipeInventory for the chosen one with this list as its parent. Each click action captures its
 * own recipe. Closing the child reopens this list, and reopening runs onInventoryOpen again, which
 * rebuilds the slots.
 */
package net.ixrivio.xpstorage.inventory;

import net.ixrivio.xpstorage.Translations;
import net.ixrivio.xpstorage.XPStorage;
import net.ixrivio.xpstorage.recipe.EditableRecipe;
import net.ixrivio.xpstorage.util.ItemUtils;

import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;

public class AllRecipesInventory extends AdvancedInventory {

    public AllRecipesInventory(Player owner) {
        super(owner, InventoryType.CHEST, Translations.RECIPES.toString());
    }

    @Override
    protected void onInventoryOpen(HumanEntity player) {
        // Recipe index i is used directly as the slot, so a hidden recipe leaves its slot empty
        // rather than shifting later recipes up.
        for(int i = 0; i < XPStorage.INSTANCE.getRecipes().size(); i++) {
            EditableRecipe recipe = XPStorage.INSTANCE.getRecipes().get(i);
            if(!recipe.canAccessRecipe(player,false)) continue;

            ItemStack displayStack = ItemUtils.setItemLore(recipe.getRecipe().getResult().clone(),false," ",Translations.RECIPE_VIEW.toString());

            if(recipe.canAccessRecipe(player,true)) {
                ItemUtils.setItemLore(displayStack,true,Translations.RECIPE_EDIT.toString());
                this.setItemWithAction(i,displayStack,(inv, slot, ply, action) -> {
                    // The message is only a notice; the view or editor still opens afterwards. A
                    // left click opens it read-only and a right click opens the editor.
                    if(!recipe.isEnabled()) ply.sendMessage(Translations.RECIPE_DISABLED.toString());
                    if(action == ClickType.LEFT) new RecipeInventory(ply,recipe,false).setParent(this).open(ply);
                    else if(action == ClickType.RIGHT) new RecipeInventory(ply,recipe,true).setParent(this).open(ply);
                });
            } else {
                this.setItemWithAction(i,displayStack,(inv, slot, ply, action) -> new RecipeInventory(ply,recipe,false).setParent(this).open(ply));
            }
        }
    }

    @Override
    public boolean hasAccess(HumanEntity player) {
        return true;
    }
}
