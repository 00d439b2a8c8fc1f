/*
 * One resource to load: its cache key, its kind and its source, tied to its request.
 */
package com.mz.jpctl.components;

public class LoadItem {
    final LoadRequest request;
    public String key;
    public AsyncLoading.DATA_TYPE type;

    public String source;

    public LoadItem(LoadRequest request){
        this.request = request;
    }
}
