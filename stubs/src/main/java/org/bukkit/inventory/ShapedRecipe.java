/* Stand-in for the Spigot 1.16.5 server API, written for XPStorage from what it calls; not Spigot code. */
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Keyed;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapedRecipe implements Recipe, Keyed {
    private final NamespacedKey key;
    private final ItemStack output;
    private String[] rows;
    private Map<Character, RecipeChoice> ingredients = new HashMap<>();
    private String group = "";

    public ShapedRecipe(NamespacedKey key, ItemStack result) {
        this.key = key;
        this.output = result.clone();
    }

    /** One to three rows of equal length, one to three characters each. */
    public ShapedRecipe shape(String... shape) {
        if (shape.length < 1 || shape.length > 3) throw new IllegalArgumentException("Crafting recipes should be 1, 2 or 3 rows, not " + shape.length);
        // A null row throws NullPointerException here, where Spigot rejects it with
        // IllegalArgumentException.
        for (String row : shape)
            if (row.length() < 1 || row.length() > 3 || row.length() != shape[0].length())
                throw new IllegalArgumentException("Crafting rows must be rectangular, of 1 to 3 characters");
        rows = shape.clone();
        Map<Character, RecipeChoice> kept = new HashMap<>();
        for (String row : shape)
            for (char c : row.toCharArray())
                kept.put(c, ingredients.get(c));
        ingredients = kept;
        return this;
    }

    public ShapedRecipe setIngredient(char key, Material ingredient) {
        return setIngredient(key, new RecipeChoice.MaterialChoice(ingredient));
    }

    public ShapedRecipe setIngredient(char key, RecipeChoice ingredient) {
        if (!ingredients.containsKey(key)) throw new IllegalArgumentException("Symbol does not appear in the shape: " + key);
        ingredients.put(key, ingredient);
        return this;
    }

    public Map<Character, ItemStack> getIngredientMap() {
        Map<Character, ItemStack> result = new HashMap<>();
        for (Map.Entry<Character, RecipeChoice> entry : ingredients.entrySet())
            result.put(entry.getKey(), entry.getValue() == null ? null : entry.getValue().getItemStack());
        return result;
    }

    public Map<Character, RecipeChoice> getChoiceMap() {
        Map<Character, RecipeChoice> result = new HashMap<>();
        for (Map.Entry<Character, RecipeChoice> entry : ingredients.entrySet())
            result.put(entry.getKey(), entry.getValue() == null ? null : entry.getValue().clone());
        return result;
    }

    public String[] getShape() { return rows.clone(); }
    public ItemStack getResult() { return output.clone(); }
    public NamespacedKey getKey() { return key; }
    public String getGroup() { return group; }
    /**
     * A null group is stored as given, while Spigot rejects it with IllegalArgumentException.
     */
    public void setGroup(String group) { this.group = group; }
}
