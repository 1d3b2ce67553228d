/*
 * Wraps the user's cloud-music and songlist REST calls. Each operation has a blocking method that
 * checks its arguments, fills a parameter map and calls DataAcquirer.acquire; when the check fails
 * it returns -904 and sends no request. Each also has a twin that checks the OAuth token through
 * isValid, runs the blocking method as a Job on DataRequestThreadPool and gives the result to a
 * listener. As a PlayinglistManager it also pages through one songlist for playback: loadSonglist
 * resets mPageNo and calls loadData, loadMore advances the page, and getMusicList replaces or
 * appends mList. hasMore compares the reported total with the loaded size, and getCloundInstance
 * supplies the one shared instance.
 */
package com.baidu.music.onlinedata;

import android.content.Context;
import android.media.MediaPlayer;

import com.baidu.music.SDKEngine;
import com.baidu.music.helper.DataAcquirer;
import com.baidu.music.log.OnlineDataLog;
import com.baidu.music.manager.DataRequestThreadPool;
import com.baidu.music.manager.Job;
import com.baidu.music.model.MusicList;
import com.baidu.music.model.SongInfo;
import com.baidu.music.model.Songlist;
import com.baidu.music.model.SonglistList;
import com.baidu.music.model.VirtualObject;
import com.baidu.music.oauth.OAuthHelper;
import com.baidu.music.player.StreamPlayer$OnCompletionListener;
import com.baidu.utils.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class CloundManager extends PlayinglistManager{
	private static CloundManager instance;
	
	/**
	 * Songs requested per page when paging a songlist for playback, so each loadMore asks for the
	 * next 5.
	 */
	private int mPageSize = 5;
	/**
	 * Current playback page of the songlist. A value of 1 makes the response replace mList, and
	 * higher values append to it.
	 */
	int mPageNo = 1;
	/**
	 * Songlist id stored by loadSonglist and read again by every later page request for that list.
	 */
	private String mSonglistId;
	private OnlineDataLog mOnlineDataLog;
    /**
     * 10 * 1000 = 10,000 ms. It is passed as the time argument of acquire only when a caller sets
     * forceExpired or forceUpdate; otherwise 0 is passed.
     */
    private final static long VALID_TIME = 10 * 1000;
	private Context mContext;
	/**
	 * Latest songlist response. Its getCount() total is what hasMore compares against the number
	 * of songs loaded so far.
	 */
	Songlist mSongList;
	protected CloundManager(Context context){
		super(context);
		mContext = context;
		mOnlineDataLog = OnlineDataLog.createInstance(context);
	}
	/**
	 * Creates the shared instance lazily under a class lock. The context given on the first call
	 * is the one kept, and contexts passed on later calls are ignored.
	 */
	protected static CloundManager getCloundInstance(Context context){		
		if(null != instance){
			return instance;
		}
		synchronized (CloundManager.class) {
			if(null == instance){
				instance = new CloundManager(context);
			}
		}
	
		return instance;
	}

	final MusicList getCollectSongs(Context context, int pageNo, int pageSize, boolean forceExpired){
		return getCollectSongsImp(context, pageNo, pageSize, forceExpired);
	}
	
	/**
	 * Rejects a pageNo below 1 or a negative pageSize with -904 and sends no request, but a
	 * pageSize of 0 is still sent. Both values go out as strings; for example, page 2 of 20
	 * becomes page_no=2 and page_size=20.
	 */
	private MusicList getCollectSongsImp(Context context, int pageNo, int pageSize, boolean forceExpired){
		MusicList retList = new MusicList();
		if (pageNo >= 1 && pageSize >= 0) {
			HashMap<String, String> commonParams = new HashMap<String, String>();
			commonParams.put("page_no", String.valueOf(pageNo));
			commonParams.put("page_size", String.valueOf(pageSize));
			DataAcquirer<MusicList> aquirer = new DataAcquirer<MusicList>();
			retList = aquirer.acquire(
							context, 
							"https://openapi.baidu.com/rest/2.0/music/favorite/getcollectsong?", 
							commonParams, 
							retList,
							forceExpired ? VALID_TIME : 0,
							3);	
		} else {
			retList.setErrorCode(-904);
		}
		return retList;
	}

	
	/**
	 * When isValid finds no usable token, nothing is submitted and the listener is never called.
	 * Otherwise the listener gets whatever MusicList the blocking method returned, including one
	 * that carries an error code.
	 */
	private void getCollectSongsSync(final Context context, final int pageNo, final int pageSize, 
			final boolean forceExpired, final CloundManager$CloundInterface$onGetCollectSongsListener listener){
		if(isValid(context)){
			DataRequestThreadPool.submit(new Job() {
				// run stores the result in this field so that onPostRun can hand it to the
				// listener.
				MusicList rs;

				@Override
				protected void run() {
					rs = getCollectSongsImp(context, pageNo, pageSize, forceExpired);
				}

				@Override
				protected void onPostRun() {
					if(null != listener){
						listener.onGetCollectSongs(rs);
					}
				}
			});
		}
	}

	/**
	 * Fetches one page asynchronously. mList and mSongList change only inside the callback, after
	 * the response arrives, not when this method returns.
	 */
	private void getMusicList(PlayinglistManager$OnGetMusicListListener l){
		// Requests page mPageNo of mSonglistId with mPageSize songs. forceExpired is false, so 0
		// is passed as the time argument.
		getSonglistDetailAsync(mContext, mSonglistId, mPageNo, mPageSize, false , new CloundManager$CloundInterface$onGetSonglistDetailListener() {
			  public void onGetSonglistDetail(Songlist result)
		      { if (result != null)
		        {
		           // A null result leaves mSongList and mList unchanged, but finishing is still
		           // reported below.
		           mSongList = result;
		           // A response without a song array still replaces mSongList but leaves mList as
		           // it was.
		           ArrayList<SongInfo> tmpList = mSongList.getSonglist();
		           if (tmpList != null) {
		             // The first page replaces mList; later pages are appended to it.
		             if (mPageNo > 1 && mList != null) {
		               mList.addAll(tmpList);
		             } else {
		               mList = tmpList;
		             }
		           }
		        }
		        // This runs on every callback, whether or not the result is null, so the inherited
		        // onListLoaded is called even when nothing new arrived.
		        onListLoaded(Boolean.valueOf(true));
		      }
		    });
	}
	/**
	 * Clamps pageSize to 50 before sending: 80 becomes 50, while 20 stays 20. An empty wId gives
	 * -904 with no request. with_song=1 is added to every request, and pageNo is not range-checked
	 * here.
	 */
	final Songlist getSonglistDetail(Context context, String wId, final int pageNo, final int pageSize, final boolean forceExpired){
		Songlist retList = new Songlist();
		int limitSize = 0;
		limitSize = (pageSize > 50) ? 50 : pageSize;
		if (!TextUtil.isEmpty(wId)) {
			HashMap<String, String> commonParams = new HashMap<String, String>();
			commonParams.put("id", wId);
			commonParams.put("with_song", "1");
			commonParams.put("page_no", String.valueOf(pageNo));
			commonParams.put("page_size", String.valueOf(limitSize));

			DataAcquirer<Songlist> aquirer = new DataAcquirer<Songlist>();
			retList = aquirer.acquire(
					context, 
					"https://openapi.baidu.com/rest/2.0/music/favorite/getListInfo?", 
					commonParams, 
					retList,
					forceExpired ?  VALID_TIME : 0,
					3);	
		} else {
			retList.setErrorCode(-904);
		}
		return retList;
	}
	private void getSonglistDetailAsync(final Context context, final String wId, final int pageNo, final int pageSize, 
			final boolean forceExpired, final CloundManager$CloundInterface$onGetSonglistDetailListener listener) {
		// With no valid token nothing is submitted. On the playback path this means getMusicList's
		// callback never fires and mList is not updated.
		if(isValid(context)){
			DataRequestThreadPool.submit(new Job() {
				Songlist rs;

				@Override
				protected void run() {
					rs = getSonglistDetail(context, wId, pageNo, pageSize, forceExpired);
				}

				@Override
				protected void onPostRun() {
					if(null != listener){
						listener.onGetSonglistDetail(rs);
					}
				}
			});
		}
	}

	/**
	 * Returns false when OAuthHelper.validate gives 0 or less for the implicit-grant token, and in
	 * that case also calls onAccountTokenInvalid on the SDK engine's interface. A positive value
	 * means the token is usable.
	 */
	private boolean isValid(Context context) {
		long expired = OAuthHelper.validate(context, "user_implicit_grant_token");
		boolean res = true;
		if (expired <= 0) {// 没有授权
			res = false;
			SDKEngine.getInstance().getInterface().onAccountTokenInvalid();
		} 
		return res;
	}

	private void loadData() {
		getMusicList(mGetMusicListListener);
	}

	/**
	 * When a track finishes in load mode, dispatches a new MusicList holding the current list's
	 * entries, or null if there is no current list. Receivers therefore get a separate list
	 * object, not the live one.
	 */
	StreamPlayer$OnCompletionListener mCompletionListener = new StreamPlayer$OnCompletionListener() {

		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			if (mMusicType == PlayinglistManager$MusicListType.load) {
				MusicList list = null;
				if (getCurrentList() != null) {
					list = new MusicList();
					list.addAll(getCurrentList());
				} 
				MusicEventDispatcher.getInstance().notifyEventTrackCompletion(list);
			} 
		}
	};

	/**
	 * Calls prepareMusicList only when the loader object is a Boolean; any other loader type is
	 * ignored.
	 */
	private PlayinglistManager$OnGetMusicListListener mGetMusicListListener = new PlayinglistManager$OnGetMusicListListener() {

		@Override
		public void onListLoaded(Object loader) {
			if (loader instanceof Boolean) {
				prepareMusicList();
			}
		}
	};

	/**
	 * The order of steps matters. The id and page 1 must be set before loadData, because
	 * getMusicList reads them. The load type and completion listener are also set before the
	 * asynchronous fetch starts.
	 */
	public void loadSonglist(String songlistId){
		mSonglistId = songlistId;
		mPageNo = 1;

		mMusicType = PlayinglistManager$MusicListType.load;
		setmCompletionListener(mCompletionListener);

		loadData();
		
		setAdListenTypeAndId("10", songlistId);
	}

	@Override
	protected boolean hasMore() {
		// True only when both the songlist response and the current list exist and the reported
		// total exceeds the loaded size. For example, a count of 12 with 10 loaded gives true, and
		// 10 with 10 gives false.
		return mSongList!=null && getCurrentList()!=null?mSongList.getCount()>getCurrentList().size():false;
	}
	@Override
	public void loadMore() {
		// The page advances before the load, and the next response is appended to mList.
		mPageNo++;
		loadData();
	}
	@Override
	public void setAdListenTypeAndId(String listenType, String listenId) {
		super.setAdListenTypeAndId(listenType, listenId);
	}
	
	
    /**
     * 添加用户云音乐
     *
     * @param ids             歌曲id，多个以逗号分隔，最多支持100首
     * */
    public int addCloundSong(Context context, String ids) {
    	VirtualObject result = new VirtualObject(); 
        if (TextUtil.isEmpty(ids)) {
        	result.setErrorCode(-904);
            return result.getErrorCode();
        }

        ids = TextUtil.trimStrs(ids);

        // Counts the ids after trimStrs. String.split drops trailing empty pieces, so "1,2,"
        // counts as 2. 101 ids are rejected, and 100 pass.
        if (ids.split(",").length > 100) {
        	result.setErrorCode(-904);
            return result.getErrorCode();
        }

        // The favorite log is sent before the request, so it goes out even if the request then
        // fails.
        mOnlineDataLog.sendFavoriteActionLog(ids);

        String url = "https://openapi.baidu.com/rest/2.0/music/favorite/addSongFavorite?";

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("songId", ids);

        DataAcquirer<VirtualObject> acquirer = new DataAcquirer<VirtualObject>();
        // Passes 0 as the time argument, and the method returns only the error code of the
        // response object.
        result = acquirer.acquire(
        		context, 
        		url, 
        		params, 
        		result,
        		0,
        		3);	
        return result.getErrorCode();
    }
    
    public void addCloundSong(final Context context, final String ids, 
    		final CloundManager$CloundInterface$onCloundSongAddListener listener) {
    	// With no valid token nothing is submitted and the listener is not called.
    	if(isValid(context)){
			DataRequestThreadPool.submit(new Job() {
				int rs;

				@Override
				protected void run() {
					rs = addCloundSong(context, ids);
				}

				@Override
				protected void onPostRun() {
					if(null != listener){
						listener.onCloundSongAdd(rs);
					}		
				}
			});
        }
    }
    
    
    /**
     * 添加歌曲到歌单
     *
     * @param id            歌单ID
     * @param songIds       歌曲id串，多个以逗号分隔 最大为100
     * */
    public int addSongToSonglist(Context context, String id, String songIds) {
    	VirtualObject result = new VirtualObject(); 
        if (TextUtil.isEmpty(id) || TextUtil.isEmpty(songIds)) {
        	result.setErrorCode(-904);
            return result.getErrorCode();
        }

        // Unlike addCloundSong, the ids are not trimmed before counting. More than 100
        // comma-separated ids gives -904.
        if (songIds.split(",").length > 100) {
        	result.setErrorCode(-904);
            return result.getErrorCode();
        }

        String url = "https://openapi.baidu.com/rest/2.0/music/favorite/addListSong?";

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        params.put("songId", songIds);

        DataAcquirer<VirtualObject> acquirer = new DataAcquirer<VirtualObject>();
        result = acquirer.acquire(
        		context, 
        		url, 
        		params, 
        		result,
        		0,
        		3);	
        return result.getErrorCode();
    }
    
    public void addSongToSonglist(final Context context, final String id, final String songIds,
    		final CloundManager$CloundInterface$onAddSongToSonglistListener listener){
    	if(isValid(context)){
			DataRequestThreadPool.submit(new Job() {
				int rs;

				@Override
				protected void run() {
					rs = addSongToSonglist(context, id, songIds);
				}

				@Override
				protected void onPostRun() {
					if(null != listener){
						listener.onAddSongToSonglist(rs);
					}		
				}
			});
        }
    }
    
    
    
    /**
     * 新建歌单
     *
     * @param title            歌单名称,小于性或等于30个汉字或字符
     * */
    public VirtualObject addSonglist(Context context, String title) {
    	VirtualObject result = new VirtualObject(); 
        // Rejects an empty title or one longer than 30 chars, counted in UTF-16 units by
        // String.length. For example, a 31-character title returns -904 with no request. This
        // method returns the whole response object rather than only its code.
        if (TextUtil.isEmpty(title) || title.length() > 30) {
        	result.setErrorCode(-904);
            return result;
        }

        String url = "https://openapi.baidu.com/rest/2.0/music/favorite/addList?";

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("title", title);

        DataAcquirer<VirtualObject> acquirer = new DataAcquirer<VirtualObject>();
        result = acquirer.acquire(
        		context, 
        		url, 
        		params, 
        		result,
        		0,
        		3);	
        return result;
    }
    
    public void addSonglist(final Context context, final String title, final CloundManager$CloundInterface$onAddSonglistListener listener) {
    	if(isValid(context)){
			DataRequestThreadPool.submit(new Job() {
				VirtualObject rs;

				@Override
				protected void run() {
					rs = addSonglist(context, title);
				}

				@Override
				protected void onPostRun() {
					if(null != listener){
						listener.onAddSonglist(rs);
					}		
				}
			});
        }
    }
    
    
    
    /**
     * 删除多首收藏的歌曲，多个以逗号分隔
     *
     * @param ids             歌曲id，多个以逗号分隔
     * */
    public int delCloundSong(Context context, String ids) {
    	VirtualObject result = new VirtualObject(); 
        // There is no 100-id cap here, unlike addCloundSong. Only an empty string is rejected, and
        // that check happens before trimming.
        if (TextUtil.isEmpty(ids)) {
        	result.setErrorCode(-904);
            return result.getErrorCode();
        }
        ids = TextUtil.trimStrs(ids);

        // The unfavorite log is sent before the request, whether or not the request then succeeds.
        mOnlineDataLog.sendUnfavoriteActionLog(ids);

        String url = "https://openapi.baidu.com/rest/2.0/music/favorite/delSongFavorite?";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("songId", ids);

        DataAcquirer<VirtualObject> acquirer = new DataAcquirer<VirtualObject>();
        result = acquirer.acquire(
        		context, 
        		url, 
        		params, 
        		result,
        		0,
        		3);	
        return result.getErrorCode();
    }
    
    public void delCloundSong(final Context context, final String ids, final CloundManager$CloundInterface$onCloundSongDelListener listener) {
    	if(isValid(context)){
			DataRequestThreadPool.submit(new Job() {
				int rs;

				@Override
				protected void run() {
					rs = delCloundSong(context, ids);
				}

				@Override
				protected void onPostRun() {
					if(null != listener){
						listener.onCloundSongDel(rs);
					}		
				}
			});
        }
    }
    
    /**
     *    删除歌单中的歌曲
     *
     * @param id               歌单ID
     * @param songIds          歌曲id，多个以逗号分隔，最多支持100首
     * */
    public int delSongInSonglist(Context context, String id, String songIds) {
    	VirtualObject result = new VirtualObject(); 
        if (TextUtil.isEmpty(id) || TextUtil.isEmpty(songIds)) {
        	result.setErrorCode(-904);
            return result.getErrorCode();
        }

        // Same cap of 100 comma-separated ids as addSongToSonglist, checked without trimming.
        if (songIds.split(",").length > 100) {
        	result.setErrorCode(-904);
            return result.getErrorCode();
        }

        String url = "https://openapi.baidu.com/rest/2.0/music/favorite/delListSong?";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        params.put("songId", songIds);

        DataAcquirer<VirtualObject> acquirer = new DataAcquirer<VirtualObject>();
        result = acquirer.acquire(
        		context, 
        		url, 
        		params, 
        		result,
        		0,
        		3);	
        return result.getErrorCode();
    }
    
    public void delSongInSonglist(final Context context, final String id, final String songIds, 
    		final CloundManager$CloundInterface$onDelSongInSonglistListener listener) {
    	if(isValid(context)){
			DataRequestThreadPool.submit(new Job() {
				int rs;

				@Override
				protected void run() {
					rs = delSongInSonglist(context, id, songIds);
				}

				@Override
				protected void onPostRun() {
					if(null != listener){
						listener.onDelSongInSonglist(rs);
					}		
				}
			});
        }
    }
    
    

    /**
     * 删除歌单
     *
     * @param id             歌单id
     * */
    public int delSonglist(Context context, String id) {
    	VirtualObject result = new VirtualObject(); 
        if (TextUtil.isEmpty(id)) {
        	result.setErrorCode(-904);
            return result.getErrorCode();
        }

        String url = "https://openapi.baidu.com/rest/2.0/music/favorite/delList?";

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", id);

        DataAcquirer<VirtualObject> acquirer = new DataAcquirer<VirtualObject>();
        result = acquirer.acquire(
        		context, 
        		url, 
        		params, 
        		result,
        		0,
        		3);	
        return result.getErrorCode();
    }
    
    public void delSonglist(final Context context, final String id, final CloundManager$CloundInterface$onDelSonglistListener listener) {
    	if(isValid(context)){
			DataRequestThreadPool.submit(new Job() {
				int rs;

				@Override
				protected void run() {
					rs = delSonglist(context, id);
				}

				@Override
				protected void onPostRun() {
					if(null != listener){
						listener.onDelSonglist(rs);
					}		
				}
			});
        }
    }
    
    
    /**
     * 获取用户收藏的歌曲
     *
     * @param pageNo          获取的页数,最体由1 开始
     * @param pageSize        每页获取的数量
     * @param forceUpdate     是否强制刷新
     * */
    public MusicList getCloundSongs(Context context, int pageNo, int pageSize, boolean forceUpdate) {
    	MusicList retList = new MusicList();
		// Same range rule as getCollectSongsImp: page 1 or higher and a size of 0 or more. No
		// upper clamp is applied to pageSize.
		if (pageNo >= 1 && pageSize >= 0) {
			HashMap<String, String> commonParams = new HashMap<String, String>();
			commonParams.put("page_no", String.valueOf(pageNo));
			commonParams.put("page_size", String.valueOf(pageSize));

			DataAcquirer<MusicList> aquirer = new DataAcquirer<MusicList>();
			retList = aquirer.acquire(
							context, 
							"https://openapi.baidu.com/rest/2.0/music/favorite/getFavoriteSong?", 
							commonParams, 
							retList,
							forceUpdate ? VALID_TIME : 0,
							3);	
		} else {
			retList.setErrorCode(-904);
		}
		return retList;
    }
    
    public void getCloundSongs(final Context context, final int pageNo, final int pageSize, final boolean forceUpdate,
    		final CloundManager$CloundInterface$onGetCloundMusicListener listener) {
    	if(isValid(context)){
			DataRequestThreadPool.submit(new Job() {
				MusicList rs;

				@Override
				protected void run() {
					rs = getCloundSongs(context, pageNo, pageSize, forceUpdate);
				}

				@Override
				protected void onPostRun() {
					if(null != listener){
						// The list reaches the listener through its onGetFocusList callback.
						listener.onGetFocusList(rs);
					}		
				}
			});
        }
    }
    

    
    /**
     * 获取用户的歌单列表
     *
     * @param pageNo          获取的页数,最体由1 开始
     * @param pageSize        每页获取的数量，最大50
     * @param forceUpdate     是否强制刷新
     * */
    public SonglistList getSonglistLists(Context context, int pageNo, int pageSize, boolean forceUpdate) {
    	SonglistList retList = new SonglistList();
    	if (pageNo >= 1 && pageSize >= 0) {
    		int limitSize = 0;
    		// The clamp to 50 applies only after the range check passes. For example, 120 sends
    		// 50, and 0 sends 0.
    		limitSize = (pageSize > 50) ? 50 : pageSize;
			HashMap<String, String> commonParams = new HashMap<String, String>();
			commonParams.put("page_no", String.valueOf(pageNo));
			commonParams.put("page_size", String.valueOf(limitSize));

			DataAcquirer<SonglistList> aquirer = new DataAcquirer<SonglistList>();
			retList = aquirer.acquire(
							context, 
							"https://openapi.baidu.com/rest/2.0/music/favorite/getList?", 
							commonParams, 
							retList,
							forceUpdate ?  VALID_TIME : 0,
							3);	
		} else {
			retList.setErrorCode(-904);
		}
		return retList;
    }
    
    public void getSonglistLists(final Context context, final int pageNo, final int pageSize, final boolean forceUpdate,
    		final CloundManager$CloundInterface$onGetSonglistListsListener listener) {
    	if(isValid(context)){
			DataRequestThreadPool.submit(new Job() {
				SonglistList rs;

				@Override
				protected void run() {
					rs = getSonglistLists(context, pageNo, pageSize, forceUpdate);
				}

				@Override
				protected void onPostRun() {
					if(null != listener){
						listener.onGetSonglistLists(rs);
					}		
				}
			});
        }
    }
    
    
    /**
     *  判断歌曲是是否为云音乐
     *
     * @param id             歌曲ID
     * */
    public int isInClound(Context context, String id) {
    	VirtualObject result = new VirtualObject(); 
    	// The return value is isFavSong, not the error code. On an empty id, the -904 is set, but
    	// the caller only receives the isFavSong value of the new object.
    	result.id = id;
        if (TextUtil.isEmpty(id)) {
        	result.setErrorCode(-904);
            return result.isFavSong;
        }

        String url = "https://openapi.baidu.com/rest/2.0/music/favorite/isFavorite?";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("item", id);

        DataAcquirer<VirtualObject> acquirer = new DataAcquirer<VirtualObject>();
        result = acquirer.acquire(
        		context, 
        		url, 
        		params, 
        		result,
        		0,
        		3);	
        return result.isFavSong;
    }
    
    public void isInClound(final Context context, final String ids, final CloundManager$CloundInterface$isCloundSongListener listener) {
    	if(isValid(context)){
			DataRequestThreadPool.submit(new Job() {
				int rs;

				@Override
				protected void run() {
					rs = isInClound(context, ids);
				}

				@Override
				protected void onPostRun() {
					if(null != listener){
						listener.isCloundSong(rs);
					}		
				}
			});
        }
    }
    
    
    /**
     * 更新歌单
     *
     * @param id             歌单ID
     * @param title          歌单名称    
     * */
    public int updateSonglist(Context context, String id, String title) {
    	VirtualObject result = new VirtualObject(); 
        // Same 30-character title limit as addSonglist, and both id and title must be non-empty.
        if (TextUtil.isEmpty(id) || TextUtil.isEmpty(title) || title.length() > 30) {
        	result.setErrorCode(-904);
            return result.getErrorCode();
        }

        String url = "https://openapi.baidu.com/rest/2.0/music/favorite/upList?";

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        params.put("title", title);

        DataAcquirer<VirtualObject> acquirer = new DataAcquirer<VirtualObject>();
        result = acquirer.acquire(
        		context, 
        		url, 
        		params, 
        		result,
        		0,
        		3);	
        return result.getErrorCode();
    }
    
    public void updateSonglist(final Context context, final String id, final String title, final CloundManager$CloundInterface$onUpdateSonglistListener listener) {
    	if(isValid(context)){
			DataRequestThreadPool.submit(new Job() {
				int rs;

				@Override
				protected void run() {
					rs = updateSonglist(context, id, title);
				}

				@Override
				protected void onPostRun() {
					if(null != listener){
						listener.onUpdateSonglist(rs);
					}		
				}
			});
        }
    }
}
