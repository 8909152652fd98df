/*
 * Plain holder for one share destination: package, resolved activity, enabled flag and owning
 * manager.
 */
package app.share;

class ShareTarget {
    String activityName;
    boolean enabled;
    String packageName;
    final ShareManager owner;

    public ShareTarget(ShareManager shareManager, String packageName) {
        this.owner = shareManager;
        this.packageName = packageName;
    }
}
