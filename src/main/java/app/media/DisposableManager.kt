package app.media

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Keeps every in-flight request so that a screen can drop them all when it pauses.
 */
class DisposableManager {
    private val disposables = CompositeDisposable()

    fun add(disposable: Disposable) {
        disposables.add(disposable)
    }

    fun disposeAll() {
        // clear disposes every request but keeps the container usable, so later add calls still
        // work.
        disposables.clear()
    }

    companion object {
        val instance = DisposableManager()
    }
}
