/*
 * Forwards each session event to the Recognizer it was built with, by calling its notify and hook
 * methods; onCancel does nothing.
 */
package cn.gardario.asr;

class RecognizerCallbackAdapter implements RecognizerListener {
	final Recognizer recognizer;
	
	RecognizerCallbackAdapter(Recognizer recognizer){
		this.recognizer = recognizer;
	}
	
	@Override
	public void onCancel() {}
	@Override
	public void onReady() {
		 recognizer.onReady();
	}
	@Override
	public void onRecordingStart() {
		  // Headers are refreshed before notifyBegin, and only when params enable it.
		  if(recognizer.params.isHeaderRefreshEnabled()){
          	recognizer.headerHolder.refresh();
          }
          recognizer.notifyBegin();
	}

	@Override
	public void onRecordingEnd() {
		// The bandwidth holder is told first; then finishRecording inserts the audio prefix.
		recognizer.bandwidthHolder.onRecordingFinished();
        recognizer.finishRecording();
	}
	
	@Override
	public void onEnd() {
		recognizer.notifyEnd();
	}
	
	@Override
	public void onStart() {
		// The session's onStart goes through notifyResultReady, which calls callback.onStart.
		recognizer.notifyResultReady();
	}
	@Override
	public void onUpdateVolume(int volume) {
		recognizer.notifyVolume(volume);
	}
	
	@Override
	public void onResult(String result, boolean isLast) {
		recognizer.notifyResult(result, isLast);
	}
	
	@Override
	public void onAudioData(boolean isEnd, byte[] buffer, int offset, int len) {
		recognizer.appendAudio(isEnd, buffer, offset, len);
	}
	
	@Override
	public void onEvent(int eventType, int arg1, Object obj) {
		recognizer.notifyEvent(eventType, arg1, obj);
	}
	
	@Override
	public void onError(int error) {
		// The bandwidth holder learns of the error before the Recognizer's onError hook runs.
		recognizer.bandwidthHolder.onError();
		recognizer.onError(error);
	}

	@Override
	public void onServerStatus(int status) {
		recognizer.onServerStatus(status);
	}
}
