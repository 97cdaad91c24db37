package it.sephiroth.android.library.bottomnavigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

/**
 * Stand-in for it.sephiroth's bottom-navigation (not served): one item per entry of the menu that
 * the layout names in bbn_entries, side by side, each showing its title and carrying its menu id.
 * The first item starts selected; a tap on another item selects it, a tap on the selected one
 * reselects it, and the selection listener hears which.
 */
public class BottomNavigation extends LinearLayout {

    public interface OnMenuItemSelectionListener {
        void onMenuItemSelect(int itemId, int position, boolean fromUser);

        void onMenuItemReselect(int itemId, int position, boolean fromUser);
    }

    private OnMenuItemSelectionListener listener;
    private int selectedIndex = 0;

    public BottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int entries = context.getResources().getIdentifier("bbn_entries", "attr", context.getPackageName());
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{entries});
        int menuRes = array.getResourceId(0, 0);
        array.recycle();
        if (menuRes == 0) {
            return;
        }
        Menu menu = new PopupMenu(context, this).getMenu();
        new MenuInflater(context).inflate(menuRes, menu);
        for (int i = 0; i < menu.size(); i++) {
            final int position = i;
            final int itemId = menu.getItem(i).getItemId();
            TextView item = new TextView(context);
            item.setId(itemId);
            // Only the item's title is shown in this stub, unlike the real bottom navigation,
            // which also draws the menu item's icon.
            item.setText(menu.getItem(i).getTitle());
            item.setGravity(Gravity.CENTER);
            item.setSelected(i == selectedIndex);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(itemId, position);
                }
            });
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemSelectionListener listener) {
        this.listener = listener;
    }

    private void select(int itemId, int position) {
        boolean reselect = position == selectedIndex;
        getChildAt(selectedIndex).setSelected(false);
        selectedIndex = position;
        getChildAt(position).setSelected(true);
        if (listener != null) {
            if (reselect) {
                listener.onMenuItemReselect(itemId, position, true);
            } else {
                listener.onMenuItemSelect(itemId, position, true);
            }
        }
    }
}
