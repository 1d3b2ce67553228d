/*
 * Abstract base that adds nothing to IExternalUtils; concrete players extend it.
 */
package com.calviria.ijiazu.music.api.util.external;

public abstract class ExternalUtils implements IExternalUtils {
}
