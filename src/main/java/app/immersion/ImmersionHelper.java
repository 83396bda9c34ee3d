package app.immersion;

import androidx.fragment.app.Fragment;

public class ImmersionHelper {
    /**
     * 宿主 Fragment
     */
    public Fragment fragment;

    public ImmersionOwner owner;

    public boolean isVisibleToUser;

    public boolean isViewCreated;

    /**
     * Fails at construction unless the fragment implements ImmersionOwner.
     */
    public ImmersionHelper(Fragment fragment) {
        this.fragment = fragment;
        if (fragment instanceof ImmersionOwner) {
            owner = (ImmersionOwner) fragment;
        } else {
            throw new IllegalArgumentException("Fragment请实现SimpleImmersionOwner接口");
        }
    }

    /**
     * 尝试懒加载
     */
    public final void tryLazyLoad() {
        // Loads only while visible, when the fragment's user-visible hint holds and the owner still asks for it, and it
        // can run again on each call.
        if (fragment != null && isVisibleToUser && fragment.getUserVisibleHint() && owner.needLazyLoad()) {
            owner.lazyLoad();
        }
    }
}
