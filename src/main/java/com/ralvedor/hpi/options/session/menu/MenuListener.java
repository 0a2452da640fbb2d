package com.ralvedor.hpi.options.session.menu;

/**
 * Callbacks for showing or hiding content and for changed open option and spot counts, which the
 * drawer shows as badges.
 */
public interface MenuListener {
        void onShowContent ();
        void onHideContent ();
        void onCountChanged (int optionCount, int spotCount);
    }
