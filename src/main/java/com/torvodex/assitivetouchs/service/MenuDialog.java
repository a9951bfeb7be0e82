/*
 * Shows a translucent full-screen overlay dialog with three grids of function slots (6, 7 and 9
 * slots) plus a sound page, bound to item lists supplied by the EasyTouchService that must be the
 * dialog's Context. The constructor loads the layout, finds each slot's views by names built from
 * its index, and binds all three pages. refreshMenu rebinds a page after its items change.
 * switchMenu records the current page, and click and long-click handlers map a slot's view id back
 * to its index on that page and hand the matching item to the service. The page sizes passed to
 * the transition animations stay 0 until their setters run.
 */
package com.torvodex.assitivetouchs.service;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvodex.assitivetouchs.R;
import com.torvodex.assitivetouchs.anim.ViewAnimations;
import com.torvodex.assitivetouchs.model.FunctionItem;

import java.util.ArrayList;

public class MenuDialog extends Dialog implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	private EasyTouchService service;
	private View overlay;

	private RelativeLayout firstMenu;
	private RelativeLayout secondMenu;
	private RelativeLayout thirdMenu;
	private LinearLayout fifthMenu;

	/**
	 * Extents handed to ViewAnimations for each page's scale or fade transition; 0 until the
	 * matching setter is called.
	 */
	private int thirdMenuSize;
	private int secondMenuSize;
	private int firstMenuSize;
	private int fifthMenuSize;

	/**
	 * Bottom label of the second page; only the ringer item (id 1012) writes to it in bindItem.
	 */
	TextView modeLabel;

	/**
	 * These lengths fix the slot counts per page at 9, 6 and 7, and the icon array lengths drive
	 * every loop below.
	 */
	private ImageView[] thirdIcons = new ImageView[9];
	private ImageView[] firstIcons = new ImageView[6];
	private ImageView[] secondIcons = new ImageView[7];

	private LinearLayout[] thirdContainers = new LinearLayout[9];
	private LinearLayout[] firstContainers = new LinearLayout[6];
	private LinearLayout[] secondContainers = new LinearLayout[7];

	private TextView[] thirdLabels = new TextView[9];
	private TextView[] firstLabels = new TextView[6];
	private TextView[] secondLabels = new TextView[7];

	/**
	 * Holds a copy of the items of the page last chosen through switchMenu; it is empty for the
	 * sound page.
	 */
	private ArrayList<FunctionItem> currentItems = new ArrayList<>(9);

	/**
	 * Replaced in the constructor by the caller's lists, which are then held by reference, so
	 * later changes to them show up on the next refresh.
	 */
	private ArrayList<FunctionItem> thirdItems = new ArrayList<>(9);
	private ArrayList<FunctionItem> firstItems = new ArrayList<>(6);
	private ArrayList<FunctionItem> secondItems = new ArrayList<>(7);

	private FrameLayout closeLeft;
	private FrameLayout closeRight;

	/**
	 * One of 1, 2, 3 or 5; it chooses which item list the click handlers index into.
	 */
	private int currentPage = 1;
	private int previousPage = 1;

	private View.OnLongClickListener longClickListener = new MenuLongClickListener();

	public MenuDialog(Context context, ArrayList<FunctionItem> firstItems,
					  ArrayList<FunctionItem> secondItems, ArrayList<FunctionItem> thirdItems) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

		// Any Context other than EasyTouchService makes this cast throw ClassCastException.
		service = (EasyTouchService) context;
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		getWindow().getAttributes().windowAnimations = R.style.PauseDialog;
		setContentView(R.layout.menu_overlay);
	
		// From Android O on, overlay windows must use TYPE_APPLICATION_OVERLAY; older releases use
		// TYPE_SYSTEM_ALERT.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
		}
		else {
			getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	
		setCanceledOnTouchOutside(true);

		overlay = findViewById(R.id.overlay);
		// The lists are assigned before initViews because it ends by binding all three pages from
		// them.
		this.firstItems = firstItems;
		this.secondItems = secondItems;
		this.thirdItems = thirdItems;
		firstMenu = (RelativeLayout) findViewById(R.id.first_menu);
		secondMenu = (RelativeLayout) findViewById(R.id.second_menu);
		thirdMenu = (RelativeLayout) findViewById(R.id.third_menu);
		fifthMenu = (LinearLayout) findViewById(R.id.fifth_menu);

		initViews(context);
		closeLeft = (FrameLayout) findViewById(R.id.close_left);
		closeRight = (FrameLayout) findViewById(R.id.close_right);

		closeLeft.setOnClickListener(this);
		closeRight.setOnClickListener(this);
	}

	/**
	 * Slot i is found by 1-based names, e.g. i = 2 gives menu_sub_3_container, menu_sub_3 and
	 * menu_tv_3, searched within that page's layout so the same names can repeat on every page.
	 */
	private void initViews(Context context) {
		for (int i = 0; i < firstIcons.length; i++) {
			firstContainers[i] = (LinearLayout) firstMenu.findViewById(context.getResources().getIdentifier("menu_sub_" + (i + 1) + "_container", "id",
					context.getPackageName()));
			firstIcons[i] = (ImageView) firstMenu.findViewById(context.getResources().getIdentifier("menu_sub_" + (i + 1), "id",
					context.getPackageName()));
			firstLabels[i] = (TextView) firstMenu.findViewById(context.getResources().getIdentifier("menu_tv_" + (i + 1), "id",
					context.getPackageName()));
			firstContainers[i].setOnClickListener(this);
			firstContainers[i].setOnLongClickListener(longClickListener);

		}

		for (int i = 0; i < secondIcons.length; i++) {
			secondContainers[i] = (LinearLayout) secondMenu.findViewById(context.getResources().getIdentifier("menu_sub_" + (i + 1) + "_container", "id",
					context.getPackageName()));
			secondIcons[i] = (ImageView) secondMenu.findViewById(context.getResources().getIdentifier("menu_sub_" + (i + 1), "id",
					context.getPackageName()));
			secondContainers[i].setOnClickListener(this);
			secondContainers[i].setOnLongClickListener(longClickListener);
			// The last slot of the second page has no label view, so secondLabels[6] stays null
			// and bindItem shows only its icon.
			if (i != secondIcons.length - 1) {
				secondLabels[i] = (TextView) secondMenu.findViewById(context.getResources().getIdentifier("menu_tv_" + (i + 1), "id",
						context.getPackageName()));
			}
			modeLabel = (TextView) secondMenu.findViewById(R.id.bottom_label);
		}

		for (int i = 0; i < thirdIcons.length; i++) {
			thirdContainers[i] = (LinearLayout) thirdMenu.findViewById(context.getResources().getIdentifier("menu_sub_" + (i + 1) + "_container", "id",
					context.getPackageName()));
			thirdIcons[i] = (ImageView) thirdMenu.findViewById(context.getResources().getIdentifier("menu_sub_" + (i + 1), "id",
					context.getPackageName()));
			thirdContainers[i].setOnClickListener(this);
			thirdContainers[i].setOnLongClickListener(longClickListener);
			// The ninth slot of the third page likewise has no label, so thirdLabels[8] stays
			// null.
			if (i != thirdLabels.length - 1) {
				Log.i("textviewid", "id-->" + context.getResources().getIdentifier("menu_tv_" + (i + 1), "id",
						context.getPackageName()));
				thirdLabels[i] = (TextView) thirdMenu
						.findViewById(context.getResources().getIdentifier("menu_tv_" + (i + 1), "id", context.getPackageName()));
			}
		}

		refreshMenu(1);
		refreshMenu(2);
		refreshMenu(3);

	}

	public void onReset() {
		// ignore
	}

	@Override
	public void onPageScrollStateChanged(int value) {
		// ignore
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
		// ignore
	}

	/**
	 * With animate true the pages are switched by setting visibility at once; with false a
	 * ViewAnimations transition is chosen from the page being left, and a pair with no matching
	 * branch leaves visibility unchanged.
	 */
	public void switchMenu(int to, boolean animate, int position) {
		previousPage = currentPage;
		switch (to) {
		case 1:
			currentItems.clear();
			currentItems.addAll(firstItems);
			if (animate) {
				firstMenu.setVisibility(View.VISIBLE);
				thirdMenu.setVisibility(View.GONE);
				secondMenu.setVisibility(View.GONE);
				fifthMenu.setVisibility(View.GONE);
			} else {
				// Coming back from page 3 or 2, the old page scales out and page 1 fades in, both
				// sized by the page being left.
				if (currentPage == 3) {
					ViewAnimations.hideWithScale(thirdMenu, service.getAnimation(),
							thirdMenuSize);
					ViewAnimations.showWithFade(firstMenu, service.getAnimation(),
							thirdMenuSize);
				} else if (currentPage == 2) {
					ViewAnimations.hideWithScale(secondMenu,
							service.getAnimation(), secondMenuSize);
					ViewAnimations.showWithFade(firstMenu, service.getAnimation(),
							secondMenuSize);
				}
			}
			// currentPage is set even when no transition matched; e.g. going from 5 to 1 with
			// animate false leaves the visible views as they were, yet clicks are then resolved
			// against page 1.
			currentPage = 1;
			break;
		case 2:
			currentItems.clear();
			currentItems.addAll(secondItems);
			if (animate) {
				firstMenu.setVisibility(View.GONE);
				thirdMenu.setVisibility(View.GONE);
				secondMenu.setVisibility(View.VISIBLE);
				fifthMenu.setVisibility(View.GONE);
			} else {
				if (currentPage == 1) {
					ViewAnimations.showWithScale(secondMenu, service.getAnimation(),
							secondMenuSize);
					firstMenu.setVisibility(View.GONE);
				}
			}
			currentPage = 2;
			break;
		case 3:
			currentItems.clear();
			currentItems.addAll(thirdItems);
			if (animate) {
				firstMenu.setVisibility(View.GONE);
				thirdMenu.setVisibility(View.VISIBLE);
				secondMenu.setVisibility(View.GONE);
				fifthMenu.setVisibility(View.GONE);
			} else {
				if (currentPage == 1) {
					ViewAnimations.showWithScale(thirdMenu, service.getAnimation(),
							thirdMenuSize);
					firstMenu.setVisibility(View.GONE);
				} else if (currentPage == 2) {
					ViewAnimations.showWithScale(thirdMenu, service.getAnimation(),
							thirdMenuSize);
					secondMenu.setVisibility(View.GONE);
				}
			}
			currentPage = 3;
			break;
		case 5:
			// The sound page has no slots.
			currentItems.clear();
			if (animate) {
				firstMenu.setVisibility(View.GONE);
				thirdMenu.setVisibility(View.GONE);
				secondMenu.setVisibility(View.GONE);
				fifthMenu.setVisibility(View.VISIBLE);
			} else {
				if (currentPage == 1) {
					ViewAnimations.showWithScale(fifthMenu, service.getAnimation(),
							fifthMenuSize);
					firstMenu.setVisibility(View.GONE);
				} else if (currentPage == 2) {
					ViewAnimations.showWithScale(fifthMenu, service.getAnimation(),
							fifthMenuSize);
					secondMenu.setVisibility(View.GONE);
				}
			}
			currentPage = 5;
			break;
		default:
			break;
		}
	}

	/**
	 * A null item hides both views; a slot without a label view has only its icon. A non-null
	 * label is hidden when the title is empty.
	 */
	public void bindItem(ImageView icon, TextView label, FunctionItem item) {
		if (item != null) {
			if (label != null) {
				label.setText(item.getTitle());
				if (item.getTitle().equals("")) {
					label.setVisibility(View.GONE);
				} else {
					label.setVisibility(View.VISIBLE);
				}

			}
			icon.setVisibility(View.VISIBLE);
			icon.setImageDrawable(item.getIcon());
			// Every item starts at full opacity; toggle items are dimmed while their mode is not 1
			icon.setAlpha(1.0f);
			// The item id selects special rendering: 1010 and 1004 to 1007 are dimmed, 1008 picks
			// a rotation icon and label, 1012 a ringer icon and the bottom label text, and 1017
			// one of four undo/redo icons.
			switch (item.getItemId()) {
			case 1010:
				icon.setAlpha(item.getMode() == 1 ? 1.0f : 0.5f);
				break;
			case 1004:
			case 1005:
			case 1006:
			case 1007:
				icon.setAlpha(item.getMode() == 1 ? 1.0f : 0.5f);
				break;
			case 1008:
				icon.setImageLevel(item.getMode());
				if (item.getMode() == 1) {
					if (label != null)
						label.setText("Auto-rotate");
					icon.setImageResource(R.drawable.ic_screen_rotation_white_24dp);
				} else {
					if (label != null)
						label.setText("Potrait");
					icon.setImageResource(R.drawable.ic_screen_lock_rotation_white_24dp);
				}

				break;
			case 1012:
				// Compared with AudioManager ringer constants; any mode other than silent or
				// vibrate is shown as Normal.
				if (item.getMode() == AudioManager.RINGER_MODE_SILENT) {
					modeLabel.setText("Silent");
					icon.setImageResource(R.drawable.ic_volume_off_white_24dp);
				} else if (item.getMode() == AudioManager.RINGER_MODE_VIBRATE) {
					modeLabel.setText("Vibrate");
					icon.setImageResource(R.drawable.ic_vibrate_white_24dp);
				} else {
					modeLabel.setText("Normal");
					icon.setImageResource(R.drawable.ic_volume_up_white_24dp);
				}
				break;
			case 1017:
				if (item.getMode() == 0) {
					icon.setImageResource(R.drawable.ic_undo_white_24dp);
				} else if (item.getMode() == 1) {
					icon.setImageResource(R.drawable.ic_redo_white_24dp);
				} else if (item.getMode() == 2) {
					icon.setImageResource(R.drawable.ic_undo_disable_24dp);
				} else {
					icon.setImageResource(R.drawable.ic_undo_default_24dp);
				}
				break;
			default:
				icon.setAlpha(1.0f);
				break;
			}
			// Rotation is reset for every other id because slot views are reused when a page is
			// rebound with different items.
			if (item.getItemId() == 1022) {
				icon.setRotation(90);
			} else {
				icon.setRotation(0);
			}
		} else {
			icon.setVisibility(View.GONE);
			if (label != null)
				label.setVisibility(View.GONE);
		}
	}

	public View getOverlay() {
		return overlay;
	}

	@Override
	public void onPageSelected(int value) {
	}

	public void refreshFirstAndSecond() {
		refreshMenu(1);
		refreshMenu(2);
	}

	public void setThirdMenuSize(int thirdMenuSize) {
		this.thirdMenuSize = thirdMenuSize;
	}

	public void refreshThird() {
		refreshMenu(3);
	}

	public void setSecondMenuSize(int secondMenuSize) {
		this.secondMenuSize = secondMenuSize;
	}

	public void setFirstMenuSize(int firstMenuSize) {
		this.firstMenuSize = firstMenuSize;
	}

	public void setFifthMenuSize(int fifthMenuSize) {
		this.fifthMenuSize = fifthMenuSize;
	}

	/**
	 * Binds slot j to list entry j, so each list needs at least as many entries as its page has
	 * slots (6, 7, 9) or get throws; a null entry hides that slot. Any other page number,
	 * including 5, does nothing.
	 */
	public void refreshMenu(int page) {
		switch (page) {
		case 1:
			for (int j = 0; j < firstIcons.length; j++) {
				bindItem(firstIcons[j], firstLabels[j], firstItems.get(j));
			}
			break;
		case 2:
			for (int i = 0; i < secondIcons.length; i++) {

				bindItem(secondIcons[i], secondLabels[i], secondItems.get(i));
			}
			break;
		case 3:
			for (int k = 0; k < thirdIcons.length; k++) {
				bindItem(thirdIcons[k], thirdLabels[k], thirdItems.get(k));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// The close areas dismiss the dialog. Any other view is matched against the current page's
		// slot container names, and the item at the matching index goes to the service; on page 5
		// nothing is sent.
		switch (v.getId()) {
        case R.id.close_left:
        case R.id.close_right:
            dismiss();
            break;
		default:
			switch (currentPage) {
			case 1:
				for (int i = 0; i < firstIcons.length; i++) {
					if (v.getId() == service.getResources().getIdentifier("menu_sub_" + (i + 1) + "_container", "id",
							service.getPackageName())) {
						service.onPopupItemClick(v, firstItems.get(i), i);
						return;
					}
				}
				// Reached only when the view's id matches no slot name on this page; slot 0's item
				// is sent.
				service.onPopupItemClick(v, firstItems.get(0), 0);
				break;
			case 2:
				for (int i = 0; i < secondIcons.length; i++) {
					if (v.getId() == service.getResources().getIdentifier("menu_sub_" + (i + 1) + "_container", "id",
							service.getPackageName())) {
						service.onPopupItemClick(v, secondItems.get(i), i);
						return;
					}
				}
				service.onPopupItemClick(v, secondItems.get(0), 0);
				break;
			case 3:
				for (int i = 0; i < thirdIcons.length; i++) {
					if (v.getId() == service.getResources().getIdentifier("menu_sub_" + (i + 1) + "_container", "id",
							service.getPackageName())) {
						service.onPopupItemClick(v, thirdItems.get(i), i);
						return;
					}
				}
				service.onPopupItemClick(v, thirdItems.get(0), 0);
				break;
			default:
				return;
			}
			break;
		}
	}

	@Override
	public void show() {
		super.show();
	}

	/**
	 * Uses the same id-to-index mapping as onClick, with index 0 as the fallback when no slot
	 * matches. Returning true consumes the long press, so no click follows it.
	 */
	class MenuLongClickListener implements View.OnLongClickListener {
		@Override
		public boolean onLongClick(View v) {
			int position = 0;
			switch (currentPage) {
			case 1:

				for (int i = 0; i < firstIcons.length; i++) {
					if (v.getId() == service.getResources().getIdentifier("menu_sub_" + (i + 1) + "_container", "id",
							service.getPackageName())) {
						position = i;
						break;
					}
				}
				service.onPopupItemLongClick(v, firstItems.get(position), position);

				break;
			case 2:
				for (int i = 0; i < secondIcons.length; i++) {
					if (v.getId() == service.getResources().getIdentifier("menu_sub_" + (i + 1) + "_container", "id",
							service.getPackageName())) {
						position = i;
						break;
					}
				}
				service.onPopupItemLongClick(v, secondItems.get(position),
						position);

				break;
			case 3:
				for (int i = 0; i < thirdIcons.length; i++) {
					if (v.getId() == service.getResources().getIdentifier("menu_sub_" + (i + 1) + "_container", "id",
							service.getPackageName())) {
						position = i;
						break;
					}
				}
				service.onPopupItemLongClick(v, thirdItems.get(position),
						position);

				break;
			default:
				return true;
			}
			return true;
		}
	}
}
