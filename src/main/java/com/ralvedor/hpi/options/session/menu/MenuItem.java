/*
 * Describes one navigation menu entry: the screen tag, display text, icon and badge drawable
 * resource ids, fragment name and a count. Nothing changes it after construction. MenuAdapter
 * draws it, and MenuModel uses its tag and default-page flag to find positions.
 */
package com.ralvedor.hpi.options.session.menu;

import com.ralvedor.hpi.options.constants.ScreenType;

public class MenuItem {

    private ScreenType tag;
    private String displayName;
    /**
     * Drawable resource id that MenuAdapter passes to ImageView.setImageResource.
     */
    private int icon;
    private String fragment;
    /**
     * Shown as the badge text only when greater than zero.
     */
    private int totalCount = 0;
    private int badge;
    private boolean defaultPage = false;

    /**
     * Builds an item that is never the default page.
     */
    public MenuItem (ScreenType tag, String displayName, int iconId, String fragment, int totalCount, int badge) {
        this.tag = tag;
        this.displayName = displayName;
        this.icon = iconId;
        this.fragment = fragment;
        this.totalCount = totalCount;
        this.badge = badge;
        this.defaultPage = false;
    }

    /**
     * Items built with this constructor and isDefaultPage true count as the default page in
     * MenuModel.addItem.
     */
    public MenuItem (ScreenType tag, String displayName, int iconId, String fragment, int totalCount, int badge, boolean isDefaultPage) {
        this.tag = tag;
        this.displayName = displayName;
        this.icon = iconId;
        this.fragment = fragment;
        this.totalCount = totalCount;
        this.badge = badge;
        this.defaultPage = isDefaultPage;
    }

    public ScreenType getTag () {
        return tag;
    }

    public String getDisplayName () {
        return displayName;
    }

    public int getIcon () {
        return icon;
    }

    public String getFragment () {
        return fragment;
    }

    public int getTotalCount () {
        return totalCount;
    }

    public int getBadge () {
        return this.badge;
    }

    public boolean isDefaultPage () {
        return this.defaultPage;
    }

    @Override
    public String toString () {
        // Prints every field, with icon and badge as their raw int resource ids.
        return String.format ("tagName: %s, displayName: %s, icon: %s, fragment: %s, totalCount: %s, badge: %s, isDefaultPage: %s", tag, displayName, icon, fragment, totalCount, badge, defaultPage);
    }
}
