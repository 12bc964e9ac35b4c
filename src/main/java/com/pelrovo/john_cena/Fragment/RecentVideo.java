package com.pelrovo.john_cena.Fragment;

import com.pelrovo.john_cena.App;
import com.pelrovo.john_cena.VideoPlayActivity;

/**
 * Shows the watched videos newest first, as the database returns them, with the Top tab's row
 * actions. A tap opens the player.
 */
public class RecentVideo extends TopVideo {

    public RecentVideo() {
        index = 4;
        screen = App.SCREEN4;
        nextScreen = VideoPlayActivity.class;
    }

    @Override
    void loadList() {
        App.getInstance().db.getRecentList(list);
    }
}
