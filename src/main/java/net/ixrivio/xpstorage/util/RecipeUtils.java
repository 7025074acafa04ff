package net.ixrivio.xpstorage.util;

import java.util.Iterator;

import org.bukkit.Bukkit;
import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.Recipe;

public class RecipeUtils {

    /**
     * Takes the recipe with this key off the server. Nothing happens when no recipe has it.
     */
    public static void removeRecipe(NamespacedKey key) {
        Iterator<Recipe> iterator = Bukkit.recipeIterator();
        while (iterator.hasNext()) {
            Recipe recipe = iterator.next();
            if (recipe instanceof Keyed && ((Keyed) recipe).getKey().equals(key))
                iterator.remove();
        }
    }
}
