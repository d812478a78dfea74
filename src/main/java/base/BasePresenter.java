package base;

import io.reactivex.disposables.CompositeDisposable;
import mvp.BaseView;

/**
 * Holds the attached view and the subscriptions that live as long as the presenter.
 */
public abstract class BasePresenter {
    public BaseView view;
    public CompositeDisposable compositeDisposable = new CompositeDisposable();

    public void attachView(BaseView view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public final boolean isViewAttached() {
        return view != null;
    }
}
