/*
 * Stand-in for the phone's Nokia UI API class com.nokia.mid.sound.Sound, which no registry
 * serves. Written from this project's calls; it hands the sound on to the MMAPI player that
 * MicroEmulator serves. Where the machine has no audio line the sound stays silent.
 */
package com.nokia.mid.sound;

import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class Sound
{
	public static final int FORMAT_WAV = 5;
	private Player player;
	private byte[] data;

	public Sound(byte[] data, int type)
	{
		init(data, type);
	}

	/**
	 * The type argument is ignored and the bytes are always played as WAV, unlike Nokia's Sound,
	 * which also takes tone sequences.
	 */
	public void init(byte[] data, int type)
	{
		this.data = data;
		if (player != null)
		{
			player.close();
		}
		try
		{
			player = Manager.createPlayer(new ByteArrayInputStream(data), "audio/x-wav");
			player.realize();
		}
		catch (Exception e)
		{
			player = null;
			System.out.println("Sound: silent, " + e);
		}
	}

	public void setGain(int gain)
	{
		VolumeControl volume = player == null ? null : (VolumeControl) player.getControl("VolumeControl");
		if (volume != null)
		{
			volume.setLevel(gain);
		}
	}

	/** loop 0 repeats until stop(); any other count plays that many times. */
	public void play(int loop)
	{
		if (player == null)
		{
			return;
		}
		// MicroEmulator's player closes itself once its clip stops and never starts again, while
		// the phone's Sound plays again after stop(): each play takes a new player.
		init(data, FORMAT_WAV);
		try
		{
			player.setLoopCount(loop == 0 ? -1 : loop);
			player.start();
		}
		catch (Exception e)
		{
			System.out.println("Sound: " + e);
		}
	}

	public void stop()
	{
		if (player == null)
		{
			return;
		}
		try
		{
			player.stop();
		}
		catch (Exception e)
		{
			System.out.println("Sound: " + e);
		}
	}
}
