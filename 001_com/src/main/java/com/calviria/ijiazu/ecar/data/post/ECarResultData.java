package com.calviria.ijiazu.ecar.data.post;

import com.calviria.ijiazu.util.net.BaseResultData;

/**
 * Declares nothing itself; all fields and behavior come from BaseResultData.
 */
public class ECarResultData extends BaseResultData {
}
