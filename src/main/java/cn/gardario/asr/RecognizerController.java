/*
 * Adds pause, resume and audio toggling to the base controller contract.
 */
package cn.gardario.asr;

public interface RecognizerController extends BaseController {

    public void resume();

    public void setAudioEnabled(boolean enabled);

    public void pause();


}
