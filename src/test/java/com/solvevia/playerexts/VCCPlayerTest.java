package com.solvevia.playerexts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.solvevia.playerexts.callbacks.OnPreparePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VCCPlayerTest {

	@Test
	public void refusesToPlayWithoutPlayerLicence() {
		Context context = RuntimeEnvironment.getApplication();
		PlayerConfig.initialized(context, "YOUR_PLAYER_APP_ID", "YOUR_PLAYER_SECRET_KEY", "100721", null);
		List<String> errors = new ArrayList<>();
		OnPreparePlayer onPrepare = new OnPreparePlayer() {
			@Override public void onPlayerPreparing() {}
			@Override public void onPlayerPrepared() {}
			@Override public void onPlayerReleased() {}
			@Override public void onPrepareContentError(int code, String message) { errors.add(code + " " + message); }
		};

		assertNull(VCCPlayer.newInstance(context, true, onPrepare));
		assertEquals("500 You do not have permission to use this player", errors.get(0));

		VCCPlayer player = VCCPlayer.newInstance(context, false, true, onPrepare);
		assertFalse(player.playVideo());
		assertFalse(player.getPlayWhenReady());
		player.setOnPreparePlayer(onPrepare);
		player.build();
		assertEquals("500 You do not have permission to use this player", errors.get(1));
	}
}
