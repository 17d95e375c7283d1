// Stand-in for the Baidu voice recognition client (a cloud service, not served): the members the app
// uses. The audio (from the microphone, or fed by the app) goes to the service stand-in
// standin.baiduvoice.BaiduSpeech, which recognises the recordings it knows.
package com.baidu.voicerecognition.android;

/**
 * One candidate word of a recognised sentence.
 */
public class Candidate {

    private final String word;

    public Candidate(String word) {
        this.word = word;
    }

    public String getWord() {
        return word;
    }
}
