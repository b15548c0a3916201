/*
 * Runs ExitActivity under Robolectric against a loopback HTTP server that serves the files under
 * stubs/feed, and points the activity at it through the feed.url system property. launch sets that
 * property, builds the activity and pumps the main looper until get_app_task reports FINISHED, so
 * each assertion sees the views after the fetch has landed. One server is shared by every test in
 * the class: it starts once before them and stops once after them. The tests cover a served feed,
 * a feed name the server does not answer with a file, no active network, and the "no" button.
 */
package com.fenronex.mosquito.repellent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.SimpleFileServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.w3c.dom.Document;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest
{
	/** The feed's stand-in, stubs/feed, served from 127.0.0.1 */
	static HttpServer server;

	@BeforeClass
	public static void serveFeed()
	{
		// Port 0 has the system pick a free port, which launch later reads back from getAddress;
		// the loopback address keeps the server local, and OutputLevel.NONE turns off request
		// logging.
		server = SimpleFileServer.createFileServer(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0),
				new File("stubs/feed").getAbsoluteFile().toPath(), SimpleFileServer.OutputLevel.NONE);
		server.start();
	}

	@AfterClass
	public static void stopFeed()
	{
		server.stop(0);
		// Clearing the property keeps the URL set by launch from outliving this class in the same
		// JVM.
		System.clearProperty("feed.url");
	}

	static ExitActivity launch(String feed) throws InterruptedException
	{
		System.setProperty("feed.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/" + feed);
		ExitActivity activity = Robolectric.buildActivity(ExitActivity.class).setup().get();
		// This allows up to 500 rounds of 10 ms, about five seconds. The sleep lets the background
		// fetch progress, and idle runs the main-thread work it has posted.
		for (int i = 0; i < 500 && activity.get_app_task.getStatus() != AsyncTask.Status.FINISHED; i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// One more idle runs anything posted after the last status check.
		shadowOf(Looper.getMainLooper()).idle();
		// A fetch that timed out fails here instead of leaving later assertions to check
		// half-loaded views.
		assertEquals(AsyncTask.Status.FINISHED, activity.get_app_task.getStatus());
		return activity;
	}

	@Test
	public void featuredAppsShowTheirNamesAndTilesOpenTheirLinks() throws Exception
	{
		ExitActivity activity = launch("mosquito.xml");
		// The same file is parsed on its own so that the expected names and links come straight
		// from the feed, with the i-th name and i-th applink belonging to the i-th tile.
		Document feed = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File("stubs/feed/mosquito.xml"));
		// Each row is {clickable layout, its label}, in the same order as the feed's items.
		int[][] tiles = {{R.id.secondlayout, R.id.txt1}, {R.id.secondlayout1, R.id.txt2},
				{R.id.thirdlayout, R.id.txt3}, {R.id.thirdlayout1, R.id.txt4}};
		for (int i = 0; i < tiles.length; i++)
		{
			assertEquals(feed.getElementsByTagName("name").item(i).getTextContent(),
					((TextView) activity.findViewById(tiles[i][1])).getText().toString());
			activity.findViewById(tiles[i][0]).performClick();
			// getNextStartedActivity removes the intent it returns, so each pass sees only the
			// intent from its own click.
			Intent open = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, open.getAction());
			assertEquals(feed.getElementsByTagName("applink").item(i).getTextContent(), open.getDataString());
		}
	}

	@Test
	public void missingFeedLeavesTheScreenAsItIs() throws Exception
	{
		ExitActivity activity = launch("missing.xml");
		assertFalse(activity.isFinishing());
		// An empty label and views that are still shown confirm that a failed fetch leaves the
		// screen unchanged.
		assertEquals("", ((TextView) activity.findViewById(R.id.txt1)).getText().toString());
		assertTrue(activity.findViewById(R.id.secondlayout).isShown());
		assertTrue(activity.findViewById(R.id.no).isShown());
	}

	@Test
	public void offlineShowsDialogAndFetchesNothing()
	{
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how the device is made to look offline.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		ExitActivity activity = Robolectric.buildActivity(ExitActivity.class).setup().get();
		// A null task means no fetch was started.
		assertNull(activity.get_app_task);

		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Please Check Internet Connection!!!!", shadowOf(dialog).getMessage().toString());
		// Clicking the positive button dismisses the dialog, and the idle runs that dismissal
		// before the isShowing check.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());

		// With no feed loaded, clicking a tile starts nothing.
		activity.findViewById(R.id.secondlayout).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void noReturnsToMainScreen()
	{
		ExitActivity activity = Robolectric.buildActivity(ExitActivity.class).setup().get();
		activity.findViewById(R.id.no).performClick();
		Intent main = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// The activity is expected to reuse the existing main screen, so the
		// FLAG_ACTIVITY_CLEAR_TOP bit must be set.
		assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}
}
