/*
 * Builds the web address for a keyword search from the provider currently chosen in SearchManager.
 * The nested SearchType pairs each provider's URL template with an int code. Codes fall into bands
 * of a hundred: 0 to 11 are general web search, the 100s images, the 200s music, the 300s video,
 * the 400s shopping and the 500s knowledge sites. getSearUrl reads the chosen code on every call
 * and joins the keyword onto that template. Codes with no matching case get the code-0 template.
 * The keyword is appended as given, and no encoding is done here.
 */
package com.evmevik.search;

public class Constants {

    /**
     * Holds only compile-time constants, so the int codes can be used directly as case labels in
     * getSearUrl. Every code must stay unique, because two equal values used as labels in the same
     * switch would not compile.
     */
    public class SearchType {

		//搜索
        public static final String BAIDU_URL = "https://m.baidu.com/s?word=";
		/**
		 * Suffix that follows the keyword for code 0. It is appended both in the code-0 case and
		 * in the default branch, so it also ends the URL for every unknown code.
		 */
		public static final String BAIDU_URL_END = "&mod=0&async=1&from=1022560o";
		/**
		 * Code 0 is also the result for any unrecognised code, because the default branch of
		 * getSearUrl builds the same URL as this case.
		 */
		public static final int BAIDU = 0;

		public static final String SOUGOU_URL = "https://wap.sogou.com/web/searchList.jsp?pg=webSearchList&keyword=";
		public static final int SOUGOU = 1;

		public static final String QH_360_URL = "https://m.so.com/s?q=";
		public static final int QH_360 = 2;

		public static final String TOUTIAO_URL = "https://m.toutiao.com/search?keyword=";
		public static final int TOUTIAO = 3;

		public static final String SHENMA_URL = "https://m.sm.cn/s?q=";
		public static final int SHENMA = 4;

		public static final String BIYING_URL = "http://cn.bing.com/search?q=";
		public static final int BIYING = 5;

		public static final String WEIBO_URL = "https://m.weibo.cn/search?containerid=100103type%3D1%26q%3D";
		public static final int WEIBO = 6;

		public static final String SOUGOU_WX_URL = "https://wx.sogou.com/weixinwap?query=";
		public static final int SOUGOU_WX = 7;

		public static final String SOUGOU_ZHIHU_URL = "https://m.sogou.com/web/searchList.jsp?insite=zhihu.com&pid=sogou-waps-21a38ed2ee0c2c08&ie=utf8&w=2136&s_t=1582780434639&keyword=";
		public static final int SOUGOU_ZHIHU = 8;

		public static final String GOOGLE_URL = "https://www.google.com/search?source=hp&q=";
		public static final int GOOGLE = 9;

		public static final String DUCKDUCK_URL = "https://duckduckgo.com/?q=";
		public static final int DUCKDUCK = 10;

		public static final String YOUDAO_URL = "https://m.youdao.com/dict?le=eng&q=";
		public static final int YOUDAO = 11;

		//图片
		public static final String BAIDU_PIC_URL = "https://m.baidu.com/sf/vsearch?pd=image_content&word=";
		/**
		 * Trailing parameters for the BAIDU_PIC template. Only that case appends them, after the
		 * keyword.
		 */
		public static final String BAIDU_URL_PIC_END = "&tn=vsearch&atn=page";
		public static final int BAIDU_PIC = 100;

		public static final String SOUGOU_PIC_URL = "https://pic.sogou.com/pic/searchList.jsp?v=5&keyword=";
		public static final int SOUGOU_PIC = 101;

		public static final String QH360_PIC_URL = "https://m.image.so.com/i?q=";
		public static final int QH360_PIC = 102;

		public static final String GOOGLE_PIC_URL = "https://www.google.com/search?source=hp&q=";
		public static final int GOOGLE_PIC = 103;

		public static final String HUABAN_URL = "https://huaban.com/search/?q=";
		public static final int HUABAN = 104;

		//音乐
		public static final String QIANQIAN_MUSIC_URL = "https://music.taihe.com/";
		public static final int QIANQIAN_MUSIC = 200;

		public static final String WANGYI_MUSIC_URL = "https://music.163.com/#/search/m/?s=";
		public static final int WANGYI_MUSIC = 201;

		public static final String QQ_MUSIC_URL = "https://y.qq.com/portal/search.html#page=1&searchid=1&remoteplace=txt.yqq.top&t=song&w=";
		public static final int QQ_MUSIC = 202;

		public static final String KUGOU_MUSIC_URL = "http://m.kugou.com/search/index";
		public static final int KUGOU_MUSIC = 203;

		public static final String DOUBAN_MUSIC_URL = "https://m.douban.com/music/";
		public static final int DOUBAN_MUSIC = 204;

		public static final String XIAOMI_MUSIC_URL = "https://h.xiami.com/#!/search";
		public static final int XIAOMI_MUSIC = 205;

		//视频
		public static final String BAIDU_VIDEO_URL = "https://v.baidu.com/v?word=";
		public static final int BAIDU_VIDEO = 300;

		public static final String XIGUO_VIDEO_URL = "https://www.ixigua.com/search/";
		/**
		 * Used between two copies of the keyword. For keyword "cat" the result is XIGUO_VIDEO_URL
		 * + "cat" + "/?keyword=" + "cat".
		 */
		public static final String XIGUO_VIDEO_END_URL = "/?keyword=";
		public static final int XIGUO_VIDEO = 301;

		public static final String QQ_VIDEO_URL = "https://m.v.qq.com/search.html?act=0&keyWord=";
		public static final int QQ_VIDEO = 302;

		public static final String AIQIYI_VIDEO_URL = "https://m.iqiyi.com/search.html?source=input&key=";
		public static final int AIQIYI_VIDEO = 303;

		public static final String YOUKU_VIDEO_URL = "https://www.soku.com/m/y/video?q=";
		public static final int YOUKU_VIDEO = 304;

		//购物
		public static final String JD_MALL_URL = "https://so.m.jd.com/ware/search.action?keyword=";
		public static final int JD_MALL = 400;

		public static final String TB_MALL_URL = "https://uland.taobao.com/sem/tbsearch?refpid=mm_26632258_3504122_32538762&keyword=";
		public static final int TB_MALL = 401;

		public static final String SUNING_MALL_URL = "https://m.suning.com/search/";
		public static final int SUNING_MALL = 402;

		public static final String SMZDM_MALL_URL = "https://search.m.smzdm.com/?s=";
		public static final int SMZDM_MALL = 403;

		//知识
		public static final String ALIBABA_K_URL = "https://m.1688.com/offer_search/-6D7033.html?keywords=";
		public static final int ALIBABA_K = 500;

		/**
		 * This prefix ends in a path slash rather than a query parameter, so the keyword becomes
		 * the last path segment, e.g. ".../item/" + "cat".
		 */
		public static final String BAIDU_K_URL = "https://wapbaike.baidu.com/item/";
		public static final int BAIDU_K = 501;

		public static final String HUDONG_K_URL = "https://so.baike.com/m_s/doc/";
		public static final int HUDONG_K = 502;

		public static final String WIKI_K_URL = "https://en.wikipedia.beta.wmflabs.org/w/index.php?search=";
		public static final int WIKI_K = 503;

		public static final String SOUOGU_K_URL = "https://baike.sogou.com/m/fullLemma?key=";
		public static final int SOUOGU_K = 504;

		public static final String QH360_K_URL = "https://baike.so.com/search/?q=";
		public static final int QH360_K = 505;

		public static final String MENGLIANG_K_URL = "https://zh.moegirl.org/index.php?search=/";
		public static final int MENGLIANG_K = 506;

    }

	/**
	 * Result is the chosen provider's prefix, then the keyword, then any suffix that provider
	 * defines. Because the type is read from the SearchManager singleton on every call, a change
	 * of provider takes effect on the next call without rebuilding anything here. A null keyword
	 * is joined by Java string concatenation as the text "null".
	 */
	public static String getSearUrl(String keyword) {
    	int searchType = SearchManager.getInstance().getSearchType();
    	// Cases are grouped in the same category bands as the SearchType codes. Each case returns
    	// directly, so there is no fall-through between providers.
    	switch(searchType) {
			//搜索
			case SearchType.BAIDU:
				// Only this case, BAIDU_PIC, XIGUO_VIDEO and SUNING_MALL add text after the
				// keyword; every other case ends the URL with the keyword itself.
				return SearchType.BAIDU_URL + keyword + SearchType.BAIDU_URL_END;
			case SearchType.SOUGOU:
				return SearchType.SOUGOU_URL + keyword;
			case SearchType.QH_360:
				return SearchType.QH_360_URL + keyword;
			case SearchType.TOUTIAO:
				return SearchType.TOUTIAO_URL + keyword;
			case SearchType.SHENMA:
				return SearchType.SHENMA_URL + keyword;
			case SearchType.BIYING:
				return SearchType.BIYING_URL + keyword;
			case SearchType.WEIBO:
				return SearchType.WEIBO_URL + keyword;
			case SearchType.SOUGOU_WX:
				return SearchType.SOUGOU_WX_URL + keyword;
			case SearchType.SOUGOU_ZHIHU:
				return SearchType.SOUGOU_ZHIHU_URL + keyword;
			case SearchType.GOOGLE:
				return SearchType.GOOGLE_URL + keyword;
			case SearchType.DUCKDUCK:
				return SearchType.DUCKDUCK_URL + keyword;
			case SearchType.YOUDAO:
				return SearchType.YOUDAO_URL + keyword;

			//图片
			case SearchType.BAIDU_PIC:
				return SearchType.BAIDU_PIC_URL + keyword + SearchType.BAIDU_URL_PIC_END;
			case SearchType.SOUGOU_PIC:
				return SearchType.SOUGOU_PIC_URL + keyword;
			case SearchType.QH360_PIC:
				return SearchType.QH360_PIC_URL + keyword;
			case SearchType.GOOGLE_PIC:
				return SearchType.GOOGLE_PIC_URL + keyword;
			case SearchType.HUABAN:
				return SearchType.HUABAN_URL + keyword;

			//音乐
			case SearchType.QIANQIAN_MUSIC:
				return SearchType.QIANQIAN_MUSIC_URL + keyword;
			case SearchType.WANGYI_MUSIC:
				return SearchType.WANGYI_MUSIC_URL + keyword;
			case SearchType.QQ_MUSIC:
				return SearchType.QQ_MUSIC_URL + keyword;
			case SearchType.KUGOU_MUSIC:
				return SearchType.KUGOU_MUSIC_URL + keyword;
			case SearchType.DOUBAN_MUSIC:
				return SearchType.DOUBAN_MUSIC_URL + keyword;
			case SearchType.XIAOMI_MUSIC:
				return SearchType.XIAOMI_MUSIC_URL + keyword;

			//视频
			case SearchType.BAIDU_VIDEO:
				return SearchType.BAIDU_VIDEO_URL + keyword;
			case SearchType.XIGUO_VIDEO:
				// The keyword appears twice in this URL, once as a path segment and once as a
				// query value.
				return SearchType.XIGUO_VIDEO_URL + keyword + SearchType.XIGUO_VIDEO_END_URL + keyword;
			case SearchType.QQ_VIDEO:
				return SearchType.QQ_VIDEO_URL + keyword;
			case SearchType.AIQIYI_VIDEO:
				return SearchType.AIQIYI_VIDEO_URL + keyword;
			case SearchType.YOUKU_VIDEO:
				return SearchType.YOUKU_VIDEO_URL + keyword;

			//购物
			case SearchType.JD_MALL:
				return SearchType.JD_MALL_URL + keyword;
			case SearchType.TB_MALL:
				return SearchType.TB_MALL_URL + keyword;
			case SearchType.SUNING_MALL:
				// The suffix is written inline here rather than held as a SearchType constant.
				// Since the prefix ends in a slash, the keyword becomes a path segment followed by
				// "/&jlfstoreCode=74PF".
				return SearchType.SUNING_MALL_URL + keyword + "/&jlfstoreCode=74PF";
			case SearchType.SMZDM_MALL:
				return SearchType.SMZDM_MALL_URL + keyword;

			//知识
			case SearchType.ALIBABA_K:
				return SearchType.ALIBABA_K_URL + keyword;
			case SearchType.BAIDU_K:
				return SearchType.BAIDU_K_URL + keyword;
			case SearchType.HUDONG_K:
				return SearchType.HUDONG_K_URL + keyword;
			case SearchType.WIKI_K:
				return SearchType.WIKI_K_URL + keyword;
			case SearchType.SOUOGU_K:
				return SearchType.SOUOGU_K_URL + keyword;
			case SearchType.QH360_K:
				return SearchType.QH360_K_URL + keyword;
			case SearchType.MENGLIANG_K:
				return SearchType.MENGLIANG_K_URL + keyword;
			// Reached for any code not listed, such as 12, 99 or -1. It returns exactly the same
			// URL as code 0.
			default:
				return SearchType.BAIDU_URL + keyword + SearchType.BAIDU_URL_END;
		}

	}

}
