/*
 * Builds a vertical column of card views followed by a trailing "manage cards" row. bindCardList
 * rebuilds everything from a CardList: it releases the old panels, adds each card that is unmarked
 * and supported, appends the manage row and applies theme colors. cardViews holds the panels in
 * the same order as their child views, and the manage container is kept as the last child. addCard
 * inserts at a position derived from the card's order in cardList. Panel events arriving through
 * CardEventListener2 are passed on to the external CardEventListener, and ThemeManager callbacks
 * restyle the manage row.
 */
package com.uc.browser.homepage.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.browser1042.handler400.R;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.Card;
import unnamed.CardItem;
import unnamed.CardList;
import unnamed.CardRow;
import unnamed.ThemeListener;
import unnamed.ThemeManager;
import unnamed.ViewUtils;

public class CardLayout extends LinearLayout implements CardEventListener2,
		ThemeListener {
	/**
	 * Static, so one params object (MATCH_PARENT width, WRAP_CONTENT height) is shared by every
	 * CardLayout, and each constructor writes its margins.
	 */
	private static LayoutParams cardLayoutParams = new LinearLayout.LayoutParams(
			-1, -2);
	private int marginTopBottom = 0; // 卡片margin
	private int marginLeftRight = 0; // 卡片margin
	private Context context;
	private CardList cardList;

	/**
	 * Holds CardPanelBase items in the same order as their card views appear among the children.
	 */
	private ArrayList cardViews = new ArrayList();// card view

	private TextView manageCardText;// 管理卡片text
	private RelativeLayout manageCardContainer;
	private ImageView redPointImage; // 有新卡片的小红点
	private int textSize;// 管理卡片text size
	private int addCardHeight;// 管理卡片container height

	CardEventListener listener;
	
	public static void release(){
	}

	public CardLayout(Context context) {
		super(context);
		// Registers for ThemeManager callbacks so onThemeChanged runs when the theme switches.
		ThemeManager.getInstance().addListener(this);
		this.context = context;
		this.setOrientation(VERTICAL);

		marginTopBottom = this.context.getResources().getDimensionPixelSize(
				R.dimen.homepage_card_layout_margin_top_bottom);
		marginLeftRight = this.context.getResources().getDimensionPixelSize(
				R.dimen.homepage_card_layout_margin_left_right);

		// 卡片margin
		cardLayoutParams.topMargin = marginTopBottom;
		cardLayoutParams.leftMargin = marginLeftRight;
		cardLayoutParams.rightMargin = marginLeftRight;

		textSize = this.context.getResources().getDimensionPixelSize(
				R.dimen.homepage_card_video_item_text_size);

		addCardHeight = this.context.getResources().getDimensionPixelSize(
				R.dimen.homepage_add_card_height);
	}

	/**
	 * 给CardLayout里的所有卡片设置监听器
	 * 
	 * @param listener
	 */
	public void setOnCardListener(CardEventListener listener) {
		this.listener = listener;
	}

	/**
	 * 绑定卡片集
	 * 
	 * @param cardList
	 */
	public final void bindCardList(CardList cardList) {
		this.cardList = cardList;
		// Detaches all views and releases every old panel before the rebuild. The manage row is
		// re-added afterwards.
		removeAllViews();
		for (CardPanelBase view : (ArrayList<CardPanelBase>) cardViews) {
			view.releaseItems();
		}
		cardViews.clear();
		if (this.cardList == null) {
			return;
		}
		ArrayList cards = cardList.getCards();
		if (cards.isEmpty()) {
			return;
		}
		Card card = null;
		Iterator iter = cards.iterator();
		while (iter.hasNext()) {
			card = (Card) iter.next();
			// Uses the same visibility rule as addCard: marked or unsupported cards get no panel.
			if (!card.isMarked() && card.isSupported()) {
				addCard(card);
			}
		}
		// The manage row is appended after the cards, and onThemeChanged then styles the manage
		// views that may have just been created.
		addManageCard();
		onThemeChanged();
	}

	private void addManageCard() {
		// The text and container are created once and reused, and each call moves the container to
		// the end of the column.
		if (manageCardText == null) {
			manageCardText = new TextView(context);
			manageCardText.setId(R.id.home_page_card_manage_card_text);
			manageCardText.setText(ThemeManager.getInstance().getString(382));
			manageCardText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			manageCardText.setGravity(Gravity.CENTER);
		}
		if (manageCardContainer == null) {
			manageCardContainer = new RelativeLayout(context);
			manageCardContainer.setOnClickListener(new CardLayoutMoreClickListener(this));
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					-2, -2);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			// Detaches the text in case it is still attached to an earlier parent, because Android
			// throws IllegalStateException when adding a view that already has a parent.
			ViewUtils.removeFromParent(manageCardText);
			manageCardContainer.addView(manageCardText, params);
		}
		// The red point is shown only while cardList.isEnabled() is true, a flag that
		// setHasNewCardArrived sets.
		if (cardList != null && cardList.isEnabled()) {
			if (redPointImage == null) {
				redPointImage = new ImageView(context);
				redPointImage
						.setId(R.id.home_page_card_manage_card_red_point_image);
				redPointImage.setScaleType(ImageView.ScaleType.FIT_XY);
			}
			ViewUtils.removeFromParent(redPointImage);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					-2, -2);
			params.addRule(RelativeLayout.RIGHT_OF,
					R.id.home_page_card_manage_card_text);
			params.addRule(RelativeLayout.ALIGN_TOP,
					R.id.home_page_card_manage_card_text);
			manageCardContainer.addView(redPointImage, params);
		} else {
			if (redPointImage != null) {
				ViewUtils.removeFromParent(redPointImage);
				redPointImage = null;
			}
		}
		// The container is removed and re-added at getChildCount(), so it stays the last child
		// after cards are inserted before it.
		ViewUtils.removeFromParent(manageCardContainer);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1,
				addCardHeight);
		params.topMargin = marginTopBottom;
		params.bottomMargin = marginTopBottom;
		params.leftMargin = marginLeftRight;
		params.rightMargin = marginLeftRight;
		addView(manageCardContainer, getChildCount(), params);
	}

	/**
	 * Turns off the top view on every panel so that at most one panel, the first, has it enabled.
	 */
	private void clearSelection() {
		if (cardViews == null) {
			return;
		}
		for (CardPanelBase cardPanelBase : (ArrayList<CardPanelBase>) cardViews) {
			if (cardPanelBase.isTopViewEnabled()) {
				cardPanelBase.setTopViewEnabled(false);
			}
		}
	}

	/**
	 * 选中某个卡片
	 * 
	 * @param card
	 */
	public final void selectCard(Card card) {
		// Cards without content never get a panel, so there is nothing to select.
		if (card == null || !card.hasContent() || cardViews == null) {
			return;
		}
		CardPanelBase cView = findCardView(card);
		if (cView == null) {
			return;
		}
		clearSelection();
		cView.setTopViewEnabled(true);

		// The panel is moved to index 0 in both cardViews and the child views, which keeps the two
		// orders aligned.
		cardViews.remove(cView);
		cardViews.add(0, cView);

		View cardView = cView.getCardView();
		if (cardView != null) {
			removeView(cardView);
			addView(cardView, 0, cardLayoutParams);
		}
	}

	/**
	 * 向CardLayout中添加一个卡片
	 * 
	 * @param card
	 */
	public final void addCard(Card card) {
		// The insert position is computed from cardList order before any filtering; it is 0 when
		// the card is not in cardList.
		int index = indexOfCard(card);
		boolean shouldRemove = false;
		if (card != null) {
			if (!card.isMarked() && card.isSupported()) {
				shouldRemove = false;
			} else {
				shouldRemove = true;
			}

			boolean exists = false;
			if (card != null && findCardView(card) != null) {
				exists = true;
			}

			// An existing card is only removed when it has become hidden or unsupported; it is not
			// refreshed here.
			if (exists) {
				// add an exist card, if it should be removed, then remove it
				if (shouldRemove) {
					removeCard(card);
				}
			} else {
				if (!shouldRemove) {
					// A card without content gets no panel, but the manage row is still moved back
					// to the end.
					if (card.hasContent()) {
						CardPanelBase cardPanel = new CardWidgetPanel(context,
								card);
						cardPanel.setListener(this);
						// A card inserted at the front becomes the one with its top view enabled.
						if (index == 0) {
							clearSelection();
							cardPanel.setTopViewEnabled(true);
						}
						addView(cardPanel.getCardView(), index, cardLayoutParams);
						cardViews.add(index, cardPanel);
					}
					addManageCard();
				}
			}
		}
	}

	/**
	 * Counts the panels whose cards come before this card in cardList and stops at the first one
	 * at or after it. Example: cardList order A,B,C,D with panels for A and C; for B, A (0 < 1)
	 * counts and C (2 ≥ 1) stops the loop, giving index 1.
	 */
	private int indexOfCard(Card card) {
		int index = 0;
		if (card != null && cardList != null && cardViews != null) {
			// 通过卡片判断它在cardList中的位置，并且选出这个卡片应该插入CardLayout的索引
			int indexOfCard = cardList.indexOfCard(card);
			if (indexOfCard != -1) {
				for (CardPanelBase cardView : (ArrayList<CardPanelBase>) cardViews) {
					Card c = cardView.getCard();
					if (c != null) {
						int indexIn = cardList.indexOfCard(c);
						if (indexOfCard <= indexIn) {
							break;
						}
						index++;
					}
				}
			}
		}
		return index;
	}

	/**
	 * 从CardLayout中移除一个卡片
	 * 
	 * @param card
	 */
	public final void removeCard(Card card) {
		if (card == null) {
			return;
		}
		// 先找到位置
		int index = indexOfCard(card);
		CardPanelBase cardView = findCardView(card);
		if (cardView != null) {
			cardView.releaseItems();
			removeView(cardView.getCardView());
			cardViews.remove(cardView);
		}
		// 移除后如果是第一张卡片，则选中新的第一张卡片
		if (index == 0 && !cardViews.isEmpty()) {
			CardPanelBase cardPanel = (CardPanelBase) cardViews.get(0);
			if (cardPanel != null) {
				cardPanel.setTopViewEnabled(true);
			}
		}
	}

	private CardPanelBase findCardView(Card card) {
		if (card == null || cardViews == null) {
			return null;
		}
		for (CardPanelBase cardPanelBase : (ArrayList<CardPanelBase>) cardViews) {
			// Matches by id rather than by reference, so a fresh Card object with the same id
			// finds the existing panel.
			if (cardPanelBase.getCard().getId() == card.getId()) {
				return cardPanelBase;
			}
		}
		return null;
	}

	/**
	 * 更新CardLayout中的某个卡片
	 * 
	 * @param card
	 */
	public final void updateCard(Card card) {
		if (card == null) {
			return;
		}
		CardPanelBase cardView = findCardView(card);
		if (cardView != null) {
			boolean shouldRemove = false;
			// Marked or unsupported cards are dropped; otherwise the panel is handed the new card
			// object.
			if (card.isMarked() || !card.isSupported()) {
				shouldRemove = true;
			}
			if (shouldRemove) {
				removeCard(card);
			} else {
				cardView.setCard(card);
			}
		}
	}

	/**
	 * 更新CardLayout中的某个卡片，只更新卡片内容
	 * 
	 * @param card
	 */
	public final void updateCardContent(Card card) {
		if (card == null) {
			return;
		}
		CardPanelBase cardView = findCardView(card);
		if (cardView == null) {
			return;
		}
		// The card view must be a CommonCardLayout or the cast throws. Only the hidden flag is
		// copied onto the view's own card data before the badge refresh.
		CommonCardLayout view = (CommonCardLayout) cardView.getCardView();
		Card cloneCard = view.getCardData();
		if (cloneCard != null) {
			cloneCard.setHidden(card.isHidden());
			view.refreshNewBadge();
		}
	}

	public final void updateCardFlag(Card card) {
		if (card == null) {
			return;
		}
		CardPanelBase cardView = findCardView(card);
		if (cardView == null) {
			return;
		}
		// Copies only the pinned flag onto the view's card data and then updates the refresh
		// animation.
		CommonCardLayout view = (CommonCardLayout) cardView.getCardView();
		Card cloneCard = view.getCardData();
		if (cloneCard != null) {
			cloneCard.setPinned(card.isPinned());
			view.updateRefreshAnimation();
		}
	}

	public void setHasNewCardArrived(boolean z) {
		// Has no effect before a card list is bound. Otherwise the manage row is rebuilt so the
		// red point appears or disappears.
		if (cardList != null) {
			cardList.setEnabled(z);
			addManageCard();
		}
	}

	@Override
	public final void onThemeChanged() {
		if (manageCardText != null)
			manageCardText.setTextColor(ThemeManager.getInstance().getColor(
					103));
		if (manageCardContainer != null) {
			// A StateListDrawable uses the first state that matches, so the pressed state is added
			// first. The empty state set matches every state and serves as the fallback.
			StateListDrawable selectorDrawable = new StateListDrawable();
			Drawable pressed = ThemeManager.getInstance().getDrawable(
					10189);
			selectorDrawable
					.addState(new int[] { android.R.attr.state_pressed },
							pressed);
			Drawable normal = ThemeManager.getInstance().getDrawable(
					10183);
			selectorDrawable.addState(new int[0], normal);
			manageCardContainer.setBackgroundDrawable(selectorDrawable);
		}
		if (redPointImage != null) {
			redPointImage.setImageDrawable(ThemeManager.getInstance().getDrawable(
					10190));
		}
	}
	
	@Override
	public final void onItemSelected(Card card, CardItem cardItem, String param) {
		// Forwards the selection with its parameter unchanged. The callbacks below also drop
		// events when the card is null.
		if (listener != null) {
			listener.onCardAction(card, cardItem, param);
		}
	}

	@Override
	public final void onOpen(Card card) {
		// Passes the card's getMore() value as the second argument.
		if (listener != null && card != null) {
			listener.onCardRename(card, card.getMore());
		}
	}

	@Override
	public final void onPin(Card card) {
		if (listener != null && card != null) {
			listener.onCardClick(card);
		}
	}

	@Override
	public final void onShare(Card card) {
		if (listener != null && card != null) {
			listener.onCardDelete(card);
		}
	}

	@Override
	public final void onMore(Card card) {
		if (listener != null && card != null) {
			listener.onCardMove(card);
		}
	}

	@Override
	public final void onRemove(Card card) {
		if (listener != null && card != null) {
			listener.onCardHide(card);
		}
	}

	@Override
	public final void onReload(Card card) {
		if (listener != null && card != null) {
			listener.onCardShow(card);
		}
	}

	@Override
	public final void onCardClick(Card card, CardRow row) {
		if (listener != null && card != null) {
			listener.onCardUpdate(card, row);
		}
	}
}
