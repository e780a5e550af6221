/*
 * Shows a tabbed grid picker and returns the user's choice to the caller through the activity
 * result. The URL_TYPE extra on the launching intent picks one of two catalogs: 1 (also the
 * default) builds search-engine entries tied to search-type constants, and 2 builds site-shortcut
 * entries that carry addresses; some entries are added only when Utils.isCNArea returns false.
 * Each tab is a TabContentFragment that shares one of the activity's category lists and draws it
 * as a three-column RecyclerView. ContentPagerAdapter feeds those fragments and a parallel list of
 * tab titles to a ViewPager linked to a TabLayout. Picking an entry either stores a new search
 * type through SearchManager or hands back an address and title, and each exit shown, close and
 * back included, finishes with result code 1002.
 */
package com.evmevik.search;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.evmevik.search.adapter.SearchTypeAdapter;
import com.evmevik.search.common.UmengLog;
import com.evmevik.search.model.SearchTypeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds fields for both catalogs but fills only one set per launch, chosen in onCreate. The pager,
 * the tab bar and the two parallel tab lists are assigned by whichever init method runs.
 */
public class SelectSearchTypeActivity extends BaseActivity {

    /**
     * Intent extra key read in onCreate: 1 selects the search-engine catalog and 2 the
     * site-shortcut catalog; a missing extra counts as 1.
     */
    public static final String URL_TYPE = "url_type";

    /**
     * Filled only by initWebList, one list per tab in the same order as the tab titles. These
     * entries carry a search-type constant rather than an address.
     */
    private List<SearchTypeModel> searchTypeAlwaysModels = new ArrayList<>();
    private List<SearchTypeModel> searchTypePicModels = new ArrayList<>();
    private List<SearchTypeModel> searchTypeMusicModels = new ArrayList<>();
    private List<SearchTypeModel> searchTypeVideoModels = new ArrayList<>();
    private List<SearchTypeModel> searchTypeMallModels = new ArrayList<>();
    private List<SearchTypeModel> searchTypeKModels = new ArrayList<>();

    /**
     * Filled only by initNavList; each entry carries an address, and the order of each list is the
     * order its grid shows.
     */
    private List<SearchTypeModel> navAlways = new ArrayList<>();
    private List<SearchTypeModel> navFriend = new ArrayList<>();
    private List<SearchTypeModel> navMall = new ArrayList<>();
    private List<SearchTypeModel> navGame = new ArrayList<>();
    private List<SearchTypeModel> navVideo = new ArrayList<>();
    private List<SearchTypeModel> navRead = new ArrayList<>();
    private List<SearchTypeModel> navCode = new ArrayList<>();
    private List<SearchTypeModel> navPic = new ArrayList<>();
    private List<SearchTypeModel> navOther = new ArrayList<>();

    private ViewPager mContentVp;
    private TabLayout mTabTl;
    /**
     * Tab titles; their count is the page count ContentPagerAdapter reports, so this list must
     * match tabFragments entry for entry.
     */
    private List<String> tabIndicators;
    private List<TabContentFragment> tabFragments;
    /**
     * Set in onCreate before either init method runs, because both consult it while adding
     * entries.
     */
    private boolean isCNArea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On API 21 and up, lays the content out behind transparent status and navigation bars;
        // older versions keep the default bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            // LAYOUT_STABLE together with LAYOUT_FULLSCREEN lets the layout extend under the
            // status bar without its insets jumping when the bars show or hide.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            // Without this flag the window ignores the bar colors set below.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // ORs onto the flags already set, because setSystemUiVisibility replaces the whole
                // mask. The light-status-bar flag, available from API 23, draws dark status icons
                // for a light background.
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        // The pages hold lists that no saved state carries, so they are built anew, not restored.
        super.onCreate(null);
        setContentView(R.layout.activity_select_search_type);
        // The close button takes the same path as the back key, so it also sets the 1002 result
        // before finishing.
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        isCNArea = Utils.isCNArea(this);
        int urlType = 1;
        // Stays 1 both when no intent exists and when the extra is absent. A value other than 1 or
        // 2 runs neither init method, so the pager gets no adapter and no tabs appear.
        if (getIntent()!=null){
            urlType = getIntent().getIntExtra(URL_TYPE, 1);
        }
        if (urlType==1){
            initWebList();
        }else if (urlType==2){
            initNavList();
        }
    }

    /**
     * Fills the nine site-shortcut lists, then pairs them with nine title strings in the same
     * order and attaches the pager. Entries guarded by !isCNArea are inserted mid-list, so when
     * they are added, the entries after them shift right. For example, the friend list holds seven
     * items without the two guarded entries and nine with them.
     */
    private void initNavList() {
        navAlways.add(new SearchTypeModel("https://m.weibo.cn", R.mipmap.weibo, "微博"));
        navAlways.add(new SearchTypeModel("https://m.bilibili.com", R.mipmap.bilibili, "Bilili"));
        navAlways.add(new SearchTypeModel("https://h.xiami.com", R.mipmap.xiami_music, "虾米音乐"));
        navAlways.add(new SearchTypeModel("https://36kr.com", R.mipmap.kr_36, "36KR"));
        navAlways.add(new SearchTypeModel("http://m.yuedu.163.com", R.mipmap.wangyiyun_read, "网易云阅读"));
        navAlways.add(new SearchTypeModel("https://m.douban.com/movie", R.mipmap.douban, "豆瓣电影"));
        navAlways.add(new SearchTypeModel("https://www.taptap.com", R.mipmap.taptap, "TapTap"));
        navAlways.add(new SearchTypeModel("http://www.csdn.net", R.mipmap.csdn_w, "CSDN"));
        navAlways.add(new SearchTypeModel("https://huaban.com", R.mipmap.huaban, "花瓣"));
        navAlways.add(new SearchTypeModel("https://m.dianping.com", R.mipmap.dazhongdianping, "大众点评"));
        navAlways.add(new SearchTypeModel("https://sspai.com", R.mipmap.shaoshupai, "少数派"));
        navAlways.add(new SearchTypeModel("https://m.tianyancha.com", R.mipmap.tianyancha, "天眼查"));
        navAlways.add(new SearchTypeModel("https://www.amazon.cn", R.mipmap.amazon, "亚马逊"));
        navFriend.add(new SearchTypeModel("https://m.hupu.com", R.mipmap.hupu, "虎扑"));
        navFriend.add(new SearchTypeModel("https://m.douban.com/home_guide", R.mipmap.douban, "豆瓣"));
        // Skipped when isCNArea is true; each guarded block below follows the same rule.
        if (!isCNArea) {
            navFriend.add(new SearchTypeModel("https://mobile.twitter.com", R.mipmap.twitter_w, "Twitter"));
            navFriend.add(new SearchTypeModel("https://m.facebook.com", R.mipmap.facebook, "Facebook"));
        }
        navFriend.add(new SearchTypeModel("https://weixin.sogou.com", R.mipmap.weixingongzhonghao, "微信公众号"));
        navFriend.add(new SearchTypeModel("https://www.linkedin.com", R.mipmap.linkedin_w, "LinkedIn"));
        navFriend.add(new SearchTypeModel("https://tieba.baidu.com", R.mipmap.baidutieba, "百度贴吧"));
        navFriend.add(new SearchTypeModel("https://www.reddit.com", R.mipmap.reddit_w, "Reddit"));
        navFriend.add(new SearchTypeModel("https://www.tianya.cn/m", R.mipmap.tianyashequ, "天涯社区"));

        // Nine entries, or ten when the guarded one is added as the eighth.
        navMall.add(new SearchTypeModel("https://m.taobao.com", R.mipmap.taobao, "淘宝"));
        navMall.add(new SearchTypeModel("https://m.suning.com", R.mipmap.suning, "苏宁"));
        navMall.add(new SearchTypeModel("https://www.tmall.com", R.mipmap.tianmao, "天猫"));
        navMall.add(new SearchTypeModel("https://m.jd.com", R.mipmap.jd, "京东"));
        navMall.add(new SearchTypeModel("https://m.yhd.com", R.mipmap.yihaodian, "一号店"));
        navMall.add(new SearchTypeModel("https://m.1688.com", R.mipmap.alibaba, "阿里巴巴"));
        navMall.add(new SearchTypeModel("http://www.amazon.com", R.mipmap.amazon, "亚马逊美国"));
        if (!isCNArea) {
            navMall.add(new SearchTypeModel("http://www.amazon.co.jp", R.mipmap.amazon, "亚马逊日本"));
        }
        navMall.add(new SearchTypeModel("https://www.ebay.com/", R.mipmap.e_bay, "eBay"));
        navMall.add(new SearchTypeModel("https://m.smzdm.com", R.mipmap.smzdm, "什么值得买"));

        // Ten entries, or eleven when the guarded one is added as the second.
        navGame.add(new SearchTypeModel("https://www.coolapk.com/apk", R.mipmap.kuan_w, "安酷网"));
        if (!isCNArea) {
            navGame.add(new SearchTypeModel("https://play.google.com", R.mipmap.google_play, "GooglePlay"));
        }
        navGame.add(new SearchTypeModel("https://m.wandoujia.com", R.mipmap.wandoujia, "豌豆荚"));
        navGame.add(new SearchTypeModel("https://appgallery.cloud.huawei.com/", R.mipmap.huawei_yingyong, "华为应用商店"));
        navGame.add(new SearchTypeModel("https://cftweb.3g.qq.com/qqappstore/index", R.mipmap.yingyongbao, "应用宝"));
        navGame.add(new SearchTypeModel("https://store.steampowered.com", R.mipmap.steam_w, "Steam"));
        navGame.add(new SearchTypeModel("http://www.ign.xn--fiqs8s", R.mipmap.ign_w, "IGN"));
        navGame.add(new SearchTypeModel("https://m.twitch.tv", R.mipmap.twich_w, "Twitch"));
        navGame.add(new SearchTypeModel("https://cowlevel.net", R.mipmap.nainiuguan_shequ, "奶牛关"));
        navGame.add(new SearchTypeModel("https://3g.ali213.net", R.mipmap.youxiawang, "游侠网"));
        navGame.add(new SearchTypeModel("https://m.3dmgame.com", R.mipmap.game_3dm, "3DM游戏"));

        // Fourteen entries, or fifteen when the guarded one is added as the second.
        navVideo.add(new SearchTypeModel("https://m.iqiyi.com", R.mipmap.aiqiyi_w, "爱奇艺"));
        if (!isCNArea) {
            navVideo.add(new SearchTypeModel("https://www.youtube.com", R.mipmap.youtube, "YouTuBe"));
        }
        navVideo.add(new SearchTypeModel("https://coub.com", R.mipmap.coub_w, "Coub"));
        navVideo.add(new SearchTypeModel("https://m.acfun.cn", R.mipmap.acfun_w, "AcFun"));
        navVideo.add(new SearchTypeModel("https://youku.com", R.mipmap.youku_video, "优酷视频"));
        navVideo.add(new SearchTypeModel("https://m.v.qq.com", R.mipmap.qq_video, "腾讯视频"));
        navVideo.add(new SearchTypeModel("https://www.pearvideo.com", R.mipmap.lishipin_w, "梨视频"));
        navVideo.add(new SearchTypeModel("https://m.tv.sohu.com", R.mipmap.souhu_video_w, "搜狐视频"));
        navVideo.add(new SearchTypeModel("https://music.163.com/m", R.mipmap.wangyiyun_music, "网易云音乐"));
        navVideo.add(new SearchTypeModel("https://m.douban.com/music", R.mipmap.douban_music, "豆瓣音乐"));
        navVideo.add(new SearchTypeModel("https://y.qq.com/m", R.mipmap.qq_music, "QQ音乐"));
        navVideo.add(new SearchTypeModel("https://m.imdb.com", R.mipmap.imdb_w, "IMDB"));
        navVideo.add(new SearchTypeModel("https://www.rottentomatoes.com/", R.mipmap.lanfanqie_w, "烂番茄"));
        navVideo.add(new SearchTypeModel("http://www.yyets.com/mobile.html", R.mipmap.renren_video_w, "人人影视"));
        navVideo.add(new SearchTypeModel("https://www.ted.com", R.mipmap.ted_w, "Ted"));

        navRead.add(new SearchTypeModel("https://zh.m.wikipedia.org", R.mipmap.wiki_china, "维基中文"));
        navRead.add(new SearchTypeModel("https://3g.163.com", R.mipmap.wangyi_news, "网易新闻"));
        navRead.add(new SearchTypeModel("https://m.sohu.com", R.mipmap.souhu_news, "搜狐新闻"));
        navRead.add(new SearchTypeModel("https://www.ap.org", R.mipmap.meilianshe, "美联社"));
        navRead.add(new SearchTypeModel("https://us.cnn.com", R.mipmap.cnn_w, "CNN"));
        navRead.add(new SearchTypeModel("https://i.ifeng.com", R.mipmap.fenghuang, "凤凰网"));
        navRead.add(new SearchTypeModel("http://www.quora.com", R.mipmap.quora_w, "Quora"));
        navRead.add(new SearchTypeModel("https://www.zhihu.com", R.mipmap.zhihu, "知乎"));
        navRead.add(new SearchTypeModel("https://zhidao.baidu.com", R.mipmap.baidu_zhidao, "百度知道"));
        navRead.add(new SearchTypeModel("https://wenku.baidu.com", R.mipmap.baidu_doc, "百度文库"));
        navRead.add(new SearchTypeModel("https://www.guokr.com", R.mipmap.guoke, "果壳"));
        navRead.add(new SearchTypeModel("http://en.wikipedia.org", R.mipmap.wikipedia_w, "Wikipedia"));
        navRead.add(new SearchTypeModel("http://book.duokan.com/m", R.mipmap.duokan_read, "多看阅读"));
        navRead.add(new SearchTypeModel("https://m.qidian.com", R.mipmap.qidian_china, "起点中文网"));
        navRead.add(new SearchTypeModel("https://m.douban.com/book", R.mipmap.douban, "豆瓣读书"));

        navCode.add(new SearchTypeModel("https://github.com", R.mipmap.github, "Github"));
        navCode.add(new SearchTypeModel("http://www.cocoachina.com", R.mipmap.cocoa_china, "CocoaChina"));
        navCode.add(new SearchTypeModel("http://unity3d.com", R.mipmap.unity, "Unity"));
        navCode.add(new SearchTypeModel("https://developer.huawei.com", R.mipmap.huawei_yingyong, "华为开发者平台"));
        navCode.add(new SearchTypeModel("https://developer.apple.com", R.mipmap.ios_developer, "苹果开发者平台"));
        navCode.add(new SearchTypeModel("http://v2ex.com", R.mipmap.v2ex, "V2EX"));
        navCode.add(new SearchTypeModel("https://www.cnblogs.com", R.mipmap.bokeyuan, "博客园"));

        navPic.add(new SearchTypeModel("https://www.skypixel.com", R.mipmap.tiankongzhicheng, "天空之城"));
        navPic.add(new SearchTypeModel("http://500px.com", R.mipmap.px_500, "500px"));
        navPic.add(new SearchTypeModel("http://dribbble.com", R.mipmap.dribbble_w, "Dribbble"));
        navPic.add(new SearchTypeModel("http://pinterest.com", R.mipmap.pinterest, "Pinterest"));
        navPic.add(new SearchTypeModel("https://iconmonstr.com", R.mipmap.icomonstr, "Iconmonstr"));
        navPic.add(new SearchTypeModel("https://m.zcool.com.cn", R.mipmap.kuzhan, "站酷"));
        navPic.add(new SearchTypeModel("http://www.tumblr.com", R.mipmap.tumblr_w, "Tumblr"));
        navPic.add(new SearchTypeModel("https://www.artsy.net", R.mipmap.artsy_w, "Artsy"));
        navPic.add(new SearchTypeModel("http://deviantart.com", R.mipmap.deviant_art, "deviantArt"));
        navPic.add(new SearchTypeModel("https://www.pixiv.net", R.mipmap.pixiv_w, "Pixiv"));

        navOther.add(new SearchTypeModel("https://www.sf-express.com/mobile/cn/sc/index.html", R.mipmap.shunfeng, "顺丰快递"));
        navOther.add(new SearchTypeModel("https://m.mafengwo.cn", R.mipmap.mafengwo, "马蜂窝"));
        navOther.add(new SearchTypeModel("https://m.58.com", R.mipmap.tongcheng_58, "58同城"));
        navOther.add(new SearchTypeModel("https://m.xiachufang.com/", R.mipmap.xiachufang, "下厨房"));
        navOther.add(new SearchTypeModel("https://m.lianjia.com", R.mipmap.lianjia, "链家"));
        navOther.add(new SearchTypeModel("https://xueqiu.com", R.mipmap.xueqiu, "雪球"));
        navOther.add(new SearchTypeModel("https://www.zhipin.com/", R.mipmap.boss_job, "Boss直聘"));
        navOther.add(new SearchTypeModel("https://zh.moegirl.org/Mainpage", R.mipmap.mengniang, "萌娘百科"));
        navOther.add(new SearchTypeModel("http://m.weather.com.cn", R.mipmap.zhongguotianqi, "中国天气网"));

        // Looked up here rather than in onCreate, so each init method must assign these views
        // itself before using them.
        mContentVp = findViewById(R.id.vp_content);
        mTabTl = findViewById(R.id.tl_tab);

        // Index i of this list titles the page that shows tabFragments index i. Adding a category
        // means adding to both lists at the same position.
        tabIndicators = new ArrayList<>();
        tabIndicators.add(getResources().getString(R.string.nav_type_always));
        tabIndicators.add(getResources().getString(R.string.nav_type_friend));
        tabIndicators.add(getResources().getString(R.string.nav_type_mall));
        tabIndicators.add(getResources().getString(R.string.nav_type_game));
        tabIndicators.add(getResources().getString(R.string.nav_type_video));
        tabIndicators.add(getResources().getString(R.string.nav_type_read));
        tabIndicators.add(getResources().getString(R.string.nav_type_code));
        tabIndicators.add(getResources().getString(R.string.nav_type_pic));
        tabIndicators.add(getResources().getString(R.string.nav_type_other));

        // Each fragment keeps a reference to the list passed in, not a copy, so the activity and
        // the grid share one list object.
        tabFragments = new ArrayList<>();
        tabFragments.add(new TabContentFragment(navAlways));
        tabFragments.add(new TabContentFragment(navFriend));
        tabFragments.add(new TabContentFragment(navMall));
        tabFragments.add(new TabContentFragment(navGame));
        tabFragments.add(new TabContentFragment(navVideo));
        tabFragments.add(new TabContentFragment(navRead));
        tabFragments.add(new TabContentFragment(navCode));
        tabFragments.add(new TabContentFragment(navPic));
        tabFragments.add(new TabContentFragment(navOther));

        // Created only after both lists are complete, because the adapter reads the activity's
        // fields on every call.
        ContentPagerAdapter contentPagerAdapter = new ContentPagerAdapter(getSupportFragmentManager());
        mContentVp.setAdapter(contentPagerAdapter);
        // setupWithViewPager builds one tab per page from getPageTitle and keeps the selected tab
        // and the selected page in step.
        mTabTl.setupWithViewPager(mContentVp);
        mContentVp.setCurrentItem(0);
        // The listener is attached after setCurrentItem(0), so opening the screen stores nothing;
        // only a later page change writes the key.
        mContentVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Saves the page index under a key that initWebList also writes, so the stored
                // value may index either tab set. For example, 8 is a valid index among the nine
                // shortcut tabs but has no match among the six search tabs. This activity never
                // reads the value back.
                Utils.put(getApplicationContext(),"last_select_search_type_list",position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Same build-and-attach sequence as initNavList, but with six search categories whose entries
     * carry search-type constants instead of addresses. Without the guarded entries the first tab
     * holds 10 items and with them 12; the picture tab holds 4 or 5.
     */
    private void initWebList() {
        // The int argument is the search-type id later handed to SearchManager. List order is
        // display order, not id order; here TOUTIAO is shown before QH_360.
        searchTypeAlwaysModels.add(new SearchTypeModel(Constants.SearchType.BAIDU, R.mipmap.baidu, "百度"));
        searchTypeAlwaysModels.add(new SearchTypeModel(Constants.SearchType.SOUGOU, R.mipmap.sougou, "搜狗"));
        searchTypeAlwaysModels.add(new SearchTypeModel(Constants.SearchType.TOUTIAO, R.mipmap.toutiao, "头条"));
        searchTypeAlwaysModels.add(new SearchTypeModel(Constants.SearchType.QH_360, R.mipmap.qiho_360, "好搜"));
        searchTypeAlwaysModels.add(new SearchTypeModel(Constants.SearchType.SHENMA, R.mipmap.shenme, "神马"));
        searchTypeAlwaysModels.add(new SearchTypeModel(Constants.SearchType.BIYING, R.mipmap.biying, "必应"));
        searchTypeAlwaysModels.add(new SearchTypeModel(Constants.SearchType.WEIBO, R.mipmap.weibo, "微博"));
        searchTypeAlwaysModels.add(new SearchTypeModel(Constants.SearchType.SOUGOU_WX, R.mipmap.wx_sougou, "搜狗|微信"));
        searchTypeAlwaysModels.add(new SearchTypeModel(Constants.SearchType.SOUGOU_ZHIHU, R.mipmap.zhihu, "搜狗|知乎"));
        if (!isCNArea){
            searchTypeAlwaysModels.add(new SearchTypeModel(Constants.SearchType.GOOGLE, R.mipmap.google, "Google"));
            searchTypeAlwaysModels.add(new SearchTypeModel(Constants.SearchType.DUCKDUCK, R.mipmap.duck_duck_go, "DuckDuckGo"));
        }
        searchTypeAlwaysModels.add(new SearchTypeModel(Constants.SearchType.YOUDAO, R.mipmap.youdao, "有道翻译"));

        searchTypePicModels.add(new SearchTypeModel(Constants.SearchType.BAIDU_PIC, R.mipmap.baidu, "百度图片"));
        searchTypePicModels.add(new SearchTypeModel(Constants.SearchType.SOUGOU_PIC, R.mipmap.sougou, "搜狗图片"));
        searchTypePicModels.add(new SearchTypeModel(Constants.SearchType.QH360_PIC, R.mipmap.qiho_360, "360图片"));
        // Inserted before the last entry, so when it is present the final item moves from index 3
        // to index 4.
        if (!isCNArea){
            searchTypePicModels.add(new SearchTypeModel(Constants.SearchType.GOOGLE_PIC, R.mipmap.google, "Google图片"));
        }
        searchTypePicModels.add(new SearchTypeModel(Constants.SearchType.HUABAN, R.mipmap.huaban_pic, "花瓣图片"));

        // The music, video, mall and last tabs have no guarded entries, so their sizes are fixed
        // at 6, 5, 5 and 5.
        searchTypeMusicModels.add(new SearchTypeModel(Constants.SearchType.QIANQIAN_MUSIC, R.mipmap.qianqian_music, "千千音乐"));
        searchTypeMusicModels.add(new SearchTypeModel(Constants.SearchType.WANGYI_MUSIC, R.mipmap.wangyiyun_music, "网易云音乐"));
        searchTypeMusicModels.add(new SearchTypeModel(Constants.SearchType.QQ_MUSIC, R.mipmap.qq_music, "QQ音乐"));
        searchTypeMusicModels.add(new SearchTypeModel(Constants.SearchType.KUGOU_MUSIC, R.mipmap.kugou_music, "酷狗音乐"));
        searchTypeMusicModels.add(new SearchTypeModel(Constants.SearchType.DOUBAN_MUSIC, R.mipmap.douban_music, "豆瓣音乐"));
        searchTypeMusicModels.add(new SearchTypeModel(Constants.SearchType.XIAOMI_MUSIC, R.mipmap.xiami_music, "虾米音乐"));

        searchTypeVideoModels.add(new SearchTypeModel(Constants.SearchType.BAIDU_VIDEO, R.mipmap.baidu_video, "百度视屏"));
        searchTypeVideoModels.add(new SearchTypeModel(Constants.SearchType.XIGUO_VIDEO, R.mipmap.xigua_video, "西瓜视屏"));
        searchTypeVideoModels.add(new SearchTypeModel(Constants.SearchType.QQ_VIDEO, R.mipmap.qq_video, "腾讯视屏"));
        searchTypeVideoModels.add(new SearchTypeModel(Constants.SearchType.AIQIYI_VIDEO, R.mipmap.aiqiyi_w, "爱奇艺"));
        searchTypeVideoModels.add(new SearchTypeModel(Constants.SearchType.YOUKU_VIDEO, R.mipmap.youku_video, "优酷"));

        // Ids are grouped roughly by hundreds per tab, but ALIBABA_K (500) sits in the mall tab and
        // 501 onward in the next. Don't derive a tab from id / 100.
        searchTypeMallModels.add(new SearchTypeModel(Constants.SearchType.JD_MALL, R.mipmap.jd_mall, "京东"));
        searchTypeMallModels.add(new SearchTypeModel(Constants.SearchType.TB_MALL, R.mipmap.tb_mall, "淘宝"));
        searchTypeMallModels.add(new SearchTypeModel(Constants.SearchType.SUNING_MALL, R.mipmap.suning, "苏宁"));
        searchTypeMallModels.add(new SearchTypeModel(Constants.SearchType.SMZDM_MALL, R.mipmap.smzdm, "什么值得买"));
        searchTypeMallModels.add(new SearchTypeModel(Constants.SearchType.ALIBABA_K, R.mipmap.alibaba, "阿里巴巴"));

        // Last tab; it must keep the same index as the search_type_k title in tabIndicators.
        searchTypeKModels.add(new SearchTypeModel(Constants.SearchType.BAIDU_K, R.mipmap.baidu, "百度百科"));
        searchTypeKModels.add(new SearchTypeModel(Constants.SearchType.HUDONG_K, R.mipmap.hudong_k, "互动百科"));
        searchTypeKModels.add(new SearchTypeModel(Constants.SearchType.WIKI_K, R.mipmap.wiki_k, "维基百科"));
        searchTypeKModels.add(new SearchTypeModel(Constants.SearchType.SOUOGU_K, R.mipmap.sougou, "搜狗百科"));
        searchTypeKModels.add(new SearchTypeModel(Constants.SearchType.MENGLIANG_K, R.mipmap.mengniang, "萌娘百科"));

        mContentVp = findViewById(R.id.vp_content);
        mTabTl = findViewById(R.id.tl_tab);

        tabIndicators = new ArrayList<>();
        tabIndicators.add(getResources().getString(R.string.search_type_always));
        tabIndicators.add(getResources().getString(R.string.search_type_pic));
        tabIndicators.add(getResources().getString(R.string.search_type_music));
        tabIndicators.add(getResources().getString(R.string.search_type_video));
        tabIndicators.add(getResources().getString(R.string.search_type_mall));
        tabIndicators.add(getResources().getString(R.string.search_type_k));

        tabFragments = new ArrayList<>();
        tabFragments.add(new TabContentFragment(searchTypeAlwaysModels));
        tabFragments.add(new TabContentFragment(searchTypePicModels));
        tabFragments.add(new TabContentFragment(searchTypeMusicModels));
        tabFragments.add(new TabContentFragment(searchTypeVideoModels));
        tabFragments.add(new TabContentFragment(searchTypeMallModels));
        tabFragments.add(new TabContentFragment(searchTypeKModels));

        // As in initNavList, the adapter and the tab setup must come after both lists are built.
        ContentPagerAdapter contentPagerAdapter = new ContentPagerAdapter(getSupportFragmentManager());
        mContentVp.setAdapter(contentPagerAdapter);
        mTabTl.setupWithViewPager(mContentVp);
        mContentVp.setCurrentItem(0);
        mContentVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Same key as in shortcut mode, but here positions run only from 0 to 5.
                Utils.put(getApplicationContext(),"last_select_search_type_list",position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Returns code 1002 with an Intent that carries no extras, so a caller reading is_search gets
     * whatever default it supplies. Both selection paths in TabContentFragment use the same code,
     * so only the extras tell the outcomes apart.
     */
    @Override
    public void onBackPressed() {
        setResult(1002, new Intent());
        finish();
    }

    /**
     * One page of the pager: a three-column grid over a list it shares with the activity. Being
     * static, it reaches the activity only through getActivity(), which supplies the context, the
     * logging target and the result.
     */
    public static class TabContentFragment extends Fragment {

        /**
         * Reassigned on every onCreateView, so it refers to the most recently built view.
         */
        RecyclerView searchTypeList;
        List<SearchTypeModel> mData;

        /**
         * Stores the given list as is; the fragment reads it only when its view is created.
         */
        public TabContentFragment(List<SearchTypeModel> sourceData) {
            mData = sourceData;
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // The RecyclerView is built in code and is the whole page view; container and
            // savedInstanceState are not used.
            searchTypeList = new RecyclerView(getActivity());
            // Three columns: a 13-entry list, such as the first shortcut tab, fills four full rows
            // plus a fifth row with a single item.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
            searchTypeList.setLayoutManager(gridLayoutManager);
            // A fresh adapter is made for each view over the same mData, so the grid shows the
            // list's contents as they are when the view is built.
            SearchTypeAdapter adapter = new SearchTypeAdapter(getActivity(), mData);
            searchTypeList.setAdapter(adapter);
            adapter.setClickListener(new SearchTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(SearchTypeModel searchType, int position) {
                    // The model's isSearch() picks the branch. The position argument is ignored;
                    // only the model is used.
                    if (searchType.isSearch()){
                        UmengLog.logEvent(getActivity(), UmengLog.ID.SHOW_SEARCH_SWITCH);
                        // Records the chosen type in the SearchManager singleton before finishing,
                        // so the returned Intent tells the caller only that a search type was
                        // picked, not which one.
                        SearchManager.getInstance().setSearchType(getActivity(),searchType.getSearchType());
                        Intent intent = new Intent();
                        intent.putExtra("is_search", true);
                        // Uses the same code, 1002, as the other exits; is_search true marks this
                        // outcome.
                        getActivity().setResult(1002,intent);
                        getActivity().finish();
                    }else {
                        UmengLog.logEvent(getActivity(), UmengLog.ID.SHOW_NAV_CLICK);
                        Intent intent = new Intent();
                        intent.putExtra("is_search", false);
                        // Returns the entry's address and title for the caller to use. No search
                        // type is changed on this path.
                        intent.putExtra("nav_url", searchType.getUrl());
                        intent.putExtra("nav_name", searchType.getTitle());
                        getActivity().setResult(1002, intent);
                        getActivity().finish();
                    }
                }
            });
            return searchTypeList;
        }
    }

    /**
     * Inner class, so on every call it reads the activity's current tabFragments and tabIndicators
     * fields rather than copies taken at construction.
     */
    class ContentPagerAdapter extends FragmentPagerAdapter {

        /**
         * FragmentPagerAdapter keeps each page fragment it creates in the FragmentManager. It
         * calls getItem only for a position whose fragment it cannot find there.
         */
        public ContentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // position comes from the pager in the range 0 to getCount() - 1, which relies on
            // both lists having equal size.
            return tabFragments.get(position);
        }

        @Override
        public int getCount() {
            // Nine pages in shortcut mode and six in search mode; the guarded entries change list
            // sizes but never the number of tabs.
            return tabIndicators.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // TabLayout.setupWithViewPager reads this to label each tab.
            return tabIndicators.get(position);
        }

    }
}
