/*
 * Describes one entry card offered alongside search: an icon resource, a title, and either an
 * in-search type code or a URL to open. The constructor chosen fixes isSearch, which tells callers
 * which of the two is meaningful.
 */
package com.evmevik.search.model;

/**
 *给search添加几个功能卡片入口
 */
public class SearchTypeModel {
    private int resIcon;
    private String title;
    //是否是需要搜索的tab，跳转url的入口不是
    private boolean isSearch;
    //搜索内的tab搜索标识
    private int searchType=-100;
    private String url;//跳转的url
    public SearchTypeModel(int searchType,int resIcon,String title){
        this.searchType=searchType;
        this.resIcon=resIcon;
        this.title=title;
        isSearch=true;
    }
    /**
     * A URL card keeps searchType at its default of -100 and isSearch false. A search card leaves
     * url null, so getUrl returns null for it.
     */
    public SearchTypeModel(String url, int resIcon, String title){
        this.url=url;
        this.resIcon=resIcon;
        this.title=title;
        isSearch=false;
    }
    public boolean isSearch() {
        return isSearch;
    }
    public String getUrl() {
        return url;
    }
    public int getSearchType() {
        return searchType;
    }
    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }
    public int getResIcon() {
        return resIcon;
    }
    public void setResIcon(int resIcon) {
        this.resIcon = resIcon;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
}
