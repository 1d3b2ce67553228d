/*
 * Player list entry; defaults are index 0, local, not selected, and no file path.
 */
package com.calviria.ijiazu.music.api.data;

public class MusicPlayerData {
	public String musicName;
	public String musicSinger;
	public int index = 0;
	public boolean isLocalMusic = true;
	public boolean isSelect = false;
	public String loaclFilePath = null;
}
