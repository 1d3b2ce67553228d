// Stand-in for the DuoMi player SDK's helper (com.player.sdk.api.PlayerHelper); MusicActivity only declares a field of it.
package com.player.sdk.api;

public class PlayerHelper {
}
