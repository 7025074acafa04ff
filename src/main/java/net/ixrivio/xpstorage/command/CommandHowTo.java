/*
 * Shows players a guide book for each block type. The two written books are built when an instance
 * is created and kept in static fields. With no argument, the command lists each block type as a
 * gold, clickable entry that runs "/xps howto <name>". With an argument, it looks up the type and
 * opens the matching book. Each book has two pages: the first starts with a clickable recipe link
 * that runs "/xps recipes" and holds steps 1 and 2, and the second holds steps 3 and 4. The
 * command uses CraftBukkit's CraftPlayer and CraftMetaBook classes and works only for players.
 */
package net.ixrivio.xpstorage.command;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.chat.hover.content.Content;
import net.md_5.bungee.api.chat.hover.content.Text;
import net.ixrivio.xpstorage.Permissions;
import net.ixrivio.xpstorage.Translations;
import net.ixrivio.xpstorage.block.AdvancedBlockType;
import net.ixrivio.xpstorage.util.ActionResult;

import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_16_R3.inventory.CraftMetaBook;
import org.bukkit.inventory.ItemStack;

public class CommandHowTo implements BaseCommand {

    /**
     * The book text is read from Translations at this moment, so later translation changes appear
     * only after another instance is constructed.
     */
    public CommandHowTo() {
        createXPBarrelBook();
        createXPBottlerBook();
    }

    /**
     * The fields are static, so every instance shares the books built by the most recent
     * constructor.
     */
    private static ItemStack HOW_TO_XP_BARREL = null;
    private static ItemStack HOW_TO_XP_BOTTLER = null;

    private static void createXPBarrelBook() {
        // Step 1 is its translated text followed by a gold, underlined "[Recipe]" link; the added
        // newline separates it from step 2 on the same page.
        TextComponent step1 = createClickableComponent(
                "[" + Translations.RECIPE.toString() + "]\n",
                Translations.COMMAND_HOW_TO_RECIPE_CLICK.toString(),
                "/xps recipes",
                Translations.HOW_TO_XP_BARREL_STEP1.toString(),
                ""
        );
        step1.addExtra("\n");
        TextComponent step2 = new TextComponent(
                Translations.HOW_TO_XP_BARREL_STEP2.toString()
        );

        TextComponent step3 = new TextComponent(Translations.HOW_TO_XP_BARREL_STEP3.toString());
        step3.addExtra("\n");

        TextComponent step4 = new TextComponent(Translations.HOW_TO_XP_BARREL_STEP4.toString());

        // The first array becomes page one (steps 1 and 2) and the second becomes page two (steps
        // 3 and 4).
        HOW_TO_XP_BARREL = createBook(Translations.BLOCK_XP_BARREL.toString(), "XPStorage",
                new BaseComponent[] {step1, step2},
                new BaseComponent[] {step3, step4}
        );
    }

    private static void createXPBottlerBook() {
        TextComponent step1 = createClickableComponent(
                "[" + Translations.RECIPE.toString() + "]\n",
                Translations.COMMAND_HOW_TO_RECIPE_CLICK.toString(),
                "/xps recipes",
                Translations.HOW_TO_XP_BOTTLER_STEP1.toString(),
                ""
        );
        step1.addExtra("\n");
        TextComponent step2 = new TextComponent(
                Translations.HOW_TO_XP_BOTTLER_STEP2.toString()
        );

        TextComponent step3 = new TextComponent(Translations.HOW_TO_XP_BOTTLER_STEP3.toString());
        step3.addExtra("\n");

        TextComponent step4 = new TextComponent(Translations.HOW_TO_XP_BOTTLER_STEP4.toString());

        // Same two-page layout as the barrel book, but with the bottler's step texts and title.
        HOW_TO_XP_BOTTLER = createBook(Translations.BLOCK_XP_BOTTLER.toString(), "XPStorage",
                new BaseComponent[] {step1, step2},
                new BaseComponent[] {step3, step4}
        );
    }

    /**
     * Builds a component with the prefix first, then the clickable text as a child, then the
     * suffix. The link's colour, underline, hover and click apply only to the child.
     */
    private static TextComponent createClickableComponent(String text, String hoverText, String command, String prefix, String suffix) {
        TextComponent textComponent = new TextComponent(prefix);

        TextComponent clickText = new TextComponent(text);
        clickText.setColor(ChatColor.GOLD);
        clickText.setUnderlined(true);
        clickText.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new Content[] {new Text(hoverText)}));
        // Clicking makes the player run the given command.
        clickText.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, command));

        textComponent.addExtra(clickText);
        textComponent.addExtra(suffix);

        return textComponent;
    }

    /**
     * Each varargs element is one page, made of the components in that array.
     */
    private static ItemStack createBook(String title, String author, BaseComponent[] ...pages) {
        ItemStack book = new ItemStack(Material.WRITTEN_BOOK);

        // The cast ties this method to the v1_16_R3 CraftBukkit classes it imports.
        CraftMetaBook meta = (CraftMetaBook) book.getItemMeta();
        meta.setTitle(title);
        meta.setAuthor(author);
        meta.spigot().setPages(pages);
        book.setItemMeta(meta);

        return book;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, String[] args) {
        List<String> options = new ArrayList<>();
        // The same full list of type names is offered whatever has been typed so far.
        for (AdvancedBlockType type : AdvancedBlockType.values()) {
            options.add(type.getName());
        }

        return options;
    }

    @Override
    public ActionResult execute(CommandSender sender, String[] args) {
        // Console and other senders that are not players get NOT_A_PLAYER.
        if (!(sender instanceof CraftPlayer)) {
            return ActionResult.NOT_A_PLAYER;
        }

        final CraftPlayer player = (CraftPlayer) sender;

        if (args.length == 0) {
            player.sendMessage(Translations.COMMAND_HOW_TO_CHOOSE_TOPIC.toString());

            for (AdvancedBlockType type : AdvancedBlockType.values()) {
                TextComponent textComponent = new TextComponent("[" + type.getTranslation() + "]");
                textComponent.setColor(ChatColor.GOLD);
                // Clicking an entry runs this command again with the type name, which leads to the
                // else branch.
                textComponent.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/xps howto " + type.getName()));
                textComponent.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new Content[] {new Text(type.getTranslation().toString())}));

                player.spigot().sendMessage(textComponent);
            }

            return ActionResult.SUCCESS;
        } else {
            // The argument is lowercased before lookup, so input in any case matches only names
            // stored in lower case; an unknown name gives null.
            final AdvancedBlockType type = AdvancedBlockType.fromName(args[0].toLowerCase());

            if (type == null) {
                return ActionResult.FAIL_CUSTOM.setMessage(Translations.COMMAND_HOW_TO_UNKNOWN_TOPIC.toString());
            }

            // There are only the two books; a type without a case here opens nothing but still
            // returns SUCCESS.
            switch (type) {
                case XP_BARREL:
                    player.openBook(HOW_TO_XP_BARREL);
                    break;
                case XP_BOTTLER:
                    player.openBook(HOW_TO_XP_BOTTLER);
                    break;
            }

            return ActionResult.SUCCESS;
        }
    }

    @Override
    public String getName() {
        return "howto";
    }

    @Override
    public String getUsage() {
        return "/xps howto &6[topic]";
    }

    @Override
    public String getDescription() {
        return Translations.COMMAND_HOWTO_DESC.toString();
    }

    @Override
    public Permissions getPermission() {
        return Permissions.COMMAND_HOW_TO;
    }
}
