/*
 * Links the task runner to OfflineTts: doTask passes its params to initTask, and onEnd only logs
 * that the task finished.
 */
package cn.gardario.tts.offline;

import cn.gardario.tts.offline.task.TaskCallback;

class EngineCallback implements TaskCallback {
    final OfflineTts tts;

    EngineCallback(OfflineTts tts) {
        this.tts = tts;
    }

    @Override
    public void onEnd(Object result) {
        Logger.log("OfflineTTS", "onEnd");
    }

    @Override
    public Object doTask(Object... params) {
        return this.tts.initTask(params);
    }
}
