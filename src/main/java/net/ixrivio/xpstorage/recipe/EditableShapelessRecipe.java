/*
 * Edits a shapeless recipe through nine grid slots. saveFromInventory collects every filled slot
 * into a new ingredient list and registers it through replaceRecipe. loadIntoInventory writes the
 * list back from slot 0 onward. serialize stores the key and ingredient list, and deserialize
 * applies a stored list to the loaded recipe with the same key.
 */
package net.ixrivio.xpstorage.recipe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.ixrivio.xpstorage.XPStorage;
import net.ixrivio.xpstorage.inventory.RecipeInventory;

import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapelessRecipe;
import org.jetbrains.annotations.NotNull;

public class EditableShapelessRecipe extends EditableRecipe implements ConfigurationSerializable
{
    public EditableShapelessRecipe(ShapelessRecipe recipe, String displayName)
    {
        super(recipe, displayName);
    }

    @Override
    public void saveFromInventory(RecipeInventory inventory)
    {
        // Keeps the key, result and group of the current recipe; only the ingredients change.
        ShapelessRecipe shapelessRecipe = new ShapelessRecipe(name, recipe.getResult());
        shapelessRecipe.setGroup(((ShapelessRecipe) this.recipe).getGroup());

        // Slot positions are not kept; empty slots are skipped. For example, stacks in slots 2 and
        // 7 give two ingredients, which load back into slots 0 and 1.
        for (int i = 0; i < 9; i++)
        {
            ItemStack stackInSlot = inventory.getRecipeItem(i);
            if (stackInSlot != null)
                shapelessRecipe.addIngredient(new RecipeChoice.ExactChoice(stackInSlot));
        }

        if (replaceRecipe(shapelessRecipe))
            modified = true;
    }

    @Override
    public void loadIntoInventory(RecipeInventory inventory)
    {
        ShapelessRecipe shapelessRecipe = (ShapelessRecipe) this.recipe;

        // Fills slots in list order, so the grid shows the ingredients packed from the first slot.
        for (int i = 0; i < shapelessRecipe.getIngredientList().size(); i++)
        {
            inventory.setRecipeItem(i, shapelessRecipe.getIngredientList().get(i));
        }
    }

    /* Constructor from file */

    @NotNull
    public static EditableShapelessRecipe deserialize(Map<String, Object> values)
    {
        // Only Name and Ingredients come from the file; the result and group come from the loaded
        // recipe.
        String name = (String) values.get("Name");
        // Takes the result and group from the loaded shapeless recipe with the same key. If none
        // exists, get(0) throws.
        EditableRecipe originalRecipe = XPStorage.INSTANCE.getRecipes().stream().filter(r -> r.getName().getKey().equals(name) && r instanceof EditableShapelessRecipe).collect(Collectors.toList()).get(0);
        // The unchecked cast relies on the list of stacks that serialize writes.
        List<ItemStack> ingredients = (List<ItemStack>) values.get("Ingredients");

        ShapelessRecipe shapelessRecipe = new ShapelessRecipe(originalRecipe.getName(), originalRecipe.getRecipe().getResult());
        shapelessRecipe.setGroup(((ShapelessRecipe) originalRecipe.getRecipe()).getGroup());

        for (ItemStack stack : ingredients)
            shapelessRecipe.addIngredient(new RecipeChoice.ExactChoice(stack));

        // The loaded recipe replaces the built-in one, which keeps its default for loadDefault.
        if (originalRecipe.replaceRecipe(shapelessRecipe))
            originalRecipe.modified = true;
        // The cast holds because the filter only matched shapeless instances.
        return (EditableShapelessRecipe) originalRecipe;
    }

    @Override
    @NotNull
    public Map<String, Object> serialize()
    {
        ShapelessRecipe shapelessRecipe = (ShapelessRecipe) this.recipe;

        Map<String, Object> values = new HashMap<>();
        values.put("Name", this.getName().getKey());
        // Saves the current ingredient list, which deserialize re-adds one ExactChoice per stack.
        values.put("Ingredients", shapelessRecipe.getIngredientList());
        return values;
    }
}
