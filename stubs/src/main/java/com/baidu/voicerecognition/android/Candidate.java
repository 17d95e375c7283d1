// Stand-in for the Baidu voice recognition client (a cloud service, not served): the members the app
// uses. It recognises nothing: a started recognition ends with an empty result list.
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
