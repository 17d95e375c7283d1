// Stand-in for the Baidu voice recognition client (a cloud service, not served): the members the app
// uses. The audio (from the microphone, or fed by the app) goes to the service stand-in
// standin.baiduvoice.BaiduSpeech, which recognises the recordings it knows.
package com.baidu.voicerecognition.android;

/**
 * Settings of one recognition.
 */
public class VoiceRecognitionConfig {

    private String language;
    private int sampleRate;
    private int beginSoundEffect;
    private int endSoundEffect;
    private boolean useDefaultAudioSource = true;

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    /** Sound (a raw resource) played when recognition starts. */
    public void enableBeginSoundEffect(int resId) {
        this.beginSoundEffect = resId;
    }

    /** Sound (a raw resource) played when the speech ends. */
    public void enableEndSoundEffect(int resId) {
        this.endSoundEffect = resId;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public boolean isUseDefaultAudioSource() {
        return useDefaultAudioSource;
    }

    /** false: the audio comes from feedAudioBuffer, not from the microphone. */
    public void setUseDefaultAudioSource(boolean useDefaultAudioSource) {
        this.useDefaultAudioSource = useDefaultAudioSource;
    }
}
