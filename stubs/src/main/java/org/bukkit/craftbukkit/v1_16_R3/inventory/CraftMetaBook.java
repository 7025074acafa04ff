/* Stand-in for the Spigot 1.16.5 server (CraftBukkit side), written for XPStorage from what it calls; not CraftBukkit code. */
package org.bukkit.craftbukkit.v1_16_R3.inventory;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.configuration.serialization.DelegateDeserialization;
import org.bukkit.inventory.meta.BookMeta;

/** A written book: title, author and pages of chat components. */
@DelegateDeserialization(CraftMetaItem.class)
public class CraftMetaBook extends CraftMetaItem implements BookMeta {
    /**
     * The inherited serialize does not save these; it tags the map UNSPECIFIC, while CraftBukkit's
     * book meta writes title, author and pages.
     */
    private String title, author;
    private List<BaseComponent[]> pages = new ArrayList<>();

    @Override public String getTitle() { return title; }
    @Override public boolean setTitle(String title) { this.title = title; return true; }
    @Override public String getAuthor() { return author; }
    @Override public void setAuthor(String author) { this.author = author; }

    @Override
    public boolean isEmpty() { return super.isEmpty() && title == null && author == null && pages.isEmpty(); }

    @Override
    public CraftMetaBook clone() {
        CraftMetaBook copy = (CraftMetaBook) super.clone();
        copy.pages = new ArrayList<>(pages);
        return copy;
    }

    @Override
    public Spigot spigot() {
        return new Spigot() {
            @Override
            public List<BaseComponent[]> getPages() { return new ArrayList<>(pages); }

            @Override
            public void setPages(BaseComponent[]... newPages) {
                pages = new ArrayList<>();
                for (BaseComponent[] page : newPages) pages.add(page.clone());
            }
        };
    }
}
