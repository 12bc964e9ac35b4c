// Stand-in for the YouTube Android Player API (a video renderer, not rebuilt here): a plain Activity.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
