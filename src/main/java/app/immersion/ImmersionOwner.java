/*
 * Callbacks that ImmersionHelper requires of its fragment to decide on and run lazy loading.
 */
package app.immersion;

public interface ImmersionOwner {
    /**
     * 是否需要懒加载
     */
    boolean needLazyLoad();

    /**
     * 懒加载的方法, 需要在这里加载数据
     */
    void lazyLoad();
}
