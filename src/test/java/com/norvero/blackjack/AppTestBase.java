package com.norvero.blackjack;

import com.doodlemobile.gamecenter.api.ConnectAPI;
import com.doodlemobile.gamecenter.model.DataCenter;
import com.doodlemobile.server.GameCenterServer;
import com.norvero.blackjack.audio.AudioController;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs each test in Robolectric with the game-center stand-in on 127.0.0.1 and the SDK's
 * addresses pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected GameCenterServer server;

	@Before
	public void startServer() throws Exception {
		// Each test gets a fresh server, and the SDK's static URLs are pointed at it before any
		// activity reads them.
		server = new GameCenterServer();
		ConnectAPI.mServerUrl = server.url();
		DataCenter.mAllGameListUrl = server.url() + "/allgame";
		// Mute is static, so it is reset here; otherwise a test that mutes would silence the next
		// one.
		AudioController.setMuteSound(false);
	}

	@After
	public void stopServer() {
		server.stop();
	}
}
