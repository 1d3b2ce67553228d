/*
 * Runs an audio render loop on its own looper thread. It pulls decoded audio from the shared
 * AudioPlayer in chunks of at most 4096 bytes, writes each chunk to the player's AudioTrack and
 * posts the next write message. Message 1 starts the loop, message 2 performs one write and
 * reschedules itself, and message 3 removes pending writes. After each write, the played byte
 * count drives an ad-timing state machine kept entirely in AudioPlayer fields under
 * AudioPlayer.lockAd. That state machine emits numbered events through advertiseMentSendMessage as
 * byte thresholds are crossed.
 */
package com.baidu.util.audiocore;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

class RenderHandlerThread extends HandlerThread implements Handler.Callback {

	/**
	 * The player whose buffer, AudioTrack, handler and ad/policy counters this thread reads and
	 * mutates directly.
	 */
	final AudioPlayer audioPlayer;
	
	public RenderHandlerThread(AudioPlayer audioPlayer, String name) {
		super(name);
		this.audioPlayer = audioPlayer;
	}

	/**
	 * Reused for every read, so each read is capped at min(mBufferSize, mData.length).
	 */
	private byte[] mData = new byte[4096*1];
	
	/**
	 * Works in bytes rather than milliseconds and converts times with bytes = ms * mBytePerSec /
	 * 1000. For example, an anchor at 30000 ms and 176400 bytes/s gives 5292000 bytes. The long
	 * casts keep that product from overflowing int.
	 */
	boolean calcAdWhenPlaying(int sizeInBytes) {
		synchronized (AudioPlayer.lockAd) {
			audioPlayer.mAdTimerSize += sizeInBytes;

			if(audioPlayer.mAdCurAnchorValid && (audioPlayer.mAdInfos != null) && (audioPlayer.mAdInfos.anchorNums > 0) && (audioPlayer.mAdInfos.adNums > 0)){
                audioPlayer.mAdCurAnchorSize = ((long)(audioPlayer.mAdInfos.anchorTime[audioPlayer.mAdCurAnchorIndex])*audioPlayer.mBytePerSec)/(long)(1000);
                
                if(audioPlayer.mAdInfos != null){
                	if(audioPlayer.mAdInfos.anchorNumsOfAd[audioPlayer.mAdCurAnchorIndex] > 1){
                		// When several ads share this anchor, the duration comes from
                		// multiAdCalcDuration instead of a single adDuration entry.
                		audioPlayer.mAdCurAdDurationSize = audioPlayer.multiAdCalcDuration(audioPlayer.mAdCurAnchorIndex, audioPlayer.mAdCurAnchorSize);
                	}else{
                		audioPlayer.mAdCurAdDurationSize = ((long)(audioPlayer.mAdInfos.adDuration[audioPlayer.mAdCurAdIndex])*audioPlayer.mBytePerSec)/(long)(1000);
                	}
                }
                audioPlayer.mAdAbsoluteDurationSize = audioPlayer.mAdCurAnchorSize + audioPlayer.mAdCurAdDurationSize;
            }
            
			// Inside the ad window [anchor, anchor + duration], these bytes count as ad playback.
			// Event 5 is sent once per ad, guarded by mAdReportMessageValid.
			if(audioPlayer.mAdCurAnchorValid && (audioPlayer.mAdTimerSize >= audioPlayer.mAdCurAnchorSize) && (audioPlayer.mAdTimerSize <= audioPlayer.mAdAbsoluteDurationSize)){
				if(audioPlayer.mAdReportMessageValid){    				
    				audioPlayer.advertiseMentSendMessage(5, audioPlayer.mAdCurAdIndex);
    				audioPlayer.mAdReportMessageValid = false;
    				audioPlayer.mAdhavePlayedValid = true;
    			} 
				// With several ads at one anchor, passing the current ad's end in
				// mAdMultiAbsoluteDurationSize sends 6 for it and then 5 for the next one. The
				// per-ad sum is also reset. The index bound check keeps mAdCurAdIndex below the ad
				// count for that anchor.
				if((audioPlayer.mAdInfos != null) && (audioPlayer.mAdInfos.anchorNumsOfAd[audioPlayer.mAdCurAnchorIndex] > 1) && 
						(audioPlayer.mAdCurAdIndex+1) < audioPlayer.mAdInfos.anchorNumsOfAd[audioPlayer.mAdCurAnchorIndex]){
    				if(audioPlayer.mAdTimerSize > audioPlayer.mAdMultiAbsoluteDurationSize[audioPlayer.mAdCurAdIndex]){
    					audioPlayer.advertiseMentSendMessage(6, audioPlayer.mAdCurAdIndex);
    					audioPlayer.logHelper.InfoShow(" policy-multiSingalFinished  ("+audioPlayer.mAdAbsoluteDurationSize+","+audioPlayer.mAdTimerSize+","+audioPlayer.mAdMultiAdDurationSize[audioPlayer.mAdCurAdIndex]+","+audioPlayer.mAdCurAdIndex+")");
    					
    					audioPlayer.mAdCurAdIndex = audioPlayer.mAdCurAdIndex + 1;
    					audioPlayer.mPolicy.pSingalAdSumSize = 0;
    					audioPlayer.advertiseMentSendMessage(5, audioPlayer.mAdCurAdIndex);
    					
    					audioPlayer.logHelper.InfoShow(" policy-multiSingalNext  ("+audioPlayer.mAdAbsoluteDurationSize+","+audioPlayer.mAdTimerSize+","+audioPlayer.mAdMultiAdDurationSize[audioPlayer.mAdCurAdIndex]+","+audioPlayer.mAdCurAdIndex+")");
    				}
				}
				// Restoring the song counters to their last non-ad values freezes them, so ad
				// bytes never advance song time.
				audioPlayer.mAudioTrackSum = audioPlayer.mAudioTrackSumLast;
    			audioPlayer.mAdTimerRelativeSize = audioPlayer.mAdTimerRelativeLastSize;
    			if(audioPlayer.mPolicy != null){
    				audioPlayer.mPolicy.pSingalSongSumSize = audioPlayer.mPolicy.pSingalSongSumLastSize;
    			
	    			audioPlayer.mPolicy.pSingalAdSumSize += sizeInBytes;
					audioPlayer.mPolicy.pMultiAdSumSize  += sizeInBytes;
					audioPlayer.mPolicy.pAdPlayingValid = true;
    			}
    			
			}else{
				//如果当前时间大于广告时间则播放下一条广告；
				if(audioPlayer.mAdCurAnchorValid && (audioPlayer.mAdTimerSize > audioPlayer.mAdAbsoluteDurationSize)){			
					if(audioPlayer.mPolicy != null){
						if(audioPlayer.mPolicy.pAdPlayingValid){
							// pAdPlayingValid is true only if the previous chunk fell inside the
							// ad window, and it is cleared again below in this same call. So this
							// ad-end step runs once per ad. Subtracting the ad length keeps
							// mAdTimerSize measuring song bytes for the next anchor.
							audioPlayer.mAdTimerSize = audioPlayer.mAdTimerSize - audioPlayer.mAdCurAdDurationSize;
							audioPlayer.advertiseMentSendMessage(6, audioPlayer.mAdCurAdIndex);
	    					audioPlayer.advertiseMentSendMessage(7, audioPlayer.mAdCurAdIndex);
	    					
	    					audioPlayer.resetAdStatus();

							if(audioPlayer.mAdInfos != null){
								// For a single-ad anchor, the ad index advances cyclically: with
								// adNums 3 it goes 0, 1, 2, 0.
								if(audioPlayer.mAdInfos.anchorNumsOfAd[audioPlayer.mAdCurAnchorIndex] == 1){
									if((audioPlayer.mAdCurAdIndex + 1) < audioPlayer.mAdInfos.adNums) {
										audioPlayer.mAdCurAdIndex = audioPlayer.mAdCurAdIndex + 1;
					    			}else{
					    				audioPlayer.mAdCurAdIndex = 0;
					    			}
								}
							}
					    	audioPlayer.logHelper.InfoShow("advertiseupgrade nextAdindex="+audioPlayer.mAdCurAdIndex);
						}
					}

				}
				// Outside the ad window, bytes advance the song counters, and the last-value
				// copies are refreshed for the freeze above.
				audioPlayer.mAudioTrackSum += sizeInBytes;
				audioPlayer.mAudioTrackSumLast = audioPlayer.mAudioTrackSum;
				
				audioPlayer.mAdTimerRelativeSize += sizeInBytes;
				audioPlayer.mAdTimerRelativeLastSize = audioPlayer.mAdTimerRelativeSize;
				if(audioPlayer.mPolicy != null){
					audioPlayer.mPolicy.pSingalSongSumSize += sizeInBytes;
					
					audioPlayer.mPolicy.pSingalSongSumLastSize = audioPlayer.mPolicy.pSingalSongSumSize;
					
					audioPlayer.mPolicy.pAdPlayingValid = false;
				}
			}
			
			//a policy;calc SingalSong time;valid count;//
			if(audioPlayer.mPolicy != null){
				// pSingalSongCalcValid lets the current song add at most one valid count. It is
				// cleared as soon as the song's bytes exceed pSingalSongValidSize.
				if(audioPlayer.mPolicy.pSingalSongCalcValid){
					if(audioPlayer.mPolicy.pSingalSongSumSize > audioPlayer.mPolicy.pSingalSongValidSize){
						audioPlayer.mPolicy.pSingalSongValidCount ++;
						audioPlayer.mPolicy.pSingalSongCalcValid = false;
						audioPlayer.logHelper.InfoShow(" policy-valid count add validtime ("+ audioPlayer.mPolicy.pSingalSongValidCount +","+audioPlayer.b2ms(audioPlayer.mPolicy.pSingalSongSumSize)+","+audioPlayer.b2ms(audioPlayer.mPolicy.pSingalSongValidSize)+")");
						audioPlayer.logHelper.InfoShow(" policy-valid first flag  nums ("+audioPlayer.mAdFirstInsertValid+","+audioPlayer.mPolicy.pFirstInsertSongNum+")");
					}
					
					if(audioPlayer.mAdFirstInsertValid) {
                    	if((audioPlayer.mPolicy.pFirstInsertSongNum >= 2)){
                        	// The first insertion triggers after pFirstInsertSongNum - 1 valid
                        	// songs, for example after 2 songs when the setting is 3. The count is
                        	// then reset to start counting toward the next insertion.
                        	if(audioPlayer.mPolicy.pSingalSongValidCount >= (audioPlayer.mPolicy.pFirstInsertSongNum - 1)){
	                        	audioPlayer.mAdFirstInsertValid = false;
	                        	audioPlayer.mPolicy.pSingalSongValidCount = 0;
	                        	audioPlayer.mAdInsertConditionSingalSongMaxCountIsValid = true;
	                        	audioPlayer.advertiseMentSendMessage(2, audioPlayer.mAdCurAdIndex);
	                        	audioPlayer.logHelper.InfoShow(" policy-first insertfinished  validcount firstsongnums("+audioPlayer.mPolicy.pSingalSongValidCount+","+audioPlayer.mPolicy.pFirstInsertSongNum+")");
                        	}
                    	}
                	}
					
					if(audioPlayer.mPolicy.pFirstInsertSongFinished){
						if(audioPlayer.mPolicy.pSingalSongMaxCountCalcValid){
							// Count > max - 1 means count >= max. Once reached, the insert
							// condition is set and this check is disabled until the flag is
							// re-armed elsewhere.
							if(audioPlayer.mPolicy.pSingalSongValidCount > (audioPlayer.mPolicy.pSingalSongMaxCount - 1)){
								audioPlayer.mPolicy.pSingalSongMaxCountCalcValid = false;
								audioPlayer.mAdInsertConditionSingalSongMaxCountIsValid = true;
								audioPlayer.logHelper.InfoShow(" policy-Max count Maxcount curtime ("+audioPlayer.mPolicy.pSingalSongValidCount+","+audioPlayer.mPolicy.pSingalSongMaxCount+","+audioPlayer.b2ms(audioPlayer.mAdTimerRelativeSize)/1000+")");
							}
						}
					}
				}
				//a policy
			}
			if(audioPlayer.mPolicy != null){
				// As the relative timer approaches mAdTimerRelativeMaxSize, three one-shot events
				// fire in turn: 2 within mAdPrePreDownloadSize of it, 3 within mAdPreDownloadSize,
				// and 4 within mAdPreInsertSize. Each is guarded by its own flag, which is cleared
				// after firing.
				if(audioPlayer.mAdSingalPreDownloadValid && audioPlayer.mAdInsertConditionSingalSongMaxCountIsValid && ((audioPlayer.mAdTimerRelativeSize >= (audioPlayer.mAdTimerRelativeMaxSize - audioPlayer.mAdPrePreDownloadSize)) && (audioPlayer.mPolicy.pFirstInsertSongFinished))){
					audioPlayer.mAdSingalPreDownloadValid = false;
					audioPlayer.advertiseMentSendMessage(2, audioPlayer.mAdCurAdIndex);
				}

				if(audioPlayer.mAdSingalDownloadValid && (audioPlayer.mAdTimerRelativeSize >= (audioPlayer.mAdTimerRelativeMaxSize - audioPlayer.mAdPreDownloadSize)) && (audioPlayer.mAdInsertConditionSingalSongMaxCountIsValid == true)){
					audioPlayer.advertiseMentSendMessage(3, audioPlayer.mAdCurAdIndex);    							
					audioPlayer.mAdSingalDownloadValid = false;
					audioPlayer.logHelper.InfoShow("policy SingalDownload mAdTimerAbsolute "+audioPlayer.b2ms(audioPlayer.mAdTimerRelativeSize)+audioPlayer.b2ms(audioPlayer.mAdTimerRelativeMaxSize - audioPlayer.mAdPreDownloadSize));
				}

				if(audioPlayer.mAdSingalInsertValid && (audioPlayer.mAdTimerRelativeSize >= (audioPlayer.mAdTimerRelativeMaxSize - audioPlayer.mAdPreInsertSize)) && (audioPlayer.mAdInsertConditionSingalSongMaxCountIsValid == true)){
					
					if(audioPlayer.mPolicy == null 
							|| (audioPlayer.mPolicy != null && audioPlayer.mPolicy.pFirstInsertSongNum == 0)
			    			|| (audioPlayer.mPolicy != null && audioPlayer.mPolicy.pFirstInsertSongFinished)){
					
						audioPlayer.logHelper.InfoShow("policy SingalInsert mAdTimerAbsolute "+audioPlayer.b2ms(audioPlayer.mAdTimerRelativeSize)+audioPlayer.b2ms(audioPlayer.mAdTimerRelativeMaxSize - audioPlayer.mAdPreInsertSize));
						audioPlayer.advertiseMentSendMessage(4, audioPlayer.mAdCurAdIndex);
					}
					// The insert flag is cleared and mAdWillPlayValid set even when the
					// first-insert condition blocked event 4.
					audioPlayer.mAdSingalInsertValid = false;
					audioPlayer.mAdWillPlayValid = true;
					audioPlayer.logHelper.InfoShow("policy mAdWillPlayValid = true ");
				}
			} 		
		}

		return true;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// 2: write render data, 1: start rendering, 3: stop rendering
		if(msg.what == 2){
			// getRenderBuffer fills mData and returns the byte count. A result of zero or less
			// means nothing was available.
			int amountBytes = audioPlayer.getRenderBuffer(audioPlayer.mBufferSize < mData.length ? audioPlayer.mBufferSize : mData.length, mData);
			if(amountBytes > 0){
				if(audioPlayer.mOnGetRendderBufferListener != null){
					audioPlayer.mOnGetRendderBufferListener.OnGetRenderBuffer(amountBytes, mData, audioPlayer);
				}
				
				// Only chunks of up to 10240 bytes are written and counted. The loop is re-posted
				// either way.
				if (amountBytes <= 10240) {
                    // The write happens while holding the player's monitor, the same lock taken
                    // here around start and stop.
                    synchronized (audioPlayer) {                        
                        if (audioPlayer.mAudioTrack != null) {
                        	try {
                        		audioPlayer.mAudioTrack.write(mData, 0, amountBytes); 
							} catch (Exception e) {
								e.printStackTrace();
							}
                        } else {
                            audioPlayer.logHelper.DebugShow("mAudioTrack = null, sizeInBytes=%d" + amountBytes);
                        }
					}
					
					// Without policy or ad info, only the total is tracked; otherwise the full ad
					// accounting runs.
					if(audioPlayer.mPolicy == null && audioPlayer.mAdInfos == null){
						audioPlayer.mAudioTrackSum += amountBytes;
					}else{
						calcAdWhenPlaying(amountBytes); //add policy
					}
				}
				// Posting the next write right away keeps the loop continuous until message 3
				// removes it.
				Handler handler = audioPlayer.mRenderhandler;
				if (handler != null) {
					handler.sendEmptyMessage(2);
				}
			}else{
				Handler handler = audioPlayer.mRenderhandler;
		        audioPlayer.logHelper.InfoShow("render sleep 5ms ");
				if (handler != null) {
					// When no data is ready, the loop retries after 5 ms instead of re-posting
					// immediately.
					handler.sendEmptyMessageAtTime(2, SystemClock.uptimeMillis() + 5);
				}
			}
		}else if(msg.what == 1){
			audioPlayer.logHelper.InfoShow("render RENDER_START start");
			synchronized (audioPlayer) {
				Handler handler = audioPlayer.mRenderhandler;
				if (handler != null) {
					// Start simply queues the first write message; each write then schedules its
					// successor.
					handler.sendEmptyMessage(2);
				}
			}
			audioPlayer.logHelper.InfoShow("render RENDER_START end");
		}else if(msg.what == 3){
			audioPlayer.logHelper.InfoShow("render RENDER_STOP start");
			synchronized (audioPlayer) {
				Handler handler = audioPlayer.mRenderhandler;
				if (handler != null) {
					// Removing queued write messages breaks the self-posting chain, which stops
					// rendering until message 1 is sent again.
					handler.removeMessages(2);
				}
			}
			audioPlayer.logHelper.InfoShow("render RENDER_STOP end");
		}
		
		return true;
	}
}
