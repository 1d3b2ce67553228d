/*
 * Plays a first-in first-out queue of sound files one at a time. play() queues an asset path taken
 * from the voice data's describe field, and playWeiXin() queues a file path flagged isWeiXin.
 * playLocalSoundFile() takes the head and sends it to one of three players: assets and flagged AMR
 * files go to MediaPlayer, and other flagged files are decoded by MMOpenApiCaller and written to
 * an AudioTrack as PCM. Each playback runs as a ThreadUtil task, and its completion or error
 * handler calls playLocalSoundFile() again, so callbacks drive the queue while queuePlaying marks
 * an active chain. Events reach the caller's ISoundPlayerManagerListener through the inner
 * LocalSoundPlayerListener.
 */
package com.calviria.ijiazu.voicecontrol.player;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.ThreadUtil;
import com.calviria.ijiazu.voicecontrol.data.IjiazuVoiceData;
import com.calviria.ijiazu.voicecontrol.inf.ISoundPlayerManagerListener;
import com.calviria.ijiazu.voicecontrol.util.VoiceConstants;
import com.calviria.ijiazu.voicecontrol.util.VoiceManagerTools;
import com.calviria.ijiazu.wechat.util.MMOpenApiCaller;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class LocalVoicePlayer 
 implements IVoicePlayer
{

	/**
	 * Sets the target for every event that LocalSoundPlayerListener forwards; while it is null,
	 * those events are dropped.
	 */
	public void setSoundPlayerManagerListener(
			ISoundPlayerManagerListener soundPlayerManagerListener) {
		this.soundPlayerManagerListener = soundPlayerManagerListener;
		
	}
	
	private static LocalVoicePlayer localSoundVoicePlayer;
	
	/**
	 * Builds the instance on the first call, or on the next call after release() has set the
	 * static reference to null.
	 */
	public static LocalVoicePlayer getInstance()
	{
		if(localSoundVoicePlayer == null)
		{
			localSoundVoicePlayer = new LocalVoicePlayer();
		}
		
		return localSoundVoicePlayer;
	}
	
	private LocalVoicePlayer()
	{
	}
	
	private ISoundPlayerManagerListener soundPlayerManagerListener;
	
	/**
	 * Pending entries with the head at index 0. release() sets it to null, and play() and
	 * playWeiXin() create it again before adding.
	 */
	private List<LocalSoundData> soundFileList = new ArrayList<LocalSoundData>();

	/**
	 * Assigned only after start() succeeds, and cleared by a callback only while it still refers
	 * to the player that finished.
	 */
	private volatile MediaPlayer mediaPlayer;
	private AudioTrack audioTrack = null;

	/**
	 * Adapter that tags events with the sound return type and passes them to
	 * soundPlayerManagerListener.
	 */
	private LocalSoundPlayerListener localSoundPlayerListener = new LocalSoundPlayerListener();
	
	@Override
    public boolean isPlaying()
	{
		// Reflects the mediaPlayer field, which refers to the queued sound once it has started.
		if(mediaPlayer!=null)
	    if(mediaPlayer.isPlaying())
	    {
	    	return true;
	    }
	    	
	    return false;
	}
	
	@Override
    public void pause()
	{
		// Acts only on the current MediaPlayer; PCM written by playPCM goes through audioTrack,
		// which this call does not touch.
		if(mediaPlayer!=null)
		    mediaPlayer.pause();
	    
	}
	

	/**
	 * Paths that VoiceManagerTools reports as empty are ignored, and nothing is queued.
	 */
	public void playWeiXin(String soundFile)
	{
		if(!VoiceManagerTools.isEmptyString(soundFile))
		{
			if(soundFileList == null)
			{
				soundFileList = new ArrayList<LocalSoundData>();
			}
			
			LocalSoundData data = new LocalSoundData();
			data.isWeiXin = true;
			data.soundfile = soundFile;
			
			soundFileList.add(data);
			// Starts on the queue head at once when nothing is playing; later entries are picked
			// up from the completion callbacks.
			if(!queuePlaying)
			{
				playLocalSoundFile();
			}
		}
	}
	
	@Override
    public void play(IjiazuVoiceData lastData)
	{
		// The describe text is used as an asset path for playComminSoundFile; null data or an
		// empty describe queues nothing.
		if(lastData==null || VoiceManagerTools.isEmptyString(lastData.describe))return;
	    String soundFile = lastData.describe;
        if(soundFileList == null)
		{
			soundFileList = new ArrayList<LocalSoundData>();
		}
		
		LocalSoundData sdata = new LocalSoundData();
		sdata.isWeiXin = false;
		sdata.soundfile = soundFile;
		
		soundFileList.add(sdata);
		
		if(!queuePlaying)
		{
			playLocalSoundFile();
		}

	}
    
    /**
     * Plays an AMR file by passing its path straight to MediaPlayer on a task thread; prepare()
     * blocks that thread until the file is ready.
     */
    private void playAMR(final String accessSoundName) 
	{
		ThreadUtil.execute(new Runnable() {
			@Override
			public void run() {
				try {
					MediaPlayer mp = null;
					try {
						mp = new MediaPlayer();
						mp.setDataSource(accessSoundName);
						mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							
							@Override
							public void onCompletion(MediaPlayer mp) {
								
								mp.release();
								// The comparison keeps a player that a later entry has already
								// stored in the field.
								if(mediaPlayer==mp)mediaPlayer=null;
								if(localSoundPlayerListener!=null)
								{
									localSoundPlayerListener.onComplete(accessSoundName);
									// The current entry was removed before playback, so an empty
									// queue here means it was the last one: the chain ends and
									// onAllComplete is reported.
									if(isEmptyPlayList())
									{
										queuePlaying = false;
										localSoundPlayerListener.onAllComplete();
										return;
									}
									
								}
								if(!isEmptyPlayList())
								{
									playLocalSoundFile();
								}
							}
						});
						
						mp.prepare();
						mp.start();
						mediaPlayer = mp;
					} catch (Exception e) {
						
						VoiceManagerTools.printLog("playSound error:"+accessSoundName);
						e.printStackTrace();
						// A setup failure releases the player, reports onError and moves on;
						// playLocalSoundFile ends the chain if the queue is empty.
						if(mp!=null)
						{
							mp.release();
						}
						if(localSoundPlayerListener!=null)
						{
							localSoundPlayerListener.onError(accessSoundName);
						}
						playLocalSoundFile();
						return;
					}
					
					try
					{
						Thread.sleep(1000);
					}catch(Exception e){}
				}
				finally
				{
					threadIsRunning = false;
				}
			}
		});
	}
	
    /**
     * Example: with the queue [asset a, AMR b], this call removes a and plays it as an asset. Its
     * completion handler sees b and calls this method again, which sends b to playAMR. When b
     * completes, the queue is empty and onAllComplete is reported.
     */
    private void playLocalSoundFile()
    {
    	if(soundFileList==null || soundFileList.size()==0)
    	{
    		queuePlaying = false;
    		if(localSoundPlayerListener!=null)
			{
				localSoundPlayerListener.onAllComplete();
			}
    		
    		return;
    	}
    		
    	// The entry is removed before dispatch, so handlers that check isEmptyPlayList see only
    	// the entries still waiting.
    	LocalSoundData ldata = soundFileList.remove(0);
    	queuePlaying = true;
    	String accessSoundName = ldata.soundfile;
    	if(ldata.isWeiXin)
    	{
    		
    		VoiceManagerTools.printLog("SoundPlayerManager>playLocalSoundFile:微信语音文件:"+accessSoundName);
    		
    		if(!FoUtil.isEmptyString(accessSoundName))
    		{
    			if(MMOpenApiCaller.isAmr(accessSoundName))
    			{
    			    VoiceManagerTools.printLog("SoundPlayerManager>playLocalSoundFile:微信语音文件 is AMR:");
    			    playAMR(accessSoundName);
    			}else
    			{
    				VoiceManagerTools.printLog("SoundPlayerManager>playLocalSoundFile:微信语音文件 is not AMR:");
    				playWeiXinSoundFile(accessSoundName);
    			}
    			
    		}else
    		{
    			// A flagged entry with an empty path ends the chain without any event. Remaining
    			// entries start on the next play() or playWeiXin() call, because that call finds
    			// queuePlaying false.
    			queuePlaying = false;
    		}
    	}else
    	{
    		playComminSoundFile(accessSoundName);
    	}

    }
    
    /**
     * Streams one decoded chunk list entry of voiceType 1 by reading the file in 200-byte slices.
     * Example: a 400-byte file is written at offsets 0 and 200, and the loop stops at p=400.
     */
    private void playPCM(MMOpenApiCaller.VoiceData vdata)
    {
    	if(vdata.voiceType!=1)return;
    	
    	int len = readFileLength(vdata.filePath);
		
		// A zero length covers both a missing file and an empty one; the method returns without
		// reporting anything to the listener.
		if(len<=0)
		{
			VoiceManagerTools.printLog("playPCM:"+len);
			return;
		}
		
		
        // The track buffer is eight times the minimum size that AudioTrack reports for this rate,
        // channel configuration and format.
        int m_out_buf_size = AudioTrack.getMinBufferSize(vdata.sampleRateInHz,vdata.channelConfig, vdata.audioFormat);  
        short framelen = 200;
		int p = 0;
		
		int nOutDataLen = framelen;
    	
    	try
    	{
        	audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 
        			vdata.sampleRateInHz, vdata.channelConfig, vdata.audioFormat, 
        			m_out_buf_size*8, AudioTrack.MODE_STREAM);
        	              
        	audioTrack.setStereoVolume(1.0f, 1.0f);//设置当前音量大小 
            audioTrack.play();//开始播放
    		while(p < len)
    		{
    			byte[] tempData = readFromFileV2(vdata.filePath, p, nOutDataLen);
    			
    			audioTrack.write(tempData, 0, nOutDataLen);
    			
    			p+=200;
    		}
    		
    		Thread.sleep(1000);
    		audioTrack.stop();
    		audioTrack.release();
    		
    	}catch(Exception e)
    	{
    		VoiceManagerTools.printLog("playPCM error:");
    		e.printStackTrace();
    	}
    }
    
    /**
     * Set true when a decode task starts and false when tasks finish; no shown code reads it.
     */
    private boolean threadIsRunning = false;
    
    /**
     * True while a playback callback is expected to start the next entry; play() and playWeiXin()
     * start the queue only when it is false. It is written from both task threads and MediaPlayer
     * callback threads.
     */
    private volatile boolean queuePlaying = false;
    
    /**
     * Decodes the file, then plays every returned chunk synchronously on this task thread, so the
     * entry counts as finished only after all its PCM has been written.
     */
    private void playWeiXinSoundFile(final String accessSoundName)
    {
		ThreadUtil.execute(new Runnable() {
			@Override
			public void run() {
				threadIsRunning = true;
				try {
					try {
						String []data = {accessSoundName};
						
						MMOpenApiCaller.MMResult mmr = MMOpenApiCaller.decodeVoice(IjiazuApp.getContext(), "YOUR_WECHAT_APP_ID", data);
						
						// Any other retCode plays nothing, but the finally block still reports
						// completion and advances the queue.
						if(mmr.retCode==1)
						{
							List<MMOpenApiCaller.VoiceData> list = (List<MMOpenApiCaller.VoiceData>)mmr.data;
							for(MMOpenApiCaller.VoiceData voiceD:list)
							{
							   playPCM(voiceD);
							}
						}
						
					} catch (Exception e) {
						
						VoiceManagerTools.printLog("playSound error:"+accessSoundName);
						e.printStackTrace();
						// This return still runs the finally block, so a decode failure is
						// reported as onComplete rather than onError and the queue moves on.
						return;
					}
					
					try
					{
						Thread.sleep(1000);
					}catch(Exception e){}
				}finally 
					{
						
						if(localSoundPlayerListener!=null)
						{
							localSoundPlayerListener.onComplete(accessSoundName);
							if(isEmptyPlayList())
							{
								queuePlaying = false;
								localSoundPlayerListener.onAllComplete();
								return;
							}
							
						}
						if(!isEmptyPlayList())
						{
							playLocalSoundFile();
						}
						
						threadIsRunning = false;
					}
			}
		});
    }
    
    /**
     * Plays a file from the app's assets. This is the only path that reports onStart, and it does
     * so before the asset is opened.
     */
    private void playComminSoundFile(final String accessSoundName)
    {
		ThreadUtil.execute(new Runnable() {
			@Override
			public void run() {
				MediaPlayer mp = null;
				try {
					
					if(localSoundPlayerListener!=null)
					{
						localSoundPlayerListener.onStart(accessSoundName);
					}
					
					AssetManager assets = IjiazuApp.getContext().getAssets();
		            // openFd throws for an asset stored compressed in the package, and that
		            // exception is handled by the catch below.
		            AssetFileDescriptor fd = assets.openFd(accessSoundName);
		            mp = new MediaPlayer();
		            // The offset and length are needed because the descriptor covers the whole
		            // package file, not just this asset.
		            mp.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
					mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						
						@Override
						public void onCompletion(MediaPlayer mp) {
							
							mp.release();
							if(mediaPlayer==mp)mediaPlayer=null;
							if(localSoundPlayerListener!=null)
							{
								localSoundPlayerListener.onComplete(accessSoundName);
								if(isEmptyPlayList())
								{
									queuePlaying = false;
									localSoundPlayerListener.onAllComplete();
									return;
								}
								
							}
							if(!isEmptyPlayList())
							{
								playLocalSoundFile();
							}
							
							threadIsRunning = false;
						}
					});
					// Returning true keeps MediaPlayer from calling the completion listener as well.
					mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
						
						@Override
						public boolean onError(MediaPlayer mp, int what, int extra) {
							// Mirrors the completion handler but reports onError, so one bad asset
							// does not stall the entries queued after it.
							mp.release();
							if(mediaPlayer==mp)mediaPlayer=null;
							if(localSoundPlayerListener!=null)
							{
								localSoundPlayerListener.onError(accessSoundName);
								
								if(isEmptyPlayList())
								{
									queuePlaying = false;
									localSoundPlayerListener.onAllComplete();
									return true;
								}
								
							}
							if(!isEmptyPlayList())
							{
								playLocalSoundFile();
							}
							
							threadIsRunning = false;
							return true;
						}
					});
					
					mp.prepare();
					mp.start();
					mediaPlayer = mp;
				} catch (Exception e) {
					
					VoiceManagerTools.printLog("playSound error:"+accessSoundName);
					e.printStackTrace();
					if(mp!=null)
					{
						mp.release();
					}
					
					if(localSoundPlayerListener!=null)
					{
						localSoundPlayerListener.onError(accessSoundName);
						
					}
					
					playLocalSoundFile();
					return;
				}
				
				try
				{
					Thread.sleep(1000);
				}catch(Exception e){}
			}
		});
    }
    
    /**
     * A null list counts as empty because release() sets the queue to null.
     */
    private boolean isEmptyPlayList()
	{
		boolean r = false;
		if(soundFileList==null || soundFileList.size()==0)r=true;
		
		return r;
	}
	
	/**
	 * Clears the queue, stops the current MediaPlayer and drops the shared reference; anyone still
	 * holding this object keeps using it.
	 */
	@Override
	public void release()
	{
		if(soundFileList!=null)
		{
			soundFileList.clear();
			soundFileList = null;
		}
		
		if(mediaPlayer!=null)
		{
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		
		
		localSoundVoicePlayer = null;
		
	}

	@Override
    public void stop()
	{
		// With the queue cleared, any handler that is still pending finds nothing and ends the
		// chain.
		if(soundFileList!=null)
		{
		   soundFileList.clear();
		}
		
		if(mediaPlayer!=null)
		{
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			// queuePlaying is reset only when a MediaPlayer was present.
			queuePlaying = false;
		}
	}


	/**
	 * One queue entry; isWeiXin selects the file decode path rather than the asset path.
	 */
	class LocalSoundData
	{
		public String soundfile;
		public boolean isWeiXin;
	}
	
    interface ILocalSoundPlayerListener
    {
    	abstract void onStart(String filename);
    	abstract void onError(String filename);
    	abstract void onComplete(String filename);
    	abstract void onAllComplete();
    }
	
	
	class LocalSoundPlayerListener
	 implements ILocalSoundPlayerListener
	{
		public int returnType = VoiceConstants.LISTENER_RETURN_TYPE_SOUND;
		
		public void onStart(String filename)
		{
			if(soundPlayerManagerListener!=null)
			{
				soundPlayerManagerListener.onStart(returnType,filename);
			}
		}
		public void onError(String filename)
		{
			if(soundPlayerManagerListener!=null)
			{
				soundPlayerManagerListener.onError(returnType,filename);
			}
		}
		public void onComplete(String filename)
		{
			if(soundPlayerManagerListener!=null)
			{
				soundPlayerManagerListener.onComplete(returnType,filename);
			}
		}
		
		public void onAllComplete()
		{
			if(soundPlayerManagerListener!=null)
			{
				soundPlayerManagerListener.onAllComplete(returnType);
			}
		}
	}
	
	 /**
	  * Reads len bytes starting at p, where a len of -1 means the whole file. It returns null for
	  * a null name, a missing file, a range past the end or a failed read.
	  */
	 private byte[] readFromFile(String name, int p, int len){  
		  
	        byte[] b=null;  
	        RandomAccessFile raf=null;  
	          
	        if(name==null)return b;  
	        File sourceFile = new File(name);  
	        if(!sourceFile.exists())return b;  
	          
	        if(len==-1){  
	            len = (int) sourceFile.length();  
	        }  
	        if((p<0) || (len<=0) || (p+len>(int) sourceFile.length()))return b;  
	         
	        try{  
	            raf = new RandomAccessFile(name, "r");  
	            b = new byte[len];  
	            raf.seek(p);  
	            raf.readFully(b);  
	              
	        }catch(Exception e){  
	            e.printStackTrace();  
	            return b;  
	        }finally{  
	            if(raf!=null){
	                    try{  
	                        raf.close();  
	                    }catch(IOException e){  
	                        e.printStackTrace();  
	                    }  
	            }  
	        }         
	        return b;  
	    }  
	  
	 /**
	  * Returns 0 for a null name or a missing file.
	  */
	 public int readFileLength(String name)
	 {
		 int l = 0;
		 if(name==null)return l;  
		 File sourceFile = new File(name);  
		 if(sourceFile.exists())
		 {
			 l = (int)sourceFile.length();
		 }
		 return l; 
	 }
	    /**
	     * Like readFromFile, but shortens a range that runs past the end. Example: for a 450-byte
	     * file, p=400 and len=200 give a 50-byte result. If p is beyond the end, the length
	     * becomes negative, allocating the array throws, and the catch returns null.
	     */
	    public byte[] readFromFileV2(String name, int p, int len){  
	        byte[] b=null;  
	        RandomAccessFile raf=null;  
	          
	        if(name==null)return b;  
	        File sourceFile = new File(name);  
	        if(!sourceFile.exists())return b;  
	          
	        if(len==-1){  
	            len = (int) sourceFile.length();  
	        }  
	        if(p<0 || len<=0)return b; 
	        
	        if(p+len>(int) sourceFile.length())
	        {
	        	len = ((int) sourceFile.length()-p);
	        }
	        try{  
	            raf = new RandomAccessFile(name, "r");  
	            b = new byte[len];  
	            raf.seek(p);  
	            raf.readFully(b);  
	              
	        }catch(Exception e){  
	            e.printStackTrace();  
	            return b;  
	        }finally{  
	            if(raf!=null){
	                    try{  
	                        raf.close();  
	                    }catch(IOException e){  
	                        e.printStackTrace();  
	                    }  
	            }  
	        }         
	        return b;  
	    }  	
}
