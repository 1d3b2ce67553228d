/*
 * Fetches artist data from the online music API: artist lists filtered by sex, area and initial,
 * hot and lossless artist lists, artist details, and an artist's albums and songs. Each
 * synchronous method checks its arguments, builds a query map and blocks on DataAcquirer, while
 * each async variant submits a Job to DataRequestThreadPool and hands the result to an
 * ArtistListener. For playback, loadSingerSongs sets the artist and page and installs
 * mCompletionListener, which calls loadMore when the last loaded track finishes and more songs
 * remain. Pages arrive through getMusicList, are appended to the current playing list by
 * mGetMusicListListener, and are stored in mMusicList, whose total count drives hasMore.
 */
package com.baidu.music.onlinedata;

import android.content.Context;

import com.baidu.music.helper.DataAcquirer;
import com.baidu.music.helper.MusicHelper;
import com.baidu.music.manager.DataRequestThreadPool;
import com.baidu.music.manager.Job;
import com.baidu.music.model.AlbumList;
import com.baidu.music.model.Artist;
import com.baidu.music.model.ArtistList;
import com.baidu.music.model.Music;
import com.baidu.music.model.MusicList;
import com.baidu.music.player.StreamPlayer.OnCompletionListener;
import com.baidu.utils.TextUtil;

import java.util.HashMap;
import java.util.List;

/**
 * Artist Manager.
 */
public class ArtistManager extends PlayinglistManager {
    /*
     * --------------------Sex Type----------------------
     * ***********************************************************************
     */
    /**
     * Sex Male
     */
    public static final String SEX_TYPE_MAN = "1";

    /**
     * Sex Female
     */
    public static final String SEX_TYPE_WOMAN = "2";

    /**
     * Sex Group
     */
    public static final String SEX_TYPE_COMBINATION = "3";

    /**
     * Sex Other
     */
    public static final String SEX_TYPE_OTHER = "4";

    /*
     * --------------------Area Type----------------------
     * ***********************************************************************
     */
    /**
     * Area mainland China
     */
    public static final String AREA_TYPE_CHINA = "1";

    /**
     * Area Hong Kong and Taiwan
     */
    public static final String AREA_TYPE_HONGKONGANDTAIWAN = "2";

    /**
     * Area Europe
     */
    public static final String AREA_TYPE_EUROPE = "3";

    /**
     * Area Japan and Korea
     */
    public static final String AREA_TYPE_JAPANANDKOREA = "4";

    /**
     * Area Other
     */
    public static final String AREA_TYPE_OTHER = "5";

    /**
     * Single shared instance, created lazily by getArtistManagerInstance with the context of the
     * first call; later calls ignore their context argument.
     */
    private static ArtistManager instance;

    /**
     * Pages in more songs when playback finishes: it fires only when the finished track is the
     * last loaded one and hasMore is true. For example, with 50 songs loaded, position 49 and a
     * server total of 120, it requests page 2.
     */
    OnCompletionListener mCompletionListener = new OnCompletionListener() {

        @Override
        public void onCompletion() {
            if (mCurrentList != null) {
                // A non-null mMusicList means at least one page has loaded successfully.
                if (mMusicList != null
                        && mCurrentList.getPosition() == (mCurrentList.getList().size() - 1)
                        && hasMore()) {
                    loadMore();
                }
            }
        }
    };

    /**
     * Receives each song page: on the first page of a fresh load, reset() runs before appending,
     * but only if the page is non-empty, so an empty first result leaves the existing list as it
     * is. Listeners are told through notifychange after the append.
     */
    private OnGetMusicListListener mGetMusicListListener = new OnGetMusicListListener() {

        @Override
        public void onGetMusicList(List<Music> list) {
            // mCurrentList is dereferenced without a check, so it must be non-null when a page
            // arrives.
            List<Music> src = (List<Music>) mCurrentList.getList();
            if (mMusicType == MusicListType.load && mPageNo == 1) {
                if (list != null && !list.isEmpty()) {
                    reset();
                }
            }
            if (src != null) {
                src.addAll(list);
            }
            notifychange();
        }

    };

    /**
     * One-based page counter that loadSingerSongs resets and loadMore advances; mPageSize is
     * normalized later in getArtistMusicListImp, and mMusicList holds the last successful page.
     */
    int mPageNo = 1;
    private int mPageSize = 50;
    private int mArtistId;
    MusicList mMusicList;

    /**
     * Private so that instances come only from getArtistManagerInstance; mContext is later used by
     * getArtistMusicListSync.
     */
    private ArtistManager(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Runs the query inside run() and delivers it in onPostRun, with the artArea field carrying
     * the result between the two steps.
     */
    private void getArtistListInArea(final Context context, final int pageNo, final int pageSize,
            final String sex, final String area, final String abc,
            final ArtistListener.AreaArtistListener listener) {

        DataRequestThreadPool.submit(new Job() {
            ArtistList artArea;

            @Override
            protected void run() {
                artArea = getArtistListSync(context, pageNo, pageSize, sex, area, abc);
            }

            @Override
            protected void onPostRun() {
                if (listener != null) {
                    listener.onGetArtistInArea(artArea);
                }
            }
        });
    }

    /**
     * This sync method need put into thread to avoid blocking other operations.
     * @param context
     * @param pageNo
     * @param pageSize
     * @param sex
     * @param area
     * @param abc
     * @return
     * @hide
     */
    final ArtistList getArtistListSync(Context context, int pageNo, int pageSize, String sex,
            String area, String abc) {
        ArtistList artistResult = new ArtistList();
        // Fails with -904 only when sex and area are both empty; either one alone is enough to
        // send the request.
        if (TextUtil.isEmpty(sex) && TextUtil.isEmpty(area)) {
            artistResult.setErrorCode(-904);
            return artistResult;
        }
        // Only pageSize is normalized here; pageNo is sent unchecked, unlike the paged methods
        // below.
        pageSize = MusicHelper.getPageSize(pageSize);
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("page_no", String.valueOf(pageNo));
        hashMap.put("page_size", String.valueOf(pageSize));
        hashMap.put("area", area);
        hashMap.put("sex", sex);
        hashMap.put("order", "1");
        // abc is sent only when non-empty, so by default the list is not filtered by initial.
        if (!TextUtil.isEmpty(abc)) {
            hashMap.put("abc", abc);
        }
        artistResult = new DataAcquirer<ArtistList>().acquire(context,
                "http://openapi.baidu.com/rest/2.0/music/artist/artistlist?", hashMap, artistResult);
        return artistResult;
    }

    /**
     * Lazy singleton: the unlocked check serves later calls, and the second check inside the lock
     * keeps two racing first callers from building two instances.
     */
    protected static ArtistManager getArtistManagerInstance(Context context) {
        if (null != instance) {
            return instance;
        }
        synchronized (ArtistManager.class) {
            if (instance == null) {
                instance = new ArtistManager(context);
            }
        }
        return instance;
    }

    /**
     * The listener is called from inside the job's run(), after the blocking fetch returns.
     */
    private void getArtistMusicListAsync(final int artistId, final int pageNo,
            final int pageSize, final ArtistListener listener) {
        DataRequestThreadPool.submit(new Job() {
            @Override
            protected void run() {
                MusicList list = getArtistMusicListSync(artistId, pageNo, pageSize);
                if (listener != null) {
                    listener.onGetArtistMusicList(list);
                }
            }
        });
    }

    /**
     * Shared by the normal and lossless song lists. A negative page or a page size of zero or less
     * returns -904 without a request; page 0 and any artistId are passed on.
     */
    private MusicList getArtistMusicListImp(Context context, int artistId, int pageNum,
            int pageSize, boolean isGetLossless) {
        MusicList musicListResult = new MusicList();
        if (pageNum < 0 || pageSize <= 0) {
            musicListResult.setErrorCode(-904);
            return musicListResult;
        }
        String strArtistId = String.valueOf(artistId);
        // This local shadows the mPageSize field, so the field keeps its value.
        int mPageSize = MusicHelper.getPageSize(pageSize);
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("artistid", strArtistId);
        hashMap.put("page_no", String.valueOf(pageNum));
        hashMap.put("page_size", String.valueOf(mPageSize));
        if (isGetLossless) {
            hashMap.put("lossless", "1");
        }
        musicListResult = new DataAcquirer<MusicList>().acquire(context,
                "http://openapi.baidu.com/rest/2.0/music/artist/songlist?", hashMap, musicListResult);
        return musicListResult;
    }

    /**
     * This sync method need put into thread to avoid blocking other operations.
     * @param artistId
     * @param pageNum
     * @param pageSize
     * @return
     * @hide
     */
    final MusicList getArtistMusicListSync(int artistId, int pageNum, int pageSize) {
        // Uses the context stored by the constructor rather than taking one from the caller.
        return getArtistMusicListImp(mContext, artistId, pageNum, pageSize, false);
    }

    /**
     * Serves both the hot and the lossless artist lists from the same endpoint as
     * getArtistListSync, with order 1 but no sex or area filter.
     */
    private ArtistList getHotArtistListImp(Context context, int pageNum, int pageSize,
            boolean isGetLossless) {
        // The list of artist.
        ArtistList artistList = new ArtistList();
        if (pageNum < 0 || pageSize <= 0) {
            artistList.setErrorCode(-904);
            return artistList;
        }
        int mPageSize = MusicHelper.getPageSize(pageSize);
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("order", "1");
        hashMap.put("page_no", "" + pageNum);
        hashMap.put("page_size", "" + mPageSize);
        if (isGetLossless) {
            hashMap.put("lossless", "1");
        }
        artistList = new DataAcquirer<ArtistList>().acquire(context,
                "http://openapi.baidu.com/rest/2.0/music/artist/artistlist?", hashMap, artistList);
        // get the artist list
        return artistList;
    }

    /**
     * Requests page mPageNo of mArtistId; both values are passed at call time, so a later loadMore
     * does not change a request already in flight. Code 50000 counts as success: the items go to
     * the listener first and only then is mMusicList replaced, so hasMore during that callback
     * still sees the previous page. Other codes go to notifyError, and a null result is ignored.
     */
    private void getMusicList(final OnGetMusicListListener listener) {
        getArtistMusicListAsync(mArtistId, mPageNo, mPageSize, new ArtistListener() {

            @Override
            public void onGetArtistMusicList(MusicList list) {
                if (list != null && list.getErrorCode() == 50000) {
                    List<Music> musicList = list.getItems();
                    if (listener != null)
                        listener.onGetMusicList(musicList);
                    mMusicList = list;
                } else if (list != null) {
                    notifyError(list.getErrorCode());
                }

            }

            // Left empty because this listener is used only for song pages.
            @Override
            public void onGetArtistAlbumList(AlbumList list) {

            }

            @Override
            public void onGetHotArtistList(ArtistList list) {

            }

            @Override
            public void onGetArtist(Artist artist) {

            }
        });
    }

    /**
     * Loads whichever page mPageNo currently names for mArtistId.
     */
    private void loadData() {
        getMusicList(mGetMusicListListener);
    }

    /**
     * Get the artist albums.
     * @param context
     * @param artistId
     * @param pageNo
     * @param pageSize
     * @param listener
     *            the artist listener
     */
    public void getArtistAlbumListAsync(final Context context, final int artistId,
            final int pageNo, final int pageSize, final ArtistListener listener) {
        // The listener is called from inside the job's run(), after the blocking fetch returns.
        DataRequestThreadPool.submit(new Job() {
            @Override
            protected void run() {
                AlbumList albumList = getArtistAlbumListSync(context, artistId, pageNo, pageSize);
                if (listener != null) {
                    listener.onGetArtistAlbumList(albumList);
                }
            }
        });
    }

    /**
     * Get the artist albums.
     * @param context
     * @param artistId
     * @param pageNo
     * @param pageSize
     */
    public AlbumList getArtistAlbumListSync(Context context, int artistId, int pageNo,
            int pageSize) {
        AlbumList albumList = new AlbumList();
        // Same argument check as the other paged methods: a negative page or a non-positive size
        // yields -904 with no request.
        if (pageNo < 0 || pageSize <= 0) {
            albumList.setErrorCode(-904);
            return albumList;
        }
        int mPageSize = MusicHelper.getPageSize(pageSize);
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("artistid", String.valueOf(artistId));
        hashMap.put("page_no", String.valueOf(pageNo));
        hashMap.put("page_size", String.valueOf(mPageSize));
        albumList = new DataAcquirer<AlbumList>().acquire(context,
                "http://openapi.baidu.com/rest/2.0/music/artist/albumlist?", hashMap, albumList);
        return albumList;
    }

    /**
     * Get an artist details information.
     * @param artistId
     * @param listener
     *            The artist details information.
     */
    public Job getArtistAsync(final Context context, final int artistId, final ArtistListener listener) {
        // Unlike the other async methods, this one returns the submitted Job to the caller.
        Job job = new Job() {
            @Override
            protected void run() {
                Artist artist = getArtistSync(context, artistId);
                if (listener != null) {
                    listener.onGetArtist(artist);
                }
            }
        };
        DataRequestThreadPool.submit(job);
        return job;
    }

    /**
     * Get an artist lossless music list
     * @param context
     * @param artistId
     * @param pageNum
     * @param pageSize
     * @return
     */
    public MusicList getArtistLosslessMusicList(Context context, int artistId, int pageNum,
            int pageSize) {
        return getArtistMusicListImp(context, artistId, pageNum, pageSize, true);
    }

    /**
     * Get an artist lossless music list
     * @param context
     * @param artistId
     * @param pageNum
     * @param pageSize
     * @param listener
     *            the get artist lossless music list listener
     */
    public Job getArtistLosslessMusicListAsync(final Context context, final int artistId,
            final int pageNum, final int pageSize, final ArtistListener listener) {
        Job job = new Job() {
            @Override
            protected void run() {
                MusicList musicList = getArtistLosslessMusicList(context, artistId, pageNum, pageSize);
                if (listener != null) {
                    listener.onGetArtistMusicList(musicList);
                }
            }
        };
        DataRequestThreadPool.submit(job);
        return job;
    }

    /**
     * Get an artist details information.
     * @param artistId
     * @return the artist information
     */
    public Artist getArtistSync(Context context, int artistId) {
        Artist artist = new Artist();
        // Only negative ids are rejected; zero is sent to the server.
        if (artistId < 0) {
            artist.setErrorCode(-904);
            return artist;
        }

        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("artistid", String.valueOf(artistId));
        artist = new DataAcquirer<Artist>().acquire(context,
                "http://openapi.baidu.com/rest/2.0/music/artist/info?", hashMap, artist);
        return artist;
    }

    /**
     * get the popularity artist list
     * @param context
     * @param pageNum
     * @param pageSize
     * @return the popularity artist list
     */
    public ArtistList getHotArtistList(Context context, int pageNum, int pageSize) {
        return getHotArtistListImp(context, pageNum, pageSize, false);
    }

    /**
     * get the popularity artist list
     * @param context
     * @param pageNum
     * @param pageSize
     * @param listener
     *            the hot artist result listener
     */
    public void getHotArtistListAsync(final Context context, final int pageNum, final int pageSize,
            final ArtistListener listener) {
        DataRequestThreadPool.submit(new Job() {
            @Override
            protected void run() {
                ArtistList artistList = getHotArtistList(context, pageNum, pageSize);
                if (listener != null) {
                    listener.onGetHotArtistList(artistList);
                }
            }
        });
    }

    /**
     * get the lossless artist list
     * @param context
     * @param pageNum
     * @param pageSize
     * @return the lossless artist list
     */
    public ArtistList getLosslessArtistList(Context context, int pageNum, int pageSize) {
        return getHotArtistListImp(context, pageNum, pageSize, true);
    }

    /**
     * get the lossless artist list asynchronous
     * @param context
     * @param pageNum
     * @param pageSize
     * @param listener
     */
    public void getLosslessArtistListAsync(final Context context, final int pageNum,
            final int pageSize, final ArtistListener listener) {
        DataRequestThreadPool.submit(new Job() {
            @Override
            protected void run() {
                ArtistList artistList = getLosslessArtistList(context, pageNum, pageSize);
                if (listener != null) {
                    // Lossless results go through onGetHotArtistList, the same callback as the hot
                    // list, so a listener cannot tell them apart by callback.
                    listener.onGetHotArtistList(artistList);
                }
            }
        });

    }

    @Override
    protected boolean hasMore() {
        // True only once a page has loaded and the server total exceeds what is in the playing
        // list; with mCount 120, 100 loaded songs give true and 120 give false.
        if (mMusicList != null && getCurrentList() != null
                && mMusicList.mCount > getCurrentList().size()) {
            return true;
        }
        return false;
    }

    @Override
    public void loadMore() {
        // Does not check hasMore itself; the completion listener checks it before calling.
        mPageNo++;
        loadData();
    }

    /**
     * Order matters: the artist and page 1 are set and mMusicType is set to load before loadData,
     * so the first page that arrives clears the old list before being appended. The ad listen type
     * "1" is then set with the artist id as text.
     */
    public void loadSingerSongs(int artistId) {
        mArtistId = artistId;
        mPageNo = 1;
        mMusicType = MusicListType.load;
        setmCompletionListener(mCompletionListener);
        loadData();
        setAdListenTypeAndId("1", artistId + "");
    }

    @Override
    public void setAdListenTypeAndId(String type, String id) {
        // Only delegates to the superclass.
        super.setAdListenTypeAndId(type, id);
    }
}
