/* Stand-in for the Spigot 1.16.5 server API, written for XPStorage from what it calls; not Spigot code. */
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

public class ShapelessRecipe implements Recipe, Keyed {
    private final NamespacedKey key;
    private final ItemStack output;
    private final List<RecipeChoice> ingredients = new ArrayList<>();
    private String group = "";

    public ShapelessRecipe(NamespacedKey key, ItemStack result) {
        this.key = key;
        this.output = result.clone();
    }

    public ShapelessRecipe addIngredient(RecipeChoice ingredient) {
        if (ingredients.size() >= 9) throw new IllegalArgumentException("Shapeless recipes cannot have more than 9 ingredients");
        ingredients.add(ingredient.clone());
        return this;
    }

    public List<ItemStack> getIngredientList() {
        List<ItemStack> result = new ArrayList<>();
        for (RecipeChoice choice : ingredients) result.add(choice.getItemStack());
        return result;
    }

    public List<RecipeChoice> getChoiceList() {
        List<RecipeChoice> result = new ArrayList<>();
        for (RecipeChoice choice : ingredients) result.add(choice.clone());
        return result;
    }

    public ItemStack getResult() { return output.clone(); }
    public NamespacedKey getKey() { return key; }
    public String getGroup() { return group; }
    /**
     * A null group is stored as given, while Spigot rejects it with IllegalArgumentException.
     */
    public void setGroup(String group) { this.group = group; }
}
