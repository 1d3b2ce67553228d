/*
 * Plays scene-based song lists and runs scene searches on top of PlayinglistManager. playScene
 * resets paging and loads the first page; getMusicList fetches it through getSceneMusicListAsync
 * and hands the songs to mGetMusicListListener, and loadMore fetches the next page. Search,
 * default-scene and smart-match requests follow one pattern: a Job runs the synchronous request on
 * DataRequestThreadPool, and its onPostRun gives a result with code 50000 to the caller's listener
 * or passes any other code to notifyError.
 */
package com.baidu.music.onlinedata;

import android.content.Context;

import com.baidu.music.helper.DataAcquirer;
import com.baidu.music.helper.MusicHelper;
import com.baidu.music.manager.DataRequestThreadPool;
import com.baidu.music.manager.Job;
import com.baidu.music.model.DefaultSceneList;
import com.baidu.music.model.Music;
import com.baidu.music.model.Scene;
import com.baidu.music.model.SceneSongList;
import com.baidu.music.model.SearchSceneResult;
import com.baidu.music.player.StreamPlayer$OnCompletionListener;
import com.baidu.utils.DeviceUtil;
import com.baidu.utils.LogUtil;
import com.baidu.utils.TextUtil;

import java.util.HashMap;
import java.util.List;

public class SceneManager extends PlayinglistManager{
	/**
	 * Volatile, so a thread that reads a non-null instance outside the lock sees a fully built
	 * manager.
	 */
	private static volatile SceneManager instance;
	private String tag = SceneManager.class.getSimpleName();	
	/**
	 * Log tag used for the smart-match response.
	 */
	private String tagg="SceneManagerVoice";
	
	private static final long CACHE_TIME_ONE_SECOND = 1000L;
	/**
	 * Codes sent as devicetype, chosen by getEnumTypeValue.
	 */
	private static String BOXTYPE ="1";
	private static String HEADSETTYPE ="2";
	private static String VEHICLETYPE ="3";
	private static String FURNTURETYPE ="4";
	private static String OTHERTYPE ="5";
	
	public static enum DeviceType {
		box,		//盒子
		headset,	//耳机
		vehicle,	//车载
		furnture,	//家居
		other		//其它
	};
	
	//歌曲列表 标识
	private String mSceneid;
	/**
	 * One-based page counter; page 1 replaces the playlist, and later pages append.
	 */
	int mPageNo = 1;
	private int mPageSize =50;
	private boolean asrWorking = false;
	private Context mContext;
	/**
	 * A null or empty page ends the playlist. Otherwise page 1 replaces the list and starts
	 * playing, while page 2 or later is appended.
	 */
	private PlayinglistManager.OnGetMusicListListener mGetMusicListListener = new PlayinglistManager.OnGetMusicListListener() {

		@Override
		public void onGetMusicList(List<Music> items) {
			if (items == null || items.isEmpty()) {
				notifyPlayListEnd();
			} else {
				if (mPageNo == 1) {
					setPlayList(items);
					playCurrent();
				}else{
					addPlayList(items);
				}
				notifyLoadEnd();
			}
		}
	};
	
	private SceneManager(Context context) {
		super(context);
		mContext = context;
	}
	
	/**
	 * Maps each constant to its code; for example, vehicle gives "3". A null argument throws
	 * NullPointerException at the switch.
	 */
	private String getEnumTypeValue(DeviceType enumType)
	{
		String type = null;
		switch(enumType)
		{
		case box:
			type = BOXTYPE;
			break;
		case headset:
			type = HEADSETTYPE;
			break;
		case vehicle:
			type = VEHICLETYPE;
			break;
		case furnture:
			type = FURNTURETYPE;
			break;
		case other:
			type = OTHERTYPE;
			break;
		default:
				break;
		}
		return type;
	}
	
	/**
	 * Returns the existing instance without locking; otherwise it creates one under the class
	 * lock, keeping the first caller's context.
	 */
	protected static SceneManager getSceneManagerInstance(Context context) {
		if(instance != null){
			return instance;
		}else{
			synchronized (SceneManager.class) {
				if(instance == null)
					instance = new SceneManager(context);
			}
			return instance;
		}
	}
	
	private void loadData() {
		getMusicList(mGetMusicListListener);
	}
	private void getMusicList(final PlayinglistManager.OnGetMusicListListener listener) {
		getSceneMusicListAsync(mSceneid, mPageNo, mPageSize, new SceneMusicListListener() {

			@Override
			public void onGetSenceMusicList(Scene scene) {
				if (scene != null && scene.getErrorCode() == 50000) {
					List<Music> list = scene.getItems();
					if (listener != null) {
						listener.onGetMusicList(list);
					}
				} else if (scene != null) {
					notifyError(scene.getErrorCode());
				}
			}
		});
	}
	
	StreamPlayer$OnCompletionListener mCompletionListener = new StreamPlayer$OnCompletionListener() {
		@Override
		public void onCompletion() {
			playNext();
		}
	};
	
	/**
	 * Page and listener state are set before loadData because the callback reads mPageNo.
	 */
	public void playScene(String sceneid) {
		mSceneid = sceneid;
		mMusicType = MusicListType.play;
		isFirstLoad = true;
		setmCompletionListener(mCompletionListener);
		mPageNo = 1;
		loadData();
		setAdListenTypeAndId("6", sceneid);
	}

	/**
	 * The counter is raised before loading so that the callback appends the page.
	 */
	@Override
	public void loadMore() {
		mPageNo++;
		loadData();
	}
	
	@Override
	public void setAdListenTypeAndId(String ac,String id) {
		super.setAdListenTypeAndId(ac, id);
	}
	
	/**
	 * Adds only non-empty arguments, sending artist as singer and query as raw_text. It passes a
	 * cache time of 0 instead of the one-second value used elsewhere.
	 */
	final SearchSceneResult searchSceneSync(String scene, String song, String artist, String query) {
		SearchSceneResult result = new SearchSceneResult();
		HashMap<String, String> params = new HashMap<String, String>();
		if (!TextUtil.isEmpty(scene)) {
			params.put("scene", scene);
		}
		if (!TextUtil.isEmpty(song)) {
			params.put("song", song);
		}
		if (!TextUtil.isEmpty(artist)) {
			params.put("singer", artist);
		}
		if (!TextUtil.isEmpty(query)) {
			params.put("raw_text", query);
		}
		DataAcquirer<SearchSceneResult> acquirer = new DataAcquirer<SearchSceneResult>();
		result = acquirer.acquire(mContext, "http://openapi.baidu.com/rest/2.0/music/search/scene?", params, result, 0L);
		return result;
	}
	
	/**
	 * Searches by free text only, leaving scene, song and singer unset.
	 */
	public void searchSceneAsync(String key,final SceneManager$SearchSceneCallBackListener listener) {
		searchScenesAsync(null, null, null, key, listener);
	}
	
	/**
	 * On code 50000 the listener gets the result if it has scene infos or, failing that, items; if
	 * both are empty it gets null, so callers must handle a null result.
	 */
	public void searchScenesAsync(final String scene, final String song, final String singer, final String key, final SceneManager$SearchSceneCallBackListener listener) {
		DataRequestThreadPool.submit(new Job() {
			private SearchSceneResult searchSceneResult;
			@Override
			protected void run() {
				searchSceneResult = searchSceneSync(scene, song, singer, key);
			}
			@Override
			protected void onPostRun() {
				if (searchSceneResult != null && searchSceneResult.getErrorCode() == 50000) {
					if (searchSceneResult.mSceneInfos != null && searchSceneResult.mSceneInfos.size() > 0) {
						
						if (listener != null) {
							listener.onResult(searchSceneResult);
						}
					}else if (searchSceneResult.mItems != null && searchSceneResult.mItems.size() > 0) {
						if (listener != null) {
							listener.onResult(searchSceneResult);
						}
					}else {
						if (listener != null) {
							listener.onResult(null);
						}
						
						}
				} else if (searchSceneResult != null) {
					notifyError(searchSceneResult.getErrorCode());
				}
			}
		});
	}
	
	public void getDefaultSceneListAsync(final SceneListListener listener,final DeviceType type) {	
		DataRequestThreadPool.submit(new Job() {
			private DefaultSceneList defsceneList;

			@Override
			protected void run() {
				defsceneList = getDefaultSceneListSync(type);
			}

			@Override
			protected void onPostRun() {
				if (defsceneList != null && defsceneList.getErrorCode() == 50000) {
					if (listener != null) {
						listener.onGetSenceList(defsceneList);
					}
				} else if (defsceneList != null) {
					notifyError(defsceneList.getErrorCode());
				}
			}
		});
	}
	
	/**
	 * Sends the device code and the device id as cuid.
	 */
	public DefaultSceneList getDefaultSceneListSync(DeviceType type) {
		HashMap<String,String> params = new HashMap<String,String>();
		params.put("devicetype", getEnumTypeValue(type));
		params.put("cuid",DeviceUtil.getDeviceId(mContext));
		DefaultSceneList defsceneList = new DefaultSceneList();
		DataAcquirer<DefaultSceneList> acquirer = new DataAcquirer<DefaultSceneList>();
		defsceneList = acquirer.acquire(mContext, "http://openapi.baidu.com/rest/2.0/music/scene/getSceneToDevice?",params, defsceneList, CACHE_TIME_ONE_SECOND);
		
		return defsceneList;
	}
	
	/**
	 * Copies PageSize into a local before the synchronous call; the value is unchanged.
	 */
	private void getSceneMusicListAsync(final String sceneId,final int pageNo,final int PageSize,final SceneManager.SceneMusicListListener listener) {
		
		DataRequestThreadPool.submit(new Job() {
			private Scene scene;
			@Override
			protected void run() {
				int pageSize = PageSize;
				scene = getSceneMusicListSync(sceneId,pageNo,pageSize);
			}
		@Override
		protected void onPostRun() {
			if (scene != null && scene.getErrorCode() == 50000) {
				if (listener != null) {
					listener.onGetSenceMusicList(scene);
				}
			} else if (scene != null) {
				notifyError(scene.getErrorCode());
			}
		}	
		});
		
	}
	
	/**
	 * Does no range check on the page values; it normalizes the size and sends fixed tag and
	 * item_id values of "0".
	 */
	final Scene getSceneMusicListSync(String sceneId, int pageNo, int pageSize) {
		Scene scene = new Scene();
		pageSize = MusicHelper.getPageSize(pageSize);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("tag", "0");
		map.put("scene_id", String.valueOf(sceneId));
		map.put("item_id", "0");
		map.put("page_no", String.valueOf(pageNo));
		map.put("page_size", String.valueOf(pageSize));
		DataAcquirer<Scene> acquirer = new DataAcquirer<Scene>();
		scene = acquirer.acquire(mContext, "http://openapi.baidu.com/rest/2.0/music/song/getSmartSongList?", map, scene, CACHE_TIME_ONE_SECOND);
		
		return scene;
		
	}

	public static interface SceneListListener {
		public void onGetSenceList(DefaultSceneList sceneList);
		
	}
	
	public static interface SceneMusicListListener {
		public void onGetSenceMusicList(Scene scene);
	}
	
	/**
	 * Success here also needs a non-empty item list. A result with code 50000 but no items falls
	 * to the else branch and goes to notifyError, and the log line is written only when a listener
	 * is set.
	 */
	public void smartMatchAsync(final String songlistInfo, final SmartMatchListener listener) {
		DataRequestThreadPool.submit(new Job() {
			
			private SceneSongList sceneSongList;
			
			@Override
			protected void run() {
				sceneSongList = smartMatchSync(songlistInfo);
			}
			
			@Override
			protected void onPostRun() {
				if (sceneSongList != null && sceneSongList.getErrorCode() == 50000 && sceneSongList.getItems() != null && sceneSongList.getItems().size() > 0) {
					if (listener != null) {
						LogUtil.i(tagg, "onDataResponse() sceneSongList code = " +sceneSongList.getErrorCode()+",sceneSongList :"+sceneSongList.getMusicCount());
						listener.onGetSceneSongList(sceneSongList);
					}
				} else if (sceneSongList != null) {
					notifyError(sceneSongList.getErrorCode());
				}
			}
		});
	}
	/**
	 * Sends songlistInfo unchanged as songInfos.
	 */
	public SceneSongList smartMatchSync(String songlistInfo) {
		SceneSongList sceneSongList = new SceneSongList();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("songInfos", songlistInfo);
		DataAcquirer<SceneSongList> acquirer = new DataAcquirer<SceneSongList>();
		sceneSongList = acquirer.acquire(mContext, "http://openapi.baidu.com/rest/2.0/music/scene/smartMatch?",params, sceneSongList, CACHE_TIME_ONE_SECOND);
		
		return sceneSongList;
	}
	public static interface SmartMatchListener {
		public void onGetSceneSongList(SceneSongList sceneSongList);
	}
	
}
