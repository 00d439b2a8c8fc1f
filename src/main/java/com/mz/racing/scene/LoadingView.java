/*
 * Full-screen loading dialog held as a singleton. createSingleton builds it and picks one random
 * tip from an XML asset, and show creates and displays the dialog with that tip. updateProgress
 * and closeOnUiThread post runnables to the race activity's decor view, so their work runs on the
 * UI thread. close dismisses the dialog and clears the singleton. After that, getInstance throws
 * until createSingleton is called again, which also draws a new tip.
 */
package com.mz.racing.scene;

import android.view.WindowManager;

import com.common.util.math.RandomUtil;
import com.mz.b.text.IdIds;
import com.mz.gui.customview.TextView2;
import com.mz.jpctl.debug.DebugLog;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.ResourceRef;
import com.mz.jpctl.resource.XmlResourceReader;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.constant.GameConstants;
import com.mz.racing.main.GameInterface;
import com.mz.racing.view2d.dialog.LoadingDialogBuilder;
import com.mz.racing.view2d.dialog.NonCancelableDialog;
import com.mz.racing.view2d.util.ProgressBarView;

import java.io.IOException;
import java.io.InputStream;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class LoadingView {
    /**
     * Null before createSingleton and again after close.
     */
    private static LoadingView instance;;
    private NonCancelableDialog dialog;
    ProgressBarView progressBar;
    TextView2 infoText;
    private String tipText="";

    private LoadingView() {
        this.tipText = loadRandomTip();
    }

    public static void createSingleton() {
        if (instance == null) {
            instance = new LoadingView();
        }
    }

    public static LoadingView getInstance() {
        if (instance == null)
            throw new RuntimeException("should call Loading.createSingleton() first!");
        return instance;
    }
    
    /**
     * Reads every tip element from record/loadingTips.xml and returns the text of the one at the
     * index given by RandomUtil.randomInt. The stream is closed before that text is read from the
     * node list.
     */
    private String loadRandomTip()   {
        final RaceActivity activity = GameInterface.getInstance().getRaceActivity();
        ResourceRef ref = Res.getRef("record/loadingTips.xml");
        InputStream in = Res.openStream(activity, ref.location, ref.path);
        XmlResourceReader reader = new XmlResourceReader(in);
        Document doc = reader.getDocument();
        NodeList list = doc.getElementsByTagName("tip");
        int random = RandomUtil.randomInt(list.getLength() - 1);
        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list.item(random).getTextContent();
    }

    public final void show() {
        int width = GameConstants.screenWidth;
        int height = GameConstants.screenHeight;
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.width = width;
        wmlp.height = height;
        // The window takes the screen size from GameConstants, hides the status bar and keeps the
        // screen on while the dialog is up.
        wmlp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
      
        
        final RaceActivity activity = GameInterface.getInstance().getRaceActivity();
        LoadingDialogBuilder builder = new LoadingDialogBuilder(activity);
        dialog = builder.createDialog();
        
        dialog.getWindow().setAttributes(wmlp);
        
        TextView2 tipView = (TextView2) builder.getView().findViewById(IdIds.loadingTipText);
        tipView.setText(tipText);
        dialog.show();

        // These two views are looked up after dialog.show, so they are null until show has run;
        // close sets them back to null.
        progressBar = (ProgressBarView) builder.getView().findViewById(IdIds.progressBarView);
        infoText = (TextView2) builder.getView().findViewById(IdIds.loadingInfo);
        DebugLog.log("view2d", "show loading view");
    }

    /**
     * Can be called off the UI thread: a ProgressRunnable carrying this view and the value is
     * posted to the decor view and runs later on the UI thread.
     */
    public void updateProgress(int progress) {
        GameInterface.getInstance().getRaceActivity().getWindow().getDecorView()
                .post(new ProgressRunnable(this, progress));
    }

    public void close() {
        if (dialog != null) {
            dialog.dismiss();
        }
        progressBar = null;
        infoText = null;
        dialog = null;
        // Clearing instance lets the next createSingleton build a fresh view with a new tip.
        instance = null;
        DebugLog.log("view2d", "close loading view");
    }

    public void closeOnUiThread() {
        GameInterface.getInstance().getRaceActivity().getWindow().getDecorView()
                .post(new CloseRunnable(this));
    }
}
