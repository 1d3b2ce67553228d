/*
 * Device variants that BleController tells apart; DC_SWITCH_OK_RIGHT makes it swap notification
 * codes 2 and 4.
 */
package com.calviria.ijiazublctor.bluetooth;

enum DeviceType {
    DC_INVALID,
    DC_CROWDFUNDING,
    DC_GENERAL_4_DIRECTION,
    DC_SWITCH_OK_RIGHT
}
