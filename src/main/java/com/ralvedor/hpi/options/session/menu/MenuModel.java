/*
 * Keeps the menu items in order and records the default page's position as items are added.
 */
package com.ralvedor.hpi.options.session.menu;

import com.ralvedor.hpi.options.constants.ScreenType;

import java.util.ArrayList;
import java.util.List;

public class MenuModel {

    private List items = new ArrayList ();

    private int defaultIndex = 0;

    public MenuModel () {
        items = new ArrayList ();
        defaultIndex = 0;
    }

    /**
     * Returns 0 when no tag matches, which is also the first item's index. A null tag throws
     * NullPointerException.
     */
    public int indexOfTag (ScreenType tag) {
        for (int i = 0; i < items.size (); i++) {
            if (tag.equals (((MenuItem) items.get (i)).getTag ())) {
                return i;
            }
        }
        return 0;
    }

    public List getItems () {
        return items;
    }

    public void addItem (MenuItem menuItem) {
        if (items == null) {
            items = new ArrayList ();
        }

        if (menuItem.isDefaultPage ()) {
            // Set to the index the item is about to get. If several items are marked default, the
            // last one added wins.
            defaultIndex = items.size ();
        }
        items.add (menuItem);
    }

    public int getDefaultIndex () {
        return defaultIndex;
    }
}
