package cn.gardario.asr;

import cn.gardario.common.LogUtil;

// handles a session timeout: aborts the session and reports the timeout error
class TimeoutHandler implements TimeoutListener {
	final RecognitionSession session;
	
	TimeoutHandler(RecognitionSession session){
		this.session = session;
	}
	@Override
	public void onTimeout() {
    	LogUtil.error( "Recognizer timeout("+session.timer.getTimeout()+")");
    	// Aborts before reporting; with no listener set, the timeout ends the session without any
    	// error being sent.
    	session.abort();
        
    	if(session.listener != null){
    	    // timeout error code
    	    session.listener.onError(-62002);
    	}
    }

}
