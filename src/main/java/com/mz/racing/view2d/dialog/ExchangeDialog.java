/*
 * Shows a list of exchanged items in a dialog six at a time, with arrows to page through them and
 * an OK button that closes it. createDialog builds a ThemedDialog2, and setupDialog inflates the
 * layout, binds the arrows, the button and six slot views, then draws page 0.
 * ExchangeDialogClickListener shares this object's pageIndex field and calls refreshItems after
 * each arrow click, so the field always holds the page on screen.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import com.mz.gui.customview.ImageView2;
import com.mz.gui.customview.RelativeButton;
import com.mz.gui.customview.RelativeLayout2;
import com.mz.gui.customview.TextView2;
import com.mz.res.R;

import java.util.ArrayList;

public class ExchangeDialog {

	/**
	 * Reassigned for each slot that refreshItems fills, so after a refresh these hold the views of
	 * the last filled slot.
	 */
	protected TextView2 itemName;
	protected TextView2 itemCount;
	protected ImageView2 itemImage;
	protected Activity activity;
	/**
	 * Each row is read as {name, count, drawable resource id}; count and id are parsed from their
	 * toString() text, so they must be integer text.
	 */
	protected ArrayList<Object[]> exchangeItems;
	protected View contentView;
	protected ImageView2 rightArrow;
	protected ImageView2 leftArrow;
	protected RelativeButton okButton;
	
	private final int stateNormal = 0;  
    private final int stateSelected = 1;  
    private final int stateDisabled = 2;
    /**
     * Null until bindViews runs; refreshItems dereferences every entry, so binding must come
     * first.
     */
    protected RelativeLayout2[] itemViews = new RelativeLayout2[6];
    protected int pageIndex = 0;
   
	
	
	public ExchangeDialog(Activity activity,ArrayList<Object[]> exchangeItems){
	    this.activity = activity;
	    this.exchangeItems = exchangeItems;
	}
	
	public ThemedDialog2 createDialog(){
		ThemedDialog2 dialog = new ThemedDialog2(activity);
		setupDialog(dialog);
		return dialog;
	}
	
	/**
	 * Reads the field pageIndex. Example with 14 items: pages 0 and 1 each show 6 with the right
	 * arrow visible (14 and 8 remaining, both above 6), and page 2 shows items 12 and 13 in slots
	 * 0 and 1 with only the left arrow. Exactly 6 items on page 0 shows all 6 and no right arrow;
	 * an empty list shows no slot.
	 */
	protected void refreshItems(int pageIndex){
	    int shownCount = 6;
	    // All slots are hidden first so slots from a fuller previous page do not stay on screen.
	    itemViews[0].setVisibility(View.INVISIBLE);
        itemViews[1].setVisibility(View.INVISIBLE);
        itemViews[2].setVisibility(View.INVISIBLE);
        itemViews[3].setVisibility(View.INVISIBLE);
        itemViews[4].setVisibility(View.INVISIBLE);
        itemViews[5].setVisibility(View.INVISIBLE);
        int listSize = this.exchangeItems.size();
	    if(listSize - (this.pageIndex*6) > 6){
	        rightArrow.setVisibility(View.VISIBLE);
	        if(this.pageIndex==0){
	            shownCount = 6;
	            leftArrow.setVisibility(View.INVISIBLE);
	        }else{
	            shownCount = 6;
	            leftArrow.setVisibility(View.VISIBLE);
	        }
	    }else{
            shownCount = listSize - (this.pageIndex*6);
            rightArrow.setVisibility(View.INVISIBLE);
            if(this.pageIndex==0){
                leftArrow.setVisibility(View.INVISIBLE);
            }else{
                leftArrow.setVisibility(View.VISIBLE);
            }
	    }
	    
	        
	    
	    // Subtracting pageIndex*6 from the list index gives the slot number 0 to 5.
	    for (int index=(this.pageIndex*6)+0; index < (this.pageIndex*6)+shownCount; index++) {
            Object[] item =  exchangeItems.get(index);
            itemViews[index-(this.pageIndex*6)].setVisibility(View.VISIBLE);
            itemName = (TextView2) itemViews[index-(this.pageIndex*6)].findViewById(R.id.exchange_item_name);
            itemCount = (TextView2) itemViews[index-(this.pageIndex*6)].findViewById(R.id.exchange_item_count);
            itemImage = (ImageView2) itemViews[index-(this.pageIndex*6)].findViewById(R.id.exchange_item_img);
            itemName.setText(item[0].toString());
            itemImage.setBackgroundResource(Integer.parseInt(item[2].toString()));
            // A count of 1 or less hides the count label, so only quantities of 2 and up are
            // shown.
            if(Integer.parseInt(item[1].toString())<=1){
            	itemCount.setVisibility(View.INVISIBLE);
            }else{
            	itemCount.setVisibility(View.VISIBLE);
            	itemCount.setText(item[1].toString());
            }
        }
	}

	/**
	 * Order matters: the content must be set before bindViews can find views in it, and binding
	 * must come before refreshItems.
	 */
	protected void setupDialog(Dialog dialog) {
		contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_exchange, null);
		dialog.setContentView(contentView);
		bindViews(dialog);
		pageIndex = 0;
		refreshItems(pageIndex);
		
	}

	protected void bindViews(Dialog dialog) {
		ExchangeDialogClickListener listener = new ExchangeDialogClickListener(this,dialog);
		
		// 设置左箭头listener
		leftArrow = (ImageView2) contentView.findViewById(R.id.exchange_dialog_center_left_arrow);
		leftArrow.setOnClickListener(listener);
		
		// 设置右箭头listener
		rightArrow = (ImageView2) contentView.findViewById(R.id.exchange_dialog_center_right_arrow);
		rightArrow.setOnClickListener(listener);
		
		// 设置OK按钮listener
		okButton = (RelativeButton) contentView.findViewById(R.id.exchange_dialog_ok);
		okButton.setOnClickListener(listener);

		itemViews[0] = (RelativeLayout2) contentView.findViewById(R.id.exchange_item_1);
		itemViews[1] = (RelativeLayout2) contentView.findViewById(R.id.exchange_item_2);
		itemViews[2] = (RelativeLayout2) contentView.findViewById(R.id.exchange_item_3);
		itemViews[3] = (RelativeLayout2) contentView.findViewById(R.id.exchange_item_4);
		itemViews[4] = (RelativeLayout2) contentView.findViewById(R.id.exchange_item_5);
		itemViews[5] = (RelativeLayout2) contentView.findViewById(R.id.exchange_item_6);
	}
}
