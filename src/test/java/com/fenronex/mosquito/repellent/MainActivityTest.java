/*
 * Drives MainActivity under Robolectric through its two frames, its six frequency buttons, the
 * play toggle, the back key, destruction and the two link buttons. Before each test, launch
 * registers media info for every tone in TONES so that ShadowMediaPlayer will accept those
 * sources, then builds a fresh activity. The tests inspect activity.player directly for the tone
 * that is playing and whether it loops, and they use assertSelected to check the selection state
 * of all seven buttons at once. openSecondFrame must run first in any test that touches the
 * frequency buttons.
 */
package com.fenronex.mosquito.repellent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	/** Each frequency button with the tone it plays */
	static final int[][] TONES = {
			{R.id.frebutton1jan, R.raw.audio10khz}, {R.id.frebutton12jan, R.raw.audio12khz},
			{R.id.frebutton14jan, R.raw.audio14khz}, {R.id.frebutton3jan, R.raw.audio16khz},
			{R.id.frebutton5jan, R.raw.audio20khz}, {R.id.frebutton6jan, R.raw.audio22khz}};

	ActivityController<MainActivity> controller;
	MainActivity activity;

	@Before
	public void launch()
	{
		for (int[] tone : TONES)
		{
			// The media info is keyed by each tone's android.resource URI, and MediaInfo(100, 0)
			// gives a 100 ms duration with no preparation delay, so playback can start at once.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.fenronex.mosquito.repellent/" + tone[1]),
					new ShadowMediaPlayer.MediaInfo(100, 0));
		}
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	View view(int id)
	{
		return activity.findViewById(id);
	}

	void pressBack()
	{
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	void assertSelected(int... selectedIds)
	{
		// The fixed list holds the six frequency buttons plus the play button. A button is
		// expected to be selected only if its id was passed in, so calling this with no arguments
		// asserts that nothing is selected.
		for (int id : new int[] {R.id.frebutton1jan, R.id.frebutton3jan, R.id.frebutton5jan, R.id.frebutton6jan,
				R.id.frebutton12jan, R.id.frebutton14jan, R.id.play_button_jan})
		{
			boolean selected = false;
			for (int selectedId : selectedIds)
			{
				selected |= selectedId == id;
			}
			// The resource entry name is the failure message, so a failing check names the button
			// at fault.
			assertEquals(activity.getResources().getResourceEntryName(id), selected, view(id).isSelected());
		}
	}

	void assertPlaying(int tone)
	{
		assertTrue(activity.player.isPlaying());
		assertTrue(activity.player.isLooping());
		assertEquals(tone, shadowOf(activity.player).getSourceResId());
	}

	void openSecondFrame()
	{
		// The start button is found by its tag "2" inside the first frame.
		view(R.id.frame1jan).findViewWithTag("2").performClick();
	}

	@Test
	public void launchShowsFirstFrame()
	{
		assertTrue(activity.getApplication() instanceof AdNetwork);
		assertEquals(View.VISIBLE, view(R.id.frame1jan).getVisibility());
		assertEquals(View.GONE, view(R.id.frame2jan).getVisibility());
	}

	@Test
	public void startButtonOpensSecondFrame()
	{
		openSecondFrame();
		assertEquals(View.GONE, view(R.id.frame1jan).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.frame2jan).getVisibility());
	}

	@Test
	public void eachFrequencyButtonLoopsItsToneAndStopsThePrevious()
	{
		openSecondFrame();
		MediaPlayer previous = null;
		for (int[] tone : TONES)
		{
			view(tone[0]).performClick();
			assertPlaying(tone[1]);
			// The play button is expected to be selected together with whichever frequency button
			// is playing.
			assertSelected(tone[0], R.id.play_button_jan);
			if (previous != null)
			{
				// Clicking the next frequency must stop the player left over from the previous
				// click.
				assertFalse(previous.isPlaying());
			}
			previous = activity.player;
		}
	}

	@Test
	public void playButtonStartsTwentyKilohertzAndDimsThenStops()
	{
		openSecondFrame();
		view(R.id.play_button_jan).performClick();
		assertPlaying(R.raw.audio20khz);
		assertSelected(R.id.frebutton5jan, R.id.play_button_jan);
		// A delta of 0 requires the brightness to be exactly 0.02.
		assertEquals(0.02f, activity.getWindow().getAttributes().screenBrightness, 0f);

		MediaPlayer playing = activity.player;
		view(R.id.play_button_jan).performClick();
		assertFalse(playing.isPlaying());
		// A second click both stops the player and clears the field, and brightness returns to
		// BRIGHTNESS_OVERRIDE_NONE.
		assertNull(activity.player);
		assertSelected();
		assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, activity.getWindow().getAttributes().screenBrightness, 0f);
	}

	@Test
	public void backOnSecondFrameStopsToneAndReturnsToFirstFrame()
	{
		openSecondFrame();
		view(R.id.frebutton14jan).performClick();
		MediaPlayer playing = activity.player;
		pressBack();
		assertFalse(playing.isPlaying());
		assertNull(activity.player);
		assertSelected();
		assertEquals(View.VISIBLE, view(R.id.frame1jan).getVisibility());
		assertEquals(View.GONE, view(R.id.frame2jan).getVisibility());
		// Back on the second frame only returns to the first frame and does not finish the
		// activity.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void destroyReleasesThePlayingTone()
	{
		openSecondFrame();
		view(R.id.frebutton1jan).performClick();
		MediaPlayer playing = activity.player;
		// The END state shows that the player was released somewhere in the pause, stop and
		// destroy sequence.
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
	}

	@Test
	public void backOnFirstFrameOpensExitScreenThenFinishes()
	{
		pressBack();
		// The first back starts ExitActivity without finishing, and only a second back finishes
		// the activity.
		assertEquals(ExitActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertFalse(activity.isFinishing());
		pressBack();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void rateUsAndMoreAppsOpenTheirLinks()
	{
		view(R.id.ratusjan).performClick();
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		// The rate link is the ratelink string followed by the app's package name.
		assertEquals(activity.getString(R.string.ratelink) + "com.fenronex.mosquito.repellent", rate.getDataString());

		view(R.id.morappjan).performClick();
		Intent more = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals(activity.getString(R.string.more_url), more.getDataString());
	}
}
