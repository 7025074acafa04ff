/*
 * Edits a shaped recipe through a 3×3 grid. loadIntoInventory lays the shape out over slots 0–8.
 * saveFromInventory turns the slots back into lettered rows, drops blank rows and registers the
 * result through replaceRecipe. serialize stores the key, shape and ingredient map. deserialize
 * applies that stored layout to the already loaded recipe with the same key instead of making a
 * new object.
 */
package net.ixrivio.xpstorage.recipe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.ixrivio.xpstorage.XPStorage;
import net.ixrivio.xpstorage.inventory.RecipeInventory;

import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;
import org.jetbrains.annotations.NotNull;

public class EditableShapedRecipe extends EditableRecipe implements ConfigurationSerializable
{
    /**
     * Gives one letter per grid slot, so a stack gets the letter of the first slot it appears in.
     */
    private static final String PARSING_CHARACTERS = "ABCDEFGHI";

    public EditableShapedRecipe(ShapedRecipe recipe, String displayName)
    {
        super(recipe, displayName);
    }

    @Override
    public void loadIntoInventory(RecipeInventory inventory)
    {
        final ShapedRecipe shapedRecipe = (ShapedRecipe) this.recipe;

        for (int i = 0; i < shapedRecipe.getShape().length; i++)
        {
            final String row = shapedRecipe.getShape()[i];
            for (int j = 0; j < row.length(); j++)
            {
                final char c = row.charAt(j);

                // Row i, column j maps to slot i*3+j. For example, a row of two letters at index 1
                // fills slots 3 and 4, so a smaller shape sits in the top-left corner.
                inventory.setRecipeItem(i * 3 + j, shapedRecipe.getIngredientMap().get(c));
            }
        }
    }

    @Override
    public void saveFromInventory(RecipeInventory inventory)
    {
        // Keeps the key, result and group of the current recipe; only the layout and ingredients
        // change.
        ShapedRecipe shapedRecipe = new ShapedRecipe(name, recipe.getResult());
        shapedRecipe.setGroup(((ShapedRecipe) this.recipe).getGroup());

        List<String> newShape = new ArrayList<>();
        // Equal stacks share one letter. For example, the same stack in slots 0 and 4 gives the
        // rows "A  " and " A ", because slot 4 reuses A instead of taking E.
        Map<ItemStack, Character> ingredientsMap = new HashMap<>();
        StringBuilder row = new StringBuilder();

        for (int i = 0; i < 9; i++)
        {
            char currentChar = PARSING_CHARACTERS.charAt(i);
            ItemStack stackInSlot = inventory.getRecipeItem(i);

            if (stackInSlot == null) { row.append(' '); }
            else
            {
                if (ingredientsMap.containsKey(stackInSlot))
                    row.append(ingredientsMap.get(stackInSlot));
                else
                {
                    row.append(currentChar);
                    ingredientsMap.put(stackInSlot, currentChar);
                }
            }

            // New row
            if ((i + 1) % 3 == 0)
            {
                // Every third slot closes a row, so newShape always holds three rows of three
                // characters.
                newShape.add(row.toString());
                row = new StringBuilder();
            }
        }

        // Cut the shape to the shape size
        List<String> cutShape = new ArrayList<>();
        for (int i = 0; i < newShape.size(); i++)
        {
            // Only fully blank rows are dropped, and columns are never trimmed. For example, "A
            // ","   ","  B" keeps all three rows, while "   ","AB ","   " becomes just "AB ". The
            // neighbour lookups only run when i is 1, so they stay in range.
            if (newShape.get(i).equals("   "))
            {
                /*
                 * A blank second row is only kept when neither the row before nor the row after it
                 * is blank.
                 */
                if (!(i == 1 && !newShape.get(i - 1).equals("   ") && !newShape.get(i + 1).equals("   "))) continue;
            }

            cutShape.add(newShape.get(i));
        }
        // An empty grid is no recipe, so the current one is kept.
        if (cutShape.isEmpty())
            return;
        shapedRecipe.shape(cutShape.toArray(new String[0]));

        // Give all ingredients their character
        for (Map.Entry<ItemStack, Character> entry : ingredientsMap.entrySet())
        {
            // ExactChoice makes crafting need a stack matching the one placed in the grid, not
            // just the same material.
            shapedRecipe.setIngredient(entry.getValue(), new RecipeChoice.ExactChoice(entry.getKey()));
        }

        // The flag is only set when the new recipe was registered.
        if (replaceRecipe(shapedRecipe))
            modified = true;
    }

    @NotNull
    public static EditableShapedRecipe deserialize(Map<String, Object> values)
    {
        // Only Name, Shape and Ingredients come from the file; the result and group come from the
        // loaded recipe.
        String name = (String) values.get("Name");
        // Uses the already loaded shaped recipe with the same key for its result and group. If no
        // loaded recipe matches, get(0) throws.
        EditableShapedRecipe originalRecipe = (EditableShapedRecipe) XPStorage.INSTANCE.getRecipes().stream()
                .filter(r -> r.getName().getKey().equals(name) && r instanceof EditableShapedRecipe)
                .collect(Collectors.toList()).get(0);
        // These unchecked casts rely on the map having the layout that serialize writes.
        List<String> shape = (List<String>) values.get("Shape");
        // YAML gives the ingredient letters back as strings, and a blank letter has no stack.
        Map<Object, ItemStack> ingredients = (Map<Object, ItemStack>) values.get("Ingredients");

        ShapedRecipe shapedRecipe = new ShapedRecipe(originalRecipe.getName(), originalRecipe.getRecipe().getResult()).shape(shape.toArray(new String[0]));
        shapedRecipe.setGroup(((ShapedRecipe) originalRecipe.getRecipe()).getGroup());

        for (Map.Entry<Object, ItemStack> entry : ingredients.entrySet())
        {
            if (entry.getValue() != null)
                shapedRecipe.setIngredient(entry.getKey().toString().charAt(0), new RecipeChoice.ExactChoice(entry.getValue()));
        }

        // The loaded recipe replaces the built-in one, which keeps its default for loadDefault.
        if (originalRecipe.replaceRecipe(shapedRecipe))
            originalRecipe.modified = true;
        // Returns the instance already held in the plugin's recipe list, now carrying the stored
        // layout.
        return originalRecipe;
    }

    @Override
    @NotNull
    public Map<String, Object> serialize()
    {
        // Stores the live recipe's shape and ingredient map as they are, so a saved entry
        // reproduces the last edit.
        ShapedRecipe shapedRecipe = (ShapedRecipe) this.recipe;

        Map<String, Object> values = new HashMap<>();
        values.put("Name", this.getName().getKey());
        values.put("Shape", shapedRecipe.getShape());
        values.put("Ingredients", shapedRecipe.getIngredientMap());
        return values;
    }
}
