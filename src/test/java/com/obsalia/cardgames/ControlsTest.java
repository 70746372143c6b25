/*
 * Robolectric tests of the table controls in MainActivity: the speed icon, the exit, the rename
 * dialog and the results dialog. Each test first reaches a Trex deal with East as dealer and waits
 * until South is to play. The tests drive the controls with taps and read the results from
 * Setting, the game's fields, dialogs and toasts. Two tests destroy the activity and build a new
 * one, to show that the speed and names come back from the "setting" preferences.
 */
package com.obsalia.cardgames;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.widget.EditText;

import com.obsalia.cardgameslibs.AnimBase.TAcgLevelDraw;
import com.obsalia.cardgameslibs.AnimBase.TAcgStatePlayer;
import com.obsalia.cardgameslibs.AnimBase.TAcgTypePlay;
import com.obsalia.cardgameslibs.Global;
import com.obsalia.cardgameslibs.R;
import com.obsalia.cardgameslibs.Setting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest extends GameTestBase
{
	/** A dealt Trex table where South is to play. */
	private void table()
	{
		pickPart(6, TAcgStatePlayer.scEast);
		waitSouth();
	}

	@Test public void speedIconCyclesTheSpeedAndKeepsIt()
	{
		table();
		Rect speed = rect("rectSpeed");
		// A pixel just inside the icon is sampled, so the redraw after the tap can be seen.
		int before = screen().getPixel(speed.left + 6, speed.top + 6);
		tap(speed);
		// The base class sets the speed to 3 after setup, so the first tap wraps it round to 0,
		// the slowest.
		assertEquals(0, Setting.indexSpeed);
		assertEquals(4, Setting.animationsMoveTime());
		assertEquals(1, Setting.animationsMoveCenter());
		assertNotEquals(before, screen().getPixel(speed.left + 6, speed.top + 6));
		tap(speed);
		assertEquals(1, Setting.indexSpeed);
		controller.pause().stop().destroy();
		// The static is changed before relaunching, so reading 1 back shows the value came from
		// preferences.
		Setting.indexSpeed = 3;
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(1, Setting.indexSpeed);
	}

	@Test public void exitLeavesTheTableForTheHub()
	{
		table();
		tap(game.rectExit);
		assertEquals(TAcgTypePlay.tpNone, Global.typePlay);
		assertEquals(TAcgLevelDraw.ldNone, game.LevelDraw);
		// After leaving, the hub takes a new pick: part 2 starts Tarneeb at the cut.
		pickPart(2, TAcgStatePlayer.scWest);
		assertEquals(TAcgTypePlay.tpTarneeb, game.TypePlay);
		assertEquals(TAcgLevelDraw.ldCut, game.LevelDraw);
	}

	private EditText edit(Dialog dialog, int id, String text)
	{
		EditText edit = dialog.findViewById(id);
		edit.setText(text);
		return edit;
	}

	@Test public void renameTakesNewNamesDefaultsAndRefusesRepeats()
	{
		table();
		tap(rect("rectTextWest"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		// An unchanged East name shows its default, "East".
		assertEquals("East", ((EditText)dialog.findViewById(R.id.editPlayer0)).getText().toString());
		// Cancel changes nothing.
		edit(dialog, R.id.editPlayer0, "Ann");
		dialog.findViewById(R.id.buttonCancel).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("East", game.textEast);

		tap(rect("rectTextEast"));
		dialog = ShadowDialog.getLatestDialog();
		edit(dialog, R.id.editPlayer0, "Ann");
		// Two seats given the same name are refused with a toast, and the dialog stays open.
		edit(dialog, R.id.editPlayer1, "Ann");
		dialog.findViewById(R.id.buttonOK).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.arb_name_repeater), ShadowToast.getTextOfLatestToast());

		edit(dialog, R.id.editPlayer1, "Bob");
		// A name of only spaces falls back to the seat's default, as the West check below shows.
		edit(dialog, R.id.editPlayer2, "  ");
		dialog.findViewById(R.id.buttonOK).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("Ann", game.textEast);
		assertEquals("Bob", game.textSouth);
		assertEquals("West", game.textWest);
		assertEquals("Bob", activity.getSharedPreferences("setting", Context.MODE_PRIVATE).getString("textSouth", ""));
		controller.pause().stop().destroy();
		// The name is cleared in memory before relaunching, so "Ann" must come back from the
		// stored preference.
		Setting.textEast = "";
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals("Ann", Setting.textEast);
	}

	@Test public void resultsOpenTheStatisticsDialogAndClose()
	{
		table();
		tap(rect("rectStatisticsClick"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.dismiss();
		assertFalse(dialog.isShowing());
		// No round has been played yet, so closing the dialog records nothing and starts no new
		// game.
		assertEquals(0, game.countStatistics);
	}
}
