/*
 * Shows the supported cards in a list under a title bar, each with a checked state. bindCardList
 * filters the bound list down to supported cards in cards and builds checkedStates alongside it,
 * where true means the card is not marked. The adapter is built from this layout and refreshed
 * after each bind. The back key hands checkedStates to the CardSelectionListener, and the static
 * helpers take the layout explicitly to read the same array.
 */
package com.uc.browser.homepage.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.uc.browser.UCTitleBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.Card;
import unnamed.CardList;
import unnamed.CustomDialog;
import unnamed.ThemeManager;

public class CardManagerLayout extends LinearLayout{
	Context context;
	private UCTitleBar titleBar;
	private ListView listView;
	List cards;
	/**
	 * Parallel to cards: entry i is the checked state of cards.get(i).
	 */
	boolean[] checkedStates;
	CardSelectionListener listener;//监听器
	private CardManagerAdapter adapter;
	private CardList cardList;
	
	/**
	 * 弹出确认对话框，确认或取消某个卡片的选择状态
	 */
	static void showToggleConfirmDialog(CardManagerLayout layout, CompoundButton button, int position) {
		// Shows no dialog before bindCardList has built the state array. Both button listeners
		// receive the row position, and the cancel listener also receives the button.
		if (layout.checkedStates != null) {
			CustomDialog dialog = new CustomDialog(layout.context);
			dialog.setTitle(ThemeManager.getInstance().getString(382));
			dialog.setIcon(ThemeManager.getInstance().getDrawable(10091));
			dialog.setMessage(ThemeManager.getInstance().getString(385));
			dialog.setPositiveButton(ThemeManager.getInstance().getString(487), new CardToggleConfirmListener(layout, position));
			dialog.setNegativeButton(ThemeManager.getInstance().getString(51), new CardToggleCancelListener(layout, position, button));
			dialog.show();
		}
	}
	
	/**
	 * 统计选中的卡片数
	 */
	static int getCheckedCount(CardManagerLayout layout) {
		// Returns 0 before bindCardList. Example: {true, false, true} gives 2.
		int count = 0;
		if (layout.checkedStates != null) {
			int length = layout.checkedStates.length;
			for (int i = 0; i < length; i++) {
				if (layout.checkedStates[i]) {
					count++;
				}
			}
		}
		return count;
	}
	
	public CardManagerLayout(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(ThemeManager.getInstance().getColor(21));

		this.context=context;
		titleBar=new UCTitleBar(this.context);
		titleBar.setText(ThemeManager.getInstance().getString(384));
		titleBar.setOnClickListener(new CardManagerSaveClickListener(this));
		addView(titleBar,new LinearLayout.LayoutParams(-1,-2));
		
		listView=new ListView(this.context);	
		listView.setDivider(new ColorDrawable(ThemeManager.getInstance().getColor(23)));
		listView.setDividerHeight(1);
		listView.setBackgroundColor(ThemeManager.getInstance().getColor(21));
		
		addView(listView,new LinearLayout.LayoutParams(-1,-1));
		adapter=new CardManagerAdapter(this);
		listView.setAdapter(adapter);
		
	}
	
	/**
	 * 监听返回键，通知监听器当前选择状态
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed only when a listener is set. The listener gets the array
		// itself, so later changes to it are visible to the listener.
		if(keyCode == KeyEvent.KEYCODE_BACK && listener != null){
			listener.onSelectionChanged(checkedStates);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 绑定卡片集，过滤出客户端支持的卡片
	 */
	public final void bindCardList(CardList cardList) {
		this.cardList = cardList;
		// cardList must not be null here, because getCards() is called on it right away.
		ArrayList cards = this.cardList.getCards();
		this.cards = new ArrayList();
		Iterator iter = cards.iterator();
		Card card = null;
		while (iter.hasNext()) {
			card = (Card) iter.next();
			if(card.isSupported()){//通过了版本控制的卡片才添加
				this.cards.add(card);
			}
		}
		
		if (this.cards != null) {
			// Example: cards A (marked) and B (unmarked) give {false, true}.
			checkedStates = new boolean[this.cards.size()];
			for (int i = 0, size = this.cards.size(); i < size; i++) {
				Card cloneCard = (Card) this.cards.get(i);
				checkedStates[i] = !cloneCard.isMarked();//true-显示，false-隐藏
			}
		}
		// Tells the adapter to redraw from the new cards and states.
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 设置监听器
	 * @param listener
	 */
	public void setCardManagerListener(CardSelectionListener listener){
		this.listener=listener;
	}

}
