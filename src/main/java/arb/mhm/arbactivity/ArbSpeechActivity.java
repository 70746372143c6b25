/*
 * Gives an activity up to two Android text-to-speech engines, one for each language slot, so it
 * can speak text in one of two languages. reloadSpeechLanguage builds an engine for each slot
 * whose language is not None, and its asynchronous init callback calls loadSpeechLang, which
 * stores in isFindSpeech1 or isFindSpeech2 whether a locale for that language was accepted.
 * speakOut reads those flags and the slot languages to pick an engine, and scales rateSpeak by a
 * tenth before passing it on. Callers set typeLang1 and typeLang2 before reloadSpeechLanguage.
 * onDestroy stops and releases whichever engines exist.
 */
package arb.mhm.arbactivity;

import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;

import arb.mhm.arbstandard.ArbGlobal;
import arb.mhm.arbstandard.R;

import java.util.Locale;

public class ArbSpeechActivity extends ArbBaseActivity
{
    /**
     * None marks a slot as unused; English and EnglishUS both try the US locale first and differ
     * only in the message shown.
     */
    public enum SpeechLanguage { None, English,EnglishUS,EnglishUK, Arabic, French, German ,Italian,Spanish, Turkish, Swedish};
    /**
     * Engine for slot 1, null until reloadSpeechLanguage runs with typeLang1 not None; it is
     * replaced on each such reload.
     */
    private TextToSpeech tts1;
    private TextToSpeech tts2;
    /**
     * Speech rate in tenths of normal: 10 gives 1.0, 15 gives 1.5, and 0 is raised to 1, giving
     * 0.1.
     */
    public int rateSpeak = 10;
    /**
     * Sticky flag, never cleared once set; see speakOut.
     */
    private boolean isRateSent = false;
    /**
     * Written only by the init callback, so after a reload it keeps its old value until the new
     * engine finishes initializing.
     */
    public boolean isFindSpeech1 = false;
    public boolean isFindSpeech2 = false;


    /**
     * Slot 1 defaults to US English and slot 2 to unused, so by default only one engine is built.
     */
    public SpeechLanguage typeLang1 = SpeechLanguage.EnglishUS;
    public SpeechLanguage typeLang2 = SpeechLanguage.None;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }

    /**
     * Each call creates new engines for the slots whose language is not None, and shuts down the
     * engines that they replace.
     */
    public void reloadSpeechLanguage()
    {
        try
        {

            // The old engine is shut down only when a new one replaces it; if the slot is None the
            // old engine stays alive, but speakOut will not use it.
            if (tts1!=null&&typeLang1!=SpeechLanguage.None)
                tts1.shutdown();
            if (typeLang1!=SpeechLanguage.None)
            tts1=new TextToSpeech(this, new TextToSpeech.OnInitListener()
            {
                @Override
                public void onInit(int status)
                {
                    if (status == TextToSpeech.SUCCESS)
                    {
                        // The field is read again when the callback runs, so the language in
                        // effect then is loaded, not the one at construction; if the slot was set
                        // to None meanwhile, the flag is left unchanged.
                        if (typeLang1!=SpeechLanguage.None)
                          isFindSpeech1=loadSpeechLang(tts1,typeLang1);
                    }
                    else
                    {

                        // On failed init the flag is not updated, so speakOut may still rely on
                        // the value left by an earlier engine.
                        ArbGlobal.addMes("Can't initialize TextToSpeech1");
                    }
                }
            });
            // Slot 2 follows the same steps as slot 1, independently, so either slot can be
            // reloaded while the other is None.
            if (tts2!=null&&typeLang2!=SpeechLanguage.None)
                tts2.shutdown();
            if (typeLang2!=SpeechLanguage.None)
                tts2=new TextToSpeech(this, new TextToSpeech.OnInitListener()
                {
                    @Override
                    public void onInit(int status)
                    {
                        if (status == TextToSpeech.SUCCESS)
                        {
                            if (typeLang2!=SpeechLanguage.None)
                            isFindSpeech2=loadSpeechLang(tts2,typeLang2);
                        }
                        else
                        {
                            ArbGlobal.addMes("Can't initialize TextToSpeech2");
                        }
                    }
                });
        }
        catch (Exception ex)
        {
            // Any exception while building the engines is logged under this code and not rethrown,
            // so a failure leaves both slots as far as they got.
            ArbLangGlobal.addError("ArbActivity 017",ex);

        }
    }

    @Override
    protected void onDestroy()
    {
        try
        {
            // Each engine is stopped first, which halts current speech, then shut down to release
            // it, before the activity is torn down by super.onDestroy.
            if (tts1!=null)
            {
                tts1.stop();
                tts1.shutdown();
            }

            if (tts2!=null)
            {
                tts2.stop();
                tts2.shutdown();
            }

        }
        catch (Exception ex)
        {
            ArbLangGlobal.addError("ArbActivity 017",ex);
        }
        super.onDestroy();

    }




    /**
     * Returns true when the primary or fallback locale for lang is accepted, and shows a message
     * naming the language; returns false for a null engine, for None (no branch matches), or when
     * setLanguage throws.
     */
    public boolean loadSpeechLang(TextToSpeech tts,SpeechLanguage lang)
    {
        // Stays false for any language not matched below, such as None.
        boolean isFind=false;

        if (tts==null)
            return  false;

        try
        {
           // each language tries a primary locale, then a fallback locale
           if (lang== SpeechLanguage.EnglishUS||lang== SpeechLanguage.English)
            {
                // Any code other than missing data or not supported counts as found, including a
                // language-only match. Example: if US returns not supported and UK returns
                // available, isFind becomes true.
                int ret = tts.setLanguage(Locale.US);
                if (ret == TextToSpeech.LANG_MISSING_DATA || ret == TextToSpeech.LANG_NOT_SUPPORTED)
                {
                    ret = tts.setLanguage(Locale.UK);
                    if (ret == TextToSpeech.LANG_MISSING_DATA || ret == TextToSpeech.LANG_NOT_SUPPORTED)
                        isFind = false;
                    else
                        isFind = true;

                }
                else
                    isFind = true;
               if (isFind)
               {
                   if (lang == SpeechLanguage.EnglishUS)
                       showSpeechMes(R.string.arb_english_us);
                   else
                      showSpeechMes(R.string.arb_english);
                   // The log entry names plain English for both English and EnglishUS; only the
                   // message shown to the user differs.
                   ArbGlobal.addMes("SpeechLang: English");
               }
                else
                   ArbGlobal.addMes("SpeechLang Not: English");


            }
            else if (lang== SpeechLanguage.EnglishUK)
            {
                // UK English reverses the English order: UK first, then US.
                int ret = tts.setLanguage(Locale.UK);
                if (ret == TextToSpeech.LANG_MISSING_DATA || ret == TextToSpeech.LANG_NOT_SUPPORTED)
                {
                    ret = tts.setLanguage(Locale.US);
                    if (ret == TextToSpeech.LANG_MISSING_DATA || ret == TextToSpeech.LANG_NOT_SUPPORTED)
                        isFind = false;
                    else
                        isFind = true;
                }
                else
                    isFind = true;

                if (isFind)
                {
                    showSpeechMes(R.string.arb_english_uk);
                    ArbGlobal.addMes("SpeechLang: English");
                }
                else
                    ArbGlobal.addMes("SpeechLang Not: English");

            }
            else if (lang== SpeechLanguage.Arabic)
            {
                // Arabic is built from language and country codes instead of a Locale constant.
                int ret = tts.setLanguage(new Locale("ar","Ar"));
                if (ret == TextToSpeech.LANG_MISSING_DATA || ret == TextToSpeech.LANG_NOT_SUPPORTED)
                {
                    ret = tts.setLanguage(new Locale("ar","Ar"));
                    if (ret == TextToSpeech.LANG_MISSING_DATA || ret == TextToSpeech.LANG_NOT_SUPPORTED)
                        isFind = false;
                    else
                        isFind = true;

                }
                else
                    isFind = true;

                if (isFind)
                {
                    showSpeechMes(R.string.arb_arabic);
                    ArbGlobal.addMes("SpeechLang: Arabic");
                }
                else
                    ArbGlobal.addMes("SpeechLang Not: Arabic");
            }
            else if (lang== SpeechLanguage.French)
            {
                // French tries the language-only constant first, then the country locale for
                // France.
                int ret = tts.setLanguage(Locale.FRENCH);
                if (ret == TextToSpeech.LANG_MISSING_DATA || ret == TextToSpeech.LANG_NOT_SUPPORTED)
                {
                    ret = tts.setLanguage(Locale.FRANCE);
                    if (ret == TextToSpeech.LANG_MISSING_DATA || ret == TextToSpeech.LANG_NOT_SUPPORTED)
                        isFind = false;
                    else
                        isFind = true;

                }
                else
                    isFind = true;

                if (isFind)
                {
                    showSpeechMes(R.string.arb_french);
                    ArbGlobal.addMes("SpeechLang: French");
                }
                else
                    ArbGlobal.addMes("SpeechLang Not: French");
            }
            else if (lang== SpeechLanguage.German)
            {
                // German and Italian follow the same pattern as French: language-only first, then
                // the country locale.
                int ret = tts.setLanguage(Locale.GERMAN);
                if (ret == TextToSpeech.LANG_MISSING_DATA || ret == TextToSpeech.LANG_NOT_SUPPORTED)
                {
                    ret = tts.setLanguage(Locale.GERMANY);
                    if (ret == TextToSpeech.LANG_MISSING_DATA || ret == TextToSpeech.LANG_NOT_SUPPORTED)
                        isFind = false;
                    else
                        isFind = true;

                }
                else
                    isFind = true;

                if (isFind)
                {
                    showSpeechMes(R.string.arb_german);
                    ArbGlobal.addMes("SpeechLang: German");
                }
                else
                    ArbGlobal.addMes("SpeechLang Not: German");
            }
            else if (lang== SpeechLanguage.Italian)
            {
                int ret = tts.setLanguage(Locale.ITALIAN);
                if (ret == TextToSpeech.LANG_MISSING_DATA || ret == TextToSpeech.LANG_NOT_SUPPORTED)
                {
                    ret = tts.setLanguage(Locale.ITALY);
                    if (ret == TextToSpeech.LANG_MISSING_DATA || ret == TextToSpeech.LANG_NOT_SUPPORTED)
                        isFind = false;
                    else
                        isFind = true;

                }
                else
                    isFind = true;
                if (isFind)
                {
                    showSpeechMes(R.string.arb_italian);
                    ArbGlobal.addMes("SpeechLang: Italian");
                }
                else
                    ArbGlobal.addMes("SpeechLang Not: Italian");
            }
            else if (lang== SpeechLanguage.Spanish)
            {
                // Spanish falls back to a locale built from three-letter language and country
                // codes.
                int ret = tts.setLanguage(new Locale("es","ES"));
                if (ret == TextToSpeech.LANG_MISSING_DATA || ret == TextToSpeech.LANG_NOT_SUPPORTED)
                {
                    ret = tts.setLanguage(new Locale("spa","ESP"));
                    if (ret == TextToSpeech.LANG_MISSING_DATA || ret == TextToSpeech.LANG_NOT_SUPPORTED)
                        isFind = false;
                    else
                        isFind = true;

                }
                else
                    isFind = true;
                if (isFind)
                {
                    showSpeechMes(R.string.arb_spanish);
                    ArbGlobal.addMes("SpeechLang: Spanish");
                }
                else
                    ArbGlobal.addMes("SpeechLang Not: Spanish");

            }
            else if (lang== SpeechLanguage.Turkish)
            {
                int ret = tts.setLanguage(new Locale("tr","TR"));
                if (ret == TextToSpeech.LANG_MISSING_DATA || ret == TextToSpeech.LANG_NOT_SUPPORTED)
                {
                    ret = tts.setLanguage(new Locale("tr","TR"));
                    if (ret == TextToSpeech.LANG_MISSING_DATA || ret == TextToSpeech.LANG_NOT_SUPPORTED)
                        isFind = false;
                    else
                        isFind = true;

                }
                else
                    isFind = true;

                if (isFind)
                {
                    showSpeechMes(R.string.arb_turkish);
                    ArbGlobal.addMes("SpeechLang: Turkish");
                }
                else
                    ArbGlobal.addMes("SpeechLang Not: Turkish");

            }
            else if (lang== SpeechLanguage.Swedish)
            {
                // Swedish tries language plus country first, then the language alone.
                int ret = tts.setLanguage(new Locale("sv","SE"));
                if (ret == TextToSpeech.LANG_MISSING_DATA || ret == TextToSpeech.LANG_NOT_SUPPORTED)
                {
                    ret = tts.setLanguage(new Locale("sv"));
                    if (ret == TextToSpeech.LANG_MISSING_DATA || ret == TextToSpeech.LANG_NOT_SUPPORTED)
                        isFind = false;
                    else
                        isFind = true;

                }
                else
                    isFind = true;

                if (isFind)
                {
                    showSpeechMes(R.string.arb_swedish);
                    ArbGlobal.addMes("SpeechLang: Swedish");
                }
                else
                    ArbGlobal.addMes("SpeechLang Not: Swedish");

            }


             // Reached for every language after its branch, or at once for None, so the result is
             // only as good as the last setLanguage call.
             return isFind;
        }
        catch (Exception ex)
        {
            ArbLangGlobal.addError("ArbActivity 017",ex);
        }
        return false;
    }

    /**
     * Shows a message made of the "load audio files" string followed by the language name resource
     * passed in.
     */
    private void showSpeechMes(int idLang)
    {
        ArbGlobal.showMes(this,getString(R.string.arb_load_audio_files)+" "+getString(idLang));
    }




    /**
     * isSecond picks engine 2 only when slot 2 has a language; if slot 2 is None it falls back to
     * engine 1, but if slot 2 is set and its language was not found, nothing is spoken.
     */
    public void speakOut(String txt,boolean isSecond)
    {
        try
        {
            // Example: rateSpeak 25 gives 2.5 and rateSpeak 0 gives 0.1, because 0 is raised to 1
            // before dividing by 10.
            float rs=rateSpeak;
            if (rs==0)
                rs=1;
            rs/=10;
            // Once another rate has been asked for, 10 is sent too, so the engines return to normal.
            isRateSent|=rateSpeak!=10;
            // A slot whose language is None is never spoken through, even if its engine still
            // exists from an earlier reload.
            if (isSecond&&typeLang2!=SpeechLanguage.None)
            {
                if (isFindSpeech2)
                {
                    // At 10 the rate is sent only after another rate was, so until then the engine
                    // keeps its default rate.
                    if (isRateSent)
                        tts2.setSpeechRate(rs);

                    ArbLangGlobal.addMes("speakOut2:" + txt);
                    // QUEUE_FLUSH drops whatever was queued or playing on this engine, so each
                    // call replaces the previous speech instead of following it.
                    tts2.speak(txt, TextToSpeech.QUEUE_FLUSH, null);
                }
            }
            else if (isFindSpeech1&&typeLang1!=SpeechLanguage.None)
            {
                // Engine 1 gets the same rate rule as engine 2; both read the shared isRateSent
                // flag.
                if (isRateSent)
                    tts1.setSpeechRate(rs);

                ArbLangGlobal.addMes("speakOut1:" + txt);
                tts1.speak(txt, TextToSpeech.QUEUE_FLUSH, null);
            }
        }
        catch (Exception ex)
        {
            // Errors such as a null engine when the flag is true but no engine was built are
            // logged and swallowed here.
            ArbLangGlobal.addError("ArbActivity 017",ex);
        }

    }

    /**
     * Always aims at slot 1, the same as passing false.
     */
    public void speakOut(String txt)
    {
        speakOut(txt,false);
    }



    public void downloadSpeech()
    {
        try
        {
            Intent intent = new Intent();
            // Asks the system to open its screen for installing speech data, for when
            // loadSpeechLang reports a language as missing.
            intent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
            startActivity(intent);
        }
        catch (Exception ex)
        {
            // A launch failure, such as no activity handling the action, is logged under a
            // different code than the speech errors.
            ArbLangGlobal.addError("ArbActivity 005",ex);
        }
    }

    public void changeSpeakLanguage()
    {

    }
}
