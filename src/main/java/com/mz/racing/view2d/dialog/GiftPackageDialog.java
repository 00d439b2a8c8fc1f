/*
 * Shows a gift package screen with three buy buttons, each paired with a second control, that open
 * a purchase box for gift positions 1, 9 and 10. Construction starts six star animations and three
 * arrow animations inside each button, then attaches the click listeners. showBuyDialog keeps at
 * most one purchase box showing, and dismissing this dialog also dismisses that box. The back key
 * takes the same dismiss path.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.mz.b.text.AnimRes;
import com.mz.b.text.DrawableIds;
import com.mz.b.text.IdIds;
import com.mz.b.text.LayoutRes;
import com.mz.fee.Fee;
import com.mz.gui.customview.ImageView2;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.view2d.luck.LuckPage;
import com.mz.racing.view2d.selectcar.SelectCar;

import java.util.ArrayList;
import java.util.Map;

public class GiftPackageDialog extends AltBaseDialog {
    protected ImageView2 closeView;
    /**
     * One animation per star, paired by index with starViewIds and starAnimIds, so all three
     * arrays must stay at length 6.
     */
    Animation animations[] = new Animation[6];
    private ImageView2 starViews[] = new ImageView2[6];
    /**
     * Arrow views inside each buy button, found by the ids in arrowIds.
     */
    private ImageView2 buyButtons1[] = new ImageView2[3];
    private ImageView2 buyButtons2[] = new ImageView2[3];
    private ImageView2 buyButtons3[] = new ImageView2[3];
    private int starViewIds[] = { IdIds.star_shining_1, IdIds.star_shining_2, IdIds.star_shining_3,
            IdIds.star_shining_4, IdIds.star_shining_5, IdIds.star_shining_6 };
    private int arrowIds[] = { IdIds.gift_package_buy_arrow1,
            IdIds.gift_package_buy_arrow2, IdIds.gift_package_buy_arrow3 };
    private int starAnimIds[] = { AnimRes.gift_package_star_anim,
            AnimRes.gift_package_star2, AnimRes.gift_package_star_anim1,
            AnimRes.gift_package_star_anim3, AnimRes.gift_package_star_anim4,
            AnimRes.gift_package_star_anim5 };
    
    SelectCar selectCar;
    
    protected Fee.PositionType positionType;
    
    /**
     * The box last opened by showBuyDialog, or null; a click is ignored while it is showing.
     */
    private ThemedDialog currentBox;
    
    public GiftPackageDialog(Activity activity,SelectCar selectCar, Fee.PositionType positionType) {
        super(activity);
        this.selectCar = selectCar;
        this.positionType = positionType;
        // initViews looks views up in the content, so the content layout must already be set when
        // it runs.
        initViews(activity);
    }
    
    private void initViews(Activity activity) {
        for(int i = 0; i < 6; i++) {
           starViews[i] = (ImageView2) findViewById(starViewIds[i]);
           animations[i] = AnimationUtils.loadAnimation(activity,
                   starAnimIds[i]);
        }
        for(int i = 0; i < 3; i++) {    
            buyButtons1[i] = (ImageView2)findViewById(IdIds.gift_package_buy_button1).
                    findViewById(arrowIds[i]);
        }
        for(int i = 0; i < 3; i++) {
            buyButtons2[i] = (ImageView2)findViewById(IdIds.gift_package_buy_button2).
                    findViewById(arrowIds[i]);
        }
        for(int i = 0; i < 3; i++) {
            buyButtons3[i] = (ImageView2)findViewById(IdIds.gift_package_buy_button3).
                    findViewById(arrowIds[i]);
        }
        for(int i = 0; i < 6; i++) {
            starViews[i].startAnimation(animations[i]);
         }
        // These three animation objects are reused for all three buttons, indexed by arrow
        // position.
        Animation[] arrowAnims = new Animation[] {
                AnimationUtils.loadAnimation(activity, AnimRes.gift_package_arrow_anim),
                AnimationUtils.loadAnimation(activity, AnimRes.gift_package_arrow_anim1),
                AnimationUtils.loadAnimation(activity, AnimRes.gift_package_arrow_anim2) };
        for(int i = 0; i < 3; i++) {
            buyButtons1[i].startAnimation(arrowAnims[i]);
            buyButtons2[i].startAnimation(arrowAnims[i]);
            buyButtons3[i].startAnimation(arrowAnims[i]);
        }
        
        // Each row's buy button and its paired control open the same position: 1, 9 and 10 in
        // order.
        findViewById(IdIds.gift_package_buy_button1).setOnClickListener(new FirstBuyClickListener(this));
        findViewById(IdIds.gift_button_01).setOnClickListener(new FirstDetailClickListener(this));
        findViewById(IdIds.gift_package_buy_button2).setOnClickListener(new SecondBuyClickListener(this));
        findViewById(IdIds.gift_button_02).setOnClickListener(new SecondDetailClickListener(this));
        findViewById(IdIds.gift_package_buy_button3).setOnClickListener(new ThirdBuyClickListener(this));
        findViewById(IdIds.gift_button_03).setOnClickListener(new ThirdDetailClickListener(this));
        findViewById(IdIds.gift_package_close).setOnClickListener(new PackageCloseClickListener(this));
    }
    
    protected void showBuyDialog(int position) {
    	// While an earlier box is still showing the call returns, and a box closed some other way
    	// is dropped and replaced; two quick taps on the first button open one box.
    	if (currentBox != null) {
    		if (currentBox.isShowing()) {
    			return;
    		} else {
    			currentBox = null;
    		}
    	}
        MainActivity main = GameInterface.getInstance().getMainActivity();
        // The box items are this position's options, converted to a list of maps.
        ArrayList<Map<String, String>> items = LuckPage.toMapList(LuckPage.getOptionsByType(position));
        // Kept so that dismiss can close it together with this dialog.
        currentBox = new ReturnToMainDialog(this, main, items, position, 
                positionType).createDialog();
        currentBox.show();
    }
    
    @Override
    protected void initContent(LayoutInflater inflater) {
        setContentView(LayoutRes.dialog_gift_package);
        closeView = (ImageView2)findViewById(IdIds.gift_dialog_top_close);
        // The close image is swapped only when the price for code 342 is above zero.
        if (Fee.getInstance().getPrice(342) > 0) {
        	closeView.setBackgroundResource(DrawableIds.gift_dialog_top_close_hong);
        }
    }

	@Override
	public void dismiss() {
		// Closes this dialog first, then any box still showing, and always clears the reference so
		// the next showBuyDialog starts fresh.
		super.dismiss();
		if (currentBox != null) {
			if (currentBox.isShowing()) {
				currentBox.dismiss();
			}
			currentBox = null;
		}
	}
    
    @Override
    public void onBackPressed() {
    	// Routed to dismiss so the purchase box closes along with this dialog.
    	dismiss();
    }
}
