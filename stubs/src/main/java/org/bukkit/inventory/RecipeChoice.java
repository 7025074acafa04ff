/* Stand-in for the Spigot 1.16.5 server API, written for XPStorage from what it calls; not Spigot code. */
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import org.bukkit.Material;

public interface RecipeChoice extends Predicate<ItemStack>, Cloneable {
    ItemStack getItemStack();

    RecipeChoice clone();

    /** Any stack of one of the materials. */
    class MaterialChoice implements RecipeChoice {
        private final List<Material> choices;

        public MaterialChoice(Material... choices) { this(Arrays.asList(choices)); }

        /**
         * There are no checks here, so an empty list is kept and then makes getItemStack throw
         * IndexOutOfBoundsException; Bukkit's MaterialChoice rejects an empty list with
         * IllegalArgumentException.
         */
        public MaterialChoice(List<Material> choices) { this.choices = new ArrayList<>(choices); }

        @Override
        public boolean test(ItemStack t) { return t != null && choices.contains(t.getType()); }

        @Override
        public ItemStack getItemStack() { return new ItemStack(choices.get(0), 1); }

        public List<Material> getChoices() { return new ArrayList<>(choices); }

        @Override
        public MaterialChoice clone() { return new MaterialChoice(choices); }
    }

    /** A stack similar to one of the given stacks. */
    class ExactChoice implements RecipeChoice {
        private final List<ItemStack> choices = new ArrayList<>();

        public ExactChoice(ItemStack stack) { this(Arrays.asList(stack)); }

        public ExactChoice(List<ItemStack> choices) {
            if (choices.isEmpty() || choices.contains(null)) throw new IllegalArgumentException("Must have at least one choice and no null");
            for (ItemStack choice : choices) this.choices.add(choice.clone());
        }

        @Override
        public boolean test(ItemStack t) {
            for (ItemStack match : choices)
                if (match.isSimilar(t)) return true;
            return false;
        }

        @Override
        public ItemStack getItemStack() { return choices.get(0).clone(); }

        public List<ItemStack> getChoices() { return new ArrayList<>(choices); }

        @Override
        public ExactChoice clone() { return new ExactChoice(choices); }
    }
}
