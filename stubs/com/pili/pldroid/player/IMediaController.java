// Stand-in for the PLDroid player SDK: the media controller a touch toggles.
package com.pili.pldroid.player;

public interface IMediaController {
    void show();

    void hide();

    boolean isShowing();
}
