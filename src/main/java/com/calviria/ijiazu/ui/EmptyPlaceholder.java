/*
 * Declares an empty class with no fields or methods.
 */
package com.calviria.ijiazu.ui;

class EmptyPlaceholder {
}
