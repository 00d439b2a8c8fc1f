/*
 * Holds the view ids and bound views of one item detail panel. The constructor fixes the ids, and
 * bindViews resolves each of them inside the panel that layoutId finds. clearViews drops every
 * bound reference so the panel can be bound again to a new root. Other code reads the bound
 * fields, such as numberText, to update the panel.
 */
package com.mz.racing.view2d.skill;

import android.view.View;
import android.widget.TextView;

import com.mz.b.text.IdIds;
import com.mz.fee.Fee;
import com.mz.gui.customview.ImageView2;
import com.mz.b.text.DrawableIds;

class ItemDetailViews {

	protected int layoutId;

	protected View rootView;

	protected int bgId;

	protected int lockImageId;

	protected int itemIconId;

	protected int numberBoxId;

	protected int numberId;

	protected int titleId;

	protected int nameId;

	protected int desId;

	protected View bgView;

	protected View equipedTextView;

	protected View lockView;

	protected View iconView;

	protected View numberBox;

	protected TextView numberText;

	protected View titleView;

	protected TextView nameText;

	protected TextView desText;


	protected int btImageId;

	protected int btTipId;

	protected View btImage;

	protected View btTip;

	protected int priceLayoutId;

	protected View priceLayout;

	protected int priceTextId;

	protected TextView priceText;

	protected int fragmentLayoutId;

	protected View fragmentLayout;

	/**
	 * Six fragment ids, set in the constructor, map one to one onto fragmentViews.
	 */
	protected int fragmentIds[];

	protected View fragmentViews[];

	/**
	 * extraView and slotHolder are never bound here; clearViews resets only extraView.
	 */
	protected View extraView;

	protected ItemSlotHolder slotHolder;

	public ItemDetailViews(int layoutId) {
		super();
		this.layoutId = layoutId;
		
		bgId = IdIds.bg;
		lockImageId = IdIds.lock_image;
		itemIconId = IdIds.item_icon;
		numberBoxId = IdIds.item_number_box;
		numberId = IdIds.item_number;
		titleId = IdIds.fragment_title;
		nameId = IdIds.item_name;
		desId = IdIds.item_des;
		
		btImageId = IdIds.bt_image;
		btTipId = IdIds.bt_tip;
		priceLayoutId = IdIds.layout_price;
		priceTextId = IdIds.price_text;
		fragmentLayoutId = IdIds.layout_fragment;

		fragmentIds = new int[6];
		fragmentViews = new View[6];

		fragmentIds[0] = IdIds.fragment_0;
		fragmentIds[1] = IdIds.fragment_1;
		fragmentIds[2] = IdIds.fragment_2;
		fragmentIds[3] = IdIds.fragment_3;
		fragmentIds[4] = IdIds.fragment_4;
		fragmentIds[5] = IdIds.fragment_5;
	}

	public void clearViews() {
		rootView = null;
		bgView = null;
		equipedTextView = null;
		lockView = null;
		iconView = null;
		numberBox = null;
		numberText = null;
		titleView = null;
		nameText = null;
		desText = null;
	
		buttonLayout = null;
		btImage = null;
		btTip = null;
		priceLayout = null;
		priceText = null;
		fragmentLayout = null;

		// The null check guards the array itself. Its entries are reset one by one, and the array
		// is kept for the next bind.
		if (null != fragmentViews) {
			for (int i = 0; i < fragmentViews.length; i++) {
				fragmentViews[i] = null;
			}
		}

		extraView = null;
	}

	protected View buttonLayout;

	public void bindViews(View root) {
		
		rootView = root.findViewById(layoutId);

		// If the layout is not found under root, nothing is bound and every field keeps its
		// earlier value.
		if (null != rootView) {
			
			// When fee point 339 has a positive price, the buy price icon, if present, gets a
			// different background.
			if(Fee.getInstance().getPrice(339) > 0){
				
			
			ImageView2 img = (ImageView2) rootView.findViewById(IdIds.price_icon_buy);
					
			if(img!=null){
				
				img.setBackgroundResource(DrawableIds.huoqu_hong);
				
	
			}
			}
			
			bgView = rootView.findViewById(bgId);
			equipedTextView = rootView.findViewById(IdIds.item_equiped_text);
			lockView = rootView.findViewById(lockImageId);
			iconView = rootView.findViewById(itemIconId);

			numberBox = rootView.findViewById(numberBoxId);
			
			// These casts throw ClassCastException if the layout puts another view type under the
			// id.
			numberText = (TextView) rootView.findViewById(numberId);
			titleView = rootView.findViewById(titleId);
			
			nameText = (TextView) rootView.findViewById(nameId);
			desText = (TextView) rootView.findViewById(desId);

			buttonLayout = rootView.findViewById(IdIds.button_layout);

			btImage = rootView.findViewById(btImageId);

			btTip = rootView.findViewById(btTipId);

			priceLayout = rootView.findViewById(priceLayoutId);

			priceText = (TextView) rootView.findViewById(priceTextId);

			fragmentLayout = rootView.findViewById(fragmentLayoutId);

			// An id that is absent from the layout leaves that fragment view null.
			for (int i = 0; i < fragmentIds.length; i++) {
				fragmentViews[i] = rootView.findViewById(fragmentIds[i]);
			}

		}
	}
}
