// Stand-in for the maker's speech SDK's recognizer, which stands in for the microphone and the
// recognition engine together (neither is to be had here): what is "said" is the text of the file
// that the setting ime.voice.said names, read when a recognition starts. Its words are "heard" one
// every WORD_MS, each time a partial result with the text so far; a pause of END_MS after the last
// word ends the speech with the final result (its trailing punctuation as lastpunct) and the end.
// stop() ends it at once with what was heard so far. With no file named, or nothing in it, the
// start is followed by the error ERROR_NO_SPEECH.
package com.vivo.speechsdk.api;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpeechRecognizer {
    public static final String SAID = "ime.voice.said";
    public static final int ERROR_NO_SPEECH = 30200;
    static final long WORD_MS = 100;
    static final long END_MS = 600;
    /** A word: a run of letters, digits or apostrophes, or any other single non-space character. */
    private static final Pattern WORD = Pattern.compile("[\\p{IsLatin}\\d']+|\\S");
    private static final Pattern TRAILING_PUNCT = Pattern.compile("\\p{P}+$");

    private Handler handler;
    private RecognizerListener listener;
    private String said = "";
    /** Where each word of what is said ends. */
    private final List<Integer> wordEnds = new ArrayList<>();
    private int heard;
    private int resultId;
    private volatile boolean listening;

    /** Starts listening; params are the engine's (mode, resources, ...), which no engine here reads. */
    public void start(Bundle params, RecognizerListener listener) {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        this.listener = listener;
        said = read(System.getProperty(SAID));
        wordEnds.clear();
        Matcher m = WORD.matcher(said);
        while (m.find()) {
            wordEnds.add(m.end());
        }
        heard = 0;
        listening = true;
        listener.onStart();
        if (wordEnds.isEmpty()) {
            handler.postDelayed(() -> {
                listening = false;
                listener.onError(new SpeechError(ERROR_NO_SPEECH, "no speech"));
            }, END_MS);
        } else {
            handler.postDelayed(this::hear, WORD_MS);
        }
    }

    /** Ends the speech now: the final result holds what was heard so far. */
    public void stop() {
        if (listening) {
            handler.removeCallbacksAndMessages(null);
            end();
        }
    }

    public boolean isListening() {
        return listening;
    }

    private void hear() {
        heard++;
        listener.onPartialResult(result(said.substring(0, wordEnds.get(heard - 1)), false));
        if (heard < wordEnds.size()) {
            handler.postDelayed(this::hear, WORD_MS);
        } else {
            handler.postDelayed(this::end, END_MS);
        }
    }

    private void end() {
        listening = false;
        listener.onResult(result(heard == 0 ? "" : said.substring(0, wordEnds.get(heard - 1)), true));
        listener.onEnd();
    }

    private String result(String text, boolean last) {
        Matcher punct = TRAILING_PUNCT.matcher(text);
        String lastPunct = last && punct.find() ? punct.group() : "";
        try {
            return new JSONObject().put("result_id", resultId++).put("is_last", last)
                    .put("text", text.substring(0, text.length() - lastPunct.length()))
                    .put("lastpunct", lastPunct).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(String file) {
        if (file == null || file.isEmpty()) {
            return "";
        }
        try {
            return new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            return "";
        }
    }
}
