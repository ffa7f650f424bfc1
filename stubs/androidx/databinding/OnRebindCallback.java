// Stand-in for androidx.databinding:databinding-runtime (not served here): OnRebindCallback.
package androidx.databinding;

public abstract class OnRebindCallback<T extends ViewDataBinding> {
    public boolean onPreBind(T binding) {
        return true;
    }

    /**
     * This stub has no onBound hook.
     */
    public void onCanceled(T binding) {}
}
