/*
 * Stand-in for the maker's engine (com.dvidearts.dvjava): one sound. It plays through a Clip, says
 * nothing while the game is muted, and stays silent, without failing, where there is no audio
 * device. A missing sound resource still fails.
 */
package com.dvidearts.dvjava;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

public class dvWave {
	private final dvGameBase game;
	private Clip clip = null;

	public dvWave(String path, dvGameBase g, boolean fromFile) {
		game = g;
		byte[] data;
		try (InputStream in = dvUtil.open(path, fromFile)) {
			data = in.readAllBytes();
		} catch (IOException e) {
			throw new IllegalStateException("missing sound " + path, e);
		}
		try {
			Clip c = AudioSystem.getClip();
			c.open(AudioSystem.getAudioInputStream(new ByteArrayInputStream(data)));
			clip = c;
		} catch (Exception e) {
			clip = null; // no audio device: silent
		}
	}

	/** Plays from the start unless it is already playing. */
	public void Play() {
		if (clip == null || game.mute || clip.isRunning()) return;
		clip.setFramePosition(0);
		clip.start();
	}

	/** Plays from the start, also when it is already playing. */
	public void Replay() {
		if (clip == null || game.mute) return;
		clip.stop();
		clip.setFramePosition(0);
		clip.start();
	}

	public void Loop() {
		if (clip == null || game.mute) return;
		clip.loop(Clip.LOOP_CONTINUOUSLY);
	}

	public void Stop() {
		if (clip != null) clip.stop();
	}
}
