/*
 * Robolectric tests of ArbSpeechActivity's two text-to-speech engines. reload sets both languages,
 * calls reloadSpeechLanguage, then calls each engine's start listener with SUCCESS itself and runs
 * the main looper. Private engine fields and the platform's parameter bundle are read by
 * reflection. The tests check which engines exist, the language and toasts, which engine speaks
 * and at what rate, the voice-data request, and shutdown on destroy.
 */
package arb.mhm.arbactivity;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SpeechTest
{
	/**
	 * JUnit builds a new test instance for each test, so every test gets a freshly set-up
	 * activity.
	 */
	private final ActivityController<ArbSpeechActivity> controller = Robolectric.buildActivity(ArbSpeechActivity.class).setup();
	private final ArbSpeechActivity activity = controller.get();

	private TextToSpeech engine(String name) throws Exception
	{
		Field field = ArbSpeechActivity.class.getDeclaredField(name);
		field.setAccessible(true);
		return (TextToSpeech)field.get(activity);
	}

	/** Starts the engines, and answers their start as the speech service does. */
	private void reload(ArbSpeechActivity.SpeechLanguage lang1, ArbSpeechActivity.SpeechLanguage lang2) throws Exception
	{
		// Only US English and French are registered as available, so German is reported as
		// unsupported.
		ShadowTextToSpeech.addLanguageAvailability(Locale.US);
		ShadowTextToSpeech.addLanguageAvailability(Locale.FRENCH);
		activity.typeLang1 = lang1;
		activity.typeLang2 = lang2;
		activity.reloadSpeechLanguage();
		for ( String name : new String[]{ "tts1", "tts2" } )
			if ( engine(name) != null ) shadowOf(engine(name)).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		// Running the main looper lets posted work such as the toasts happen before the
		// assertions.
		ShadowLooper.idleMainLooper();
	}

	@Test public void reloadStartsBothEnginesAndShowsTheLanguage() throws Exception
	{
		reload(ArbSpeechActivity.SpeechLanguage.EnglishUS, ArbSpeechActivity.SpeechLanguage.French);
		assertTrue(activity.isFindSpeech1);
		assertTrue(activity.isFindSpeech2);
		assertEquals(Locale.FRENCH, shadowOf(engine("tts2")).getCurrentLanguage());
		// One toast per started engine; the second names French.
		assertEquals(2, ShadowToast.shownToastCount());
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith(activity.getString(arb.mhm.arbstandard.R.string.arb_french)));
	}

	@Test public void anUnsupportedLanguageLeavesItsFlagAndNoneGivesNoEngine() throws Exception
	{
		reload(ArbSpeechActivity.SpeechLanguage.German, ArbSpeechActivity.SpeechLanguage.None);
		assertFalse(activity.isFindSpeech1);
		assertNull(engine("tts2"));
		// Neither engine started, so no toast is shown.
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test public void speakOutChoosesTheEngineAndTheRate() throws Exception
	{
		reload(ArbSpeechActivity.SpeechLanguage.English, ArbSpeechActivity.SpeechLanguage.French);
		activity.speakOut("one");
		activity.rateSpeak = 0;
		activity.speakOut("deux", true);
		assertEquals("one", shadowOf(engine("tts1")).getLastSpokenText());
		assertEquals("deux", shadowOf(engine("tts2")).getLastSpokenText());
		// rateSpeak 0 reaches the second engine as 10 hundredths, a rate of 0.1.
		assertEquals(10, rate(engine("tts2")));
		// The first engine spoke while rateSpeak was unchanged, and no rate was stored in its
		// parameters.
		assertEquals(-1, rate(engine("tts1")));

		activity.typeLang2 = ArbSpeechActivity.SpeechLanguage.None;
		// With the second language set to None, a request for the second engine is spoken by the
		// first.
		activity.speakOut("three", true);
		assertEquals("three", shadowOf(engine("tts1")).getLastSpokenText());
	}

	/** The rate an engine was given, in hundredths; -1 when none was sent. */
	private int rate(TextToSpeech tts) throws Exception
	{
		Field field = TextToSpeech.class.getDeclaredField("mParams");
		field.setAccessible(true);
		// TextToSpeech keeps its parameters in the private mParams bundle, where the rate is
		// stored as an int.
		return ((Bundle)field.get(tts)).getInt(TextToSpeech.Engine.KEY_PARAM_RATE, -1);
	}

	@Test public void downloadAsksForVoiceDataAndDestroyShutsTheEnginesDown() throws Exception
	{
		reload(ArbSpeechActivity.SpeechLanguage.EnglishUS, ArbSpeechActivity.SpeechLanguage.French);
		activity.downloadSpeech();
		assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, shadowOf(activity).getNextStartedActivity().getAction());
		// The engines are kept in locals before destroy, so the assertions check the same
		// instances.
		TextToSpeech tts1 = engine("tts1"), tts2 = engine("tts2");
		controller.pause().stop().destroy();
		assertTrue(shadowOf(tts1).isStopped() && shadowOf(tts1).isShutdown());
		assertTrue(shadowOf(tts2).isStopped() && shadowOf(tts2).isShutdown());
	}
}
