package com.ralvedor.hpi.options.session.menu;

/**
 * Callbacks for showing or hiding content and for a changed count at a menu position.
 */
public interface MenuListener {
        void onShowContent ();
        void onHideContent ();
        void onCountChanged (int position, int count);
    }
