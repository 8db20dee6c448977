package listener;

/**
 * The screen hosting a live-list controller's tabs and pager (LiveListActivity,
 * LiveListShowFragment); it handles the tab, page and button events itself.
 */
public interface LiveListListener {
}
