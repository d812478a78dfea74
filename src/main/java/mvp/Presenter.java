package mvp;

/**
 * A presenter of a view of type V: the view is attached when the screen is ready and detached when
 * it goes away.
 */
public interface Presenter<V extends BaseView> {
    void attachView(BaseView view);

    void detachView();
}
