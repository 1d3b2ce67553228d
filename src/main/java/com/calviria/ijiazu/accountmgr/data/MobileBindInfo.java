/*
 * Reuses the shared HTTP response type unchanged and adds no fields of its own.
 */
package com.calviria.ijiazu.accountmgr.data;

import com.calviria.ijiazu.util.http.BaseHttpFeedback;

public class MobileBindInfo extends BaseHttpFeedback
{
}
