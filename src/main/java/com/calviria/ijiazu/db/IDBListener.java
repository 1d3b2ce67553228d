package com.calviria.ijiazu.db;

/**
 *@描述 db 事件回调
 */
public interface IDBListener {

    /**
     * Callbacks for the result of a database operation.
     */
    void onSuccess();

    void onFail();

    /**
     * @param key 操作标记
     * @param obj data 具体数据
     */
    void onResult(Object obj, int key, String msg);
}
