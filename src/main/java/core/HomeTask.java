package core;

import com.google.android.material.tabs.TabLayout;

import study.bible.with.explanation.offline.R;
import study.bible.with.explanation.offline.UghxoConsid;

/**
 * The home screen's tasks: case 0 loads the whole book list (off the main thread); case 1, posted at
 * the end of onCreate, adds the three tabs, follows their selection and shows the stored tab; case 2,
 * the background start-up job, has nothing in the tree that tells what it does and does nothing.
 */
public class HomeTask implements Runnable {
    /**
     * Indexed by tab position 0 to 2. The chosen key is what "lastTab" stores and what selectTab
     * receives.
     */
    public static final String[] TAB_KEYS = {"cproselyPmhue", "acheekBirth", "bcouncLatche"};
    public final UghxoConsid activity;
    public final int type;

    public HomeTask(UghxoConsid activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void run() {
        if (type == 0) {
            // Book ids 0 to 100 with both ends included, so this is the whole list.
            TabTask.show(activity, 0, 100);
        } else if (type == 1 && activity.tabLayout != null && activity.adapter != null && !activity.isFinishing()) {
            TabLayout tabs = activity.tabLayout;
            tabs.addTab(tabs.newTab().setText(R.string.tab_all));
            tabs.addTab(tabs.newTab().setText(R.string.tab_first));
            tabs.addTab(tabs.newTab().setText(R.string.tab_second));
            activity.adapter.selectBook(activity.lastBookIndex);
            // The listener is added after the tabs. TabLayout selects the first tab added, and
            // that automatic selection must not store or load anything.
            tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Selecting a tab that is not the current one: the same tasks as selectTab's.
                    int position = tab.getPosition();
                    activity.lastTab = TAB_KEYS[position];
                    if (activity.prefsEditor != null) {
                        activity.prefsEditor.putString("lastTab", activity.lastTab).apply();
                    }
                    // A shut-down executor would reject the task. The chosen tab is still stored.
                    if (!activity.executor.isShutdown()) {
                        // Position 0 reloads the whole list, 1 loads the first part (TabTask 1),
                        // and 2 loads the rest (TabTask 0).
                        activity.executor.execute(position == 0 ? new HomeTask(activity, 0) : new TabTask(activity, position == 1 ? 1 : 0));
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
            // Runs after the listener is in place.
            activity.selectTab(activity.lastTab);
        }
    }
}
