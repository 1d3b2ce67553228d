package com.calviria.ijiazu.ecar.data.post;

import com.calviria.ijiazu.util.http.BaseHttpFeedback;

/**
 * Declares nothing itself; all fields and behavior come from BaseHttpFeedback.
 */
public class ECarResultData extends BaseHttpFeedback {
}
