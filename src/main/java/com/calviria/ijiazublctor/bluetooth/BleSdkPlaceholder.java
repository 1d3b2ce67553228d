/*
 * Empty package-private class declaring no fields, constructors or methods.
 */
package com.calviria.ijiazublctor.bluetooth;

class BleSdkPlaceholder {
}
