/*
 * Empty package-private class that declares no fields or methods.
 */
package com.calviria.ijiazu.invokeApps.baidunavi.navi;

class LocationPlaceholder {
}
