/*
 * Reply that adds a contact list to the fields inherited from BaseHttpFeedback.
 */
package com.calviria.ijiazu.icloud.data;

import com.calviria.ijiazu.util.http.BaseHttpFeedback;
import com.calviria.ijiazu.wechat.data.WechatUploadData;

public class WechatContactResp extends BaseHttpFeedback {
    public WechatUploadData.WechatContactEntity[] ContactList;
}
