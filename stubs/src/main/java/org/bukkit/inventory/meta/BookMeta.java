/* Stand-in for the Spigot 1.16.5 server API, written for XPStorage from what it calls; not Spigot code. */
package org.bukkit.inventory.meta;

import java.util.List;

import net.md_5.bungee.api.chat.BaseComponent;

public interface BookMeta extends ItemMeta {
    String getTitle();
    boolean setTitle(String title);
    String getAuthor();
    void setAuthor(String author);
    Spigot spigot();

    class Spigot {
        public List<BaseComponent[]> getPages() { throw new UnsupportedOperationException("Not supported yet."); }

        public void setPages(BaseComponent[]... pages) { throw new UnsupportedOperationException("Not supported yet."); }
    }
}
