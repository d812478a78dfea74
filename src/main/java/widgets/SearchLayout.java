package widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import vpn.france.R;

/**
 * The toolbar's search box: a field and the listener its action button reaches.
 */
public final class SearchLayout extends LinearLayout {
    public EditText searchField;
    public Listener listener;

    public SearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();
        searchField = findViewById(R.id.search_field);
    }

    public interface Listener {
        void onAction();
    }
}
