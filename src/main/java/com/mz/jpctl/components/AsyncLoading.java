/*
 * Keeps one process-wide loader whose background thread works through one submitted batch of
 * requests at a time. A batch is accepted only while none is pending, work begins when
 * resumeLoading is called, and the handler reports each finished request and then clears the
 * batch. destroy stops and joins the thread before it drops queued messages and the instance.
 */
package com.mz.jpctl.components;

import android.os.Handler;

public class AsyncLoading {


    public enum DATA_TYPE{TEXTURE,OBJECT3D,ANIMATED3D}

    private static AsyncLoading instance;


    private LoadingThread loader;
    /**
     * Bound to the looper of the thread that first initializes this class, because the no-argument
     * Handler constructor is used.
     */
    static Handler handler = new LoadHandler();
    volatile LoadRequest[] requests;

    private AsyncLoading(){
        startThread();

    }

    public static void create(){
        if (instance == null){
            instance = new AsyncLoading();

        }
    }

    public static AsyncLoading getInstance(){
        return instance;
    }


    public static void destroy(){
        if (instance != null){
            try {
                instance.stopThread();
            } catch (InterruptedException e){
            }
            // what the loader posted for the dropped batch goes with it
            handler.removeCallbacksAndMessages(null);
            instance = null;
        }
    }

    private void startThread(){
       loader = new LoadingThread(this);
        loader.start();
    }

    private void stopThread() throws InterruptedException{
        loader.requestStop();
        loader.join();
        loader = null;

        requests = null;
    }

    public boolean submit(LoadRequest[] requests){
        if (this.requests != null) return false;
        this.requests = requests;
        return true;

    }

    public boolean hasRequests(){
        return requests != null;
    }

    public boolean isLoading(){
        return loader.isLoading();
    }

    public void resumeLoading(){
        loader.setLoading(true);
    }

}
