/*
 * Shows one recipe's ingredient grid in a chest and, in edit mode, lets the viewer set each grid
 * cell from the cursor and then save or reset the recipe. The constructor has the recipe fill the
 * grid, onInventoryOpen adds the buttons, and the click override turns clicks on editable grid
 * cells into one-item copies instead of real item moves.
 */
package net.ixrivio.xpstorage.inventory;

import com.google.common.collect.Lists;

import java.util.List;

import net.ixrivio.xpstorage.Heads;
import net.ixrivio.xpstorage.Translations;
import net.ixrivio.xpstorage.XPStorage;
import net.ixrivio.xpstorage.recipe.EditableRecipe;
import net.ixrivio.xpstorage.recipe.EditableShapedRecipe;
import net.ixrivio.xpstorage.util.ItemUtils;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;

public class RecipeInventory extends AdvancedInventory {

    /**
     * Maps the 3x3 recipe grid, read row by row, to the middle columns of the chest; grid index 4
     * is slot 13.
     */
    private static final List<Integer> RECIPE_SLOTS = Lists.newArrayList(3,4,5,12,13,14,21,22,23);

    private final EditableRecipe editableRecipe;
    private final boolean isEditable;

    public RecipeInventory(HumanEntity owner, EditableRecipe recipe, boolean isEditable) {
        super(owner, InventoryType.CHEST,recipe.getDisplayName());
        this.editableRecipe = recipe;
        this.isEditable = isEditable;
        this.editableRecipe.loadIntoInventory(this);
    }

    @Override
    protected void onInventoryOpen(HumanEntity player) {
        if(this.isEditable) {
            // Saving writes the grid back into the recipe, stores all recipes, then closes, which
            // reopens the parent list when one was set.
            this.setItemWithAction(8, Heads.GREEN_S.getStack(Translations.SAVE.toString()), (inv, slot, ply, action) -> {
                this.editableRecipe.saveFromInventory(this);
                XPStorage.INSTANCE.saveRecipes();
                this.close(ply);
            });
            this.setItemWithAction(17,Heads.UNDO.getStack(Translations.LOAD_DEFAULT.toString()),(inv, slot, ply, action) -> {
                this.editableRecipe.loadDefault();
                XPStorage.INSTANCE.saveRecipes();
                this.close(ply);
            });
        }
        this.setItem(9,ItemUtils.setDisplayNameAndLore(new ItemStack(Material.BOOK),Translations.INFO.toString(),this.editableRecipe instanceof EditableShapedRecipe ? Translations.RECIPE_SHAPED.toString() : Translations.RECIPE_SHAPELESS.toString()));
        this.setItemWithAction(26,Heads.RED_X.getStack(Translations.BACK.toString()),(inv, slot, ply, action) -> this.close(ply));
    }

    @Override
    public void onInventoryClick(InventoryClickEvent event) {
        super.onInventoryClick(event);
        // The base class has already cancelled clicks on slots that are not editable, and
        // canAccessSlot makes it cancel every slot outside edit mode, so only editable grid cells
        // reach this block.
        if(!event.isCancelled() && this.isEditable && RECIPE_SLOTS.contains(event.getSlot())) {
            ItemStack stack = event.getCursor();
            // The cell gets a one-item copy of the cursor stack, and cancelling afterwards leaves
            // the cursor untouched, so ingredients are not used up; an empty cursor clears the
            // cell.
            if(stack == null) this.setItem(event.getSlot(),null,true);
            else {
                stack = stack.clone();
                stack.setAmount(1);
                this.setItem(event.getSlot(),stack,true);
            }
            event.setCancelled(true);
        }
    }

    public void setRecipeItem(int slot, ItemStack stack) {
        // Grid indexes outside 0 to 8 are ignored here, and getRecipeItem returns null for them.
        if(slot >= 0 && slot < RECIPE_SLOTS.size()) this.setItem(RECIPE_SLOTS.get(slot),stack,true);
    }

    public ItemStack getRecipeItem(int slot) {
        if(slot >= 0 && slot < RECIPE_SLOTS.size()) return this.getItem(RECIPE_SLOTS.get(slot));
        return null;
    }

    @Override
    protected boolean canAccessSlot(int slot, HumanEntity player) {
        return this.isEditable;
    }

    @Override
    public boolean hasAccess(HumanEntity player) {
        return true;
    }
}
