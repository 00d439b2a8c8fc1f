/*
 * Background worker that polls every 100 ms until loading is switched on. It then walks the
 * pending batch in order and loads each item into the matching resource store unless its key is
 * already there. After each request it posts that request's index, after the batch a clear
 * message, and then it switches loading off, so the next batch waits for another resumeLoading.
 */
package com.mz.jpctl.components;

import android.os.Message;

import com.mz.jpctl.resource.Res;
import com.mz.jpctl.util.ThreadUtil;
import com.threed.jpct.Object3D;
import com.threed.jpct.ak;

class LoadingThread extends Thread {
    final AsyncLoading loader;

    private volatile boolean stopRequested = false;
    private volatile boolean loading = false;


    LoadingThread(AsyncLoading loader){
        this.loader = loader;
    }

    public void setLoading(boolean loading){
        this.loading = loading;
    }

    public boolean isLoading(){
        return loading;
    }

    public void requestStop(){
        stopRequested = true;
    }

    @Override
    public void run() {
        while (!stopRequested){
            if (!loading){
                ThreadUtil.sleep(100);
                continue;
            }
            // Reads the volatile field once, so this pass keeps iterating the same array even if
            // the handler clears the field meanwhile.
            LoadRequest[] requests = loader.requests;
            if (requests != null) {

                for (int i = 0; i < requests.length; i++) {

                    if (requests[i].items != null){
                        LoadItem[] items = requests[i].items;
                        for (int j = 0; j < items.length; j++){
                            // Null or untyped items are skipped, but their request is still
                            // reported below.
                            if (items[j] == null || items[j].type == null){
                                continue;
                            }
                            switch (items[j].type){
                                case TEXTURE:{
                                    if (!Res.textures.contains(items[j].key)){
                                        Res.textures.load(items[j].key,items[j].source);
                                    }
                                    break;
                                }
                                case OBJECT3D:{
                                    if (!Res.objects.contains(items[j].key)){
                                        // This key is never loaded from its source; the object
                                        // returned by ak.a for the arguments 1 and 300 is stored
                                        // under it instead.
                                        if ("BACKGROUND_PLANE".equals(items[j].key)){
                                            Object3D plane = ak.a(1,300);
                                            Res.objects.add("BACKGROUND_PLANE",plane);
                                        } else {
                                            Res.objects.load(items[j].key,items[j].source);
                                        }
                                    }
                                    break;
                                }
                                case ANIMATED3D:{
                                    if (!Res.animations.contains(items[j].key)){
                                        Res.animations.load(items[j].key,items[j].source);
                                    }
                                    break;
                                }
                                default:
                                    break;

                            }
                        }
                    }
                    // Sent even for requests with null items, so every request reaches its
                    // listener; the index lets the handler find the request in the batch.
                    Message msg = new Message();
                    msg.what = 1;
                    msg.arg1 = i;
                    AsyncLoading.handler.sendMessage(msg);
                }
                AsyncLoading.handler.sendEmptyMessage(2);
            }
            // Also reset when no batch was present, so a resumeLoading with nothing submitted
            // costs only one pass.
            loading = false;
        }
    }
}
