/*
 * Drives radio playback on top of PlayinglistManager. A caller sets the channel type, then calls
 * playChannel, which resets paging and fetches the first page on a background job. getMusicList
 * picks one of four request paths by mChannelType, and the songs of a successful result reach
 * mGetMusicListListener, which fills or extends the playlist. hasMore and loadMore page further
 * through public and artist channels by comparing mChannel's song count with the current list.
 * Each async method runs its synchronous twin on DataRequestThreadPool; in onPostRun it passes a
 * result whose code is 50000 to the listener, or passes another code to notifyError.
 */
package com.baidu.music.onlinedata;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.music.SDKEngine;
import com.baidu.music.helper.DataAcquirer;
import com.baidu.music.helper.MusicHelper;
import com.baidu.music.manager.DataRequestThreadPool;
import com.baidu.music.manager.Job;
import com.baidu.music.model.Channel;
import com.baidu.music.model.Music;
import com.baidu.music.model.RadioList;
import com.baidu.music.model.ServRadio;
import com.baidu.music.oauth.OAuthHelper;
import com.baidu.music.player.StreamPlayer$OnCompletionListener;
import com.baidu.utils.LogUtil;

import java.util.HashMap;
import java.util.List;

public class RadioManager extends PlayinglistManager {
	private static final String TAG = RadioManager.class.getSimpleName();
	/**
	 * Cache time passed to DataAcquirer for the channel and account requests.
	 */
	private static final long CACHE_TIME_ONE_SECOND = 1000L;
	private static final long CACHE_VAILD_TIME = 1800000L;
	
	/**
	 * Selects the request path in getMusicList; the private and favorite types are also excluded
	 * from hasMore, so those lists never page.
	 */
	public static final int CHANNEL_TYPE_PUBLIC=1;
	public static final int CHANNEL_TYPE_ARTIST=2;
	public static final int CHANNEL_TYPE_PRIVATE=3;
	public static final int CHANNEL_TYPE_FAVORIVATE=4;
	
	/**
	 * Values sent as action_no by radioAction and radioPlayAction.
	 */
	public static final String RADIO_PLAYACTION_PLAY_NEXT="2";
	public static final String RADIO_PLAYACTION_ADDFAVORIVATE="4";
	public static final String RADIO_PLAYACTION_CANCELFAVORIVATE="5";
	
	/**
	 * Sent as ch_name with every play action.
	 */
	private final String servName="private";
	private Context mContext;
	private static RadioManager instance;
	
	private RadioManager(Context context) {
		super(context);
		mContext = context;
	}
	
	/**
	 * Lazy singleton with double-checked creation; only the context of the first call is kept, and
	 * later contexts are ignored.
	 */
	protected static RadioManager getRadioInstance(Context context){
		if(instance == null){
			synchronized(RadioManager.class){
				if(instance == null){
					instance = new RadioManager(context);
				}
			}
		}
		return instance;
	}
	
	/**
	 * Holds a channel id for public channels and an artist id for artist channels; the private and
	 * favorite paths do not read it.
	 */
	private String mChannelId;
	/**
	 * One-based page counter; page 1 replaces the playlist and later pages append to it.
	 */
	int mPageNo = 1;
	private int mPageSize =50;
	private int mChannelType = CHANNEL_TYPE_PUBLIC;
	/**
	 * Last successful public or artist channel, read by hasMore for its total song count.
	 */
	Channel mChannel;
	
	/**
	 * A null or empty page ends the playlist. Otherwise page 1 replaces the list and starts
	 * playing, while a later page is only appended. For example, with mPageNo at 3 a list of 50
	 * songs is added after the current ones and playback goes on.
	 */
	private OnGetMusicListListener mGetMusicListListener = new OnGetMusicListListener() {

		@Override
		public void onGetMusicList(List<Music> items) {
			if (items == null || items.isEmpty()) {
				notifyPlayListEnd();
			} else {
				if (mPageNo == 1) {
					setPlayList(items);
					playCurrent();
				}else {
					addPlayList(items);
				}
				notifyLoadEnd();
			}
		}
	};
	
	private void loadData() {
		LogUtil.i(TAG, "PageNum = " + mPageNo + "...");
		getMusicList(mGetMusicListListener);
	}
	
	/**
	 * Reads mChannelType, mChannelId, mPageNo and mPageSize when it is called, so they must be set
	 * before loadData runs.
	 */
	private void getMusicList(final OnGetMusicListListener listener) {
		if (mChannelType == RadioManager.CHANNEL_TYPE_PUBLIC) {
			getPublicChannelAsync(mChannelId, mPageNo, mPageSize, new RadioListener() {

				@Override
				public void onGetRadioList(RadioList radioList) {
					System.out.println();
					
				}

				@Override
				public void onGetArtistChannel(Channel channel) {
					
				}

				@Override
				public void onGetPublicChannel(Channel channel) {
					// Keeps the channel after handing over its songs so that hasMore can compare
					// the server's count with the list size.
					if (channel != null && channel.getErrorCode() == 50000) {
						List<Music> list = channel.getItems();
						if (listener != null) {
							listener.onGetMusicList(list);
						}
						mChannel = channel;
					} else if (channel != null) {
						notifyError(channel.getErrorCode());
					}
					
				}
				
			});
		} else if (mChannelType == RadioManager.CHANNEL_TYPE_ARTIST) {
			getArtistChannelAsync(mChannelId, mPageSize, mPageNo, new RadioListener() {

				@Override
				public void onGetRadioList(RadioList radioList) {	
					
				}

				@Override
				public void onGetArtistChannel(Channel channel) {
					if (channel != null && channel.getErrorCode() == 50000) {
						List<Music> items =  channel.getItems();
						if (listener != null) {
							listener.onGetMusicList(items);
						}
						mChannel = channel;
					} else if (channel != null) {
							notifyError(channel.getErrorCode());
					}
				}

				@Override
				public void onGetPublicChannel(Channel channel) {

				}
				
			});
		} else if (mChannelType == RadioManager.CHANNEL_TYPE_PRIVATE) {
			// The private radio request sends no channel id or page, so every load asks for the
			// same account list.
			getServRadioAsync(mContext, new ServRadioListener() {

				@Override
				public void onRadioAction(ServRadio sr) {
				}

				@Override
				public void onGetServRadio(ServRadio sr) {
					if (sr != null && sr.getErrorCode() == 50000) {
						List<Music> list = sr.getItems();
						if (listener != null) {
							listener.onGetMusicList(list);
						}
					} else if (sr != null) {
						notifyError(sr.getErrorCode());
					}
				}

				@Override
				public void onGetFavorivateRadio(ServRadio sr) {
					
				}
				
			});
		} else if (mChannelType == RadioManager.CHANNEL_TYPE_FAVORIVATE) {
			getFavorivateRadioAsync(mContext, new ServRadioListener() {

				@Override
				public void onRadioAction(ServRadio sr) {
				}

				@Override
				public void onGetServRadio(ServRadio sr) {
				}

				@Override
				public void onGetFavorivateRadio(ServRadio sr) {
					if (sr != null && sr.getErrorCode() == 50000) {
						List<Music> list = sr.getItems();
						if (listener != null) {
							listener.onGetMusicList(list);
						}
					} else if (sr != null) {
						notifyError(sr.getErrorCode());
					}
				}
				
			});
		}
	}
	
	/**
	 * Installed by playChannel so that the end of a track moves playback to the next one.
	 */
	StreamPlayer$OnCompletionListener mCompletionListener = new StreamPlayer$OnCompletionListener() {
		@Override
		public void onCompletion() {
			LogUtil.i("PlayinglistManager", "onCompletion...");
			playNext();
		}
	};
	
	/**
	 * State is reset before loadData because the async callback reads mPageNo to decide between
	 * replacing and appending.
	 */
	public void playChannel(String channelId) {
		mChannelId = channelId;
		mPageNo = 1;
		isFirstLoad = true;
		mMusicType = MusicListType.play;
		setmCompletionListener(mCompletionListener);
		loadData();
		setAdListenTypeAndId("7", channelId);
	}
	
	/**
	 * True only for public or artist channels whose reported count exceeds the loaded songs. For
	 * example, mMusicCount "120" with 100 songs loaded gives true, and "120" with 120 loaded gives
	 * false. mMusicCount must parse as an int.
	 */
	@Override
	protected boolean hasMore() {
		return mChannel != null 
				&& !TextUtils.isEmpty(mChannelId) 
				&& getCurrentList() != null
				&& mChannelType != RadioManager.CHANNEL_TYPE_FAVORIVATE
				&& mChannelType != RadioManager.CHANNEL_TYPE_PRIVATE
				&& Integer.parseInt(mChannel.mMusicCount) > getCurrentList().size();
	}
	
	/**
	 * The counter is raised before loading so that the callback appends the new page instead of
	 * replacing the list.
	 */
	@Override
	public void loadMore() {
		LogUtil.i("PlayinglistManager", "radio ...loadMore.....");
		mPageNo++;
		loadData();
	}
	
	public void getRadioListAsync(final RadioListener listener) {
		DataRequestThreadPool.submit(new Job() {
			private RadioList radioList;
			@Override
			protected void run() {
				radioList = getRadioListSync();
			}
			@Override
			protected void onPostRun() {
				if (radioList != null &&radioList.getErrorCode() == 50000) {
					if (listener != null) {
						listener.onGetRadioList(radioList);
					}
				} else if (radioList != null) {
					notifyError(radioList.getErrorCode());
				}
			}
		});
	}
	
	/**
	 * Fetches the channel catalog with no parameters and without the one-second cache argument.
	 */
	public RadioList getRadioListSync() {
		RadioList radioList = new RadioList();
		DataAcquirer<RadioList> acquirer = new DataAcquirer<RadioList>();
		radioList = acquirer.acquire(mContext, "http://openapi.baidu.com/rest/2.0/music/radio/catalog?", null, radioList);
		return radioList;
	}
	
	private void getPublicChannelAsync(final String channelId,final int pageNo,final int pageSize,final RadioListener listener) {
		DataRequestThreadPool.submit(new Job() {
			private Channel mChannelResult;

			@Override
			protected void run() {
				mChannelResult = getPublicChannelSync(channelId,pageNo,pageSize);
			}

			@Override
			protected void onPostRun() {
				if (mChannelResult != null && mChannelResult.getErrorCode() == 50000) {
					if (listener != null) {
						listener.onGetPublicChannel(mChannelResult);
					}
				} else if (mChannelResult != null) {
					notifyError(mChannelResult.getErrorCode());
				}
			}
			
		});
	}
	
	/**
	 * A negative pageNo or a non-positive pageSize sets -904 and skips the request. Page 0 passes
	 * the check. The size is normalized through MusicHelper.getPageSize before it is sent, and a
	 * null channelId is sent as the text "null" by String.valueOf.
	 */
	final Channel getPublicChannelSync(String channelId,int pageNo,int pageSize) {
		Channel pc = new Channel();
		if (pageNo<0||pageSize<=0) {
			pc.setErrorCode(-904);
		}else{
			pageSize = MusicHelper.getPageSize(pageSize);
			HashMap<String, String> map = new HashMap<String,String>();
			map.put("channelid", String.valueOf(channelId));
			map.put("page_no", String.valueOf(pageNo));
			map.put("page_size", String.valueOf(pageSize));
			DataAcquirer<Channel> acquirer = new DataAcquirer<Channel>();
			pc = acquirer.acquire(mContext, "http://openapi.baidu.com/rest/2.0/music/radio/songlist?", map, pc, CACHE_TIME_ONE_SECOND);
		}
		return pc;
	}

	/**
	 * Must be called before playChannel; the default is the public type.
	 */
	public void setChannelType(int channelType) {
		mChannelType = channelType;
	}
	
	/**
	 * Takes pageSize before pageNo, the reverse of the public-channel variant.
	 */
	private void getArtistChannelAsync(final String artistId,final int pageSize,final int pageNo,final RadioManager.RadioListener listener) {
		DataRequestThreadPool.submit(new Job() {
			private Channel mChannelResult;

			@Override
			protected void run() {
				mChannelResult = getArtistChannelSync(artistId,pageSize,pageNo);
			}

			@Override
			protected void onPostRun() {
				if (mChannelResult != null && mChannelResult.getErrorCode() == 50000) {
					if (listener != null) {
						listener.onGetArtistChannel(mChannelResult);
					}
				} else if (mChannelResult != null) {
					notifyError(mChannelResult.getErrorCode());
				}
			}
			
		});
	}
	
	/**
	 * Same validation and -904 result as getPublicChannelSync, but the id is sent as artist_id.
	 */
	final Channel getArtistChannelSync(String artistId,int pageSize,int pageNo) {
		Channel ac = new Channel();
		if (pageNo<0 ||pageSize<=0) {
			ac.setErrorCode(-904);
		}else{
			pageSize = MusicHelper.getPageSize(pageSize);
			HashMap<String,String> map = new HashMap<String,String> ();
			map.put("artist_id", String.valueOf(artistId));
			map.put("page_no", String.valueOf(pageNo));
			map.put("page_size", String.valueOf(pageSize));
			DataAcquirer<Channel> acquirer = new DataAcquirer<Channel>();
			ac = acquirer.acquire(mContext, "http://openapi.baidu.com/rest/2.0/music/radio/artistsonglist?", map, ac, CACHE_TIME_ONE_SECOND);
		}
		return ac;
	}
	
	/**
	 * The passed context is used only for the token check, and the request itself uses mContext. A
	 * failed check sets -1000 and sends nothing.
	 */
	public ServRadio radioAction(Context context,String music_id,String action_no) {
		ServRadio sr = new ServRadio();
		if (!isValid(context)) {
			sr.setErrorCode(-1000);
		} else {
			HashMap<String,String> map = new HashMap<String, String>();
			map.put("ch_name", servName);
			map.put("item_id", music_id);
			map.put("action_no", action_no);
			DataAcquirer<ServRadio> acquirer = new DataAcquirer<ServRadio>();
			sr = acquirer.acquire(mContext, "https://openapi.baidu.com/rest/2.0/music/radio/playAction?", map, sr, CACHE_TIME_ONE_SECOND, 3);
		}
		return sr;
	}
	
	/**
	 * Runs radioAction off the caller's thread and reports through onRadioAction.
	 */
	public void radioPlayAction(final Context contex,final String music_id,final String action_no,final ServRadioListener listener) {
		DataRequestThreadPool.submit(new Job() {
			private ServRadio sr;
			
			@Override
			protected void run() {
				sr = radioAction(contex,music_id,action_no);
			}

			@Override
			protected void onPostRun() {
				if (sr != null && sr.getErrorCode() == 50000) {
					if (listener != null) {
						listener.onRadioAction(sr);
					}
				} else if (sr != null) {
					notifyError(sr.getErrorCode());
				}
			}	
		});
	}
	
	/**
	 * Requests the account's private radio after the token check, and returns -1000 without a
	 * request if the check fails.
	 */
	final ServRadio getServRadio(Context context) {
		ServRadio sr = new ServRadio();
		if (!isValid(context)) {
			sr.setErrorCode(-1000);
		} else {
			DataAcquirer<ServRadio> acquirer = new DataAcquirer<ServRadio>();
			sr = acquirer.acquire(mContext, "https://openapi.baidu.com/rest/2.0/music/radio/serv?", null, sr, CACHE_TIME_ONE_SECOND, 3);
		}
		return sr;
	}
	
	private void getServRadioAsync (final Context context,final ServRadioListener listener) {
		DataRequestThreadPool.submit(new Job() {
			private ServRadio sr;
			
			@Override
			protected void run() {
				sr = getServRadio(context);
			}

			@Override
			protected void onPostRun() {
				if (sr != null && sr.getErrorCode() == 50000) {
					if (listener != null) {
						listener.onGetServRadio(sr);
					}
				} else if (sr != null) {
					notifyError(sr.getErrorCode());
				}
			}
			
		});
	}
	
	/**
	 * Same token check and -1000 result as getServRadio, for the account's favorite songs.
	 */
	final ServRadio getFavorivateRadio(Context context) {
		ServRadio sr = new ServRadio();
		if (!isValid(context)) {
			sr.setErrorCode(-1000);
		} else {
			DataAcquirer<ServRadio> acquirer = new DataAcquirer<ServRadio>();
			sr = acquirer.acquire(mContext, "https://openapi.baidu.com/rest/2.0/music/radio/getFavoriteSong?", null, sr, CACHE_TIME_ONE_SECOND, 3);
		}
		return sr;
	}
	
	private void getFavorivateRadioAsync (final Context context,final ServRadioListener listener) {
		DataRequestThreadPool.submit(new Job() {
			private ServRadio sr;
			
			@Override
			protected void run() {
				sr = getFavorivateRadio(context);
			}

			@Override
			protected void onPostRun() {
				if (sr != null && sr.getErrorCode() == 50000) {
					if (listener != null) {
						listener.onGetFavorivateRadio(sr);
					}
				} else if (sr != null) {
					notifyError(sr.getErrorCode());
				}
			}
		
		});
	}
	
	/**
	 * A non-positive id from OAuthHelper.validate counts as an invalid token. The engine's
	 * interface is told through onAccountTokenInvalid before false is returned.
	 */
	private boolean isValid(Context context) {
		long Id = OAuthHelper.validate(context, "user_implicit_grant_token");
		if (Id <= 0) {
			SDKEngine engine = SDKEngine.getInstance();
			engine.getInterface().onAccountTokenInvalid();
			return false;
		}
		return true;
	}
	
	/**
	 * Each async method calls just one of these callbacks; callers can leave the others empty.
	 */
	public static interface RadioListener {
		public void onGetRadioList(RadioList radioList);
		public void onGetPublicChannel(Channel channel);
		public void onGetArtistChannel(Channel channel);
	}
	
	public static interface ServRadioListener {
		public void onGetServRadio(ServRadio sr);
		public void onGetFavorivateRadio(ServRadio sr);
		public void onRadioAction(ServRadio sr);
	}
	
	/**
	 * Only delegates to the superclass.
	 */
	@Override
	public void setAdListenTypeAndId(String ac,String id) {
		super.setAdListenTypeAndId(ac, id);
	}
}
