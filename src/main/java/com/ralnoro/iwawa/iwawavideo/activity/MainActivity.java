/*
 * Runs the main screen: a horizontal strip of category tiles above a four-column grid of
 * playlists, plus exit, game center, search and parent-settings buttons. onCreate wires the views,
 * then initData reads saved preferences, builds the tile adapter and loads the first category.
 * loadPlaylist shows cached JSON, keyed by language, category and age parameter, when it can;
 * otherwise it asks DataLoader, whose results come back through getDataSuccess and getDataFail
 * because this activity is its DataCallback. The loading, category, language and ageParameter
 * fields are shared between tile clicks, those callbacks and onActivityResult, which reloads after
 * the settings screen returns.
 */
package com.ralnoro.iwawa.iwawavideo.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.gson.Gson;
import com.ralnoro.appupdater.AppUpdater;
import com.ralnoro.iwawa.exit.ExitManager;
import com.ralnoro.iwawa.iwawavideo.MyApplication;
import com.ralnoro.iwawa.iwawavideo.R;
import com.ralnoro.iwawa.iwawavideo.adapter.CategoryAdapter;
import com.ralnoro.iwawa.iwawavideo.adapter.SongTitleAdapter;
import com.ralnoro.iwawa.iwawavideo.api.ApiRequests;
import com.ralnoro.iwawa.iwawavideo.api.DataCallback;
import com.ralnoro.iwawa.iwawavideo.api.DataLoader;
import com.ralnoro.iwawa.iwawavideo.bean.ItemsBean;
import com.ralnoro.iwawa.iwawavideo.bean.PlaylistListResponse;
import com.ralnoro.iwawa.iwawavideo.bean.YoutubePlayListBean;
import com.ralnoro.iwawa.iwawavideo.interfaces.OnItemClickListener;
import com.ralnoro.iwawa.iwawavideo.interfaces.OnValueListener;
import com.ralnoro.iwawa.iwawavideo.interfaces.WrapContentGridLayoutManager;
import com.ralnoro.iwawa.iwawavideo.interfaces.WrapContentLinearLayoutManager;
import com.ralnoro.iwawa.iwawavideo.utils.AppUtils;
import com.ralnoro.iwawa.iwawavideo.utils.CacheManager;
import com.ralnoro.iwawa.iwawavideo.utils.ExtraKeys;
import com.ralnoro.iwawa.iwawavideo.utils.GridSpacingDecoration;
import com.ralnoro.iwawa.iwawavideo.utils.LanguageDialog;
import com.ralnoro.iwawa.iwawavideo.utils.NetworkUtils;
import com.ralnoro.iwawa.iwawavideo.utils.PrefUtils;
import com.ralnoro.iwawa.iwawavideo.utils.SpacingItemDecoration;
import com.ralnoro.iwawa.iwawavideo.utils.ToastUtil;
import youtube.BasePlaylistTask;
import youtube.PlaylistsTask;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MainActivity extends BaseActivity implements View.OnClickListener, DataCallback {

    private String youtubePackage = "com.google.android.youtube";  //  youtube app

    /**
     * checkGameCenterInstalled looks for either of these two packages; if one is present, the game
     * center button is hidden.
     */
    private String iwawaHomePackage = "com.ralnoro.iwawa.iwawahome";  //  iwawahome app
    private String iwawaHomeLitePackage = "com.ralnoro.iwawa.iwawahome_lite";  //  iwawahome lite app
    /**
     * The component started directly in the external game center app when its package is
     * installed.
     */
    private String gameCenterPackage = "com.ralnoro.key.gamecenter";
    private String gameCenterActivity = "com.ralnoro.key.gamecenter.MainActivity";

    private ImageView exitButton;
    private ImageView gameCenterButton;
    private ImageView settingButton;
    private ImageView searchButton;

    private RecyclerView tileList;
    private RecyclerView songList;
    private RecyclerView.OnScrollListener scrollListener;
    private WrapContentLinearLayoutManager layoutManager;
    private SongTitleAdapter tileAdapter;
    private CategoryAdapter songAdapter;
    private PlaylistsTask playlistTask;
    private BasePlaylistTask loadTask;
    private Gson gson;
    private DataLoader presenter;
    private String category;
    private PlaylistListResponse playlistResponse;
    /**
     * The transport and JSON factory are used only to build the YouTube client in initData.
     */
    private HttpTransport transport = AndroidHttp.newCompatibleTransport();
    private GsonFactory jsonFactory = new GsonFactory();
    private YouTube youTubeClient;
    private String playlistId;
    private ProgressBar progressBar;
    private String uid;
    private int pageSize = 30;
    private int pageIndex = 0;
    private String language;
    private String cacheKey;
    private AppUpdater appUpdater;

    /**
     * Set true when either home package above is installed, not when the game center itself is.
     * While true, the game center button is hidden and its click does nothing.
     */
    private boolean gameCenterInstalled;
    private NumberLoginLayout numberLoginLayout;

    /**
     * Tile icons by position: index i pairs with the title at i in categoryTitles and with the
     * value at i in categoryValues. Keep the four entries in the same order as the four values
     * added in initData.
     */
    private int[] categoryIcons = {
            R.drawable.btn_category_shows,
            R.drawable.btn_category_learning,
            R.drawable.btn_category_music,
            R.drawable.btn_category_stories
    };

    private List<String> categoryNames;
    private List<String> categoryValues;
    private List<String> categoryTitles;
    /**
     * True from showLoading until hideLoading runs or a null result arrives. While it is set, tile
     * clicks are ignored, so a second category request cannot start during the spinner.
     */
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // initViews must run first, because initData sets adapters and listeners on the views it
        // finds. The install check must also come before updateGameCenterVisibility, which reads
        // its flag.
        initViews();
        initData();
        checkGameCenterInstalled();
        updateGameCenterVisibility();
        checkAppUpdate();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The updater's context is set to null before the reference is dropped, so the updater
        // obtained from getInstance is no longer handed this destroyed activity.
        if (appUpdater != null) {
            appUpdater.setContext(null);
            appUpdater = null;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        numberLoginLayout=findViewById(R.id.numberlogin_layout);
        songList = findViewById(R.id.rv_song_list);
        exitButton = findViewById(R.id.button);
        gameCenterButton = findViewById(R.id.iv_gamecenter);
        gameCenterButton.setOnClickListener(this);
        settingButton = findViewById(R.id.iv_setting);
        settingButton.setOnClickListener(this);
        searchButton = findViewById(R.id.iv_search);
        searchButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        tileList = findViewById(R.id.rv_song_tile_list);
        progressBar = findViewById(R.id.progress_bar);

        // Tiles scroll horizontally with a spacing value of 10; playlists use a four-column
        // vertical grid with a spacing value of 12.
        layoutManager = new WrapContentLinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        tileList.setLayoutManager(layoutManager);
        SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(this, 10);
        tileList.addItemDecoration(spacingItemDecoration);
        WrapContentGridLayoutManager layoutColumnManager= new WrapContentGridLayoutManager(this, 4, RecyclerView.VERTICAL, false);

        songList.setLayoutManager(layoutColumnManager);
        songList.addItemDecoration(new GridSpacingDecoration(this, 12, true));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The language and refresh buttons get this listener only in initLanguageButtons.
            case R.id.btn_language:
                showLanguageDialog();
                break;
            case R.id.btn_refresh:
                // Toggles whether loadPlaylist also refetches a category quietly when it already
                // has cached data. The button label shows the current value.
                refreshFlag = !refreshFlag;
                refreshButton.setText("刷新:"+refreshFlag);
                break;
            case R.id.button:
                ExitManager.getInstance().showExitDialog(MainActivity.this, false);
                break;
            case R.id.iv_gamecenter:
                // Nothing happens when a home package is present. Otherwise the external game
                // center starts in a new task if it is installed, else this app's own
                // GameCenterActivity opens.
                if(!gameCenterInstalled){
                    if(AppUtils.isAppInstalled(this, gameCenterPackage)){
                        launchApp(true, gameCenterPackage, gameCenterActivity);
                    }else{  //启动应用内的GameCenter页面
                        launchApp(false, getPackageName(), "com.ralnoro.iwawa.iwawavideo.activity.GameCenterActivity");
                    }
                }
                break;
            case R.id.iv_search:
                // Search is opened by an explicit component in this app's own package, without a
                // new task.
                launchApp(false, getPackageName(), "com.ralnoro.iwawa.iwawavideo.activity.SearchActivity");
                break;
            case R.id.iv_setting:
                openParentLogin();
                break;
        }
    }

    private int ageLevel;
    private boolean searchEnabled;
    private boolean englishMode;
    private String[] ageParameters;
    String ageParameter;

    /**
     * 初始化数据
     */
    private void initData() {
        // Called only for its side effect, a toast when Wi-Fi is off; the returned boolean is
        // discarded.
        isWifiConnected(this);
        // The saved age level later indexes setting_age_parameter, so it must stay within that
        // array's bounds. The default 0 selects the first entry.
        ageLevel = PrefUtils.getInt(this, "age_level", 0);
        searchEnabled = PrefUtils.getBoolean(this, "search", false);
        englishMode = PrefUtils.getBoolean(this, "english_mode", false);

        presenter = new DataLoader(new ApiRequests(), this);
        gson = new Gson();
        // This must come after englishMode is read, because getLocaleLanguage checks it.
        language = getLocaleLanguage();
        categoryTitles = new ArrayList<>();
        String[] categoryItems = getResources().getStringArray(R.array.category_tile_list);
        for (String categoryItem : categoryItems) {
            categoryTitles.add(categoryItem);
        }

        if("1.3.1".contains("t")) {
            initLanguageButtons();
        }

        categoryNames = new ArrayList<>();
        categoryNames.add(getString(R.string.category_local));
        categoryValues = new ArrayList<>();
        // These are the category strings sent in requests and used in cache keys; a tile's
        // position selects one of them.
        categoryValues.add("shows");
        categoryValues.add("learning");
        categoryValues.add("music");
        categoryValues.add("stories");

        tileAdapter = new SongTitleAdapter(categoryTitles, categoryIcons);
        tileList.setAdapter(tileAdapter);
        tileAdapter.setItemListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Clicks are dropped while a spinner request is in flight. Otherwise the tile is
                // highlighted, its position is mapped to a value (position 2 gives "music") and
                // that category is loaded.
                if(loading){
                    return;
                }
                songList.setVisibility(View.VISIBLE);
                tileAdapter.setSelectedIndex(position);
                tileAdapter.notifyDataSetChanged();
                category=categoryValues.get(position);
                loadPlaylist();
            }
        });

        if (youTubeClient == null) {
            // The client is built once, with no request initializer. Its root URL can be
            // overridden by the iwawavideo.youtube.root system property and otherwise falls back
            // to the library default.
            youTubeClient = new YouTube.Builder(transport, jsonFactory, null).setApplicationName(getResources().getString(R.string.app_name))
                    .setRootUrl(System.getProperty("iwawavideo.youtube.root", YouTube.DEFAULT_ROOT_URL)).build();
        }

        numberLoginLayout.setNumberLoginListener(new NumberLoginLayout.NumberLoginListener() {
            @Override
            public void onLoginSuccess() {
            }

            @Override
            public void onPasswordReset() {
                // Request code 2 makes onActivityResult re-read the preferences and reload the
                // playlist when the settings screen returns.
                Intent intent=new Intent(MainActivity.this, SettingActivity.class);
                startActivityForResult(intent,2);
            }

        });

        ageParameters = getResources().getStringArray(R.array.setting_age_parameter);
        // The age parameter is sent with every request and is part of every cache key.
        ageParameter = ageParameters[ageLevel];
        searchButton.setVisibility(searchEnabled?View.VISIBLE:View.GONE);
        // Selects the first category and loads it at startup, before any tile is clicked.
        reloadCategory();
    }

    private boolean refreshFlag=false;

    /**
     * 加载播放列表
     */
    private void loadPlaylist() {
        // The cache key is a plain concatenation: language "en", category "music" and age
        // parameter p give the key "enmusic" followed by p.
        String jsonData = CacheManager.getInstance(this).getCache(language+category+ageParameter);
        // Any earlier playlist tasks are cancelled before the new load starts.
        if (playlistTask != null) {
            playlistTask.cancel(true);
            playlistTask = null;
        }
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        // There are three outcomes. A cache entry with items is shown at once, and refetched
        // quietly only when refreshFlag is set. A cache entry without items, or no entry at all,
        // triggers a load with the spinner.
        if (jsonData != null) {
            PlaylistListResponse data = gson.fromJson(jsonData, PlaylistListResponse.class);
            if (data != null && data.getItems() != null) {
                showPlaylists(data);
                if(refreshFlag) {
                    // With showLoading false there is no spinner, and getDataSuccess does not
                    // re-render; the result only updates the cache for the next visit.
                    loadData(language, category,false);
                }
            } else {
                loadData(language, category,true);
            }
        } else {
            loadData(language, category, true);
        }
    }

    public void reloadCategory() {
        category=categoryValues.get(0);
        loadPlaylist();
    }

    /**
     * 加载分类下的播放列表
     */
    public void loadData(String language, String category, boolean showLoading) {
        if(showLoading) {
            showLoading();
        }
        if (null != presenter) {
            // Any outstanding request is cancelled first. The showLoading flag is passed through
            // so the callback knows whether to render the result.
            presenter.cancel();
        }
        presenter.loadPlaylists(language, category, "2", ageParameter, showLoading);
    }

    /**
     * 获取数据后执行的操作
     */
    @Override
    public void getDataSuccess(Object result, boolean showLoading) {
        PlaylistListResponse data = (PlaylistListResponse) result;
        System.out.println("mPlaylistListResponse:"+data);
        // A null result resets the loading state and hides both the spinner and the grid, without
        // an error toast.
        if (null == data) {
            loading=false;
            progressBar.setVisibility(View.GONE);
            songList.setVisibility(View.GONE);
            return;
        }
        List<ItemsBean> items=data.getItems();
        // Only requests that showed the spinner render their result; quiet refreshes just update
        // the cache.
        if(showLoading) {
            hideLoading();
            if (null == data) {
                songList.setVisibility(View.INVISIBLE);
                showNetworkError();
                return;
            }
            showPlaylists(data);
        }
        if (items != null && data.getItems() != null) {
            String dataString = gson.toJson(data);
            // The response is stored under the key built from the current language, category and
            // ageParameter, the same form loadPlaylist reads, so the next visit shows it without
            // waiting.
            CacheManager.getInstance(this).putCache(language+category+ageParameter, dataString);
            cacheKey = null;
        }
    }

    @Override
    public void getDataFail(String errorResult, boolean showLoading) {
        // A failure reported as "Socket closed" gets no toast. Every failure still hides the
        // spinner and clears loading.
        if(!"Socket closed".equals(errorResult)){
            showNetworkError();
        }
        hideLoading();
    }

    /**
     * 将数据加入到视图中展示
     */
    public void showPlaylists(PlaylistListResponse result) {
        // The grid adapter is replaced on each render, and the click handler captures this result,
        // so positions refer to the list that was shown.
        playlistResponse = result;
        songAdapter = new CategoryAdapter(this, result.getItems());
        songList.setAdapter(songAdapter);
        songAdapter.setItemListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ItemsBean bean = result.getItems().get(position);
                String playListId = bean.getId();
                // The view is logged with the id, title and category, in that order. A playlist
                // already cached locally is passed as-is with IS_CACHE true; otherwise an empty
                // bean holding only the id and title is sent with IS_CACHE false.
                YoutubePlayListBean youtubePlayListBean = CacheManager.getInstance(MainActivity.this).getPlaylist(playListId);
                List<String> params=new ArrayList<>();
                params.add(playListId);
                params.add(bean.getSnippet().getTitle());
                params.add(category);
                logPlayListView(params);

                boolean isCachePlaylist = false;
                if (youtubePlayListBean != null) {
                    isCachePlaylist = true;
                } else {
                    youtubePlayListBean = new YoutubePlayListBean(playListId);
                    youtubePlayListBean.setYoutubeBean(new ArrayList<>());
                    youtubePlayListBean.setPlaylistId(playListId);
                    youtubePlayListBean.setPlaylistName(bean.getSnippet().getTitle());
                }

                Intent playIntent = new Intent(MainActivity.this, PlayActivity.class);
                playIntent.putExtra("YOUTUBE_PLAYLIST", youtubePlayListBean);
                playIntent.putExtra("CATEGORY_TYPE",category);
                playIntent.putExtra("IS_CACHE", isCachePlaylist);
                startActivity(playIntent);
            }
        });
        // Called on each render; addScrollListener swaps out the previous listener.
        addScrollListener(songList);
    }

    public void showLoading(){
        loading=true;
        progressBar.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the grid's layout space while the spinner shows; hideLoading makes it
        // visible again.
        songList.setVisibility(View.INVISIBLE);

    }

    public void hideLoading(){
        loading=false;
        progressBar.setVisibility(View.GONE);
        songList.setVisibility(View.VISIBLE);
    }

    public String getLocaleLanguage() {
        String language="";
        // English mode forces "en". Otherwise the result is the primary locale as
        // language-country, so a device set to en_US gives "en-US", and an empty country leaves a
        // trailing "-". API 24 and later read the first entry of the locale list; older versions
        // read the single configuration locale.
        if(englishMode) {
            language="en";
        }else {
            Locale locale;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = getResources().getConfiguration().getLocales().get(0);
            } else {
                locale = getResources().getConfiguration().locale;
            }
            language = locale.getLanguage() + "-" + locale.getCountry();
        }
        return language;
    }

    public void addScrollListener(RecyclerView recyclerView) {
        // The previous listener is removed first, because showPlaylists calls this on every render
        // and listeners would otherwise stack.
        recyclerView.removeOnScrollListener(scrollListener);
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Picasso requests tagged with this activity are paused while the list is dragged
                // or settling and resumed when it goes idle, so image loading does not compete
                // with scrolling.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        Picasso.with(MainActivity.this).pauseTag(MainActivity.this);
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        Picasso.with(MainActivity.this).pauseTag(MainActivity.this);
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        Picasso.with(MainActivity.this).resumeTag(MainActivity.this);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    public void showNetworkError() {
        // The toast text tells no connectivity apart from any other failure.
        if (!NetworkUtils.isNetworkAvailable(MyApplication.getAppContext())) {
            ToastUtil.showToast(MyApplication.getAppContext(), R.string.message_error_network);
        } else {
            ToastUtil.showToast(MyApplication.getAppContext(), R.string.message_error_unknown);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // For request code 1 with a non-OK result, the YouTube library's recovery dialog is shown
        // if the error is user-recoverable. Otherwise, or if reading the result throws,
        // WebActivity opens instead.
        if (requestCode == 1 && resultCode != RESULT_OK) {
            try {
                YouTubeInitializationResult result = YouTubeStandalonePlayer.getReturnedInitializationResult(intent);
                if (result.isUserRecoverableError()) {
                    result.getErrorDialog(this, 0).show();
                } else {
                    openWebActivity();
                }
            } catch (Exception e) {
                openWebActivity();
            }
        } else  if(requestCode==2){
            int newAgeLevel= PrefUtils.getInt(this, "age_level", 0);
            searchEnabled= PrefUtils.getBoolean(this, "search", false);
            boolean isEnglish= PrefUtils.getBoolean(this, "english_mode", false);
            englishMode = isEnglish;
            if(ageLevel!=newAgeLevel){
                ageLevel=newAgeLevel;
                ageParameter = ageParameters[ageLevel];
            }
            System.out.println("choice:"+ageLevel);
            System.out.println("isEnglishMode:"+isEnglish);
            if(isEnglish){
                language="en";
            }else{
                language=getLocaleLanguage();
            }
            loadPlaylist();
            searchButton.setVisibility(searchEnabled?View.VISIBLE:View.GONE);
        }
    }

    private void checkGameCenterInstalled(){
        // True if either home package is installed.
        if(AppUtils.isAppInstalled(this, iwawaHomePackage) || AppUtils.isAppInstalled(this, iwawaHomeLitePackage)){
            gameCenterInstalled = true;
        }else{
            gameCenterInstalled = false;
        }
    }
    
    /**
     * 通过包名启动app
     * @param newTask  是否采用新的task
     */
    private void launchApp(boolean newTask, String packageName, String activity){
        // If the component cannot be started, the exception is caught, a toast is shown and this
        // activity finishes.
        try {
            // 根据包名和activity启动
            Intent intent = new Intent(Intent.ACTION_MAIN);
            if(newTask){
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.setComponent(new ComponentName(packageName, activity));
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, "Not installed App", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    private void updateGameCenterVisibility(){
        if(gameCenterInstalled){
            gameCenterButton.setVisibility(View.GONE);
        }else{
            gameCenterButton.setVisibility(View.VISIBLE);
        }
    }

    private void openWebActivity() {
        // The playlistId and uid fields are passed as extras.
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra(ExtraKeys.playlistId, playlistId);
        intent.putExtra(Intent.EXTRA_UID, uid);
        startActivity(intent);
    }

    /**
     * 检查App更新
     */
    private void checkAppUpdate() {
        // The updater is created and configured only on the first call, with automatic updating
        // disabled and this activity set as its context before the check.
        if (appUpdater == null) {
            appUpdater = AppUpdater.getInstance(MainActivity.this);
            appUpdater.setAutoUpdateEnable(false);  //不自动更新
            appUpdater.setContext(MainActivity.this);
        }

        appUpdater.checkUpdate(false);
    }

    private List<String> languageCodes;
    private List<String> languageNames;
    private Button languageButton;
    private Button refreshButton;

    private void initLanguageButtons(){
        String[] languageCodeArray=getResources().getStringArray(R.array.langguage_shorthand);
        String[] languageNameArray=getResources().getStringArray(R.array.langguage_name);
        languageCodes=new ArrayList<>();
        languageNames=new ArrayList<>();
        // Codes and names are paired by index. The loop is bounded by the name array, so the code
        // array must be at least as long.
        for(int i=0;i<languageNameArray.length;i++) {
            languageCodes.add(languageCodeArray[i]);
            languageNames.add(languageNameArray[i]);
        }
        languageButton = findViewById(R.id.btn_language);
        languageButton.setOnClickListener(this);
        languageButton.setVisibility(View.VISIBLE);
        refreshButton = findViewById(R.id.btn_refresh);
        refreshButton.setOnClickListener(this);
        refreshButton.setVisibility(View.VISIBLE);
    }

    private void showLanguageDialog(){
        LanguageDialog languageDialog=new LanguageDialog(MainActivity.this);
        languageDialog.setLanguages(languageNames,languageCodes);
        languageDialog.setOnValueListener(new OnValueListener() {
            @Override
            public void onValue(String value) {
                // Choosing a language only changes the language field and the button label; the
                // next loadPlaylist or loadData uses the new value.
                language=value;
                Toast.makeText(MainActivity.this, language, Toast.LENGTH_LONG).show();
                languageButton.setText(language);
            }
        });
        languageDialog.show();
    }

    private void openParentLogin(){
        numberLoginLayout.show("PARENT", null, "NUMBER", false);
    }

    public interface OnCategorySelectedListener {
        void onItemSelected(int position, String category);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open parent-login overlay and only then leaves the screen.
        if(numberLoginLayout.isShowing()){
            numberLoginLayout.hide();
        }else {
            super.onBackPressed();
        }
    }

    public static boolean isWifiConnected(Context context) {
        WifiManager manager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = manager.getConnectionInfo();
        // A null WifiInfo counts as address 0. Wi-Fi counts as connected only when it is enabled
        // and the address is non-zero; otherwise a toast is shown as a side effect.
        int ipAddress = wifiInfo == null ? 0 : wifiInfo.getIpAddress();
        if (manager.isWifiEnabled() && ipAddress != 0) {
            System.out.println("**** WIFI is on");
            return true;
        } else {
            System.out.println("**** WIFI is off");
           Toast.makeText(context, "WIFI is off", Toast.LENGTH_LONG).show();
            return false;
        }
    }
}
