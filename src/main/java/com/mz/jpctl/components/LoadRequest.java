/*
 * Groups items that are loaded together with the listener told when they finish.
 */
package com.mz.jpctl.components;

public class LoadRequest {
    final AsyncLoading owner;
    public LoadItem[] items;
    public LoadListener listener;

    public LoadRequest(AsyncLoading owner){
        this.owner = owner;
    }
}
