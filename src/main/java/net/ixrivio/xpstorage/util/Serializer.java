package net.ixrivio.xpstorage.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.io.BukkitObjectInputStream;
import org.bukkit.util.io.BukkitObjectOutputStream;
import org.yaml.snakeyaml.external.biz.base64Coder.Base64Coder;

public class Serializer {

    /**
     * Serialize an array of {@link ItemStack} to a base 64 encoded string for storage.
     * @param items The items to serialize
     * @return The serialized item stack string, or an empty string if an exception occurs.
     */
    public static String serializeItemStacks(ItemStack[] items) {
        String serializedItems = "";

        try {
            ByteArrayOutputStream outputArray = new ByteArrayOutputStream();
            BukkitObjectOutputStream dataOutput = new BukkitObjectOutputStream(outputArray);

            // The count goes first and deserializeItemStacks uses it to size the array, so both
            // methods must keep this order.
            dataOutput.writeInt(items.length);

            for (ItemStack item : items) {
                // Null slots are written as null objects and read back as null.
                dataOutput.writeObject(item);
            }

            // Closing flushes buffered object data, so the bytes must be taken only after this.
            dataOutput.close();
            serializedItems = Base64Coder.encodeLines(outputArray.toByteArray());
        } catch (IOException e) {
            Bukkit.getLogger().severe("Failed to serialize item stacks!");
            e.printStackTrace();
        }

        return serializedItems;
    }

    /**
     * Deserialize a string to an array of {@link ItemStack}.
     * @param data The serialized item stack data. Results in an empty array if it fails.
     * @return The deserialized item stacks as an array.
     */
    public static ItemStack[] deserializeItemStacks(String data) {
        ItemStack[] deserializedItems = new ItemStack[0];

        try {
            ByteArrayInputStream inputArray = new ByteArrayInputStream(Base64Coder.decodeLines(data));
            BukkitObjectInputStream dataInput = new BukkitObjectInputStream(inputArray);

            // The array is sized before any item is read, so a failure partway empties it again.
            deserializedItems = new ItemStack[dataInput.readInt()];

            for (int i = 0; i < deserializedItems.length; i++) {
                deserializedItems[i] = (ItemStack) dataInput.readObject();
            }

            dataInput.close();
        } catch (Exception e) {
            deserializedItems = new ItemStack[0];
            Bukkit.getLogger().severe("Failed to deserialize item stacks!");
            e.printStackTrace();
        }

        return deserializedItems;
    }
}
