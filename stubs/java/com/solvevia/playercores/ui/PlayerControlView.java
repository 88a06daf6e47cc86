// Stand-in: the Solvevia player SDK's core (com.solvevia.playercores, an ExoPlayer 2.9 fork), which no
// registry serves: the playback controls, and the listener told when they show or hide.
package com.solvevia.playercores.ui;

import android.content.Context;
import android.widget.FrameLayout;

public class PlayerControlView extends FrameLayout {
	public interface VisibilityListener {
		void onVisibilityChange(int visibility);
	}

	public PlayerControlView(Context context) {
		super(context);
	}
}
